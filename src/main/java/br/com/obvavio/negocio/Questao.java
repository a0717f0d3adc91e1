/*
 * Questao is the business object for a study question: it holds one question's data and carries
 * out that question's operations. Each operation takes a connection from the base class and hands
 * it to a fresh QuestaoDAO. It closes the connection in a finally block. On SQLException it prints
 * the stack trace and then either shows an error message, returns false, or returns null. The Anki
 * import is the one multi-step operation. It stamps dataAtualizacao, then inserts or updates every
 * card and deletes the subject's older rows. All of this runs inside a single transaction that
 * commits or rolls back as a whole.
 */
package br.com.obvavio.negocio;

import br.com.obvavio.data.dao.QuestaoDAO;
import br.com.obvavio.data.vo.StatsVO;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

public class Questao extends BaseBO{		
	
	private Long id;
	private Long idCardAnki;
	private String tags;
	private String pergunta;
	private String resposta;	
	private Date dataErro;
	/**
	 * Holds the time of the last import that touched the row. During an import it also serves as
	 * the shared stamp that the per-card loop writes and the cleanup query compares against.
	 */
	private Timestamp dataAtualizacao;
	private Integer tempoEsquecimento;
	private Materia materia;
		
	
	/**
	 * Passes this question and the day count to the DAO. A failure shows a message but nothing is
	 * rethrown, so callers cannot tell that it failed.
	 */
	public void esquecerQuestao( Integer dias ){
		Connection c = getConnection();
		QuestaoDAO qdao = new QuestaoDAO();
		
		try {
			qdao.esquecerQuestao(this, dias, c);
		} catch (SQLException e) {			 
			exibeErro("Erro ao esquecer questão");
			e.printStackTrace();
		}
		finally{
			try {
				c.close();
			} catch (SQLException e) { 
				e.printStackTrace();
			}
		}
	}
	
	public void marcarErro(){
		Connection c = getConnection();
		QuestaoDAO qdao = new QuestaoDAO();
		
		try {
			qdao.marcarErroQuestao(this, c);
		} catch (SQLException e) {
			exibeErro("Erro ao marcar erro da questão");
			e.printStackTrace();
		}		
		finally{
			try {
				c.close();
			} catch (SQLException e) { 
				e.printStackTrace();
			}
		}
	}
	
	public void removerErro() {
		Connection c = getConnection();		
		QuestaoDAO qdao = new QuestaoDAO();
		
		try {
			qdao.removeErroQuestao(this, c);
		} catch (SQLException e) { 
			exibeErro("Erro ao desmarcar erro da questão");
			e.printStackTrace();
		}
		finally{
			try {
				c.close();
			} catch (SQLException e) { 
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns true only when the DAO reports at least one affected row, so zero reactivated
	 * questions and a SQL failure both give false. The finally block still closes the connection
	 * after the early return false.
	 */
	public boolean reativarQuestoesEsquecidas(Materia materia){
		Connection c = getConnection();
		QuestaoDAO qdao = new QuestaoDAO();
		
		int retorno = 0;
		
		try {
			retorno = qdao.reativarQuestoesEsquecidas(materia, c);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		finally{
			try {
				c.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return retorno > 0;
	}
	
	/**
	 * Returns null when the query fails. A caller that unboxes the result into an int gets a
	 * NullPointerException in that case.
	 */
	public Integer getQuantidadeSorteio(){
		QuestaoDAO qdao = new QuestaoDAO();
		Connection c =  getConnection();
		
		try {
			return qdao.contarQuestoesParaSorteio(c);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			try {
				c.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	public Integer getQuantidadeSorteioErro(){
		QuestaoDAO qdao = new QuestaoDAO();
		Connection c =  getConnection();
		
		try {
			return qdao.contarQuestoesErroParaSorteio(c);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			try {
				c.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * Same count as the no-argument version, but restricted to the given subject.
	 */
	public Integer getQuantidadeSorteio(Materia materia){
		QuestaoDAO qdao = new QuestaoDAO();
		Connection c =  getConnection();
		try {
			return qdao.contarQuestoesParaSorteio(materia, c);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		finally{
			try {
				c.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
    public Questao getQuestaoSorteada(Integer indice){
    	QuestaoDAO qdao = new QuestaoDAO();
    	Connection c =  getConnection();
    	
		try {
			return qdao.consultarPorIndiceSorteio(indice, c);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			try {
				c.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}	
	
    public Questao getQuestaoAtivaPorMateria(Long idMateria){
    	QuestaoDAO qdao = new QuestaoDAO();
    	Connection c =  getConnection();
    	
		try {
			return qdao.consultarQuestaoAtivaPorMateria(idMateria, c);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			try {
				c.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}	
    
    /**
     * Returns null on SQL failure rather than an empty list, so callers must check for null before
     * iterating.
     */
    public List<Questao> getQuestoesAtivasPorMateria(Long idMateria, int quantidade) {
    	QuestaoDAO qdao = new QuestaoDAO();
    	Connection c =  getConnection();
    	
		try {
			return qdao.consultarQuestoesAtivasPorMateria(idMateria, quantidade, c);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			try {
				c.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}	
    
    public List<Questao> getQuestoesNuncaFeitas(Long idMateria, int quantidade) {
    	QuestaoDAO qdao = new QuestaoDAO();
    	Connection c =  getConnection();
    	
		try {
			return qdao.consultarQuestoesNuncaFeitasPorMateria(idMateria, quantidade, c);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			try {
				c.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
    
    public List<Questao> getQuestoesDiasEsquecimento(Long idMateria, int qtdQuestoes, int qtdDiasEsquecimento) {
    	QuestaoDAO qdao = new QuestaoDAO();
    	Connection c =  getConnection();
    	
		try {
			return qdao.consultarQuestoesDiasEsquecimentoPorMateria(idMateria, qtdQuestoes, qtdDiasEsquecimento, c);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			try {
				c.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}	
    
    public Questao getQuestaoErroSorteada(Integer indice){
    	QuestaoDAO qdao = new QuestaoDAO();    	
    	Connection c =  getConnection();
    	
		try {
			return qdao.consultarPorIndiceSorteioErro(indice, c);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			try {
				c.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
    
    public Questao getQuestaoSorteada(Integer indice, Materia materia){
    	QuestaoDAO qdao = new QuestaoDAO();
    	
    	Connection c =  getConnection();
    	
		try {
			return qdao.consultarPorIndiceSorteio(indice, materia, c);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			try {
				c.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}	
    
    /**
     * Runs the whole import in one transaction. It first inserts or updates every card with the
     * new stamp, then removes the subject's questions stamped before it, which are the ones the
     * loop did not touch. Swapping the two steps would delete rows that are about to be refreshed.
     * The message becomes, for example, "Direito - 12 questões", using the size of the input list.
     * Any failure makes it "Direito - Erro!" instead. The input list is returned unchanged.
     */
    public List<CardAnki> importarCardsAnkiComUpdateExcluindoAnteriores( List<CardAnki> cards, Materia materiaSelecionada, StatsVO statsVO ){				 
		 // The stamp is stored on this instance because inserirOuAtualizarImportadasCardAnki reads
		 // the same field for each row it updates.
		 dataAtualizacao = new Timestamp(System.currentTimeMillis());
		 Connection con = getConnection(); 
		 String mensagem = materiaSelecionada.getNome() + " - ";		 
		 try { 
					QuestaoDAO qdao = new QuestaoDAO();
					// Turning off auto-commit makes the upserts and the deletion succeed or fail
					// together, so a failed import leaves the earlier data intact.
					con.setAutoCommit(false);
					inserirOuAtualizarImportadasCardAnki(materiaSelecionada, cards, con);
					qdao.removerTodasPorMateriaAntesDaHora(materiaSelecionada, dataAtualizacao, con);
					con.commit();
					mensagem = mensagem + cards.size() + " questões";
				 
		} catch (Exception e) {
			mensagem = mensagem + "Erro!";
			this.exibeErro(mensagem);
			e.printStackTrace();
			 try {
				 con.rollback();
			} catch (SQLException e2) {				
			}
		}
		finally{
			 try {
				con.close();
			} catch (SQLException e) {				
			}				 
		}
		 
		statsVO.addMensagem(mensagem);

		return cards;
	}	
    
    /**
     * For each card, looks up the stored question by Anki card id. Cards whose tags exceed 300
     * characters are reported and not imported. An already stored copy of such a card only gets
     * its stamp and subject refreshed, so the cleanup step does not delete it. Other cards are
     * inserted when new, or have their text, tags, subject and stamp overwritten. An SQLException
     * stops the loop and propagates to the caller's rollback.
     */
    private void inserirOuAtualizarImportadasCardAnki(Materia materiaSelecionada, List<CardAnki> cards, Connection con) throws SQLException{
    	QuestaoDAO qdao = new QuestaoDAO();    	
    	for( CardAnki card : cards ){
    		 Questao questaoBanco = qdao.consultarPorIdCardAnki( card.getId(), con);
    		 //Verificando o limite de caracteres da coluna tags.
    		 if(card.getTags().length() > 300){
    			 String mensagem = "Card com muitas tags. O limite é de 300 caracteres.\n ";
    			 mensagem += "Deck " + materiaSelecionada.getNome() + "\n";
    			 // Math.min keeps substring within bounds. A 40-character field is shown whole,
    			 // while a 500-character field is cut to its first 150 characters.
    			 mensagem += card.getFlds().substring(0, Math.min(150, card.getFlds().length())) + "...\n";
    			 mensagem += "Arrume isso para poder importar essa questão.";
    			 this.exibeErro(mensagem);
    			 // Mantém a questão já importada, para que não seja excluída junto com as que saíram do deck
    			 if( questaoBanco != null ){
    				 questaoBanco.setDataAtualizacao(dataAtualizacao);
    				 questaoBanco.setMateria(materiaSelecionada);
    				 qdao.atualizarQuestao(questaoBanco, con);
    			 }
    		 }
    		 else{
    			 // The card is converted before choosing between insert and update, because both
    			 // branches need the converted text and tags.
    			 Questao questaoAnki  = card.converteEmQuestao(materiaSelecionada);
    			 if( questaoBanco == null )
    				 qdao.inserirQuestaoCardAnki(questaoAnki, con);				 
    			 else{
    				 // Refreshing the stamp on the existing row is what keeps it out of the
    				 // deletion that follows the loop.
    				 questaoBanco.setDataAtualizacao(dataAtualizacao);
    				 questaoBanco.setPergunta(questaoAnki.getPergunta());
    				 questaoBanco.setResposta(questaoAnki.getResposta());
    				 questaoBanco.setMateria(materiaSelecionada);
    				 questaoBanco.setTags(questaoAnki.getTags());
    				 qdao.atualizarQuestao(questaoBanco, con);	
    			 }
    		 }
    		
    	}    	
    }
    
	public Integer getQuantidadeTotalQuestoes(){
		QuestaoDAO qdao  = new QuestaoDAO();
		Connection c = this.getConnection();
		
		try {
			return qdao.consultarQuantidadeTotal(c);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			try {
				c.close();
			} catch (SQLException e) { 
				e.printStackTrace();
			}
		}
		
		return null;
	}	
	
	public Integer getQuantidadeQuestoesEsquecidas(){
		QuestaoDAO qdao = new QuestaoDAO();
		Connection c =  getConnection();
		
		try {
			return qdao.consultarQuantidadeQuestoesEsquecidas(c);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			try {
				c.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	public Integer getQuantidadeCartoesNaoRespondidas(){
		
		return null;
	}
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getPergunta() {
		return pergunta;
	}

	public void setPergunta(String pergunta) {
		this.pergunta = pergunta;
	}

	public String getResposta() {
		return resposta;
	}

	public void setResposta(String resposta) {
		this.resposta = resposta;
	}

	/**
	 * Returns null instead of throwing when no subject is attached.
	 */
	public Long getIdMateria() {
		if(materia == null)
			return null;
		return materia.getId();
	}

	/**
	 * Creates an empty Materia on demand so the id can be set before any subject is loaded. If a
	 * Materia was passed to setMateria, its id is changed in place, and every other holder of that
	 * object sees the change.
	 */
	public void setIdMateria(Long idMateria) {
		if(materia == null)
			materia = new Materia();
		
		materia.setId(idMateria);
	}

	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public Materia getMateria() {
		return materia;
	}

	public void setMateria(Materia materia) {
		this.materia = materia;
	}
	
	/**
	 * Like setIdMateria, this creates the Materia lazily and otherwise renames the attached object
	 * in place.
	 */
	public void setNomeMateria(String nome){
		if(this.materia == null)
			this.materia = new Materia();
		
		this.materia.setNome(nome);
	}
	
	public String getNomeMateria(){
		if(materia == null)
			return null;
		else
			return materia.getNome();
	}

	public Date getDataErro() {
		return dataErro;
	}

	public void setDataErro(Date dataErro) {
		this.dataErro = dataErro;
	}

	public Long getIdCardAnki() {
		return idCardAnki;
	}

	public void setIdCardAnki(Long idCardAnki) {
		this.idCardAnki = idCardAnki;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public Integer getTempoEsquecimento() {
		return tempoEsquecimento;
	}

	public void setTempoEsquecimento(Integer tempoEsquecimento) {
		this.tempoEsquecimento = tempoEsquecimento;
	}
	
}
