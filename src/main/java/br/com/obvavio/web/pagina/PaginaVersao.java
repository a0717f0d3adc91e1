/*
 * Checks for a newer program version as soon as it is constructed. It reads the elements
 * "versaoatual" and "url" from a page whose address comes from a system property. When version
 * checking is enabled and the published text differs from VERSAO_ATUAL, the user gets three
 * choices. Choice 1 opens the download link and choice 2 stores false for the check property. All
 * failures are only logged.
 */
package br.com.obvavio.web.pagina;

import br.com.obvavio.Util;
import br.com.obvavio.data.QuestionatorFileManager;

import com.gargoylesoftware.htmlunit.FailingHttpStatusCodeException;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.net.MalformedURLException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utilizada apenas para obter a versão do programa
 */
public class PaginaVersao extends PaginaBase {

	/**
	 * Compared as an exact string with the page text, so any difference in wording counts as a new
	 * version.
	 */
	public static final String VERSAO_ATUAL = "0.5.1 Beta";

	private Logger logger = LogManager.getLogger(PaginaVersao.class.getName());

	private String urlPesquisa = System.getProperty("questionator.urlVersao", "http://versao.example/versao.html");

	private HtmlPage paginaPesquisa;

	public PaginaVersao() {
		consideraProxy();
		buscaVersao();
	}

	private void buscaVersao() {
		try {

			// Script errors on the version page do not throw, and the cache is cleared so a stale
			// copy is not reused.
			webClient.getOptions().setThrowExceptionOnScriptError(false);

			webClient.getCache().clear();

			paginaPesquisa = webClient.getPage(urlPesquisa);
			String versaoPagina = paginaPesquisa.getElementById("versaoatual")
					.asText().trim();
			String url = paginaPesquisa.getElementById("url").asText().trim();
						
			// Unboxed in the if below, so a null value would throw and end up in the generic
			// catch.
			Boolean verificarVersao = fileManager.isVerificarVersao();
			
			if (verificarVersao) {
				
				if (!versaoPagina.equals(VERSAO_ATUAL)) {
					String[] options = {"Ok! Depois vejo isso!","Ir para a página de download!", "Não verifique atualizações!" };
					String mensagem = "A versão " + versaoPagina + " do Questionator está disponível. \n" 
							+"Sua verão é: " + VERSAO_ATUAL + ".\n"
							+"Aproveite a visita ao site e dê uma ajuda! Faça uma doação ou visite nossos patrocinadores!";
					int option = Util.exibeOpcoes("Nova versão disponível.", mensagem, options);					
					// Choice 0 only closes the dialog, so the check runs again on the next start.
					if(option==1){
						Util.abrelink(url);
					}
					if(option==2){
						fileManager.gravaPropriedade(false, QuestionatorFileManager.PREFIX_IS_VERIFICA_VERSAO);						
					}			
					
				}
			}

		} catch (FailingHttpStatusCodeException e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		} catch (MalformedURLException e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		}
	}

	public static void main(String[] args) {
		new PaginaVersao();
	}

}
