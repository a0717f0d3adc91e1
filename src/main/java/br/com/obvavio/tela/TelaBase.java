/*
 * JPanel base with a null layout, shared by the app's screens. Subclasses place components by
 * absolute bounds, using getAlturaPadrao to turn a row number into a y coordinate. It shares grey
 * and red borders and a standard 125x21 label, and its message methods delegate to Util.
 */
package br.com.obvavio.tela;

import br.com.obvavio.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class TelaBase extends JPanel
{
    private static final long serialVersionUID = 1954777893735697529L;
    
    public static final int POS_PRINCIPAL = 8;
    /**
     * Vertical pitch between rows; protected, so a subclass that changes it shifts every row it
     * places.
     */
    protected Integer alturaPadrao = 25;
	/**
	 * Static, so one border instance is shared by every screen.
	 */
	private static LineBorder bordaCinza = new LineBorder(new Color(204,204,204), 1);
	private static LineBorder bordaVermelha = new LineBorder(Color.RED, 1);

	public TelaBase()
	{
		// A null layout means every child needs explicit bounds, otherwise it has zero size and is
		// not seen.
		super(null);
	}
			
	/**
	 * Row to y offset with a 5-pixel top margin, for example 0 gives 5 and 2 gives 5 + 25*2 = 55.
	 */
	protected int getAlturaPadrao(int multiplicador)
	{
		return 5+alturaPadrao*multiplicador;
	}
	
	protected LineBorder getBordaCinza()
	{
		return bordaCinza;
	}
	
	protected LineBorder getBordaVermelha()
	{
		return bordaVermelha;
	}
	
	/**
	 * The label gets a fixed 125x21 size at x = 8 on the given row, so long texts are clipped.
	 */
	protected JLabel getLblPadrao(String label, int altura)
	{
		JLabel labelPadrao = new JLabel();
		labelPadrao.setText(label);
		labelPadrao.setBorder(getBordaCinza());
		labelPadrao.setSize(new Dimension(125, 21));
		labelPadrao.setLocation(new Point(8, getAlturaPadrao(altura)));
		return labelPadrao;
	}
	
	protected void exibeSucesso(String mensagem)
	{
	 	Util.exibeSucesso(mensagem, null);
	}
	
	protected void exibeErro(String mensagem)
	{
		// Passes a null parent component to Util.
		exibeErro(mensagem, null);
	}
	
	protected void exibeErro(String mensagem, Component tela) 
	{
		Util.exibeErro(mensagem, tela);
	}
	
	protected void exibeInformacao(String mensagem)
	{
	 	Util.exibeInformacao(mensagem);
	}
	
    protected void exibeInformacao(String mensagem, String titulo, Component compoenentPai)
	{
    	Util.exibeInformacao(mensagem, titulo, compoenentPai);
	}
}
