/*
 * Base for DAO tests: it supplies a connection from DataSourceTestManager and helpers that reset
 * the schema one table at a time. Each helper drops with IF EXISTS CASCADE, so it succeeds whether
 * or not the table exists and also removes objects that depend on it. Subclasses call these before
 * recreating tables through their DAO.
 */
package br.com.obvavio.data.dao;

import br.com.obvavio.data.DataSourceManager;
import br.com.obvavio.data.DataSourceTestManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.junit.Before;

public class BaseDAOTest extends BaseDAO {

	private DataSourceManager dataSourceTestManager;
	
	@Before
	public void setup(){
		this.dataSourceTestManager = new DataSourceTestManager();
	}
	
	protected Connection getTestConnection(){
		if ( (this.dataSourceTestManager == null) ) {
			setup();
		}
		return this.dataSourceTestManager.getConnection();
	}
	
	protected void dropMateriaIfExists() throws SQLException{
		String sql = "drop table MAT_MATERIA IF EXISTS CASCADE";
		PreparedStatement ps = getTestConnection().prepareStatement(sql);
		ps.executeUpdate();
	}
	
	protected void dropQuestaoIfExists() throws SQLException{
		String sql = "drop table QUE_QUESTOES IF EXISTS CASCADE";
		PreparedStatement ps = getTestConnection().prepareStatement(sql);
		ps.executeUpdate();
	}
	
	protected void dropURLQCIfExists() throws SQLException{
		String sql = "drop table UQC_URL_QC IF EXISTS CASCADE";
		PreparedStatement ps = getTestConnection().prepareStatement(sql);
		ps.executeUpdate();
	}

	protected void dropBancafExists() throws SQLException{
		String sql = "drop table BAC_BANCA_CONCURSO IF EXISTS CASCADE";
		PreparedStatement ps = getTestConnection().prepareStatement(sql);
		ps.executeUpdate();
	}
	
	/**
	 * Drops EST_ESTATISTICA and then TPE_TIPO_ESTATISTICA; CASCADE removes dependent objects, so
	 * the order of these drops does not matter.
	 */
	protected void dropEstatisticaIfExists() throws SQLException{
		String sql = "drop table EST_ESTATISTICA IF EXISTS CASCADE";
		PreparedStatement ps = getTestConnection().prepareStatement(sql);
		ps.executeUpdate();
		
		sql = "drop table TPE_TIPO_ESTATISTICA IF EXISTS CASCADE";
		ps = getTestConnection().prepareStatement(sql);
		ps.executeUpdate();
	}
}
