/*
 * Separate zoom window that joins a question and all of its answers into one HTML string and shows
 * it in a single scroll pane. One button opens the question link and another toggles raw markup.
 * The constructor builds questaoCompleta before creating the editor, which reads it, and then
 * renders the string through ajustaHtml via ajustaFontesCamposTexto.
 */
package br.com.obvavio.tela;

import br.com.obvavio.Util;
import br.com.obvavio.negocio.QuestaoConcurso;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class TelaExibeZoomQuestaoConcurso extends TelaBaseExibeQuestoes {

	private static final long serialVersionUID = 1717565232130643483L;
	
	private JButton btnLinkQuestao = null;
	private JButton btnVerHtml = null;
	private JEditorPane txtQuestaoCompleta = null;
	private JScrollPane scpQuestaoCompleta = null;
	
	private QuestaoConcurso questaoConcurso;
	/**
	 * Starts empty and is appended to once by preencheQuestaoCompleta; a second call would
	 * duplicate the content.
	 */
	private String questaoCompleta = "";
	
	public TelaExibeZoomQuestaoConcurso(QuestaoConcurso questao){
		super(new JFrame());
				
		this.setPreferredSize(new Dimension(900, 750));
		
		this.meuFrame.setTitle("Zoom!");
		this.meuFrame.setBounds(30,30,0,0);
		
		this.questaoConcurso = questao;
		
		// Must run before getTxtQuestaoCompleta, whose first call reads questaoCompleta.
		this.preencheQuestaoCompleta();
		
		this.add(this.getBtnLinkQuestao());
		this.add(this.getScpComentarios());
		this.add(this.getBtnVerHtml());
		
		// Replaces the text set when the editor was created with its ajustaHtml form.
		this.ajustaFontesCamposTexto();
		
	}
	
	private void preencheQuestaoCompleta(){
		String espacador = "<br/>";
		
		// Every part is followed by two line breaks; question P with answers a and b yields
		// P<br/><br/>a<br/><br/>b<br/><br/>.
		questaoCompleta += questaoConcurso.getPergunta();
		questaoCompleta += espacador+espacador;
		
		for(String resposta : questaoConcurso.getRepostas()){
			questaoCompleta += resposta+espacador+espacador;
		}
	}

	@Override
	protected void ajustaFontesCamposTexto() {
		this.setTxtTextoAssociado();
		
	}
	
	private void setTxtTextoAssociado(){
		this.getTxtQuestaoCompleta().setText(this.ajustaHtml(questaoCompleta));
	}
	
	private JEditorPane getTxtQuestaoCompleta(){
		if(txtQuestaoCompleta == null){
			txtQuestaoCompleta = new JEditorPane();
			txtQuestaoCompleta.setEditable(false);
			txtQuestaoCompleta.setText(questaoCompleta);
			txtQuestaoCompleta.setContentType("text/html");
		}
		
		return txtQuestaoCompleta;
	}
	
	private JScrollPane getScpComentarios(){
		if(scpQuestaoCompleta == null){
			scpQuestaoCompleta = new JScrollPane(this.getTxtQuestaoCompleta(), 
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scpQuestaoCompleta.setBounds(new Rectangle(8, getAlturaPadrao(1), 880, 700));
			
			scpQuestaoCompleta.setBorder(this.getBordaCinza());			
		}
		
		return scpQuestaoCompleta;
	}

	private JButton getBtnLinkQuestao(){
		if(btnLinkQuestao == null){
			btnLinkQuestao = new JButton();
			btnLinkQuestao.setBounds(new Rectangle(610, getAlturaPadrao(0), 150, 20));
			btnLinkQuestao.setText("Link para Questão");
			btnLinkQuestao.setToolTipText("Link para questão!");
			btnLinkQuestao.addActionListener(new ActionListener() {  
				public void actionPerformed(ActionEvent e) {
					// Reads the link from the question at click time.
					Util.abrelink(questaoConcurso.getLinkQuestao());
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

					String contentType = getTxtQuestaoCompleta().getContentType();
					
					// Any type other than text/html switches back to HTML; with "text" the markup
					// shows as raw characters.
					if(contentType.equalsIgnoreCase("text/html")){
						getTxtQuestaoCompleta().setContentType("text");
					}else{
						getTxtQuestaoCompleta().setContentType("text/html");
					}
					
					// The field is non-null here because getTxtQuestaoCompleta ran just above, and
					// the text is reset because the type change replaced the document.
					txtQuestaoCompleta.setText(ajustaHtml(questaoCompleta));
					
				}
			});
			btnVerHtml.setVisible(true);
		}
		
		return btnVerHtml;
	}

}
