/*
 * buscaProximaQuestao stores the search URL, clears the last question, then runs the subclass hook
 * buscaQuestaoNoSite; proximaQuestao stays null unless that hook sets it.
 */
package br.com.obvavio.web.pagina;

import br.com.obvavio.negocio.QuestaoConcurso;
import br.com.obvavio.negocio.UrlQC;

import com.gargoylesoftware.htmlunit.html.HtmlElement;

/**
 * Página de um site de questões de concurso: login, busca da próxima questão de uma URL de
 * pesquisa e resposta.
 */
public abstract class PaginaConcursoBuilder extends PaginaBase {

	protected UrlQC urlPesquisa;

	protected QuestaoConcurso proximaQuestao;

	public abstract void fazerLogin();

	protected abstract void buscaQuestaoNoSite();

	public abstract String responderQuestao(int opcao);

	protected abstract String getUrlLogin();

	public void buscaProximaQuestao(UrlQC urlPesquisa) {
		this.urlPesquisa = urlPesquisa;
		// Cleared before the hook so a fruitless search leaves no stale question.
		this.proximaQuestao = null;
		buscaQuestaoNoSite();
	}

	public UrlQC getUrlPesquisa() {
		return urlPesquisa;
	}

	/**
	 * Returns the first tag descendant whose atributo equals valor, or null if none does.
	 */
	protected HtmlElement getFirstElementByAttribute(HtmlElement elemento, String tag, String atributo, String valor) {
		for (HtmlElement filho : elemento.getHtmlElementsByTagName(tag)) {
			if (filho.getAttribute(atributo).equals(valor)) {
				return filho;
			}
		}
		return null;
	}
}
