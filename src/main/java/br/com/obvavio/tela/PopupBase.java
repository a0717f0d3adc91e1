/*
 * Hosts a TelaBase panel in its own JFrame: the constructor only stores the title, makeVisible
 * sets the panel to 400x500, installs it, packs and shows the frame, and close disposes that
 * frame.
 */
package br.com.obvavio.tela;

import br.com.obvavio.Util;

import java.awt.Dimension;

import javax.swing.JFrame;

public class PopupBase extends TelaBase
{
    private static final long serialVersionUID = 1954777893735697521L;

	private JFrame meuFrame = new JFrame();
	
	private String titulo;
    
	public PopupBase(String titulo)
	{
		this.titulo = titulo;
	}
		
	public void makeVisible()
	{
		setPreferredSize(new Dimension(400, 500));
		meuFrame.setTitle(titulo);
		meuFrame.setBounds(100, 30, 0, 0);
		meuFrame.setIconImage(Util.getIconImage());
		meuFrame.getContentPane().add(this);
		meuFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		meuFrame.pack();
		meuFrame.setVisible(true);
	}
	
	public void close()
	{
		meuFrame.dispose();
	}
}
