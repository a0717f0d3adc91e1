package br.com.obvavio.data;

public class DataSourceTestManager extends DataSourceManager {

	@Override
	protected String getStringConexao() {
		return "jdbc:hsqldb:mem:bancoDados";
	}
}
