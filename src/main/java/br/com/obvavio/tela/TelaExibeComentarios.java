/*
 * Shows a question's comments as HTML in a read-only editor pane inside a scroll pane, in a frame
 * of its own. One button opens the question's link and another toggles between rendered HTML and
 * raw markup. The text and link given to the constructor are kept in fields and read again by the
 * button handlers.
 */
package br.com.obvavio.tela;

import br.com.obvavio.Util;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Esta tela exibe os comentários das questões.
 */
public class TelaExibeComentarios extends TelaBaseExibeQuestoes{
		
	private static final long serialVersionUID = 1717315232130643483L;
	private JButton btnLinkQuestao = null;
	private JButton btnVerHtml = null;
	private JEditorPane txtComentarios = null;
	private JScrollPane scpComentarios = null;
	private String comentarios ;
	private String link ;
	
	public TelaExibeComentarios(String comentarios, String link) {
		// Each instance gets a new JFrame; setBounds only places it at 600, 30, since the width
		// and height given are zero.
		super(new JFrame());
		this.comentarios = comentarios;
		this.link = link;
		this.meuFrame.setTitle("Comentários");
		this.meuFrame.setBounds(600, 30, 0, 0);
		this.setPreferredSize(new Dimension(860, 750));
		this.add(getBtnVerHtml());
		this.add(getBtnLinkQuestao());
		this.add(getScpComentarios());
		// Must run after the panes exist: it sets the text again through ajustaHtml once the
		// editor is in HTML mode.
		ajustaFontesCamposTexto();
	}

	private JButton getBtnLinkQuestao(){
		if (btnLinkQuestao == null){
			btnLinkQuestao = new JButton();
			btnLinkQuestao.setBounds(new Rectangle(610, getAlturaPadrao(0), 150, 20));
			btnLinkQuestao.setText("Link para Questão");
			btnLinkQuestao.setToolTipText("Link para questão!");
			btnLinkQuestao.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					Util.abrelink(link);
				}
			});
			btnLinkQuestao.setVisible(true);
		}
		return btnLinkQuestao;
	}
	
	@Override
	protected void ajustaFontesCamposTexto() {
		setTxtTextoAssociado();
		
	}
	
	private void setTxtTextoAssociado(){
		getTxtComentarios().setText(ajustaHtml(comentarios));
	}
	
	private JEditorPane getTxtComentarios(){
		if(txtComentarios == null ){
			txtComentarios = new JEditorPane();
			txtComentarios.setEditable(false);
			// Raw text is set before the HTML content type; the constructor's later
			// ajustaFontesCamposTexto call replaces it with the ajustaHtml version.
			txtComentarios.setText(this.comentarios);
			txtComentarios.setContentType("text/html");
		}
		return txtComentarios;
	}
	
	private JScrollPane getScpComentarios(){
		if(scpComentarios == null ){
			scpComentarios = new JScrollPane(getTxtComentarios(),
					ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scpComentarios.setBounds(new Rectangle(8, getAlturaPadrao(1), 840,
					700));
			scpComentarios.setBorder(getBordaCinza());
		}
		return scpComentarios;
	}
	
	private JButton getBtnVerHtml(){
		if (btnVerHtml == null) {
			btnVerHtml = new JButton();
			btnVerHtml.setBounds(new Rectangle(8, getAlturaPadrao(0), 150, 20));
			btnVerHtml.setText("Ver HTML");
			btnVerHtml.setToolTipText("Ver o código HTML desta tela");
			btnVerHtml.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Alterna entre o HTML renderizado e o código-fonte
					String contentType = getTxtComentarios().getContentType();
					// Any content type other than text/html switches back to HTML; the text is set
					// again after either switch so the pane shows the comments in the new mode.
					if (contentType.equalsIgnoreCase("text/html")) {
						getTxtComentarios().setContentType("text");
					} else {
						getTxtComentarios().setContentType("text/html");
					}
					getTxtComentarios().setText(ajustaHtml(comentarios) );
				}
			});
			btnVerHtml.setVisible(true);
		}
		return btnVerHtml;
	}
}
