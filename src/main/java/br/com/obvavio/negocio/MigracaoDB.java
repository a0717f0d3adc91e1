/*
 * Brings the database schema up to date on startup. Most steps probe the schema by running an
 * ordinary query and treat any SQLException as a missing table or column, which they then create.
 * Some steps use explicit checks instead, through isTabelaExiste or information schema lookups.
 * Tables are created first so the later column probes fail only because of a missing column.
 */
package br.com.obvavio.negocio;

import br.com.obvavio.data.dao.BancaDAO;
import br.com.obvavio.data.dao.EstatisticaDAO;
import br.com.obvavio.data.dao.InformationSchemaDAO;
import br.com.obvavio.data.dao.MateriaDAO;
import br.com.obvavio.data.dao.QuestaoDAO;
import br.com.obvavio.data.dao.UrlQCDAO;
import br.com.obvavio.data.dao.migracao.MigracaoDBDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MigracaoDB extends BaseBO {

	private MigracaoDBDAO migracaoDAO = new MigracaoDBDAO();
	private Logger logger = LogManager.getLogger(MigracaoDB.class.getName());
	
	/**
	 * The order matters: tables come before the column migrations that query them. The connection
	 * is closed before the 04-to-05 step, which obtains and closes its own connection.
	 */
	public void migrar() {
		criaTabelaMateria();
		criaTabelaQuestoes();
		criaTabelaUrlQC();
		criaTabelaBanca();
		criaTabelaEstatistica();
		migraTamanhoColunaMateriaAtivaParaQuestao();
		adiconaColunaErroQuestoes();
		migrarVersao01Para02();
		try {
			getConnection().close();
		} catch (SQLException e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		}
		migrarVersao04Para05();
	}

	public void migraTamanhoColunaMateriaAtivaParaQuestao() {
		Connection c = getConnection();
		try {

			MateriaDAO mdao = new MateriaDAO();
			// Only used as a probe; the result is discarded, and a failure is taken to mean the
			// column is missing.
			mdao.consultarTodas(c);
		} catch (SQLException e) {
			MigracaoDBDAO migDAO = new MigracaoDBDAO();
			try {
				migDAO.adicionaColunaMateriaAtivaQuestao(c);
			} catch (SQLException e1) {
				logger.error(ExceptionUtils.getStackTrace(e1));
			}
		}
	}

	public void adiconaColunaErroQuestoes() {
		Connection c = getConnection();
		try {

			QuestaoDAO qDAO = new QuestaoDAO();
			qDAO.contarQuestoesErroParaSorteio(c);
		} catch (SQLException e) {
			try {
				migracaoDAO.adicionaColunaErroQuestao(c);
			} catch (SQLException e1) {
				logger.error(ExceptionUtils.getStackTrace(e1));
			}
		}
	}

	public void criaTabelaMateria() {
		Connection c = getConnection();
		MateriaDAO mdao = new MateriaDAO();
		try {
			mdao.consultarTodas(c);

		} catch (SQLException e) {
			try {
				mdao.criaTabelaMateria(c);
			} catch (SQLException e1) {
				logger.error(ExceptionUtils.getStackTrace(e1));
			}
		}
	}

	public void criaTabelaQuestoes() {
		Connection c = getConnection();
		QuestaoDAO qdao = new QuestaoDAO();
		try {
			Materia m = new Materia();
			m.setId(1L);
			// The hash and subject id only need to let the query run; its result is discarded.
			qdao.consultarPorHashPergunta("ABC", m, c);

		} catch (SQLException e) {
			try {
				qdao.criaTabelaQuestoes(c);
			} catch (SQLException e1) {
				logger.error(ExceptionUtils.getStackTrace(e1));
			}
		}
	}

	public void criaTabelaUrlQC() {
		Connection c = getConnection();
		UrlQCDAO udao = new UrlQCDAO();
		try {
			udao.consultarPorId(1L, c);

		} catch (SQLException e) {
			try {
				udao.criaTabelaUrlQC(c);
			} catch (SQLException e1) {
				logger.error(ExceptionUtils.getStackTrace(e1));
			}
		}
	}

	public void criaTabelaBanca() {
		Connection c = getConnection();
		BancaDAO bdao = new BancaDAO();
		try {
			bdao.consultarBancaPorID(1L, c);
		} catch (SQLException e) {
			try {
				bdao.criaTabelaBanca(c);
			} catch (SQLException e1) {
				logger.error(ExceptionUtils.getStackTrace(e1));
			}
		}
	}

	public void criaTabelaEstatistica() {
		Connection c = getConnection();
		EstatisticaDAO edao = new EstatisticaDAO();
		try {
			// Unlike the other table steps, this one checks for the table explicitly instead of
			// relying on a failing query.
			if(!edao.isTabelaExiste(c)) {
				edao.criaTabelaEstatistica(c);
			}
		} catch (SQLException e) {
			logger.error("Erro ao criar tabela de estatística e sub tabela " + ExceptionUtils.getStackTrace(e));
		}
	}
	
	/*
	 *----------------- MIGRAÇÕES
	 */
	
	private void migrarVersao01Para02() {
		migraIdDeckAnki();
		migraIdCardAnki();
		migraColunaTagQuestaoAnki();
		migraTamanhoColunaNome();
	}
	
	private void migrarVersao04Para05() {
		MigracaoDB04To05 migracaoDB04To05 = new MigracaoDB04To05();
		migracaoDB04To05.migrar();
	}
	
	/**
	 * Verifica se a coluna do id do deck do Anki existe na tabela de matéria. Se não existir cria a coluna.
	 */
	public void migraIdDeckAnki() {
		Connection c = getConnection();
		try {

			MateriaDAO mdao = new MateriaDAO();
			mdao.consultarPorIdAnki(1L, c);
			
		} catch (SQLException e) {
			MigracaoDBDAO migDAO = new MigracaoDBDAO();
			try {
				migDAO.adicionaColunaIdDeckAnkiEmMateria(c);
			} catch (SQLException e1) {
				logger.error(ExceptionUtils.getStackTrace(e1));
			}
		}
	}
	
	/**
	 * Verifica se a coluna do id do card do Anki existe na tabela de questão. Se não existir cria a coluna.
	 */
	public void migraIdCardAnki() {
		Connection c = getConnection();
		try {
			
			QuestaoDAO qdao = new QuestaoDAO();
			qdao.consultarPorIdCardAnki(1L, c);
			
		} catch (SQLException e) {
			MigracaoDBDAO migDAO = new MigracaoDBDAO();
			try {
				migDAO.adicionaColunaIdCardAnkiEmQuestao(c);
			} catch (SQLException e1) {
				logger.error(ExceptionUtils.getStackTrace(e1));
			}
		}
	}
	
	
	/**
	 * Verifica se a coluna QUE_TAGS existe na tabela de questão. Se não existir cria a coluna.
	 */
	public void migraColunaTagQuestaoAnki() {
		Connection c = getConnection();
		try {
			InformationSchemaDAO idao = new InformationSchemaDAO();
			// Looks up the column by name in the information schema, so a failing query is not
			// mistaken for a missing column.
			if(!idao.isColuna("QUE_TAGS", c)) {
				MigracaoDBDAO mdao = new MigracaoDBDAO();
				mdao.adicionaColunaTagsQuestao(c);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			exibeErro("Erro ao migrar banco de dados - campo QUE_TAGS");
			logger.error(ExceptionUtils.getStackTrace(e));
		}
	}
	
	public void migraTamanhoColunaNome() {
		Connection c = getConnection();
		try {
			// The name column is widened only when the DAO's size check returns true, so running
			// this again does nothing once the change is made.
			if(migracaoDAO.isTamanhoColunaNomeMateria45(c)) {
				migracaoDAO.alteraTamanhoColunaNomePara150(c);
			}		
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
}
