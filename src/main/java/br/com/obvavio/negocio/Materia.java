/*
 * Business logic for a subject record (matéria): each public operation creates a MateriaDAO, runs
 * one or more queries on the connection from getConnection(), then closes that connection in a
 * finally block. SQLExceptions are logged, and most are also shown to the user through exibeErro.
 * Write operations therefore return normally on failure, and queries return null. The object is
 * both the data holder passed to the DAO and the entry point for operations. Question counts come
 * back from the DAO as separate Materia lists and are merged here by id.
 */
package br.com.obvavio.negocio;

import br.com.obvavio.Util;
import br.com.obvavio.data.dao.MateriaDAO;
import br.com.obvavio.data.dao.QuestaoDAO;
import br.com.obvavio.data.vo.StatsVO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Materia extends BaseBO {

	/**
	 * Each instance gets its own logger field rather than a shared static one.
	 */
	private Logger logger = LogManager.getLogger(Materia.class.getName());

	private Long id;

	private Long idDeckAnki;
	
	private String nome;
	
	private Boolean ativada;

	private Boolean ativadaQuestoes;
	
	/**
	 * Total question count, filled only by consultarTodasComContagemQuestao; null elsewhere, which
	 * the getters report as 0.
	 */
	private Integer numeroQuestoes;
	
	private Integer numeroQuestoesEsquecidas;
	
	/**
	 * Insere uma matéria.
	 */
	public void inserir() {
		MateriaDAO mdao = new MateriaDAO();
		try {
			// The DAO reads the fields of this object, so id, nome and the other values must be
			// set before calling.
			mdao.inserirMateria(this, getConnection());
		} catch (SQLException e) {
			exibeErro("Erro ao inserir matéria");
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			try {
				getConnection().close();
			} catch (SQLException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
	}

	/**
	 * Insere um DeckAnki ainda não existente; se já existir, atualiza o nome.
	 * @param deck br.com.obvavio.negocio.DeckAnki
	 */
	public void inserirDeckAnki(DeckAnki deck, StatsVO statsVO) {
		Connection c = getConnection();
		String mensagem = deck.getName() + " - ";
		try {
			MateriaDAO mdao = new MateriaDAO();
			Materia mat = mdao.consultarPorIdAnki(deck.getId(), c);
			
			if(mat == null) {
				mdao.inserirMateria(deck, c);
				mensagem += "Sucesso!";
			} else {
				mat.setNome(deck.getName());
				mdao.alterarNomeMateria(mat, c);
				mensagem += "Já existia!";
			}
			statsVO.setSucesso(true);
		} catch (SQLException e) {
			mensagem += "Erro!";
			exibeErro("Erro ao inserir matéria " + deck.getName());
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			try {
				getConnection().close();
			} catch (SQLException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		statsVO.addMensagem(mensagem);

	}
	
	public void alterar() {
		MateriaDAO mdao = new MateriaDAO();
		try {
			// Only the name is updated; other fields on this object are ignored by this call.
			mdao.alterarNomeMateria(this, getConnection());
		} catch (SQLException e) {
			exibeErro("Erro ao alterar matéria");
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			try {
				getConnection().close();
			} catch (SQLException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
	}
	
	/**
	 * Consulta todas as Matérias.
	 * @return List<Materia>
	 */
	public List<Materia> consultarTodas() {
		MateriaDAO mdao = new MateriaDAO();
		try {
			return mdao.consultarTodas(getConnection());
		} catch (SQLException e) {
			logger.error(ExceptionUtils.getStackTrace(e));
			// Callers get null, not an empty list, when the query fails, so they must check for
			// both.
			return null;
		} finally {
			try {
				getConnection().close();
			} catch (SQLException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
	}

	/**
	 * Consulta todas as Matérias pelo nome.
	 * @return List<Materia>
	 */
	public List<Materia> consultarTodasPorNomeLike(String nome) {
		MateriaDAO mdao = new MateriaDAO();
		try {
			return mdao.consultarPorNomeLike(nome, getConnection());
		} catch (SQLException e) {
			logger.error(ExceptionUtils.getStackTrace(e));
			return null;
		} finally {
			try {
				getConnection().close();
			} catch (SQLException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
	}

	/**
	 * Retorna todas as matérias com o numero de questões de cada matéria.
	 * @return List<Materia>
	 */
	public List<Materia> consultarTodasComContagemQuestao() {

		MateriaDAO mdao = new MateriaDAO();

		try {
			List<Materia> materias = mdao.consultarTodas(getConnection());

			List<Materia> contagemQuestoes = mdao.consultarTodasComContagemQuestao(getConnection());

			List<Materia> contagemEsquecida = mdao.consultarTodasComContagemQuestoesEsquecidas(getConnection());

			HashMap<Long, Integer> qtds = new HashMap<Long, Integer>();

			for(Materia mat : contagemQuestoes) {
				qtds.put(mat.getId(), mat.getNumeroQuestoes());
			}

			HashMap<Long, Integer> qtdsEsquecidas = new HashMap<Long, Integer>();

			for(Materia mat : contagemEsquecida) {
				qtdsEsquecidas.put(mat.getId(), mat.getNumeroQuestoesEsquecidas());
			}

			for(Materia mat : materias) {
				mat.setNumeroQuestoesEsquecidas(qtdsEsquecidas.get(mat.getId()));
				mat.setNumeroQuestoes(qtds.get(mat.id));
			}

			return materias;

		} catch (SQLException e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			try {
				getConnection().close();
			} catch (SQLException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		// Reached only after a SQLException, because the success path returns inside the try
		// block.
		return null;
	}

	/**
	 * Consulta matérias ativas.
	 * @return List<Materia>
	 */
	public List<Materia> getAtivas() {
		MateriaDAO mdao = new MateriaDAO();
		try {
			return mdao.getAtivas(getConnection());
		} catch (SQLException e) {
			logger.error(ExceptionUtils.getStackTrace(e));
			return null;
		} finally {
			try {
				getConnection().close();
			} catch (SQLException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
	}
	
	/**
	 * Ativa ou desativa a matéria indicada.
	 * @param ativarDesativar Se a matéria será ativada: true - ativada false - desativada
	 */
	public void ativarDesativar(Boolean ativarDesativar) {
		this.ativada = ativarDesativar;
		MateriaDAO mdao = new MateriaDAO();
		try {
			// The new state is stored on this object before the call because the DAO reads it from
			// here.
			mdao.ativarDesativar(this, getConnection());
		} catch (SQLException e) {
			exibeErro("Erro ao ativar ou desativar matéria");
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			try {
				getConnection().close();
			} catch (SQLException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
	}
	
	
	/**
	 * Ativa ou desativa a matéria indicada para retornar questões.
	 * @param ativarDesativar Se a matéria será ativada: true - ativada false - desativada
	 */
	public void ativarDesativarParaQuestoes(Boolean ativarDesativar) {
		this.ativada = ativarDesativar;
		MateriaDAO mdao = new MateriaDAO();
		try {
			mdao.ativarDesativarParaQuestoes(this, getConnection());
		} catch (SQLException e) {
			exibeErro("Erro ao ativar ou desativar matéria");
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			try {
				getConnection().close();
			} catch (SQLException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
	}
	
	
	/**
	 * Removes the materia.
	 *
	 * @param idMateria the id materia
	 * @return true, if successful
	 */
	public boolean remover(Long idMateria) {
		Connection c = getConnection();
		try {
			c.setAutoCommit(false);
			QuestaoDAO qDAO = new QuestaoDAO();
			qDAO.removerQuestoesMateria(idMateria, c);
			MateriaDAO mDAO = new MateriaDAO();
			boolean retorno = mDAO.removerMateria(idMateria, c);
			c.commit();
			return retorno;
		} catch (SQLException e) {
			Util.exibeErro("Erro ao excluir matéria.");
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			try {
				getConnection().close();
			} catch (SQLException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		
		return false;
	
	}
	
	
	/**
	 * Returns the name directly, so it is null if no name was set.
	 */
	@Override
	public String toString() {
		return this.nome;
	}

	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getAtivada() {
		return ativada;
	}

	public void setAtivada(Boolean ativada) {
		this.ativada = ativada;
	}

	public Integer getNumeroQuestoes() {
		if(numeroQuestoes == null) {
			return 0;
		}
		return numeroQuestoes;
	}

	public void setNumeroQuestoes(Integer numeroQuestoes) {
		this.numeroQuestoes = numeroQuestoes;
	}

	public Integer getNumeroQuestoesEsquecidas() {
		if(numeroQuestoesEsquecidas == null) {
			return 0;
		}
		return numeroQuestoesEsquecidas;
	}
	
	/**
	 * Integer percentage of forgotten questions, truncated. For example, 3 forgotten of 7 gives
	 * 300 / 7 = 42. It returns 0 when either count is null or the total is zero, which avoids
	 * division by zero.
	 */
	public Integer getPercentualEsquecidas() {
		if(numeroQuestoesEsquecidas == null || numeroQuestoes == null || numeroQuestoes.equals(0)) {
			return 0;
		}
		return (numeroQuestoesEsquecidas * 100)/numeroQuestoes;
	}

	public void setNumeroQuestoesEsquecidas(Integer numeroQuestoesEsquecidas) {
		this.numeroQuestoesEsquecidas = numeroQuestoesEsquecidas;
	}

	public Boolean getAtivadaQuestoes() {
		return ativadaQuestoes;
	}

	public void setAtivadaQuestoes(Boolean ativadaQuestoes) {
		this.ativadaQuestoes = ativadaQuestoes;
	}

	public Long getIdDeckAnki() {
		return idDeckAnki;
	}

	public void setIdDeckAnki(Long idDeckAnki) {
		this.idDeckAnki = idDeckAnki;
	}

}
