package br.com.obvavio.web.pagina;

import br.com.obvavio.negocio.QuestaoConcurso;
import br.com.obvavio.negocio.UrlQC;

/**
 * Monta a questão de concurso de uma URL de pesquisa com a página do QC.
 */
public class DiretorQuestoesConcurso {

	public QuestaoConcurso construirQuestao(UrlQC url) {
		PaginaQConcurso pagina = new PaginaQConcurso();
		pagina.buscaProximaQuestao(url);
		QuestaoConcurso questao = pagina.getProximaQuestao();
		if (questao != null) {
			questao.setMinhaPagina(pagina);
		}
		return questao;
	}
}
