/*
 * Manages the BAC_BANCA_CONCURSO table over a caller-supplied JDBC Connection: it creates the
 * table, inserts rows and reads either all rows or one by id. Both reads map each row to a Banca
 * through populaClasse. criaTabelaBanca must run on a fresh database before the other methods. Its
 * identity column lets inserirBanca omit BAC_ID.
 */
package br.com.obvavio.data.dao;

import br.com.obvavio.negocio.Banca;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BancaDAO {

	/**
	 * Rows come back sorted by BAC_NOME; with no rows the list is empty, not null.
	 */
	public List<Banca> consultarTodas(Connection c) throws SQLException{

        String sql = "select " +
                "bac_id, " +
                "bac_nome, " +
                "bac_id_qc " +
                "from BAC_BANCA_CONCURSO " +
                "order by BAC_NOME";
        PreparedStatement ps = c.prepareStatement(sql);

        ArrayList<Banca> banca = new ArrayList<Banca>();
        ResultSet rSet = ps.executeQuery();
        while (rSet.next()) {
            banca.add(populaClasse(rSet));
        }

        return banca;
    }

	/**
	 * Returns null when no row has the given id.
	 */
	public Banca consultarBancaPorID(Long id, Connection c) throws SQLException{
        String sql = "select " +
        		"bac_id, " +
        		"bac_nome, " +
        		"bac_id_qc " +
        		"from BAC_BANCA_CONCURSO " +
        		"where BAC_ID = ?";
        PreparedStatement ps = c.prepareStatement(sql);
        ps.setLong(1, id);
        ps.executeQuery();
        
        ResultSet rSet = ps.executeQuery();
        if (rSet.next()) {
            return populaClasse(rSet);
        } else {
            return null;
        }
    }

    /**
     * Runs three statements in order: create the table, add a unique index on BAC_ID, then make
     * BAC_ID an identity column so inserts without it get generated ids. Calling this when the
     * table already exists throws SQLException.
     */
    public void criaTabelaBanca(Connection c) throws SQLException{

        String ddl = "create table BAC_BANCA_CONCURSO ( " +
                "BAC_ID integer primary key, " +
                " BAC_NOME varchar(100) not null, " +
                " BAC_ID_QC integer not null " +
                ") ";
        
        List<String> ddls = new ArrayList<String>();
        
        ddls.add(ddl);
        ddls.add("   CREATE UNIQUE INDEX PK_BAC_ID ON BAC_BANCA_CONCURSO(BAC_ID); ");
        ddls.add("   ALTER TABLE BAC_BANCA_CONCURSO ALTER COLUMN BAC_ID IDENTITY ");
        
        for(String s : ddls){
        	 PreparedStatement ps = c.prepareStatement(s);
             ps.executeUpdate();
        }
       
        
    }

    /**
     * The Banca's own id is not written; BAC_ID comes from the identity column.
     */
    public void inserirBanca(Banca banca, Connection c) throws SQLException {
        String sql = "insert into BAC_BANCA_CONCURSO(BAC_NOME,BAC_ID_QC) values (?,?)";
        PreparedStatement ps = c.prepareStatement(sql);
        ps.setString(1, banca.getNome());
        ps.setInt(2, banca.getIdQC());
        ps.executeUpdate();
    }

    /**
     * Reads columns by label, so any query passed here must select BAC_ID, BAC_NOME and BAC_ID_QC.
     */
    public Banca populaClasse(ResultSet rSet) throws SQLException {
        Banca m = new Banca();
        m.setId(rSet.getLong("BAC_ID"));
        m.setNome(rSet.getString("BAC_NOME"));
        m.setIdQC(rSet.getInt("BAC_ID_QC"));
        return m;
    }
}
