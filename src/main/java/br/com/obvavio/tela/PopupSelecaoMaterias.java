/*
 * Dialog for choosing which Anki decks to import. The constructor places four components
 * absolutely in the null-layout panel, using getAlturaPadrao rows. The table lists the decks in
 * list order, so table row i is decks.get(i). A toggle button selects or clears every row, and
 * Importar passes the chosen decks to TelaConfigMateriasAnki.importarMaterias.
 */
package br.com.obvavio.tela;

import br.com.obvavio.negocio.DeckAnki;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class PopupSelecaoMaterias extends PopupBase
{
	private static final long serialVersionUID = -8141387147469940282L;

	private JLabel lblMateriaImportacao = null;
	private JButton btnMarcarDesmacarTudo = null;
	private JButton btnImportar = null;
	private JScrollPane scpResultados = null;
	private JTable tblDecks = null;
	private DefaultTableModel tblModel = null;
	
	/**
	 * Tracks only what the toggle button last did, not the real selection; if the user selects
	 * rows by hand the flag is not updated, so the next click may repeat selectAll.
	 */
	private boolean isAllSelected = false;
	
	private TelaConfigMateriasAnki telaMaterias;
	
	/**
	 * The list order defines the row indices that the import handler maps back into it.
	 */
	private List<DeckAnki> decks;
    
	public PopupSelecaoMaterias(List<DeckAnki> decks, TelaConfigMateriasAnki telaMaterias)
	{
		super("Importação de Matérias do Anki");
		
		this.decks = decks;
		this.telaMaterias = telaMaterias;
		
		add(getBtnMarcarDesmarcarTudo());
		add(getLblMateriaImportacao());
		add(getBtnImportar());
		add(getTblDecks());
	}
	
	private JButton getBtnMarcarDesmarcarTudo()
	{
		if(btnMarcarDesmacarTudo == null)
		{
			btnMarcarDesmacarTudo = new JButton();
			// Row 1 gives y = 5 + 25*1 = 30, just below the label at y = 5.
			btnMarcarDesmacarTudo.setBounds(new Rectangle(8, getAlturaPadrao(1), 380, 21));
			btnMarcarDesmacarTudo.setText("Marcar / Desmarcar todas as matérias");
			btnMarcarDesmacarTudo.setPreferredSize(new Dimension(34, 20));
			btnMarcarDesmacarTudo.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					if (!isAllSelected)
					{
						tblDecks.selectAll();
					} else
					{
						tblDecks.clearSelection();
					}
					isAllSelected = !isAllSelected;
				}
			});
		}
		return btnMarcarDesmacarTudo;
	}
	
	private JLabel getLblMateriaImportacao()
	{
		if(lblMateriaImportacao == null)
		{
			lblMateriaImportacao = new JLabel();
			lblMateriaImportacao.setBounds(new Rectangle(8, getAlturaPadrao(0), 380, 21));
			lblMateriaImportacao.setText("Selecione as matérias que deseja importar.");
			lblMateriaImportacao.setBorder(getBordaCinza());
		}
		return lblMateriaImportacao;
	}
	
	private JScrollPane getTblDecks()
	{
		String colunas[] = { "Matéria" };

		if(scpResultados == null)
		{
			// Starts with zero rows and one column; isCellEditable returns false so rows can be
			// selected but deck names cannot be edited.
			tblModel = new DefaultTableModel(0, colunas.length)
			{
			    private static final long serialVersionUID = -8672246347661546972L;

				public boolean isCellEditable(int row, int column)
			    {
			        return false;
			    }
			};
			DefaultTableCellRenderer centerCellRenderer = new DefaultTableCellRenderer();
			centerCellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
			tblModel.setColumnIdentifiers(colunas);
			
			tblDecks = new JTable(tblModel);
			tblDecks.setFillsViewportHeight(true);
			
			scpResultados = new JScrollPane(tblDecks);
			scpResultados.setBounds(new Rectangle(8, getAlturaPadrao(2), 380, 390));
			
			// Filled only on the first call because of the null check above.
			populaTblDecks();
		}
		return scpResultados;
	}
	
	private void populaTblDecks()
	{
		// Clearing first keeps rows from doubling if this runs again.
		tblModel.setRowCount(0);
		
		for (DeckAnki deck : decks)
		{
			tblModel.addRow(new Object[] { deck.getName() });
		}	
		
	}
	
	private JButton getBtnImportar()
	{
		if(btnImportar == null)
		{
			btnImportar = new JButton();
			// Row 18 gives y = 5 + 25*18 = 455, just below the scroll pane, which spans y = 55 to
			// 445.
			btnImportar.setBounds(new Rectangle(80, getAlturaPadrao(18), 200, 20));
			btnImportar.setText("Importar");
			btnImportar.setPreferredSize(new Dimension(34, 20));
			btnImportar.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					// These are view indices; no row sorter is set here, so they equal model rows
					// and positions in decks.
					int[] selectedRow = tblDecks.getSelectedRows();
					
					List<DeckAnki> decksSelecionados = new ArrayList<DeckAnki>();
					for (int i = 0; i < selectedRow.length; i++) {
						decksSelecionados.add(decks.get(selectedRow[i]));
					}
					
					// With nothing selected an empty list is passed on.
					telaMaterias.importarMaterias(decksSelecionados);
				}

			});
		}
		return btnImportar;
	}
}
