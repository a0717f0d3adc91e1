/*
 * Runs JUnit checks of MateriaDAO on the connection from BaseDAOTest. The checks cover creating
 * the materia table, inserting a row and reading all rows back, and looking up a materia by Anki
 * id.
 */
package br.com.obvavio.data.dao;

import br.com.obvavio.negocio.Materia;

import java.sql.SQLException;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class MateriaDAOTest extends BaseDAOTest {

  @Test
  public void testaCriacaoTabelaMateria() throws SQLException {
    MateriaDAO mDAO = new MateriaDAO();
    // Dropping the table first means creation starts from a missing table, whatever earlier tests
    // left behind.
    dropMateriaIfExists();
    mDAO.criaTabelaMateria(getTestConnection());
    // This test has no assertion, so it passes as long as the query raises no SQLException.
    mDAO.consultarTodas(getTestConnection());
  }

  @Test
  public void testaInclusaoMateria() throws SQLException {
    MateriaDAO mDAO = new MateriaDAO();
    Materia mat = new Materia();
    mat.setNome("Teste de Inclusao");
    mDAO.inserirMateria(mat, getTestConnection());
    List<Materia> materias = mDAO.consultarTodas(getTestConnection());
    // Rows that already existed also satisfy this check.
    Assert.assertTrue("Erro ao inserir matéria. Deve existir pelo menos uma matéria", materias.size() > 0);
  }

  @Test
  public void testaExisteIdDeckAnki() {
    MateriaDAO mDAO = new MateriaDAO();
    try {
      mDAO.consultarPorIdAnki(1L, getTestConnection());
    } catch (SQLException e) {
      // The checked exception is wrapped so the method needs no throws clause, and JUnit still
      // reports the test as failed.
      throw new RuntimeException(e);
    }
  }
}
