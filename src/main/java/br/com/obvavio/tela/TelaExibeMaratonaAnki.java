/*
 * Swing panel for drilling flash-card questions one subject at a time. The user picks a subject
 * and a question state, a question is shown, and a fixed cycle of buttons reveals the answer and
 * records right or wrong. After a right answer, the user also picks when the question should come
 * back. Questions are loaded in batches of up to 100 into questoesCache and read through
 * indiceQuestao. A batch is reloaded when it runs out, when the subject changes or when the state
 * combo changes. Three button groups share the same screen rows, and the handlers toggle
 * visibility so only one group is shown at a time.
 */
package br.com.obvavio.tela;

import br.com.obvavio.negocio.EnumQuantidadeDias;
import br.com.obvavio.negocio.Estatistica;
import br.com.obvavio.negocio.Materia;
import br.com.obvavio.negocio.Questao;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class TelaExibeMaratonaAnki extends TelaBaseExibeQuestoesAnki {

	private static final long serialVersionUID = -8141387147469941283L;
	/**
	 * Static, so every instance of this panel shares it. It is seeded from Estatistica when the
	 * label is first built and incremented once per revealed answer; a second panel building its
	 * own label reseeds it.
	 */
	private static long qtdRespostas = 0;
	private JComboBox<Materia> cmbMaterias;
	/**
	 * Last list returned by the subject query; it is replaced each time the subject combo is
	 * repopulated.
	 */
	private List<Materia> materias = null;
	private JLabel lblQtdRespondida = null;
	private JTextField txtFiltroMateria = null;
	private JLabel lblFiltroMateria = null;

	/**
	 * Current batch of up to 100 questions for the selected subject and state. Setting it to null
	 * makes the next fetch rebuild it, which is how the state combo forces a new query.
	 */
	private List<Questao> questoesCache;
	/**
	 * Position of the next question to take from questoesCache. Every refill resets it to 0 and
	 * each fetch increments it, so when it equals the list size the batch is used up.
	 */
	private int indiceQuestao = 0;
	/**
	 * Tells ajustaFontesCamposTexto whether the answer pane holds the current question's answer
	 * and must be rebuilt from questao.
	 */
	private boolean textoRespostaExibido = false;

	private JComboBox<EnumQuantidadeDias> cmbEstadoQuestoes;

	/**
	 * Every component is added through its lazy getter, so each is created once. Building the
	 * subject combo here also queries and populates it, firing its listener while the placeholder
	 * entry is selected.
	 */
	public TelaExibeMaratonaAnki(JFrame meuFrame) {
		super(meuFrame);
		meuFrame.setTitle("Maratona de Anki");
		setPreferredSize(new Dimension(1000, 750));
		this.add(this.getLblQuestao());
		this.add(this.getLblQtdRespondida());
		this.add(this.getScpPergunta());
		this.add(this.getBtnVerSolucao());
		this.add(this.getBtnCerto());
		this.add(this.getBtnErrado());
		this.addBotoesEsquecimento();

		this.add(this.getLblSolucao());
		this.add(this.getScpResposta());

		this.add(this.getLblFiltroMateria());
		this.add(this.getTxtFiltroMateria());
		this.add(this.getCmbMaterias());
		this.add(this.getCmbEstadoQuestoes());
	}

	protected JLabel getLblQuestao() {
		if (lblQuestao == null) {
			lblQuestao = new JLabel();
			lblQuestao.setBounds(new Rectangle(8, this.getAlturaPadrao(0), 380, 21));
			lblQuestao.setText(" Quest\u00e3o do Anki:");
			lblQuestao.setBorder(getBordaCinza());
		}
		return lblQuestao;
	}

	/**
	 * Created once. Creating it overwrites the static counter with the total from
	 * consultSomaTotalQuestoesLocalConcursoHoje, so the displayed count continues from that stored
	 * value.
	 */
	protected JLabel getLblQtdRespondida() {
		if (lblQtdRespondida == null) {
			lblQtdRespondida = new JLabel();
			lblQtdRespondida.setBounds(new Rectangle(620, this.getAlturaPadrao(0), 370, 21));

			Estatistica estatistica = new Estatistica();
			qtdRespostas = estatistica.consultSomaTotalQuestoesLocalConcursoHoje(Estatistica.TIPO_LOCAL);

			lblQtdRespondida.setText(stringLabelQtdRespostas + qtdRespostas);
			lblQtdRespondida.setBorder(getBordaCinza());
		}
		return lblQtdRespondida;
	}

	/**
	 * Only the Ver Solução handler calls this, so the label counts revealed answers kept in
	 * memory. Stored statistics are updated separately by the Certo and Errado handlers.
	 */
	private void incrementaContadorQuantidadeRespondida() {
		qtdRespostas++;
		this.getLblQtdRespondida().setText(stringLabelQtdRespostas + qtdRespostas);
	}

	private JEditorPane getTxtPergunta() {
		if (txtPergunta == null) {
			txtPergunta = new JEditorPane();
			txtPergunta.setBounds(new Rectangle(8, this.getAlturaPadrao(1), 600, 300));
			txtPergunta.setEditable(false);
			txtPergunta.setText(" ");
			txtPergunta.setContentType("text/html");
		}
		return txtPergunta;
	}

	/**
	 * The scroll pane takes the same bounds as the editor it wraps at row 1; the answer pane at
	 * row 16 follows the same pattern.
	 */
	private JScrollPane getScpPergunta() {
		if (scpPergunta == null) {
			scpPergunta = new JScrollPane(this.getTxtPergunta(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scpPergunta.setBounds(new Rectangle(8, this.getAlturaPadrao(1), 600, 300));
			scpPergunta.setBorder(getBordaCinza());
		}
		return scpPergunta;
	}

	private JEditorPane getTxtResposta() {
		if (txtResposta == null) {
			txtResposta = new JEditorPane();
			txtResposta.setBounds(new Rectangle(8, this.getAlturaPadrao(16), 600, 300));
			txtResposta.setEditable(false);
			txtResposta.setText(" ");
			txtResposta.setContentType("text/html");
		}
		return txtResposta;
	}

	private JScrollPane getScpResposta() {
		if (scpResposta == null) {
			scpResposta = new JScrollPane(this.getTxtResposta(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scpResposta.setBounds(new Rectangle(8, this.getAlturaPadrao(16), 600, 300));
			scpResposta.setBorder(getBordaCinza());
		}
		return scpResposta;
	}

	private JLabel getLblSolucao() {
		if (lblSolucao == null) {
			lblSolucao = new JLabel();
			lblSolucao.setBounds(new Rectangle(8, this.getAlturaPadrao(15), 600, 21));
			lblSolucao.setText(" Solu\u00e7\u00e3o:");
			lblSolucao.setBorder(getBordaCinza());
		}
		return lblSolucao;
	}

	/**
	 * Start of each question's cycle: this button is visible while the current question is still
	 * unanswered.
	 */
	private JButton getBtnVerSolucao() {
		if (btnVerSolucao == null) {
			btnVerSolucao = new JButton();
			btnVerSolucao.setBounds(new Rectangle(240, this.getAlturaPadrao(13), 110, 20));
			btnVerSolucao.setText("Ver Solu\u00e7\u00e3o");
			btnVerSolucao.setPreferredSize(new Dimension(34, 20));
			btnVerSolucao.setVisible(true);
			btnVerSolucao.setToolTipText("Pressiona espa\u00e7o ou enter para ver a resposta!");
			btnVerSolucao.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Counts the reveal, shows the answer, then swaps this button for the Certo
					// and Errado pair placed in the same rows as the forgetting buttons.
					incrementaContadorQuantidadeRespondida();
					setTextoResposta();
					btnVerSolucao.setVisible(false);
					btnErrado.setVisible(true);
					btnCerto.setVisible(true);
				}
			});
		}
		return btnVerSolucao;
	}

	private JButton getBtnCerto() {
		if (btnCerto == null) {
			btnCerto = new JButton();
			btnCerto.setBounds(new Rectangle(140, this.getAlturaPadrao(14), 130, 20));
			btnCerto.setText("Acertou?");
			btnCerto.setPreferredSize(new Dimension(34, 20));
			btnCerto.setVisible(false);
			btnCerto.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// A right answer records TIPO_CERTO, clears the question's error mark and
					// shows the ten forgetting buttons. The next question loads only after one of
					// those is pressed.
					Estatistica estatistica = new Estatistica();
					estatistica.atualizaEstatisticaQuestaoLocal(Estatistica.TIPO_CERTO);
					desativarBotoesCertoErrado();
					ativarBotoesEsquecimento();
					questao.removerErro();
				}
			});
		}
		return btnCerto;
	}

	private JButton getBtnErrado() {
		if (btnErrado == null) {
			btnErrado = new JButton();
			btnErrado.setBounds(new Rectangle(320, this.getAlturaPadrao(14), 130, 20));
			btnErrado.setText("Errou?");
			btnErrado.setPreferredSize(new Dimension(34, 20));
			btnErrado.setVisible(false);
			btnErrado.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// A wrong answer records TIPO_ERRADO and marks the question, then skips the
					// forgetting step. desativarBotoesEsquecerAtivaBotoesFinais loads the next
					// question and shows Ver Solução directly.
					Estatistica estatistica = new Estatistica();
					estatistica.atualizaEstatisticaQuestaoLocal(Estatistica.TIPO_ERRADO);
					questao.marcarErro();
					desativarBotoesCertoErrado();
					desativarBotoesEsquecerAtivaBotoesFinais();
					getBtnVerSolucao().setVisible(true);
				}
			});
		}
		return btnErrado;
	}

	/**
	 * Shows the next question of the selected subject. A null selection, or one with a null id,
	 * does nothing; the placeholder entry is built with only a name. If the reload comes back
	 * empty, an error is shown and the previous question stays displayed.
	 */
	private void buscarMaisQuestao() {
		Materia matSelecionada = (Materia) cmbMaterias.getSelectedItem();
		if (matSelecionada != null && matSelecionada.getId() != null) {
			// preencheCacheQuestoes runs its queries through a Questao instance, so one must exist
			// before the first batch is loaded.
			if (questao == null) {
				questao = new Questao();
			}
			atualizaCacheQuestoes();
			if (questoesCache == null || questoesCache.size() == 0) {
				exibeErro("N\u00e3o existem mais quest\u00f5es para essa mat\u00e9ria!", this);
			} else {
				// After atualizaCacheQuestoes, indiceQuestao is below the list size. Either the
				// batch still had questions left, or it was just reloaded with the index at 0 and
				// found non-empty.
				questao = questoesCache.get(indiceQuestao);
				indiceQuestao++;
				this.recebeQuestao(questao);
			}
		}

	}

	/**
	 * Decides whether the batch must be reloaded. Example: with 100 cached questions, the fetch
	 * that finds indiceQuestao at 100 triggers a reload that resets it to 0. A null cache becomes
	 * an empty list, and 0 <= 0 also triggers a reload.
	 */
	private void atualizaCacheQuestoes() {
		if (questoesCache == null) {
			questoesCache = new ArrayList<Questao>();
		}

		if (questoesCache.size() <= indiceQuestao) {
			this.preencheCacheQuestoes();
			return;
		}

		// Reaching here means indiceQuestao is below the size, so the list is non-empty and get(0)
		// cannot fail. A subject change is detected by comparing the selected id with the first
		// cached question's subject.
		if (this.getIdMateriaSelecionada() != null
				&& !this.getIdMateriaSelecionada().equals(questoesCache.get(0).getMateria().getId())) {
			this.preencheCacheQuestoes();
		}
	}

	/**
	 * Replaces the batch with up to 100 questions chosen by the state combo and rewinds the index.
	 * The query may return null or an empty list, and buscarMaisQuestao reports both cases as an
	 * error.
	 */
	private void preencheCacheQuestoes() {

		if (questao == null) {
			questao = new Questao();
		}

		// 0: questões ativas; positivo: dias de esquecimento; negativo: nunca feitas
		int dias = ((EnumQuantidadeDias) getCmbEstadoQuestoes().getSelectedItem()).getDias();
		if (dias == 0) {
			questoesCache = questao.getQuestoesAtivasPorMateria(this.getIdMateriaSelecionada(), 100);
		} else if (dias > 0) {
			questoesCache = questao.getQuestoesDiasEsquecimento(this.getIdMateriaSelecionada(), 100, dias);
		} else {
			questoesCache = questao.getQuestoesNuncaFeitas(this.getIdMateriaSelecionada(), 100);
		}

		// Rewinding here covers every reload path, including a subject change in the middle of a
		// batch.
		indiceQuestao = 0;
	}

	/**
	 * Reached only through buscarMaisQuestao after it has checked that the selection is non-null.
	 */
	private Long getIdMateriaSelecionada() {
		return ((Materia) this.getCmbMaterias().getSelectedItem()).getId();
	}

	private void desativarBotoesCertoErrado() {
		this.getBtnCerto().setVisible(false);
		this.getBtnErrado().setVisible(false);
	}

	/**
	 * Ends a question's cycle: hides all ten forgetting buttons, loads the next question and makes
	 * Ver Solução visible again. Both the Errado handler and every forgetting button call it.
	 */
	private void desativarBotoesEsquecerAtivaBotoesFinais() {
		this.getBtnEsquecer0Dias().setVisible(false);
		this.getBtnEsquercer5Dias().setVisible(false);
		this.getBtnEsquecer15Dias().setVisible(false);
		this.getBtnEsquecer1Mes().setVisible(false);
		this.getBtnEsquercer2Meses().setVisible(false);
		this.getBtnEsquercer3Meses().setVisible(false);
		this.getBtnEsquercer6Meses().setVisible(false);
		this.getBtnEsquercer10Meses().setVisible(false);
		this.getBtnEsquercer14Meses().setVisible(false);
		this.getBtnEsquercer2Anos().setVisible(false);
		this.buscarMaisQuestao();
		this.getBtnVerSolucao().setVisible(true);
	}

	/**
	 * Shown only after a right answer; each of these buttons schedules the question and then moves
	 * on to the next one.
	 */
	private void ativarBotoesEsquecimento() {
		this.getBtnEsquecer0Dias().setVisible(true);
		this.getBtnEsquercer5Dias().setVisible(true);
		this.getBtnEsquecer15Dias().setVisible(true);
		this.getBtnEsquecer1Mes().setVisible(true);
		this.getBtnEsquercer2Meses().setVisible(true);
		this.getBtnEsquercer3Meses().setVisible(true);
		this.getBtnEsquercer6Meses().setVisible(true);
		this.getBtnEsquercer10Meses().setVisible(true);
		this.getBtnEsquercer14Meses().setVisible(true);
		this.getBtnEsquercer2Anos().setVisible(true);
	}

	/**
	 * The ten forgetting buttons sit in two rows (13 and 14) and five columns at x = 8, 128, 246,
	 * 364 and 482. Each passes its EnumQuantidadeDias day count to esquecerQuestao before the
	 * cycle ends.
	 */
	@Override
	protected JButton getBtnEsquecer0Dias() {
		if (btnEsquecer0Dias == null) {
			btnEsquecer0Dias = new JButton();
			btnEsquecer0Dias.setBounds(new Rectangle(8, this.getAlturaPadrao(13), TAMANHO_BOTOES_ESQUECIMENTO, 20));
			// Only this button takes its text from the enum's getPeriodo; the other nine use
			// literal labels.
			btnEsquecer0Dias.setText(EnumQuantidadeDias.DIAS0.getPeriodo());
			btnEsquecer0Dias.setPreferredSize(new Dimension(34, 20));
			btnEsquecer0Dias.setVisible(false);
			btnEsquecer0Dias.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Scheduling must run before desativarBotoesEsquecerAtivaBotoesFinais, because
					// that call replaces questao with the next question.
					esquecerQuestao(EnumQuantidadeDias.DIAS0.getDias());
					desativarBotoesEsquecerAtivaBotoesFinais();
				}
			});
		}
		return btnEsquecer0Dias;
	}

	@Override
	protected JButton getBtnEsquercer5Dias() {
		if (btnEsquecer5Dias == null) {
			btnEsquecer5Dias = new JButton();
			btnEsquecer5Dias.setBounds(new Rectangle(8, this.getAlturaPadrao(14), TAMANHO_BOTOES_ESQUECIMENTO, 20));
			btnEsquecer5Dias.setText("5 dias!");
			btnEsquecer5Dias.setPreferredSize(new Dimension(34, 20));
			btnEsquecer5Dias.setVisible(false);
			btnEsquecer5Dias.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					esquecerQuestao(EnumQuantidadeDias.DIAS5.getDias());
					desativarBotoesEsquecerAtivaBotoesFinais();
				}
			});
		}
		return btnEsquecer5Dias;
	}

	@Override
	protected JButton getBtnEsquecer15Dias() {
		if (btnEsquecer15Dias == null) {
			btnEsquecer15Dias = new JButton();
			btnEsquecer15Dias.setBounds(new Rectangle(128, this.getAlturaPadrao(13), TAMANHO_BOTOES_ESQUECIMENTO, 20));
			btnEsquecer15Dias.setText("15 dias!");
			btnEsquecer15Dias.setPreferredSize(new Dimension(34, 20));
			btnEsquecer15Dias.setVisible(false);
			btnEsquecer15Dias.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					esquecerQuestao(EnumQuantidadeDias.DIAS15.getDias());
					desativarBotoesEsquecerAtivaBotoesFinais();
				}
			});
		}
		return btnEsquecer15Dias;
	}

	@Override
	protected JButton getBtnEsquecer1Mes() {
		if (btnEsquercer1mes == null) {
			btnEsquercer1mes = new JButton();
			btnEsquercer1mes.setBounds(new Rectangle(128, this.getAlturaPadrao(14), TAMANHO_BOTOES_ESQUECIMENTO, 20));
			btnEsquercer1mes.setText("1 m\u00eas!");
			btnEsquercer1mes.setPreferredSize(new Dimension(34, 20));
			btnEsquercer1mes.setVisible(false);
			btnEsquercer1mes.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					esquecerQuestao(EnumQuantidadeDias.MESES1.getDias());
					desativarBotoesEsquecerAtivaBotoesFinais();
				}
			});
		}
		return btnEsquercer1mes;
	}

	@Override
	protected JButton getBtnEsquercer2Meses() {
		if (btnEsquercer2Mes == null) {
			btnEsquercer2Mes = new JButton();
			btnEsquercer2Mes.setBounds(new Rectangle(246, this.getAlturaPadrao(13), TAMANHO_BOTOES_ESQUECIMENTO, 20));
			btnEsquercer2Mes.setText("2 meses!");
			btnEsquercer2Mes.setPreferredSize(new Dimension(34, 20));
			btnEsquercer2Mes.setVisible(false);
			btnEsquercer2Mes.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					esquecerQuestao(EnumQuantidadeDias.MESES2.getDias());
					desativarBotoesEsquecerAtivaBotoesFinais();
				}
			});
		}
		return btnEsquercer2Mes;
	}

	@Override
	protected JButton getBtnEsquercer3Meses() {
		if (btnEsquercer3Meses == null) {
			btnEsquercer3Meses = new JButton();
			btnEsquercer3Meses.setBounds(new Rectangle(246, this.getAlturaPadrao(14), TAMANHO_BOTOES_ESQUECIMENTO, 20));
			btnEsquercer3Meses.setText("3 meses!");
			btnEsquercer3Meses.setPreferredSize(new Dimension(34, 20));
			btnEsquercer3Meses.setVisible(false);
			btnEsquercer3Meses.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					esquecerQuestao(EnumQuantidadeDias.MESES3.getDias());
					desativarBotoesEsquecerAtivaBotoesFinais();
				}
			});
		}
		return btnEsquercer3Meses;
	}

	@Override
	protected JButton getBtnEsquercer6Meses() {
		if (btnEsquercer6Meses == null) {
			btnEsquercer6Meses = new JButton();
			btnEsquercer6Meses.setBounds(new Rectangle(364, this.getAlturaPadrao(13), TAMANHO_BOTOES_ESQUECIMENTO, 20));
			btnEsquercer6Meses.setText("6 meses!");
			btnEsquercer6Meses.setPreferredSize(new Dimension(34, 20));
			btnEsquercer6Meses.setVisible(false);
			btnEsquercer6Meses.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					esquecerQuestao(EnumQuantidadeDias.MESES6.getDias());
					desativarBotoesEsquecerAtivaBotoesFinais();
				}
			});
		}
		return btnEsquercer6Meses;
	}

	@Override
	protected JButton getBtnEsquercer10Meses() {
		if (btnEsquercer10Meses == null) {
			btnEsquercer10Meses = new JButton();
			btnEsquercer10Meses.setBounds(new Rectangle(364, this.getAlturaPadrao(14), TAMANHO_BOTOES_ESQUECIMENTO, 20));
			btnEsquercer10Meses.setText("10 meses!");
			btnEsquercer10Meses.setPreferredSize(new Dimension(34, 20));
			btnEsquercer10Meses.setVisible(false);
			btnEsquercer10Meses.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					esquecerQuestao(EnumQuantidadeDias.MESES10.getDias());
					desativarBotoesEsquecerAtivaBotoesFinais();
				}
			});
		}
		return btnEsquercer10Meses;
	}

	@Override
	protected JButton getBtnEsquercer14Meses() {
		if (btnEsquercer14Meses == null) {
			btnEsquercer14Meses = new JButton();
			btnEsquercer14Meses.setBounds(new Rectangle(482, this.getAlturaPadrao(13), TAMANHO_BOTOES_ESQUECIMENTO, 20));
			btnEsquercer14Meses.setText("14 meses!");
			btnEsquercer14Meses.setPreferredSize(new Dimension(34, 20));
			btnEsquercer14Meses.setVisible(false);
			btnEsquercer14Meses.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					esquecerQuestao(EnumQuantidadeDias.MESES14.getDias());
					desativarBotoesEsquecerAtivaBotoesFinais();
				}
			});
		}
		return btnEsquercer14Meses;
	}

	@Override
	protected JButton getBtnEsquercer2Anos() {
		if (btnEsquercer2Anos == null) {
			btnEsquercer2Anos = new JButton();
			btnEsquercer2Anos.setBounds(new Rectangle(482, this.getAlturaPadrao(14), TAMANHO_BOTOES_ESQUECIMENTO, 20));
			btnEsquercer2Anos.setText("2 anos!");
			btnEsquercer2Anos.setPreferredSize(new Dimension(34, 20));
			btnEsquercer2Anos.setVisible(false);
			btnEsquercer2Anos.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					esquecerQuestao(EnumQuantidadeDias.ANOS2.getDias());
					desativarBotoesEsquecerAtivaBotoesFinais();
				}
			});
		}
		return btnEsquercer2Anos;
	}

	/**
	 * Acts on whatever questao currently holds, so it must run while that is still the question
	 * just answered.
	 */
	private void esquecerQuestao(Integer dias) {
		questao.esquecerQuestao(dias);
	}

	/**
	 * Displays a question and puts its title's subject name into the frame title. It resets
	 * textoRespostaExibido and clears the answer pane, so a later font adjustment will not bring
	 * back a previous answer.
	 */
	public void recebeQuestao(Questao questao) {
		meuFrame.setTitle("Maratona de Anki - " + questao.getNomeMateria());
		this.questao = questao;
		this.textoRespostaExibido = false;
		setTextoPergunta();
		this.getTxtResposta().setText("");
		this.marcaBotaoUltimoEsquecimento();
	}

	/**
	 * The flag is set before rendering, so later font adjustments rebuild the answer from questao
	 * instead of re-wrapping the pane's text.
	 */
	private void setTextoResposta() {
		this.textoRespostaExibido = true;
		getTxtResposta().setText(ajustaHtml(questao.getResposta()));
	}

	/**
	 * Re-renders both panes through ajustaHtml, always rebuilding the question from questao. The
	 * answer is rebuilt from questao only once revealed; otherwise the pane's current text is
	 * passed through ajustaHtml again.
	 */
	@Override
	protected void ajustaFontesCamposTexto() {
		setTextoPergunta();
		if (this.textoRespostaExibido) {
			setTextoResposta();
		} else {
			getTxtResposta().setText(ajustaHtml(getTxtResposta().getText()));
		}
	}

	/**
	 * The question pane shows the tags, two line breaks and then the question text, all passed
	 * through ajustaHtml.
	 */
	private void setTextoPergunta() {
		getTxtPergunta()
				.setText(ajustaHtml(questao.getTags() + "<BR/> <BR/> " + questao.getPergunta()));
	}

	@Override
	public void setFocus() {
		// Focus goes to Ver Solução so a key press on the focused button reveals the answer, as
		// its tooltip says.
		this.getBtnVerSolucao().requestFocusInWindow();
	}

	protected JLabel getLblFiltroMateria() {
		if (lblFiltroMateria == null) {
			lblFiltroMateria = new JLabel();
			lblFiltroMateria.setBounds(new Rectangle(620, this.getAlturaPadrao(2), 100, 21));
			lblFiltroMateria.setText("Filtro de Mat\u00e9ria:");
			lblFiltroMateria.setBorder(getBordaCinza());
		}
		return lblFiltroMateria;
	}

	private JTextField getTxtFiltroMateria() {
		if (txtFiltroMateria == null) {
			txtFiltroMateria = new JTextField();
			txtFiltroMateria.setBounds(new Rectangle(730, this.getAlturaPadrao(2), 260, 21));
			// Pressing Enter in the field rebuilds the subject combo filtered by name; an empty
			// field restores the full list.
			txtFiltroMateria.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					populaCmbMaterias(txtFiltroMateria.getText());
				}
			});
		}
		return txtFiltroMateria;
	}

	private JComboBox<Materia> getCmbMaterias() {
		if (cmbMaterias == null) {
			cmbMaterias = new JComboBox<Materia>();
			cmbMaterias.setBounds(new Rectangle(620, this.getAlturaPadrao(3), 370, 20));
			cmbMaterias.setBorder(getBordaCinza());
			cmbMaterias.setAutoscrolls(true);
			// The listener is registered before populaCmbMaterias runs, so selection changes made
			// while populating reach buscarMaisQuestao, which ignores entries without an id.
			cmbMaterias.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					buscarMaisQuestao();
				}
			});
			populaCmbMaterias(null);
		}
		return cmbMaterias;
	}

	/**
	 * Rebuilds the list with the placeholder first, so it becomes the selected entry, followed by
	 * either the name-filtered subjects or all subjects. A null query result leaves only the
	 * placeholder.
	 */
	private void populaCmbMaterias(String nome) {
		cmbMaterias.removeAllItems();
		Materia materiaVazia = new Materia();
		materiaVazia.setNome("Selecione uma mat\u00e9ria");
		cmbMaterias.addItem(materiaVazia);
		if (nome != null && !nome.equals("")) {
			materias = materiaVazia.consultarTodasPorNomeLike(nome);
		} else {
			materias = materiaVazia.consultarTodas();
		}
		if (materias != null) {
			for (Materia mat : materias) {
				cmbMaterias.addItem(mat);
			}
		}
	}

	private JComboBox<EnumQuantidadeDias> getCmbEstadoQuestoes() {
		if (cmbEstadoQuestoes == null) {
			cmbEstadoQuestoes = new JComboBox<EnumQuantidadeDias>();
			cmbEstadoQuestoes.setBounds(new Rectangle(620, this.getAlturaPadrao(4), 370, 20));
			cmbEstadoQuestoes.setBorder(getBordaCinza());
			cmbEstadoQuestoes.setAutoscrolls(true);
			// Changing the state discards the batch, so the next fetch queries again with the new
			// day count even if the subject is unchanged. Otherwise the old batch would keep being
			// served until it ran out.
			cmbEstadoQuestoes.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					questoesCache = null;
					buscarMaisQuestao();
				}
			});

			// IGNORAR is added first, so it is the state selected when the panel opens.
			cmbEstadoQuestoes.addItem(EnumQuantidadeDias.IGNORAR);
			cmbEstadoQuestoes.addItem(EnumQuantidadeDias.DIAS0);
			cmbEstadoQuestoes.addItem(EnumQuantidadeDias.DIAS5);
			cmbEstadoQuestoes.addItem(EnumQuantidadeDias.DIAS15);
			cmbEstadoQuestoes.addItem(EnumQuantidadeDias.MESES1);
			cmbEstadoQuestoes.addItem(EnumQuantidadeDias.MESES2);
			cmbEstadoQuestoes.addItem(EnumQuantidadeDias.MESES3);
			cmbEstadoQuestoes.addItem(EnumQuantidadeDias.MESES6);
			cmbEstadoQuestoes.addItem(EnumQuantidadeDias.MESES10);
			cmbEstadoQuestoes.addItem(EnumQuantidadeDias.MESES14);
			cmbEstadoQuestoes.addItem(EnumQuantidadeDias.ANOS2);
		}
		return cmbEstadoQuestoes;
	}
}
