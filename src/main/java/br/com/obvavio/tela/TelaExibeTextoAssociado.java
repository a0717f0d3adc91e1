/*
 * Separate window that shows a question's associated text as HTML. One button opens the question
 * link and another switches between rendered HTML and its raw markup. The constructor creates its
 * own JFrame and lays out the scroll pane, then fills the editor through ajustaHtml;
 * ajustaFontesCamposTexto repeats that fill from the stored text.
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

public class TelaExibeTextoAssociado extends TelaBaseExibeQuestoes {

	private static final long serialVersionUID = 1717315232130643483L;
	
	private JButton btnLinkQuestao = null;
	private JButton btnVerHtml = null;
	private JEditorPane txtTextoAssociado = null;
	private JScrollPane scpTextoAssociado = null;
	
	/**
	 * Kept so the text can be rendered again by ajustaFontesCamposTexto and by the HTML toggle.
	 */
	private String textoAssociado;
	private String link;
	
	public TelaExibeTextoAssociado(String textoAssociado, String link){
		super(new JFrame());
				
		this.meuFrame.setTitle("Texto Associado");
		this.meuFrame.setBounds(600,30,0,0);
		
		this.textoAssociado = textoAssociado;
		this.link = link;
				
		this.setPreferredSize(new Dimension(860, 750));
		
		this.add(this.getBtnLinkQuestao());
		this.add(this.getScpTextoAssociado());
		// Runs after the scroll pane is built, so the text goes into the editor that already sits
		// inside it.
		this.setTxtTextoAssociado();
		this.add(this.getBtnVerHtml());
		
	}

	@Override
	protected void ajustaFontesCamposTexto() {
		this.setTxtTextoAssociado();
		
	}
	
	private void setTxtTextoAssociado(){
		this.getTxtTextoAssociado().setText(this.ajustaHtml(this.textoAssociado));
	}
	
	private JEditorPane getTxtTextoAssociado(){
		if(txtTextoAssociado == null){
			txtTextoAssociado = new JEditorPane();
			txtTextoAssociado.setEditable(false);
			txtTextoAssociado.setText(" ");
			// The real content is set later by setTxtTextoAssociado, once the HTML content type is
			// in place.
			txtTextoAssociado.setContentType("text/html");
		}
		
		return txtTextoAssociado;
	}
	
	private JScrollPane getScpTextoAssociado(){
		if(scpTextoAssociado == null){
			scpTextoAssociado = new JScrollPane(this.getTxtTextoAssociado(), 
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scpTextoAssociado.setBounds(new Rectangle(8, getAlturaPadrao(1), 840, 700));
			
			scpTextoAssociado.setBorder(this.getBordaCinza());
		}
		
		return scpTextoAssociado;
	}

	private JButton getBtnLinkQuestao(){
		if(btnLinkQuestao == null){
			btnLinkQuestao = new JButton();
			btnLinkQuestao.setBounds(new Rectangle(610, getAlturaPadrao(0), 150, 20));
			btnLinkQuestao.setText("Link para Questão");
			btnLinkQuestao.setToolTipText("Link para questão!");
			btnLinkQuestao.addActionListener(new ActionListener() {  
				public void actionPerformed(ActionEvent e) {
					Util.abrelink(link);
				}
			});
			btnLinkQuestao.setVisible(true);
		}
		
		return btnLinkQuestao;
	}
	
	private JButton getBtnVerHtml(){
		if(btnVerHtml == null){
			btnVerHtml = new JButton();
			btnVerHtml.setBounds(new Rectangle(8, getAlturaPadrao(0), 150, 20));
			btnVerHtml.setText("Ver HTML");
			btnVerHtml.setToolTipText("Ver o código HTML desta tela");
			btnVerHtml.addActionListener(new ActionListener() {  
				public void actionPerformed(ActionEvent e) {
					String contentType = getTxtTextoAssociado().getContentType();
					
					// Any type other than text/html switches back to HTML; with "text" no HTML kit
					// applies, so the markup shows as raw characters.
					if(contentType.equalsIgnoreCase("text/html")){
						getTxtTextoAssociado().setContentType("text");
					}else{
						getTxtTextoAssociado().setContentType("text/html");
					}
					
					// Changing the content type replaces the document, so the text must be set
					// again for either view.
					getTxtTextoAssociado().setText(ajustaHtml(textoAssociado));
				}
			});
			btnVerHtml.setVisible(true);
		}
		
		return btnVerHtml;
	}

}
