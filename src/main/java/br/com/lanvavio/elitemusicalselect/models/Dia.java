package br.com.lanvavio.elitemusicalselect.models;

/**
 * One row of the booking screen's day list. A mensalista row uses only diaSemana, from 0 (Monday)
 * to 6 (Sunday); any other row uses only dia, a date written with the pattern
 * "EEE MMM dd HH:mm:ss yyyy" in the device's locale.
 */
public class Dia {

    private String dia;
    private int diaSemana;
    private boolean selecionado, mensalista;

    public String getDia() {
        return dia;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }

    public int getDiaSemana() {
        return diaSemana;
    }

    public void setDiaSemana(int diaSemana) {
        this.diaSemana = diaSemana;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    public boolean isMensalista() {
        return mensalista;
    }

    public void setMensalista(boolean mensalista) {
        this.mensalista = mensalista;
    }
}
