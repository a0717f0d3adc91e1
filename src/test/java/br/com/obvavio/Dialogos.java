package br.com.obvavio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

/**
 * Acha os diálogos modais (JOptionPane) que o programa abre, para que o teste os responda
 * em vez de esperar por eles para sempre.
 */
public final class Dialogos {

	private Dialogos() {
	}

	/** Espera até 30 segundos por um diálogo visível com o título dado; null se não apareceu. */
	public static JDialog espera(String titulo) throws InterruptedException {
		// 300 tries of 100 ms each give the 30-second limit. The sleep comes first, so even a
		// dialog that is already open is found only after 100 ms.
		for (int tentativa = 0; tentativa < 300; tentativa++) {
			Thread.sleep(100);
			for (Window janela : Window.getWindows()) {
				if (janela instanceof JDialog && janela.isShowing() && titulo.equals(((JDialog) janela).getTitle())) {
					return (JDialog) janela;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first search of the component tree for a button whose text matches exactly. Returns
	 * the first match, or null if there is none.
	 */
	public static AbstractButton botao(Container container, String texto) {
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
