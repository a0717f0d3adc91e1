/*
 * Builds the system popup menu and binds each item to an action. Configuration, proxy and about
 * items all reuse the one TelaControle window: they switch it to a screen id and then make it
 * visible. Marathon and statistics items open a new standalone window on a fresh JFrame. Question
 * draws go through the NotificadorQuestoes singleton, and contest-question searches run on a new
 * thread. The two per-subject submenus are filled once, at construction, from the active Materia
 * and UrlQC records, so subjects activated later do not appear until a new Menu is built.
 */
package br.com.obvavio.tela;

import br.com.obvavio.Util;
import br.com.obvavio.negocio.Materia;
import br.com.obvavio.negocio.UrlQC;
import br.com.obvavio.notificadores.NotificadorQuestoes;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class Menu extends PopupMenu
{
	private static final long serialVersionUID = 5458067715567915793L;

	/**
	 * Shared controller window; every configuration-style item switches its screen before showing
	 * it, so all of them reuse one window.
	 */
	private TelaControle tela;
	
	/**
	 * Singleton fetched once when the menu is created and shared by every Anki and contest item
	 * handler.
	 */
	private NotificadorQuestoes notificadorQuestoes = NotificadorQuestoes.getInstance();
 		
	public Menu(TelaControle tela)
	{ 
		this.tela = tela;

		// Runs once; items and separators appear in the order setup adds them.
		setup();				
	}

	private void setup() 
	{
		addSeparator();
		MenuItem telaNotificadorEstudos = new MenuItem("Configurar Notificador de Estudos");
		telaNotificadorEstudos.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// The screen is switched before setVisible so the window opens already showing the
				// chosen screen rather than whatever it displayed last.
				tela.trocaTela(TelaControle.TELA_NOTIFICADOR_ESTUDOS);
				tela.setVisible(true);
			}
		});
		add(telaNotificadorEstudos);
		
		MenuItem telaConfigMaterias = new MenuItem("Configurar Matérias e Questões do Anki");
		telaConfigMaterias.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				tela.trocaTela (TelaControle.TELA_CONFIG_MATERIAS);
				tela.setVisible(true);
			}
		});
		add(telaConfigMaterias);
		
		MenuItem telaQuestoesConcurso = new MenuItem("Configurar Questões de Concurso");
		telaQuestoesConcurso.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				tela.trocaTela(TelaControle.TELA_QUESTOES_CONCURSO);
				tela.setVisible(true);
			}
		});
		add(telaQuestoesConcurso);
		
		addSeparator();
		
		MenuItem maratonaMateriaAnki = new MenuItem("Maratona de Matéria do Anki");
		maratonaMateriaAnki.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// Each click creates a new window with its own JFrame, so repeated clicks open
				// independent windows.
				TelaExibeMaratonaAnki telaMaratonaAnki = new TelaExibeMaratonaAnki(new JFrame());
				telaMaratonaAnki.makeVisible();
			}
		});
		add(maratonaMateriaAnki);
		
		addSeparator();
		MenuItem sorteiaQuestao = new MenuItem("Sortear Questão do Anki");
		sorteiaQuestao.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// Runs directly on the AWT event thread, unlike the contest draws below.
				notificadorQuestoes.sorteiaQuestaoEstudoAnki();
			}
		});
		add(sorteiaQuestao);

		add(getMenuBuscaQuestaoAnkiMateria());
		
		addSeparator();
		
		MenuItem buscaQuestaoConcurso = new MenuItem("Sortear Questão de Concurso");
		buscaQuestaoConcurso.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// Moved to a new thread so the menu handler returns at once; each click starts
				// another thread and nothing stops two draws running together.
				Runnable runner = new Runnable()
				{
				    public void run()
				    {
		    			notificadorQuestoes.sorteiaQuestaoConcurso();
				    }
				};

				Thread t = new Thread(runner);
				t.start();
			}
		});
		add(buscaQuestaoConcurso);
		
		add(getMenuBuscaQuestaoConcursoMateria());
		addSeparator();
		
		addSeparator();

		MenuItem telaProxy = new MenuItem("Proxy");
		telaProxy.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				tela.trocaTela(TelaControle.TELA_PROXY);
				tela.setVisible(true);
			}
		});
		add(telaProxy);
		
		addSeparator();
		MenuItem telaEstatistica = new MenuItem("Estatística");
		telaEstatistica.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				TelaEstatistica telaEstatistica = new TelaEstatistica(new JFrame());
				telaEstatistica.makeVisible();
			}
		});
		add(telaEstatistica);
		
		addSeparator();
		MenuItem sobreItem = new MenuItem("Sobre");
		sobreItem.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				tela.trocaTela(TelaControle.TELA_SOBRE);
				tela.setVisible(true);
			}
		});
		add(sobreItem);
		addSeparator();
		MenuItem ajudaItem = new MenuItem("Ajuda");
		ajudaItem.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// Opens the help page through Util.abrelink.
				Util.abrelink("http:////ajuda-app.example//p//tutoriais.html");
			}
		});
		add(ajudaItem);
		
		addSeparator();
		MenuItem exitItem = new MenuItem("Sair");
		exitItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Ends the JVM with status 0 at once, without disposing any open window.
				System.exit(0);
			}
		});
		add(exitItem);
	}
	
	/**
	 * One item per active Materia, queried only here; with no active subjects the submenu is added
	 * empty.
	 */
	private java.awt.Menu getMenuBuscaQuestaoAnkiMateria()
	{
		java.awt.Menu menuBuscaEspecifica = new java.awt.Menu( "Busca Questão Anki da Matéria");
		Materia materia = new Materia();
		// The loop variable is final so each anonymous listener captures its own Materia rather
		// than a shared one.
		for (final Materia mat : materia.getAtivas())
		{
			MenuItem item = new MenuItem(mat.getNome());	
			item.addActionListener(new ActionListener() 
			{
				@Override
				public void actionPerformed(ActionEvent e) 
				{
					notificadorQuestoes.sorteiaQuestaoEstudoAnkiPorMateria(mat);
				}
			});
			menuBuscaEspecifica.add(item);
		}
	    return menuBuscaEspecifica;
	}
	
	/**
	 * Same pattern as the Anki submenu but over active UrlQC entries, and each search runs on its
	 * own new thread.
	 */
	private java.awt.Menu getMenuBuscaQuestaoConcursoMateria()
	{
		java.awt.Menu menuBuscaEspecifica = new java.awt.Menu( "Busca Questão de Concurso da Matéria");
		UrlQC url = new UrlQC();
		for (final UrlQC u : url.getAtivas())
		{
			MenuItem item = new MenuItem(u.getNome());	
			item.addActionListener(new ActionListener() 
			{
				@Override
				public void actionPerformed(ActionEvent e) 
				{
					Runnable runner = new Runnable()
					{
					    public void run()
					    {
					    	notificadorQuestoes.buscaQuestaoConcurso(u);
					    }
					};

					Thread t = new Thread(runner);
					t.start();
				}
			});
			menuBuscaEspecifica.add(item);
		}
	    return menuBuscaEspecifica;
	}
}
