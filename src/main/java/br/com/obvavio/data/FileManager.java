/*
 * Keeps key/value settings in properties files inside APPDATA\SnapReminder, with info.properties
 * as the default file. Every read or write reloads the file from disk and first creates the folder
 * and an empty file when they are missing. A write stores the whole file again, and nothing is
 * cached, so a change is seen at once by every instance. Overloads that take a fileName work on
 * other files in the same folder. It also opens files by name and copies streams.
 */
package br.com.obvavio.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.commons.logging.LogFactory;

public class FileManager {

	/**
	 * Name of the properties file, relative to the app-data folder.
	 */
	private String filename;

	public FileManager() {
		this(null);
	}

	public FileManager(String filename) {
		if (filename == null) {
			this.filename = "info.properties";
		} else {
			this.filename = filename;
		}
	}

	/**
	 * Ends with a separator, so callers append file names directly. If APPDATA is unset,
	 * String.valueOf gives "null", making the path "null\SnapReminder\", which is relative to the
	 * working directory.
	 */
	public String getDiretorioAppData() {
		return new StringBuilder(String.valueOf(System.getenv().get("APPDATA"))).append(File.separator)
				.append("SnapReminder").append(File.separator).toString();
	}

	private File getPropertyFile() {
		final String diretorio = getDiretorioAppData();
		final String arquivoProperties = new StringBuilder(diretorio).append(this.filename).toString();
		return new File(arquivoProperties);
	}

	private File getPropertyFile(String fileName) {
		final String diretorio = getDiretorioAppData();
		final String arquivoProperties = new StringBuilder(diretorio).append(fileName).toString();
		return new File(arquivoProperties);
	}

	/**
	 * diretorio must end with a separator because the name is concatenated directly. A missing
	 * file returns null instead of throwing, and the caller owns the stream it receives.
	 */
	protected FileInputStream getFile(String fileName, String diretorio) {
		final String arquivo = new StringBuilder(String.valueOf(diretorio)).append(fileName).toString();
		final File file = new File(arquivo);
		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/**
	 * A missing file is created empty, so a first read returns empty properties and lookups give
	 * null.
	 */
	private Properties getProperties() throws Exception {
		File file = getPropertyFile();
		if (!file.exists()) {
			criaNovoArquivo(file);
		}
		FileInputStream fis = new FileInputStream(file);
		Properties properties = new Properties();
		try {
			properties.load(fis);
		} finally {
			fis.close();
		}
		return properties;
	}

	/**
	 * Deleting and then recreating the file wipes all stored settings.
	 */
	protected void criaNovoArquivo() throws IOException {
		File file = getPropertyFile();
		file.delete();
		criaNovoArquivo(file);
	}

	/**
	 * mkdir creates only the last folder level. If the parent is missing as well, createNewFile
	 * throws an IOException.
	 */
	private void criaNovoArquivo(File file) throws IOException {
		final File diretorioAppData = new File(getDiretorioAppData());
		if (!diretorioAppData.exists()) {
			diretorioAppData.mkdir();
		}
		file.createNewFile();
	}

	private Properties getProperties(String fileName) throws Exception {
		File file = getPropertyFile(fileName);
		if (!file.exists()) {
			criaNovoArquivo(file);
		}
		FileInputStream fis = new FileInputStream(file);
		Properties properties = new Properties();
		try {
			properties.load(fis);
		} finally {
			fis.close();
		}
		return properties;
	}

	/**
	 * Parameters are value first, then key, the reverse of Properties.setProperty. Failures are
	 * logged and swallowed, so the caller cannot tell that the write did not happen.
	 */
	protected void setProperty(String value, String property) {
		try {
			Properties properties = getProperties();
			properties.setProperty(property, value);
			FileOutputStream fos = new FileOutputStream(getPropertyFile());
			try {
				properties.store(fos, null);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			LogFactory.getLog(this.getClass()).error(e.getMessage(), e);
		}
	}

	protected void setProperty(String value, String property, String fileName) {
		try {
			Properties properties = getProperties(fileName);
			properties.setProperty(property, value);
			FileOutputStream fos = new FileOutputStream(getPropertyFile(fileName));
			try {
				properties.store(fos, null);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			LogFactory.getLog(this.getClass()).error(e.getMessage(), e);
		}
	}

	/**
	 * A null is stored as "", so the key stays present. getPropertyInteger turns "" back into
	 * null.
	 */
	protected void setProperty(Integer value, String property) {
		if (value != null)
			setProperty(value.toString(), property);
		else
			setProperty("", property);
	}

	protected void setProperty(Integer value, String property, String fileName) {
		if (value != null)
			setProperty(value.toString(), property, fileName);
		else
			setProperty("", property, fileName);
	}

	protected String getProperty(String property) {
		try {
			Properties properties = getProperties();
			return properties.getProperty(property);
		} catch (Exception e) {
			LogFactory.getLog(this.getClass()).error(e.getMessage(), e);
			return null;
		}
	}

	protected String getProperty(String property, String fileName) {
		try {
			Properties properties = getProperties(fileName);
			return properties.getProperty(property);
		} catch (Exception e) {
			LogFactory.getLog(this.getClass()).error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * For example, "15" gives 15, while "" or a missing key gives null. A non-numeric value throws
	 * NumberFormatException to the caller.
	 */
	protected Integer getPropertyInteger(String property) {
		String value = getProperty(property);
		// a null Integer is stored as an empty string
		if (value != null && !value.isEmpty())
			return Integer.parseInt(value);
		return null;
	}

	/**
	 * Copies in 8 KB chunks until read returns 0 or -1, then closes the destination and then the
	 * source. The streams must not be used afterwards.
	 */
	protected void copia(InputStream origem, OutputStream destino) throws IOException {
		final byte[] buffer = new byte[8192];
		int qtdeLida = 0;
		while ((qtdeLida = origem.read(buffer)) > 0) {
			destino.write(buffer, 0, qtdeLida);
		}
		destino.close();
		origem.close();
	}

	public static void main(String[] args) {
		FileManager fm = new FileManager();
		System.out.println(fm.getDiretorioAppData());
	}
}
