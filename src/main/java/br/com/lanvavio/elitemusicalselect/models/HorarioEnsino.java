/*
 * Plain holder for one teaching-schedule entry: every field has a getter that returns it and a
 * setter that stores the argument, with no check, conversion or side effect. No method reads or
 * writes another field, so keeping related values consistent is left to the caller: the string and
 * int hours, datainicio and dia, semana, mes, ano, and the uid fields and their names. No
 * constructor is declared, so the implicit no-argument one starts every String as null, every int
 * as 0 and every boolean as false until a setter runs.
 */
package br.com.lanvavio.elitemusicalselect.models;

/**
 * A course lesson slot or a make-up lesson (reposicao) from the teaching database. As in Presenca,
 * the same hour is kept as strings (horainicio "9:00", horafim "10:00") and as ints (hora,
 * horadaaula, horafimdaaula), and the date as data and as dia, semana, mes and ano; each is set on
 * its own.
 */
public class HorarioEnsino {

    /**
     * datainicio is the lesson date as "dd-MM-yyyy", datanascimento the student's birth date as
     * "dd/MM/yyyy", and diasemana a weekday such as "SEG".
     */
    private String tipo, data, diasemana, diassemanacurso, datainicio, horainicio, horafim, status, instrumento, sala, uidsala, uidsalaaluno, nomeprofessor, uidprofessor, nomealuno, alunoid, uidaluno, uidalunolistagem, datanascimento, telefonealuno, pa, pacote, endereco, unidade, uidunidade, horariouid, horariouidlistagem;
    /**
     * nivel is 1 (Básico), 2 (Intermediário) or 3 (Avançado); 0 when unset.
     */
    private int hora, nivel, dia, semana, mes, ano, horadaaula, horafimdaaula;
    /**
     * All of these start false, so an entry that never had a flag set reads as not ativo, not
     * bloqueado, not a reposicao and not selecionado.
     */
    private boolean ativo, bloqueado, reposicao, trocoucurso, trocouhorario, selecionado, marcadoporaluno;

    /**
     * Gives 0 when setHora was never called. A midnight hour stored as 0 looks the same.
     */
    public int getHora() {
        return hora;
    }

    /**
     * Stores any int without a range check and leaves horainicio and horadaaula as they were.
     * Moving a slot to 10 therefore takes setHora(10), setHorainicio("10:00") and
     * setHoradaaula(10) as separate calls.
     */
    public void setHora(int hora) {
        this.hora = hora;
    }

    public String getDiasemana() {
        return diasemana;
    }

    public void setDiasemana(String diasemana) {
        this.diasemana = diasemana;
    }

    public String getDatainicio() {
        return datainicio;
    }

    /**
     * The text is stored without parsing, so setting it leaves getDia, getMes and getAno
     * unchanged, at 0 if they were never set.
     */
    public void setDatainicio(String datainicio) {
        this.datainicio = datainicio;
    }

    public String getHorainicio() {
        return horainicio;
    }

    /**
     * Kept exactly as given, so "9:00" and "09:00" stay different strings to any caller that
     * compares them as text.
     */
    public void setHorainicio(String horainicio) {
        this.horainicio = horainicio;
    }

    public String getHorafim() {
        return horafim;
    }

    public void setHorafim(String horafim) {
        this.horafim = horafim;
    }

    public int getHoradaaula() {
        return horadaaula;
    }

    /**
     * Nothing checks this against horafimdaaula: an end hour before the start hour, or equal to
     * it, is stored as given.
     */
    public void setHoradaaula(int horadaaula) {
        this.horadaaula = horadaaula;
    }

    public int getHorafimdaaula() {
        return horafimdaaula;
    }

    public void setHorafimdaaula(int horafimdaaula) {
        this.horafimdaaula = horafimdaaula;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getDia() {
        return dia;
    }

    /**
     * dia, semana, mes and ano are four independent ints. None of their setters checks the value
     * against the others or against data.
     */
    public void setDia(int dia) {
        this.dia = dia;
    }

    public int getSemana() {
        return semana;
    }

    public void setSemana(int semana) {
        this.semana = semana;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public int getAno() {
        return ano;
    }

    public void setAno(int ano) {
        this.ano = ano;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public boolean isBloqueado() {
        return bloqueado;
    }

    public void setBloqueado(boolean bloqueado) {
        this.bloqueado = bloqueado;
    }

    public boolean isReposicao() {
        return reposicao;
    }

    /**
     * Only stores the flag. Whether an entry is a make-up lesson is known only from what the
     * caller sets here.
     */
    public void setReposicao(boolean reposicao) {
        this.reposicao = reposicao;
    }

    public int getNivel() {
        return nivel;
    }

    /**
     * Accepts any int. A value outside 1 to 3 is kept as it is, and 0 stays the unset marker.
     */
    public void setNivel(int nivel) {
        this.nivel = nivel;
    }

    public String getInstrumento() {
        return instrumento;
    }

    public void setInstrumento(String instrumento) {
        this.instrumento = instrumento;
    }

    public String getSala() {
        return sala;
    }

    public void setSala(String sala) {
        this.sala = sala;
    }

    public String getUidsala() {
        return uidsala;
    }

    public void setUidsala(String uidsala) {
        this.uidsala = uidsala;
    }

    public String getUidsalaaluno() {
        return uidsalaaluno;
    }

    public void setUidsalaaluno(String uidsalaaluno) {
        this.uidsalaaluno = uidsalaaluno;
    }

    public String getDiassemanacurso() {
        return diassemanacurso;
    }

    public void setDiassemanacurso(String diassemanacurso) {
        this.diassemanacurso = diassemanacurso;
    }

    public boolean isTrocoucurso() {
        return trocoucurso;
    }

    public void setTrocoucurso(boolean trocoucurso) {
        this.trocoucurso = trocoucurso;
    }

    public boolean isTrocouhorario() {
        return trocouhorario;
    }

    public void setTrocouhorario(boolean trocouhorario) {
        this.trocouhorario = trocouhorario;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    /**
     * Selection is kept on the entry itself, so it stays with this object for as long as the
     * caller holds it.
     */
    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    public String getNomeprofessor() {
        return nomeprofessor;
    }

    public void setNomeprofessor(String nomeprofessor) {
        this.nomeprofessor = nomeprofessor;
    }

    public String getUidprofessor() {
        return uidprofessor;
    }

    public void setUidprofessor(String uidprofessor) {
        this.uidprofessor = uidprofessor;
    }

    public String getNomealuno() {
        return nomealuno;
    }

    public void setNomealuno(String nomealuno) {
        this.nomealuno = nomealuno;
    }

    public String getAlunoid() {
        return alunoid;
    }

    public void setAlunoid(String alunoid) {
        this.alunoid = alunoid;
    }

    public String getUidaluno() {
        return uidaluno;
    }

    /**
     * uidaluno and uidalunolistagem are separate fields. Setting one does not copy the value into
     * the other.
     */
    public void setUidaluno(String uidaluno) {
        this.uidaluno = uidaluno;
    }

    public String getUidalunolistagem() {
        return uidalunolistagem;
    }

    public void setUidalunolistagem(String uidalunolistagem) {
        this.uidalunolistagem = uidalunolistagem;
    }

    public String getDatanascimento() {
        return datanascimento;
    }

    public void setDatanascimento(String datanascimento) {
        this.datanascimento = datanascimento;
    }

    public String getTelefonealuno() {
        return telefonealuno;
    }

    public void setTelefonealuno(String telefonealuno) {
        this.telefonealuno = telefonealuno;
    }

    public String getPa() {
        return pa;
    }

    public void setPa(String pa) {
        this.pa = pa;
    }

    public String getPacote() {
        return pacote;
    }

    public void setPacote(String pacote) {
        this.pacote = pacote;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getUnidade() {
        return unidade;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    public String getUidunidade() {
        return uidunidade;
    }

    public void setUidunidade(String uidunidade) {
        this.uidunidade = uidunidade;
    }

    public String getHorariouid() {
        return horariouid;
    }

    /**
     * horariouid and horariouidlistagem are independent in the same way: each needs its own setter
     * call.
     */
    public void setHorariouid(String horariouid) {
        this.horariouid = horariouid;
    }

    public String getHorariouidlistagem() {
        return horariouidlistagem;
    }

    public void setHorariouidlistagem(String horariouidlistagem) {
        this.horariouidlistagem = horariouidlistagem;
    }

    public boolean isMarcadoporaluno() {
        return marcadoporaluno;
    }

    /**
     * Defaults to false, so an entry is not marked by the student unless a caller sets it.
     */
    public void setMarcadoporaluno(boolean marcadoporaluno) {
        this.marcadoporaluno = marcadoporaluno;
    }
}
