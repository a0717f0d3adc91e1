/*
 * Checks that notifier settings written through one QuestionatorFileManager are read back with the
 * same values by a second, separate instance. A value that stayed inside the writing object would
 * fail here.
 */
package br.com.obvavio.data;

import org.junit.Assert;
import org.junit.Test;

public class ConfiguracaoNotificadorTest {

	/** O que TelaConfigNotificadorEstudos grava é o que o NotificadorQuestoes lê. */
	@Test
	public void notificadorLeOQueATelaGrava() {
		QuestionatorFileManager fileManager = new QuestionatorFileManager();
		// Writes the values the way the config screen does: the interval as a string, the local
		// percentage as an int (3 * 10 = 30), the error percentage as the string "70" (7 * 10 is
		// evaluated before the + "", giving 70 + "" = "70"), and the weighted-questions flag.
		fileManager.gravaIntervaloNotificacaoQuestao("1");
		fileManager.gravaPercentualQuestoesLocais(3 * 10);
		fileManager.gravaPropriedade(7 * 10 + "", QuestionatorFileManager.PREFIX_PERCENTUAL_ERRO);
		fileManager.gravaPropriedade(true, QuestionatorFileManager.PREFIX_IS_QUESTOES_PESO);

		// A fresh instance plays the notifier's reader. Reading from the writer itself would not
		// prove the values were stored beyond it.
		QuestionatorFileManager notificador = new QuestionatorFileManager();
		Assert.assertEquals(1, notificador.getIntervaloNotificacaoQuestao().intValue());
		Assert.assertEquals(30, notificador.getPercentualQuestoesLocais().intValue());
		Assert.assertEquals(70, notificador.getPercentualQuestoesErro().intValue());
		Assert.assertTrue(notificador.isPropriedadeAtiva(QuestionatorFileManager.PREFIX_IS_QUESTOES_PESO));
	}
}
