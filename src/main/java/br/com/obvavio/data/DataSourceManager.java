/*
 * Opens the application's embedded HSQLDB file database in the app-data folder. The connection is
 * stored statically, so each new instance replaces it for every user. If the driver or connection
 * fails, the user sees an error and the process exits with status 0. getConnection reopens the
 * database when the shared connection is closed.
 */
package br.com.obvavio.data;

import br.com.obvavio.Util;

import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DataSourceManager {

	private static Connection connection;

	private FileManager fileManager = new FileManager();

	public static final String DB_REMINDER = "reminder";

	private Logger logger = LogManager.getLogger(DataSourceManager.class.getName());

	public DataSourceManager() {
		try {
			Class.forName("org.hsqldb.jdbc.JDBCDriver");
			connection = DriverManager.getConnection(getStringConexao(), "SA", "");
		} catch (Exception e) {
			Util.exibeErro(
					"Erro ao subir aplicativo!\n Algum processo deve estar usando o banco de dados.");
			logger.error("Falha ao carregar o driver JDBC do HSQLDB! O banco deve estar sendo usado por outro processo.");
			logger.error(e);
			System.exit(0);
		}
	}

	protected String getStringConexao() {
		// With APPDATA=C:\AppData\Roaming this gives
		// jdbc:hsqldb:file:C:\AppData\Roaming\SnapReminder\reminder;shutdown=true;... .
		// shutdown=true closes the database when its last connection closes. The write-delay
		// settings make each commit go to disk immediately.
		return new StringBuilder("jdbc:hsqldb:file:").append(fileManager.getDiretorioAppData())
				.append(DB_REMINDER).append(";shutdown=true;write_delay_millis=0;write_delay=false;")
				.toString();
	}

	public Connection getConnection() {
		try {
			// Reconnects only after a close. Exceptions are logged and the existing connection is
			// returned anyway.
			if (connection.isClosed()) {
				connection = DriverManager.getConnection(getStringConexao(), "SA", "");
			}
		} catch (Exception e) {
			logger.fatal(e);
		}
		return connection;
	}
}
