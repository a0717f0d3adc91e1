/*
 * Builds a settings panel for subjects (Materia) linked to decks: it lets the user choose and
 * store a user folder path, import subjects from decks, toggle automatic import, reactivate
 * forgotten questions for one subject, and edit or delete subjects in a table. Each widget is
 * built lazily by its getter and added once in the constructor. Data flows from Materia queries
 * into the table model and the combo box through populaTblMaterias and populaCmbMaterias, and both
 * of them overwrite the shared materias list. Edits made in the table go back to Materia calls
 * through a model listener, and both views are reloaded whenever the panel is shown and after each
 * import, reactivation or deletion.
 */
package br.com.obvavio.tela;

import br.com.obvavio.Util;
import br.com.obvavio.data.QuestionatorFileManager;
import br.com.obvavio.data.vo.StatsVO;
import br.com.obvavio.negocio.DeckAnki;
import br.com.obvavio.negocio.Materia;
import br.com.obvavio.negocio.Questao;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class TelaLogExecucao extends TelaBase {

    private static final long serialVersionUID = -8141387147469940283L;

    /**
     * Reads and writes the persisted settings used here: the stored folder path and the
     * auto-import flag.
     */
    private QuestionatorFileManager fileManager = new QuestionatorFileManager();

    private JLabel lblReativarQuestoes = null;
    private JLabel lblPastaAnki = null;
    private JLabel lblCaminhoPastaAnki = null;

    private JButton btnImportarMateriasAnki = null;
    private JButton btnReativarQuestoesEsquecidas = null;
    private JButton btnPastaMidiasAnki = null;
    private JButton btnTutorialConfiguracao = null;
    private JButton btnImportarQuestoesAnki = null;

    private JCheckBox cbxImportarAutomatico = null;
    private JLabel lblImportarAutomatico = null;
    private JButton btnExcluir = null;

    /**
     * Created on first use by getPastaMediasAnki and then reused, so the chooser keeps its last
     * directory between clicks.
     */
    private JFileChooser pastaAnki = null;
    /**
     * Null until a path is loaded from settings or picked in the chooser; the hint text shown when
     * no path is stored is never put here.
     */
    private String caminhoPastaAnki;
    private JComboBox<Materia> cmbMaterias;

    private JScrollPane scpResultados = null;
    private JTable tblResultados = null;
    /**
     * Created inside getTblMaterias, and populaTblMaterias writes to it, so the table must be
     * built before any reload runs.
     */
    private DefaultTableModel tblModel = null;

    /**
     * Holds whichever list was loaded last, since each populate method replaces it with its own
     * query result.
     */
    private List<Materia> materias = null;

    /**
     * If getTblMaterias throws SQLException, the stack trace is printed and the table is not added
     * to the panel.
     */
    public TelaLogExecucao() {
        super();
        addVisibleListener();
        add(getLblPastaAnki());
        add(getBtnPastaAnki());
        add(getLblCaminhoPastaAnki());
        add(getBtnTutorialConfiguracao());
        add(getBtnImportarMateriasAnki());
        add(getBtnImportarQuestoesAnki());
        add(getCbxImportarAutomatico());
        add(getLblImportarAutomatico());
        add(getLblReativarQuestoes());
        add(getCmbMaterias());
        add(getBtnReativarQuestoesEsquecidas());
        add(getBtnExcluir());
        try {
            add(getTblMaterias());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void addVisibleListener() {
        addComponentListener(new ComponentAdapter() {
            // Runs each time the panel becomes visible, reloading the combo box and the table so
            // that changes made elsewhere show up.
            public void componentShown(ComponentEvent e) {
                populaCmbMaterias();
                populaTblMaterias();
            }
        });

    }

    private JButton getBtnImportarMateriasAnki() {
        if (btnImportarMateriasAnki == null) {
            btnImportarMateriasAnki = new JButton();
            btnImportarMateriasAnki.setBounds(new Rectangle(8, getAlturaPadrao(1), 562, 21));
            btnImportarMateriasAnki.setText("Importar Matérias do Anki");
            btnImportarMateriasAnki.setPreferredSize(new Dimension(34, 20));
            btnImportarMateriasAnki.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // This handler only runs the deck query; it does not reload anything on this
                    // panel.
                    DeckAnki deckAnki = new DeckAnki();
                    deckAnki.consultarDecksAnki();
                }
            });
        }
        return btnImportarMateriasAnki;
    }

    /**
     * Inserts each given deck as a subject and passes the same StatsVO to every insert. A success
     * message is shown only when that StatsVO reports success, but both views are reloaded either
     * way. An empty list inserts nothing and still reloads.
     */
    public void importarMaterias(List<DeckAnki> decks) {
        Materia materia = new Materia();
        StatsVO statsVO = new StatsVO();
        for (DeckAnki deck : decks) {
            materia.inserirDeckAnki(deck, statsVO);
        }

        if (statsVO.isSucesso()) {
            exibeSucesso(statsVO.getMensagem());
        }
        populaTblMaterias();
        populaCmbMaterias();
    }

    private JButton getBtnImportarQuestoesAnki() {
        if (btnImportarQuestoesAnki == null) {
            btnImportarQuestoesAnki = new JButton();
            btnImportarQuestoesAnki.setBounds(new Rectangle(8, getAlturaPadrao(3), 562, 21));
            btnImportarQuestoesAnki.setText("Importar Todas as Questões do Anki");
            btnImportarQuestoesAnki.setPreferredSize(new Dimension(34, 20));
            btnImportarQuestoesAnki.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // The click only disables the button; habilitaBtnAposImportacao is what turns
                    // it back on.
                    btnImportarQuestoesAnki.setEnabled(false);
                }
            });
        }
        return btnImportarQuestoesAnki;
    }

    private JLabel getLblImportarAutomatico() {
        if (lblImportarAutomatico == null) {
            lblImportarAutomatico = new JLabel();
            lblImportarAutomatico.setBounds(new Rectangle(8, getAlturaPadrao(4), 300, 21));
            lblImportarAutomatico.setText("Importar questões automaticamente ao iniciar?");
            lblImportarAutomatico.setBorder(getBordaCinza());
        }
        return lblImportarAutomatico;
    }

    private JCheckBox getCbxImportarAutomatico() {
        if (cbxImportarAutomatico == null) {
            cbxImportarAutomatico = new JCheckBox();
            // Uses the same getAlturaPadrao argument as the question-import label, so the checkbox
            // sits on that line to its right.
            cbxImportarAutomatico.setBounds(new Rectangle(320, getAlturaPadrao(4), 150, 21));
            cbxImportarAutomatico.setBorder(getBordaCinza());
            // The initial state comes from the persisted auto-import property.
            cbxImportarAutomatico.setSelected(fileManager.isPropriedadeAtiva(QuestionatorFileManager.PREFIX_MIGRAR_AUTOMATICO_ANKI));
            cbxImportarAutomatico.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent event) {
                    // A ChangeListener fires on every button-model change, such as press or
                    // rollover, and not only on toggling, so the current selection is written to
                    // the settings each time.
                    fileManager.gravaPropriedade(cbxImportarAutomatico.isSelected(), QuestionatorFileManager.PREFIX_MIGRAR_AUTOMATICO_ANKI);
                }
            });
        }
        return cbxImportarAutomatico;
    }

    /**
     * Re-enables the question-import button that its click handler disabled, then reloads both
     * views.
     */
    public void habilitaBtnAposImportacao() {
        getBtnImportarQuestoesAnki().setEnabled(true);
        populaTblMaterias();
        populaCmbMaterias();
    }

    private JLabel getLblPastaAnki() {
        if (lblPastaAnki == null) {
            lblPastaAnki = new JLabel();
            lblPastaAnki.setText("Pasta do Usuário do Anki:");
            lblPastaAnki.setBounds(new Rectangle(8, getAlturaPadrao(0), 150, 21));
            lblPastaAnki.setBorder(getBordaCinza());
        }
        return lblPastaAnki;
    }

    private JLabel getLblCaminhoPastaAnki() {
        if (lblCaminhoPastaAnki == null) {
            lblCaminhoPastaAnki = new JLabel();
            String caminho = fileManager.getPastaArquivoAnki();
            // A null or empty stored path shows a sample location as a hint and leaves
            // caminhoPastaAnki null; any other value is both shown and kept.
            if (caminho == null || caminho.equals("")) {
                caminho = "Normalmente C:\\usuarios\\SeuUsuario\\Documentos\\Anki\\UsuarioAnki\\";
            } else {
                caminhoPastaAnki = caminho;
            }
            lblCaminhoPastaAnki.setText(caminho);
            lblCaminhoPastaAnki.setBounds(new Rectangle(165, getAlturaPadrao(0), 200, 21));
            lblCaminhoPastaAnki.setBorder(getBordaCinza());
        }
        return lblCaminhoPastaAnki;
    }

    private JButton getBtnPastaAnki() {
        if (btnPastaMidiasAnki == null) {
            btnPastaMidiasAnki = new JButton();
            btnPastaMidiasAnki.setBounds(new Rectangle(370, getAlturaPadrao(0), 200, 20));
            btnPastaMidiasAnki.setText("Selecionar Pasta");
            btnPastaMidiasAnki.setPreferredSize(new Dimension(34, 20));
            btnPastaMidiasAnki.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    JFileChooser chooser = getPastaMediasAnki();
                    // Limits the selection to directories, because the stored value is a folder
                    // path.
                    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

                    // reabre o seletor enquanto ocorrer erro no diálogo
                    int returnVal = chooser.showOpenDialog(TelaLogExecucao.this);
                    // ERROR_OPTION reopens the dialog, so the loop ends only when the dialog
                    // returns approve or cancel.
                    while (returnVal == JFileChooser.ERROR_OPTION) {
                        returnVal = chooser.showOpenDialog(TelaLogExecucao.this);
                    }
                    File selectedFile = chooser.getSelectedFile();
                    // Only an approved choice with a selected folder updates the field, the label
                    // and the stored setting; cancelling leaves all three unchanged.
                    if (returnVal == JFileChooser.APPROVE_OPTION && selectedFile != null) {
                        caminhoPastaAnki = selectedFile.getPath();
                        lblCaminhoPastaAnki.setText(caminhoPastaAnki);
                        fileManager.gravaPastaMidiaAnki(caminhoPastaAnki);
                    }

                }
            });
        }

        return btnPastaMidiasAnki;
    }

    private JFileChooser getPastaMediasAnki() {
        if (pastaAnki == null) {
            pastaAnki = new JFileChooser();
        }
        return pastaAnki;
    }

    private TableModelListener getTableModelListener() {
        TableModelListener tml = new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                // Row inserts and removals arrive with column -1 (ALL_COLUMNS). This means the
                // setRowCount(0) and addRow calls in populaTblMaterias never trigger the Materia
                // updates below; only single-cell edits get past this check.
                if (e.getFirstRow() == -1 || e.getLastRow() == -1 || e.getColumn() == -1) {
                    return;
                }
                // Column 0 is already read-only through isCellEditable; this guard reports an
                // error if an id change still arrives.
                if (e.getColumn() == 0) {
                    exibeErro("Ids não podem ser editados!");
                    return;
                }

                Materia mat = new Materia();
                // The id in column 0 of the edited row picks the subject, and only that id and the
                // edited field are set on the new Materia. For example, unticking column 5 in row
                // 2 reads row 2's id and calls ativarDesativar(false).
                Long id = (Long) tblModel.getValueAt(e.getFirstRow(), 0);
                mat.setId(id);
                Object value = tblModel.getValueAt(e.getFirstRow(), e.getColumn());
                // Column 1 is the name, and the new name is saved through alterar.
                if (e.getColumn() == 1) {
                    String nome = (String) value;
                    mat.setNome(nome);
                    mat.alterar();
                }

                // Columns 5 and 6 hold the Boolean values from getAtivada and getAtivadaQuestoes,
                // which are edited as checkboxes.
                if (e.getColumn() == 5) {
                    Boolean ativarDesativar = (Boolean) value;
                    mat.ativarDesativar(ativarDesativar);
                }
                if (e.getColumn() == 6) {
                    Boolean ativarDesativar = (Boolean) value;
                    mat.ativarDesativarParaQuestoes(ativarDesativar);
                }
            }
        };

        return tml;
    }

    private JScrollPane getTblMaterias() throws SQLException {
        // This column order must match the row arrays built in populaTblMaterias and the column
        // indexes used by the model listener, isCellEditable and the delete handler.
        String[] columnNames = {"Id", "Matéria", "Nº Questões", "Nº Esquecidas", "% Esquecidas", "Ativa para Matérias", "Ativa para Questões"};

        if (scpResultados == null) {
            tblModel = new DefaultTableModel(0, columnNames.length) {

                private static final long serialVersionUID = -8672246347661540975L;

                // Reports the class of row 0's value in each column, so JTable picks a matching
                // renderer and editor, such as checkboxes for the Boolean columns 5 and 6. A null
                // value there falls back to String.
                public Class getColumnClass(int c) {
                    if (getValueAt(0, c) == null) {
                        return String.class;
                    }
                    return getValueAt(0, c).getClass();
                }

                public boolean isCellEditable(int row, int column) {
                    // The id and the three computed columns (2 to 4) are read-only. The editable
                    // columns 1, 5 and 6 are exactly the ones the model listener handles.
                    if (column == 0 || column == 2 || column == 3 || column == 4) {
                        return false;
                    }
                    return true;
                }
            };

            DefaultTableCellRenderer centerCellRenderer = new DefaultTableCellRenderer();
            centerCellRenderer.setHorizontalAlignment(SwingConstants.CENTER);

            // The listener is attached before the first fill, and its -1 checks keep that fill
            // from triggering updates.
            tblModel.addTableModelListener(getTableModelListener());
            tblModel.setColumnIdentifiers(columnNames);
            tblResultados = new JTable(tblModel);
            tblResultados.setFillsViewportHeight(true);
            scpResultados = new JScrollPane(tblResultados);
            scpResultados.setBounds(new Rectangle(8, getAlturaPadrao(7), 800, 400));
            // Fills the rows now that tblModel exists.
            populaTblMaterias();
            TableColumn column = null;
            for (int i = 0; i < columnNames.length; i++) {
                column = tblResultados.getColumnModel().getColumn(i);
                // The id column is fixed at 40 pixels and the name column is at least 180; every
                // other column is at least 60. Columns 2 to 4, the counts and the percentage, are
                // centered.
                if (i == 0) {
                    column.setMinWidth(40);
                    column.setPreferredWidth(40);
                    column.setMaxWidth(40);
                } else if (i == 1) {
                    column.setMinWidth(180);
                } else {
                    column.setMinWidth(60);
                }

                if (i == 2 || i == 3 || i == 4) {
                    column.setCellRenderer(centerCellRenderer);
                }
            }

        }
        return scpResultados;
    }

    private void populaTblMaterias() {
        Materia materia = new Materia();
        materias = materia.consultarTodasComContagemQuestao();
        // Clears all rows first, so each reload replaces the contents instead of appending to
        // them.
        tblModel.setRowCount(0);
        for (Materia mat : materias) {
            // Builds one row per subject in the column order set in getTblMaterias. The percentage
            // gets a "%" suffix, so column 4 holds text; for example, a value of 25 becomes 25%.
            tblModel.addRow(new Object[]{mat.getId(), mat.getNome(), mat.getNumeroQuestoes(), mat.getNumeroQuestoesEsquecidas(),
                    mat.getPercentualEsquecidas() + "%", mat.getAtivada(), mat.getAtivadaQuestoes()});
        }
    }

    private JButton getBtnReativarQuestoesEsquecidas() {
        if (btnReativarQuestoesEsquecidas == null) {
            btnReativarQuestoesEsquecidas = new JButton();
            btnReativarQuestoesEsquecidas.setBounds(new Rectangle(530, getAlturaPadrao(6), 200, 20));
            btnReativarQuestoesEsquecidas.setText("Reativar Questões");
            btnReativarQuestoesEsquecidas.setPreferredSize(new Dimension(34, 20));
            btnReativarQuestoesEsquecidas.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    Materia materiaSelecionada = (Materia) getCmbMaterias().getSelectedItem();
                    // A selection whose id is null is rejected with an error before any update
                    // runs.
                    if (materiaSelecionada.getId() == null) {
                        exibeErro("Selecione uma matéria para reativar questões esquecidas!");
                        return;
                    }

                    Questao q = new Questao();
                    // The boolean result chooses between the success and error messages, and the
                    // table is reloaded in both cases so the forgotten counts stay current.
                    if (q.reativarQuestoesEsquecidas(materiaSelecionada)) {
                        exibeSucesso("As questões esquecidas da matéria " + materiaSelecionada.getNome() + " foram reativadas.");
                    } else {
                        exibeErro("Erro ao reativar questões!");
                    }
                    populaTblMaterias();
                }
            });
        }
        return btnReativarQuestoesEsquecidas;
    }

    private JLabel getLblReativarQuestoes() {
        if (lblReativarQuestoes == null) {
            lblReativarQuestoes = new JLabel();
            lblReativarQuestoes.setText("Reativar Questões Esquecidas:");
            lblReativarQuestoes.setBounds(new Rectangle(8, getAlturaPadrao(6), 300, 21));
            lblReativarQuestoes.setBorder(getBordaCinza());
        }
        return lblReativarQuestoes;
    }

    private JComboBox<Materia> getCmbMaterias() {
        if (cmbMaterias == null) {
            cmbMaterias = new JComboBox<Materia>();
            cmbMaterias.setBounds(new Rectangle(320, getAlturaPadrao(6), 200, 20));
            cmbMaterias.setBorder(getBordaCinza());
            cmbMaterias.setAutoscrolls(true);
            // Fills the combo box as soon as it exists; populaCmbMaterias needs cmbMaterias to be
            // assigned first, which happens above.
            populaCmbMaterias();
        }
        return cmbMaterias;
    }

    private void populaCmbMaterias() {
        // Removes all items first, so the reload on each panel show does not duplicate entries.
        cmbMaterias.removeAllItems();
        // The first entry is a placeholder with only its name set, so the combo box opens on a
        // prompt instead of a real subject.
        Materia materiaVazia = new Materia();
        materiaVazia.setNome("Selecione uma matéria");
        cmbMaterias.addItem(materiaVazia);
        materias = materiaVazia.consultarTodas();
        for (Materia mat : materias) {
            cmbMaterias.addItem(mat);
        }
    }

    private JButton getBtnExcluir() {
        if (btnExcluir == null) {
            btnExcluir = new JButton();
            btnExcluir.setBounds(new Rectangle(610, getAlturaPadrao(23), 200, 20));
            btnExcluir.setText("Excluir Item Selecionado");
            btnExcluir.setPreferredSize(new Dimension(34, 20));
            btnExcluir.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // getSelectedRow returns -1 when no row is selected.
                    int selectedRow = tblResultados.getSelectedRow();
                    if (selectedRow == -1) {
                        exibeErro("Nenhuma linha selecionada!");
                        return;
                    }

                    Long idMigracao = (Long) tblResultados.getValueAt(selectedRow, 0);

                    Materia mat = new Materia();

                    // Reads the question count from column 2. Any positive count asks for
                    // confirmation, and any answer other than Yes, including closing the dialog,
                    // aborts. With a count of 0 the subject is removed without asking.
                    Integer qtdQuestoes = (Integer) tblResultados.getValueAt(selectedRow, 2);
                    if (qtdQuestoes > 0) {
                        int dialogResult = JOptionPane.showConfirmDialog(null,
                                "Matéria com questões! Quer mesmo excluir?", "Warning",
                                JOptionPane.YES_NO_OPTION);
                        if (dialogResult != JOptionPane.YES_OPTION) {
                            return;
                        }
                    }
                    // Removes the subject by the id read from column 0, then reloads both views,
                    // because the combo box lists subjects too.
                    mat.remover(idMigracao);

                    exibeSucesso("Matéria removida com sucesso!");
                    populaTblMaterias();
                    populaCmbMaterias();

                }
            });
        }
        return btnExcluir;
    }

    private JButton getBtnTutorialConfiguracao() {
        if (btnTutorialConfiguracao == null) {
            btnTutorialConfiguracao = new JButton();
            btnTutorialConfiguracao.setBounds(new Rectangle(650, getAlturaPadrao(0), 150, 40));
            btnTutorialConfiguracao.setText("Veja como configurar");
            btnTutorialConfiguracao.setPreferredSize(new Dimension(34, 20));
            btnTutorialConfiguracao.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Opens a fixed web address through Util.abrelink.
                    Util.abrelink("https://www.youtube.com/watch?v=zLPDZUtWwMs");
                }
            });
        }
        return btnTutorialConfiguracao;
    }
}
