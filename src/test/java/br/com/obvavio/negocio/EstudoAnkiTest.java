package br.com.obvavio.negocio;

import br.com.obvavio.data.vo.StatsVO;
import br.com.obvavio.notificadores.NotificadorQuestoes;

import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class EstudoAnkiTest extends BaseBancoNovo {

	private Materia constitucional;
	private Materia portugues;
	private Questao questao = new Questao();

	@Before
	public void importaColecao() throws Exception {
		criaColecaoAnki();
		constitucional = importaMaterias("Direito Constitucional");
		portugues = buscaMateria("Português");
		MigracaoAutomaticaAnki migracao = new MigracaoAutomaticaAnki();
		migracao.importarQuestoesMateria(new StatsVO(), constitucional);
		migracao.importarQuestoesMateria(new StatsVO(), portugues);
	}

	@Test
	public void sorteiaSoQuestoesDevidasDeMateriasAtivas() {
		Assert.assertEquals(5, questao.getQuantidadeSorteio().intValue());
		Set<Long> sorteadas = new HashSet<Long>();
		for (int indice = 0; indice < 5; indice++) {
			sorteadas.add(questao.getQuestaoSorteada(indice).getId());
		}
		Assert.assertEquals(5, sorteadas.size());

		Questao sorteada = NotificadorQuestoes.getInstance().sorteiaQuestaoEstudoAnkiPorMateriaSemExibir(constitucional);
		Assert.assertEquals(constitucional.getId(), sorteada.getIdMateria());
		sorteada.esquecerQuestao(5);
		Assert.assertEquals(2, questao.getQuantidadeSorteio(constitucional).intValue());
		Assert.assertTrue(questao.reativarQuestoesEsquecidas(constitucional));
		Assert.assertEquals(3, questao.getQuantidadeSorteio(constitucional).intValue());

		portugues.ativarDesativarParaQuestoes(false);
		Assert.assertEquals(3, questao.getQuantidadeSorteio().intValue());
		Assert.assertEquals(0, questao.getQuantidadeSorteio(portugues).intValue());
	}

	@Test
	public void errouMarcaEAcertouLimpaOErro() {
		Questao sorteada = questao.getQuestaoSorteada(1);
		sorteada.marcarErro();
		Assert.assertEquals(1, questao.getQuantidadeSorteioErro().intValue());
		Assert.assertEquals(sorteada.getId(), questao.getQuestaoErroSorteada(0).getId());
		sorteada.removerErro();
		Assert.assertEquals(0, questao.getQuantidadeSorteioErro().intValue());
	}

	@Test
	public void maratonaDevidasEsquecidasAteNDiasENuncaFeitas() {
		Long id = constitucional.getId();
		Assert.assertEquals(3, questao.getQuestoesAtivasPorMateria(id, 100).size());
		questao.getQuestoesAtivasPorMateria(id, 100).get(0).esquecerQuestao(EnumQuantidadeDias.DIAS5.getDias());

		Assert.assertEquals(2, questao.getQuestoesAtivasPorMateria(id, 100).size());
		Assert.assertEquals(3, questao.getQuestoesDiasEsquecimento(id, 100, 5).size());
		Assert.assertEquals(2, questao.getQuestoesDiasEsquecimento(id, 100, 4).size());
		Assert.assertEquals(2, questao.getQuestoesNuncaFeitas(id, 100).size());
		Assert.assertEquals(1, questao.getQuestoesNuncaFeitas(id, 1).size());
	}

	@Test
	public void estatisticaContaRespostasPorTipo() {
		new Estatistica().atualizaEstatisticaQuestaoLocal(Estatistica.TIPO_CERTO);
		new Estatistica().atualizaEstatisticaQuestaoLocal(Estatistica.TIPO_CERTO);
		new Estatistica().atualizaEstatisticaQuestaoLocal(Estatistica.TIPO_ERRADO);
		new Estatistica().atualizaEstatisticaQuestaoConcurso(Estatistica.TIPO_CERTO);

		Estatistica estatistica = new Estatistica();
		Assert.assertEquals(4L, estatistica.consultSomaTotalQuestoesRespondidasHoje().longValue());
		Assert.assertEquals(4L, estatistica.consultSomaTotalQuestoesRespondidasSempre().longValue());
		Assert.assertEquals(3L, estatistica.consultSomaTotalQuestoesRespondidasSempre(Estatistica.TIPO_CERTO).longValue());
		Assert.assertEquals(1L, estatistica.consultSomaTotalQuestoesRespondidasHoje(Estatistica.TIPO_ERRADO).longValue());
		Assert.assertEquals(3L, estatistica.consultSomaTotalQuestoesLocalConcursoHoje(Estatistica.TIPO_LOCAL).longValue());
		Assert.assertEquals(1L, estatistica.consultSomaTotalQuestoesLocalConcursoSempre(Estatistica.TIPO_CONCURSO).longValue());
	}
}
