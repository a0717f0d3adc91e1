/*
 * Tests the QConcursos page client against a locally started site. Setup logs in and fetches the
 * next question, so each test only inspects the state setup left behind.
 */
package br.com.obvavio.data.dao;

import br.com.obvavio.negocio.UrlQC;
import br.com.obvavio.web.pagina.PaginaQConcurso;
import br.com.obvavio.web.pagina.SiteQCLocal;

import java.io.IOException;
import java.sql.SQLException;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class PaginaQConcursosTeste {

	private PaginaQConcurso pagina;
	private UrlQC urlQCPadrao;
	
	@Before
	public void setup() throws IOException {
		String endereco = SiteQCLocal.inicia();
		this.pagina = new PaginaQConcurso();
		pagina.fazerLogin();
		
		this.urlQCPadrao = new UrlQC();
		// The path goes on the address returned by SiteQCLocal.inicia, so requests reach the local
		// site.
		String url = endereco + "/questoes-de-concursos/questoes";
		this.urlQCPadrao.setUrl(url);
		
		pagina.buscaProximaQuestao(this.urlQCPadrao);
	}
	
	@Test
	public void testaLogin() {
		Assert.assertTrue("Erro ao efetuar login no QConcursos", pagina.isLogin());
	}
	
	@Test
	public void testaBuscaCampoPergunta() throws SQLException {
		Assert.assertNotNull("A pergunta está nula", pagina.getProximaQuestao().getPergunta());
	}

	@Test
	public void testaBuscaCamposResposta() throws SQLException {
		// assertNotSame compares references, and both ints are boxed. Integer caches small values,
		// so a size of 0 gives the same object as the literal 0 and fails the test.
		Assert.assertNotSame("Nenhuma Opção de resposta encontrada", 0, pagina.getProximaQuestao().getRepostas().size());
	}
	
}
