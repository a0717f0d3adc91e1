package br.com.obvavio.data.dao;

import br.com.obvavio.web.pagina.PaginaAprovaConcursos;

import com.gargoylesoftware.htmlunit.FailingHttpStatusCodeException;

import java.io.IOException;
import java.net.MalformedURLException;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class PaginaAprovaConcursosTeste {

	private PaginaAprovaConcursos pagina;
	private String urlBaseQuestoes = "http://www.aprovaconcursos.com.br/questoes-de-concurso/questoes/";
	
	@Before
	public void setup() throws FailingHttpStatusCodeException, MalformedURLException, IOException {
		pagina = new PaginaAprovaConcursos();
		pagina.fazerLogin();
	}
	
	@Test
	public void testaLogin() throws FailingHttpStatusCodeException, MalformedURLException, IOException {
		Assert.assertTrue("Erro ao efetuar login no AprovaConcursos", pagina.isLoggedIn());
	}
	
}
