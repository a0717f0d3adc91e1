/*
 * Builds a proxy settings panel with a text field for the proxy configuration URL on row 0 and a
 * use-proxy checkbox plus a save button on row 1, all laid out by absolute bounds. Components are
 * created lazily by their getters and added in the constructor. The URL is prefilled from
 * PREFIX_PROXY and written back only when the button is pressed. The checkbox is prefilled from
 * PREFIX_IS_PROXY and written on every change event.
 */
package br.com.obvavio.tela;

import br.com.obvavio.data.QuestionatorFileManager;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TelaConfigProxy extends TelaBase {

	private static final long serialVersionUID = -8141387147469940283L;

	private JLabel lblProxyUrl = null;
	private JTextField txtProxyUrl = null;

	private JLabel lblUsarProxy = null;
	private JCheckBox cbxUsarProxy = null;
	private JButton btnSalvarProxyUrl = null;
	private QuestionatorFileManager fileManager = new QuestionatorFileManager();
	
	public TelaConfigProxy() {
		
		this.add(getLblProxyUrl());
		this.add(getTxtProxyUrl());
		this.add(getLblUsarProxy());
		this.add(getCbxUsarProxy());
		this.add(getBtnSalvarProxyUrl());
		
	}
	
	private JLabel getLblProxyUrl() {
		
		if(lblProxyUrl == null) {
			lblProxyUrl = new JLabel();
			lblProxyUrl.setBounds(new Rectangle(8, getAlturaPadrao(0), 150, 21));
			lblProxyUrl.setText("URL de Configuração do Proxy");
			lblProxyUrl.setBorder(getBordaCinza());
		}
		return lblProxyUrl;
		
	}
	
	private JTextField getTxtProxyUrl() {
		
		if(txtProxyUrl == null) {
			txtProxyUrl = new JTextField();
			txtProxyUrl.setBounds(new Rectangle(160, getAlturaPadrao(0), 400, 21));
			txtProxyUrl.setText(fileManager.getPropriedadeString(QuestionatorFileManager.PREFIX_PROXY));
		}
		return txtProxyUrl;
		
	}
	
	private JLabel getLblUsarProxy() {
		
		if(lblUsarProxy == null) {
			lblUsarProxy = new JLabel();
			lblUsarProxy.setBounds(new Rectangle(8, getAlturaPadrao(1), 150, 21));
			lblUsarProxy.setText("Usar Proxy?");
			lblUsarProxy.setBorder(getBordaCinza());
		}
		return lblUsarProxy;
		
	}
	
	private JCheckBox getCbxUsarProxy() {
		
		if(cbxUsarProxy == null) {
			cbxUsarProxy = new JCheckBox();
			cbxUsarProxy.setBounds(new Rectangle(160, getAlturaPadrao(1), 150, 21));
			cbxUsarProxy.setBorder(getBordaCinza());
			// The selection is set before the listener is added, so the initial load is not saved
			// back.
			cbxUsarProxy.setSelected(fileManager.isPropriedadeAtiva(QuestionatorFileManager.PREFIX_IS_PROXY));
			// Fires on any button model change, such as rollover or press, so the current
			// selection is rewritten on each such event, not only when it toggles.
			cbxUsarProxy.addChangeListener(new ChangeListener() {
				
				@Override
				public void stateChanged(ChangeEvent event) {
					fileManager.gravaPropriedade(cbxUsarProxy.isSelected(), QuestionatorFileManager.PREFIX_IS_PROXY);
				}
			});
		}
		return cbxUsarProxy;
		
	}
	
	private JButton getBtnSalvarProxyUrl() {
		
		if(btnSalvarProxyUrl == null) {
			btnSalvarProxyUrl = new JButton();
			// Sits on row 1 beside the checkbox, yet saves the row-0 URL field; its x range of 370
			// to 520 clears the checkbox, which ends at 310.
			btnSalvarProxyUrl.setBounds(new Rectangle(370, getAlturaPadrao(1), 150, 20));
			btnSalvarProxyUrl.setText("Salvar URL do Proxy");
			btnSalvarProxyUrl.setPreferredSize(new Dimension(34, 20));
			btnSalvarProxyUrl.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					
					// Saves the field text as typed under PREFIX_PROXY, the same key that
					// prefilled the field, so it shows again on the next build.
					fileManager.gravaPropriedade(getTxtProxyUrl().getText(), QuestionatorFileManager.PREFIX_PROXY);
					exibeSucesso("Url de Proxy gravada com sucesso!");
					
				}
				
			});
		}
		return btnSalvarProxyUrl;
		
	}
	
	
}
