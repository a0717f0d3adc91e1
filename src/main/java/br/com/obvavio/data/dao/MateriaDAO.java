/*
 * Reads and writes subjects in table MAT_MATERIA, optionally tied to an Anki deck id, and creates
 * that table. The list queries share populaClasse, which tolerates missing columns so that
 * narrower selects can reuse it. The counting queries join MAT_MATERIA with QUE_QUESTOES and store
 * the count on each subject.
 */
package br.com.obvavio.data.dao;

import br.com.obvavio.negocio.DeckAnki;
import br.com.obvavio.negocio.Materia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MateriaDAO extends BaseDAO {

	public void inserirMateria(Materia materia, Connection c) throws SQLException {
		String sql = "insert into MAT_MATERIA(MAT_NOME) values (?)";
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setString(1, materia.getNome());

		ps.execute();
	}
	
	/**
	 * Creates a subject from a deck, keeping the deck name and id. MAT_ID_DECK_ANKI is UNIQUE, so
	 * inserting the same deck twice throws SQLException.
	 */
	public void inserirMateria(DeckAnki deckAnki, Connection c) throws SQLException {
		String sql = "insert into MAT_MATERIA(MAT_NOME, MAT_ID_DECK_ANKI) values (?,?)";
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setString(1, deckAnki.getName());
		ps.setLong(2, deckAnki.getId());

		ps.execute();
	}

	public void alterarNomeMateria(Materia materia, Connection c) throws SQLException {
		String sql = "update MAT_MATERIA SET MAT_NOME=? WHERE MAT_ID =?";
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setString(1, materia.getNome());
		ps.setLong(2, materia.getId());

		ps.execute();
	}

	/**
	 * Stores the subject's getAtivada flag in MAT_IS_ATIVO, so one method serves both activation
	 * and deactivation.
	 */
	public void ativarDesativar(Materia materia, Connection c) throws SQLException {
		String sql = "update MAT_MATERIA SET MAT_IS_ATIVO=? WHERE MAT_ID =?";
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setBoolean(1, materia.getAtivada());
		ps.setLong(2, materia.getId());

		ps.execute();
	}

	public void ativarDesativarParaQuestoes(Materia materia, Connection c) throws SQLException {
		String sql = "update MAT_MATERIA SET MAT_IS_ATIVO_QUESTAO=? WHERE MAT_ID =?";
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setBoolean(1, materia.getAtivada());
		ps.setLong(2, materia.getId());

		ps.execute();
	}

	public List<Materia> consultarTodas(Connection c) throws SQLException {

		String sql = "select MAT_ID, MAT_ID_DECK_ANKI, MAT_NOME, MAT_IS_ATIVO, MAT_IS_ATIVO_QUESTAO from MAT_MATERIA order by MAT_NOME";
		PreparedStatement ps = c.prepareStatement(sql);

		ArrayList<Materia> materias = new ArrayList<Materia>();

		ResultSet rSet = ps.executeQuery();
		while (rSet.next()) {
			materias.add(populaClasse(rSet));
		}

		return materias;
	}

	/**
	 * Wraps the text in % on both sides to match substrings. A % or _ inside nome also acts as a
	 * wildcard, and a null nome becomes the text "%null%".
	 */
	public List<Materia> consultarPorNomeLike(String nome, Connection c) throws SQLException {
		String sql = "select MAT_ID, MAT_ID_DECK_ANKI, MAT_NOME, MAT_IS_ATIVO, MAT_IS_ATIVO_QUESTAO from MAT_MATERIA where MAT_NOME like ? order by MAT_NOME";
		nome = new StringBuilder("%").append(nome).append("%").toString();
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setString(1, nome);

		ArrayList<Materia> materias = new ArrayList<Materia>();

		ResultSet rSet = ps.executeQuery();
		while (rSet.next()) {
			materias.add(populaClasse(rSet));
		}

		return materias;
	}

	/**
	 * The join in the WHERE clause drops subjects that have no questions, so every returned count
	 * is at least 1.
	 */
	public List<Materia> consultarTodasComContagemQuestao(Connection c) throws SQLException {

		String sql = "select count(QUE_ID) as QUANTIDADE, MAT_ID, MAT_NOME, MAT_IS_ATIVO, MAT_IS_ATIVO_QUESTAO  from QUE_QUESTOES, MAT_MATERIA "
				+  "where MAT_ID = QUE_MAT_ID "
				+  "group by MAT_ID, MAT_NOME, MAT_IS_ATIVO order by MAT_NOME";
		
		PreparedStatement ps = c.prepareStatement(sql);

		ArrayList<Materia> materias = new ArrayList<Materia>();

		ResultSet rSet = ps.executeQuery();
		while (rSet.next()) {
			Materia mat = populaClasse(rSet);
			mat.setNumeroQuestoes(rSet.getInt("QUANTIDADE"));
			materias.add(mat);
		}

		return materias;
	}
	/**
	 * Returns null both when the id does not exist and when the subject has no questions, because
	 * of the join.
	 */
	public Materia consultarComContagemQuestao(Connection c, Long matId) throws SQLException {

		String sql = "select count(QUE_ID) as QUANTIDADE, MAT_ID, MAT_NOME, MAT_IS_ATIVO, MAT_IS_ATIVO_QUESTAO  from QUE_QUESTOES, MAT_MATERIA "
				+  "where MAT_ID = QUE_MAT_ID AND MAT_ID = ? "
				+  "group by MAT_ID, MAT_NOME, MAT_IS_ATIVO order by MAT_NOME";
		
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setLong(1, matId);

		ResultSet rSet = ps.executeQuery();
		if (rSet.next()) {
			Materia mat = populaClasse(rSet);
			mat.setNumeroQuestoes(rSet.getInt("QUANTIDADE"));
			return mat;
		}

		return null;
	}
	
	/**
	 * Finds the subject linked to a deck; the UNIQUE column allows at most one, and null means
	 * none.
	 */
	public Materia consultarPorIdAnki(Long idDeckAnki, Connection c) throws SQLException {

		String sql = "select MAT_ID, MAT_ID_DECK_ANKI, MAT_NOME, MAT_IS_ATIVO, MAT_IS_ATIVO_QUESTAO  from MAT_MATERIA "
				+  "where MAT_ID_DECK_ANKI = ?";
		
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setLong(1, idDeckAnki);

		ResultSet rSet = ps.executeQuery();
		if (rSet.next()) {
			return populaClasse(rSet);
		}

		return null;
	}

	/**
	 * Counts only questions whose QUE_DT_ESQUECIMENTO is after today, and the result goes to
	 * numeroQuestoesEsquecidas rather than numeroQuestoes. Subjects with no such questions are
	 * absent.
	 */
	public List<Materia> consultarTodasComContagemQuestoesEsquecidas(Connection c) throws SQLException {

		String sql = "select count(QUE_ID) as QUANTIDADE, MAT_ID, MAT_NOME, MAT_IS_ATIVO, MAT_IS_ATIVO_QUESTAO from QUE_QUESTOES, MAT_MATERIA "
				+ " where MAT_ID = QUE_MAT_ID  AND QUE_DT_ESQUECIMENTO > TODAY "
				+ " group by MAT_ID, MAT_NOME, MAT_IS_ATIVO order by MAT_NOME";

		PreparedStatement ps = c.prepareStatement(sql);

		ArrayList<Materia> materias = new ArrayList<Materia>();

		ResultSet rSet = ps.executeQuery();
		while (rSet.next()) {
			Materia mat = populaClasse(rSet);
			mat.setNumeroQuestoesEsquecidas(rSet.getInt("QUANTIDADE"));
			materias.add(mat);
		}

		return materias;
	}

	/**
	 * Only the id and name are selected, so populaClasse skips the flag and deck fields and they
	 * keep the values of a new Materia.
	 */
	public List<Materia> getAtivas(Connection c) throws SQLException {

		String sql = "select MAT_ID, MAT_NOME from MAT_MATERIA where MAT_IS_ATIVO = 1 order by MAT_NOME";
		PreparedStatement ps = c.prepareStatement(sql);

		ArrayList<Materia> materias = new ArrayList<Materia>();

		ResultSet rSet = ps.executeQuery();
		while (rSet.next()) {
			materias.add(populaClasse(rSet));
		}

		return materias;
	}

	/**
	 * Id and name are required and throw if absent. The three optional columns are each read in
	 * their own try, so a query that does not select one of them still maps.
	 */
	public Materia populaClasse(ResultSet rSet) throws SQLException {
		Materia m = new Materia();
		m.setId(rSet.getLong("MAT_ID"));
		m.setNome(rSet.getString("MAT_NOME"));
		try {
			m.setAtivada(rSet.getBoolean("MAT_IS_ATIVO"));
		} catch (SQLException e) {
			//ok, nem sempre é solicitado
		}
		
		try {
			m.setAtivadaQuestoes(rSet.getBoolean("MAT_IS_ATIVO_QUESTAO"));
		} catch (SQLException e) {
			//ok, nem sempre é solicitado
		}
		
		try {
			m.setIdDeckAnki(rSet.getLong("MAT_ID_DECK_ANKI"));
		} catch (SQLException e) {
			//ok, nem sempre é solicitado
		}
		
		return m;
	}

	/**
	 * Returns true whenever the delete runs, even if no row had that id; failures surface as
	 * SQLException.
	 */
	public boolean removerMateria(Long id, Connection c) throws SQLException {
		String sql = "delete from MAT_MATERIA where MAT_ID = ?";
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setLong(1, id);

		ps.execute();

		return true;
	}

	/**
	 * Both activation flags default to 1, so a new subject starts active. MAT_ID becomes an
	 * identity column after the unique index is created.
	 */
	public void criaTabelaMateria(Connection c) throws SQLException {
		String ddl = "CREATE TABLE MAT_MATERIA ( " + 
				"  MAT_ID integer PRIMARY KEY NOT NULL, " +
				"  MAT_ID_DECK_ANKI BIGINT UNIQUE, " + 
				"  MAT_NOME varchar(150) NOT NULL, "  + 
				"  MAT_IS_ATIVO integer DEFAULT 1 NOT NULL,  " + 
				"  MAT_IS_ATIVO_QUESTAO integer DEFAULT 1 NOT NULL " 
				+ ");";
		List<String> ddls = new ArrayList<String>();
		ddls.add(ddl);
		ddls.add("   CREATE UNIQUE INDEX SYS_IDX_SYS_PK_10066_10069 ON MAT_MATERIA(MAT_ID); ");
		ddls.add("   ALTER TABLE MAT_MATERIA ALTER COLUMN MAT_ID IDENTITY ");

		for (String s : ddls) {
			PreparedStatement ps = c.prepareStatement(s);
			ps.executeUpdate();
		}
	}

}
