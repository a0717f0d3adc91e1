/*
 * Abstract base for runnable notifiers, holding a shared wait interval and a file manager, and
 * giving subclasses helpers to show error and information dialogs.
 */
package br.com.obvavio.notificadores;

import br.com.obvavio.Util;
import br.com.obvavio.data.QuestionatorFileManager;

import javax.swing.JOptionPane;

public abstract class BaseNotificador implements Runnable {
	/**
	 * Starts as null until a subclass sets it.
	 */
	protected Integer nextWaitTime = null;
	protected QuestionatorFileManager fileManager = new QuestionatorFileManager();
	
	
	protected void exibeErro(String mensagem) {
		Util.exibeErro(mensagem);
	}
	
	public void exibeMensagem(String mensagem) {
		JOptionPane.showMessageDialog(null, mensagem, "Mensagem!", JOptionPane.INFORMATION_MESSAGE);
	}
	
	protected void setNextWaitTime(Integer nextWaitTime) {
		this.nextWaitTime = nextWaitTime;
	}
}
