/*
 * Checks that the proxy auto-config URL saved in the settings reaches a page's HtmlUnit client
 * only when the use-proxy flag is set, while forcaProxy applies it either way.
 */
package br.com.obvavio.web.pagina;

import br.com.obvavio.data.QuestionatorFileManager;

import org.junit.After;
import org.junit.Assert;
import org.junit.Test;

public class PaginaBaseTest {

	/**
	 * The URL is only compared as text.
	 */
	private static final String URL_PROXY = "http://127.0.0.1:9/proxy.pac";

	private QuestionatorFileManager fileManager = new QuestionatorFileManager();

	/**
	 * Turns the flag off after the test so later tests that share these settings do not get a
	 * proxy.
	 */
	@After
	public void desligaProxy() {
		fileManager.gravaPropriedade(false, QuestionatorFileManager.PREFIX_IS_PROXY);
	}

	@Test
	public void proxyDaTelaSoVaiParaOClienteQuandoMarcado() {
		fileManager.gravaPropriedade(URL_PROXY, QuestionatorFileManager.PREFIX_PROXY);
		fileManager.gravaPropriedade(false, QuestionatorFileManager.PREFIX_IS_PROXY);
		// With the flag off, a new page's client has no auto-config URL, which shows the flag is
		// checked when the page is created.
		PaginaQConcurso pagina = new PaginaQConcurso();
		Assert.assertNull(pagina.webClient.getOptions().getProxyConfig().getProxyAutoConfigUrl());
		pagina.forcaProxy();
		Assert.assertEquals(URL_PROXY, pagina.webClient.getOptions().getProxyConfig().getProxyAutoConfigUrl());

		fileManager.gravaPropriedade(true, QuestionatorFileManager.PREFIX_IS_PROXY);
		// A new page is created because the flag is read at construction time.
		pagina = new PaginaQConcurso();
		Assert.assertEquals(URL_PROXY, pagina.webClient.getOptions().getProxyConfig().getProxyAutoConfigUrl());
	}
}
