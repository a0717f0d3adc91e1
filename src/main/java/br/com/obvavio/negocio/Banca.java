/*
 * Mutable holder of a banca's id, name and idQC, with a plain getter and setter for each.
 */
package br.com.obvavio.negocio;

public class Banca {

	private Long id;
	private String nome;
	private Integer idQC;

	/**
	 * Returns only nome, null until it is set.
	 */
	@Override
	public String toString() {
		return this.nome;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Integer getIdQC() {
		return idQC;
	}

	public void setIdQC(Integer idQC) {
		this.idQC = idQC;
	}

}
