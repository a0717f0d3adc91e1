/*
 * Fixed set of day counts, each paired with a Portuguese period label; toString builds the display
 * text from both.
 */
package br.com.obvavio.negocio;

public enum EnumQuantidadeDias {
	IGNORAR(-1, "nunca feitas"), DIAS0(0, "0 dia"), DIAS5(5, "5 dias"), DIAS15(15, "15 dias"), MESES1(30, "1 mês"), MESES2(60, "2 meses"), MESES3(90, "3 meses"), MESES6(180, "6 meses"), MESES10(300, "10 meses"), MESES14(420, "14 meses"), ANOS2(720, "2 anos");
	private int dias;
	private String periodo;

	EnumQuantidadeDias(int dias, String periodo) {
		this.dias = dias;
		this.periodo = periodo;
	}

	public int getDias() {

		return dias;
	}

	public String getPeriodo() {
		return periodo;
	}

	@Override
	public String toString() {
		String str = new String();
		// Counts of 0 or less get the "Somente questões" prefix, so IGNORAR gives "Somente
		// questões nunca feitas" while MESES2 gives "Esquecidas até 2 meses".
		if (dias <= 0) {
			str = "Somente questões " + periodo;
		} else {
			str = "Esquecidas até " + periodo;
		}
		return str;
	}

}
