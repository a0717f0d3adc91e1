/*
 * JUnit tests that drive QuestaoDAO together with MateriaDAO against the connection from
 * getTestConnection. Two tests drop and recreate tables and then only check that a query runs
 * without throwing. The others first insert a matéria, attach questões to it, and check counts or
 * fields read back. None of the tests deletes the matérias it inserts, and the assertions use
 * lower bounds such as size > 0, which hold even when other rows are already present.
 */
package br.com.obvavio.data.dao;

import br.com.obvavio.negocio.Materia;
import br.com.obvavio.negocio.Questao;

import java.sql.SQLException;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class QuestaoDAOTest extends BaseDAOTest {
	/**** TABELA QUESTOES *********/
	@Test
	public void testaCriacaoTabelaQuestao() throws SQLException {
		QuestaoDAO questaoDAO = new QuestaoDAO();
		MateriaDAO materiaDAO = new MateriaDAO();
		// The drops remove questões before matérias and the creates build matérias before
		// questões, the order a foreign key from questões to matérias needs.
		this.dropQuestaoIfExists();
		this.dropMateriaIfExists();
		materiaDAO.criaTabelaMateria(getTestConnection());
		questaoDAO.criaTabelaQuestoes(getTestConnection());		
		// No assertion here: the test passes as long as the query runs on the freshly created
		// tables.
		questaoDAO.consultarTodas(getTestConnection());
	}

	/*** INCLUSAO DE QUESTAO ***/
	@Test
	public void testaInclusaoQuestao() throws SQLException {
		MateriaDAO mDAO = new MateriaDAO();
		Materia mat = new Materia();
		mat.setNome("Teste de Inclusao de Questao");
		mDAO.inserirMateria(mat, getTestConnection());
		// get(0) takes whichever matéria consultarTodas lists first, which need not be the one
		// just inserted; the questão only needs a valid matéria to attach to. An empty list would
		// throw IndexOutOfBoundsException.
		mat = mDAO.consultarTodas(getTestConnection()).get(0);
		Questao questao = new Questao();
		questao.setMateria(mat);
		questao.setPergunta("pergunta");
		questao.setResposta("resposta");
		QuestaoDAO qDAO = new QuestaoDAO();
		qDAO.inserirQuestao(questao, getTestConnection());
		List<Questao> questoes = qDAO.consultarTodas(getTestConnection());
		Assert.assertTrue("Erro ao inserir questão. Deve existir pelo menos uma questão", questoes.size() > 0);
	}

	
	/*** InclusaoQuestao Anki ***/
	@Test
	public void testaInclusaoQuestaoAnki() throws SQLException {
		MateriaDAO mDAO = new MateriaDAO();
		Materia mat = new Materia();
		mat.setNome("Teste de Inclusao de Questao Anki");
		mDAO.inserirMateria(mat, getTestConnection());
		mat = mDAO.consultarTodas(getTestConnection()).get(0);
		Questao questao = new Questao();
		questao.setMateria(mat);
		questao.setPergunta("pergunta");
		questao.setResposta("resposta");
		// 5l is a long literal. The lookup below searches by this same card id.
		questao.setIdCardAnki(5l);
		questao.setTags("tags");
		QuestaoDAO qDAO = new QuestaoDAO();
		qDAO.inserirQuestaoCardAnki(questao, getTestConnection());
		Questao q = qDAO.consultarPorIdCardAnki(5L, getTestConnection());
		// If the lookup returned null, this line would throw NullPointerException instead of
		// failing the assertion.
		Assert.assertTrue("Erro ao inserir questão. Deve existir pelo menos uma questão", q.getTags().equals("tags"));
	}
	
	

	/*** EXCLUSAO DE TODAS QUESTOES DE UMA MATERIA ***/
	@Test
	public void testaExclusaoQuestoesMateria() throws SQLException {
		MateriaDAO mDAO = new MateriaDAO();
		Materia mat = new Materia();
		mat.setNome("Teste de Exclusao");
		mDAO.inserirMateria(mat, getTestConnection());
		mat = mDAO.consultarTodas(getTestConnection()).get(0);
		Questao questao = new Questao();
		questao.setMateria(mat);
		questao.setPergunta("pergunta");
		questao.setResposta("resposta");
		QuestaoDAO qDAO = new QuestaoDAO();
		qDAO.inserirQuestao(questao, getTestConnection());
		Questao questao2 = new Questao();
		questao2.setMateria(mat);
		questao2.setPergunta("pergunta2");
		questao2.setResposta("resposta2");
		qDAO.inserirQuestao(questao2, getTestConnection());

		Materia materiaExtra = new Materia();
		materiaExtra.setNome("MateriaExtra");
		mDAO.inserirMateria(materiaExtra, getTestConnection());
		Questao questaoExtra = new Questao();
		questaoExtra.setMateria(mat);
		questaoExtra.setPergunta("PerguntaExtra");
		questaoExtra.setResposta("RespsotaExtra");
		qDAO.inserirQuestao(questaoExtra, getTestConnection());

		List<Questao> questoes = qDAO.consultarTodas(getTestConnection());
		Assert.assertTrue("Erro ao exlcuir questões. Devem existir pelo menos duas.", questoes.size() > 1);
		// Verifica se nao exclui nada passando um id invalido
		qDAO.removerQuestoesMateria(-1l, getTestConnection());
		
		// After the -1 call, the count for mat must still include at least the two questões
		// inserted for it above.
		Materia m = mDAO.consultarComContagemQuestao(getTestConnection(), mat.getId());
		Assert.assertTrue("Erro ao exlcuir questões. Devem existir as duas questões inseridas.",
				m.getNumeroQuestoes() >= 2);
		qDAO.removerQuestoesMateria(mat.getId(), getTestConnection());
		m = mDAO.consultarComContagemQuestao(getTestConnection(), mat.getId());
		// Once every questão of mat is removed, the test expects the count query to return null
		// rather than a matéria with zero questões.
		Assert.assertNull("Erro ao exlcuir questões. Todas as questoes dessa matéria deveriam ser excluídas e consulta retorna null.", m);
	}

	
	
	
	
	/**
	 * Recreates only QUE_QUESTOES, then checks just that a lookup by card id runs on the new
	 * table; no result is asserted.
	 */
	@Test
	public void testaExisteIdCardAnki() throws SQLException {
		QuestaoDAO qDAO = new QuestaoDAO();
		this.dropQuestaoIfExists();
		qDAO.criaTabelaQuestoes(getTestConnection());
		qDAO.consultarPorIdCardAnki(1l, getTestConnection());
	}

	/**
	 * Fails with SQLException if criaTabelaQuestoes does not create the column that
	 * consultarPorTempoEsquecimento filters on; the value 5 and the result are otherwise
	 * unchecked.
	 */
	@Test
	public void testaExisteCampoTempoEsquecimentoMarcado() throws SQLException {
		QuestaoDAO qDAO = new QuestaoDAO();
		this.dropQuestaoIfExists();
		qDAO.criaTabelaQuestoes(getTestConnection());
		qDAO.consultarPorTempoEsquecimento(5, getTestConnection());
	}

}
