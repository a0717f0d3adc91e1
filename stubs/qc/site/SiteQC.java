/*
 * Stand-in for the QConcursos site (QC) and for Questionator's version page, which can't be
 * reached from these machines. It serves, on 127.0.0.1, the pages that PaginaQConcurso and
 * PaginaVersao read: the login form, the question search, comments, associated text, the
 * answer and the version page. Its account and version are in site.properties, its questions
 * in questoes.properties, both in the data folder (stubs/qc).
 *
 * Start (JDK only):  java stubs/qc/site/SiteQC.java PORT [DATA_FOLDER]
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SiteQC {

	private static final String COOKIE = "sessao_qc";

	private final File pasta;

	/** Sessão (cookie) e a conta que entrou nela. */
	private final Map<String, String> sessoes = new ConcurrentHashMap<>();

	/** Questões que cada conta já resolveu. */
	private final Map<String, Set<String>> resolvidas = new ConcurrentHashMap<>();

	private SiteQC(File pasta) {
		this.pasta = pasta;
	}

	public static void main(String[] args) throws IOException {
		HttpServer servidor = iniciar(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/qc"));
		System.out.println("Site QC em http://127.0.0.1:" + servidor.getAddress().getPort());
	}

	public static HttpServer iniciar(int porta, File pasta) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		SiteQC site = new SiteQC(pasta);
		servidor.createContext("/", site::atende);
		servidor.start();
		return servidor;
	}

	private void atende(HttpExchange troca) throws IOException {
		String html;
		try {
			html = pagina(troca);
		} catch (RuntimeException | IOException e) {
			html = null;
		}
		byte[] corpo = (html == null ? "Página não encontrada" : html).getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		troca.sendResponseHeaders(html == null ? 404 : 200, corpo.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(corpo);
		}
	}

	private String pagina(HttpExchange troca) throws IOException {
		String caminho = troca.getRequestURI().getPath();
		Map<String, String> parametros = parametros(troca);
		Properties site = carrega("site.properties");
		String endereco = "http://" + troca.getRequestHeaders().getFirst("Host");
		if (caminho.equals("/versao.html")) {
			String url = endereco + "/download.html";
			return "<html><body><span id=\"versaoatual\">" + site.getProperty("versao") + "</span>"
					+ " <a id=\"url\" href=\"" + url + "\">" + url + "</a></body></html>";
		}
		if (caminho.equals("/entrar")) {
			if (troca.getRequestMethod().equals("POST") && site.getProperty("login").equals(parametros.get("login"))
					&& site.getProperty("senha").equals(parametros.get("password"))) {
				String sessao = UUID.randomUUID().toString();
				sessoes.put(sessao, parametros.get("login"));
				troca.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sessao + "; Path=/");
				return logada(parametros.get("login"), "<p>Bem-vindo!</p>");
			}
			return "<html><body><form id=\"form-login-interno\" method=\"post\" action=\"/entrar\">"
					+ "<input type=\"text\" name=\"login\"/><input type=\"password\" name=\"password\"/>"
					+ "<input type=\"submit\" name=\"commit\" value=\"Entrar\"/></form></body></html>";
		}
		String conta = sessoes.get(String.valueOf(cookie(troca)));
		if (conta == null) {
			return "<html><body><a href=\"/entrar\">Entrar</a></body></html>";
		}
		Properties questoes = carrega("questoes.properties");
		String[] partes = caminho.split("/");
		if (partes.length == 4 && partes[1].equals("questoes")) {
			String id = partes[2];
			if (questoes.getProperty(id + ".correta") == null) {
				return null;
			}
			if (partes[3].equals("comentarios")) {
				return logada(conta, comentarios(questoes, id, parametros.containsKey("todos")));
			}
			if (partes[3].equals("texto-associado")) {
				return logada(conta, "<div id=\"texto-associado-" + id + "\">" + questoes.getProperty(id + ".textoAssociado") + "</div>");
			}
			if (partes[3].equals("resposta") && parametros.containsKey("resposta")) {
				return logada(conta, resposta(conta, questoes, id, parametros.get("resposta")));
			}
			return null;
		}
		return logada(conta, busca(conta, questoes, parametros, endereco));
	}

	/** A primeira questão que atende aos filtros da pesquisa. */
	private String busca(String conta, Properties questoes, Map<String, String> filtros, String endereco) {
		String banca = filtros.get("organizadora");
		for (String id : questoes.getProperty("questoes").split(",")) {
			boolean resolvida = resolvidas.getOrDefault(conta, Set.of()).contains(id);
			if ("true".equals(filtros.get("nao_resolvidas")) && resolvida
					|| banca != null && !banca.isEmpty() && !banca.equals(questoes.getProperty(id + ".banca"))
					|| "true".equals(filtros.get("possui_comentarios_gerais")) && questoes.getProperty(id + ".comentarios") == null) {
				continue;
			}
			return questao(questoes, id, endereco);
		}
		return "<p>Nenhuma questão encontrada.</p>";
	}

	private String questao(Properties questoes, String id, String endereco) {
		StringBuilder html = new StringBuilder("<section id=\"uma-questao-" + id + "\"><div class=\"uma-questao-topo-linha2\">");
		for (String parte : questoes.getProperty(id + ".titulo").split("\\|")) {
			String[] rotuloValor = parte.split(": ", 2);
			html.append("<div><span>").append(rotuloValor[0]).append(": </span>").append(rotuloValor[1]).append("</div>");
		}
		html.append("</div><div class=\"enunciado questao-enunciado\">").append(questoes.getProperty(id + ".enunciado")).append("</div>");
		String alternativas = questoes.getProperty(id + ".alternativas");
		String[] letras = alternativas == null ? new String[] { "C", "E" } : new String[] { "A", "B", "C", "D", "E" };
		if (alternativas != null) {
			for (String alternativa : alternativas.split("\\|")) {
				html.append("<div id=\"uma-alternativa-").append(id).append("\"><div class=\"questoes-texto left\">")
						.append(alternativa).append("</div></div>");
			}
		}
		int quantidade = lista(questoes, id + ".comentarios").length;
		html.append("<a href=\"https://www.facebook.com/sharer.php?s=100&p[url]=").append(endereco).append("/questoes/").append(id)
				.append("&p[summary]=Questao\">Compartilhar</a>");
		html.append("<a id=\"link-comentarios-").append(id).append("\" href=\"/questoes/").append(id).append("/comentarios\">")
				.append(quantidade).append(quantidade == 1 ? " comentário" : " comentários").append("</a>");
		if (quantidade > 2) {
			html.append("<a id=\"link-ver-todos-").append(id).append("\" href=\"/questoes/").append(id)
					.append("/comentarios?todos=true\">Ver todos</a>");
		}
		if (questoes.getProperty(id + ".textoAssociado") != null) {
			html.append("<div id=\"texto-associado-link-").append(id).append("\"><a href=\"/questoes/").append(id)
					.append("/texto-associado\">Texto associado</a></div>");
		}
		html.append("<form id=\"alternativas-questoes-").append(id).append("\" method=\"post\" action=\"/questoes/")
				.append(id).append("/resposta\">");
		for (String letra : letras) {
			html.append("<input type=\"radio\" name=\"resposta\" value=\"").append(letra).append("\"/>").append(letra);
		}
		return html.append("<button type=\"submit\">Resolver</button></form></section>").toString();
	}

	private String comentarios(Properties questoes, String id, boolean todos) {
		String[] comentarios = lista(questoes, id + ".comentarios");
		StringBuilder html = new StringBuilder("<div id=\"comentarios-" + id + "\">");
		for (int i = 0; i < comentarios.length && (todos || i < 2); i++) {
			html.append("<article><div class=\"opcoes-dados\">Comentário ").append(i + 1).append("</div>")
					.append("<div class=\"avaliacao-boa right\">").append(comentarios.length - i).append(" avaliações</div>")
					.append("<div class=\"comentario-ler\">").append(comentarios[i]).append("</div>")
					.append("<div class=\"um-comentario-avaliacao\">Útil</div></article>");
		}
		return html.append("</div>").toString();
	}

	/** Registra a resposta da conta e diz se acertou ou errou. */
	private String resposta(String conta, Properties questoes, String id, String letra) {
		resolvidas.computeIfAbsent(conta, c -> ConcurrentHashMap.newKeySet()).add(id);
		String correta = questoes.getProperty(id + ".correta");
		boolean acertou = correta.equals(letra);
		return "<div id=\"acertou-questao-" + id + "\"" + (acertou ? "" : " style=\"display: none;\"")
				+ ">Você acertou! A resposta certa é " + correta + ".</div>"
				+ "<div id=\"errou-questao-" + id + "\"" + (acertou ? " style=\"display: none;\"" : "")
				+ ">Você errou! A resposta certa é " + correta + ".</div>";
	}

	private static String logada(String conta, String conteudo) {
		return "<html><body><div class=\"usuario\">" + conta + " | <a href=\"/sair\">Sair</a></div>" + conteudo + "</body></html>";
	}

	private static String[] lista(Properties propriedades, String chave) {
		String valor = propriedades.getProperty(chave);
		return valor == null ? new String[0] : valor.split("\\|");
	}

	private Properties carrega(String arquivo) throws IOException {
		Properties propriedades = new Properties();
		try (Reader leitor = new InputStreamReader(new FileInputStream(new File(pasta, arquivo)), StandardCharsets.UTF_8)) {
			propriedades.load(leitor);
		}
		return propriedades;
	}

	private static String cookie(HttpExchange troca) {
		for (String cabecalho : troca.getRequestHeaders().getOrDefault("Cookie", List.of())) {
			for (String par : cabecalho.split(";")) {
				String[] nomeValor = par.trim().split("=", 2);
				if (nomeValor[0].equals(COOKIE) && nomeValor.length == 2) {
					return nomeValor[1];
				}
			}
		}
		return null;
	}

	/** Parâmetros da consulta e, num POST, do formulário. */
	private static Map<String, String> parametros(HttpExchange troca) throws IOException {
		String consulta = troca.getRequestURI().getRawQuery();
		if (troca.getRequestMethod().equals("POST")) {
			consulta = consulta + "&" + new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		}
		Map<String, String> parametros = new HashMap<>();
		for (String par : String.valueOf(consulta).split("&")) {
			String[] nomeValor = par.split("=", 2);
			if (nomeValor.length == 2) {
				parametros.put(URLDecoder.decode(nomeValor[0], StandardCharsets.UTF_8), URLDecoder.decode(nomeValor[1], StandardCharsets.UTF_8));
			} else if (!nomeValor[0].isEmpty()) {
				parametros.put(nomeValor[0], "");
			}
		}
		return parametros;
	}
}
