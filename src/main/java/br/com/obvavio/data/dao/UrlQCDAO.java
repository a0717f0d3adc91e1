/*
 * Reads and writes the UQC_URL_QC table of named URLs, each with an active flag and a weight, over
 * a Connection the caller supplies. Every method prepares one SQL statement with bound parameters
 * and runs it. The methods that read rows all map them through populaClasse. criaTabelaUrlQC
 * builds the table, so on a fresh database it must run before any other method. None of the
 * methods commits or closes the connection.
 */
package br.com.obvavio.data.dao;

import br.com.obvavio.negocio.UrlQC;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UrlQCDAO extends BaseDAO {

	public void inserirUrl(UrlQC url, Connection c) throws SQLException {
		// UQC_ID is left out so that the IDENTITY column set up in criaTabelaUrlQC supplies it.
		// UQC_IS_ATIVO and UQC_PESO take their column defaults of 1, whatever the UrlQC holds.
		String sql = "insert into UQC_URL_QC(UQC_NOME, UQC_URL) values (?,?)";
		PreparedStatement ps;
		ps = c.prepareStatement(sql);
		ps.setString(1, url.getNome());
		ps.setString(2, url.getUrl());
		ps.execute();
	}

	public List<UrlQC> getAll(Connection c) throws SQLException {
		String sql = "select UQC_ID, UQC_NOME, UQC_URL"
				+ ", UQC_IS_ATIVO, UQC_PESO from UQC_URL_QC order by UQC_NOME";
		PreparedStatement ps = c.prepareStatement(sql);

		ArrayList<UrlQC> urls = new ArrayList<UrlQC>();

		ResultSet rSet = ps.executeQuery();
		while (rSet.next()) {
			urls.add(populaClasse(rSet));
		}
		return urls;
	}

	/**
	 * Returns only rows whose integer flag is exactly 1, sorted by name. An empty table or no
	 * active row gives an empty list, not null.
	 */
	public List<UrlQC> getAtivas(Connection c) throws SQLException {
		String sql = "select  UQC_ID,  UQC_NOME, UQC_URL, "
				+ " UQC_IS_ATIVO,  UQC_PESO from UQC_URL_QC "
				+ "Where UQC_IS_ATIVO = 1 " + "order by UQC_NOME";
		PreparedStatement ps = c.prepareStatement(sql);

		ArrayList<UrlQC> urls = new ArrayList<UrlQC>();

		ResultSet rSet = ps.executeQuery();
		while (rSet.next()) {
			urls.add(populaClasse(rSet));
		}
		return urls;

	}

	/**
	 * Builds a UrlQC from the current row without moving the cursor. The two try blocks let result
	 * sets without UQC_IS_ATIVO or UQC_PESO, such as the one from consultarPorId, still map: the
	 * failed read is ignored and that setter is not called.
	 */
	public UrlQC populaClasse(ResultSet rSet) throws SQLException {
		UrlQC url = new UrlQC();
		url.setId(rSet.getLong("UQC_ID"));
		url.setNome(rSet.getString("UQC_NOME"));
		url.setUrl(rSet.getString("UQC_URL"));
		try {
			url.setAtivada(rSet.getBoolean("UQC_IS_ATIVO"));
		} catch (SQLException e) {
		}
		try {
			url.setPeso(rSet.getInt("UQC_PESO"));
		} catch (SQLException e) {
		}
		return url;
	}

	/**
	 * Overwrites name, URL and weight of the row matching url.getId() and leaves the active flag
	 * alone. An id that matches no row changes nothing and raises no error.
	 */
	public void alterarNomeURLPesl(UrlQC url, Connection c) throws SQLException {
		String sql = "update UQC_URL_QC SET "
				+ "UQC_NOME=?, UQC_URL =?, UQC_PESO=? WHERE UQC_ID =?";

		PreparedStatement ps;
		ps = c.prepareStatement(sql);
		ps.setString(1, url.getNome());
		ps.setString(2, url.getUrl());
		ps.setInt(3, url.getPeso());
		ps.setLong(4, url.getId());
		ps.execute();
	}

	public void ativarDesativar(UrlQC url, Connection c) throws SQLException {
		String sql = "update UQC_URL_QC SET "
				+ "UQC_IS_ATIVO=? WHERE UQC_ID =?";

		PreparedStatement ps;
		ps = c.prepareStatement(sql);
		ps.setBoolean(1, url.getAtivada());
		ps.setLong(2, url.getId());
		ps.execute();
	}

	/**
	 * Returns null when no row has that id. The select omits UQC_IS_ATIVO and UQC_PESO, so the
	 * result gets only id, name and URL. A null id throws NullPointerException when it is unboxed
	 * for setLong.
	 */
	public UrlQC consultarPorId(Long id, Connection c) throws SQLException {
		String sql = "select UQC_ID, UQC_NOME, UQC_URL "
				+ "from UQC_URL_QC " + "where UQC_ID = ?";
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setLong(1, id);
		UrlQC uqc = null;
		ResultSet rSet = ps.executeQuery();
		if (rSet.next()) {
			uqc = populaClasse(rSet);
		}
		return uqc;
	}

	/**
	 * Returns true whenever the delete runs, even if no row had that id. Failures show up only as
	 * SQLException.
	 */
	public boolean remover(Long id, Connection c) throws SQLException {
		String sql = "delete from UQC_URL_QC where UQC_ID = ?";
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setLong(1, id);
		ps.execute();
		return true;
	}

	/**
	 * The three statements run in list order: the table first, then the unique index and the
	 * IDENTITY change, which both need it. If UQC_URL_QC already exists, the first statement
	 * throws and the rest are skipped.
	 */
	public void criaTabelaUrlQC(Connection c) throws SQLException {
		String ddl = " CREATE TABLE UQC_URL_QC ("
				+ "   UQC_ID integer PRIMARY KEY NOT NULL,"
				+ "   UQC_NOME varchar(300) NOT NULL,"
				+ "   UQC_URL varchar(700) NOT NULL,"
				+ "   UQC_IS_ATIVO integer DEFAULT 1 NOT NULL,"
				+ "   UQC_PESO integer DEFAULT 1 NOT NULL" + "); ";

		List<String> ddls = new ArrayList<String>();
		ddls.add(ddl);
		ddls.add(" CREATE UNIQUE INDEX SYS_IDX_SYS_PK_10088_10093 ON UQC_URL_QC(UQC_ID); ");
		ddls.add("ALTER TABLE UQC_URL_QC ALTER COLUMN UQC_ID IDENTITY ");

		for (String s : ddls) {
			PreparedStatement ps = c.prepareStatement(s);
			ps.executeUpdate();
		}
	}

}
