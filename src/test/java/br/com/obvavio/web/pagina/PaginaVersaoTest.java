/*
 * Checks that the version check asks about a newer version, and that choosing not to check again
 * is saved and stops later dialogs. The local QC site serves the version page.
 */
package br.com.obvavio.web.pagina;

import br.com.obvavio.Dialogos;
import br.com.obvavio.data.QuestionatorFileManager;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

public class PaginaVersaoTest {

	private QuestionatorFileManager fileManager = new QuestionatorFileManager();

	@Test
	public void novaVersaoPerguntaENaoVerificarGuardaAEscolha() throws Exception {
		SiteQCLocal.inicia();
		fileManager.gravaPropriedade("", QuestionatorFileManager.PREFIX_IS_VERIFICA_VERSAO);
		// The constructor runs the check and opens a modal dialog, so it runs on its own thread.
		Thread verificacao = new Thread(PaginaVersao::new);
		verificacao.start();

		JDialog dialogo = Dialogos.espera("Nova versão disponível.");
		Assert.assertNotNull("o diálogo de nova versão não apareceu", dialogo);
		final AbstractButton botao = Dialogos.botao(dialogo, "Não verifique atualizações!");
		// Clicking on the event thread closes the dialog; join then waits up to 10 seconds for the
		// check to end.
		SwingUtilities.invokeAndWait(botao::doClick);
		verificacao.join(10000);
		Assert.assertFalse(fileManager.isVerificarVersao());

		// This second check runs on the test thread, and a modal dialog shown from it would block,
		// so getting past this line already means no dialog was opened.
		new PaginaVersao();
		Assert.assertFalse("verificação desligada não abre diálogo", botao.isShowing());
	}
}
