/*
 * Opens a SQLite connection to the collection.anki2 file inside the Anki user folder read from the
 * settings. The connection is kept in a static field shared by all instances and reopened on
 * demand when it has been closed.
 */
package br.com.obvavio.data;

import br.com.obvavio.Util;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AnkiDataSourceManager {

	private Logger logger = LogManager.getLogger(AnkiDataSourceManager.class.getName());

	private QuestionatorFileManager rfm = new QuestionatorFileManager();

	private static Connection connection;

	/**
	 * Field initializers run in declaration order, so rfm is already set when this reads the
	 * folder.
	 */
	private String pastaAnki = rfm.getPastaArquivoAnki();

	/**
	 * If the folder is not configured, the constructor returns without connecting. The static
	 * connection keeps whatever an earlier instance set, which is null on a first use.
	 */
	public AnkiDataSourceManager() {
		if (pastaAnki == null || pastaAnki.equals("")) {
			String mensagem = "A pasta de usuário do ANKI não foi informada!";
			Util.exibeErro(mensagem);
			logger.error(mensagem);
			return;
		}
		try {
			Class.forName("org.sqlite.JDBC");
			connection = DriverManager.getConnection(getStringConexao(), "", "");
		} catch (Exception e) {
			Util.exibeErro("Erro ao localizar banco de dados do anki!");
			logger.error(e);
		}
	}

	protected String getStringConexao() {
		// For example, a folder C:\Anki\User on Windows gives
		// jdbc:sqlite:C:\Anki\User\collection.anki2.
		return new StringBuilder("jdbc:sqlite:").append(pastaAnki).append(File.separator).append("collection.anki2").toString();
	}

	public Connection getConnection() {
		try {
			// Reconnects only when the shared connection was closed. Errors are logged and the
			// current connection is still returned.
			if (connection.isClosed()) {
				connection = DriverManager.getConnection(getStringConexao(), "", "");
			}
		} catch (Exception e) {
			logger.fatal(e);
		}
		return connection;
	}
}
