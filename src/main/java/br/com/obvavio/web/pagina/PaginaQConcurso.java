/*
 * Scrapes one question at a time from the question site and answers it through an HtmlUnit browser
 * session inherited as webClient. buscaQuestaoNoSite loads the search page into paginaPesquisa,
 * logging in and reloading once if the page lacks the "Sair" marker. It then fills proximaQuestao
 * from the question's section: title, comments, associated text, link, statement and alternatives.
 * responderQuestao reuses that same stored page to submit an alternative, so it must run only
 * after a successful search. Login retries once through forcaProxy on an HTTP status failure.
 */
package br.com.obvavio.web.pagina;

import br.com.obvavio.Util;
import br.com.obvavio.data.QuestionatorFileManager;
import br.com.obvavio.negocio.Estatistica;
import br.com.obvavio.negocio.QuestaoConcurso;

import com.gargoylesoftware.htmlunit.FailingHttpStatusCodeException;
import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.HtmlAnchor;
import com.gargoylesoftware.htmlunit.html.HtmlButton;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlImage;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Possibilita manipular as informações de uma página dados questões do QC.
 */
public class PaginaQConcurso extends PaginaConcursoBuilder {

	private Logger logger = LogManager.getLogger(PaginaQConcurso.class
			.getName());
	/**
	 * Base address read from the "questionator.enderecoQC" system property; it prefixes relative
	 * image paths and builds the login URL below.
	 */
	private String enderecoSite = System.getProperty("questionator.enderecoQC", "https://www.qconcursos.com");
	/**
	 * Computed once at construction, so changing the property later does not affect this instance.
	 */
	private String urlLogin = enderecoSite + "/entrar";
	
	/**
	 * Shared state: set by buscaQuestaoNoSite and read later by preencheComentarios,
	 * preencheTodosComentarios and responderQuestao.
	 */
	private HtmlPage paginaPesquisa;
	private QuestionatorFileManager fileManager = new QuestionatorFileManager();
	
	/**
	 * Reflects only the outcome of the most recent postLogin that reached its final step.
	 */
	private boolean isLogin = false;
	
	public PaginaQConcurso() {
		webClient.getOptions().setRedirectEnabled(true);		
		consideraProxy();
	}
	
	@Override
	public void fazerLogin() {
		
		try {
			// On an HTTP status failure, forcaProxy is applied and the login is tried exactly once
			// more. Errors from that retry are dropped, so isLogin decides whether an error is
			// shown.
			postLogin();
		} catch (FailingHttpStatusCodeException e) {
			forcaProxy();
			try {
				postLogin();
			} catch (FailingHttpStatusCodeException | IOException e1) {
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (!isLogin) {
			Util.exibeErro("Erro ao fazer login no QC!");
		}
	}
	
	/**
	 * Fills the form "form-login-interno" with the stored credentials and clicks "commit". It
	 * judges success from the HTML of the resulting page.
	 */
	private void postLogin() throws FailingHttpStatusCodeException,MalformedURLException, IOException {
		HtmlPage loginPage = webClient.getPage(getUrlLogin());
		
		HtmlForm loginForm = loginPage.getHtmlElementById("form-login-interno");
		loginForm.getInputByName("login").setValueAttribute(
				fileManager.getUsuarioQC());
		loginForm.getInputByName("password").setValueAttribute(
				fileManager.getSenhaQC());

		HtmlPage clicado = loginForm.getInputByName("commit")
				.click();
		
		String logado = clicado.getWebResponse().getContentAsString();
		isLogin = isLoggedIn(logado);
	}
	
	private boolean isLoggedIn(String paginaAsString){
		// Returns true only when "Sair" occurs after the first character. A missing marker (-1) or
		// one at position 0 both count as logged out.
		if(paginaAsString.indexOf("Sair") <= 0){
			return false;
		}
		return true;
	}
	
	@Override
	protected void buscaQuestaoNoSite() {

		try {
				paginaPesquisa = webClient.getPage(urlPesquisa.getUrlAjustadaNovoQC());
				// A page without the logout marker triggers one login and one reload. If the
				// marker is still absent, the method returns and leaves proximaQuestao as it was.
				if(! isLoggedIn(paginaPesquisa.asXml())){
					fazerLogin();
					paginaPesquisa = webClient.getPage(urlPesquisa.getUrlAjustadaNovoQC());
					if(! isLoggedIn(paginaPesquisa.asXml())){
						return;
					}	
				}
					
				//obter o id da questão da pagina
				List<DomElement> secoes = paginaPesquisa.getElementsByTagName("section");
				
				String idQuestao = null;
				String idBuscaPagina = null;
				// Takes the first section whose id contains "uma-questao-" and keeps the rest of
				// the id as the question number. If none matches, idQuestao stays null,
				// Long.parseLong throws, and the generic catch reports it.
				for (DomElement secao : secoes) {
					idBuscaPagina = secao.getId();
					if(idBuscaPagina.contains("uma-questao-")){
						idQuestao = idBuscaPagina.substring("uma-questao-".length());
						break;
					}
				}
				
				proximaQuestao = new QuestaoConcurso();
				proximaQuestao.setIdQuestaoConcurso(Long.parseLong(idQuestao));
				
				// idBuscaPagina still holds the matching section id because the loop broke on it.
				HtmlElement secaoPergunta = paginaPesquisa.getHtmlElementById(idBuscaPagina);
				
				List<HtmlElement> divs = secaoPergunta.getHtmlElementsByTagName("div");
				
				// Comments are filled before the other parts, and many later lookups build element
				// ids from the question id set above.
				preencheTituloQuestao(divs);
				preencheComentarios(secaoPergunta);				
				preencheTextoAssociado(divs);				
				preencheLinkQuestao(secaoPergunta);
				preenchePergunta(divs);
				preencheRespostas(divs);
			
		} catch (FailingHttpStatusCodeException e) {
			Util.exibeErro("Problema com a URL de busca de questão! \n "
					+ urlPesquisa.getNome());
			logger.error(urlPesquisa.getNome() + " - " + urlPesquisa.getUrl()
					+ "\n" + ExceptionUtils.getStackTrace(e));
		} catch (MalformedURLException e) {
			Util.exibeErro("Problema com a URL de busca de questão! \n "
					+ urlPesquisa.getNome());
			logger.error(urlPesquisa.getNome() + " - " + urlPesquisa.getUrl()
					+ "\n" + ExceptionUtils.getStackTrace(e));
		} catch (Exception e) {
			Util.exibeErro("Problema com a URL de busca de questão! \n "
					+ urlPesquisa.getNome());
			logger.error(urlPesquisa.getNome() + " - " + urlPesquisa.getUrl()
					+ "\n" + ExceptionUtils.getStackTrace(e));
		}

	}

	private void preencheLinkQuestao(HtmlElement secaoPergunta) {
		List<HtmlElement> as = secaoPergunta.getHtmlElementsByTagName("a");		
		String url = "";
		for (HtmlElement a : as) {			
			url = a.getAttribute("href");
			if (url.contains("facebook")) {
				// Extracts the question URL carried in the share link, from just after "[url]=" (6
				// characters) up to "&p[summary". Without a link containing "facebook", url ends
				// as the last anchor's href, or "" when there are no anchors.
				url = url.substring(url.indexOf("[url]=") + 6, url.indexOf("&p[summary"));
				break;
			}
		}
		proximaQuestao.setLinkQuestao(url);
	}

	private void preenchePergunta(List<HtmlElement> divs) {
		
		for (HtmlElement div : divs) {

			// Requires the trailing space in "enunciado ". Every matching div overwrites the
			// statement, so the last one wins.
			if (div.getAttribute("class").contains("enunciado ")) {
				trataOcorrenciaImagens(div);
				proximaQuestao.setPergunta(div.asXml());			
			}

		}
	}

	private void preencheRespostas(List<HtmlElement> divs) {
		
		List<HtmlElement> divsResposta = new ArrayList<>();
		for (HtmlElement div : divs) {
			// Alternative divs are recognised by the id "uma-alternativa-" plus the question
			// number.
			if (div.getAttribute("id").equals("uma-alternativa-" + proximaQuestao.getIdQuestaoConcurso())){
				divsResposta.add(div);
			}
		}
		
		
		// More than two alternatives is treated as multiple choice; two or fewer become the fixed
		// pair "Certo"/"Errado". For example, three alternatives get the labels "a) ", "b) ", "c)
		// ".
		if (divsResposta.size() > 2) {
			char contador = 'a';
			for (HtmlElement div : divsResposta) {
				String xmlContent = null;
				for (HtmlElement div2 : div.getElementsByTagName("div")) {
					if (div2.getAttribute("class").indexOf("questoes-texto") >= 0) {
						trataOcorrenciaImagens(div2);
						xmlContent = div2.asXml();
						String busca = "<div class=\"questoes-texto left\">";
						int indice = xmlContent.indexOf(busca);
						if (indice != -1) {
							indice += busca.length();
							// The label is inserted right after the opening tag, and only when the
							// XML contains exactly that tag. contador still advances when the
							// insertion is skipped.
							xmlContent = xmlContent.substring(0, indice) + contador + ") " + xmlContent.substring(indice);
							
						}
						proximaQuestao.addStringResposta(xmlContent);
						contador++;
					}
				}
			}
		} else {
			proximaQuestao.addStringResposta("Certo");
			proximaQuestao.addStringResposta("Errado");
		}
	}

	private void preencheTituloQuestao(List<HtmlElement> divs) {
		for (HtmlElement div : divs) {
			// Only the first div with exactly this class is used. Each inner div loses its first
			// child node when it has element children, and its text is appended with " - ", so the
			// title ends with that separator.
			if (div.getAttribute("class").equals("uma-questao-topo-linha2")) {
				String titulo = "";
				List<HtmlElement> divsInternos = div.getElementsByTagName("div");
				for (HtmlElement htmlElement : divsInternos) {
					if(htmlElement.getChildElementCount() > 0){
						htmlElement.getFirstChild().remove();	
					}					
					titulo += htmlElement.asText() + " - ";
				}
				getProximaQuestao().setTitulo(titulo);
				break;
			}

		}
	}

	private void preencheTextoAssociado(List<HtmlElement> divs) {
		for (HtmlElement div : divs) {
			// Follows the first descendant of the link div, assumed to be an anchor, and stores
			// the XML of "texto-associado-" plus the id from the resulting page. IO errors are
			// only logged, and the text stays unset.
			if (div.getAttribute("id").equals("texto-associado-link-" + proximaQuestao.getIdQuestaoConcurso()) ) {
				
				Iterator iterator = div.getHtmlElementDescendants().iterator();

				if (iterator.hasNext()) {
					HtmlElement ancora = (HtmlElement) iterator.next();
					try {
						HtmlPage paginaClicada = ((HtmlAnchor) ancora).click();
						HtmlElement textoHtml = paginaClicada.getHtmlElementById("texto-associado-" + proximaQuestao.getIdQuestaoConcurso());
						trataOcorrenciaImagens(textoHtml);
						String textoAssociado = textoHtml.asXml();
						proximaQuestao.setTextoAssociado(textoAssociado);
					} catch (IOException e) {
						logger.error("  buscar texto associado");
						logger.error(ExceptionUtils.getStackTrace(e));
					}

				}

				
			}
		}

	}

	private void preencheComentarios(HtmlElement secaoPergunta) {
		HtmlAnchor ancora = paginaPesquisa.getHtmlElementById("link-comentarios-" + proximaQuestao.getIdQuestaoConcurso());
		
		// A count starting with "0" means no comments. Otherwise the number is parsed after
		// removing the plural or singular suffix, e.g. "12 comentários" gives 12.
		if(ancora.asText().substring(0, 1).equals("0")){
			proximaQuestao.setQuantidadeComentarios(0);
			proximaQuestao.setPossuiComentarios(false);
			return;
		}	
		
		proximaQuestao.setPossuiComentarios(true);
		proximaQuestao.setQuantidadeComentarios(Integer.parseInt(ancora.asText().replaceAll(" comentários", "").replace(" comentário", "")));		
		// The visible comments are loaded first; preencheTodosComentarios may then replace them
		// with the full list.
		preencheTextoComentarios(ancora);
		preencheTodosComentarios(ancora);
		
	}
	
	private void preencheTodosComentarios(HtmlElement secaoPergunta){
		if(getProximaQuestao().getQuantidadeComentarios() <=2){
			return;
		}
		
		HtmlAnchor ancora = paginaPesquisa.getHtmlElementById("link-ver-todos-" + proximaQuestao.getIdQuestaoConcurso());		
		preencheTextoComentarios(ancora);
	}

	private void preencheTextoComentarios(HtmlAnchor ancora) {

		HtmlElement secaoComentarios = null;
		StringBuilder comentarios = new StringBuilder();
		try {
			HtmlPage paginaComentarios = ancora.click();			
			//Aguarda até o término do carregamento dos comentários na página.
			webClient.waitForBackgroundJavaScript(10000L);
			secaoComentarios = paginaComentarios.getHtmlElementById("comentarios-" + proximaQuestao.getIdQuestaoConcurso());
			trataOcorrenciaImagens(secaoComentarios);
			List<HtmlElement> elements = secaoComentarios.getHtmlElementsByTagName("article");
			for (HtmlElement article : elements) {
				// Each article contributes four div blocks selected by class, separated by
				// clearing divs and ended with a rule.
				comentarios.append(getFirstElementByAttribute(article, "div", "class", "opcoes-dados").asXml());
				comentarios.append("<div class=\"clear\"> </div>");
				comentarios.append(getFirstElementByAttribute(article, "div", "class", "avaliacao-boa right").asXml());
				comentarios.append("<div class=\"clear\"> </div>");
				comentarios.append(getFirstElementByAttribute(article, "div", "class", "comentario-ler").asXml());
				comentarios.append("<div class=\"clear\"> </div>");
				comentarios.append(getFirstElementByAttribute(article, "div", "class", "um-comentario-avaliacao").asXml());
				comentarios.append("<hr/>");
				comentarios.append("<div class=\"clear\"> </div>");
			}
		} catch (Throwable e) {
			logger.error("Erro ao buscar comentários");
			logger.error(ExceptionUtils.getStackTrace(e));
		}
		
		// Overwrites earlier comments on every call.
		proximaQuestao.setComentarios(comentarios.toString());
	}

	@Override
	public String responderQuestao(int opcao) {

		HtmlForm formQuestao = paginaPesquisa
				.getHtmlElementById("alternativas-questoes-"
						+ getProximaQuestao().getIdQuestaoConcurso());
		List<HtmlInput> inputs = formQuestao.getInputsByName("resposta");
		try {
			// opcao is a zero-based index into the "resposta" inputs. The first button of the form
			// submits the chosen answer.
			inputs.get(opcao).click();
			List<HtmlElement> buttons = formQuestao.getElementsByTagName("button");
			HtmlButton button = (HtmlButton) buttons.get(0);
			HtmlPage paginaClicada = button.click();
			
			//Aguarda até o término do processamento da resposta na página.
			webClient.waitForBackgroundJavaScript(10000L);
			
			HtmlElement divCerto = paginaClicada
					.getHtmlElementById("acertou-questao-"
							+ getProximaQuestao().getIdQuestaoConcurso());
			HtmlElement divErrado = paginaClicada
					.getHtmlElementById("errou-questao-"
							+ getProximaQuestao().getIdQuestaoConcurso());

			String resposta = null;
			Estatistica est = new Estatistica();
			// The visible result div is the one with an empty style attribute. The right answer is
			// checked first, and each outcome updates the statistics. If neither div is visible, a
			// fixed message is returned and no statistics are recorded.
			if (divCerto.getAttribute("style").equals("")) {
				resposta = divCerto.asText();
				est.atualizaEstatisticaQuestaoConcurso(Estatistica.TIPO_CERTO);
			} else if (divErrado.getAttribute("style").equals("")) {
				resposta = divErrado.asText();
				est.atualizaEstatisticaQuestaoConcurso(Estatistica.TIPO_ERRADO);
			} else {
				resposta = "Algo de errado aconteceu! Ou a sessão expirou, ou a questão foi anulada!";
			}
			return resposta;
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached only after an IOException, so callers receive null.
		return null;
	}

	private void trataOcorrenciaImagens(HtmlElement element) {
		List<HtmlImage> imagens = element.getHtmlElementsByTagName("img");
		for (HtmlImage img : imagens) {
			// Spaces are encoded before the check. A src without "http" anywhere gets the site
			// address prefixed, e.g. "/img/a b.png" becomes enderecoSite + "/img/a%20b.png".
			img.setAttribute("src", img.getSrcAttribute().replaceAll(" ", "%20"));
			boolean isExterna = ((img.getSrcAttribute().toLowerCase().indexOf("http")) > -1);
			if (isExterna) {
				continue;
			}
			img.setAttribute("src", enderecoSite + img.getSrcAttribute());
		}
	}

	public QuestaoConcurso getProximaQuestao() {
		return proximaQuestao;
	}

	@Override
	protected String getUrlLogin() {
		return urlLogin;
	}



	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public static void main(String[] args) {
	}

}
