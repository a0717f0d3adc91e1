/*
 * Checks that running the migration again on an already migrated database that holds data keeps
 * that data and leaves the expected tables and columns in place. BaseBancoNovo has already
 * migrated the empty database, so the migrar call here is the second run.
 */
package br.com.obvavio.negocio;

import br.com.obvavio.data.DataSourceManager;
import br.com.obvavio.data.dao.EstatisticaDAO;
import br.com.obvavio.data.dao.QuestaoDAO;
import br.com.obvavio.data.dao.migracao.MigracaoDB04To05DAO;

import java.sql.Connection;

import org.junit.Assert;
import org.junit.Test;

public class MigracaoDBTest extends BaseBancoNovo {

	@Test
	public void migraBancoNovoESegundaVezNaoAlteraNada() throws Exception {
		Materia materia = new Materia();
		materia.setNome("Direito Constitucional");
		materia.inserir();
		UrlQC url = new UrlQC("http://127.0.0.1/questoes");
		url.setNome("Constitucional");
		url.inserir();

		// The second run must neither drop nor duplicate the subject and search URL inserted
		// above.
		new MigracaoDB().migrar();

		Connection c = new DataSourceManager().getConnection();
		Assert.assertEquals(1, new Materia().consultarTodas().size());
		Assert.assertEquals(1, new UrlQC().getAll().size());
		Assert.assertTrue(new EstatisticaDAO().isTabelaExiste(c));
		Assert.assertTrue(new MigracaoDB04To05DAO().isColunaTempoEsquecimentoQuestao(c));
		// This query throws if the BAC_BANCA_CONCURSO table or its BAC_ID column is missing.
		c.prepareStatement("select BAC_ID from BAC_BANCA_CONCURSO").executeQuery();
		// An unknown hash gives null, and the query must run against the question table without an
		// SQL error.
		Assert.assertNull("a sonda da tabela de questões deve rodar sem erro", new QuestaoDAO().consultarPorHashPergunta("ABC", new Materia().consultarTodas().get(0), c));
	}
}
