/*
 * Counts answered questions per day, split by right or wrong and by local or contest origin, and
 * reads sums of those counts. The public update methods fix the local/contest type and delegate to
 * atualizaEstatisticaQuestao. That method either increments today's stored row for the pair of
 * types or, when none exists, fills this object with a count of one and inserts it. Each consult
 * method asks EstatisticaDAO for one sum, shows and logs any SQLException, and returns 0 in that
 * case. Every method gets its connection from getConnection and closes one in a finally block.
 */
package br.com.obvavio.negocio;

import br.com.obvavio.data.dao.EstatisticaDAO;

import java.sql.SQLException;
import java.util.Date;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Estatistica extends BaseBO {
	private Logger logger = LogManager.getLogger(Estatistica.class.getName());

	// Tipo Local ou Concurso
	public final static Integer TIPO_LOCAL = 1;
	/**
	 * These values go into tipoLocalConcurso and are also set by setLocal and setConcurso.
	 */
	public final static Integer TIPO_CONCURSO = 0;
	// Tipo Certo ou Errado
	public final static Integer TIPO_CERTO = 2;
	/**
	 * These values go into tipoCertoErrado, kept distinct from the 0/1 pair above.
	 */
	public final static Integer TIPO_ERRADO = 3;

	private Long id;
	private Integer tipoCertoErrado;
	private Integer tipoLocalConcurso;
	/**
	 * Number of answers for one day and pair of types; addQuantidade unboxes it, so it must be
	 * non-null before that call.
	 */
	private Long quantidade;
	private Date dia;
	private Date mes;

	public void atualizaEstatisticaQuestaoConcurso(Integer tipoCertoErrado) {
		atualizaEstatisticaQuestao(tipoCertoErrado, TIPO_CONCURSO);
	}

	public void atualizaEstatisticaQuestaoLocal(Integer tipoCertoErrado) {
		atualizaEstatisticaQuestao(tipoCertoErrado, TIPO_LOCAL);
	}

	private void atualizaEstatisticaQuestao(Integer tipoCertoErrado, Integer tipoLocalConcurso) {
		Estatistica est;
		EstatisticaDAO edao = new EstatisticaDAO();

		try {
			// Finds today's row for the same pair of types; null means none has been stored yet
			// today.
			est = edao.consultaEstatisticaHoje(tipoLocalConcurso, tipoCertoErrado, getConnection());
			if (est != null) {
				// The loaded row is incremented and written back, leaving this object's fields
				// untouched.
				est.addQuantidade();
				edao.atualizaQuantidadeEstatistica(est, getConnection());
			} else {
				// Otherwise this object itself is filled and inserted. For example, the day's
				// first wrong contest answer becomes quantidade 1, tipoCertoErrado 3,
				// tipoLocalConcurso 0 and dia set to now.
				this.setQuantidade(1L);
				this.setTipoCertoErrado(tipoCertoErrado);
				setDiaHoje();
				this.setTipoLocalConcurso(tipoLocalConcurso);
				edao.inserirEstatistica(this, getConnection());
			}
		} catch (SQLException e) {
			exibeErro("Erro ao inserir estatística");
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			try {
				// Runs after either branch and after a failure; an error while closing is only
				// logged.
				getConnection().close();
			} catch (SQLException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
	}

	public Long consultSomaTotalQuestoesRespondidasSempre() {
		EstatisticaDAO edao = new EstatisticaDAO();
		// Starting at 0 makes a failed query return 0 rather than null.
		Long somaTotal = 0L;

		try {
			somaTotal = edao.consultaSomaTotalSempre(getConnection());
		} catch (SQLException e) {
			exibeErro("Erro ao consultar soma total de questões respondidas sempre");
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			try {
				getConnection().close();
			} catch (SQLException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		return somaTotal;
	}
	
	/**
	 * This overload is restricted to one TIPO_CERTO or TIPO_ERRADO value; the remaining sum
	 * methods follow the same try, show error, close pattern.
	 */
	public Long consultSomaTotalQuestoesRespondidasSempre(Integer tipoCertoErrado) {
		EstatisticaDAO edao = new EstatisticaDAO();
		Long somaTotal = 0L;

		try {
			somaTotal = edao.consultaSomaTotalSempre(tipoCertoErrado, getConnection());
		} catch (SQLException e) {
			exibeErro("Erro ao consultar soma total de questões respondidas sempre certo ou errado");
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			try {
				getConnection().close();
			} catch (SQLException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		return somaTotal;
	}

	public Long consultSomaTotalQuestoesRespondidasHoje() {
		EstatisticaDAO edao = new EstatisticaDAO();
		Long somaTotal = 0L;

		try {
			somaTotal = edao.consultaSomaTotalHoje(getConnection());
		} catch (SQLException e) {
			exibeErro("Erro ao consultar soma total de questões respondidas hoje");
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			try {
				getConnection().close();
			} catch (SQLException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		return somaTotal;
	}
	
	public Long consultSomaTotalQuestoesRespondidasHoje(Integer tipoCertoErrado) {
		EstatisticaDAO edao = new EstatisticaDAO();
		Long somaTotal = 0L;

		try {
			somaTotal = edao.consultaSomaTotalHoje(tipoCertoErrado, getConnection());
		} catch (SQLException e) {
			exibeErro("Erro ao consultar soma total de questões respondidas hoje pelo tipo certo/errado.");
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			try {
				getConnection().close();
			} catch (SQLException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		return somaTotal;
	}

	/**
	 * Expects TIPO_LOCAL or TIPO_CONCURSO as its argument.
	 */
	public Long consultSomaTotalQuestoesLocalConcursoSempre(Integer tipoLocalConcurso) {
		EstatisticaDAO edao = new EstatisticaDAO();
		Long somaTotal = 0L;

		try {
			somaTotal = edao.consultaSomaLocalConcursoSempre(tipoLocalConcurso, getConnection());
		} catch (SQLException e) {
			exibeErro("Erro ao consultar soma de questões de concurso ou local respondidas sempre");
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			try {
				getConnection().close();
			} catch (SQLException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		return somaTotal;
	}
	
	public Long consultSomaTotalQuestoesLocalConcursoHoje(Integer tipoLocalConcurso) {
		EstatisticaDAO edao = new EstatisticaDAO();
		Long somaTotal = 0L;

		try {
			somaTotal = edao.consultaSomaLocalConcursoHoje(tipoLocalConcurso, getConnection());
		} catch (SQLException e) {
			exibeErro("Erro ao consultar soma de questões de concurso ou local respondidas hoje");
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			try {
				getConnection().close();
			} catch (SQLException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		return somaTotal;
	}
	

	/**
	 * Returns the new count; for example, 4 becomes 5.
	 */
	public long addQuantidade() {
		setQuantidade(getQuantidade() + 1L);
		return getQuantidade();
	}

	public void setCerto() {
		tipoCertoErrado = TIPO_CERTO;
	}

	public void setErrado() {
		tipoCertoErrado = TIPO_ERRADO;
	}

	public void setLocal() {
		tipoLocalConcurso = TIPO_LOCAL;
	}

	public void setConcurso() {
		tipoLocalConcurso = TIPO_CONCURSO;
	}

	/**
	 * Stores the current instant, with the time of day included.
	 */
	public void setDiaHoje() {
		dia = new java.util.Date();
	}

	// GETTERS AND SETTERS
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Long quantidade) {
		this.quantidade = quantidade;
	}

	public Date getDia() {
		return dia;
	}

	public void setDia(Date dia) {
		this.dia = dia;
	}

	public Date getMes() {
		return mes;
	}

	public void setMes(Date mes) {
		this.mes = mes;
	}

	public Integer getTipoCertoErrado() {
		return tipoCertoErrado;
	}

	public void setTipoCertoErrado(Integer tipoCertoErrado) {
		this.tipoCertoErrado = tipoCertoErrado;
	}

	public Integer getTipoLocalConcurso() {
		return tipoLocalConcurso;
	}

	public void setTipoLocalConcurso(Integer tipoLocalConcurso) {
		this.tipoLocalConcurso = tipoLocalConcurso;
	}

}
