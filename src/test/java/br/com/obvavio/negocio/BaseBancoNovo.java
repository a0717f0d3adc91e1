package br.com.obvavio.negocio;

import br.com.obvavio.data.DataSourceManager;
import br.com.obvavio.data.QuestionatorFileManager;
import br.com.obvavio.data.vo.StatsVO;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.commons.io.FileUtils;
import org.junit.Before;

/**
 * Cada teste começa com a pasta de dados ($APPDATA/SnapReminder) vazia e o banco migrado.
 */
public abstract class BaseBancoNovo {

	protected QuestionatorFileManager fileManager = new QuestionatorFileManager();

	protected File pastaAnki = new File("target/anki");

	@Before
	public void criaBancoNovo() throws Exception {
		// The database is shut down, the data folder is deleted and the migration runs again.
		// Every test therefore starts from an empty, freshly migrated database.
		new DataSourceManager().getConnection().createStatement().execute("SHUTDOWN");
		FileUtils.deleteDirectory(new File(fileManager.getDiretorioAppData()));
		new MigracaoDB().migrar();
	}

	/** Cria a coleção do Anki de stubs/anki em target/anki e a escolhe como pasta do Anki. */
	protected void criaColecaoAnki() throws Exception {
		FileUtils.deleteDirectory(pastaAnki);
		FileUtils.copyDirectory(new File("stubs/anki/collection.media"), new File(pastaAnki, "collection.media"));
		String script = FileUtils.readFileToString(new File("stubs/anki/collection.sql"), "UTF-8");
		// Statements are split on a semicolon followed by a newline, so each statement must end
		// its own line. A semicolon inside a line stays part of its statement. Each statement
		// opens its own SQLite connection.
		for (String sql : script.split(";\n")) {
			executaNoAnki(sql);
		}
		// Records target/anki as the Anki folder, so the code under test reads this copy.
		fileManager.gravaPastaMidiaAnki(pastaAnki.getAbsolutePath());
	}

	protected void executaNoAnki(String sql) throws SQLException {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(pastaAnki, "collection.anki2"))) {
			c.createStatement().executeUpdate(sql);
		}
	}

	/** Importa os decks da coleção como matérias e devolve a matéria do nome dado. */
	protected Materia importaMaterias(String nome) {
		Materia materia = new Materia();
		for (DeckAnki deck : new DeckAnki().consultarDecksAnki()) {
			// Each deck becomes a matéria. The stats of this import are discarded.
			materia.inserirDeckAnki(deck, new StatsVO());
		}
		return buscaMateria(nome);
	}

	/**
	 * Returns the first matéria with exactly this name, or null.
	 */
	protected Materia buscaMateria(String nome) {
		for (Materia materia : new Materia().consultarTodasComContagemQuestao()) {
			if (materia.getNome().equals(nome)) {
				return materia;
			}
		}
		return null;
	}
}
