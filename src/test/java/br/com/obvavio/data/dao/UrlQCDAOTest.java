/*
 * A single test that inserts a UrlQC through UrlQCDAO and passes if no SQLException is thrown;
 * nothing is read back.
 */
package br.com.obvavio.data.dao;

import br.com.obvavio.negocio.UrlQC;

import java.sql.SQLException;

import org.junit.Test;

public class UrlQCDAOTest extends BaseDAOTest {

	private UrlQC criaUrlQCTeste() {
		UrlQC urlQC = new UrlQC();
		// The flag and the weight of 10 are set here, but inserirUrl writes only name and URL.
		urlQC.setAtivada(true);
		urlQC.setNome("Teste");
		urlQC.setUrl("http://ahjsdaghdskdgskdg");
		urlQC.setPeso(10);
		return urlQC;
	}

	/** TABELA URLQC & Inserção */
	@Test
	public void testaInclusaoURLQC() throws SQLException {
		UrlQC url = criaUrlQCTeste();
		UrlQCDAO dao = new UrlQCDAO();
		dao.inserirUrl(url, getTestConnection());

	}
}
