package br.com.obvavio.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;

public class QuestionatorFileManager extends FileManager {

    /**
     * Keys under which each setting is stored; a writer and its reader must use the same constant
     * or the reader falls back to its default.
     */
    private final static String PREFIX_INTERVALO_MATERIA = "intervalo";
    private final static String PREFIX_INTERVALO_QUESTAO = "intervaloQuestao";
    private final static String PREFIX_PASTA_MEDIA_ANKI = "pastaMediaAnki";
    private final static String PREFIX_PERCENTUAL_QUESTOES = "percentualQuestoes";
    /**
     * Public keys like this one can be passed straight to the generic gravaPropriedade and
     * getPropriedade* methods by other classes.
     */
    public  final static String PREFIX_PERCENTUAL_ERRO = "percentualErro";
    private final static String PREFIX_IS_NOTIFICADOR_MATERIA_ATIVO = "notificadorAtivo";
    private final static String PREFIX_IS_NOTIFICADOR_QUESTAO_ATIVO = "notificadorQuestaoAtivo";
    private final static String PREFIX_IS_QUESTOES_COMENTADAS = "somenteComentarios";
    private final static String PREFIX_TAMANHO_FONTE = "tamanhoFonte";
    private final static String PREFIX_USUARIO_QC = "usuarioQC";
    private final static String PREFIX_SENHA_QC = "senhaQC";
    
    public static final String PREFIX_BANCA_ID = "idBanca";
    public static final String PREFIX_MIGRAR_AUTOMATICO_ANKI = "MigracaoAutomatica";
    public static final String PREFIX_IS_VERIFICA_VERSAO = "verificarVersao";
    
    public static final String PREFIX_IS_ABRIR_NAVEGADOR = "abrirNavegador";
    
    /**
     * Folder name appended by getPastaImagensAnki and stripped from stored paths; replaceAll
     * treats it as a regex, so the '.' matches any single character.
     */
    public static final String COLLECTION_MEDIA = "collection.media";

    public static final String PREFIX_IS_QUESTOES_PESO = "usarQuestoesComoPeso";
    
    public static final String PREFIX_PROXY = "proxy";
    
    public static final String PREFIX_IS_PROXY = "usarProxy";
    
    /**
     * Defaults returned by the matching getters only when the stored text is null or empty.
     */
    public final static Integer PERCENTUAL_PADRAO_QUESTOES = 100;
    public final static Integer PERCENTUAL_PADRAO_ERRO = 50;
    public final static Integer INTERVALO_PADRAO_MATERIA = 60;
    public final static Integer INTERVALO_PADRAO_QUESTOES = 5;

    public QuestionatorFileManager(){
        super(null);
    }
    public QuestionatorFileManager(String filename){
        super(filename);
    }

    public void gravaIntervaloNotificacaoMateria(String intervaloMinutos){
        setProperty(intervaloMinutos,PREFIX_INTERVALO_MATERIA);
    }

    public void gravaIsQuestoesComentadas(Boolean isComentadas){
        setProperty(isComentadas.toString(),PREFIX_IS_QUESTOES_COMENTADAS);
    }

    public void gravaPercentualQuestoesLocais(Integer percentual){
        setProperty(percentual,PREFIX_PERCENTUAL_QUESTOES);
    }

    public void gravaIntervaloNotificacaoQuestao(String intervaloMinutos){
        setProperty(intervaloMinutos,PREFIX_INTERVALO_QUESTAO);
    }

    public void gravaUsuarioQC(String email){
        setProperty(email,PREFIX_USUARIO_QC);
    }

    public void gravaSenhaQC(String senha){
        setProperty(senha,PREFIX_SENHA_QC);
    }

    public void gravaTamanhoFonte(Integer tamanhoFonte){
        setProperty(tamanhoFonte,PREFIX_TAMANHO_FONTE);
    }

    /**
     * Every match of COLLECTION_MEDIA is removed, so "C:\Anki\collection.media" is stored as
     * "C:\Anki\" with the trailing separator kept; a null argument throws NullPointerException.
     */
    public void gravaPastaMidiaAnki(String caminhoPasta){
        //retira o collection.media do arquivo
            setProperty(caminhoPasta.replaceAll(COLLECTION_MEDIA,""), PREFIX_PASTA_MEDIA_ANKI);
    }

    public void gravaStatusNotificadorMateria(Boolean isAtivo){
        setProperty(isAtivo.toString(),PREFIX_IS_NOTIFICADOR_MATERIA_ATIVO);
    }

    public void gravaStatusNotificadorQuestao(Boolean isAtivo){
        setProperty(isAtivo.toString(),PREFIX_IS_NOTIFICADOR_QUESTAO_ATIVO);
    }

    public Boolean isNotificadorMateriaAtivo(){
        return isPropriedadeAtiva(PREFIX_IS_NOTIFICADOR_MATERIA_ATIVO);
    }

    /**
     * Missing or empty means false; otherwise new Boolean(text) is true only for "true" in any
     * letter case, so "1" or "yes" also read as false.
     */
    public Boolean isPropriedadeAtiva(String chave){
        String isAtivo = getProperty(chave);
        if(isAtivo == null || "".equals(isAtivo)){
            return false;
        } else {
            return new Boolean(isAtivo);
        }
    }

    /**
     * Only an absent key counts as null here; a stored empty string returns false.
     */
    public Boolean isPropriedadeNula(String chave) {
        String isPropriedade = getProperty(chave);
        if (isPropriedade == null) {
            return true;
        } else {
            return false;
        }


    }


    /**
     * Unlike isNotificadorMateriaAtivo, an unset value means active, so the notifier stays on
     * until "false" is saved.
     */
    public Boolean isNotificadorQuestaoAtivo(){
        String isAtivo = getProperty(PREFIX_IS_NOTIFICADOR_QUESTAO_ATIVO);
        if(isAtivo == null || "".equals(isAtivo)){
            return true;
        } else {
            return new Boolean(isAtivo);
        }
    }

    /**
     * Also defaults to true when unset or empty, so version checking runs until explicitly turned
     * off.
     */
    public Boolean isVerificarVersao(){
        String isAtivo = getProperty(PREFIX_IS_VERIFICA_VERSAO);
        if(isAtivo == null || "".equals(isAtivo)){
            return true;
        } else {
            return new Boolean(isAtivo);
        }
    }

    public Boolean isQuestoesComentadas(){
        return isPropriedadeAtiva(PREFIX_IS_QUESTOES_COMENTADAS);
    }

    /**
     * Only null or empty falls back to 60; stored text that is not an integer makes
     * Integer.parseInt throw NumberFormatException to the caller.
     */
    public Integer getIntervaloNotificacaoMateria(){
        String intervalo = getProperty(PREFIX_INTERVALO_MATERIA);
        if(intervalo == null || "".equals(intervalo)){
            return INTERVALO_PADRAO_MATERIA;
        } else {
            return Integer.parseInt(intervalo);
        }
    }

    public Integer getPercentualQuestoesLocais(){
        String percentual = getProperty(PREFIX_PERCENTUAL_QUESTOES);
        if(percentual == null || "".equals(percentual)){
            return PERCENTUAL_PADRAO_QUESTOES;
        } else {
            return Integer.parseInt(percentual);
        }
    }


    public Integer getPercentualQuestoesErro(){
        String percentual = getProperty(PREFIX_PERCENTUAL_ERRO);
        if(percentual == null || "".equals(percentual)){
            return PERCENTUAL_PADRAO_ERRO;
        } else {
            return Integer.parseInt(percentual);
        }
    }

    public Integer getIntervaloNotificacaoQuestao(){
        String intervalo = getProperty(PREFIX_INTERVALO_QUESTAO);
        if(intervalo == null || "".equals(intervalo)){
            return INTERVALO_PADRAO_QUESTOES;
        } else {
            return Integer.parseInt(intervalo);
        }
    }

    /**
     * Strips COLLECTION_MEDIA again on read, covering values stored by other paths than
     * gravaPastaMidiaAnki; returns null when the key is unset.
     */
    public String getPastaArquivoAnki(){
        String pasta = getProperty(PREFIX_PASTA_MEDIA_ANKI);
        if(pasta != null) {
            pasta = pasta.replaceAll(COLLECTION_MEDIA, "");
        }
        return pasta;
    }

    /**
     * No null check: if the key is unset, string concatenation produces "null" followed by the
     * separator and the folder name.
     */
    public String getPastaImagensAnki(){
        return getProperty(PREFIX_PASTA_MEDIA_ANKI) + File.separator + COLLECTION_MEDIA;
    }
    
    public String getUsuarioQC(){
        return getProperty(PREFIX_USUARIO_QC);
    }

    public String getSenhaQC(){
        return getProperty(PREFIX_SENHA_QC);
    }

    /**
     * 14 is the font size used until one is saved; a non-numeric value throws
     * NumberFormatException.
     */
    public Integer getTamanhoFonte(){
        String tamanho = getProperty(PREFIX_TAMANHO_FONTE);
        if(tamanho == null || "".equals(tamanho)){
            return 14;
        } else {
            return Integer.parseInt(tamanho);
        }
    }

    /**
     * The path is split on "/", element 0 is dropped and the rest is joined with File.separator.
     * For example, "/images/a/b.png" becomes "images\a\b.png" on Windows and is appended directly
     * to getDiretorioAppData(). A path without "/" leaves an empty string, so the target is the
     * app-data path itself.
     */
    public void salvarImagem(HttpEntity entity, String caminho){

        try {

            String[] split = caminho.split("/");
            caminho = "";
            for(int i=1;i<split.length;i++){
                if(i==1){
                    caminho = split[i];
                } else {
                    caminho += File.separator + split[i];
                }
            }

            File file = new File(this.getDiretorioAppData() + caminho);
            // FileUtils.openOutputStream creates missing parent folders, and try-with-resources
            // closes the stream after the entity is written.
            try (FileOutputStream fos = FileUtils.openOutputStream(file)) {
                entity.writeTo(fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
     }

    /**
     * Same path rebuilding as the HttpEntity overload; copia, inherited from FileManager, moves
     * the bytes from the given stream into the opened file.
     */
    public void salvarImagem(InputStream image, String caminho){

        try {

            String[] split = caminho.split("/");
            caminho = "";
            for(int i=1;i<split.length;i++){
                if(i==1){
                    caminho = split[i];
                } else {
                    caminho += File.separator + split[i];
                }
            }

            File file = new File(this.getDiretorioAppData() + caminho);
            FileOutputStream fos = FileUtils.openOutputStream(file);
            copia(image,fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }


    }

    /**
     * Recursively deletes the app-data "images" folder, where a path such as "/images/x.png" given
     * to salvarImagem ends up; a failure is printed and not thrown.
     */
    public void excluirImagensExternas(){
        File file = new File(this.getDiretorioAppData() + "images");
        try {
            FileUtils.deleteDirectory(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void gravaPropriedade(String valor, String chave) {
    	setProperty(valor, chave);
    }   
    
    public void gravaPropriedade(Boolean valor, String chave) {
    	setProperty(valor.toString(), chave);
    }
    
    public String getPropriedadeString(String chave){
    	return getProperty(chave);
    }

    /**
     * Missing or empty values read as 0 instead of a setting-specific default; non-numeric text
     * throws NumberFormatException.
     */
    public Integer getPropriedadeInt(String chave){
        String intervalo = getProperty(chave);
        if(intervalo == null || "".equals(intervalo)){
            return 0;
        } else {
            return Integer.parseInt(intervalo);
        }
    }

    /**
     * Copies nome from the origin folder to the destination unless a destination file exists with
     * the same modification time truncated to whole seconds. Because copyFile is called with
     * preserveFileDate true, the copy gets the origin's time, so a second call with an unchanged
     * origin skips the copy. Any exception, such as a missing origin file, is printed and
     * swallowed.
     */
    public void copiaImagemParaSistema(String nome,String diretorioImagemOrigem,String diretorioImagemDestino) {
        try {
            File fileOrigem = getFile(diretorioImagemOrigem + File.separator + nome);
            BasicFileAttributes atributesOrigem= Files.readAttributes(fileOrigem.toPath(), BasicFileAttributes.class);

            File fileDestino = getFile(diretorioImagemDestino + File.separator + nome);
            boolean copiar = true;
            // so copia quando a data de modificacao difere
            if(fileDestino.isFile()) {
                BasicFileAttributes atributesDestino = Files.readAttributes(fileDestino.toPath(), BasicFileAttributes.class);
                if(atributesOrigem.lastModifiedTime().to(TimeUnit.SECONDS) == atributesDestino.lastModifiedTime().to(TimeUnit.SECONDS)) {
                    copiar = false;
                }
            }
            
            if(copiar){
                FileUtils.copyFile(fileOrigem,fileDestino,true);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every file lookup in this class goes through here, so changing it changes where getFIS,
     * getReader and copiaImagemParaSistema look.
     */
    public File getFile(String fileName){
        return new File(fileName);
    }

    public FileInputStream getFIS(String fileName) throws Exception{
        File file = getFile(fileName);
        return new FileInputStream(file);
    }

    /**
     * Closing the returned reader also closes the FileInputStream it wraps.
     */
    public InputStreamReader getReader(String fileName, String encoding) throws Exception{
        File file = getFile(fileName);
        FileInputStream fis = new FileInputStream(file);
        return new InputStreamReader(fis, encoding);
    }

}
