/*
 * Base for the question display windows. It hosts the panel in a JFrame supplied by the caller. It
 * keeps a font-size combo whose choice is saved through QuestionatorFileManager. ajustaHtml points
 * image sources at the local data directory and wraps the text in a div sized from that combo.
 * When the size changes, the abstract ajustaFontesCamposTexto lets each subclass re-render its
 * text fields.
 */
package br.com.obvavio.tela;

import br.com.obvavio.Util;
import br.com.obvavio.data.QuestionatorFileManager;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

public abstract class TelaBaseExibeQuestoes extends TelaBase
{
    private static final long serialVersionUID = 695207697350496060L;

    /**
     * Resolved once per instance when the field initializer runs.
     */
    protected String caminhoImagens = new QuestionatorFileManager().getDiretorioAppData();
	
	private JLabel lblTamanhoFonte = null;
	
	protected JFrame meuFrame;
	
	private JComboBox<Integer> cmbTamanhoFonte;
	
	protected String tamanhoFonte;
    
	public TelaBaseExibeQuestoes(JFrame meuFrame)
	{
		this.meuFrame = meuFrame;
		meuFrame.setIconImage(Util.getIconImage());
	}
		
	public void makeVisible() 
	{
		meuFrame.getContentPane().add(this);
		meuFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		meuFrame.pack();
		// setFocus runs after pack and before the frame is shown; the base does nothing, so
		// subclasses override it to choose a focus target.
		setFocus();
		meuFrame.setVisible(true);
	}
	
	public void setFocus()
	{
		return;
	}
		
	public String ajustaHtml(String texto)
	{
		if (texto == null)
		{
			return "";
		}
		
		// Aponta o src das imagens para o diretório local de dados
		if (this instanceof TelaExibeQuestaoAnki || this instanceof TelaExibeMaratonaAnki)
		{
			 // Anki screens prefix every src=" with the directory's file URI, so src="a.png"
			 // becomes src="<dir URI>a.png", including any src that is already absolute.
			 if (texto.contains("<img") && texto.contains("src=\"")) 
			 {
				texto = texto.replace("src=\"", "src=\"" + new File(caminhoImagens).toURI());
			 }
		} else
		{
		    // Only root-relative sources change: the index lands on the slash after the quote and
		    // the URI is inserted before it. That removes the src="/ pattern, so each pass fixes
		    // one image and the loop ends.
		    while (texto.contains("<img") && texto.contains("src=\"/")) 
		    {
				Integer indiceInicioImagem = texto.indexOf("src=\"/") + 5; 
				texto = texto.substring(0, indiceInicioImagem) + new File(caminhoImagens).toURI() + texto.substring(indiceInicioImagem);
		    }
		}
		// Reading the combo here creates it if needed; a selection of 16 yields font-size: 16pt.
		texto = "<div style=\"font-size: " + getCmbTamanhoFonte().getSelectedItem() + "pt;\">" + texto + "</div>";
   
		return texto;
	}
	
	protected JComboBox<Integer> getCmbTamanhoFonte()
	{
		if (cmbTamanhoFonte == null) 
		{
			cmbTamanhoFonte = new JComboBox<Integer>();
			cmbTamanhoFonte.setBounds(new Rectangle(555, getAlturaPadrao(0), 50, 20));
			cmbTamanhoFonte.setBorder(getBordaCinza());
			// Fixed sizes from 12 to 26 in steps of 2.
			cmbTamanhoFonte.addItem(12);
			cmbTamanhoFonte.addItem(14);
			cmbTamanhoFonte.addItem(16);
			cmbTamanhoFonte.addItem(18);
			cmbTamanhoFonte.addItem(20);
			cmbTamanhoFonte.addItem(22);
			cmbTamanhoFonte.addItem(24);
			cmbTamanhoFonte.addItem(26);
			
			final QuestionatorFileManager rfm = new QuestionatorFileManager();
			// On a non-editable combo a stored size not in the list is ignored, leaving the first
			// item, 12. The listener is added only afterwards, so this initial selection neither
			// writes back nor triggers a re-render.
			cmbTamanhoFonte.setSelectedItem(rfm.getTamanhoFonte());
			cmbTamanhoFonte.addActionListener(new ActionListener() 
			{
				@Override
				public void actionPerformed(ActionEvent arg0) 
				{
					// Saves the new size first, then has the subclass redraw its text.
					rfm.gravaTamanhoFonte((Integer)cmbTamanhoFonte.getSelectedItem());
					ajustaFontesCamposTexto();
				}
			});

		}
		return cmbTamanhoFonte;
	}

	protected abstract void ajustaFontesCamposTexto();
	
	protected JLabel getLblTamanhoFonte()
	{
		if (lblTamanhoFonte == null) 
		{
			lblTamanhoFonte = new JLabel();
			lblTamanhoFonte.setBounds(new Rectangle(407, getAlturaPadrao(0), 143, 21));
			lblTamanhoFonte.setText(" Tamanho da Fonte:");
			lblTamanhoFonte.setBorder(getBordaCinza());
		}
		return lblTamanhoFonte;
	}
	
	/**
	 * Both sit on row 0: the label at x 407 to 550 and the combo at x 555 to 605.
	 */
	protected void addCamposAjusteFontes()
	{
		add(getLblTamanhoFonte());
		add(getCmbTamanhoFonte());
	}
}
