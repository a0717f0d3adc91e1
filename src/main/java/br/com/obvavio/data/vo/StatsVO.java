package br.com.obvavio.data.vo;

/**
 * Resultado de uma importação: se houve sucesso e uma linha por deck ou matéria.
 */
public class StatsVO {

	private boolean sucesso = false;
	private StringBuilder mensagem = new StringBuilder();

	public boolean isSucesso() {
		return sucesso;
	}

	public void setSucesso(boolean sucesso) {
		this.sucesso = sucesso;
	}

	public void addMensagem(String linha) {
		mensagem.append(linha).append("\n");
	}

	public String getMensagem() {
		return mensagem.toString();
	}

}
