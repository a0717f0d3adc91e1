/*
 * Builds a version-04 database, then checks for the tempo-esquecimento column on the questao
 * table. A SQLException from that check is treated as a missing column, and the column is then
 * added.
 */
package br.com.obvavio.data.dao;

import br.com.obvavio.data.dao.migracao.DBVersao04DAOTest;
import br.com.obvavio.data.dao.migracao.MigracaoDB04To05DAO;

import java.sql.SQLException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.junit.Test;

public class MigracaoDB04To05DAOTest extends BaseDAOTest{

	@Test
	public void testaAdicaoColunaTempoEsquecimentoQuestao() throws SQLException {
		
		criaBancoVersao04();
		
		MigracaoDB04To05DAO dao = new MigracaoDB04To05DAO();

		try {
			dao.isColunaTempoEsquecimentoQuestao(getTestConnection());
		} catch (SQLException e) {
			try {
				dao.adicionaColunaTempoEsquecimentoQuestao(getTestConnection());
			} catch (SQLException e1) {
				// A failure to add the column is only printed. The final check then decides
				// whether the test passes.
				System.out.println(ExceptionUtils.getStackTrace(e1));
			}
		}
		
		// A SQLException here escapes and fails the test.
		dao.isColunaTempoEsquecimentoQuestao(getTestConnection());
	}

	private void criaBancoVersao04() throws SQLException {
		DBVersao04DAOTest db04 = new DBVersao04DAOTest();
		db04.criaBanco04();
	}
	
}
