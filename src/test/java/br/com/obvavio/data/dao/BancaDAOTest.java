/*
 * Exercises BancaDAO against a connection from DataSourceTestManager. Before each test, setup
 * builds a fresh Banca fixture named "SNAP" with idQC 1. One test drops the table, then recreates
 * and queries it; the other inserts the fixture and expects the table to be non-empty.
 */
package br.com.obvavio.data.dao;

import br.com.obvavio.data.DataSourceManager;
import br.com.obvavio.data.DataSourceTestManager;
import br.com.obvavio.negocio.Banca;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class BancaDAOTest {

    private DataSourceManager dataSourceManager;

    private Banca bancaTeste;

    @Before
    public void setup() {
        this.dataSourceManager = new DataSourceTestManager();
        this.bancaTeste = new Banca();
        bancaTeste.setNome("SNAP");
        bancaTeste.setIdQC(1);
    }

    @Test
    public void testaCriacaoTabelaBanca() throws SQLException {
        BancaDAO bDAO = new BancaDAO();
        // A plain drop without IF EXISTS, so this test needs the table to exist beforehand or it
        // fails here.
        dataSourceManager.getConnection().prepareStatement("drop table BAC_BANCA_CONCURSO").executeUpdate();
        bDAO.criaTabelaBanca(dataSourceManager.getConnection());
        // The result is not asserted; the test passes as long as the select runs without
        // SQLException.
        bDAO.consultarBancaPorID(0L, dataSourceManager.getConnection());
    }

    @Test
    public void testaInsercaoEConsultaTodas() throws SQLException {
        BancaDAO bDAO = new BancaDAO();
        Connection c = dataSourceManager.getConnection();
        bDAO.inserirBanca(bancaTeste, c);
        List<Banca> bancas = bDAO.consultarTodas(c);
        // Passes if any row exists, including rows left by earlier runs, since the table is not
        // cleared first.
        Assert.assertTrue("Informação não foi inserida", bancas.size() > 0);
    }

}
