/*
 * Records and reads quiz statistics in table EST_ESTATISTICA, whose rows count answers by a
 * right/wrong type and a contest/local type, each a foreign key into the lookup table
 * TPE_TIPO_ESTATISTICA. The lookup table must exist first, so criaTabelaEstatistica builds it
 * before its own table. Callers look up today's row with consultaEstatisticaHoje, insert one with
 * inserirEstatistica when none is found, or write back a new count with
 * atualizaQuantidadeEstatistica. The consultaSoma methods add up EST_QTD across all rows, today's
 * rows, or one type. Every method takes the caller's Connection, and populaClasse maps each
 * fetched row.
 */
package br.com.obvavio.data.dao;

import br.com.obvavio.negocio.Estatistica;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class EstatisticaDAO {

	/**
	 * Runs the statements one by one in list order: create the table, index EST_ID, make it an
	 * identity column, then add the two foreign keys. Both keys point at TPE_TIPO_ESTATISTICA, so
	 * that table is created first. A failing statement throws and stops the rest, and earlier
	 * statements are not undone here.
	 */
	public void criaTabelaEstatistica(Connection c) throws SQLException {
		criaTabelaTipoEstatistica(c);
		String ddl = 
				"CREATE TABLE EST_ESTATISTICA( " +
				"  EST_ID integer PRIMARY KEY NOT NULL, " +
				"  EST_TPE_ID_CERTO_ERRADO integer NOT NULL, " +
				"  EST_TPE_ID_LOCAL_CONCURSO integer NOT NULL, " +
				"  EST_QTD integer DEFAULT 0 NOT NULL, " +
				"   EST_DT_DIA DATE, " +
				"   EST_DT_MES DATE, " +
				"   );";
		
		List<String> ddls = new ArrayList<String>();
		ddls.add(ddl);
		ddls.add(" CREATE UNIQUE INDEX PK_EST_ID ON EST_ESTATISTICA(EST_ID); ");
		ddls.add(" ALTER TABLE EST_ESTATISTICA ALTER COLUMN EST_ID IDENTITY ");
		
		ddls.add(" ALTER TABLE EST_ESTATISTICA ADD CONSTRAINT FK_EST_TPE_CE FOREIGN KEY (EST_TPE_ID_CERTO_ERRADO) REFERENCES TPE_TIPO_ESTATISTICA(TPE_ID); ");
		ddls.add(" ALTER TABLE EST_ESTATISTICA ADD CONSTRAINT FK_EST_TPE_LOCALCONCURSO FOREIGN KEY (EST_TPE_ID_LOCAL_CONCURSO) REFERENCES TPE_TIPO_ESTATISTICA(TPE_ID); ");
		
		for (String s : ddls) {
			PreparedStatement ps = c.prepareStatement(s);
			ps.executeUpdate();
			ps.close();
		}
	}
	
	/**
	 * Detects the table by its name in the catalogue view, matched exactly as the upper-case text
	 * 'EST_ESTATISTICA'. Any matching row gives true.
	 */
	public boolean isTabelaExiste(Connection c) throws SQLException {
		
		String sql = "select * FROM INFORMATION_SCHEMA.SYSTEM_TABLES where TABLE_NAME = 'EST_ESTATISTICA' ";
		Statement s = c.createStatement();
		ResultSet rSet = s.executeQuery(sql);
		if (rSet.next()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Loads every row with no filter or ordering, building each object through populaClasse; an
	 * empty table gives an empty list.
	 */
	public List<Estatistica> consultarTodas(Connection c) throws SQLException {
		
		String sql = "select EST_ID, EST_TPE_ID_CERTO_ERRADO,  EST_TPE_ID_LOCAL_CONCURSO, EST_QTD, EST_DT_DIA, EST_DT_MES " +
				"from EST_ESTATISTICA";
		
		PreparedStatement ps = c.prepareStatement(sql);

		ArrayList<Estatistica> estatisticas = new ArrayList<Estatistica>();

		ResultSet rSet = ps.executeQuery();
		while (rSet.next()) {
			estatisticas.add(populaClasse(rSet));
		}
		
		return estatisticas;
	}
	
	/**
	 * Creates the lookup table and seeds its four types with fixed ids: 0 concurso, 1 local, 2
	 * certo, 3 errado. A row's EST_TPE_ID_CERTO_ERRADO takes 2 or 3, and its
	 * EST_TPE_ID_LOCAL_CONCURSO takes 0 or 1. Running it a second time fails on CREATE TABLE.
	 */
	public void criaTabelaTipoEstatistica(Connection c) throws SQLException {
		String ddl = "CREATE TABLE TPE_TIPO_ESTATISTICA ( " +
				"  TPE_ID integer PRIMARY KEY NOT NULL, " +
				"  TPE_DESCRICAO varchar(50) NOT NULL " +
				"  );";
		
		List<String> ddls = new ArrayList<String>();
		ddls.add(ddl);
		ddls.add("   CREATE UNIQUE INDEX PK_TPE_ID ON TPE_TIPO_ESTATISTICA(TPE_ID); ");
		ddls.add("   ALTER TABLE TPE_TIPO_ESTATISTICA ALTER COLUMN TPE_ID IDENTITY ");
		
		// The ids are given explicitly, so the foreign-key values used by EST_ESTATISTICA rows
		// stay fixed.
		ddls.add("   INSERT INTO TPE_TIPO_ESTATISTICA (TPE_ID, TPE_DESCRICAO) values (0,'concurso')");
		ddls.add("   INSERT INTO TPE_TIPO_ESTATISTICA (TPE_ID, TPE_DESCRICAO) values (1, 'local')");
		ddls.add("   INSERT INTO TPE_TIPO_ESTATISTICA (TPE_ID, TPE_DESCRICAO) values (2,'certo')");
		ddls.add("   INSERT INTO TPE_TIPO_ESTATISTICA (TPE_ID, TPE_DESCRICAO) values (3, 'errado')");
		
		for (String s : ddls) {
			PreparedStatement ps = c.prepareStatement(s);
			ps.executeUpdate();
			ps.close();
		}
		
		
	}

	/**
	 * Leaves EST_ID out of the insert, so the identity column set up in criaTabelaEstatistica
	 * assigns it. Both type ids must exist in TPE_TIPO_ESTATISTICA, or the foreign keys reject the
	 * row.
	 */
	public void inserirEstatistica(Estatistica estatistica, Connection c) throws SQLException {
		String sql = "insert into EST_ESTATISTICA(EST_TPE_ID_CERTO_ERRADO, EST_TPE_ID_LOCAL_CONCURSO, EST_QTD, EST_DT_DIA, EST_DT_MES) values (?,?,?,?,?)";
		
		PreparedStatement ps = c.prepareStatement(sql);
		
		ps.setInt(1, estatistica.getTipoCertoErrado());
		ps.setInt(2, estatistica.getTipoLocalConcurso());
		ps.setLong(3, estatistica.getQuantidade());
		
		// A date is converted to java.sql.Date through its epoch milliseconds, and a null day or
		// month is stored as SQL NULL.
		if (estatistica.getDia() != null)
			ps.setDate(4, new Date(estatistica.getDia().getTime()));
		else
			ps.setDate(4, null);
		
		if (estatistica.getMes() != null)
			ps.setDate(5, new Date(estatistica.getMes().getTime()));
		else
			ps.setDate(5, null);
		
		ps.execute();
	}

	/**
	 * The parameter order (contest/local first) differs from the placeholder order, where position
	 * 2 is the right/wrong type and position 3 is the contest/local type. Only the first matching
	 * row is returned, and null means no row exists for today.
	 */
	public Estatistica consultaEstatisticaHoje(int tipoConcursoLocal, int tipoCertoErrada, Connection c)
			throws SQLException {
		String sql = "select EST_ID, EST_TPE_ID_CERTO_ERRADO,  EST_TPE_ID_LOCAL_CONCURSO, EST_QTD, EST_DT_DIA, EST_DT_MES "
				+ "	from EST_ESTATISTICA " + "	where EST_DT_DIA = ? "
				+ " and EST_TPE_ID_CERTO_ERRADO =  ? "
				+ " and EST_TPE_ID_LOCAL_CONCURSO =  ? ";

		PreparedStatement ps = c.prepareStatement(sql);
		// Today is bound as a java.sql.Date built from the current time, which is then compared
		// with the DATE column EST_DT_DIA.
		ps.setDate(1, new Date(System.currentTimeMillis()));
		ps.setInt(2, tipoCertoErrada);
		ps.setInt(3, tipoConcursoLocal);
		
		ResultSet rSet = ps.executeQuery();
		if (rSet.next())
			return populaClasse(rSet);

		return null;
	}
	
	/**
	 * SUM over no rows still returns one row holding NULL, and JDBC getLong turns NULL into 0. An
	 * empty table therefore gives 0, just as the fallback below does.
	 */
	public Long consultaSomaTotalSempre(Connection c) throws SQLException {
		String sql = "select sum(est_qtd) soma from EST_ESTATISTICA ";
		
		PreparedStatement ps = c.prepareStatement(sql);
		
		ResultSet rSet = ps.executeQuery();
		if (rSet.next())
			return rSet.getLong("soma");
		
		return 0L;
	}

	/**
	 * Same total, restricted to a single right/wrong type, for example 2 for certo.
	 */
	public Long consultaSomaTotalSempre(Integer tipoCertoErrado, Connection c) throws SQLException {
		String sql = "select sum(est_qtd) soma from EST_ESTATISTICA where EST_TPE_ID_CERTO_ERRADO = ? ";
		
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setInt(1, tipoCertoErrado);
		
		ResultSet rSet = ps.executeQuery();
		if (rSet.next())
			return rSet.getLong("soma");
		
		return 0L;
	}
	
	/**
	 * Total of EST_QTD over the rows dated today, or 0 when there are none.
	 */
	public Long consultaSomaTotalHoje(Connection c) throws SQLException {
		String sql = "select sum(est_qtd) soma from EST_ESTATISTICA where EST_DT_DIA = ? ";
		
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setDate(1, new Date(System.currentTimeMillis()));
		
		ResultSet rSet = ps.executeQuery();
		if (rSet.next())
			return rSet.getLong("soma");
		
		return 0L;
	}

	/**
	 * Today's total for one right/wrong type. For example, today's rows certo/concurso=3 and
	 * certo/local=2 give 5 for type certo.
	 */
	public Long consultaSomaTotalHoje(Integer tipoCertoErrado, Connection c) throws SQLException {
		String sql = "select sum(est_qtd) soma from EST_ESTATISTICA where EST_DT_DIA = ? and EST_TPE_ID_CERTO_ERRADO = ? ";
		
		PreparedStatement ps = c.prepareStatement(sql);
		
		ps.setDate(1, new Date(System.currentTimeMillis()));
		ps.setInt(2, tipoCertoErrado);
		
		
		ResultSet rSet = ps.executeQuery();
		if (rSet.next())
			return rSet.getLong("soma");
		
		return 0L;
	}
	
	/**
	 * All-time total for one contest/local type, summed over both the right and wrong rows.
	 */
	public Long consultaSomaLocalConcursoSempre(Integer tipoLocalConcurso, Connection c) throws SQLException {
		String sql = "select sum(est_qtd) soma from EST_ESTATISTICA where EST_TPE_ID_LOCAL_CONCURSO = ? ";
		
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setInt(1, tipoLocalConcurso);
		
		ResultSet rSet = ps.executeQuery();
		if (rSet.next())
			return rSet.getLong("soma");
		
		return 0L;
	}

	/**
	 * Here the type is placeholder 1 and the date is placeholder 2, which is the reverse of
	 * consultaSomaTotalHoje.
	 */
	public Long consultaSomaLocalConcursoHoje(Integer tipoLocalConcurso, Connection c) throws SQLException {
		String sql = "select sum(est_qtd) soma from EST_ESTATISTICA where EST_TPE_ID_LOCAL_CONCURSO = ? AND EST_DT_DIA = ? ";
		
		PreparedStatement ps = c.prepareStatement(sql);
		
		ps.setInt(1, tipoLocalConcurso);
		ps.setDate(2, new Date(System.currentTimeMillis()));
		
		ResultSet rSet = ps.executeQuery();
		if (rSet.next())
			return rSet.getLong("soma");
		
		return 0L;
	}

	/**
	 * Overwrites EST_QTD with the object's quantity instead of incrementing it, so the caller must
	 * compute the new value first. Returns the number of rows updated: 1 when the id exists,
	 * otherwise 0, since EST_ID is the primary key.
	 */
	public int atualizaQuantidadeEstatistica(Estatistica estatistica, Connection c) throws SQLException {
		String sql = "update EST_ESTATISTICA set EST_QTD = ? where EST_ID = ? ";
		
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setLong(1, estatistica.getQuantidade());
		ps.setLong(2, estatistica.getId());
		return ps.executeUpdate();
	}

	/**
	 * Reads the columns by name, so the query must select all six. getDate returns null for a NULL
	 * column.
	 */
	public Estatistica populaClasse(ResultSet rSet) throws SQLException {
		Estatistica est = new Estatistica();
		est.setId(rSet.getLong("EST_ID"));
		est.setQuantidade(rSet.getLong("EST_QTD"));
		est.setTipoCertoErrado(rSet.getInt("EST_TPE_ID_CERTO_ERRADO"));
		est.setTipoLocalConcurso(rSet.getInt("EST_TPE_ID_LOCAL_CONCURSO"));
		est.setDia(rSet.getDate("EST_DT_DIA"));
		est.setMes(rSet.getDate("EST_DT_MES"));

		return est;
	}

}
