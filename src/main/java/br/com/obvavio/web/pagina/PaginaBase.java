package br.com.obvavio.web.pagina;

import br.com.obvavio.data.QuestionatorFileManager;

import com.gargoylesoftware.htmlunit.WebClient;

/**
 * Base das páginas baixadas com o HtmlUnit: o cliente web e o proxy configurado na tela Proxy.
 */
public class PaginaBase {

	protected WebClient webClient = new WebClient();

	protected QuestionatorFileManager fileManager = new QuestionatorFileManager();

	/**
	 * Usa a URL de configuração do proxy quando "Usar Proxy?" estiver marcado.
	 */
	protected void consideraProxy() {
		if (fileManager.isPropriedadeAtiva(QuestionatorFileManager.PREFIX_IS_PROXY)) {
			forcaProxy();
		}
	}

	/**
	 * Usa a URL de configuração do proxy, esteja "Usar Proxy?" marcado ou não.
	 */
	protected void forcaProxy() {
		webClient.getOptions().getProxyConfig()
				.setProxyAutoConfigUrl(fileManager.getPropriedadeString(QuestionatorFileManager.PREFIX_PROXY));
	}
}
