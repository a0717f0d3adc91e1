/*
 * Models an Anki deck and migrates the decks read from Anki into the main database as materias.
 * consultarDecksAnki reads the decks over an Anki connection and closes it in a finally block;
 * after an SQLException it returns an empty list. The migration inserts each deck through
 * MateriaDAO inside one transaction on the main connection. Decks compare by name.
 */
package br.com.obvavio.negocio;

import br.com.obvavio.data.dao.DeckAnkiDAO;
import br.com.obvavio.data.dao.MateriaDAO;

import com.google.gson.JsonObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DeckAnki extends BaseBO implements Comparable<DeckAnki> {
	private Logger logger = LogManager.getLogger(DeckAnki.class.getName());

	private Long id;
	private String desc;
	private String name;
	private String extendRev;
	private String usn;
	private String collapsed;

	public DeckAnki() {
		super();
	}

	/**
	 * Only name and id are read, and the other fields stay null. A missing key makes get return
	 * null, so the call throws NullPointerException.
	 */
	public DeckAnki(JsonObject jsonObject) {
		this.name = jsonObject.get("name").getAsString();
		this.id = jsonObject.get("id").getAsLong();
	}

	public void migrarDecksAnkiParaMateriasQuestionator() {

		// A separate instance performs the read, so it uses its own Anki connection manager rather
		// than this object's.
		DeckAnki da = new DeckAnki();
		List<DeckAnki> decks = da.consultarDecksAnki();

		MateriaDAO materiaDAO = new MateriaDAO();

		// Transaction

		Connection c = getConnection();
		try {

			// With autocommit off, all inserts commit together. After an SQLException, rollback
			// undoes those already made, and a failed rollback is ignored.
			c.setAutoCommit(false);
			for (DeckAnki deck : decks) {
				materiaDAO.inserirMateria(deck, c);
			}
			c.commit();

		} catch (SQLException e) {
			exibeErro("Erro ao migrar decks do anki para matérias!");
			logger.error(ExceptionUtils.getStackTrace(e));
			try {
				c.rollback();
			} catch (SQLException e2) {
			}
		} finally {

			try {
				c.close();
			} catch (SQLException e) {
			}

		}

	}

	public List<DeckAnki> consultarDecksAnki() {
		DeckAnkiDAO dDAO = new DeckAnkiDAO();
		Connection c = getConnectionAnki();
		try {
			return dDAO.consultarDecks(c);
		} catch (SQLException e) {
			exibeErro("Erro ao consultar decks do anki!\n" + " Você selecionou a pasta correta?");
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			try {
				c.close();
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		// Reached only after an SQLException.
		return new ArrayList<>();
	}

	// GETTERS E SETTERS
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExtendRev() {
		return extendRev;
	}

	public void setExtendRev(String extendRev) {
		this.extendRev = extendRev;
	}

	public String getUsn() {
		return usn;
	}

	public void setUsn(String usn) {
		this.usn = usn;
	}

	public String getCollapsed() {
		return collapsed;
	}

	public void setCollapsed(String collapsed) {
		this.collapsed = collapsed;
	}

	@Override
	public int compareTo(DeckAnki deck) {
		// Uses case-sensitive String ordering of names; a null name on either side throws
		// NullPointerException.
		return this.getName().compareTo(deck.getName());
	}

}
