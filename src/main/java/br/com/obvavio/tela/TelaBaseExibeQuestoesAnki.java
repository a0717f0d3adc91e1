/*
 * Adds the Anki review controls to the question display base. The constructor installs the
 * font-size controls, and subclasses provide the ten forgetting-interval buttons through abstract
 * getters. addBotoesEsquecimento puts those buttons in a fixed order into botoesEsquecimento and
 * onto the panel. marcaBotaoUltimoEsquecimento uses pegaIndiceBotaoParaMarcar to turn the
 * question's stored interval into an index in that list and outlines that button in red, so the
 * list order and the switch must stay aligned.
 */
package br.com.obvavio.tela;

import br.com.obvavio.negocio.Questao;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public abstract class TelaBaseExibeQuestoesAnki extends TelaBaseExibeQuestoes
{
	private static final long serialVersionUID = 695207617350496060L;

	/**
	 * Button width for subclasses to use when laying out the forgetting buttons.
	 */
	protected static final int TAMANHO_BOTOES_ESQUECIMENTO = 110;
	
	protected static final String stringLabelQtdRespostas = " Quantidade de questões respondidas: "; 
	
	protected JButton btnVerSolucao = null;
	protected JButton btnCerto = null;
	protected JButton btnErrado = null;
	protected JButton btnEsquecer0Dias = null;
	protected JButton btnEsquecer5Dias = null;
	protected JButton btnEsquecer15Dias = null;
	
	protected JButton btnEsquercer1mes = null;
	
	protected JButton btnEsquercer2Mes = null;
	protected JButton btnEsquercer3Meses = null;
	protected JButton btnEsquercer6Meses = null;
	protected JButton btnEsquercer10Meses = null;
	protected JButton btnEsquercer14Meses = null;
	protected JButton btnEsquercer2Anos = null;
	
	protected JButton btnMaisQuestao = null;
	protected JButton btnMaisQuestaoMesmaMateria = null;
	protected JButton btnFecharTela = null;
	protected JEditorPane txtPergunta = null;
	protected JEditorPane txtResposta = null;
	protected JScrollPane scpPergunta = null;
	protected JScrollPane scpResposta = null;
	protected JLabel lblQuestao = null;
	protected JLabel lblSolucao = null;
	
	protected Questao questao = null;
	
    /**
     * Null until addBotoesEsquecimento runs; marcaBotaoUltimoEsquecimento needs it filled whenever
     * the question has a known interval.
     */
    protected List<JButton> botoesEsquecimento;
	
	public TelaBaseExibeQuestoesAnki(JFrame meuFrame)
	{
		super(meuFrame);
		
		// Every Anki screen gets the font-size label and combo at construction.
		addCamposAjusteFontes();
	}
	
    protected void addBotoesEsquecimento()
    {
    	botoesEsquecimento = new ArrayList<JButton>();
    	botoesEsquecimento.add(getBtnEsquecer0Dias());
    	botoesEsquecimento.add(getBtnEsquercer5Dias());
    	botoesEsquecimento.add(getBtnEsquecer15Dias());
        	
		botoesEsquecimento.add(getBtnEsquecer1Mes());
        
        botoesEsquecimento.add(getBtnEsquercer2Meses());
        botoesEsquecimento.add(getBtnEsquercer3Meses());
        botoesEsquecimento.add(getBtnEsquercer6Meses());
        botoesEsquecimento.add(getBtnEsquercer10Meses());
        botoesEsquecimento.add(getBtnEsquercer14Meses());
        
        botoesEsquecimento.add(getBtnEsquercer2Anos());
    	

    	// Buttons are added to the panel in the same order as the list, whose positions match the
    	// indices from pegaIndiceBotaoParaMarcar.
    	for (JButton jButton : botoesEsquecimento) 
    	{
    		add(jButton);
		}
    }
    
    protected void marcaBotaoUltimoEsquecimento()
	{
		// Without a question or a stored interval the current borders stay as they are.
		if (questao == null || questao.getTempoEsquecimento() == null)
		{
			return;
		}
		
		Integer indice = pegaIndiceBotaoParaMarcar(questao.getTempoEsquecimento());
		
		// An interval outside the table, such as 45 days, leaves every border unchanged.
		if(indice == null)
		{
			return;
		}
		
		// Everything is reset to grey first so that only one button is ever outlined in red.
		for (JButton jButton : botoesEsquecimento)
		{
			jButton.setBorder(getBordaCinza());
		}
		
		botoesEsquecimento.get(indice).setBorder(getBordaVermelha());
	}
	
	// Converte o tempo de esquecimento (em dias) no índice do botão correspondente
	private Integer pegaIndiceBotaoParaMarcar(Integer tempo)
	{
		// The Integer is unboxed, which the null check in the caller guards. For example, 180 days
		// maps to 6, the seventh button added, from getBtnEsquercer6Meses.
		switch (tempo) 
		{
			case 0:
				return 0;
			case 5:
				return 1;
			case 15:
				return 2;
			case 30:
				return 3;
			case 60:
				return 4;
			case 90:
				return 5;
			case 180:
				return 6;
			case 300:
				return 7;
			case 420:
				return 8;
			case 720:
				return 9;
			default:
				return null;
		}
	}

	protected abstract JButton getBtnEsquecer0Dias();
	
	protected abstract JButton getBtnEsquercer5Dias();

	protected abstract JButton getBtnEsquecer15Dias();
	
	protected abstract JButton getBtnEsquecer1Mes();
	
	protected abstract JButton getBtnEsquercer2Meses();
	protected abstract JButton getBtnEsquercer3Meses();
	protected abstract JButton getBtnEsquercer6Meses();
	protected abstract JButton getBtnEsquercer10Meses();
	protected abstract JButton getBtnEsquercer14Meses();
	protected abstract JButton getBtnEsquercer2Anos();
}
