/*
 * Rebuilds the MAT_MATERIA, QUE_QUESTOES, UQC_URL_QC and BAC_BANCA_CONCURSO tables in the test
 * database. The result is a known starting point for the migration code in this package. The class
 * has no @Test methods; criaBanco04 drops and recreates each table in turn. Each create method
 * runs its DDL list in order: table first, then constraints and indexes, then the IDENTITY change
 * on the key. It stops at the first SQLException.
 */
package br.com.obvavio.data.dao.migracao;

import br.com.obvavio.data.dao.BaseDAOTest;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Cria as tabelas com a estrutura da versão 4 do banco
 * 
 */
public class DBVersao04DAOTest extends BaseDAOTest {
	
	public void criaBanco04() throws SQLException {
		// Each drop comes just before its create, so a rerun starts from empty tables. MAT_MATERIA
		// is created before QUE_QUESTOES because the questões foreign key references it.
		this.dropMateriaIfExists();
		this.criaTabelaMateria04(getTestConnection());
		this.dropQuestaoIfExists();
		this.criaTabelaQuestoes04(getTestConnection());
		this.dropURLQCIfExists();
		this.criaTabelaUrlQC04(getTestConnection());
		this.dropBancafExists();
		this.criaTabelaBanca(getTestConnection());
	}
	
	public void criaTabelaMateria04(Connection c) throws SQLException {
		// This layout already has the deck id, the questão flag and a 150-wide name. The
		// MigracaoDBDAO steps that add these columns would therefore throw here, and
		// isTamanhoColunaNomeMateria45 returns false, since 150 is not below 110.
		String ddl = "CREATE TABLE MAT_MATERIA ("
				+ "   MAT_ID integer PRIMARY KEY NOT NULL,"
				+ "   MAT_ID_DECK_ANKI BIGINT UNIQUE," 
				+ "   MAT_NOME varchar(150) NOT NULL,"
				+ "   MAT_IS_ATIVO integer DEFAULT 1 NOT NULL, " 
				+ "   MAT_IS_ATIVO_QUESTAO integer DEFAULT 1 NOT NULL"
				+ " );";

		List<String> ddls = new ArrayList<String>();
		ddls.add(ddl);
		ddls.add("   CREATE UNIQUE INDEX SYS_IDX_SYS_PK_10066_10069 ON MAT_MATERIA(MAT_ID); ");
		ddls.add("   ALTER TABLE MAT_MATERIA ALTER COLUMN MAT_ID IDENTITY ");

		for (String s : ddls) {
			PreparedStatement ps = c.prepareStatement(s);
			ps.executeUpdate();
		}
	}
	
	
	public void criaTabelaQuestoes04(Connection c) throws SQLException {
		List<String> ddls = new ArrayList<String>();

		// QUE_TEMPO_ESQUECIMENTO is absent; it is the column MigracaoDB04To05DAO adds.
		// QUE_DT_ESQUECIMENTO defaults to the current date and QUE_DH_ATUALIZACAO to the local
		// timestamp at insert.
		String ddl = "\tCREATE TABLE QUE_QUESTOES ("
		+ "  QUE_ID bigint PRIMARY KEY NOT NULL, "
		+ "  QUE_ID_CARD_ANKI bigint UNIQUE, "
		+ "  QUE_PERGUNTA varchar(6000) NOT NULL, "
		+ "  QUE_RESPOSTA varchar(6000) NOT NULL, "
		+ "  QUE_MAT_ID integer NOT NULL, "
		+ "  QUE_DT_ESQUECIMENTO date DEFAULT CURRENT_DATE NOT NULL, "
		+ "  QUE_DH_ATUALIZACAO timestamp DEFAULT LOCALTIMESTAMP, "
		+ "  QUE_DT_ERRO date DEFAULT NULL, "
		+ "  QUE_TAGS VARCHAR(300)" + 
		" ) ;  ";

		ddls.add(ddl);
		// Fails unless MAT_MATERIA already exists, which the order in criaBanco04 ensures.
		ddls.add(" ALTER TABLE QUE_QUESTOES ADD CONSTRAINT FK_QUE_MAT FOREIGN KEY (QUE_MAT_ID) REFERENCES MAT_MATERIA(MAT_ID); ");
		ddls.add(" CREATE INDEX SYS_IDX_10085 ON QUE_QUESTOES(QUE_MAT_ID); ");
		ddls.add(" CREATE INDEX IND_QUE_ID_CARD_ANKI ON QUE_QUESTOES(QUE_ID_CARD_ANKI); ");
		ddls.add(" CREATE INDEX IND_QUE_DT_ATUALIZACAO ON QUE_QUESTOES(QUE_DH_ATUALIZACAO); ");
		ddls.add(" CREATE INDEX IND_QUE_DT_ERRO ON QUE_QUESTOES(QUE_DT_ERRO); ");
		ddls.add(" CREATE UNIQUE INDEX SYS_IDX_SYS_PK_10074_10079 ON QUE_QUESTOES(QUE_ID); ");
		// Runs last, after the primary key's unique index, so that QUE_ID is generated on insert.
		ddls.add(" ALTER TABLE QUE_QUESTOES ALTER COLUMN QUE_ID IDENTITY ");

		for (String s : ddls) {
			PreparedStatement ps = c.prepareStatement(s);
			ps.executeUpdate();
		}

	}

	/**
	 * Matches UrlQCDAO.criaTabelaUrlQC statement for statement, including the index name.
	 */
	public void criaTabelaUrlQC04(Connection c) throws SQLException {
		String ddl = " CREATE TABLE UQC_URL_QC ("
				+ "   UQC_ID integer PRIMARY KEY NOT NULL,"
				+ "   UQC_NOME varchar(300) NOT NULL,"
				+ "   UQC_URL varchar(700) NOT NULL,"
				+ "   UQC_IS_ATIVO integer DEFAULT 1 NOT NULL,"
				+ "   UQC_PESO integer DEFAULT 1 NOT NULL" + "); ";

		List<String> ddls = new ArrayList<String>();
		ddls.add(ddl);
		ddls.add(" CREATE UNIQUE INDEX SYS_IDX_SYS_PK_10088_10093 ON UQC_URL_QC(UQC_ID); ");
		ddls.add("ALTER TABLE UQC_URL_QC ALTER COLUMN UQC_ID IDENTITY ");

		for (String s : ddls) {
			PreparedStatement ps = c.prepareStatement(s);
			ps.executeUpdate();
		}
	}

	/**
	 * BAC_ID_QC is NOT NULL with no default, so every insert must supply it. BAC_ID is filled by
	 * the IDENTITY change at the end of the list.
	 */
	public void criaTabelaBanca(Connection c) throws SQLException {
		String ddl = "create table BAC_BANCA_CONCURSO ("
				+ " BAC_ID integer primary key, "
				+ " BAC_NOME varchar(100) not null, "
				+ " BAC_ID_QC integer not null" + " ) ";

		List<String> ddls = new ArrayList<String>();
		ddls.add(ddl);
		ddls.add("   CREATE UNIQUE INDEX PK_BAC_ID ON BAC_BANCA_CONCURSO(BAC_ID); ");
		ddls.add("   ALTER TABLE BAC_BANCA_CONCURSO ALTER COLUMN BAC_ID IDENTITY ");

		for (String s : ddls) {
			PreparedStatement ps = c.prepareStatement(s);
			ps.executeUpdate();
		}
	}

}
