/*
 * Schema step that adds the forgetting-time column to the questions table. It probes with
 * isColunaTempoEsquecimentoQuestao, and any SQLException from the probe triggers adding the
 * column. Unlike most MigracaoDB steps, it closes its connection in a finally block.
 */
package br.com.obvavio.negocio;

import br.com.obvavio.data.dao.migracao.MigracaoDB04To05DAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MigracaoDB04To05 extends BaseBO {

	private Logger logger = LogManager.getLogger(MigracaoDB04To05.class.getName());
	
	public void migrar() {
		adicionaColunaTempoEsquecimentoQuestoes();
	}
	
	/**
	 * Verifica se a coluna existe. Se não existir cria a coluna.
	 */
	private void adicionaColunaTempoEsquecimentoQuestoes() {
		Connection c = getConnection();
		MigracaoDB04To05DAO dao = new MigracaoDB04To05DAO();
		try {
			// The returned value is ignored; only a thrown SQLException leads to adding the
			// column.
			dao.isColunaTempoEsquecimentoQuestao(c);
			
		}catch (SQLException e) {
			try {
				dao.adicionaColunaTempoEsquecimentoQuestao(c);
			} catch (SQLException e1) {
				logger.error(ExceptionUtils.getStackTrace(e1));
			}
		}
		finally {
			try {
				c.close();
			} catch (SQLException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
	}
	
	
}
