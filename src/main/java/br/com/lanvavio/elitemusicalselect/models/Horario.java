package br.com.lanvavio.elitemusicalselect.models;

import java.io.Serializable;

/**
 * One booked lesson hour, as kept in the booking and history nodes and passed on as a list in an
 * intent extra.
 */
public class Horario implements Serializable {

    /**
     * data is written in more than one form: a booked date as "d-M-yyyy" with a zero-based month, a
     * recurring booking's weekday index from "0" (Monday) to "6" (Sunday), or a course lesson's
     * weekday such as "SEG". Nothing here converts between them.
     */
    private String data;
    /**
     * The bare start hour as a string, e.g. "9", which callers compare as text and parse with
     * Integer.parseInt. horainicio and horafim hold the same slot as "9:00" and "10:00".
     */
    private String hora;
    private String instrumento, unidadeid, sala, nomeAluno, nomeProf, horainicio, horafim, alunoid, status, endereco;
    private boolean bloqueado;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getInstrumento() {
        return instrumento;
    }

    public void setInstrumento(String instrumento) {
        this.instrumento = instrumento;
    }

    public String getUnidadeid() {
        return unidadeid;
    }

    public void setUnidadeid(String unidadeid) {
        this.unidadeid = unidadeid;
    }

    public String getSala() {
        return sala;
    }

    public void setSala(String sala) {
        this.sala = sala;
    }

    public String getNomeAluno() {
        return nomeAluno;
    }

    public void setNomeAluno(String nomeAluno) {
        this.nomeAluno = nomeAluno;
    }

    public String getNomeProf() {
        return nomeProf;
    }

    public void setNomeProf(String nomeProf) {
        this.nomeProf = nomeProf;
    }

    public String getHorainicio() {
        return horainicio;
    }

    public void setHorainicio(String horainicio) {
        this.horainicio = horainicio;
    }

    public String getHorafim() {
        return horafim;
    }

    public void setHorafim(String horafim) {
        this.horafim = horafim;
    }

    public String getAlunoid() {
        return alunoid;
    }

    public void setAlunoid(String alunoid) {
        this.alunoid = alunoid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public boolean isBloqueado() {
        return bloqueado;
    }

    public void setBloqueado(boolean bloqueado) {
        this.bloqueado = bloqueado;
    }
}
