/*
 * Checks whether a column with the given name appears anywhere in the INFORMATION_SCHEMA columns
 * view, for any table.
 */
package br.com.obvavio.data.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class InformationSchemaDAO extends BaseDAO {

	public boolean isColuna(String nomeColuna, Connection c) throws SQLException {

		String sql = "select column_name from INFORMATION_SCHEMA.columns where column_name = :nomeColuna ";
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setString(1, nomeColuna);

		ResultSet rs = ps.executeQuery();
		if (rs.next())
			return true;

		return false;
	}

}
