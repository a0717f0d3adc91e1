/*
 * Runs one Anki-style review card in a frame it is handed. The question is shown first, a reveal
 * button shows the answer, and the user then grades it. A right answer records a success, clears
 * the question's error mark and offers interval buttons that postpone the question. A wrong answer
 * records a failure, marks the error and goes straight to the closing buttons. Every control is
 * built lazily by its getter and placed with explicit bounds, and many share the same rows, so
 * which stage the review is in shows only in which group of buttons is visible.
 */
package br.com.obvavio.tela;

import br.com.obvavio.negocio.EnumQuantidadeDias;
import br.com.obvavio.negocio.Estatistica;
import br.com.obvavio.negocio.Questao;
import br.com.obvavio.notificadores.NotificadorQuestoes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Tela que mostra uma quest\u00e3o de estudo do anki, pede para clicar ver solu\u00e7\u00e3o
 * e por fim mostra bot\u00f5es para marcar estudo de novo na tela.
 * Ao Encerrar o estudo convida o usu\u00e1rio a continuar estudando.
 */
public class TelaExibeQuestaoAnki extends TelaBaseExibeQuestoesAnki {

	private static final long serialVersionUID = -8141387147469940283L;

	/**
	 * Callback used to hide the frame and to ask for the next question, either from any subject or
	 * from the current question's subject.
	 */
	private NotificadorQuestoes notificadorQuestoes;

	/**
	 * Becomes true the first time the answer is rendered and is not reset in this class;
	 * ajustaFontesCamposTexto uses it to choose between rebuilding the answer from the question
	 * and re-wrapping whatever the answer pane already holds.
	 */
	private boolean textoRespostaExibido = false;

	public TelaExibeQuestaoAnki(NotificadorQuestoes notificadorQuestoes, JFrame meuFrame) {
		super(meuFrame);
		// The subject name is appended to this prefix later by recebeQuestao, which concatenates
		// onto the current title.
		this.meuFrame.setTitle("Quest\u00e3o de Estudo do Anki - ");
		this.notificadorQuestoes = notificadorQuestoes;
		this.setPreferredSize(new Dimension(620, 750));

		// Each getter builds its component on the first call and returns the same instance
		// afterwards, so these calls create every control once with its initial visibility.
		this.add(getLblQuestao());
		this.add(getScpPergunta());
		this.add(getBtnVerSolucao());
		this.add(getBtnCerto());
		this.add(getBtnErrado());
		addBotoesEsquecimento();
		this.add(getBtnMaisQuestaoMesmaMateria());
		this.add(getBtnMaisQuestao());
		this.add(getBtnFecharTela());
		this.add(getLblSolucao());
		this.add(getScpResposta());

	}

	/**
	 *  Mostra a pergunta do estudo do anki
	 */
	protected JLabel getLblQuestao() {
		// Lazy creation: the label is built once and reused on later calls, at the height
		// getAlturaPadrao gives for index 0.
		if (lblQuestao == null) {
			lblQuestao = new JLabel();
			lblQuestao.setBounds(new Rectangle(8, this.getAlturaPadrao(0), 380, 21));
			lblQuestao.setText(" Quest\u00e3o do Anki:");
			lblQuestao.setBorder(getBordaCinza());
		}
		return lblQuestao;
	}

	private JEditorPane getTxtPergunta() {
		// The pane is read-only and rendered as HTML, so the markup produced by ajustaHtml is
		// displayed formatted instead of as raw tags.
		if (txtPergunta == null) {
			txtPergunta = new JEditorPane();
			txtPergunta.setBounds(new Rectangle(8, this.getAlturaPadrao(1), 600, 300));
			txtPergunta.setEditable(false);
			txtPergunta.setText(" ");
			txtPergunta.setContentType("text/html");
		}
		return txtPergunta;
	}

	private JScrollPane getScpPergunta() {
		if (scpPergunta == null) {
			// Wraps the question pane so long content scrolls in both directions; the constructor
			// adds the scroll pane, not the editor, with the same 600x300 bounds at index 1.
			scpPergunta = new JScrollPane(getTxtPergunta(), ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scpPergunta.setBounds(new Rectangle(8, this.getAlturaPadrao(1), 600, 300));
			scpPergunta.setBorder(getBordaCinza());
		}
		return scpPergunta;
	}

	private JEditorPane getTxtResposta() {
		if (txtResposta == null) {
			txtResposta = new JEditorPane();
			// The answer pane sits at index 16, below the solution label at index 15 and the
			// button rows at indexes 13 and 14.
			txtResposta.setBounds(new Rectangle(8, this.getAlturaPadrao(16), 600, 300));
			txtResposta.setEditable(false);
			txtResposta.setText(" ");
			txtResposta.setContentType("text/html");
		}
		return txtResposta;
	}

	private JScrollPane getScpResposta() {
		if (scpResposta == null) {
			scpResposta = new JScrollPane(getTxtResposta(), ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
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
	 * Mostra a solu\u00e7\u00e3o do estudo
	 */
	private JButton getBtnVerSolucao() {
		// Starts visible at index 13, x 240, the same spot as the close button, which stays hidden
		// until the card is graded.
		if (btnVerSolucao == null) {
			btnVerSolucao = new JButton();
			btnVerSolucao.setBounds(new Rectangle(240, this.getAlturaPadrao(13), 110, 20));
			btnVerSolucao.setText("Ver Solu\u00e7\u00e3o");
			btnVerSolucao.setPreferredSize(new Dimension(34, 20));
			btnVerSolucao.setVisible(true);
			btnVerSolucao.setToolTipText("Pressiona espa\u00e7o ou enter para ver a resposta!");
			btnVerSolucao.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The answer is rendered first, then the reveal button is swapped for the two
					// grading buttons that share index 14.
					setTextoResposta();
					btnVerSolucao.setVisible(false);
					btnErrado.setVisible(true);
					btnCerto.setVisible(true);
				}
			});
		}
		return btnVerSolucao;
	}

	/**
	 * Bot\u00e3o para indicar que acertou
	 */
	private JButton getBtnCerto() {
		if (btnCerto == null) {
			btnCerto = new JButton();
			btnCerto.setBounds(new Rectangle(140, this.getAlturaPadrao(14), 130, 20));
			btnCerto.setText("Acertou?");
			btnCerto.setPreferredSize(new Dimension(34, 20));
			// Hidden until the reveal button is clicked.
			btnCerto.setVisible(false);
			btnCerto.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// A fresh Estatistica is created for each click and told to record a success
					// locally.
					Estatistica estatistica = new Estatistica();
					estatistica.atualizaEstatisticaQuestaoLocal(Estatistica.TIPO_CERTO);

					// The grading buttons are hidden before the interval buttons appear, because
					// the interval buttons on index 14 span x 8 to 482 and overlap the grading
					// buttons at x 140 and 320.
					desativarBotoesCertoErrado();
					ativarBotoesEsquecimento();

					// Clears the error mark on the current question; this relies on the question
					// stored by recebeQuestao.
					questao.removerErro();
				}
			});
		}
		return btnCerto;
	}

	/**
	 * Bot\u00e3o para indicar que errou
	 */
	private JButton getBtnErrado() {
		if (btnErrado == null) {
			btnErrado = new JButton();
			btnErrado.setBounds(new Rectangle(320, this.getAlturaPadrao(14), 130, 20));
			btnErrado.setText("Errou?");
			btnErrado.setPreferredSize(new Dimension(34, 20));
			btnErrado.setVisible(false);
			btnErrado.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Records a failure locally in the same way the right-answer button records a
					// success.
					Estatistica estatistica = new Estatistica();
					estatistica.atualizaEstatisticaQuestaoLocal(Estatistica.TIPO_ERRADO);

					desativarBotoesCertoErrado();

					// A wrong answer skips the interval choice: the interval buttons are hidden
					// and the closing buttons take over the rows.
					desativarBotoesEsquecerAtivaBotoesFinais();
					ativarBotoesFinais();

					// The question is marked as wrong only after the screen has switched to the
					// closing buttons.
					questao.marcarErro();
				}

			});
		}
		return btnErrado;
	}

	/**
	 * Fecha a tela de exibi\u00e7\u00e3o das quest\u00f5es do Anki
	 */
	private JButton getBtnFecharTela() {
		if (btnFecharTela == null) {
			btnFecharTela = new JButton();
			// Shares index 13 and x 240 with the reveal button, which hides itself when clicked
			// before ativarBotoesFinais can show this one.
			btnFecharTela.setBounds(new Rectangle(240, this.getAlturaPadrao(13), 130, 20));
			btnFecharTela.setText("Fechar Tela");
			btnFecharTela.setPreferredSize(new Dimension(34, 20));
			btnFecharTela.setVisible(false);
			btnFecharTela.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Only hides the frame through the notifier; no new question is requested.
					ocultarTela();
				}
			});
		}
		return btnFecharTela;
	}

	/**
	 * Bot\u00e3o para sortear uma pr\u00f3xima quest\u00e3o para ser estudada
	 */
	private JButton getBtnMaisQuestao() {
		if (btnMaisQuestao == null) {
			btnMaisQuestao = new JButton();
			btnMaisQuestao.setBounds(new Rectangle(408, this.getAlturaPadrao(13), 200, 20));
			btnMaisQuestao.setText("+ de qualquer mat\u00e9ria");
			btnMaisQuestao.setPreferredSize(new Dimension(34, 20));
			btnMaisQuestao.setVisible(false);
			btnMaisQuestao.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Hides the frame before asking the notifier to draw a new question from any
					// subject.
					ocultarTela();
					notificadorQuestoes.sorteiaQuestaoEstudoAnki();
				}
			});
		}
		return btnMaisQuestao;
	}

	/**
	 * Bot\u00e3o para sortear uma pr\u00f3xima quest\u00e3o para ser estudada considerando apenas as quest\u00f5es da mesma mat\u00e9ria da que est\u00e1 sendo estudada
	 */
	private JButton getBtnMaisQuestaoMesmaMateria() {
		if (btnMaisQuestaoMesmaMateria == null) {
			btnMaisQuestaoMesmaMateria = new JButton();
			btnMaisQuestaoMesmaMateria.setBounds(new Rectangle(8, this.getAlturaPadrao(13), 200, 20));
			btnMaisQuestaoMesmaMateria.setText("+ da mesma mat\u00e9ria");
			btnMaisQuestaoMesmaMateria.setPreferredSize(new Dimension(34, 20));
			btnMaisQuestaoMesmaMateria.setVisible(false);
			btnMaisQuestaoMesmaMateria.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					ocultarTela();
					// Passes the current question's subject so the next draw is limited to that
					// subject.
					notificadorQuestoes.sorteiaQuestaoEstudoAnkiPorMateria(questao.getMateria());
				}
			});
		}
		return btnMaisQuestaoMesmaMateria;
	}

	/**
	 * Ativa os botoes que aparecem no final da execu\u00e7\u00e3o das quest\u00f5es
	 */
	private void ativarBotoesFinais() {
		// Shows the three closing buttons on index 13 at x 8, 240 and 408; these overlap the
		// interval buttons on the same row, so both callers hide those first.
		getBtnFecharTela().setVisible(true);

		getBtnMaisQuestao().setVisible(true);
		getBtnMaisQuestaoMesmaMateria().setVisible(true);
	}

	private void desativarBotoesCertoErrado() {
		getBtnCerto().setVisible(false);
		getBtnErrado().setVisible(false);
	}

	/**
	 * Tira o bot\u00e3o de esquecer e ativa os bot\u00f5es finais para perguntar se quer estudar mais outra quest\u00e3o
	 */
	private void desativarBotoesEsquecerAtivaBotoesFinais() {
		// Hides all ten interval buttons before the closing buttons take over the same rows.
		getBtnEsquecer0Dias().setVisible(false);
		getBtnEsquercer5Dias().setVisible(false);
		getBtnEsquecer15Dias().setVisible(false);
		getBtnEsquecer1Mes().setVisible(false);
		getBtnEsquercer2Meses().setVisible(false);
		getBtnEsquercer3Meses().setVisible(false);
		getBtnEsquercer6Meses().setVisible(false);
		getBtnEsquercer10Meses().setVisible(false);
		getBtnEsquercer14Meses().setVisible(false);
		getBtnEsquercer2Anos().setVisible(false);

		ativarBotoesFinais();
	}

	/**
	 * Oculta a tela de quest\u00f5es
	 */
	private void ocultarTela() {
		// Hiding is delegated to the notifier instead of being done on meuFrame directly.
		notificadorQuestoes.ocultaFrameQuestao();
	}

	/**
	 * Ativa o conjunto de bot\u00f5es para indicar quanto tempo a quest\u00e3o pode ser esquecida
	 */
	private void ativarBotoesEsquecimento() {
		// Shows the ten interval buttons as a five-by-two block: columns at x 8, 128, 246, 364 and
		// 482, with the shorter interval of each pair on index 13 and the longer on index 14 (0
		// days above 5 days, 15 days above 1 month, 2 above 3 months, 6 above 10 months, 14 months
		// above 2 years).
		getBtnEsquecer0Dias().setVisible(true);
		getBtnEsquercer5Dias().setVisible(true);
		getBtnEsquecer15Dias().setVisible(true);
		getBtnEsquecer1Mes().setVisible(true);
		getBtnEsquercer2Meses().setVisible(true);
		getBtnEsquercer3Meses().setVisible(true);
		getBtnEsquercer6Meses().setVisible(true);
		getBtnEsquercer10Meses().setVisible(true);
		getBtnEsquercer14Meses().setVisible(true);
		getBtnEsquercer2Anos().setVisible(true);
	}

	@Override
	protected JButton getBtnEsquecer0Dias() {
		if (btnEsquecer0Dias == null) {
			btnEsquecer0Dias = new JButton();
			btnEsquecer0Dias.setBounds(new Rectangle(8, this.getAlturaPadrao(13), TAMANHO_BOTOES_ESQUECIMENTO, 20));
			btnEsquecer0Dias.setText("0 Dia!");
			btnEsquecer0Dias.setPreferredSize(new Dimension(34, 20));
			btnEsquecer0Dias.setVisible(false);
			btnEsquecer0Dias.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Unlike the other nine interval buttons, this one postpones the question
					// before swapping the buttons, so if esquecerQuestao throws, the closing
					// buttons stay hidden here, while the other buttons have already shown them.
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
			btnEsquecer5Dias.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					desativarBotoesEsquecerAtivaBotoesFinais();
					// Hands the day count taken from EnumQuantidadeDias.DIAS5 to the current
					// question after the buttons are swapped.
					esquecerQuestao(EnumQuantidadeDias.DIAS5.getDias());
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
			btnEsquecer15Dias.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					desativarBotoesEsquecerAtivaBotoesFinais();
					esquecerQuestao(EnumQuantidadeDias.DIAS15.getDias());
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
			btnEsquercer1mes.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					desativarBotoesEsquecerAtivaBotoesFinais();
					esquecerQuestao(EnumQuantidadeDias.MESES1.getDias());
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
			btnEsquercer2Mes.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					desativarBotoesEsquecerAtivaBotoesFinais();
					esquecerQuestao(EnumQuantidadeDias.MESES2.getDias());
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
			btnEsquercer3Meses.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					desativarBotoesEsquecerAtivaBotoesFinais();
					esquecerQuestao(EnumQuantidadeDias.MESES3.getDias());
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
			btnEsquercer6Meses.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					desativarBotoesEsquecerAtivaBotoesFinais();

					esquecerQuestao(EnumQuantidadeDias.MESES6.getDias());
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
			btnEsquercer10Meses.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					desativarBotoesEsquecerAtivaBotoesFinais();
					esquecerQuestao(EnumQuantidadeDias.MESES10.getDias());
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
			btnEsquercer14Meses.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					desativarBotoesEsquecerAtivaBotoesFinais();
					esquecerQuestao(EnumQuantidadeDias.MESES14.getDias());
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
			btnEsquercer2Anos.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					desativarBotoesEsquecerAtivaBotoesFinais();
					esquecerQuestao(EnumQuantidadeDias.ANOS2.getDias());
				}
			});
		}
		return btnEsquercer2Anos;
	}

	private void esquecerQuestao(Integer dias) {
		// Forwards the day count to the current question; a null questao here throws
		// NullPointerException, so recebeQuestao must have run first.
		this.questao.esquecerQuestao(dias);
	}

	/**
	 * Inicia a quest\u00e3o com a pergunta
	 */
	public void recebeQuestao(Questao questao) {
		// Appends the subject name to the current title. With the constructor's prefix and a
		// subject named Java, the first call gives "Questão de Estudo do Anki - Java"; later calls
		// append to whatever the title already is.
		this.meuFrame.setTitle(this.meuFrame.getTitle() + questao.getNomeMateria());
		this.questao = questao;
		// The question must be stored before setTextoPergunta, which reads its tags and text.
		setTextoPergunta();
		// Clears any previous answer so the new card starts with only the question shown.
		this.getTxtResposta().setText("");
		// Hides only the grading buttons; the reveal, closing and interval buttons keep their
		// current visibility here.
		this.desativarBotoesCertoErrado();
		marcaBotaoUltimoEsquecimento();
	}

	/**
	 * Exibe o texto da resposta
	 */
	private void setTextoResposta() {
		this.textoRespostaExibido = true;
		// The answer goes through ajustaHtml before it is shown, the same treatment the question
		// gets.
		this.getTxtResposta().setText(ajustaHtml(questao.getResposta()));
	}

	@Override
	protected void ajustaFontesCamposTexto() {
		// Re-renders both panes after a font change; the question is always rebuilt from the
		// question object.
		setTextoPergunta();
		if (this.textoRespostaExibido) {
			setTextoResposta();
		} else {
			// Before the answer is revealed, the pane's own text, which getText returns as the
			// HTML document, is passed through ajustaHtml again instead of reading the answer, so
			// the hidden answer stays hidden.
			this.getTxtResposta().setText(ajustaHtml(this.getTxtResposta().getText()));
		}
	}

	private void setTextoPergunta() {
		// Tags come first, then two line breaks, then the question; for tags "java" and question
		// "O que é?" the string passed to ajustaHtml is "java<BR/> <BR/> O que é?".
		this.getTxtPergunta().setText(ajustaHtml(questao.getTags() + "<BR/> <BR/> " + questao.getPergunta()));
	}

	/**
	 * Seta como principal o botao de ver solu\u00e7\u00e3o
	 */
	@Override
	public void setFocus() {
		// Focus on the reveal button lets a key press activate it without a mouse click, as its
		// tooltip tells the user.
		this.getBtnVerSolucao().requestFocusInWindow();
	}

}
