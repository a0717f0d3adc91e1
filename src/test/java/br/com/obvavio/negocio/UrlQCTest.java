/*
 * UrlQCTest contains unit tests for getUrlAjustadaNovoQC. One test checks that a "?" is added
 * before the forced parameters when the URL has none. The other checks that a wrong value and an
 * empty value are both replaced with true. The assertions use only indexOf and contains, so any
 * parameters the settings append afterwards do not affect them.
 */
package br.com.obvavio.negocio;

import junit.framework.Assert;

import org.junit.Test;

public class UrlQCTest {

	
	private UrlQC criaUrlQCTeste(){
		UrlQC urlQC = new UrlQC();
		urlQC.setAtivada(true);
		urlQC.setNome("Teste");
		urlQC.setUrl("http://ahjsdaghdskdgskdg");
		urlQC.setPeso(10);
		
		return urlQC;
	}
	
	@Test
	public void testaAjusteURLsemInterrogacaoNovoQC(){		
		String url = "http://qconcursos.com/questoes-de-concursos/questoes/";
		UrlQC urlqc = criaUrlQCTeste();
		urlqc.setUrl(url);
		url = urlqc.getUrlAjustadaNovoQC();
		// For "…/questoes/" the adjusted URL starts its query with "?&nao_resolvidas=true", so the
		// "?" index is smaller than the parameter's index.
		int indiceInterrogacao = url.indexOf('?');
		int indiceNr = url.indexOf("nao_resolvidas=true");
		Assert.assertNotSame("Deve existir uma interrogação na URL",indiceInterrogacao,-1);
		Assert.assertTrue("A interrogação deve vir antes do não repetido",indiceInterrogacao < indiceNr);
	}

	@Test
	public void testaAjusteParametroComOutroValorNovoQC(){
		UrlQC urlqc = criaUrlQCTeste();
		// "nao_resolvidas=false" is rewritten by the regex, and the empty
		// "sem_anuladas_impressao=" is matched by "[^&]*" and also becomes "=true".
		urlqc.setUrl("http://qconcursos.com/questoes-de-concursos/questoes?nao_resolvidas=false&sem_anuladas_impressao=");
		String url = urlqc.getUrlAjustadaNovoQC();
		Assert.assertTrue(url, url.contains("?nao_resolvidas=true&sem_anuladas_impressao=true"));
	}
}
