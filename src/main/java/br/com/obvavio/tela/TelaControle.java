/*
 * Main window that stacks five configuration screens as cards in one panel and shows one at a
 * time. trocaTela switches to a card by key and sets the title to the base name plus that key, so
 * each public constant serves as both card name and title suffix. Every screen is constructed once
 * while the frame is built, and a menu bar with a single Exit item is installed during
 * initComponents.
 */
package br.com.obvavio.tela;

import br.com.obvavio.Util;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class TelaControle extends JFrame 
{
	
	private static final long serialVersionUID = 5215652241700562018L;

    
	/**
	 * Each constant is registered as a card name in painelBase and is also appended to the title
	 * by trocaTela.
	 */
	public static final String TELA_NOTIFICADOR_ESTUDOS = "Configurar Notificador de Estudos";
    public static final String TELA_CONFIG_MATERIAS = "Configurar Matérias e Questões do Anki";
    public static final String TELA_QUESTOES_CONCURSO = "Configurar Questões de Concurso";
    public static final String TELA_PROXY = "Proxy";
    public static final String TELA_SOBRE = "Sobre";

    private static final String BASE_TITULO = "Questionator";
    
    // Panel holding the cards, added to the contentPane of the JFrame
    private JPanel painelBase;
    
    // Layout the base pane so that cards are shown one at a time
    private CardLayout cardLayout;

    public TelaControle()
    {
    	super(BASE_TITULO);
        initComponents();
        setIconImage(Util.getIconImage());
    }

    private void initComponents()
    {
        Container contentPane = getContentPane();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        // This is called for its side effect of setting the frame's menu bar; the returned menu is
        // not kept.
        getMenuPrincipal();

        // This panel is the "card deck". Add all required cards
        // to it with appropriate names.
        painelBase = new JPanel();

        cardLayout = new CardLayout();
        painelBase.setLayout(cardLayout);

        // All five screens are built here, at frame creation, and CardLayout shows the first card
        // added until trocaTela is called.
        painelBase.add(new TelaConfigNotificadorEstudos(), TelaControle.TELA_NOTIFICADOR_ESTUDOS);
        painelBase.add(new TelaConfigMateriasAnki(), TelaControle.TELA_CONFIG_MATERIAS);
        painelBase.add(new TelaConfigQuestoesConcurso(), TelaControle.TELA_QUESTOES_CONCURSO);
        painelBase.add(new TelaConfigProxy(), TelaControle.TELA_PROXY);
        painelBase.add(new TelaSobre(), TelaControle.TELA_SOBRE);

        contentPane.add(painelBase);
    }

    private JMenu getMenuPrincipal(){
	        JMenuBar menuBar = new JMenuBar();
	        JMenu mainMenu = new JMenu("Menu");
	        JMenuItem menuItem = new JMenuItem("Exit");
	        
	        menuItem.addActionListener( new ActionListener() {
	        	@Override
	            public void actionPerformed(ActionEvent e) {
	                System.out.println("fechando");
	                // Exit ends the JVM with status 0 right after printing.
	                System.exit(0);
	            }
	        });
	        	        
	        mainMenu.add(menuItem);
	        menuBar.add(mainMenu);
	        super.setJMenuBar(menuBar);
	        
	        return mainMenu;
    }
    
    // Method to move control to any of the sub window
    public void trocaTela(String cardKey){
    	// CardLayout.show does nothing if no card has this name, but the title is still updated;
    	// for example, "Proxy" gives "Questionator - Proxy".
    	cardLayout.show(painelBase, cardKey);
    	this.setTitle(BASE_TITULO + " - " + cardKey);
    }
}
