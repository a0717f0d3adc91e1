/*
 * Tests EstatisticaDAO against the base class's test connection. Each test drops the statistics
 * table and recreates it before use, so the tests do not depend on one another's data.
 */
package br.com.obvavio.data.dao;

import br.com.obvavio.negocio.Estatistica;

import java.sql.SQLException;
import java.util.List;

import junit.framework.Assert;

import org.junit.Test;

public class EstatisticaDAOTest extends BaseDAOTest {

	/**
	 * Drops the table through the base class helper and rebuilds it with criaTabelaEstatistica,
	 * which also creates and seeds the type table.
	 */
	public void dropCreateTabela() throws SQLException {
		dropEstatisticaIfExists();
		EstatisticaDAO dao = new EstatisticaDAO();

		dao.criaTabelaEstatistica(getTestConnection());
	}

	/**
	 * Builds today's right-answer, contest-type statistic with quantity 1, which the other tests
	 * insert.
	 */
	public Estatistica getEstatisticaCertoConcursoHoje() {
		Estatistica est = new Estatistica();

		est.setCerto();
		est.setConcurso();
		est.setDiaHoje();

		est.setQuantidade(1L);

		return est;
	}

	@Test
	public void testaCriacaoTabela() throws SQLException {
		dropCreateTabela();
	}

	@Test
	public void testaInsercaoTabela() throws SQLException {
		dropCreateTabela();
		EstatisticaDAO dao = new EstatisticaDAO();
		dao.inserirEstatistica(getEstatisticaCertoConcursoHoje(), getTestConnection());

		// lista.get(0) throws on an empty list, so this test also fails when the insert stored
		// nothing.
		List<Estatistica> lista = dao.consultarTodas(getTestConnection());

		Assert.assertNotNull(lista.get(0));
	}

	@Test
	public void testaTabelaCriada() throws SQLException {
		dropEstatisticaIfExists();
		EstatisticaDAO dao = new EstatisticaDAO();
		// Checks that isTabelaExiste is false right after the drop and true after creation.
		Assert.assertFalse("Tabela não deveria existir", dao.isTabelaExiste(getTestConnection()));
		dao.criaTabelaEstatistica(getTestConnection());
		Assert.assertTrue("Tabela deveria existir", dao.isTabelaExiste(getTestConnection()));
	}

	@Test
	public void testaConsultaEstatisticaHoje() throws SQLException {
		dropCreateTabela();
		EstatisticaDAO dao = new EstatisticaDAO();
		dao.inserirEstatistica(getEstatisticaCertoConcursoHoje(), getTestConnection());

		// Arguments go in the method's own order, contest type first and right/wrong type second.
		Estatistica est = dao.consultaEstatisticaHoje(Estatistica.TIPO_CONCURSO, Estatistica.TIPO_CERTO,
				getTestConnection());

		Assert.assertNotNull("Estatística não pode estar nula", est);
	}

	@Test
	public void atualizaQuantidadeEstatistica() throws SQLException {
		dropCreateTabela();
		EstatisticaDAO dao = new EstatisticaDAO();
		dao.inserirEstatistica(getEstatisticaCertoConcursoHoje(), getTestConnection());
		
		Estatistica est = dao.consultaEstatisticaHoje(Estatistica.TIPO_CONCURSO, Estatistica.TIPO_CERTO,
				getTestConnection());
		
		// The row starts at 1; one addQuantidade and the overwrite in
		// atualizaQuantidadeEstatistica are expected to leave 2 when the row is read back.
		est.addQuantidade();
		
		dao.atualizaQuantidadeEstatistica(est, getTestConnection());

		 est = dao.consultaEstatisticaHoje(Estatistica.TIPO_CONCURSO, Estatistica.TIPO_CERTO,
				getTestConnection());
		 
		Assert.assertEquals("Espera-se que tenham duas questões na quantidade", 2L, est.getQuantidade().longValue() );
		
	}

}
