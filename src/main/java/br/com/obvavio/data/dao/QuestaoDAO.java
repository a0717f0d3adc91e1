/*
 * Stores and reads study questions in the QUE_QUESTOES table through JDBC, each method working on
 * a Connection supplied by the caller without closing it. A question holds question and answer
 * text, a subject id joined to MAT_MATERIA, an optional card id and tags, an error date, and a
 * review schedule made of QUE_DT_ESQUECIMENTO (next review date) and QUE_TEMPO_ESQUECIMENTO
 * (interval in days). A question counts as due when its review date is today or earlier.
 * esquecerQuestao pushes that date forward, while limparEsquecimendo and
 * reativarQuestoesEsquecidas pull it back to today. The select queries that return questions turn
 * each row into a Questao through populaClasse, which fills only the columns the query selected.
 * The table built by criaTabelaQuestoes must exist before the other methods can work.
 */
package br.com.obvavio.data.dao;

import br.com.obvavio.negocio.Materia;
import br.com.obvavio.negocio.Questao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class QuestaoDAO extends BaseDAO {
	
	/**
	 * Runs the DDL statements one at a time in list order. The CREATE TABLE comes first because
	 * every later statement refers to QUE_QUESTOES, and the foreign key also needs MAT_MATERIA to
	 * exist already. The last statement turns QUE_ID into an identity column, which is what lets
	 * the insert methods leave QUE_ID out. An exception from any statement ends the loop, and the
	 * statements before it have already run.
	 */
	public void criaTabelaQuestoes(Connection c) throws SQLException { 
		
		List<String> ddls = new ArrayList<>();
		
		String ddl = "	CREATE TABLE QUE_QUESTOES ( " + 
				" QUE_ID bigint PRIMARY KEY NOT NULL,  " + 
				" QUE_ID_CARD_ANKI bigint UNIQUE,  " + 
				" QUE_PERGUNTA varchar(6000) NOT NULL,  " + 
				" QUE_RESPOSTA varchar(6000) NOT NULL,  " + 
				" QUE_MAT_ID integer NOT NULL,  " + 
				" QUE_DT_ESQUECIMENTO date DEFAULT CURRENT_DATE NOT NULL,  " +
				" QUE_TEMPO_ESQUECIMENTO integer NULL,  " +
				" QUE_DH_ATUALIZACAO timestamp DEFAULT LOCALTIMESTAMP,  " + 	
				" QUE_DT_ERRO date DEFAULT NULL,  " + 
				" QUE_TAGS VARCHAR(300) " + 	
				") ; " + 
				" ";
		
		
		ddls.add(ddl);
		ddls.add(" ALTER TABLE QUE_QUESTOES ADD CONSTRAINT FK_QUE_MAT FOREIGN KEY (QUE_MAT_ID) REFERENCES MAT_MATERIA(MAT_ID); ");
		ddls.add(" CREATE INDEX SYS_IDX_10085 ON QUE_QUESTOES(QUE_MAT_ID); ");
		ddls.add(" CREATE INDEX IND_QUE_ID_CARD_ANKI ON QUE_QUESTOES(QUE_ID_CARD_ANKI); ");
		ddls.add(" CREATE INDEX IND_QUE_DT_ATUALIZACAO ON QUE_QUESTOES(QUE_DH_ATUALIZACAO); ");
		ddls.add(" CREATE INDEX IND_QUE_DT_ERRO ON QUE_QUESTOES(QUE_DT_ERRO); ");
		ddls.add(" CREATE UNIQUE INDEX SYS_IDX_SYS_PK_10074_10079 ON QUE_QUESTOES(QUE_ID); ");
		ddls.add(" ALTER TABLE QUE_QUESTOES ALTER COLUMN QUE_ID IDENTITY ");
		
		
		for (String s : ddls) {
			PreparedStatement ps = c.prepareStatement(s);
			ps.executeUpdate();
			ps.close();
		}
	}

	/**
	 * insere pergunta e resposta no banco de dados
	 * 
	 * @param questao
	 * @param c 
	 * @throws SQLException 
	 */
	public void inserirQuestao(Questao questao, Connection c) throws SQLException {
		// QUE_ID is left out so the identity column generates it. The review date, interval and
		// error date take their table defaults.
		String sql = "insert into QUE_QUESTOES(QUE_PERGUNTA, QUE_RESPOSTA, QUE_MAT_ID, QUE_DH_ATUALIZACAO) values (?,?,?,?)";

		PreparedStatement ps = c.prepareStatement(sql);

		ps.setString(1, questao.getPergunta());
		ps.setString(2, questao.getResposta());
		ps.setLong(3, questao.getIdMateria());
		ps.setTimestamp(4, questao.getDataAtualizacao());

		ps.execute();
	}

	/**
	 * Same as inserirQuestao but also stores the card id and tags. The table keeps card ids
	 * unique, so inserting a second row with an existing card id fails with an SQLException.
	 */
	public void inserirQuestaoCardAnki(Questao questao, Connection c) throws SQLException {
		String sql = "insert into QUE_QUESTOES(QUE_PERGUNTA, QUE_RESPOSTA, QUE_MAT_ID, QUE_DH_ATUALIZACAO, QUE_ID_CARD_ANKI, QUE_TAGS) values (?,?,?,?,?,?)";

		PreparedStatement ps = c.prepareStatement(sql);

		ps.setString(1, questao.getPergunta());
		ps.setString(2, questao.getResposta());
		ps.setLong(3, questao.getIdMateria());
		ps.setTimestamp(4, questao.getDataAtualizacao());
		ps.setLong(5, questao.getIdCardAnki());
		ps.setString(6, questao.getTags());

		ps.execute();
	}

	/**
	 * atualiza pergunta e resposta no banco de dados
	 * 
	 * @param questao
	 * @param c
	 * @throws SQLException 
	 */
	public void atualizarQuestao(Questao questao, Connection c) throws SQLException {
		// Reads the subject id through questao.getMateria(), whereas the inserts use getIdMateria,
		// so the Materia object must be set here. Rows are matched by QUE_ID; an id with no row
		// updates nothing and raises no error.
		String sql = "update QUE_QUESTOES set QUE_PERGUNTA=?, QUE_RESPOSTA=?, QUE_DH_ATUALIZACAO=?, QUE_MAT_ID=?,  QUE_TAGS = ? where QUE_ID = ?";

		PreparedStatement ps = c.prepareStatement(sql);

		ps.setString(1, questao.getPergunta());
		ps.setString(2, questao.getResposta());
		ps.setTimestamp(3, questao.getDataAtualizacao());
		ps.setLong(4, questao.getMateria().getId());
		ps.setString(5, questao.getTags());
		ps.setLong(6, questao.getId());

		ps.executeUpdate();
	}

	public void marcarErroQuestao(Questao questao, Connection c) throws SQLException {
		// Stamps the current date as the error date. The error queries only test QUE_DT_ERRO for
		// non-null, so the question stays marked as missed until removeErroQuestao sets it back to
		// NULL.
		String sql = "update QUE_QUESTOES set QUE_DT_ERRO=TODAY where QUE_ID = ?";

		PreparedStatement ps = c.prepareStatement(sql);

		ps.setLong(1, questao.getId());

		ps.executeUpdate();
	}

	public void removeErroQuestao(Questao questao, Connection c) throws SQLException {
		String sql = "update QUE_QUESTOES set QUE_DT_ERRO=NULL where QUE_ID = ?";

		PreparedStatement ps = c.prepareStatement(sql);

		ps.setLong(1, questao.getId());

		ps.executeUpdate();
	}


	/**
	 * remove as perguntas e respostas da materia no banco de dados
	 * 
	 * @param idMateria
	 * @param c 
	 * @throws SQLException 
	 */
	public boolean removerQuestoesMateria(Long idMateria, Connection c) throws SQLException {
		// Deletes every question of the subject. Returns true whenever the delete does not throw,
		// even when no row matched.
		String sql = "delete from QUE_QUESTOES where QUE_MAT_ID = ?";

		PreparedStatement ps = c.prepareStatement(sql);

		ps.setLong(1, idMateria);

		ps.execute();
		return true;

	}

	public void limparEsquecimendo(Connection c) throws SQLException {
		// There is no WHERE clause, so every question in the table gets today as its review date
		// and becomes due. QUE_TEMPO_ESQUECIMENTO is left as it was.
		String sql = "update QUE_QUESTOES set QUE_DT_ESQUECIMENTO = TODAY";
		PreparedStatement ps = c.prepareStatement(sql);

		ps.executeUpdate();

	}

	public Questao consultarPorHashPergunta(String hashPergunta, Materia materiaSelecionada, Connection c) throws SQLException {
		// The parameter is compared exactly with the question text column, limited to the given
		// subject. Only the first matching row is returned, and null when none match.
		String sql = "select QUE_ID, QUE_PERGUNTA, QUE_RESPOSTA, QUE_MAT_ID  from 	QUE_QUESTOES  WHERE 	QUE_PERGUNTA = ?   AND QUE_MAT_ID = ? ";
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setString(1, hashPergunta);
		ps.setLong(2, materiaSelecionada.getId());

		ResultSet rSet = ps.executeQuery();

		if (rSet.next()) {
			return populaClasse(rSet);
		}

		return null;
	}

	public List<Questao> consultarTodas(Connection c) throws SQLException {
		// Selects only the four base columns, so populaClasse leaves the subject name, card id,
		// tags and interval unset on these objects.
		String sql = "select QUE_ID, QUE_PERGUNTA, QUE_RESPOSTA, QUE_MAT_ID  from 	QUE_QUESTOES ";
		PreparedStatement ps = c.prepareStatement(sql);
		ArrayList<Questao> questoes = new ArrayList<>();
		ResultSet rSet = ps.executeQuery();
		while (rSet.next()) {
			questoes.add(populaClasse(rSet));
			
		}
		return questoes;
	}

	public List<Questao> consultarEsquecidas(Connection c) throws SQLException {
		// Picks the questions whose review date is after today, which are the ones pushed into the
		// future and not yet due.
		String sql = "select QUE_ID, QUE_PERGUNTA, QUE_RESPOSTA, QUE_MAT_ID  from 	QUE_QUESTOES WHERE QUE_DT_ESQUECIMENTO > TODAY";
		
		PreparedStatement ps = c.prepareStatement(sql);
		ArrayList<Questao> questoes = new ArrayList<>();
		ResultSet rSet = ps.executeQuery();
		while (rSet.next()) {
			questoes.add(populaClasse(rSet));
		}
		return questoes;
	}
	
	public Integer consultarQuantidadeQuestoesEsquecidas(Connection c) throws SQLException {
		// A count without GROUP BY yields one row, so the result is a number, and zero when
		// nothing matches.
		String sql = "select count(QUE_ID)  from 	QUE_QUESTOES WHERE QUE_DT_ESQUECIMENTO > TODAY";
		
		Statement ps = c.createStatement();
		ResultSet rSet = ps.executeQuery(sql);
		if (rSet.next()) {
			return rSet.getInt(1);
		}
		return null;
	}

	public Integer consultarQuantidadeTotal(Connection c) throws SQLException {
		String sql = "select count(QUE_ID)  from 	QUE_QUESTOES";
		Statement ps = c.createStatement();
		ResultSet rSet = ps.executeQuery(sql);
		if (rSet.next()) {
			return rSet.getInt(1);
		}
		return null;
	}

	/**
	 * Card ids are unique in the table, so at most one row can match; null is returned when none
	 * does.
	 */
	public Questao consultarPorIdCardAnki(Long idCardAnki, Connection c) throws SQLException {
		String sql = "select QUE_ID, QUE_PERGUNTA, QUE_RESPOSTA, QUE_MAT_ID, QUE_ID_CARD_ANKI, QUE_TAGS  from 	QUE_QUESTOES WHERE QUE_ID_CARD_ANKI = ?";
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setLong(1, idCardAnki);
		ResultSet rSet = ps.executeQuery();
		if (rSet.next()) {
			return populaClasse(rSet);
		}
		return null;
	}

	/**
	 * Remove todas as perguntas da materia apenas se a hora da atualização for anterior ao horarioAtualizacao
	 * @param materia
	 * @param horarioAtualizacao
	 * @param c 
	 * @throws SQLException 
	 */
	public void removerTodasPorMateriaAntesDaHora(Materia materia, Timestamp horarioAtualizacao, Connection c) throws SQLException {
		// Deletes the subject's rows whose update timestamp is before the given instant. Rows
		// stamped at or after it are kept. Rows with a NULL timestamp are also kept, because
		// comparing NULL is never true.
		String sql = "delete from QUE_QUESTOES where QUE_MAT_ID = ? AND QUE_DH_ATUALIZACAO < ?";
		
		PreparedStatement ps = c.prepareStatement(sql);
		
		ps.setLong(1, materia.getId());
		ps.setTimestamp(2, horarioAtualizacao);
		
		ps.execute();
		
		
	}

	/**
	 * Draws from the due questions of subjects with MAT_IS_ATIVO_QUESTAO = 1. The same index is
	 * bound as both LIMIT and OFFSET: with indice 3, the first three matching rows are skipped and
	 * the next one becomes the result.
	 */
	public Questao consultarPorIndiceSorteio(Integer indice, Connection c) throws SQLException {
		
		String sql = "select QUE_ID, QUE_PERGUNTA, QUE_RESPOSTA, QUE_TAGS, QUE_MAT_ID, MAT_NOME, QUE_TEMPO_ESQUECIMENTO  from 	QUE_QUESTOES, 	MAT_MATERIA  WHERE 	QUE_DT_ESQUECIMENTO <= TODAY 	AND MAT_ID = QUE_MAT_ID 	AND MAT_IS_ATIVO_QUESTAO = 1  LIMIT ? OFFSET ? ";
		
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setLong(1, indice);
		ps.setLong(2, indice);
		
		ResultSet rSet = ps.executeQuery();
		
		if (rSet.next()) {
			return populaClasse(rSet);
		}
		
		return null;
	}

	/**
	 * Returns the subject's due question with the lowest QUE_ID, or null. Unlike the draw queries,
	 * it does not check MAT_IS_ATIVO_QUESTAO.
	 */
	public Questao consultarQuestaoAtivaPorMateria(Long idMateria, Connection c) throws SQLException {
		
		String sql = "select QUE_ID, QUE_PERGUNTA, QUE_RESPOSTA, QUE_TAGS, QUE_MAT_ID, MAT_NOME, QUE_TEMPO_ESQUECIMENTO  from 	QUE_QUESTOES, 	MAT_MATERIA  WHERE 	QUE_DT_ESQUECIMENTO <= TODAY 	AND QUE_MAT_ID = ? 	AND MAT_ID = QUE_MAT_ID  ORDER BY QUE_ID ASC  LIMIT 1 OFFSET 0 ";
		
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setLong(1, idMateria);
		
		ResultSet rSet = ps.executeQuery();
		
		if (rSet.next()) {
			return populaClasse(rSet);
		}
		
		return null;
	}
	
	public List<Questao> consultarQuestoesAtivasPorMateria(Long idMateria, int quantidade, Connection c) throws SQLException {
		
		// Returns up to quantidade due questions of the subject, ordered by card id. The join adds
		// MAT_NOME so populaClasse can fill in the subject name.
		String sql = "select QUE_ID, QUE_PERGUNTA, QUE_RESPOSTA, QUE_TAGS, QUE_MAT_ID, MAT_NOME, QUE_TEMPO_ESQUECIMENTO  from 	QUE_QUESTOES, 	MAT_MATERIA  WHERE 	QUE_DT_ESQUECIMENTO <= TODAY 	AND QUE_MAT_ID = ? 	AND MAT_ID = QUE_MAT_ID  ORDER BY QUE_ID_CARD_ANKI ASC  LIMIT ? OFFSET 0 ";
		
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setLong(1, idMateria);
		ps.setLong(2, quantidade);
		
		ResultSet rSet = ps.executeQuery();
		
		List<Questao> questoes = new ArrayList<>();
		
		while (rSet.next()) {
			questoes.add(populaClasse(rSet));
		}
		
		return questoes;
	}

	public List<Questao> consultarQuestoesNuncaFeitasPorMateria(Long idMateria, int quantidade, Connection c) throws SQLException {
		
		// Selects questions never scheduled, recognised by a NULL interval, whatever their review
		// date is.
		String sql = "select QUE_ID, QUE_PERGUNTA, QUE_RESPOSTA, QUE_TAGS, QUE_MAT_ID, MAT_NOME, QUE_TEMPO_ESQUECIMENTO  from 	QUE_QUESTOES, 	MAT_MATERIA  WHERE 	QUE_TEMPO_ESQUECIMENTO is NULL 	AND QUE_MAT_ID = ? 	AND MAT_ID = QUE_MAT_ID  ORDER BY QUE_ID_CARD_ANKI ASC  LIMIT ? OFFSET 0 ";
		
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setLong(1, idMateria);
		ps.setLong(2, quantidade);
		
		ResultSet rSet = ps.executeQuery();
		
		List<Questao> questoes = new ArrayList<>();
		
		while (rSet.next()) {
			questoes.add(populaClasse(rSet));
		}
		
		return questoes;
	}

	public List<Questao> consultarQuestoesDiasEsquecimentoPorMateria(Long idMateria, int qtdQuestoes, int qtdDias, Connection c) throws SQLException {
		
		// Widens the due window by qtdDias: with qtdDias 3, a question whose review date is up to
		// three days from today is included. Parameters are bound in placeholder order: days
		// first, then subject, then the limit.
		String sql = "select QUE_ID, QUE_PERGUNTA, QUE_RESPOSTA, QUE_TAGS, QUE_MAT_ID, MAT_NOME, QUE_TEMPO_ESQUECIMENTO  from 	QUE_QUESTOES, 	MAT_MATERIA  WHERE 	QUE_DT_ESQUECIMENTO <= DATEADD(DAY, ?, TODAY) 	AND QUE_MAT_ID = ? 	AND MAT_ID = QUE_MAT_ID  ORDER BY QUE_ID_CARD_ANKI ASC  LIMIT ? OFFSET 0 ";
		
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setLong(1, qtdDias);
		ps.setLong(2, idMateria);
		ps.setLong(3, qtdQuestoes);
		
		ResultSet rSet = ps.executeQuery();
		
		List<Questao> questoes = new ArrayList<>();
		
		while (rSet.next()) {
			questoes.add(populaClasse(rSet));
		}
		
		return questoes;
	}

	public Questao consultarPorIndiceSorteioErro(Integer indice, Connection c) throws SQLException {
		
		// Same draw as consultarPorIndiceSorteio, limited to questions that carry an error date.
		String sql = "select QUE_ID, QUE_PERGUNTA, QUE_RESPOSTA, QUE_TAGS, QUE_MAT_ID, MAT_NOME, QUE_TEMPO_ESQUECIMENTO  from 	QUE_QUESTOES, 	MAT_MATERIA  WHERE 	QUE_DT_ESQUECIMENTO <= TODAY 	AND QUE_DT_ERRO IS NOT NULL 	AND MAT_ID = QUE_MAT_ID 	AND MAT_IS_ATIVO_QUESTAO = 1  LIMIT ? OFFSET ? ";
		
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setLong(1, indice);
		ps.setLong(2, indice);
		
		ResultSet rSet = ps.executeQuery();
		
		if (rSet.next()) {
			return populaClasse(rSet);
		}
		
		return null;
	}
	public Questao consultarPorIndiceSorteio(Integer indice, Materia materia, Connection c) throws SQLException {
		
		// Draw restricted to one subject. The subject id fills the first placeholder, so the index
		// moves to the second and third.
		String sql = "select QUE_ID, QUE_PERGUNTA, QUE_RESPOSTA, QUE_TAGS, QUE_MAT_ID, MAT_NOME, QUE_TEMPO_ESQUECIMENTO  from 	QUE_QUESTOES, 	MAT_MATERIA  WHERE 	QUE_DT_ESQUECIMENTO <= TODAY 	AND MAT_ID = ? 	AND MAT_ID = QUE_MAT_ID 	AND MAT_IS_ATIVO_QUESTAO = 1  LIMIT ? OFFSET ? ";
		
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setLong(1, materia.getId());
		ps.setLong(2, indice);
		ps.setLong(3, indice);
		
		ResultSet rSet = ps.executeQuery();
		
		if (rSet.next()) {
			return populaClasse(rSet);
		}
		
		return null;
	}

	public Integer contarQuestoesParaSorteio(Connection c) throws SQLException {
		
		
		// Uses the same filter as the subject-free consultarPorIndiceSorteio, so the count is the
		// number of rows that draw chooses from.
		String sql = "select count(QUE_ID) qtd  from  	QUE_QUESTOES,  	MAT_MATERIA  where 	QUE_DT_ESQUECIMENTO <= TODAY 	AND MAT_ID = QUE_MAT_ID 	AND MAT_IS_ATIVO_QUESTAO = 1 ";

		
		PreparedStatement ps = c.prepareStatement(sql);
		ResultSet rset = ps.executeQuery();
		
		if (rset.next()) {
			return rset.getInt("qtd");
		}
		
		return null;
	}

	public Integer contarQuestoesErroParaSorteio(Connection c) throws SQLException {
		
		
		// Uses the same filter as consultarPorIndiceSorteioErro, adding the non-null error date
		// test.
		String sql = "select count(QUE_ID) qtd  from  	QUE_QUESTOES,  	MAT_MATERIA  where 	QUE_DT_ESQUECIMENTO <= TODAY 	AND QUE_DT_ERRO IS NOT NULL 	AND MAT_ID = QUE_MAT_ID 	AND MAT_IS_ATIVO_QUESTAO = 1 ";

		
		PreparedStatement ps = c.prepareStatement(sql);
		ResultSet rset = ps.executeQuery();
		
		if (rset.next()) {
			return rset.getInt("qtd");
		}
		
		return null;
	}
	public Integer contarQuestoesParaSorteio(Materia materia, Connection c) throws SQLException {
		
		
		// Uses the same filter as the subject-restricted consultarPorIndiceSorteio, binding the
		// subject id to MAT_ID.
		String sql = "select count(QUE_ID) qtd  from  	QUE_QUESTOES,  	MAT_MATERIA  where 	QUE_DT_ESQUECIMENTO <= TODAY 	AND MAT_ID = ? 	AND MAT_ID = QUE_MAT_ID 	AND MAT_IS_ATIVO_QUESTAO = 1 ";

		
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setLong(1, materia.getId());
		ResultSet rset = ps.executeQuery();
		
		if (rset.next()) {
			return rset.getInt("qtd");
		}
		
		return null;
	}

	/**
	 * Maps the current row. The four base columns must be in the select list. Each optional column
	 * is read in its own try block, so a query that omits it leaves that field unset instead of
	 * failing.
	 */
	public Questao populaClasse(ResultSet rSet) throws SQLException{
		Questao q = new Questao();
		q.setId(rSet.getLong("QUE_ID"));
		q.setPergunta(rSet.getString("QUE_PERGUNTA"));
		q.setResposta(rSet.getString("QUE_RESPOSTA"));
		q.setIdMateria(rSet.getLong("QUE_MAT_ID"));
		
		try {
			q.setNomeMateria(rSet.getString("MAT_NOME"));
		} catch (SQLException e) {
			// coluna nao encontrada, nao precisa atualizar
		}
		try {
			// getLong returns 0 when the column is SQL NULL, so a question without a card id gets
			// 0 here.
			q.setIdCardAnki(rSet.getLong("QUE_ID_CARD_ANKI"));
		} catch (SQLException e) {
			// coluna nao encontrada, nao precisa atualizar
		}
		try {
			q.setTags(rSet.getString("QUE_TAGS"));
		} catch (SQLException e) {
			// coluna nao encontrada, nao precisa atualizar
		}
		try {
			// getObject keeps an SQL NULL as null. This preserves the never-scheduled state, which
			// a primitive getter would turn into 0.
			q.setTempoEsquecimento((Integer) rSet.getObject("QUE_TEMPO_ESQUECIMENTO"));
		} catch (SQLException e) {
			// coluna nao encontrada, nao precisa atualizar
		}

		return q;
	}

	/**
	 * Sets the review date to the current date plus dias days and records dias as the interval.
	 * With dias 7, the question becomes due again a week from now. A negative dias puts the date
	 * in the past, so the question stays due.
	 */
	public void esquecerQuestao(Questao questao, Integer dias, Connection c) throws SQLException {
		Calendar calendar = new GregorianCalendar();
		calendar.add(Calendar.DATE, dias);
		String sql = "update QUE_QUESTOES SET QUE_DT_ESQUECIMENTO = ?, QUE_TEMPO_ESQUECIMENTO = ? WHERE QUE_ID = ?";
		
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setDate(1, new Date(calendar.getTime().getTime()));
		ps.setInt(2, dias);
		ps.setLong(3, questao.getId());
		
		ps.executeUpdate();
		
	}

	/**
	 * Sets the review date of every question in the subject back to today, making them all due.
	 * Returns the number of rows updated. Intervals are not changed.
	 */
	public int reativarQuestoesEsquecidas(Materia materia, Connection c) throws SQLException {
		Calendar calendar = new GregorianCalendar();
		String sql = "update QUE_QUESTOES SET QUE_DT_ESQUECIMENTO = ? WHERE QUE_MAT_ID = ?";
		
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setDate(1, new Date(calendar.getTime().getTime()));
		ps.setLong(2, materia.getId());
		
		return ps.executeUpdate();
	}
	
	public Questao consultarPorTempoEsquecimento(Integer tempoEmDias, Connection c) throws SQLException {
		
		// Returns one question with exactly that interval, or null. With no ORDER BY, any one of
		// several matches may come back.
		String sql = "select QUE_ID, QUE_PERGUNTA, QUE_RESPOSTA, QUE_TAGS, QUE_MAT_ID, MAT_NOME  from 	QUE_QUESTOES, 	MAT_MATERIA  WHERE    QUE_TEMPO_ESQUECIMENTO = ? 	AND MAT_ID = QUE_MAT_ID ";
		
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setInt(1, tempoEmDias);
		
		ResultSet rSet = ps.executeQuery();
		
		if (rSet.next()) {
			return populaClasse(rSet);
		}
		
		return null;
		
	}

	
}
