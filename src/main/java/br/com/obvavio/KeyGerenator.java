package br.com.obvavio;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class KeyGerenator {

	private String chave = "CHAVE_SECRETA";
	private Random random = new Random();

	/**
	 * Gera uma chave com base no email e um código fornecidos, usando um algoritmo
	 * MD5.
	 *
	 * @param email
	 * @param codigo
	 * @return chave MD5.
	 */
	public String geraChave(String email, String codigo) {
		// The parts are joined with no separator, and a null email or codigo becomes the text
		// "null".
		return KeyGerenator.getHash(new StringBuilder(String.valueOf(email)).append(codigo).append(chave).toString());
	}

	/**
	 * Gera um código aleatorio a partir de um long aleatório.
	 * 
	 * @return Código aleatorio
	 */
	public String geraCodigoAleatorio() {
		// The code may be negative, for example "-42".
		return new StringBuilder(String.valueOf(this.random.nextLong())).toString();
	}

	private static String getHash(String mensagem) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			BigInteger hash = new BigInteger(1, md.digest(mensagem.getBytes()));
			// Leading zero bytes are dropped, so the hex string can be shorter than 32 characters.
			// A digest starting with 0x00 gives at most 30.
			return hash.toString(16);
		} catch (NoSuchAlgorithmException e1) {
			// Returns null when MD5 is unavailable.
			return null;
		}
	}

	public static void main(String[] args) {
		KeyGerenator kg = new KeyGerenator();
		System.out.println(kg.geraChave("usuario@dominio.example", "6369105428780608167"));
	}
}
