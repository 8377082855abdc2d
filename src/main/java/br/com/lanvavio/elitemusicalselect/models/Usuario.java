/*
 * Holds a user's profile as a mutable bean and also implements ChatKit's IUser, so the same object
 * can stand for a chat participant. For that interface, getId returns uid, getName returns nome
 * alone without sobrenome, and getAvatar returns urlpic rather than imagem. All other members are
 * direct field accessors with no validation, so any value, including null, is stored as given.
 */
package br.com.lanvavio.elitemusicalselect.models;

import com.stfalcon.chatkit.commons.models.IUser;

import java.io.Serializable;
import java.util.List;

public class Usuario implements Serializable, IUser {

    /**
     * Text fields default to null. The curso fields come in three parallel numbered sets
     * (chavecurso, unidadecurso and the responsavelcurso flags) with no shared structure, so a
     * fourth course would need a new field and accessor pair in each set.
     */
    private String nome, sobrenome, uid, alunoID, imagem, tipopagamento, datacadastro, email, urlpic, emailsecundario, dataalteracao, telefone, numero, cpf, endereco, cep, observacao, chavecurso1, chavecurso2, chavecurso3, tipoacesso, unidadeuid, unidadecurso1, unidadecurso2, unidadecurso3, unidade, instrumentos, contato;
    /**
     * liberados has no initializer or lazy creation, so getLiberados returns null until
     * setLiberados is called.
     */
    private List<Liberado> liberados;
    /**
     * podeagendaravulso and podeagendarmensalista start true, while every other flag here starts
     * false. A new instance therefore reports true from both of their is methods until a setter
     * turns them off.
     */
    private boolean podeagendaravulso = true, podeagendarmensalista = true, aluno, responsavelcurso1, responsavelcurso2, responsavelcurso3, ativo, professor, ensino;
    /**
     * desconto is an int here, unlike the String desconto in Mensalista. Both ints default to 0,
     * and nivelacesso is stored without any range check.
     */
    private int desconto, nivelacesso;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSobrenome() {
        return sobrenome;
    }

    public void setSobrenome(String sobrenome) {
        this.sobrenome = sobrenome;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public boolean isAluno() {
        return aluno;
    }

    public void setAluno(boolean aluno) {
        this.aluno = aluno;
    }

    public String getAlunoID() {
        return alunoID;
    }

    public void setAlunoID(String alunoID) {
        this.alunoID = alunoID;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns true on a new instance because of the field initializer, not false like the other
     * boolean getters.
     */
    public boolean isPodeagendaravulso() {
        return podeagendaravulso;
    }

    public void setPodeagendaravulso(boolean podeagendaravulso) {
        this.podeagendaravulso = podeagendaravulso;
    }

    public boolean isPodeagendarmensalista() {
        return podeagendarmensalista;
    }

    public void setPodeagendarmensalista(boolean podeagendarmensalista) {
        this.podeagendarmensalista = podeagendarmensalista;
    }

    public String getTipopagamento() {
        return tipopagamento;
    }

    public void setTipopagamento(String tipopagamento) {
        this.tipopagamento = tipopagamento;
    }

    public String getDatacadastro() {
        return datacadastro;
    }

    public void setDatacadastro(String datacadastro) {
        this.datacadastro = datacadastro;
    }

    /**
     * Returns 0 when never set, which is the same as an explicit 0.
     */
    public int getDesconto() {
        return desconto;
    }

    public void setDesconto(int desconto) {
        this.desconto = desconto;
    }

    public String getUrlpic() {
        return urlpic;
    }

    public void setUrlpic(String urlpic) {
        this.urlpic = urlpic;
    }

    public String getEmailsecundario() {
        return emailsecundario;
    }

    public void setEmailsecundario(String emailsecundario) {
        this.emailsecundario = emailsecundario;
    }

    public String getDataalteracao() {
        return dataalteracao;
    }

    public void setDataalteracao(String dataalteracao) {
        this.dataalteracao = dataalteracao;
    }

    /**
     * Reads the same uid field as getUid, so one identity value serves both this class's accessors
     * and IUser; if uid is null, ChatKit receives null.
     */
    @Override
    public String getId() {
        return uid;
    }

    /**
     * Returns nome exactly as set, with no trimming or fallback when it is null.
     */
    @Override
    public String getName() {
        return nome;
    }

    /**
     * imagem and urlpic are separate fields, so setImagem does not change what this method
     * returns.
     */
    @Override
    public String getAvatar() {
        return urlpic;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    /**
     * Each chavecurso getter returns its own field. Nothing links chavecurso1 to unidadecurso1 or
     * responsavelcurso1, so keeping a set consistent is up to the caller.
     */
    public String getChavecurso1() {
        return chavecurso1;
    }

    public void setChavecurso1(String chavecurso1) {
        this.chavecurso1 = chavecurso1;
    }

    public String getChavecurso2() {
        return chavecurso2;
    }

    public void setChavecurso2(String chavecurso2) {
        this.chavecurso2 = chavecurso2;
    }

    public String getChavecurso3() {
        return chavecurso3;
    }

    public void setChavecurso3(String chavecurso3) {
        this.chavecurso3 = chavecurso3;
    }

    public boolean isResponsavelcurso1() {
        return responsavelcurso1;
    }

    public void setResponsavelcurso1(boolean responsavelcurso1) {
        this.responsavelcurso1 = responsavelcurso1;
    }

    public boolean isResponsavelcurso2() {
        return responsavelcurso2;
    }

    public void setResponsavelcurso2(boolean responsavelcurso2) {
        this.responsavelcurso2 = responsavelcurso2;
    }

    public boolean isResponsavelcurso3() {
        return responsavelcurso3;
    }

    public void setResponsavelcurso3(boolean responsavelcurso3) {
        this.responsavelcurso3 = responsavelcurso3;
    }

    public String getUnidadecurso1() {
        return unidadecurso1;
    }

    public void setUnidadecurso1(String unidadecurso1) {
        this.unidadecurso1 = unidadecurso1;
    }

    public String getUnidadecurso2() {
        return unidadecurso2;
    }

    public void setUnidadecurso2(String unidadecurso2) {
        this.unidadecurso2 = unidadecurso2;
    }

    public String getUnidadecurso3() {
        return unidadecurso3;
    }

    public void setUnidadecurso3(String unidadecurso3) {
        this.unidadecurso3 = unidadecurso3;
    }

    /**
     * nivelacesso and tipoacesso are independent: setting one neither derives nor checks the
     * other.
     */
    public int getNivelacesso() {
        return nivelacesso;
    }

    public void setNivelacesso(int nivelacesso) {
        this.nivelacesso = nivelacesso;
    }

    public String getTipoacesso() {
        return tipoacesso;
    }

    public void setTipoacesso(String tipoacesso) {
        this.tipoacesso = tipoacesso;
    }

    public String getUnidadeuid() {
        return unidadeuid;
    }

    public void setUnidadeuid(String unidadeuid) {
        this.unidadeuid = unidadeuid;
    }

    public String getUnidade() {
        return unidade;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public boolean isProfessor() {
        return professor;
    }

    public void setProfessor(boolean professor) {
        this.professor = professor;
    }

    public String getInstrumentos() {
        return instrumentos;
    }

    public void setInstrumentos(String instrumentos) {
        this.instrumentos = instrumentos;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public boolean isEnsino() {
        return ensino;
    }

    public void setEnsino(boolean ensino) {
        this.ensino = ensino;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it are visible
     * through this object.
     */
    public List<Liberado> getLiberados() {
        return liberados;
    }

    public void setLiberados(List<Liberado> liberados) {
        this.liberados = liberados;
    }

    public String getContato() {
        return contato;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }
}
