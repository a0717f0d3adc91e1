/*
 * Starts the desktop application. It first migrates the database on the main thread, then tries
 * the Windows look and feel, then schedules the GUI build on the Swing event-dispatch thread.
 * createAndShowGUI checks for system-tray support, builds or reuses the shared main window held in
 * the static tela, and attaches a tray icon whose popup menu receives that window. It then starts
 * the question notifier on its own thread, clears external images and, when the automatic Anki
 * migration property is active, runs that migration on another thread.
 */
package br.com.obvavio;

import br.com.obvavio.data.QuestionatorFileManager;
import br.com.obvavio.negocio.MigracaoAutomaticaAnki;
import br.com.obvavio.negocio.MigracaoDB;
import br.com.obvavio.notificadores.NotificadorQuestoes;
import br.com.obvavio.tela.Menu;
import br.com.obvavio.tela.TelaControle;
import br.com.obvavio.web.pagina.PaginaVersao;

import java.awt.AWTException;
import java.awt.SystemTray;
import java.awt.TrayIcon;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EntradaQuestionator {

	/**
	 * Shared main window. It is created lazily by criaTelaPrincipal, so every caller of that
	 * method ends up with the same frame.
	 */
	public static TelaControle tela;
	private static Logger logger = LogManager.getLogger(EntradaQuestionator.class.getName());

	public static void main(String[] args) {
		// Runs before any Swing work, so the schema is current before screens, the notifier or the
		// Anki migration touch the database.
		migrar();

		try {
			// If this look and feel cannot be loaded, the failure is only logged and startup
			// continues with the default look.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (UnsupportedLookAndFeelException ex) {
			logger.fatal(ex.getStackTrace());
		} catch (IllegalAccessException ex) {
			logger.fatal(ex.getStackTrace());
		} catch (InstantiationException ex) {
			logger.fatal(ex.getStackTrace());
		} catch (ClassNotFoundException ex) {
			logger.fatal(ex.getStackTrace());
		}
		
		// Turns off bold fonts in the Metal look and feel, which is what Swing falls back to when
		// the Windows one fails.
		UIManager.put("swing.boldMetal", Boolean.FALSE);

		// Schedule a job for the event-dispatching thread:
		// creating and showing this application's GUI.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
	}

	private static void createAndShowGUI() {
		// Check the SystemTray is supported
		if (!SystemTray.isSupported()) {
			logger.fatal("SystemTray is not supported");
			return;
		}
		final SystemTray tray = SystemTray.getSystemTray();

		// Must run before the Menu is built, because Menu is given the static tela, which is still
		// null on a first start.
		criaTelaPrincipal();

		final TrayIcon trayIcon = new TrayIcon(Util.createImage("/trayIconImage.png", "tray icon"));
		trayIcon.setImageAutoSize(true);

		final Menu menu = new Menu(tela);
		trayIcon.setPopupMenu(menu);

		try {
			// If adding the icon fails, the method returns here, so neither the notifier thread
			// nor the migration starts.
			tray.add(trayIcon);
		} catch (AWTException e) {
			Util.exibeErro("Não foi possível colocar o ícone do programa!");
			logger.fatal(new StringBuilder("TrayIcon não pôde ser adicionado.").append(e.getStackTrace()).toString());
			return;
		}

		Thread t = new Thread(NotificadorQuestoes.getInstance());
		t.setName("Notificador de Questão");
		t.start();
		logger.debug("Notificador de questões instanciado e rodando!");

		final QuestionatorFileManager qfm = new QuestionatorFileManager();
		qfm.excluirImagensExternas();
		new PaginaVersao();
		// The thread variable t is reused here. The migration runs concurrently with the notifier
		// that was already started.
		if (qfm.isPropriedadeAtiva(QuestionatorFileManager.PREFIX_MIGRAR_AUTOMATICO_ANKI)) {
			MigracaoAutomaticaAnki mig = new MigracaoAutomaticaAnki(null);
			t = new Thread(mig);
			t.start();
			logger.debug("Executando a migração de questões em outra thread!");
		}
	}

	private static void migrar() {
		MigracaoDB migracao = new MigracaoDB();
		migracao.migrar();
		logger.debug("Migração de banco de dados completa.");
	}

	/**
	 * The first call creates the frame and later calls reuse it, but every call reapplies the
	 * close operation, pack and the maximized state. DISPOSE_ON_CLOSE releases the window without
	 * calling System.exit.
	 */
	public static void criaTelaPrincipal() {
		if (tela == null) {
			tela = new TelaControle();
		}
		tela.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		tela.pack();
		tela.setExtendedState(JFrame.MAXIMIZED_BOTH);
	}
}
