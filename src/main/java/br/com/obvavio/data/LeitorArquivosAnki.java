/*
 * Turns an exported Anki plain-text file into Questao objects for one Materia. It also copies
 * every image named in an img src attribute from the Anki image folder into the app-data folder.
 * In the expected format, a tab separates a question from its answer and a newline after the
 * answer starts the next question. The file is first read whole into a StringBuilder, then parsed.
 */
package br.com.obvavio.data;

import br.com.obvavio.negocio.Materia;
import br.com.obvavio.negocio.Questao;

import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class LeitorArquivosAnki extends QuestionatorFileManager {

	private QuestionatorFileManager rfm = new QuestionatorFileManager();

	/**
	 * Reads one character at a time through the inherited UTF-8 reader. Any failure is rethrown as
	 * a RuntimeException.
	 */
	public StringBuilder lerArquivoAnki(String caminho) {
		final StringBuilder arquivo = new StringBuilder();
		try (final InputStreamReader isr = this.getReader(caminho, "UTF8")) {
			int content;
			while ((content = isr.read()) != -1) {
				arquivo.append((char) content);
			}
			return arquivo;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Example: "P1\tR1\nP2\tR2" splits on tabs into ["P1", "R1\nP2", "R2"]. When i=1, "R1\nP2"
	 * gives answer R1 and next question P2. When i=2, "R2" gives answer R2 and no next question,
	 * so two questions come back. A trailing newline is harmless because split drops trailing
	 * empty strings.
	 */
	public List<Questao> criaQuestoesArquivoAnkiTextoPuroSemTags(StringBuilder arquivo, Materia materia) {
		final String[] questoes = arquivo.toString().split("\\t");
		final List<Questao> listaQuetoes = new ArrayList<>();
		Questao questaoAtual = new Questao();
		String pergunta = questoes[0];
		buscaImagem(pergunta);
		questaoAtual.setPergunta(pergunta);
		// All questions from one file share this timestamp and the materia id.
		final Timestamp tempoAtual = new Timestamp(System.currentTimeMillis());
		for (int i = 1; i < questoes.length; i++) {
			final String[] split = questoes[i].split("\\n");
			final String resposta = split[0];
			buscaImagem(resposta);
			questaoAtual.setResposta(resposta);
			questaoAtual.setIdMateria(materia.getId());
			questaoAtual.setDataAtualizacao(tempoAtual);
			// The question is added before its text is checked, but the exception discards the
			// whole list anyway.
			listaQuetoes.add(questaoAtual);
			if (questaoAtual.getPergunta() == null || questaoAtual.getPergunta().equals("")) {
				throw new RuntimeException("Pergunta não encontrada");
			}
			questaoAtual = new Questao();
			if (split.length == 2) {
				pergunta = split[1];
				buscaImagem(pergunta);
				questaoAtual.setPergunta(pergunta);
			}
			// An answer holding more than one newline makes the file unparseable and stops
			// processing.
			if (split.length > 2) {
				throw new RuntimeException("Mais de dois campos encontrados");
			}
		}
		return listaQuetoes;
	}

	/**
	 * Only the first src=" in the text is handled. For '<img src="a.png">', the start index points
	 * past src=" and the name extracted is a.png.
	 */
	private void buscaImagem(final String texto) {
		if (texto.contains("<img") && texto.contains("src=\"")) {
			final Integer indiceInicioImagem = texto.indexOf("src=\"") + 5;
			// This index is relative to the substring, hence the start index is added back.
			// Without a closing quote it is -1, and the substring call throws
			// StringIndexOutOfBoundsException.
			final Integer indiceFinalImagem = texto.substring(indiceInicioImagem).indexOf("\"");
			final String nomeImagem = texto.substring(indiceInicioImagem,
					indiceInicioImagem + indiceFinalImagem);
			copiaImagemParaSistema(nomeImagem, rfm.getPastaImagensAnki(), rfm.getDiretorioAppData());
		}
	}
}
