/*
 * Starts the local QC site on a free port, points the program at it through system properties, and
 * saves the site's login and password as the program's QC account. It returns the site's base
 * address.
 */
package br.com.obvavio.web.pagina;

import br.com.obvavio.data.QuestionatorFileManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import site.SiteQC;

/**
 * Sobe o site QC de stubs/qc numa porta livre, aponta o programa para ele e grava a conta.
 */
public class SiteQCLocal {

	public static String inicia() throws IOException {
		File pasta = new File("stubs/qc");
		// Port 0 lets the system choose a free port, and the port actually bound is read back from
		// the server's address.
		HttpServer servidor = SiteQC.iniciar(0, pasta);
		String endereco = "http://127.0.0.1:" + servidor.getAddress().getPort();
		// These properties last for the whole JVM; each call starts a new server and overwrites
		// them with its address.
		System.setProperty("questionator.enderecoQC", endereco);
		System.setProperty("questionator.urlVersao", endereco + "/versao.html");
		Properties site = new Properties();
		try (Reader leitor = new FileReader(new File(pasta, "site.properties"))) {
			site.load(leitor);
		}
		QuestionatorFileManager fileManager = new QuestionatorFileManager();
		fileManager.gravaUsuarioQC(site.getProperty("login"));
		fileManager.gravaSenhaQC(site.getProperty("senha"));
		return endereco;
	}
}
