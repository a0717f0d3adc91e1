/*
 * Checks how criaListaPercentual splits ten slots between two values: the percentage divided by
 * ten gives the count of the first value, and the rest get the second. Each test uses the
 * singleton instance.
 */
package br.com.obvavio.notificadores;

import java.util.List;

import junit.framework.Assert;

import org.junit.Test;

public class NotificadorQuestoesTeste {
	
	@Test
	public void testaCriacaoListaSorteio100 ()
	{
		NotificadorQuestoes notificadorQuestoes = NotificadorQuestoes.getInstance();
		// 100 / 10 = 10 slots of QUESTOES_CONCURSO and 10 - 10 = 0 of QUESTOES_LOCAIS.
		List<Integer> lista = notificadorQuestoes.criaListaPercentual(100, NotificadorQuestoes.QUESTOES_CONCURSO, NotificadorQuestoes.QUESTOES_LOCAIS);
		
		for (Integer integer : lista) {
			Assert.assertEquals("Esperava-se apenas questão de concurso (1), mas veio local (0)", NotificadorQuestoes.QUESTOES_CONCURSO, integer);
		}
	}
	
	@Test
	public void testaCriacaoListaSorteio0 ()
	{
		NotificadorQuestoes notificadorQuestoes = NotificadorQuestoes.getInstance();
		// 0 / 10 = 0, so all ten slots get the second value, QUESTOES_LOCAIS.
		List<Integer> lista = notificadorQuestoes.criaListaPercentual(0, NotificadorQuestoes.QUESTOES_CONCURSO, NotificadorQuestoes.QUESTOES_LOCAIS);
		
		for (Integer integer : lista) {
			Assert.assertEquals("Esperava-se apenas questão local (0), mas veio de concurso (1)", NotificadorQuestoes.QUESTOES_LOCAIS, integer);
		}
	}
	
	@Test
	public void testaCriacaoListaSorteio50 ()
	{
		NotificadorQuestoes notificadorQuestoes = NotificadorQuestoes.getInstance();
		// 50 / 10 = 5 slots of QUESTOES_CONCURSO (1) and 5 of QUESTOES_LOCAIS (0); shuffling
		// changes only their order.
		List<Integer> lista = notificadorQuestoes.criaListaPercentual(50, NotificadorQuestoes.QUESTOES_CONCURSO, NotificadorQuestoes.QUESTOES_LOCAIS);
		
		int uns = 0;
		int zeros = 0;
		
		for (Integer integer : lista) {
			
			if (integer == 0) {
				zeros++;
			}
			else {
				uns++;
			}
		}
		
		Assert.assertEquals("Esperava-se metade de Questões de Concurso e Metade Lcoal", zeros, 5);
		Assert.assertEquals("Esperava-se metade de Questões de Concurso e Metade Lcoal", uns, 5);
	
	}
}
