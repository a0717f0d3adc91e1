/*
 * Background task that re-imports Anki cards for every subject linked to an Anki deck. run loads
 * all subjects and skips those without a deck id. For each remaining subject it fetches the deck's
 * cards and hands them to Questao, which replaces the earlier imports. All per-subject messages go
 * into one shared StatsVO shown at the end, and the screen's button is re-enabled on both the
 * empty and the finished path.
 */
package br.com.obvavio.negocio;

import br.com.obvavio.Util;
import br.com.obvavio.data.vo.StatsVO;
import br.com.obvavio.tela.TelaConfigMateriasAnki;

import java.util.List;

/**
 * Classe utilizada para migração de questões do Anki.
 *
 */
public class MigracaoAutomaticaAnki implements Runnable {

	private TelaConfigMateriasAnki telaConfigMaterias;

	public MigracaoAutomaticaAnki() {
	}

	public MigracaoAutomaticaAnki(TelaConfigMateriasAnki tela) {
		this.telaConfigMaterias = tela;
	}

	@Override
	public void run() {

		Materia materia = new Materia();
		List<Materia> materias = materia.consultarTodas();

		if(materias == null || materias.size() == 0) {
			Util.exibeErro("Nenhuma matéria cadastrada para migração de questões!");
			// The button must be re-enabled before this early return, or the screen would stay
			// locked after the error.
			habilitarBotaoMigracao();
			return;
		}

		StatsVO statsVO = new StatsVO();

		for (Materia mat : materias) {

			if(mat.getIdDeckAnki() == null) {
				continue;
			}

			importarQuestoesMateria(statsVO, mat);	
		}
		
		Util.exibeSucesso(statsVO.getMensagem(), null);
		
		habilitarBotaoMigracao();
		
	}



	/**
	 * Also returns the fetched cards, so a caller can work with the same list that was imported.
	 */
	public List<CardAnki> importarQuestoesMateria(StatsVO statsVO, Materia mat) {
		CardAnki card = new CardAnki();
		List<CardAnki> cards = card.consultarCardsAnki(mat.getIdDeckAnki());

		Questao questao = new Questao();
		questao.importarCardsAnkiComUpdateExcluindoAnteriores(cards, mat, statsVO);

		return cards;
	}

	private void habilitarBotaoMigracao() {
		// The no-argument constructor leaves the screen null, so this guard lets the task run
		// without a screen.
		if(telaConfigMaterias!=null) {
			telaConfigMaterias.habilitaBtnAposImportacao();
		}
	}
}
