/*
 * Holds one card read from the Anki database and converts it into a Questao. consultarCardsAnki
 * opens an Anki connection, lets CardAnkiDAO load a deck's cards and closes the connection in a
 * finally block; on SQLException it shows an error and returns null. converteEmQuestao splits the
 * card's fields into question and answer and copies each image they reference through qfm. It then
 * stamps the Questao with the materia id, card id, tags and current time.
 */
package br.com.obvavio.negocio;

import br.com.obvavio.data.QuestionatorFileManager;
import br.com.obvavio.data.dao.CardAnkiDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CardAnki extends BaseBO {

	private Logger logger = LogManager.getLogger(CardAnki.class.getName());

	private QuestionatorFileManager qfm = new QuestionatorFileManager();

	private Long id;
	private String flds;
	private String tags;

	public List<CardAnki> consultarCardsAnki(Long deckId) {
		CardAnkiDAO cDAO = new CardAnkiDAO();
		Connection c = getConnectionAnki();
		// Remains null when the query fails.
		List<CardAnki> cards = null;
		try {
			cards = cDAO.consultarCardsDeckAnki(deckId, c);
		} catch (SQLException e) {
			exibeErro("Erro ao consultar questões do anki");
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			try {
				c.close();
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		return cards;
	}

	/**
	 * Converte de card anki para questao questionator.
	 * 
	 * @param materia
	 *            matéria
	 * @return questao pronta para ser inserida no banco do questionator
	 */
	public Questao converteEmQuestao(Materia materia) {
		// Fields are joined by the U+001F character, and split drops trailing empty strings, so a
		// value of Q followed by that separator yields just ["Q"] and takes the no-answer branch
		// below.
		String[] split = this.getFlds().split("\\u001f");

		Timestamp tempoAtual = new Timestamp(System.currentTimeMillis());
		Questao questaoAtual = new Questao();
		questaoAtual.setPergunta(split[0]);
		buscaImagem(split[0]);

		if (split.length > 1) {
			questaoAtual.setResposta(split[1]);
			buscaImagem(split[1]);
		} else {
			questaoAtual.setResposta("Essa questão foi cadastrada no ANKI sem uma resposta. Arrume isso!");
		}

		// Salva o tempoatual
		questaoAtual.setIdMateria(materia.getId());
		questaoAtual.setDataAtualizacao(tempoAtual);
		questaoAtual.setIdCardAnki(this.getId());
		questaoAtual.setTags(this.tags);

		// An empty first field is rejected here, as with flds "", which splits to [""].
		if (questaoAtual.getPergunta() == null || questaoAtual.getPergunta().equals("")) {
			throw new RuntimeException("Pergunta não encontrada");
		}
		return questaoAtual;
	}

	private void buscaImagem(String texto) {
		// Trace for x<img src="a.png">: the start is 6+5=11 and the closing quote lies 5 further,
		// so nomeImagem is "a.png". texto then restarts at that quote, leaving ">", and the loop
		// stops once no "<img" or src=" is left.
		while (texto.contains("<img") && texto.contains("src=\"")) {// A imagem começa com src="
			Integer indiceInicioImagem = texto.indexOf("src=\"") + "src=\"".length();
			Integer indiceFinalImagem = texto.substring(indiceInicioImagem).indexOf("\"");

			String nomeImagem = texto.substring(indiceInicioImagem, indiceInicioImagem + indiceFinalImagem);

			qfm.copiaImagemParaSistema(nomeImagem, qfm.getPastaImagensAnki(), qfm.getDiretorioAppData());
			// Cutting at the closing quote moves past this src, so the next pass finds the
			// following image.
			texto = texto.substring(indiceInicioImagem + indiceFinalImagem);
		}
	}

	// GETTERS E SETTERS
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFlds() {
		return flds;
	}

	public void setFlds(String flds) {
		this.flds = flds;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

}
