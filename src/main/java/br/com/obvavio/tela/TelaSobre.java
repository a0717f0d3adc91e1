/*
 * Shows an about panel made of three bordered labels, placed with getAlturaPadrao arguments 0 to
 * 2: the current version from PaginaVersao.VERSAO_ATUAL, a developer credit and a contact line.
 * Each label is created lazily by its getter and added once in the constructor.
 */
package br.com.obvavio.tela;

import br.com.obvavio.web.pagina.PaginaVersao;

import java.awt.Rectangle;

import javax.swing.JLabel;

public class TelaSobre extends TelaBase {

	private static final long serialVersionUID = -8131387147469940283L;
	private JLabel lblVersao = null;
	private JLabel lblDesenvolvedor = null;
	private JLabel lblContato = null;

	public TelaSobre() {
		super();
		add(getLblVersao());
		add(getLblDesenvolvedor());
		add(getLblContato());
	}

	protected JLabel getLblVersao() {
		if (lblVersao == null) {
			lblVersao = new JLabel();
			lblVersao.setBounds(new Rectangle(8, getAlturaPadrao(0), 600, 21));
			// The version text is read once, when the label is first created.
			lblVersao.setText("Versão atual: " + PaginaVersao.VERSAO_ATUAL);
			lblVersao.setBorder(getBordaCinza());
		}
		return lblVersao;
	}

	protected JLabel getLblDesenvolvedor() {
		if (lblDesenvolvedor == null) {
			lblDesenvolvedor = new JLabel();
			lblDesenvolvedor.setBounds(new Rectangle(8, getAlturaPadrao(1), 600, 21));
			lblDesenvolvedor.setText("Desenvolvido por: Carlos Andrade");
			lblDesenvolvedor.setBorder(getBordaCinza());
		}
		return lblDesenvolvedor;
	}

	protected JLabel getLblContato() {
		if (lblContato == null) {
			lblContato = new JLabel();
			lblContato.setBounds(new Rectangle(8, getAlturaPadrao(2), 600, 21));
			lblContato.setText("Contato: http://projeto-estudos.example/");
			lblContato.setBorder(getBordaCinza());
		}
		return lblContato;
	}
}
