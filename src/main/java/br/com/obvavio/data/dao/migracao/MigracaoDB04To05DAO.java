/*
 * Probes for and adds the nullable integer column QUE_TEMPO_ESQUECIMENTO on QUE_QUESTOES, through
 * a caller-supplied connection.
 */
package br.com.obvavio.data.dao.migracao;

import br.com.obvavio.data.dao.BaseDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/*Contem as manipulacoes para migrar o banco da versao 4 para a versao 5*/
public class MigracaoDB04To05DAO extends BaseDAO{
	
	/**
	 * Never returns false. If the column is missing, the query itself throws SQLException, so the
	 * exception rather than the return value signals absence. LIMIT 1 caps the probe at one row.
	 */
	public boolean isColunaTempoEsquecimentoQuestao(Connection c) throws SQLException {
		List<String> ddls = new ArrayList<String>();

		ddls.add("SELECT 1 FROM QUE_QUESTOES WHERE QUE_TEMPO_ESQUECIMENTO is not null LIMIT 1");
		
		for (String s : ddls) {
			PreparedStatement ps = c.prepareStatement(s);
			ps.executeQuery();
		}
		return true;
	}
	
	public void adicionaColunaTempoEsquecimentoQuestao(Connection c) throws SQLException {
		List<String> ddls = new ArrayList<String>();

		// Added as NULL with no default, so existing questões get no value. A second run, once the
		// column exists, throws SQLException.
		ddls.add("ALTER TABLE QUE_QUESTOES ADD COLUMN QUE_TEMPO_ESQUECIMENTO integer NULL");

		for (String s : ddls) {
			PreparedStatement ps = c.prepareStatement(s);
			ps.executeUpdate();
		}
	}
}
