/*
 * Static helpers used across the application. They show Swing dialogs (success, error, information
 * and option choice), open a URL in the desktop browser, test a string for emptiness and load
 * images from the classpath. The application icon is loaded once, when the class initializes, and
 * is kept in a public constant.
 */
package br.com.obvavio;

import components.TrayIconDemo;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Image;
import java.io.IOException;
import java.net.URI;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class Util {

	public static void exibeSucesso(String mensagem, Component componentePai) {
		JOptionPane.showMessageDialog(componentePai, mensagem, "Sucesso!", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void exibeErro(String mensagem) {
		exibeErro(mensagem, null);
	}

	public static void exibeErro(String mensagem, Component tela) {
		exibeErro(mensagem, null, tela);
	}

	/**
	 * The stack trace goes to standard error only when an exception is given. A null parent
	 * component lets JOptionPane place the dialog without an owner.
	 */
	public static void exibeErro(String mensagem, Exception e, Component tela) {
		if (e != null)
			e.printStackTrace();
		JOptionPane.showMessageDialog(tela, mensagem, "Erro!", JOptionPane.ERROR_MESSAGE);
	}

	public static void exibeInformacao(String mensagem) {
		JOptionPane.showMessageDialog(null, mensagem, "Informação!", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void exibeInformacao(String mensagem, String titulo, Component compoenentPai) {
		JOptionPane.showMessageDialog(compoenentPai, mensagem, titulo, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Returns the index of the chosen button, or JOptionPane.CLOSED_OPTION (-1) if the dialog is
	 * closed. opcoes[0] is the default choice, so an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Integer exibeOpcoes(String titulo, String mensagem, String[] opcoes) {
		return JOptionPane.showOptionDialog(null, mensagem, titulo, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);
	}

	/**
	 * An IOException from browse gets a generic message. Any other exception, such as a
	 * URISyntaxException from a malformed url, shows the offending url instead.
	 */
	public static void abrelink(String url) {
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (IOException e1) {
			Util.exibeErro("Não foi possível abrir link.");
		} catch (Exception e1) {
			Util.exibeErro(new StringBuilder("Endereço do link é inconsistente \n ").append(url).toString());
		}
	}

	/**
	 * Returns true only for a non-null, non-empty value. A whitespace-only string such as " "
	 * counts as not empty.
	 */
	public static boolean notEmpty(String valor) {
		if (valor != null && !valor.equals("")) {
			return true;
		}
		return false;
	}

	// Obtains an image
	protected static Image createImage(String path, String description) {
		// The leading slash in the path resolves the resource from the classpath root. A missing
		// resource yields null rather than an exception.
		URL imageURL = TrayIconDemo.class.getResource(path);

		if (imageURL == null) {
			System.err.println(new StringBuilder("Resource not found: ").append(path).toString());
			return null;
		} else {
			return (new ImageIcon(imageURL, description)).getImage();
		}
	}

	/**
	 * Built once during class initialization. It is null if /filetypes.png is not on the
	 * classpath.
	 */
	public static final Image iconeImage = Util.createImage("/filetypes.png", "Icone");

	public static Image getIconImage() {
		return iconeImage;
	}
}
