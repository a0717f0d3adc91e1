/*
 * Test data source that points the inherited connection at an in-memory HSQLDB database. It then
 * drops everything and recreates every application table, so each test starts from an empty
 * current schema.
 */
package br.com.obvavio.data;

import br.com.obvavio.data.dao.BancaDAO;
import br.com.obvavio.data.dao.EstatisticaDAO;
import br.com.obvavio.data.dao.MateriaDAO;
import br.com.obvavio.data.dao.QuestaoDAO;
import br.com.obvavio.data.dao.UrlQCDAO;

import java.sql.Connection;
import java.sql.SQLException;

public class DataSourceTestManager extends DataSourceManager {

	/** Cada teste começa com um banco novo, com as tabelas da versão atual. */
	public DataSourceTestManager() {
		try {
			// The superclass constructor already connected through the overridden
			// getStringConexao, so this is the in-memory connection.
			Connection c = getConnection();
			// The in-memory database outlives earlier test instances in the same JVM, so leftover
			// tables and data are removed first.
			c.prepareStatement("DROP SCHEMA PUBLIC CASCADE").executeUpdate();
			new MateriaDAO().criaTabelaMateria(c);
			new QuestaoDAO().criaTabelaQuestoes(c);
			new UrlQCDAO().criaTabelaUrlQC(c);
			new BancaDAO().criaTabelaBanca(c);
			new EstatisticaDAO().criaTabelaEstatistica(c);
		} catch (SQLException e) {
			// Wraps SQL failures in an unchecked exception so test setup fails immediately.
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected String getStringConexao() {
		return "jdbc:hsqldb:mem:bancoDados";
	}
}
