/*
 * Gathers one-off schema changes for MAT_MATERIA and QUE_QUESTOES, plus the DDL for
 * MIA_MIGRACAO_AUTO, each run through a caller-supplied connection. Each change method executes
 * its statements in list order and stops at the first SQLException, so earlier statements of that
 * method may already have been applied. isTamanhoColunaNomeMateria45 reads the catalog to tell
 * whether alteraTamanhoColunaNomePara150 is still needed. The other changes have no such check and
 * throw if repeated on a schema that already has them.
 */
package br.com.obvavio.data.dao.migracao;

import br.com.obvavio.data.dao.BaseDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MigracaoDBDAO extends BaseDAO {
	
	/**
	 * Campo MAT_IS_ATIVO_QUESTAO acrescentado
	 */
	public void adicionaColunaMateriaAtivaQuestao(Connection c) throws SQLException {
		List<String> ddls = new ArrayList<String>();
		// DEFAULT 1 NOT NULL lets the column be added to a table that already has rows: each
		// existing matéria gets 1.
		ddls.add("ALTER TABLE MAT_MATERIA ADD COLUMN MAT_IS_ATIVO_QUESTAO INTEGER DEFAULT 1 NOT NULL");
		
		for(String s: ddls) {
			PreparedStatement ps = c.prepareStatement(s);
			ps.executeUpdate();
		}
		
	}
	
	/**
	 * Campo Dt Erro acrescentado
	 */
	public void adicionaColunaErroQuestao(Connection c) throws SQLException {
		List<String> ddls = new ArrayList<String>();
		ddls.add("ALTER TABLE QUE_QUESTOES ADD COLUMN QUE_DT_ERRO date DEFAULT NULL;");
		// Must follow the ADD COLUMN above, because the index covers the column that statement
		// creates.
		ddls.add(" CREATE INDEX IND_QUE_DT_ERRO ON QUE_QUESTOES(QUE_DT_ERRO); ");
		for(String s: ddls) {
			PreparedStatement ps = c.prepareStatement(s);
			ps.executeUpdate();
		}
		
	}
	
	/**
	 * Campo Integracao Anki Linha Materia acrescentado
	 */
	public void adicionaColunaIdDeckAnkiEmMateria(Connection c) throws SQLException {
		List<String> ddls = new ArrayList<String>();
		// UNIQUE still lets many matérias have no deck id, but rejects two matérias that share
		// one.
		ddls.add("ALTER TABLE MAT_MATERIA ADD COLUMN MAT_ID_DECK_ANKI BIGINT UNIQUE;");
		for(String s: ddls) {
			PreparedStatement ps = c.prepareStatement(s);
			ps.executeUpdate();
		}
		
	}
	
	/**
	 * Campo Integracao Anki Linha Questao acrescentado
	 */
	public void adicionaColunaIdCardAnkiEmQuestao(Connection c) throws SQLException {
		List<String> ddls = new ArrayList<String>();
		ddls.add(" ALTER TABLE QUE_QUESTOES ADD COLUMN QUE_ID_CARD_ANKI BIGINT UNIQUE; ");
		
		// Runs only after the ADD COLUMN above succeeds, since it indexes the new column.
		ddls.add(" CREATE INDEX IND_QUE_ID_CARD_ANKI ON QUE_QUESTOES(QUE_ID_CARD_ANKI); ");
		for(String s: ddls) {
			PreparedStatement ps = c.prepareStatement(s);
			ps.executeUpdate();
		}
		
	}
	
	/**
	 * No default and no NOT NULL, so existing questões get no tags.
	 */
	public void adicionaColunaTagsQuestao(Connection c) throws SQLException {
		List<String> ddls = new ArrayList<String>();
		ddls.add(" ALTER TABLE QUE_QUESTOES ADD COLUMN QUE_TAGS VARCHAR(300); ");
		for(String s: ddls) {
			PreparedStatement ps = c.prepareStatement(s);
			ps.executeUpdate();
		}
		
	}
	
	
	
	
	/*
	 * Verifica se a coluna de Nome da Matéria ainda tem tamanho menor que 110
	 */
	public boolean isTamanhoColunaNomeMateria45(Connection c) throws SQLException {
		// True only while MAT_NOME is shorter than 110. For example, a varchar(45) column reports
		// COLUMN_SIZE 45, a row comes back, and the result is true. After
		// alteraTamanhoColunaNomePara150 the size is 150, no row matches, and the result is false.
		String sql = "select * from INFORMATION_SCHEMA.SYSTEM_COLUMNS where TABLE_SCHEM = 'PUBLIC' "
				+ "and Table_name = 'MAT_MATERIA' "
				+ "and COLUMN_NAME = 'MAT_NOME' "
				+ "and COLUMN_SIZE < 110;";

		PreparedStatement ps = c.prepareStatement(sql);

		ResultSet rSet = ps.executeQuery();
		if (rSet.next()) {
			return true;
		}
		return false;
	}
	
	/*
	 * Altera a coluna de Nome da Matéria para Varchar 150
	 */
	public void alteraTamanhoColunaNomePara150(Connection c) throws SQLException {
		List<String> ddls = new ArrayList<String>();
		// Calling isTamanhoColunaNomeMateria45 first avoids running this change again once the
		// column is 150 wide.
		ddls.add("ALTER TABLE MAT_MATERIA ALTER COLUMN MAT_NOME varchar(150)");
		
		for(String s: ddls) {
			PreparedStatement ps = c.prepareStatement(s);
			ps.executeUpdate();
		}
	}
	
	/* ********** Para implementação Migração Automatizada */
	public void criaTabelaMigracaoAutomatizada(Connection c)  throws SQLException{
		// The foreign key needs MAT_MATERIA to exist before this method runs. The table is created
		// before the constraint and indexes that name it. The IDENTITY change comes last so that
		// MIA_ID is generated on insert.
		String ddl = " CREATE TABLE MIA_MIGRACAO_AUTO("
				+ "MIA_ID Integer PRIMARY KEY," 
				+ " MIA_CAMINHO_ARQUIVO VARCHAR(200) not null,"
				+ " MIA_MAT_ID integer not null," 
				+ " MIA_DH_ATUALIZACAO datetime" 
				+ "); ";

		 List<String> ddls = new ArrayList<String>();
		 ddls.add(ddl);
		 ddls.add(" ALTER TABLE MIA_MIGRACAO_AUTO ADD CONSTRAINT SYS_FK_10102 FOREIGN KEY (MIA_MAT_ID) REFERENCES MAT_MATERIA(MAT_ID); ");
		 ddls.add(" CREATE UNIQUE INDEX SYS_IDX_SYS_PK_10099_10103 ON MIA_MIGRACAO_AUTO(MIA_ID); ");
		 ddls.add(" CREATE INDEX SYS_IDX_10106 ON MIA_MIGRACAO_AUTO(MIA_MAT_ID); ");
		 ddls.add(" ALTER TABLE MIA_MIGRACAO_AUTO ALTER COLUMN MIA_ID IDENTITY ");

		 for(String s: ddls) {
			 PreparedStatement ps = c.prepareStatement(s);
			 ps.executeUpdate();			 
		 }
	}
}
