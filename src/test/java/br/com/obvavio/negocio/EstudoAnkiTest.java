/*
 * Tests studying questions over an Anki collection imported into a fresh database. It covers draws
 * limited to due questions of active subjects, the warning when a subject has nothing due, image
 * paths in card HTML, the marathon screen reload, marking errors, marathon filters and answer
 * statistics. The @Before step builds the collection, imports its decks as subjects and imports
 * the questions of two of them, so every test starts with the same counts.
 */
package br.com.obvavio.negocio;

import br.com.obvavio.Dialogos;
import br.com.obvavio.data.vo.StatsVO;
import br.com.obvavio.notificadores.NotificadorQuestoes;
import br.com.obvavio.tela.TelaBaseExibeQuestoesAnki;
import br.com.obvavio.tela.TelaExibeMaratonaAnki;
import br.com.obvavio.tela.TelaExibeQuestaoAnki;

import java.awt.Component;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class EstudoAnkiTest extends BaseBancoNovo {

	private Materia constitucional;
	private Materia portugues;
	private Questao questao = new Questao();

	@Before
	public void importaColecao() throws Exception {
		criaColecaoAnki();
		// importaMaterias imports every deck as a subject, so Português already exists and only
		// needs looking up by name.
		constitucional = importaMaterias("Direito Constitucional");
		portugues = buscaMateria("Português");
		// Turns both subjects' cards into questions. The counts below show Direito Constitucional
		// gets 3 and Português 2.
		MigracaoAutomaticaAnki migracao = new MigracaoAutomaticaAnki();
		migracao.importarQuestoesMateria(new StatsVO(), constitucional);
		migracao.importarQuestoesMateria(new StatsVO(), portugues);
	}

	@Test
	public void sorteiaSoQuestoesDevidasDeMateriasAtivas() {
		// With both subjects active, 5 questions are due: 3 from Direito Constitucional plus 2
		// from Português.
		Assert.assertEquals(5, questao.getQuantidadeSorteio().intValue());
		Set<Long> sorteadas = new HashSet<Long>();
		// Draw indices 0 to 4 must give five distinct ids, so each index maps to a different due
		// question.
		for (int indice = 0; indice < 5; indice++) {
			sorteadas.add(questao.getQuestaoSorteada(indice).getId());
		}
		Assert.assertEquals(5, sorteadas.size());

		// The draw for a subject must return a question of that subject.
		Questao sorteada = NotificadorQuestoes.getInstance().sorteiaQuestaoEstudoAnkiPorMateriaSemExibir(constitucional);
		Assert.assertEquals(constitucional.getId(), sorteada.getIdMateria());
		// Forgetting the question for 5 days takes it out of the due set, so the subject's count
		// drops from 3 to 2. Reactivating forgotten questions returns true here and brings the
		// count back to 3.
		sorteada.esquecerQuestao(5);
		Assert.assertEquals(2, questao.getQuantidadeSorteio(constitucional).intValue());
		Assert.assertTrue(questao.reativarQuestoesEsquecidas(constitucional));
		Assert.assertEquals(3, questao.getQuantidadeSorteio(constitucional).intValue());

		// Disabling Português removes its 2 questions from the overall count (5 - 2 = 3) and
		// leaves its own count at 0.
		portugues.ativarDesativarParaQuestoes(false);
		Assert.assertEquals(3, questao.getQuantidadeSorteio().intValue());
		Assert.assertEquals(0, questao.getQuantidadeSorteio(portugues).intValue());
	}

	@Test
	public void materiaSemQuestaoDevidaSoAvisa() throws Exception {
		// Default received no imported questions, so the draw for it has nothing to pick.
		Materia semQuestoes = buscaMateria("Default");
		// The draw runs on its own thread because it opens a modal error dialog, which would block
		// this test until answered.
		FutureTask<Void> sorteio = new FutureTask<Void>(() -> NotificadorQuestoes.getInstance().sorteiaQuestaoEstudoAnkiPorMateria(semQuestoes), null);
		new Thread(sorteio).start();

		JDialog erro = Dialogos.espera("Erro!");
		Assert.assertNotNull("o aviso não apareceu", erro);
		Assert.assertEquals("Nenhuma matéria ou questão cadastrada ou ativa para sorteio de questão do Anki",
				((JOptionPane) erro.getContentPane().getComponent(0)).getMessage());
		// The OK button is matched by the look-and-feel's label in the current locale. Clicking it
		// on the event thread closes the dialog and lets the draw thread end; get then waits for
		// it for up to 10 seconds.
		SwingUtilities.invokeAndWait(Dialogos.botao(erro, UIManager.getString("OptionPane.okButtonText"))::doClick);
		sorteio.get(10, TimeUnit.SECONDS);
	}

	@Test
	public void imagemDoCardApontaParaAPastaDeDados() throws Exception {
		// Picks the first Direito Constitucional question whose text contains an img tag; get
		// fails the test if there is none.
		Questao comImagem = questao.getQuestoesAtivasPorMateria(constitucional.getId(), 100).stream()
				.filter(q -> q.getPergunta().contains("<img")).findFirst().get();
		TelaExibeQuestaoAnki tela = new TelaExibeQuestaoAnki(NotificadorQuestoes.getInstance(), new JFrame());
		// ajustaHtml must turn the image src into a URL that can be opened. The bytes read through
		// that URL must equal the mapa.png file in the collection's media folder.
		String html = tela.ajustaHtml(comImagem.getPergunta());

		Matcher src = Pattern.compile("src=\"([^\"]+)\"").matcher(html);
		Assert.assertTrue(src.find());
		try (InputStream imagem = new URL(src.group(1)).openStream()) {
			Assert.assertArrayEquals(Files.readAllBytes(new File("stubs/anki/collection.media/mapa.png").toPath()), imagem.readAllBytes());
		}
		// Removing the file name leaves the folder part of the URL. Splitting HTML with two images
		// on it gives 3 parts, so 3 - 1 = 2 means both src values were rewritten to that folder.
		String pasta = src.group(1).replace("mapa.png", "");
		Assert.assertEquals(2, tela.ajustaHtml("<img src=\"a.png\"> e <img src=\"b.png\">").split(Pattern.quote(pasta)).length - 1);
	}

	@Test
	public void maratonaRecarregaAoTrocarOEstadoDasQuestoes() throws Exception {
		// Forgets the first question for DIAS0 days, so the marathon has a changed state to pick
		// up.
		Questao primeira = questao.getQuestoesAtivasPorMateria(constitucional.getId(), 100).get(0);
		primeira.esquecerQuestao(EnumQuantidadeDias.DIAS0.getDias());
		TelaExibeMaratonaAnki tela = new TelaExibeMaratonaAnki(new JFrame());
		// The subject combo and the days combo are recognised by the type of their first item.
		// Changing their selection is what must make the screen reload its question.
		for (Component componente : tela.getComponents()) {
			if (componente instanceof JComboBox && ((JComboBox<?>) componente).getItemAt(0) instanceof Materia) {
				JComboBox<?> materias = (JComboBox<?>) componente;
				for (int indice = 0; indice < materias.getItemCount(); indice++) {
					if (constitucional.getId().equals(((Materia) materias.getItemAt(indice)).getId())) {
						materias.setSelectedIndex(indice);
					}
				}
			}
		}
		for (Component componente : tela.getComponents()) {
			if (componente instanceof JComboBox && ((JComboBox<?>) componente).getItemAt(0) instanceof EnumQuantidadeDias) {
				((JComboBox<?>) componente).setSelectedItem(EnumQuantidadeDias.DIAS0);
			}
		}
		// The question on display lives in a private field named questao of
		// TelaBaseExibeQuestoesAnki and is read by reflection. Renaming that field breaks this
		// test.
		Field exibida = TelaBaseExibeQuestoesAnki.class.getDeclaredField("questao");
		exibida.setAccessible(true);
		Assert.assertEquals(primeira.getId(), ((Questao) exibida.get(tela)).getId());
	}

	@Test
	public void errouMarcaEAcertouLimpaOErro() {
		// Marking an error puts the question into the error draw set, where it is the only one, so
		// index 0 returns it. Removing the error empties that set again.
		Questao sorteada = questao.getQuestaoSorteada(1);
		sorteada.marcarErro();
		Assert.assertEquals(1, questao.getQuantidadeSorteioErro().intValue());
		Assert.assertEquals(sorteada.getId(), questao.getQuestaoErroSorteada(0).getId());
		sorteada.removerErro();
		Assert.assertEquals(0, questao.getQuantidadeSorteioErro().intValue());
	}

	@Test
	public void maratonaDevidasEsquecidasAteNDiasENuncaFeitas() {
		Long id = constitucional.getId();
		// Starts with 3 active questions. Forgetting one for DIAS5 days drops the active list to
		// 2. The list of questions forgotten up to 5 days includes it again (3), but up to 4 days
		// does not (2). Two questions remain never done, and a limit of 1 caps that list at 1.
		Assert.assertEquals(3, questao.getQuestoesAtivasPorMateria(id, 100).size());
		questao.getQuestoesAtivasPorMateria(id, 100).get(0).esquecerQuestao(EnumQuantidadeDias.DIAS5.getDias());

		Assert.assertEquals(2, questao.getQuestoesAtivasPorMateria(id, 100).size());
		Assert.assertEquals(3, questao.getQuestoesDiasEsquecimento(id, 100, 5).size());
		Assert.assertEquals(2, questao.getQuestoesDiasEsquecimento(id, 100, 4).size());
		Assert.assertEquals(2, questao.getQuestoesNuncaFeitas(id, 100).size());
		Assert.assertEquals(1, questao.getQuestoesNuncaFeitas(id, 1).size());
	}

	@Test
	public void estatisticaContaRespostasPorTipo() {
		// Records three local answers (two right, one wrong) and one contest answer, all today.
		// Totals for today and for all time are both 4, right answers across both kinds are 3,
		// wrong today is 1, local today is 3 and contest all-time is 1.
		new Estatistica().atualizaEstatisticaQuestaoLocal(Estatistica.TIPO_CERTO);
		new Estatistica().atualizaEstatisticaQuestaoLocal(Estatistica.TIPO_CERTO);
		new Estatistica().atualizaEstatisticaQuestaoLocal(Estatistica.TIPO_ERRADO);
		new Estatistica().atualizaEstatisticaQuestaoConcurso(Estatistica.TIPO_CERTO);

		Estatistica estatistica = new Estatistica();
		Assert.assertEquals(4L, estatistica.consultSomaTotalQuestoesRespondidasHoje().longValue());
		Assert.assertEquals(4L, estatistica.consultSomaTotalQuestoesRespondidasSempre().longValue());
		Assert.assertEquals(3L, estatistica.consultSomaTotalQuestoesRespondidasSempre(Estatistica.TIPO_CERTO).longValue());
		Assert.assertEquals(1L, estatistica.consultSomaTotalQuestoesRespondidasHoje(Estatistica.TIPO_ERRADO).longValue());
		Assert.assertEquals(3L, estatistica.consultSomaTotalQuestoesLocalConcursoHoje(Estatistica.TIPO_LOCAL).longValue());
		Assert.assertEquals(1L, estatistica.consultSomaTotalQuestoesLocalConcursoSempre(Estatistica.TIPO_CONCURSO).longValue());
	}
}
