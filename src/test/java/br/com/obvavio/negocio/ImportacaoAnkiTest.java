/*
 * Tests importing an Anki collection. Decks become subjects, and a later import renames a subject
 * instead of duplicating it. Cancelling the folder chooser keeps the saved folder, closing a
 * delete confirmation keeps the subject, cards become questions with their images copied,
 * re-imports update and delete questions, and a plain-text export is read into questions. Each
 * test starts from BaseBancoNovo's fresh database, and most build the collection first.
 */
package br.com.obvavio.negocio;

import br.com.obvavio.Dialogos;
import br.com.obvavio.data.LeitorArquivosAnki;
import br.com.obvavio.data.vo.StatsVO;
import br.com.obvavio.tela.TelaConfigMateriasAnki;
import br.com.obvavio.tela.TelaLogExecucao;

import java.awt.Component;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.io.FileUtils;
import org.junit.Assert;
import org.junit.Test;

public class ImportacaoAnkiTest extends BaseBancoNovo {

	/**
	 * Returns the names in the order consultarTodas gives them; the equality checks below expect
	 * them sorted by name.
	 */
	private List<String> nomesMaterias() {
		List<String> nomes = new ArrayList<String>();
		for (Materia materia : new Materia().consultarTodas()) {
			nomes.add(materia.getNome());
		}
		return nomes;
	}

	@Test
	public void importaDecksComoMateriasESegundaImportacaoSoRenomeia() throws Exception {
		criaColecaoAnki();
		StatsVO stats = new StatsVO();
		Materia materia = new Materia();
		for (DeckAnki deck : new DeckAnki().consultarDecksAnki()) {
			materia.inserirDeckAnki(deck, stats);
		}
		// There is one message line per deck, and the collection has three decks: Default, Direito
		// Constitucional and Português.
		Assert.assertTrue(stats.isSucesso());
		Assert.assertEquals(3, stats.getMensagem().split("\n").length);
		Assert.assertEquals(Arrays.asList("Default", "Direito Constitucional", "Português"), nomesMaterias());

		// Renames the deck inside the col table's decks value, then imports again. The subject's
		// name must be replaced, not joined by a fourth subject.
		executaNoAnki("update col set decks = replace(decks, 'Direito Constitucional', 'Constitucional')");
		importaMaterias("Constitucional");
		Assert.assertEquals(Arrays.asList("Constitucional", "Default", "Português"), nomesMaterias());
	}

	@Test
	public void cancelarAEscolhaDaPastaMantemAPastaDoAnki() throws Exception {
		criaColecaoAnki();
		// The click runs on another thread because the button opens a modal file chooser that
		// blocks until it is closed.
		FutureTask<Void> escolha = new FutureTask<Void>(Dialogos.botao(new TelaConfigMateriasAnki(), "Selecionar Pasta")::doClick, null);
		new Thread(escolha).start();
		JDialog dialogo = Dialogos.espera(UIManager.getString("FileChooser.openDialogTitleText"));
		JFileChooser seletor = (JFileChooser) dialogo.getContentPane().getComponent(0);
		// Selecting a different folder before cancelling checks that a pending selection is
		// dropped when the chooser is cancelled.
		SwingUtilities.invokeAndWait(() -> {
			seletor.setSelectedFile(new File("target").getAbsoluteFile());
			seletor.cancelSelection();
		});
		escolha.get(10, TimeUnit.SECONDS);
		// The folder saved by criaColecaoAnki must remain unchanged.
		Assert.assertEquals(pastaAnki.getAbsolutePath(), fileManager.getPastaArquivoAnki());
	}

	@Test
	public void fecharAConfirmacaoNaoExcluiAMateria() throws Exception {
		criaColecaoAnki();
		new MigracaoAutomaticaAnki().importarQuestoesMateria(new StatsVO(), importaMaterias("Direito Constitucional"));
		TelaLogExecucao tela = new TelaLogExecucao();
		// Finds the table inside a scroll pane and selects the row whose column 1 holds the
		// subject name.
		for (Component componente : tela.getComponents()) {
			if (componente instanceof JScrollPane && ((JScrollPane) componente).getViewport().getView() instanceof JTable) {
				JTable tabela = (JTable) ((JScrollPane) componente).getViewport().getView();
				for (int linha = 0; linha < tabela.getRowCount(); linha++) {
					if ("Direito Constitucional".equals(tabela.getValueAt(linha, 1))) {
						tabela.setRowSelectionInterval(linha, linha);
					}
				}
			}
		}
		FutureTask<Void> exclusao = new FutureTask<Void>(Dialogos.botao(tela, "Excluir Item Selecionado")::doClick, null);
		new Thread(exclusao).start();
		// Closing the Warning confirmation with WINDOW_CLOSING, as its close button would, is
		// neither yes nor no, and the subject must still exist afterwards.
		JDialog confirmacao = Dialogos.espera("Warning");
		SwingUtilities.invokeAndWait(() -> confirmacao.dispatchEvent(new WindowEvent(confirmacao, WindowEvent.WINDOW_CLOSING)));
		exclusao.get(10, TimeUnit.SECONDS);
		Assert.assertNotNull("a matéria foi excluída", buscaMateria("Direito Constitucional"));
	}

	@Test
	public void migraTodosOsDecksComoMaterias() throws Exception {
		criaColecaoAnki();
		// One call runs the whole deck loop and must produce the same three subjects.
		new DeckAnki().migrarDecksAnkiParaMateriasQuestionator();
		Assert.assertEquals(Arrays.asList("Default", "Direito Constitucional", "Português"), nomesMaterias());
	}

	@Test
	public void importaQuestoesInsereAtualizaEExcluiAsQueSairamDoDeck() throws Exception {
		criaColecaoAnki();
		Materia constitucional = importaMaterias("Direito Constitucional");
		StatsVO stats = new StatsVO();
		new MigracaoAutomaticaAnki().importarQuestoesMateria(stats, constitucional);
		// Adds one message line per imported subject, holding its name and question count, here 3.
		Assert.assertEquals("Direito Constitucional - 3 questões\n", stats.getMensagem());
		Assert.assertEquals(3, buscaMateria("Direito Constitucional").getNumeroQuestoes().intValue());
		// The card image mapa.png must be copied from the collection's media folder into the
		// program's data folder.
		Assert.assertTrue("imagem do card copiada", new File(fileManager.getDiretorioAppData(), "mapa.png").isFile());

		// Changes the fields of note 1600000000002 (separated by char 31) and removes the cards of
		// note 1600000000003, then imports again. The changed question is updated and the question
		// without cards is deleted, leaving two.
		executaNoAnki("update notes set flds = 'Qual é a capital do Brasil?' || char(31) || 'Brasília.' where id = 1600000000002");
		executaNoAnki("delete from cards where nid = 1600000000003");
		new MigracaoAutomaticaAnki().importarQuestoesMateria(new StatsVO(), constitucional);

		List<String> perguntas = new ArrayList<String>();
		for (Questao questao : new Questao().getQuestoesAtivasPorMateria(constitucional.getId(), 100)) {
			perguntas.add(questao.getPergunta());
		}
		Assert.assertEquals(Arrays.asList("Quais são os Poderes da União?", "Qual é a capital do Brasil?"), perguntas);
	}

	@Test
	public void copiaTodasAsImagensDoCard() throws Exception {
		criaColecaoAnki();
		// A card that references two images must have both copied, not only the first.
		FileUtils.copyFile(new File(pastaAnki, "collection.media/mapa.png"), new File(pastaAnki, "collection.media/mapa2.png"));
		executaNoAnki("update notes set flds = 'Dois mapas: <img src=\"mapa.png\"> <img src=\"mapa2.png\">' || char(31) || 'Norte.' where id = 1600000000002");
		new MigracaoAutomaticaAnki().importarQuestoesMateria(new StatsVO(), importaMaterias("Direito Constitucional"));
		Assert.assertTrue("segunda imagem do card copiada", new File(fileManager.getDiretorioAppData(), "mapa2.png").isFile());
	}

	@Test
	public void leExportacaoEmTextoPuroDoAnki() throws Exception {
		File arquivo = new File("target/exportacao-anki.txt");
		// Writes two lines of tab-separated question and answer. Each line becomes one question
		// tied to the given subject id, here 7.
		FileUtils.writeStringToFile(arquivo, "Pergunta 1\tResposta 1\nPergunta 2\tResposta 2\n", "UTF-8");
		LeitorArquivosAnki leitor = new LeitorArquivosAnki();
		Materia materia = new Materia();
		materia.setId(7L);

		List<Questao> questoes = leitor.criaQuestoesArquivoAnkiTextoPuroSemTags(leitor.lerArquivoAnki(arquivo.getPath()), materia);

		Assert.assertEquals(2, questoes.size());
		Assert.assertEquals("Pergunta 2", questoes.get(1).getPergunta());
		Assert.assertEquals("Resposta 2", questoes.get(1).getResposta());
		Assert.assertEquals(Long.valueOf(7L), questoes.get(1).getIdMateria());
	}

	/**
	 * Reading a missing file must throw a RuntimeException instead of returning empty content.
	 */
	@Test(expected = RuntimeException.class)
	public void exportacaoQueNaoSeLeNaoViraArquivoVazio() {
		new LeitorArquivosAnki().lerArquivoAnki("target/nao-existe.txt");
	}
}
