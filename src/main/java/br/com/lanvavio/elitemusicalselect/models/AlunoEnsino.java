/*
 * Plain data holder for a student record: twenty-two text properties and three flags, each with a
 * getter and a setter and no other logic. For a bean mapper such as Firebase's, a property takes
 * its name from its getter, so isAtivo, isApp and isResponsavel map to ativo, app and responsavel.
 */
package br.com.lanvavio.elitemusicalselect.models;

/**
 * A student record from the teaching database's student listing. The app reads it, records who
 * signed in with it (app, responsavel, uideliteselect and the fields ending in "logado") and
 * writes the whole object back, so a stored property this class lacks is dropped on that write.
 */
public class AlunoEnsino {

    /**
     * cpf is formatted "000.000.000-00", the way the CPF field's mask types it, and nascimento is
     * "dd/MM/yyyy". nivel is "Básico", "Intermediário" or "Avançado".
     */
    private String nome, cpf, nascimento, telefone, endereco, instrumento, nivel, pacote, pa, sala, salauid, unidade, unidadeuid, alunouid, alunouidlistagem, nomelogado, sobrenomelogado, emaillogado, telefonelogado, imagemlogado, datalogado, uideliteselect;
    /**
     * responsavel is true when a parent or guardian, not the student, signed in with this record.
     */
    private boolean ativo, app, responsavel;

    /**
     * No constructor is declared, so the implicit public no-argument one lets a mapper create the
     * object and fill it through these setters. Text properties start as null until they are set.
     */
    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getNascimento() {
        return nascimento;
    }

    public void setNascimento(String nascimento) {
        this.nascimento = nascimento;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    /**
     * A primitive flag cannot be null. A record that carries no ativo value leaves it false, so a
     * missing value and an explicit false look the same here.
     */
    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public String getInstrumento() {
        return instrumento;
    }

    public void setInstrumento(String instrumento) {
        this.instrumento = instrumento;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getPacote() {
        return pacote;
    }

    public void setPacote(String pacote) {
        this.pacote = pacote;
    }

    public String getPa() {
        return pa;
    }

    public void setPa(String pa) {
        this.pa = pa;
    }

    public String getSala() {
        return sala;
    }

    public void setSala(String sala) {
        this.sala = sala;
    }

    public String getSalauid() {
        return salauid;
    }

    public void setSalauid(String salauid) {
        this.salauid = salauid;
    }

    public String getUnidade() {
        return unidade;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    public String getUnidadeuid() {
        return unidadeuid;
    }

    public void setUnidadeuid(String unidadeuid) {
        this.unidadeuid = unidadeuid;
    }

    /**
     * alunouid and alunouidlistagem are separate properties; nothing in this class keeps them in
     * step.
     */
    public String getAlunouid() {
        return alunouid;
    }

    public void setAlunouid(String alunouid) {
        this.alunouid = alunouid;
    }

    public String getAlunouidlistagem() {
        return alunouidlistagem;
    }

    public void setAlunouidlistagem(String alunouidlistagem) {
        this.alunouidlistagem = alunouidlistagem;
    }

    /**
     * Like ativo, app stays false until it is set or read from a record that holds it.
     */
    public boolean isApp() {
        return app;
    }

    public void setApp(boolean app) {
        this.app = app;
    }

    public boolean isResponsavel() {
        return responsavel;
    }

    public void setResponsavel(boolean responsavel) {
        this.responsavel = responsavel;
    }

    public String getUideliteselect() {
        return uideliteselect;
    }

    public void setUideliteselect(String uideliteselect) {
        this.uideliteselect = uideliteselect;
    }

    /**
     * The "logado" properties are independent of nome and telefone; setting one never changes the
     * record's own values.
     */
    public String getNomelogado() {
        return nomelogado;
    }

    public void setNomelogado(String nomelogado) {
        this.nomelogado = nomelogado;
    }

    public String getSobrenomelogado() {
        return sobrenomelogado;
    }

    public void setSobrenomelogado(String sobrenomelogado) {
        this.sobrenomelogado = sobrenomelogado;
    }

    public String getEmaillogado() {
        return emaillogado;
    }

    public void setEmaillogado(String emaillogado) {
        this.emaillogado = emaillogado;
    }

    public String getTelefonelogado() {
        return telefonelogado;
    }

    public void setTelefonelogado(String telefonelogado) {
        this.telefonelogado = telefonelogado;
    }

    public String getImagemlogado() {
        return imagemlogado;
    }

    public void setImagemlogado(String imagemlogado) {
        this.imagemlogado = imagemlogado;
    }

    public String getDatalogado() {
        return datalogado;
    }

    public void setDatalogado(String datalogado) {
        this.datalogado = datalogado;
    }
}
