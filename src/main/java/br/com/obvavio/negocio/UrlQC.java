/*
 * UrlQC represents a saved question-search URL with a name, a weight and an active flag. It
 * stores, reads, updates and removes these through UrlQCDAO using the base class's connection.
 * getUrlAjustadaNovoQC rewrites the query string to force fixed filter parameters. It also adds a
 * comments filter and an organizer id when the QuestionatorFileManager settings ask for them.
 */
package br.com.obvavio.negocio;

import br.com.obvavio.data.QuestionatorFileManager;
import br.com.obvavio.data.dao.UrlQCDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UrlQC extends BaseBO{
	
	/**
	 * A per-instance settings reader, consulted only when building the adjusted URL.
	 */
	private QuestionatorFileManager fileManager = new QuestionatorFileManager();
	
	private Long id;	
	private String nome;
	private String url;	
	private Integer peso;
	private Boolean ativada;
	
	public UrlQC(){
		
	}

	public UrlQC(String url){
		this.url = url;
	}
	
	/**
	 * Returns true on success. On SQLException it prints the trace, shows a message and returns
	 * false.
	 */
	public boolean inserir(){
		UrlQCDAO udao = new UrlQCDAO();

		try {
			udao.inserirUrl(this,getConnection());
		} catch (SQLException e) {
			e.printStackTrace();
			this.exibeErro("Erro ao inserir URL do QC!");
			return false;
		}
		finally{
			try {
				getConnection().close();
			} catch (SQLException e) { 
				e.printStackTrace();
			}
		}
		return true;		
	}
	
	/**
	 * Loads the stored row by this object's id and copies only name, URL and weight onto it before
	 * saving. Any other field of the stored row, such as the active flag, keeps its loaded value.
	 */
	public boolean alterarNomeUrlPeso(){
		UrlQCDAO udao = new UrlQCDAO();
		
		try {
			Connection c = getConnection();
			UrlQC url = udao.consultarPorId(this.getId(), c);
			url.setNome(this.getNome());
			url.setUrl(this.getUrl());
			url.setPeso(this.getPeso());
			udao.alterarNomeURLPesl(url, c);			
		} catch (SQLException e) {			 
			e.printStackTrace();
			this.exibeErro("Erro ao alterar URL do QC!");
			return false;
		}
		finally{
			try {
				getConnection().close();
			} catch (SQLException e) { 
				e.printStackTrace();
			}
		}
		
		return true;
	}
	
	/**
	 * Returns an empty list instead of null on failure, so callers can iterate without a null
	 * check.
	 */
	public List<UrlQC> getAll(){
		UrlQCDAO udao = new UrlQCDAO();

		try {
			return udao.getAll(getConnection());
		} catch (SQLException e) {
			this.exibeErro("Erro ao consultar URLs do QC!");
			e.printStackTrace();
		}
		return new ArrayList<UrlQC>();
	}
	
	public List<UrlQC> getAtivas(){
		UrlQCDAO udao = new UrlQCDAO();			
		try {
			return udao.getAtivas(getConnection());
		} catch (SQLException e) {
			this.exibeErro("Erro ao consultar URLs ativas do QC!");
			e.printStackTrace();
		}
		return new ArrayList<UrlQC>();		
	}
	
	
	/**
	 * The flag is set on this object before the DAO call, so it stays changed even if the update
	 * fails.
	 */
	public void ativarDesativar( Boolean ativarDesativar ){
		this.ativada = ativarDesativar;
		UrlQCDAO udao = new UrlQCDAO();		 
		
		try {
			udao.ativarDesativar(this, getConnection());
		} catch (SQLException e) {
			this.exibeErro("Erro ao ativar ou desativar URL do QC!");
			e.printStackTrace();
		}
		finally{
			try {
				getConnection().close();
			} catch (SQLException e) { 
				e.printStackTrace();
			}
		}
	}
	
	public String getUrlAjustadaNovoQC(){
		String url = this.getUrl();
		
		url = ajustaParametroURL(url, "nao_resolvidas", "true");
		
		url = ajustaParametroURL(url, "sem_anuladas_impressao", "true");
		
		boolean comentadas = fileManager.isQuestoesComentadas();
		 
		if( comentadas )
			url = ajustaParametroURL(url, "possui_comentarios_gerais", "true");
		
		// A value of 0 is treated as "no organizer configured", so only a non-zero id adds the
		// organizadora parameter.
		int idBanca = fileManager.getPropriedadeInt(QuestionatorFileManager.PREFIX_BANCA_ID);
		
		if(idBanca != 0)
			url = ajustaBancaURLNovoQC( url, String.valueOf(idBanca) );
		
		return url;
	}

	// Ajusta o parâmetro usando o valor padrão "1".
	private String ajustaParametroURL( String url, String parametro ){				
		return this.ajustaParametroURL(url, parametro, "1");		
	}
	
	/**
	 * Appends organizadora when the key is absent. It fills an empty value only when the value is
	 * followed by "&". An existing value is left unchanged, and so is an empty "organizadora=" at
	 * the end of the URL.
	 */
	private String ajustaBancaURLNovoQC( String url, String valorParmetro ){
		if( !url.contains("?") )
			url = url.concat("?");
		if( !url.contains("organizadora=") )
			url = url.concat("&organizadora=" + valorParmetro );
		if( url.contains("organizadora=&") )
			url = url.replaceAll("organizadora=&", "organizadora=" + valorParmetro + "&");
		return url;
	}
	
	/**
	 * Adds "?" if missing, appends the parameter if its key is absent, and replaces a different
	 * value through a regex that runs up to the next "&". For example, "?nao_resolvidas=false&x=1"
	 * becomes "?nao_resolvidas=true&x=1". The checks are plain substring matches, so a longer key
	 * ending in the same name counts as present. The parameter name is also used unescaped in the
	 * regex.
	 */
	private String ajustaParametroURL( String url, String parametro, String valorParmetro ){		
		if( !url.contains("?") )
			url = url.concat("?");
		if( !url.contains(parametro + "=") )
			url = url.concat("&" + parametro + "=" + valorParmetro );
		if( !url.contains(parametro + "=" + valorParmetro ) )
			url = url.replaceAll(parametro + "=[^&]*", parametro + "=" + valorParmetro);
		return url;
	}
	
	/**
	 * Returns the DAO's result, or false on SQLException, without showing an error message.
	 */
	public boolean remover(Long id){
		UrlQCDAO uDAO = new UrlQCDAO();
		try {
			return uDAO.remover(id, getConnection());
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Returns null when the query fails.
	 */
	public UrlQC consultarPorID(Long id){
		UrlQCDAO udao = new UrlQCDAO();
		
		try {
			return udao.consultarPorId(id, getConnection());
		} catch (SQLException e) {			
			this.exibeErro("Erro ao consultar URL do QC!");
			e.printStackTrace();
		}
		
		return null;
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getAtivada() {
		return ativada;
	}

	public void setAtivada(Boolean ativada) {
		this.ativada = ativada;	
	}

	public Integer getPeso() {
		return peso;
	}

	public void setPeso(Integer peso) {
		this.peso = peso;
	}

}
