/*
 * Recreates the materia table from scratch, then creates the automated-migration table on the same
 * test connection. The test passes if neither step throws SQLException.
 */
package br.com.obvavio.data.dao;

import br.com.obvavio.data.dao.migracao.MigracaoDBDAO;

import java.sql.SQLException;

import org.junit.Test;

public class MigracaoDAOTest extends BaseDAOTest {

	@Test
	public void testaAdicaoColunaTempoEsquecimentoTabelaQuestao() throws SQLException {
	    dropMateriaIfExists();
	    
	    MateriaDAO matDao = new MateriaDAO();
	    matDao.criaTabelaMateria(getTestConnection());
	    
	    MigracaoDBDAO migracaoDAO = new MigracaoDBDAO();
	    migracaoDAO.criaTabelaMigracaoAutomatizada(getTestConnection());
	}
}
