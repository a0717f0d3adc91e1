/*
 * Builds a settings panel for question notifications with four rows, each a gray-bordered label on
 * the left and an editor on the right. Everything is placed by absolute bounds, with the row
 * number passed to getAlturaPadrao. Each component is created lazily by its getter, so the
 * constructor and the listeners work on the same instance. Initial values come from
 * QuestionatorFileManager and, for the interval, from the NotificadorQuestoes singleton. Changes
 * go back through the file manager, either at once for the checkbox or when a save button is
 * pressed, after which exibeSucesso is called.
 */
package br.com.obvavio.tela;

import br.com.obvavio.data.QuestionatorFileManager;
import br.com.obvavio.notificadores.NotificadorQuestoes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TelaConfigNotificadorEstudos extends TelaBase {

	private static final long serialVersionUID = -8141387147469940283L;

	/**
	 * Shared notifier instance, used here only to prefill the interval field with its next waiting
	 * time.
	 */
	private NotificadorQuestoes notificadorQuestoes;
	
	/**
	 * This panel's own file manager, used for every read at build time and every write from the
	 * listeners.
	 */
	private QuestionatorFileManager fileManager = new QuestionatorFileManager();
	
	private JLabel lblUsarQuestoesComoPeso = null;
	private JLabel lblIntervaloQuestoes = null;
	private JLabel lblPercentualQuestoes = null;
	private JTextField txtIntervaloQuestoes = null;
	private JButton btnSalvarIntervaloQuestoes = null;
	private JButton btnPercentualQuestoes = null;
	private JComboBox<String> cmbPercentualQuestoes;
	
	private JLabel lblPercentualErradas = null;
	private JComboBox<String> cmbPercentualErradas;
	private JButton btnPercentualErradas = null;
	private JCheckBox cbxUsarQuestosComoPeso = null;
	
	/**
	 * Adds components in row order, and calling the getters here is what creates and wires them,
	 * since each builds its component only on its first call.
	 */
	public TelaConfigNotificadorEstudos() {
		
		this.notificadorQuestoes = NotificadorQuestoes.getInstance();
		
		this.add(getLblUsarQuestoesComoPeso());
		this.add(getCbxUsarQuestoesComoPeso());
		
		this.add(getLblIntervaloQuestoes());
		this.add(getTxtIntervaloQuestoes());
		this.add(getBtnSalvarIntervaloQuestoes());
		
		this.add(getLblPercentualQuestoes());
		this.add(getCmbPercentualQuestoes());
		this.add(getBtnPercentualQuestoes());
		
		this.add(getLblPercentualErradas());
		this.add(getCmbPercentualErradas());
		this.add(getBtnPercentualErradas());
		
	}

	private JLabel getLblUsarQuestoesComoPeso() {
		
		if(lblUsarQuestoesComoPeso == null) {
			lblUsarQuestoesComoPeso = new JLabel();
			lblUsarQuestoesComoPeso.setBounds(new Rectangle(8, getAlturaPadrao(1), 300, 21));
			lblUsarQuestoesComoPeso.setText("Usar número de questões como peso no sorteio?");
			lblUsarQuestoesComoPeso.setBorder(getBordaCinza());
		}
		return lblUsarQuestoesComoPeso;
		
	}
	
	private JCheckBox getCbxUsarQuestoesComoPeso() {
		
		if(cbxUsarQuestosComoPeso == null) {
			cbxUsarQuestosComoPeso = new JCheckBox();
			cbxUsarQuestosComoPeso.setBounds(new Rectangle(320, getAlturaPadrao(1), 150, 21));
			cbxUsarQuestosComoPeso.setBorder(getBordaCinza());
			// The selection is set before the listener is attached, so loading the stored value
			// does not write it straight back.
			cbxUsarQuestosComoPeso.setSelected(fileManager.isPropriedadeAtiva(QuestionatorFileManager.PREFIX_IS_QUESTOES_PESO));
			// A ChangeListener on a button fires on any model change, such as rollover or press,
			// not only on selection, so the current state is written again on each such event.
			cbxUsarQuestosComoPeso.addChangeListener(new ChangeListener() {
				
				@Override
				public void stateChanged(ChangeEvent event) {
					fileManager.gravaPropriedade(cbxUsarQuestosComoPeso.isSelected(), QuestionatorFileManager.PREFIX_IS_QUESTOES_PESO);
				}
			});
		}
		return cbxUsarQuestosComoPeso;
		
	}
	
	private JLabel getLblIntervaloQuestoes() {
		
		if(lblIntervaloQuestoes == null) {
			lblIntervaloQuestoes = new JLabel();
			lblIntervaloQuestoes.setBounds(new Rectangle(8, getAlturaPadrao(2), 300, 21));
			lblIntervaloQuestoes.setText("Intervalo entre questões de concurso:");
			lblIntervaloQuestoes.setBorder(getBordaCinza());
		}
		return lblIntervaloQuestoes;
		
	}
	
	private JTextField getTxtIntervaloQuestoes() {
		
		if(txtIntervaloQuestoes == null) {
			txtIntervaloQuestoes = new JTextField();
			txtIntervaloQuestoes.setBounds(new Rectangle(320, getAlturaPadrao(2), 40, 21));
			// Shows the notifier's current next wait rather than a value read from the file, and
			// toString() needs getProximoTempoEspera to return a non-null value.
			txtIntervaloQuestoes.setText(notificadorQuestoes.getProximoTempoEspera().toString());
		}
		return txtIntervaloQuestoes;
		
	}
	
	private JButton getBtnSalvarIntervaloQuestoes() {
		
		if(btnSalvarIntervaloQuestoes == null) {
			btnSalvarIntervaloQuestoes = new JButton();
			btnSalvarIntervaloQuestoes.setBounds(new Rectangle(370, getAlturaPadrao(2), 150, 20));
			btnSalvarIntervaloQuestoes.setText("Salvar Intervalo");
			btnSalvarIntervaloQuestoes.setPreferredSize(new Dimension(34, 20));
			btnSalvarIntervaloQuestoes.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					
					// Goes through the getter, which returns the same instance built in the
					// constructor. The text is passed exactly as typed, and the success message is
					// shown as soon as the call returns.
					fileManager.gravaIntervaloNotificacaoQuestao(getTxtIntervaloQuestoes().getText());
					exibeSucesso("Intervalo alterado com sucesso!");
					
				}
				
			});
		}
		return btnSalvarIntervaloQuestoes;
		
	}
	
	private JLabel getLblPercentualQuestoes() {
		
		if(lblPercentualQuestoes == null) {
			lblPercentualQuestoes = new JLabel();
			lblPercentualQuestoes.setBounds(new Rectangle(8, getAlturaPadrao(3), 300, 21));
			lblPercentualQuestoes.setText("Percentual de cada tipo de questão:");
			lblPercentualQuestoes.setBorder(getBordaCinza());
		}
		return lblPercentualQuestoes;
		
	}
	
	private JComboBox<String> getCmbPercentualQuestoes() {

	      if(cmbPercentualQuestoes == null) {
	    	  
			cmbPercentualQuestoes = new JComboBox<String>();
			cmbPercentualQuestoes.setBounds(new Rectangle(320, getAlturaPadrao(3), 200, 20));
			cmbPercentualQuestoes.setBorder(getBordaCinza());
			cmbPercentualQuestoes.setAutoscrolls(true);
	    	  
			// Eleven entries where index i means i*10 percent Anki and the rest questions, so
			// index 0 is "0% Anki / 100% Questões" and index 10 is "100% Anki / 0% Questões".
			for(int i = 0; i <= 10; i++) {
				cmbPercentualQuestoes.addItem( (i*10) + "% Anki / "+ (100 - (i*10)) +"% Questões");
			}
			
			// each combo index stands for a step of 10%
			Integer percentual = fileManager.getPercentualQuestoesLocais();
			// Integer division maps a stored value to its step, so 70 gives index 7 and 75 also
			// gives 7. The stored value must lie between 0 and 109 and must not be null, or
			// unboxing or setSelectedIndex throws.
			percentual = percentual/10;
			cmbPercentualQuestoes.setSelectedIndex(percentual); 
	      }
	      return cmbPercentualQuestoes;
	}
	
	private JButton getBtnPercentualQuestoes() {
		
		if(btnPercentualQuestoes == null) {
			btnPercentualQuestoes = new JButton();
			btnPercentualQuestoes.setBounds(new Rectangle(530, getAlturaPadrao(3), 200, 20));
			btnPercentualQuestoes.setText("Salvar Percentual");
			btnPercentualQuestoes.setPreferredSize(new Dimension(34, 20));
			btnPercentualQuestoes.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					
					int indice = cmbPercentualQuestoes.getSelectedIndex();
					
					// Inverse of the load mapping: index 4 is saved as 40, so saved values are
					// multiples of 10 and reload to the same index.
					fileManager.gravaPercentualQuestoesLocais(indice * 10);
					exibeSucesso("Percentual alterado com sucesso!");
					
				}
				
			});
		}
		return btnPercentualQuestoes;
		
	}
	
	private JLabel getLblPercentualErradas() {
		
		if(lblPercentualErradas == null) {
			lblPercentualErradas = new JLabel();
			lblPercentualErradas.setBounds(new Rectangle(8, getAlturaPadrao(4), 300, 21));
			lblPercentualErradas.setText("Percentual de retorno de questões erradas:");
			lblPercentualErradas.setBorder(getBordaCinza());
		}
		return lblPercentualErradas;
		
	}
	
	private JComboBox<String> getCmbPercentualErradas() {

	      if(cmbPercentualErradas == null) {
	    	  
			cmbPercentualErradas = new JComboBox<String>();
			cmbPercentualErradas.setBounds(new Rectangle(320, getAlturaPadrao(4), 200, 20));
			cmbPercentualErradas.setBorder(getBordaCinza());
			cmbPercentualErradas.setAutoscrolls(true);
	    	  
			// Same eleven-step scale as the question mix, here splitting the local draw between
			// questions with errors and those without.
			for(int i = 0; i <= 10; i++) {
				cmbPercentualErradas.addItem( (i*10) + "% erradas / "+ (100 - (i*10)) +"% sem erro");
			}
			
			cmbPercentualErradas.setToolTipText("% de questões com erro / % sem erro no sorteio de questões locais");
			
			// each combo index stands for a step of 10%
			Integer percentual = fileManager.getPercentualQuestoesErro();
			// Same step mapping as the question mix, e.g. a stored 30 selects index 3, with the
			// same 0 to 109 range required.
			percentual = percentual/10;
			cmbPercentualErradas.setSelectedIndex(percentual); 
	      }
	      return cmbPercentualErradas;
	}
	
	private JButton getBtnPercentualErradas() {
		
		if(btnPercentualErradas == null) {
			btnPercentualErradas = new JButton();
			btnPercentualErradas.setBounds(new Rectangle(530, getAlturaPadrao(4), 200, 20));
			btnPercentualErradas.setText("Salvar Percentual");
			btnPercentualErradas.setPreferredSize(new Dimension(34, 20));
			btnPercentualErradas.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					
					int indice = cmbPercentualErradas.getSelectedIndex();
					
					// Index 3 becomes the string "30". Unlike the question mix, this value is
					// written through the generic gravaPropriedade under PREFIX_PERCENTUAL_ERRO.
					fileManager.gravaPropriedade(indice * 10 + "", QuestionatorFileManager.PREFIX_PERCENTUAL_ERRO);
					exibeSucesso("Percentual alterado com sucesso!");
					
				}
				
			});
		}
		return btnPercentualErradas;
		
	}
	
	
}
