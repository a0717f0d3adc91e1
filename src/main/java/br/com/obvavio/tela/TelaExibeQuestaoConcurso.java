/*
 * Swing panel that shows one contest question. It holds a title label, an HTML question body and
 * up to five HTML answer panes with letter buttons for answering. Small buttons under each letter
 * strike an option out, and other buttons open the associated text, the comments or a single-pane
 * zoom view. Components are built lazily by getters and placed with absolute bounds; the
 * constructor adds the fixed ones, while the answer and strike-out buttons are created in
 * recebeQuestaoConcurso because they depend on how many answers there are. Answers go to
 * paginaConcurso, and fetching another question is handed to notificadorQuestoes on a new thread
 * after the frame is hidden.
 */
package br.com.obvavio.tela;

import br.com.obvavio.Util;
import br.com.obvavio.negocio.QuestaoConcurso;
import br.com.obvavio.notificadores.NotificadorQuestoes;
import br.com.obvavio.web.pagina.PaginaConcursoBuilder;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Tela para exibição da questão concurso.
 *
 */
public class TelaExibeQuestaoConcurso extends TelaBaseExibeQuestoes{
			
	private static final long serialVersionUID = -8141387147469940283L;
	/**
	 * Receives the requests to hide this frame and to fetch another question.
	 */
	private NotificadorQuestoes notificadorQuestoes;
	
	private JLabel lblQuestao = null;
	private JButton btnTextoAssociado = null;
	private JButton btnComentarios = null;
	private JButton btnZoom = null;
	private JButton btnSorteioMateria = null;
	private JButton btnMesmaMateria = null;
	private JEditorPane txtPergunta = null;
	private List<JEditorPane> listTxtResposta = null;
	private JScrollPane scpPergunta = null;
	private List<JScrollPane> listScpResposta = null;
	/**
	 * Null until a question arrives and rebuilt for every question; getListBtnResposta must not
	 * run before questaoConcurso is set, because building the buttons reads its answers.
	 */
	private List<JButton> listBtnResposta = null;
	/**
	 * Starts empty so that the first recebeQuestaoConcurso has nothing to remove before it adds
	 * the first strike-out buttons.
	 */
	private List<JButton> listBtnDesabilitador = new ArrayList<JButton>();
	/**
	 * Set together with paginaConcurso by recebeQuestaoConcurso; the button listeners read these
	 * fields at click time, so they act on the question currently shown.
	 */
	private QuestaoConcurso questaoConcurso = null;
	private PaginaConcursoBuilder paginaConcurso = null;
	
	public TelaExibeQuestaoConcurso(NotificadorQuestoes notificadorQuestoes, JFrame meuFrame){
		super(meuFrame);
		this.notificadorQuestoes = notificadorQuestoes;
		
		this.setPreferredSize(new Dimension(700, 750));

		this.add(this.getLblQuestao());
		this.add(this.getBtnTextoAssociado());
		this.add(getLblTamanhoFonte());
		this.add(getCmbTamanhoFonte());		
		this.add(this.getScpPergunta());	
		this.add(this.getBtnComentarios());
		this.add(this.getBtnZoom());
		this.add(this.getBtnSorteioMateria());
		this.add(this.getBtnMesmaMateria());
		
		// Only the five answer panes are added here; the letter buttons wait for a question, since
		// their count depends on it.
		for(JScrollPane scpResposta : this.getListScpResposta()){
			this.add(scpResposta);
		}

	}
	
	protected JLabel getLblQuestao(){
		if(lblQuestao == null){
			lblQuestao = new JLabel();
			lblQuestao.setBounds(new Rectangle(8, getAlturaPadrao(0), 393, 21));
			lblQuestao.setText(" Questão de Concurso!");
			lblQuestao.setBorder(this.getBordaCinza());
		}
		
		return lblQuestao;
	}
	
	private JButton getBtnMesmaMateria(){
		if(btnMesmaMateria == null){
			btnMesmaMateria = new JButton();
			btnMesmaMateria.setBounds(new Rectangle(8, getAlturaPadrao(1), 200, 20));
			btnMesmaMateria.setText("+ da Mesma Matéria");
			btnMesmaMateria.setToolTipText("Buscar outra questão da mesma matéria");
			btnMesmaMateria.addActionListener(new ActionListener() {  
				public void actionPerformed(ActionEvent e) {   
					ocultarTela();
					
					// The fetch runs on its own thread rather than the Swing event thread, so the
					// click returns right after the frame is hidden; paginaConcurso is read when
					// the thread runs.
					Runnable runner = new Runnable(){
						public void run(){
							notificadorQuestoes.buscaQuestaoConcurso(paginaConcurso.getUrlPesquisa()); 
						}		
					};
					Thread t = new Thread(runner);
					t.start();
				}
			});
			btnMesmaMateria.setVisible(true);
		}
		
		return btnMesmaMateria;
	}

	private JButton getBtnSorteioMateria(){
		if(btnSorteioMateria == null){
			btnSorteioMateria = new JButton();
			btnSorteioMateria.setBounds(new Rectangle(210, getAlturaPadrao(1), 193, 20));
			btnSorteioMateria.setText("+ do Sorteio de Matéria");
			btnSorteioMateria.setToolTipText("Buscar outra questão do sorteio de matérias");
			btnSorteioMateria.addActionListener(new ActionListener() {  
				public void actionPerformed(ActionEvent e) {   
					ocultarTela();
					
					// Same pattern as the same-subject button, but asks for a drawn question and
					// passes no search URL.
					Runnable runner = new Runnable(){
						public void run(){
							notificadorQuestoes.sorteiaQuestaoConcurso(); 
						}		
					};
					Thread t = new Thread(runner);
					t.start();
				}
			});
			btnSorteioMateria.setVisible(true);
		}
		
		return btnSorteioMateria;
	}
	
	private JButton getBtnZoom(){
		if(btnZoom == null){
			btnZoom = new JButton();
			btnZoom.setBounds(new Rectangle(608, getAlturaPadrao(0), 80, 20));
			btnZoom.setText("Zoom!");
			btnZoom.setToolTipText("Veja toda a questão em apenas um campo texto.");
			btnZoom.addActionListener(new ActionListener() {  
				public void actionPerformed(ActionEvent e) { 
					// Opens a separate window built from the question shown at click time.
					new TelaExibeZoomQuestaoConcurso(questaoConcurso).makeVisible();
				}
			});
			btnZoom.setVisible(true);
		}
		
		return btnZoom;
	}
	
	private JButton getBtnTextoAssociado(){
		if(btnTextoAssociado == null){
			btnTextoAssociado = new JButton();
			btnTextoAssociado.setBounds(new Rectangle(538, getAlturaPadrao(1), 150, 20));
			btnTextoAssociado.setText("Exibir Texto Associado");
			btnTextoAssociado.addActionListener(new ActionListener() {  
				public void actionPerformed(ActionEvent e) {
					// An empty associated text shows an error instead of opening an empty window.
					if(!Util.notEmpty(questaoConcurso.getTextoAssociado())){
						exibeErro("Não existe texto associado para esta questão!");
						return;
					}
							
					new TelaExibeTextoAssociado(questaoConcurso.getTextoAssociado(), questaoConcurso.getLinkQuestao()).makeVisible();
				}
			});
			// Starts hidden; recebeQuestaoConcurso shows it only when the question has associated
			// text.
			btnTextoAssociado.setVisible(false);
		}
		
		return btnTextoAssociado;
	}
	
	private JEditorPane getTxtPergunta(){
		if(txtPergunta == null){
			txtPergunta = new JEditorPane();
			txtPergunta.setEditable(false);
			txtPergunta.setText(" ");
			txtPergunta.setContentType("text/html");
		}
		
		return txtPergunta;
	}
	
	
	private List<JEditorPane> getListTxtResposta(){
		if(listTxtResposta == null){
			listTxtResposta = new ArrayList<JEditorPane>();
			
			// Always five editors, the most answers this screen displays; setTextoRespostas blanks
			// the unused ones.
			for(int i=0; i<=4; i++){
				JEditorPane txtResposta = new JEditorPane();
				txtResposta.setEditable(false);
				txtResposta.setText(" ");
				txtResposta.setContentType("text/html");
				listTxtResposta.add(txtResposta);
			}
		}
		
		return listTxtResposta;
	}
	
	private List<JButton> getListBtnResposta(){
		
		if(listBtnResposta == null){
			listBtnResposta = criaListaBotoes();	
		}
											
		return listBtnResposta;
	}
		
		
	private List<JButton> criaListaBotoes(){
		
		// Requires questaoConcurso to be set; an empty answer list takes the first branch and
		// yields no buttons.
		List<String> respostas = this.questaoConcurso.getRepostas();

		List<JButton> botoes = new ArrayList<JButton>();
		
		// Any count other than two gets one lettered button per answer; exactly two gets the fixed
		// C and E pair built below.
		if(respostas.size() != 2){			
			// Character code of 'A'; each button takes the next letter, so three answers give A, B
			// and C.
			int letra = 65;
							
			for(int i=0; i<respostas.size(); i++){
				JButton button = new JButton();
				
				button.addActionListener(new ActionListener() {  
					public void actionPerformed(ActionEvent event) { 
						JButton botao = (JButton) event.getSource();
						String texto = botao.getText();
						
						int resposta = 0;
						
						// Maps the clicked label back to an option index: B to 1 up to E to 4,
						// while A and any label not listed keep 0.
						switch (texto) {
							case "B":
								resposta = 1;
								break;
							case "C":
								resposta = 2;
								break;
							case "D":
								resposta = 3;
								break;
							case "E":
								resposta = 4;
								break;	
						}	
						
						respondeQuestao(resposta);
						return;
					}
				});
				
				// Same y formula as the answer panes in getListScpResposta, so button i lines up
				// with pane i; for example, i=2 gives getAlturaPadrao(16)+110.
				button.setBounds(new Rectangle(8, getAlturaPadrao(14+i)+10+(i*50), 40, 40));
				button.setText((new Character((char)letra)).toString());			
				
				letra++;
				botoes.add(button);
			}
			
			return botoes;
		}
		
		JButton button = new JButton();
		button.addActionListener(new ActionListener() {  
			public void actionPerformed(ActionEvent event) { 
				respondeQuestao(0);
			}
		});
		
		// The two buttons send options 0 and 1 whatever their labels say.
		button.setBounds(new Rectangle(8, getAlturaPadrao(14)+10, 40, 40));
		button.setText("C");
		botoes.add(button);
		
		button = new JButton();
		button.addActionListener(new ActionListener() {  
			public void actionPerformed(ActionEvent event) { 
				respondeQuestao(1);
			}
		});
		
		// getAlturaPadrao(15)+60 equals the general formula for i=1 (getAlturaPadrao(15)+10+50),
		// which places this button beside the second answer pane.
		button.setBounds(new Rectangle(8, getAlturaPadrao(15)+60, 40, 40));
		button.setText("E");
		
		
		
		botoes.add(button);
		
		return botoes;
	}
	
	
	private List<JButton> criaBotoesDesabilitadores(){
		
		List<JButton> botoesDesbilitadores = new ArrayList<JButton>();

		int i = 0;

		// Makes one strike-out button per letter button, so it must run after getListBtnResposta
		// has been rebuilt for the current question.
		for (final JButton botaoLocal : getListBtnResposta()) {

			// Effectively final copy of the index so the listener can reach the matching answer
			// pane.
			final int iLocal = i;

			JButton botaoDesabilitador = new JButton();
			botaoDesabilitador.setToolTipText("Eliminar opção! Não é a resposta certa!");
			Rectangle bounds = botaoLocal.getBounds();
			// Same x and width as its letter button, starting 1 pixel below it at half its height;
			// a 40x40 button at y gets a 40x20 strike-out at y+41.
			botaoDesabilitador.setBounds((int) bounds.getX(),
					(int) (bounds.getY() + bounds.getHeight() + 1),
					(int) bounds.getWidth(), ((int) bounds.getHeight() / 2));

			botaoDesabilitador.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Toggles, so a second click re-enables both the letter button and its answer
					// pane.
					botaoLocal.setEnabled(!botaoLocal.isEnabled());
					getListTxtResposta().get(iLocal).setEnabled(!getListTxtResposta().get(iLocal).isEnabled());
				}
			});

			botoesDesbilitadores.add(botaoDesabilitador);
			i++;
		}

		return botoesDesbilitadores;
	}
	
	
	
	private void respondeQuestao(int opcaoResposta){
		// paginaConcurso judges the chosen option; a null message means nothing is shown.
		String mensagem = this.paginaConcurso.responderQuestao(opcaoResposta);
		
		if(mensagem != null){
			this.exibeInformacao(mensagem, "Resposta!", this);
		}
	}
	
	private List<JScrollPane> getListScpResposta(){
		if(listScpResposta == null){
			listScpResposta = new ArrayList<JScrollPane>();
						
			List<JEditorPane> listRespostas = this.getListTxtResposta();
						
			for(int i=0; i<=4;i++){
				JScrollPane scpResposta = new JScrollPane(listRespostas.get(i), 
						JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
						JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
					
				// x=55 leaves room, left of each pane, for its 40-pixel letter button at x=8.
				scpResposta.setBounds(new Rectangle(55, getAlturaPadrao(14+i)+10+(i*50), 635, 70));
				scpResposta.setBorder(this.getBordaCinza());
				listScpResposta.add(scpResposta);
			}
		}
		
		return listScpResposta;
	}
	
	
	private JScrollPane getScpPergunta(){
		if(scpPergunta == null){
			scpPergunta = new JScrollPane(this.getTxtPergunta(), 
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			
			scpPergunta.setBounds(new Rectangle(8, getAlturaPadrao(2), 680, 300));
			scpPergunta.setBorder(this.getBordaCinza());
		}
		
		return scpPergunta;
	}
	
	private JButton getBtnComentarios(){
		if(btnComentarios == null){
			btnComentarios = new JButton();
			btnComentarios.setBounds(new Rectangle(405, getAlturaPadrao(1), 130, 20));
			btnComentarios.setText("comentários");
			btnComentarios.setToolTipText("Veja os comentários feitos por outros usuários");
			btnComentarios.setPreferredSize(new Dimension(34, 20));
			
			btnComentarios.setVisible(true);
			
			btnComentarios.addActionListener(new ActionListener() {  
				public void actionPerformed(ActionEvent e) {  
					new TelaExibeComentarios(questaoConcurso.getComentarios(), questaoConcurso.getLinkQuestao()).makeVisible();
				}
			});
		}
		
		return btnComentarios;
	}

	protected void ocultarTela() {
		this.notificadorQuestoes.ocultaFrameQuestaoConcurso();		
	}
	
	/**
	 * Método por onde a tela irá receber a questão de concurso.
	 * Todas as informações a serem exibidas serão recuperadas do objeto por aqui.
	 */
	public void recebeQuestaoConcurso(final QuestaoConcurso questao){
		// Both fields are set first because setTextoRespostas and the answer-button builder read
		// questaoConcurso.
		this.paginaConcurso = questao.getMinhaPagina();
		
		this.questaoConcurso = questao;
		
		this.getTxtPergunta().setText(this.ajustaHtml(questao.getPergunta()));
		this.setTextoRespostas();
		
		String textoAssociado = questao.getTextoAssociado();
		
		// Without associated text the button is hidden and taken off the panel; otherwise the old
		// one is removed and a fresh one is built, shown and added.
		if(!Util.notEmpty(textoAssociado)){
			this.getBtnTextoAssociado().setVisible(false);
			this.remove(this.getBtnTextoAssociado());
			
		}else{
			this.remove(this.getBtnTextoAssociado());
			btnTextoAssociado = null;
			this.getBtnTextoAssociado().setVisible(true);
			this.add(this.getBtnTextoAssociado());
		}
				
		// Removes the previous question's letter buttons and clears the list so getListBtnResposta
		// rebuilds it for the new answer count; on the first question it builds a list that was
		// never added and then clears it.
		this.removeBotoesResposta();
		
		for(JButton btnResposta : this.getListBtnResposta()){
			this.add(btnResposta);
		}
		
		// Old strike-out buttons are tied to the old letter buttons, so they are discarded before
		// new ones are made from the rebuilt list.
		for(JButton btnResposta : listBtnDesabilitador){
			this.remove(btnResposta);
		}
		
		listBtnDesabilitador = this.criaBotoesDesabilitadores();
		for(JButton btnResposta : listBtnDesabilitador){
			this.add(btnResposta);
		}
		
		// Re-enables any answer panes struck out while the previous question was shown.
		for(JEditorPane txtResposta : this.getListTxtResposta()){
			txtResposta.setEnabled(true);
		}
		
		this.remove(this.getBtnComentarios());
		
		// The button is rebuilt instead of reused because the count is prepended to its current
		// text; reusing it would stack counts, giving "3 5 comentários".
		btnComentarios = null;
		this.add(this.getBtnComentarios());
		this.btnComentarios.setText(questao.getQuantidadeComentarios()+" "+btnComentarios.getText());
		
		this.getLblQuestao().setText(questao.getTitulo());
		
	}

	@Override
	protected void ajustaFontesCamposTexto() {
		this.setTextoPergunta();		
		this.setTextoRespostas();

	}
	
	
	private void setTextoPergunta(){
		this.getTxtPergunta().setText(this.ajustaHtml(this.questaoConcurso.getPergunta()));
	}
	
	private void setTextoRespostas(){
		List<String> respostas = this.questaoConcurso.getRepostas();
		
		// Fills all five editors, and positions beyond the answer list get an empty string. A
		// two-answer question therefore blanks panes 2 to 4 left over from an earlier question,
		// and answers past the fifth are not shown.
		for(int i=0; i<5; i++){
			String resposta = "";
			
			if(respostas.size() > i){
				resposta = this.ajustaHtml(respostas.get(i));
			}
						
			this.getListTxtResposta().get(i).setText(resposta);
		}
		
	}
	
	private void removeBotoesResposta(){
		for(JButton button : this.getListBtnResposta()){
			this.remove(button);
			// The for-each loop keeps iterating the list it started with, so nulling the field
			// here still removes every button.
			this.listBtnResposta = null;
		}
	}
	
}
