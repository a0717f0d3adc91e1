/*
 * Tests reading contest questions from the local QC site: question fields, answering with the
 * site's verdict, the statistics answers add, the eliminate buttons of the question screen, and
 * search filters by board and by comments. Each test starts the site on a fresh database. After
 * question 101 is answered, the next construirQuestao call yields 102.
 */
package br.com.obvavio.web.pagina;

import br.com.obvavio.data.QuestionatorFileManager;
import br.com.obvavio.negocio.BaseBancoNovo;
import br.com.obvavio.negocio.Estatistica;
import br.com.obvavio.negocio.QuestaoConcurso;
import br.com.obvavio.negocio.UrlQC;
import br.com.obvavio.notificadores.NotificadorQuestoes;
import br.com.obvavio.tela.TelaExibeQuestaoConcurso;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.Assert;
import org.junit.Test;

public class RespostaQConcursoTest extends BaseBancoNovo {

	@Test
	public void respondeComOVereditoDoSiteEContaNaEstatistica() throws Exception {
		UrlQC url = new UrlQC(SiteQCLocal.inicia() + "/questoes-de-concursos/questoes");
		url.setNome("Todas");
		DiretorQuestoesConcurso diretor = new DiretorQuestoesConcurso();

		// The first question is a right/wrong one: id 101, three comments, an associated text, and
		// a link ending in its id.
		QuestaoConcurso certoErrado = diretor.construirQuestao(url);
		Assert.assertEquals(Long.valueOf(101), certoErrado.getIdQuestaoConcurso());
		Assert.assertEquals("2024 - CESPE - TRT 10ª Região - Analista Judiciário - ", certoErrado.getTitulo());
		Assert.assertEquals(3, certoErrado.getQuantidadeComentarios().intValue());
		// Counts <hr/> marks. split drops trailing empty parts, so a count of 3 needs three marks
		// that each have more text after them.
		Assert.assertEquals(3, certoErrado.getComentarios().split("<hr/>").length - 1);
		Assert.assertTrue(certoErrado.getTextoAssociado().contains("Compete privativamente"));
		Assert.assertTrue(certoErrado.getLinkQuestao().endsWith("/questoes/101"));
		// responderQuestao(0) answers with the first option, which is right for this question.
		Assert.assertTrue(certoErrado.getMinhaPagina().responderQuestao(0).startsWith("Você acertou!"));

		QuestaoConcurso multiplaEscolha = diretor.construirQuestao(url);
		Assert.assertEquals(Long.valueOf(102), multiplaEscolha.getIdQuestaoConcurso());
		Assert.assertEquals(5, multiplaEscolha.getRepostas().size());
		Assert.assertTrue(multiplaEscolha.getRepostas().get(1).contains("b) "));
		// Option 0 is wrong for this question, and the message names B as the right answer.
		Assert.assertTrue(multiplaEscolha.getMinhaPagina().responderQuestao(0).startsWith("Você errou! A resposta certa é B."));

		// The two answers above count as one right and one wrong, and both count as contest
		// answers, giving 2.
		Estatistica estatistica = new Estatistica();
		Assert.assertEquals(1L, estatistica.consultSomaTotalQuestoesRespondidasHoje(Estatistica.TIPO_CERTO).longValue());
		Assert.assertEquals(1L, estatistica.consultSomaTotalQuestoesRespondidasHoje(Estatistica.TIPO_ERRADO).longValue());
		Assert.assertEquals(2L, estatistica.consultSomaTotalQuestoesLocalConcursoHoje(Estatistica.TIPO_CONCURSO).longValue());

		TelaExibeQuestaoConcurso tela = new TelaExibeQuestaoConcurso(NotificadorQuestoes.getInstance(), new JFrame());
		// Shows a multiple-choice question and then a right/wrong one. Only the two eliminate
		// buttons of the question on screen must remain, with none left over from the first.
		tela.recebeQuestaoConcurso(multiplaEscolha);
		tela.recebeQuestaoConcurso(certoErrado);
		int eliminadores = 0;
		for (Component componente : tela.getComponents()) {
			if (componente instanceof JButton && "Eliminar opção! Não é a resposta certa!".equals(((JButton) componente).getToolTipText())) {
				eliminadores++;
			}
		}
		Assert.assertEquals("só os botões de eliminar da questão exibida", 2, eliminadores);
	}

	@Test
	public void filtraPorBancaEComentadas() throws Exception {
		UrlQC url = new UrlQC(SiteQCLocal.inicia() + "/questoes-de-concursos/questoes");
		// Board 1 skips question 101 and gives 102. Board 2, restricted to commented questions,
		// gives 101.
		fileManager.gravaPropriedade("1", QuestionatorFileManager.PREFIX_BANCA_ID);
		Assert.assertEquals(Long.valueOf(102), new DiretorQuestoesConcurso().construirQuestao(url).getIdQuestaoConcurso());
		fileManager.gravaPropriedade("2", QuestionatorFileManager.PREFIX_BANCA_ID);
		fileManager.gravaIsQuestoesComentadas(true);
		Assert.assertEquals(Long.valueOf(101), new DiretorQuestoesConcurso().construirQuestao(url).getIdQuestaoConcurso());
	}
}
