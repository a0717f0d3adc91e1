/*
 * QuestaoConcurso is a mutable holder for one exam question taken from a question page. It stores
 * the question's identifiers, title, text, associated text, comments and link. It also keeps a
 * reference to the page builder it came from, answered and has-comments flags, Swing checkboxes
 * for the answer options, and the answer strings. There is no database access, and
 * addStringResposta is its only behaviour beyond getters and setters.
 */
package br.com.obvavio.negocio;

import br.com.obvavio.web.pagina.PaginaConcursoBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

public class QuestaoConcurso extends BaseBO{		
	
	private Long id;
	private Long idQuestaoConcurso;
	private String titulo;
	private String pergunta;
	private String textoAssociado;
	private String comentarios;
	private String linkQuestao;	
	/**
	 * Reference to the PaginaConcursoBuilder that is associated with this question. It is only
	 * stored and returned here.
	 */
	private PaginaConcursoBuilder minhaPagina;
	/**
	 * Both flags start false until a setter changes them.
	 */
	private boolean respondida = false;
	private boolean possuiComentarios = false;
	private Long idMateria;
	private Integer quantidadeComentarios;
	
	/**
	 * Both lists start empty rather than null. The setters can still replace them with null, and
	 * only the answer-string list is recreated on demand.
	 */
	private List<JCheckBox> opcoesResposta = new ArrayList<JCheckBox>();
	private List<String> respostas = new ArrayList<String>();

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

	public Long getIdMateria() {
		return idMateria;
	}

	public void setIdMateria(Long idMateria) {
		this.idMateria = idMateria;
	}

	public List<JCheckBox> getOpcoesResposta() {
		return opcoesResposta;
	}

	public void setOpcoesResposta(List<JCheckBox> opcoesResposta) {
		this.opcoesResposta = opcoesResposta;
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller are seen by this object.
	 */
	public List<String> getRepostas() {
		return respostas;
	}

	public void setRepostas(List<String> resposta) {
		this.respostas = resposta;
	}
	
	/**
	 * Recreates the list if a setter left it null, so adding an answer never fails on a null list.
	 */
	public void addStringResposta(String resposta){
		if(respostas == null)
			respostas = new ArrayList<String>();
		respostas.add(resposta);
	}

	public Long getIdQuestaoConcurso() {
		return idQuestaoConcurso;
	}

	public void setIdQuestaoConcurso(Long idQuestaoConcurso) {
		this.idQuestaoConcurso = idQuestaoConcurso;
	}

	public String getTextoAssociado() {
		return textoAssociado;
	}

	public void setTextoAssociado(String textoAssociado) {
		this.textoAssociado = textoAssociado;
	}

	public Integer getQuantidadeComentarios() {
		return quantidadeComentarios;
	}

	public void setQuantidadeComentarios(Integer quantidadeComentarios) {
		this.quantidadeComentarios = quantidadeComentarios;
	}

	public String getComentarios() {
		return comentarios;
	}

	public void setComentarios(String comentarios) {
		this.comentarios = comentarios;
	}

	public boolean isRespondida() {
		return respondida;
	}

	public void setRespondida(boolean respondida) {
		this.respondida = respondida;
	}

	public boolean isPossuiComentarios() {
		return possuiComentarios;
	}

	public void setPossuiComentarios(boolean possuiComentarios) {
		this.possuiComentarios = possuiComentarios;
	}

	public String getLinkQuestao() {
		return linkQuestao;
	}

	public void setLinkQuestao(String linkQuestao) {
		this.linkQuestao = linkQuestao;
	}

	public PaginaConcursoBuilder getMinhaPagina() {
		return minhaPagina;
	}

	public void setMinhaPagina(PaginaConcursoBuilder minhaPagina) {
		this.minhaPagina = minhaPagina;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	
}
