/*
 * Builds a settings screen of absolutely positioned controls that take their starting values from
 * a QuestionatorFileManager and write changes back to it: the QC login e-mail and password,
 * whether commented questions are wanted, the chosen exam board id, and whether questions open in
 * the browser. Below them, a table lists the records returned by UrlQC.getAll, and cell edits go
 * back to UrlQC through a table model listener. Adding and deleting URLs also go through UrlQC,
 * and both then reload the table with populaTblMaterias. Each control comes from a lazy getter
 * that returns the same instance on later calls, so the constructor only adds them in order.
 */
package br.com.obvavio.tela;

import br.com.obvavio.Util;
import br.com.obvavio.data.QuestionatorFileManager;
import br.com.obvavio.negocio.Banca;
import br.com.obvavio.negocio.UrlQC;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class TelaConfigQuestoesConcurso extends TelaBase
{
	
	private static final long serialVersionUID = -8141387147469940283L;
	
	private JLabel lblEmailQC = null;
	private JTextField txtEmailQC = null;
	
	private JLabel lblSenhaQC = null;
	private JPasswordField pswSenhaQC = null;
	
	private JLabel lblUrlBuscaQC = null;
	private JTextField txtUrlBuscaQC = null;
	
	private JLabel lblDescricaoUrl = null;
	private JTextField txtDescricaoUrl = null;
	
	private JButton btnSalvarUsuariSenha = null;
	private JButton btnAdcionarUrlBusca = null;
	private JButton btnExcluir = null;
	private JButton btnTutorialConfiguracao = null;
	
	private JCheckBox cbxComComentarios = null;
	private JLabel lblComComentarios = null;
	
	private JLabel lblBanca = null;
	private JComboBox<Banca> cmbBanca = null;
	private JButton btnAlterarBanca = null;
	
	private JCheckBox cbxAbrirNavegador = null;
	private JLabel lblAbrirNavegador = null;
	
	private JScrollPane scpResultados = null;
	private JTable tblResultados = null;
	private DefaultTableModel tblModel = null;

	/**
	 * Holds the list from the latest populaTblMaterias call, and each reload replaces it.
	 */
	private List<UrlQC> urls = null;
	
	/**
	 * A field initializer runs before the constructor body, so the getters called from the
	 * constructor can already read saved values through it.
	 */
	private QuestionatorFileManager fileManager = new QuestionatorFileManager();
		
	public TelaConfigQuestoesConcurso(){
		super();
		
		add(getLblEmailQC());
		add(getTxtEmailQC());
		add(getBtnTutorialConfiguracao());
		
		add(getLblSenhaQC());
		add(getPswSenhaQC());
				
		add(getBtnSalvarUsuarioSenhaQC());
		
		add(getLblUrlBuscaQC());
		add(getTxtUrlBuscaQC());
		
		add(getLblDescricaoUrl());
		add(getTxtDescricaoURL());
		
		add(getBtnAdicionarUrlBusca());
		
		add(getLblComComentarios());
		add(getCbxComComentarios());
		
		add(getLblBanca());
		add(getCmbBanca());
		
		add(getBtnAlterarBanca());
		
		// If building the table throws SQLException, the trace is printed and the screen shows
		// without the table, while the remaining controls are still added.
		try
		{
			add(getTblMaterias());
		} catch (SQLException e){
			e.printStackTrace();
		}
		
		add(getLblAbrirNavegador());
		add(getCbxAbrirNavegador());
		
		add(getBtnExcluir());
	}
	
	private JLabel getLblEmailQC(){
		if(lblEmailQC==null){
			lblEmailQC = new JLabel();
			// The argument to getAlturaPadrao is a row index on the shared grid: e-mail 0,
			// password 1, URL fields 3 and 4, commented option 6, board 7, table 8, browser option
			// and delete button 20.
			lblEmailQC.setBounds(new Rectangle(8, getAlturaPadrao(0), 150, 21));
			lblEmailQC.setText("E-mail do site QC!");
			lblEmailQC.setBorder(getBordaCinza());
		}
		
		return lblEmailQC;
	}
	
	private JLabel getLblSenhaQC(){
		if(lblSenhaQC==null){
			lblSenhaQC = new JLabel();
			lblSenhaQC.setText("Senha do site QC!:");
			lblSenhaQC.setBounds(new Rectangle(8, getAlturaPadrao(1), 150, 21));
			lblSenhaQC.setBorder(getBordaCinza());
		}
		
		return lblSenhaQC;
	}
	
	private JTextField getTxtEmailQC(){
		if(txtEmailQC==null){
			txtEmailQC = new JTextField();
			txtEmailQC.setBounds(new Rectangle(160, getAlturaPadrao(0), 400, 21));
			// Only the user is pre-filled from storage; the password field below starts empty.
			txtEmailQC.setText(fileManager.getUsuarioQC());
		}
		
		return txtEmailQC;
	}
	
	private JPasswordField getPswSenhaQC(){
		if(pswSenhaQC==null){
			pswSenhaQC = new JPasswordField();
			pswSenhaQC.setBounds(new Rectangle(160, getAlturaPadrao(1), 200, 20));
		}
		
		return pswSenhaQC;
	}
	
	private JButton getBtnSalvarUsuarioSenhaQC(){
		if(btnSalvarUsuariSenha==null){
			btnSalvarUsuariSenha = new JButton();
			btnSalvarUsuariSenha.setBounds(new Rectangle(370, getAlturaPadrao(1), 180, 20));
			btnSalvarUsuariSenha.setText("Salvar usuário e senha");
			btnSalvarUsuariSenha.setPreferredSize(new Dimension(34, 20));
			btnSalvarUsuariSenha.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					// Both fields are written together from their current text, so one click
					// replaces the stored user and the stored password.
					fileManager.gravaUsuarioQC(getTxtEmailQC().getText());
					fileManager.gravaSenhaQC(getPswSenhaQC().getText());
					exibeSucesso("Usuário e senha armazenados com sucesso!");
				}
			});
		}
		
		return btnSalvarUsuariSenha;
	}
	
	private JLabel getLblUrlBuscaQC(){
		if(lblUrlBuscaQC==null){
			lblUrlBuscaQC = new JLabel();
			lblUrlBuscaQC.setText("URL de Busca no QC:");
			lblUrlBuscaQC.setBounds(new Rectangle(8, getAlturaPadrao(3), 150, 21));
			lblUrlBuscaQC.setBorder(getBordaCinza());
		}
		
		return lblUrlBuscaQC;
	}
	
	private JTextField getTxtUrlBuscaQC(){
		if(txtUrlBuscaQC==null){
			txtUrlBuscaQC = new JTextField();
			txtUrlBuscaQC.setBounds(new Rectangle(160, getAlturaPadrao(3), 640, 21));
			txtUrlBuscaQC.setBorder(getBordaCinza());
		}
		
		return txtUrlBuscaQC;
	}
	
	private JLabel getLblDescricaoUrl(){
		if(lblDescricaoUrl==null){
			lblDescricaoUrl = new JLabel();
			lblDescricaoUrl.setBounds(new Rectangle(8, getAlturaPadrao(4), 150, 21));
			lblDescricaoUrl.setText("Descrição da URL");
			lblDescricaoUrl.setBorder(getBordaCinza());
		}
		
		return lblDescricaoUrl;
	}
	
	private JTextField getTxtDescricaoURL(){
		if(txtDescricaoUrl==null){
			txtDescricaoUrl = new JTextField();
			txtDescricaoUrl.setBounds(new Rectangle(160, getAlturaPadrao(4), 300, 21));
			txtDescricaoUrl.setBorder(getBordaCinza());
		}
		
		return txtDescricaoUrl;
	}
	
	private JLabel getLblComComentarios(){
		if(lblComComentarios==null){
			lblComComentarios = new JLabel();
			lblComComentarios.setBounds(new Rectangle(8, getAlturaPadrao(6), 150, 21));
			lblComComentarios.setText("Questões Comentadas!");
			lblComComentarios.setBorder(getBordaCinza());
		}
		
		return lblComComentarios;
	}
	
	private JCheckBox getCbxComComentarios(){
		if(cbxComComentarios==null){
			cbxComComentarios = new JCheckBox();
			cbxComComentarios.setBounds(new Rectangle(160, getAlturaPadrao(6), 150, 21));
			cbxComComentarios.setBorder(getBordaCinza());
			// The box starts from the stored flag and needs no save button, because the listener
			// below persists each change.
			cbxComComentarios.setSelected(fileManager.isQuestoesComentadas());
			cbxComComentarios.addChangeListener(new ChangeListener() { 
				public void stateChanged(ChangeEvent event){
					// A button's ChangeListener also fires on press and rollover, so the same
					// selected state can be written several times during one click.
					fileManager.gravaIsQuestoesComentadas(cbxComComentarios.isSelected());
				}
			});
		}
		
		return cbxComComentarios;
	}
	
	private JLabel getLblAbrirNavegador(){
		if(lblAbrirNavegador==null){
			lblAbrirNavegador = new JLabel();
			lblAbrirNavegador.setBounds(new Rectangle(8, getAlturaPadrao(20), 300, 21));
			lblAbrirNavegador.setText("Abrir Questões no Navegador? (Precisa estar logado no QC)");
			lblAbrirNavegador.setBorder(getBordaCinza());
		}
		
		return lblAbrirNavegador;
	}
	
	private JCheckBox getCbxAbrirNavegador(){
		if(cbxAbrirNavegador==null){
			cbxAbrirNavegador = new JCheckBox();
			cbxAbrirNavegador.setBounds(new Rectangle(310, getAlturaPadrao(20), 150, 21));
			cbxAbrirNavegador.setBorder(getBordaCinza());
			
			// An unset property counts as on: the box starts checked when the value was never
			// written or is active, and starts unchecked only when a stored value is not active.
			boolean isPropriedadeNula = fileManager.isPropriedadeNula(QuestionatorFileManager.PREFIX_IS_ABRIR_NAVEGADOR);
			boolean isPropriedadeAtiva = fileManager.isPropriedadeAtiva(QuestionatorFileManager.PREFIX_IS_ABRIR_NAVEGADOR);
			
			cbxAbrirNavegador.setSelected(isPropriedadeNula || isPropriedadeAtiva);
			
			cbxAbrirNavegador.addChangeListener(new ChangeListener() { 
				public void stateChanged(ChangeEvent event){
					// The selected state is boxed and written under the same key that was read
					// above.
					fileManager.gravaPropriedade(Boolean.valueOf(cbxAbrirNavegador.isSelected()), QuestionatorFileManager.PREFIX_IS_ABRIR_NAVEGADOR);
				}
			});
		}
		
		return cbxAbrirNavegador;
	}
	
	private JLabel getLblBanca(){
		if(lblBanca==null){
			lblBanca = new JLabel();
			lblBanca.setBounds(new Rectangle(9, getAlturaPadrao(7), 150, 21));
			lblBanca.setText("Banca");
			lblBanca.setBorder(getBordaCinza());
		}
		
		return lblBanca;
	}
	
	private JComboBox<Banca> getCmbBanca(){
		if(cmbBanca==null){
			cmbBanca = new JComboBox<Banca>();
			cmbBanca.setBounds(new Rectangle(160, getAlturaPadrao(7), 200, 20));
			cmbBanca.setBorder(getBordaCinza());
			cmbBanca.setAutoscrolls(true);
			
			// Items are added in display order, but only idQC is stored and matched, so reordering
			// these blocks does not change saved choices; for example, picking the third item
			// stores "5".
			Banca todas = new Banca();
			todas.setIdQC(0);
			todas.setNome("TODAS");
			cmbBanca.addItem(todas);
			
			Banca cespe = new Banca();
			cespe.setIdQC(2);
			cespe.setNome("CESPE");
			cmbBanca.addItem(cespe);
			
			Banca CESGRANRIO = new Banca();
			CESGRANRIO.setIdQC(5);
			CESGRANRIO.setNome("CESGRANRIO");
			cmbBanca.addItem(CESGRANRIO);
			
			Banca esaf = new Banca();
			esaf.setIdQC(6);
			esaf.setNome("ESAF");
			cmbBanca.addItem(esaf);
			
			Banca fcc = new Banca();
			fcc.setIdQC(1);
			fcc.setNome("FCC");
			cmbBanca.addItem(fcc);
			
			Banca fgv = new Banca();
			fgv.setIdQC(63);
			fgv.setNome("FGV");
			cmbBanca.addItem(fgv);
			
			Integer bancaId = fileManager.getPropriedadeInt(QuestionatorFileManager.PREFIX_BANCA_ID);

			// The loop selects the item whose idQC equals the stored id; if the id is absent or
			// matches none, the first added item ("TODAS") stays selected, since the default combo
			// model selects its first element on insertion.
			for (int i = 0; i < cmbBanca.getItemCount(); i++) {
				Banca b = cmbBanca.getItemAt(i);
				if (b.getIdQC().equals(bancaId)) {
					cmbBanca.setSelectedIndex(i);
				}
			}
		}
		
		return cmbBanca;
	}
	
	private JButton getBtnAlterarBanca(){
		if(btnAlterarBanca==null){
			btnAlterarBanca = new JButton();
			btnAlterarBanca.setBounds(new Rectangle(370, getAlturaPadrao(7), 200, 20));
			btnAlterarBanca.setText("Alterar banca");
			btnAlterarBanca.setPreferredSize(new Dimension(34, 20));
			btnAlterarBanca.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// The board is saved only on this click, as the selected item's idQC converted
					// to a string; changing the combo alone stores nothing.
					fileManager.gravaPropriedade(((Banca) getCmbBanca().getSelectedItem()).getIdQC().toString(), QuestionatorFileManager.PREFIX_BANCA_ID);
					exibeSucesso("Banca alterada com sucesso!");
				}
			});
		}
		
		return btnAlterarBanca;
	}
	
	private JButton getBtnAdicionarUrlBusca(){
		if(btnAdcionarUrlBusca==null){
			btnAdcionarUrlBusca = new JButton();
			btnAdcionarUrlBusca.setBounds(new Rectangle(470, getAlturaPadrao(4), 180, 20));
			btnAdcionarUrlBusca.setText("Adicionar URL de busca");
			btnAdcionarUrlBusca.setPreferredSize(new Dimension(34, 20));
			btnAdcionarUrlBusca.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					UrlQC url = new UrlQC();
					
					url.setNome(getTxtDescricaoURL().getText());
					url.setUrl(getTxtUrlBuscaQC().getText());
					
					// Only the description is checked, so an empty URL text still reaches inserir.
					if(url.getNome().equals("")){
						exibeErro("A descrição da URL de Busca está vazia!");
					}else{
						// On success, the table is reloaded and both fields are cleared; on
						// failure, nothing is shown here and the fields keep their text.
						if(url.inserir()){
							exibeSucesso("URL gravada com sucesso!");
							populaTblMaterias();
							getTxtDescricaoURL().setText("");
							getTxtUrlBuscaQC().setText("");
						}
					}
					
				}
			});
		}
		
		return btnAdcionarUrlBusca;
	}
	
	private TableModelListener getTableModelListener(){
		TableModelListener tml = new TableModelListener(){
			public void tableChanged(TableModelEvent e) {
				// addRow and setRowCount in populaTblMaterias fire events whose column is -1, so
				// this guard lets only single-cell edits reach the saving code below.
				if (e.getFirstRow() == -1 || e.getLastRow()== -1 || e.getColumn() == -1)
					return;
				
				if(e.getColumn() == 0) {
					exibeErro("Ids não podem ser editados!");
					return;
				}
				
				UrlQC uqc = new UrlQC();
				// The Id in column 0 tells which record the edit belongs to; it is a Long because
				// rows are built from getId.
				Long id = (Long)(tblModel.getValueAt(e.getFirstRow(), 0));
				uqc.setId(id);
				
				// Column 1 is Ativa, and its new Boolean goes to ativarDesativar.
				if(e.getColumn() == 1){
					Boolean ativarDesativar = (Boolean)tblModel.getValueAt(e.getFirstRow(), e.getColumn());
					uqc.ativarDesativar(ativarDesativar);
				}
				
				// An edit to the description, weight or URL re-sends all three from that row; for
				// example, changing Peso also writes the row's current description and URL.
				if(e.getColumn() == 2 || e.getColumn() == 3 || e.getColumn() == 4){
					uqc.setNome((String)tblModel.getValueAt(e.getFirstRow(), 2));
					uqc.setPeso((Integer)tblModel.getValueAt(e.getFirstRow(), 3));
					uqc.setUrl((String)tblModel.getValueAt(e.getFirstRow(), 4));
					
					uqc.alterarNomeUrlPeso();
				}
			}
		};
		
		return tml;
	}
		
	private JScrollPane getTblMaterias() throws SQLException
	{
		String[] columnNames = {"Id", "Ativa", "Descrição da Busca", "Peso", "URL de Busca"};
		if(scpResultados == null)
		{
			tblModel = new DefaultTableModel(0, columnNames.length) {
				private static final long serialVersionUID = -8672246347661540975L;
				
				@SuppressWarnings({ "unchecked", "rawtypes" })
				@Override
				public Class getColumnClass(int c){
					// Column types come from the first row's values, which lets the JTable render
					// Ativa as a checkbox; a null value there falls back to String.
					if (this.getValueAt(0, c) == null)
						return String.class;
					return this.getValueAt(0, c).getClass();
				}
				
				@Override
				public boolean isCellEditable(int row, int column) 
				{
					// The Id column stays read-only because the listener uses it to find the
					// record to update.
					if(column == 0)
					{
						return false;
					}else
					{
						return true;	
					}						
				}
			};
		
			// The listener is attached before the first populaTblMaterias call below, so the
			// insert events of the initial fill reach it and are dropped by its column -1 guard.
			tblModel.addTableModelListener(getTableModelListener());
			tblModel.setColumnIdentifiers(columnNames);
			tblResultados = new JTable(tblModel);
			tblResultados.setFillsViewportHeight(true);
			scpResultados = new JScrollPane(tblResultados);
			scpResultados.setBounds(new Rectangle(8, getAlturaPadrao(8), 800, 300));
			
			// This must run after tblModel is assigned, because populaTblMaterias writes into it.
			populaTblMaterias();
			
			TableColumn column = null;
			for (int i = 0; i < columnNames.length; i++) 
			{
				column = tblResultados.getColumnModel().getColumn(i);
				// Id, Ativa and Peso are fixed at 40 px and the description at 200 px, while the
				// URL column has a 100 px minimum and takes the remaining width.
				if (i == 0 || i == 1 || i == 3) {
					column.setMinWidth(40);
					column.setPreferredWidth(40);
					column.setMaxWidth(40);
				}else if (i == 2) {
					column.setMinWidth(200);
					column.setPreferredWidth(200);
					column.setMaxWidth(200);
				}else {
					column.setMinWidth(100);
				}
			}
		}
		
		return scpResultados;
	}
	
	private void populaTblMaterias()
	{
		UrlQC url = new UrlQC();
		urls = url.getAll();
		
		// Clearing all rows first makes each call a full reload instead of an append.
		tblModel.setRowCount(0);
		
		for(UrlQC essaURL : urls)
		{
			tblModel.addRow(new Object[] {essaURL.getId(), essaURL.getAtivada(), essaURL.getNome(), essaURL.getPeso(), essaURL.getUrl()});
		}
	}
	
	private JButton getBtnExcluir(){
		if(btnExcluir==null){
			btnExcluir = new JButton();
			btnExcluir.setBounds(new Rectangle(610, getAlturaPadrao(20), 200, 20));
			btnExcluir.setVisible(true);
			btnExcluir.setText("Excluir item selecionado");
			btnExcluir.setPreferredSize(new Dimension(34, 20));
			btnExcluir.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// getSelectedRow returns -1 when nothing is selected; otherwise the Id is read
					// through the table in the same view coordinates.
					int selectedRow = tblResultados.getSelectedRow();
					
					if(selectedRow == -1)
					{
						exibeErro("Nenhuma linha selecionada!");
						return;
					}
					
					Long idURL = (Long) tblResultados.getValueAt(selectedRow, 0);
					
					String message = "Deseja mesmo excluir essa URL?";
					String title = "Warning";
					int dialogButton = JOptionPane.YES_NO_OPTION;
					int dialogResult = JOptionPane.showConfirmDialog (null, message,title,dialogButton);
					
					// 0 is JOptionPane.YES_OPTION; answering No or closing the dialog skips the
					// removal.
					if(dialogResult == 0) {
						UrlQC urlQC = new UrlQC();
						if(urlQC.remover(idURL)){
							exibeSucesso("URL removida com sucesso!");
						}else{
							exibeErro("Erro ao excluir URL.");
						}
					}
					
					// The reload runs whether or not the removal was confirmed.
					populaTblMaterias();
				}
			});
		}
		
		return btnExcluir;
	}
	
	private JButton getBtnTutorialConfiguracao(){
		if(btnTutorialConfiguracao==null){
			btnTutorialConfiguracao = new JButton();
			btnTutorialConfiguracao.setBounds(new Rectangle(650, getAlturaPadrao(0), 150, 40));
			btnTutorialConfiguracao.setText("Vídeo de Ajuda");
			btnTutorialConfiguracao.setPreferredSize(new Dimension(34, 20));
			btnTutorialConfiguracao.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Opens the help video through Util.abrelink.
					Util.abrelink("https://www.youtube.com/watch?v=ZG0zPqgNE80");
				}
			});
		}
		
		return btnTutorialConfiguracao;
	}
	
}
