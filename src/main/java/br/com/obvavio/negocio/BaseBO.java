/*
 * Base for the business classes: hands out connections to the main and the Anki databases,
 * creating each data source manager lazily, and forwards error messages to Util for display.
 */
package br.com.obvavio.negocio;

import br.com.obvavio.Util;
import br.com.obvavio.data.AnkiDataSourceManager;
import br.com.obvavio.data.DataSourceManager;

import java.sql.Connection;

public class BaseBO {
	private DataSourceManager dataSourceManager;
	private AnkiDataSourceManager ankiDataSourceManager;

	public Connection getConnection() {
		// Each instance keeps its own manager and reuses it on later calls.
		if (dataSourceManager == null) {
			dataSourceManager = new DataSourceManager();
		}
		return dataSourceManager.getConnection();
	}
	
	public Connection getConnectionAnki() {
		if (ankiDataSourceManager == null) {
			ankiDataSourceManager = new AnkiDataSourceManager();
		}
		return ankiDataSourceManager.getConnection();
	}
	
	protected void exibeErro(String mensagem) {
		Util.exibeErro(mensagem);
	}

}
