package br.com.obvavio.web.pagina;

import br.com.obvavio.data.QuestionatorFileManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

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
		Thread verificacao = new Thread(PaginaVersao::new);
		verificacao.start();

		AbstractButton naoVerificar = null;
		for (int tentativa = 0; naoVerificar == null && tentativa < 300; tentativa++) {
			Thread.sleep(100);
			for (Window janela : Window.getWindows()) {
				if (janela instanceof JDialog && janela.isShowing() && "Nova versão disponível.".equals(((JDialog) janela).getTitle())) {
					naoVerificar = botao(janela, "Não verifique atualizações!");
				}
			}
		}
		Assert.assertNotNull("o diálogo de nova versão não apareceu", naoVerificar);
		final AbstractButton botao = naoVerificar;
		SwingUtilities.invokeAndWait(botao::doClick);
		verificacao.join(10000);
		Assert.assertFalse(fileManager.isVerificarVersao());

		new PaginaVersao();
		Assert.assertFalse("verificação desligada não abre diálogo", botao.isShowing());
	}

	private static AbstractButton botao(Container container, String texto) {
		for (Component componente : container.getComponents()) {
			if (componente instanceof AbstractButton && texto.equals(((AbstractButton) componente).getText())) {
				return (AbstractButton) componente;
			}
			if (componente instanceof Container) {
				AbstractButton achado = botao((Container) componente, texto);
				if (achado != null) {
					return achado;
				}
			}
		}
		return null;
	}
}
