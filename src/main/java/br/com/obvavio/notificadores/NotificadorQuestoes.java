package br.com.obvavio.notificadores;

import br.com.obvavio.Util;
import br.com.obvavio.data.QuestionatorFileManager;
import br.com.obvavio.negocio.Materia;
import br.com.obvavio.negocio.Questao;
import br.com.obvavio.negocio.QuestaoConcurso;
import br.com.obvavio.negocio.UrlQC;
import br.com.obvavio.tela.TelaExibeQuestaoAnki;
import br.com.obvavio.tela.TelaExibeQuestaoConcurso;
import br.com.obvavio.web.pagina.DiretorQuestoesConcurso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.swing.JFrame;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NotificadorQuestoes extends BaseNotificador {
	
	
	private Logger logger = LogManager.getLogger(NotificadorQuestoes.class.getName());
	
	// TODO: separar 3 frames: frameQuestoesAnkiErro, frameQuestoesQualquer, frameQuestoesConcurso
	  
	public static final Integer QUESTOES_LOCAIS = 0;
	public static final Integer QUESTOES_CONCURSO = 1;
	
	private static final Integer QUESTOES_ERRO = 0;
	private static final Integer QUESTOES_QUALQUER = 1;
	
	private Random random = new Random();
	
	
	private volatile JFrame frameQuestoes = new JFrame();
	private volatile JFrame frameQuestoesConcurso = new JFrame();
	
	private TelaExibeQuestaoAnki telaExibeQuestao;
	private TelaExibeQuestaoConcurso telaExibeQuestaoConcurso;
	private QuestionatorFileManager qfm = new QuestionatorFileManager();
	
	private DiretorQuestoesConcurso diretorQuestoesConcurso = new DiretorQuestoesConcurso();
	
	// Variável de controle para classe singleton
	private static NotificadorQuestoes singleton;
	
	// Construtor privado devido ao padrão Singleton
	private NotificadorQuestoes() {		
	}
	
	// Retorna uma instância única da classe
	public static NotificadorQuestoes getInstance() {
		if (singleton == null) {
			singleton = new NotificadorQuestoes();
		}
		return singleton;
	}
		
	@Override
	public void run() {
		// loop infinito
		while(true) {
			try {
				synchronized (this) {
					logger.debug("Dentro do Sincronized - Entrando no Wait");
					// Aguarda o intervalo configurado, em minutos
					wait( 1000 * 60 * getProximoTempoEspera() );
				}
				
				if ( isAtivo() ) {
					// Atualiza o tempo de espera sujeito a atualização do usuário entre cada ciclo
					setNextWaitTime ( fileManager.getIntervaloNotificacaoQuestao() );
					
					//so atualiza a questão se a notificação anterior foi visualiza
					if ( !isQuestaoVisivel() ) {
						logger.debug("Vou buscar nova questão");
						sorteiaQuestao();
					}
					else {
						logger.debug("Janela Visível, não busquei outra questão");
					}
				}
				else {
					// Possível que quando o usuário pause a notificação, deseja
					// que volte rápido. Então se está pausado e o tempo de espera
					// for maior que 5, volto com 5.
					if( nextWaitTime > 5 ) {
						setNextWaitTime(5);
					}
				}
			}
			catch (InterruptedException e) {
				// Only the stack trace is logged, and the loop goes on with the next cycle.
				logger.error( ExceptionUtils.getStackTrace(e));
			}
		}
	}

	private void sorteiaQuestao() {		
		if ( sorteiaTipoQuestao().equals( QUESTOES_LOCAIS )) {
			sorteiaQuestaoEstudoAnki();
		}
		else {
        	// If no contest question can be shown (no active URL, a build failure or an empty
        	// result), a local Anki question is drawn instead.
        	if (! sorteiaQuestaoConcurso() ) {
        		sorteiaQuestaoEstudoAnki();
        	}
        }
	}
	
	private Integer sorteiaTipoQuestao() {
		List<Integer> listaPercentual = criaListaPercentual ( fileManager.getPercentualQuestoesLocais(), QUESTOES_LOCAIS, QUESTOES_CONCURSO);
		// criaListaPercentual returns exactly 10 entries for percentages from 0 to 100, so
		// nextInt(10) always picks a valid index.
		return listaPercentual.get(random.nextInt(10));
	}
	
	private boolean isQuestaoVisivel() {
		// usuario ainda nao viu a questao, nao faz nada
		if (frameQuestoes.isVisible())  {
			frameQuestoes.requestFocus();
			return true;
		}
		if (frameQuestoesConcurso.isVisible())  {
			frameQuestoesConcurso.requestFocus();
			return true;
		}
		
		return false;
	}
	
	
	public Integer getProximoTempoEspera() {
		if (nextWaitTime == null ) {
			nextWaitTime = qfm.getIntervaloNotificacaoQuestao();
		}
		return nextWaitTime;
	}

	public List<Integer> criaListaPercentual(Integer percentualQuestoes, Integer ladoA, Integer ladoB) {
		// Pega o porcentual dividido por 10
		int percentual = percentualQuestoes / 10;
		List<Integer> listaPercentual = new ArrayList<Integer>(); 
		
		// Cria Lista com percentual de questoes de erro
		for (int i = 0; i < percentual  ; i++) {
			listaPercentual.add(ladoA);
		}
        
		// Cria Lista com percentual de questoes qualquer
		for (int i = 0; i < 10 - percentual ; i++) {
			listaPercentual.add(ladoB);
		}
		
		// Embaralha a lista
		Collections.shuffle(listaPercentual);

		return listaPercentual;
	}

	public void sorteiaQuestaoEstudoAnki() {
				
		List<Integer> listaPercentual = criaListaPercentual(fileManager.getPercentualQuestoesErro(), QUESTOES_ERRO, QUESTOES_QUALQUER);

		// Pega Aleatoriamente uma opção (questao seja de erro ou qualquer)
		listaPercentual.get(random.nextInt(10));
		
		Questao questao = null;
		if ( listaPercentual.get(random.nextInt(10)).equals(QUESTOES_ERRO) ) {
			questao = sorteiaQuestaoErroEstudoAnki();
			// Se não encontrou questões em erro com erro, pega qualquer uma
			if (questao == null) {
				questao = sorteiaQualquerQuestaoEstudoAnki();
			}
		} else {
			questao = sorteiaQualquerQuestaoEstudoAnki();
		}
		
		if (questao == null) {
			return;
		}
		
		// TODO: Se for uma questão de erro, pintar o frame de vermelho devagarzinho pra chamar atenção
		fileManager.getPercentualQuestoesErro();
		
		// A new frame replaces the reference, so isQuestaoVisivel and ocultaFrameQuestao act on
		// the latest question.
		frameQuestoes = new JFrame();
		telaExibeQuestao = new TelaExibeQuestaoAnki(this, frameQuestoes );
		telaExibeQuestao.recebeQuestao(questao);
		telaExibeQuestao.makeVisible();
	}

	private Questao sorteiaQualquerQuestaoEstudoAnki() {
		Questao questao = new Questao();

		// Pega quantidade de possiveis Sorteios
		Integer indice = questao.getQuantidadeSorteio();

		// Se retornar zero -> Erro, não tem matérias ou questões cadastradas ou ativas 
		if ( indice == 0 ) {
			exibeErro("Nenhuma matéria ou questão cadastrada ou ativa para sorteio de questão do Anki");
			return null;
		}
	
		// Pega questão aleatoria
		 return questao.getQuestaoSorteada( random.nextInt(indice) );
	}
	
	private Questao sorteiaQuestaoErroEstudoAnki() {
		Questao questao = new Questao();		
		
		// Pega quantidade de erros com erro
		Integer indice = questao.getQuantidadeSorteioErro();

		// Se retornar zero, não há questões com erro para sortear
		if ( indice == 0 ) {
			return null;
		}
				
		// Pega questão aleatoria
		return questao.getQuestaoErroSorteada( random.nextInt(indice) );
	}
	
	
	public void sorteiaQuestaoEstudoAnkiPorMateria(Materia materia) {
		Questao questao = sorteiaQuestaoEstudoAnkiPorMateriaSemExibir(materia);
		
		if (questao == null) {
			return;
		}
		
		frameQuestoes = new JFrame();
		telaExibeQuestao = new TelaExibeQuestaoAnki(this, frameQuestoes );
		telaExibeQuestao.recebeQuestao(questao);
		telaExibeQuestao.makeVisible();
	}
	
	public Questao sorteiaQuestaoEstudoAnkiPorMateriaSemExibir(Materia materia) {
		Questao questao = new Questao();
		
		// Pega quantidade de possiveis Sorteios
		Integer indice = questao.getQuantidadeSorteio(materia);

		// Se retornar zero -> Erro, não tem matéria ou questões cadastradas ou ativas
		if ( indice == 0 ) {
			exibeErro("Nenhuma matéria ou questão cadastrada ou ativa para sorteio de questão do Anki");
			return null;
		}
	
		// Pega questão aleatoria
		return questao.getQuestaoSorteada( random.nextInt(indice), materia);
	}
	
	// Encontra URL aleatória com base no percentual para TODAS URLS Ativas
	private UrlQC sorteiaURLQuestaoConcurso() {
		UrlQC url = new UrlQC();
		
		// Pegas as urls ativas
		List<UrlQC> urlsAtivas = url.getAtivas();
		
		// Se não tem url ativa, retorna NULO
		if (urlsAtivas.size() == 0) {
			return null;
		}
		
		// Cria lista de Sorteio das url com base no peso dela para o sorteio
		List<UrlQC> listSorteio = new ArrayList<UrlQC>();
		for (UrlQC uqc : url.getAtivas()) {
			// The loop runs peso+1 times, so a URL with peso 0 still gets one entry. Pesos 0 and 2
			// give 1 and 3 entries, a 1-in-4 chance for the first.
			for ( int i = 0; i  <= uqc.getPeso(); i ++ ) {
				listSorteio.add(uqc);
			}
		}
		
		// Sorteio a url para processo de busca
		Collections.shuffle(listSorteio);
		
		return listSorteio.get( random.nextInt(listSorteio.size()) );
	}
	
	public boolean sorteiaQuestaoConcurso() {
		
		UrlQC url = sorteiaURLQuestaoConcurso(); 
		
		if (url == null) {
			exibeErro("Nenhuma url cadastrada ou ativa para busca de questão");
			return false;
		}
				
		return buscaQuestaoConcurso(url);	
	}

	public boolean buscaQuestaoConcurso(UrlQC url) {
		
		boolean isAbrirNavegadorNulo = fileManager.isPropriedadeNula(QuestionatorFileManager.PREFIX_IS_ABRIR_NAVEGADOR);
		boolean isAbrirNavegador = fileManager.isPropriedadeAtiva(QuestionatorFileManager.PREFIX_IS_ABRIR_NAVEGADOR);
		// The built-in window is used only when the property exists and is inactive. A missing or
		// active property opens the browser instead.
		if (!isAbrirNavegadorNulo && !isAbrirNavegador) {

			// Chama o diretor para montar a questão de concurso a ser exibida em um JFrame
			QuestaoConcurso questaoConcurso = null;
			try {
				questaoConcurso = diretorQuestoesConcurso.construirQuestao(url);
			}
			catch(RuntimeException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
				return false;
			}

			// Sem questão montada, avisa o usuário
			if (questaoConcurso == null || questaoConcurso.getPergunta() == null) {
				exibeMensagem("Parece que não existe mais Questão de Concurso da matéria " + url.getNome());
				return false;
			}

			frameQuestoesConcurso = new JFrame();
			frameQuestoesConcurso.setTitle("Questão de Concurso - " + url.getNome() + " Q" + questaoConcurso.getIdQuestaoConcurso());
			telaExibeQuestaoConcurso = new TelaExibeQuestaoConcurso(this, frameQuestoesConcurso);
			telaExibeQuestaoConcurso.recebeQuestaoConcurso(questaoConcurso);
			telaExibeQuestaoConcurso.makeVisible();
			
			return true;
		}
		else {
			// The browser branch reports success without checking whether the page actually has a
			// question.
			Util.abrelink(url.getUrlAjustadaNovoQC()+"&"+url.getId());
			return true;
		}
	}
	

	public void ocultaFrameQuestao() {
		frameQuestoes.setVisible(false);
	}

	public void ocultaFrameQuestaoConcurso() {
		frameQuestoesConcurso.setVisible(false);
	}
	

	public Boolean isAtivo() {
		return fileManager.isNotificadorQuestaoAtivo();
	}

}
