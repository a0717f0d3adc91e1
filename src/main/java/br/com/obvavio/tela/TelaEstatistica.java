/*
 * Builds a statistics panel of bordered labels that show question counts. The total and forgotten
 * counts come from fresh Questao objects. The answered-today and answered-ever figures come from
 * one shared Estatistica instance, each split into correct/wrong and local/contest. The
 * constructor adds every label through its lazy getter. Each getter creates and places its label
 * on the first call but sets the text on every call, so a label shows the numbers read when its
 * getter last ran. makeVisible then puts the panel into the host frame and shows it.
 */
package br.com.obvavio.tela;

import br.com.obvavio.negocio.Estatistica;
import br.com.obvavio.negocio.Questao;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class TelaEstatistica extends TelaBaseExibeQuestoes{
	
	private static final long serialVersionUID = -8141387352469940283L;

	/**
	 * Each label shows its caption followed directly by the queried number, e.g. "Corretas: " plus
	 * 12 gives "Corretas: 12"; textoCertas and textoErradas are shared by the today and all-time
	 * rows.
	 */
	private String textoTotalQuestoes = "Quantidade total de questões: ";
	private String textoQuestoesEsquecidas = "Quantidade de questões esquecidas: ";
	private String textoTotalQuestoesRespondidasHoje = "Total respondidas hoje: ";
	private String textoLocalRespondidasHoje = "Questões locais respondidas hoje: ";
	private String textoConcursoRespondidasHoje = "Questões de Concurso respondidas hoje: ";
	private String textoCertas = "Corretas: ";
	private String textoErradas = "Erradas: ";
	private String textoTotalQuestoesRespondidasSempre = "Total de questões respondidas sempre: ";
	private String textoLocalRespondidasSempre = "Questões locais respondidas sempre: ";
	private String textoConcursoRespondidasSempre = "Questões de Concurso respondidas sempre: ";
	
	/**
	 * Labels start null and are built by the matching getter; the null check keeps a second call
	 * from creating a second label.
	 */
	private JLabel lblQtdTotal = null;
	private JLabel lblQtdEsquecida = null;
	
	private JLabel lblQtdTotalQuestoesRespondidasHoje = null;
	private JLabel lblQtdTotalQuestoesRespondidasHojeCertas = null;
	private JLabel lblQtdTotalQuestoesRespondidasHojeErradas = null;
	private JLabel lblQtdLocalRespondidasHoje = null;
	private JLabel lblQtdConcursoRespondidasHoje = null;
	
	private JLabel lblQtdQuestoesRespondidasSempre = null;
	private JLabel lblQtdQuestoesRespondidasSempreCertas = null;
	private JLabel lblQtdQuestoesRespondidasSempreErradas = null;
	private JLabel lblQtdLocalRespondidasSempre = null;
	private JLabel lblQtdConcursoRespondidasSempre = null;
	
	/**
	 * The field initializer runs after super(meuFrame) returns and before the constructor body, so
	 * this object exists when the getters below query it.
	 */
	private Estatistica estatistica = new Estatistica();
	
	public TelaEstatistica(JFrame meuFrame) {
		super(meuFrame);
		this.meuFrame.setTitle("Estatísticas");
		// pack in makeVisible sizes the frame from this preferred size.
		this.setPreferredSize(new Dimension(1000, 750));
		// Labels are added in the same grouping as their rows: overall counts, today's answers,
		// then all-time answers.
		this.add(getLblQtdTotalQuestoes());
		this.add(getLblQtdTotalEsquecida());
		this.add(getLblQtdQuestoesRespondidasHoje());
		this.add(getLblQtdQuestoesRespondidasHojeCertas());
		this.add(getLblQtdQuestoesRespondidasHojeErradas());
		this.add(getLblQtdQuestoesLocaisRespondidasHoje());
		this.add(getLblQtdQuestoesConcursoRespondidasHoje());
		this.add(getLblQtdTotalQuestoesRespondidasSempre());
		this.add(getLblQtdTotalQuestoesRespondidasSempreCertas());
		this.add(getLblQtdTotalQuestoesRespondidasSempreErradas());
		this.add(getLblQtdQuestoesLocaisRespondidasSempre());
		this.add(getLblQtdQuestoesConcursoRespondidasSempre());
	}

	@Override
	public void makeVisible() {
		// The panel is added before pack so pack measures it, and pack runs before setVisible so
		// the frame appears already sized; DISPOSE_ON_CLOSE releases this frame on close instead
		// of ending the program.
		meuFrame.getContentPane().add(this);
		meuFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		meuFrame.pack();
		meuFrame.setVisible(true);
	}
	
	private JLabel getLblQtdTotalQuestoes(){
		if (lblQtdTotal == null) {
			lblQtdTotal = new JLabel();
			lblQtdTotal.setBounds(new Rectangle(8, getAlturaPadrao(0), 300, 21));
			lblQtdTotal.setBorder(getBordaCinza());
		}
		// A new Questao is built on each call just to read the count, whose toString is appended
		// to the caption.
		Questao q = new Questao();

		lblQtdTotal.setText(textoTotalQuestoes + q.getQuantidadeTotalQuestoes().toString());
		return lblQtdTotal;
	}

	private JLabel getLblQtdTotalEsquecida(){
		if (lblQtdEsquecida == null) {
			lblQtdEsquecida = new JLabel();
			lblQtdEsquecida.setBounds(new Rectangle(8, getAlturaPadrao(1), 300,
					21));
			lblQtdEsquecida.setBorder(getBordaCinza());
		}
		Questao q = new Questao();

		lblQtdEsquecida.setText(textoQuestoesEsquecidas + q.getQuantidadeQuestoesEsquecidas().toString());
		return lblQtdEsquecida;
	}
	
	private JLabel getLblQtdQuestoesRespondidasHoje(){
		if(lblQtdTotalQuestoesRespondidasHoje == null ){
			lblQtdTotalQuestoesRespondidasHoje = new JLabel();
			// The rows used are 0, 1, 3, 4, 5, 7, 8 and 9; no label takes row 2 or 6, which
			// separates the three groups.
			lblQtdTotalQuestoesRespondidasHoje.setBounds(new Rectangle(8, getAlturaPadrao(3), 300, 21));
			lblQtdTotalQuestoesRespondidasHoje.setBorder(getBordaCinza());
		}
		// With no argument this is the unsplit total; the two labels to its right pass TIPO_CERTO
		// and TIPO_ERRADO to the same query.
		lblQtdTotalQuestoesRespondidasHoje.setText(textoTotalQuestoesRespondidasHoje + estatistica.consultSomaTotalQuestoesRespondidasHoje());
		return lblQtdTotalQuestoesRespondidasHoje;
	}
	
	private JLabel getLblQtdQuestoesRespondidasHojeCertas (){
		if(lblQtdTotalQuestoesRespondidasHojeCertas == null ){
			lblQtdTotalQuestoesRespondidasHojeCertas = new JLabel();
			// x 316 starts 8 pixels after the 300-wide total label, which ends at 308; the
			// wrong-count label at 424 follows this 100-wide one, which ends at 416, with the same
			// gap.
			lblQtdTotalQuestoesRespondidasHojeCertas.setBounds(new Rectangle(316, getAlturaPadrao(3), 100, 21));
			lblQtdTotalQuestoesRespondidasHojeCertas.setBorder(getBordaCinza());
		}
		lblQtdTotalQuestoesRespondidasHojeCertas.setText(textoCertas + estatistica.consultSomaTotalQuestoesRespondidasHoje(Estatistica.TIPO_CERTO));
		return lblQtdTotalQuestoesRespondidasHojeCertas;
	}
	
	private JLabel getLblQtdQuestoesRespondidasHojeErradas (){
		if(lblQtdTotalQuestoesRespondidasHojeErradas == null ){
			lblQtdTotalQuestoesRespondidasHojeErradas = new JLabel();
			lblQtdTotalQuestoesRespondidasHojeErradas.setBounds(new Rectangle(424, getAlturaPadrao(3), 100, 21));
			lblQtdTotalQuestoesRespondidasHojeErradas.setBorder(getBordaCinza());
		}
		lblQtdTotalQuestoesRespondidasHojeErradas.setText(textoErradas + estatistica.consultSomaTotalQuestoesRespondidasHoje(Estatistica.TIPO_ERRADO));
		return lblQtdTotalQuestoesRespondidasHojeErradas;
	}
	
	private JLabel getLblQtdQuestoesLocaisRespondidasHoje(){
		if (lblQtdLocalRespondidasHoje == null){
			lblQtdLocalRespondidasHoje = new JLabel();
			lblQtdLocalRespondidasHoje.setBounds(new Rectangle(8, getAlturaPadrao(4), 300, 21));
			lblQtdLocalRespondidasHoje.setBorder(getBordaCinza());
		}
		// The local and contest splits use a separate query that takes TIPO_LOCAL or
		// TIPO_CONCURSO, not the correct/wrong overload.
		lblQtdLocalRespondidasHoje.setText(textoLocalRespondidasHoje + estatistica.consultSomaTotalQuestoesLocalConcursoHoje(Estatistica.TIPO_LOCAL));
		return lblQtdLocalRespondidasHoje;
	}
	
	private JLabel getLblQtdQuestoesConcursoRespondidasHoje(){
		if(lblQtdConcursoRespondidasHoje == null) {
			lblQtdConcursoRespondidasHoje = new JLabel();
			lblQtdConcursoRespondidasHoje.setBounds(new Rectangle(8, getAlturaPadrao(5), 300, 21));
			lblQtdConcursoRespondidasHoje.setBorder(getBordaCinza());
		}
		lblQtdConcursoRespondidasHoje.setText(textoConcursoRespondidasHoje + estatistica.consultSomaTotalQuestoesLocalConcursoHoje(Estatistica.TIPO_CONCURSO));
		return lblQtdConcursoRespondidasHoje;
	}
	
	private JLabel getLblQtdTotalQuestoesRespondidasSempre() {
		if (lblQtdQuestoesRespondidasSempre == null) {
			lblQtdQuestoesRespondidasSempre = new JLabel();
			lblQtdQuestoesRespondidasSempre.setBounds(new Rectangle(8, getAlturaPadrao(7), 300, 21));
			lblQtdQuestoesRespondidasSempre.setBorder(getBordaCinza());
		}
		// The all-time getters mirror the today ones on rows 7 to 9, using the ...Sempre queries
		// with the same type constants.
		lblQtdQuestoesRespondidasSempre.setText(textoTotalQuestoesRespondidasSempre + estatistica.consultSomaTotalQuestoesRespondidasSempre());
		return lblQtdQuestoesRespondidasSempre;
	}
	
	private JLabel getLblQtdTotalQuestoesRespondidasSempreCertas() {
		if (lblQtdQuestoesRespondidasSempreCertas == null){
			lblQtdQuestoesRespondidasSempreCertas = new JLabel(); 
			lblQtdQuestoesRespondidasSempreCertas.setBounds(new Rectangle(316, getAlturaPadrao(7), 100, 21));
			lblQtdQuestoesRespondidasSempreCertas.setBorder(getBordaCinza());
		}
		lblQtdQuestoesRespondidasSempreCertas.setText(textoCertas + estatistica.consultSomaTotalQuestoesRespondidasSempre(Estatistica.TIPO_CERTO));
		return lblQtdQuestoesRespondidasSempreCertas;
	}
	
	private JLabel getLblQtdTotalQuestoesRespondidasSempreErradas() {
		if (lblQtdQuestoesRespondidasSempreErradas == null){
			lblQtdQuestoesRespondidasSempreErradas = new JLabel(); 
			lblQtdQuestoesRespondidasSempreErradas.setBounds(new Rectangle(424, getAlturaPadrao(7), 100, 21));
			lblQtdQuestoesRespondidasSempreErradas.setBorder(getBordaCinza());
		}
		lblQtdQuestoesRespondidasSempreErradas.setText(textoErradas + estatistica.consultSomaTotalQuestoesRespondidasSempre(Estatistica.TIPO_ERRADO));
		return lblQtdQuestoesRespondidasSempreErradas;
	}
	
	private JLabel getLblQtdQuestoesLocaisRespondidasSempre() {
		if (lblQtdLocalRespondidasSempre == null){
			lblQtdLocalRespondidasSempre = new JLabel(); 
			lblQtdLocalRespondidasSempre.setBounds(new Rectangle(8, getAlturaPadrao(8), 300, 21));
			lblQtdLocalRespondidasSempre.setBorder(getBordaCinza());
		}
		lblQtdLocalRespondidasSempre.setText(textoLocalRespondidasSempre + estatistica.consultSomaTotalQuestoesLocalConcursoSempre(Estatistica.TIPO_LOCAL));
		return lblQtdLocalRespondidasSempre;
	}
	
	private JLabel getLblQtdQuestoesConcursoRespondidasSempre() {
		if (lblQtdConcursoRespondidasSempre == null){
			lblQtdConcursoRespondidasSempre = new JLabel(); 
			lblQtdConcursoRespondidasSempre.setBounds(new Rectangle(8, getAlturaPadrao(9), 300, 21));
			lblQtdConcursoRespondidasSempre.setBorder(getBordaCinza());
		}
		lblQtdConcursoRespondidasSempre.setText(textoConcursoRespondidasSempre + estatistica.consultSomaTotalQuestoesLocalConcursoSempre(Estatistica.TIPO_CONCURSO));
		return lblQtdConcursoRespondidasSempre;
	}

	/**
	 * Empty, because this screen has only labels and no text fields whose fonts need adjusting.
	 */
	@Override
	protected void ajustaFontesCamposTexto() {
	}
	
	/**
	 * Left empty for the same reason, so no fields are registered for font adjustment.
	 */
	@Override
	protected void addCamposAjusteFontes() {
	}
}
