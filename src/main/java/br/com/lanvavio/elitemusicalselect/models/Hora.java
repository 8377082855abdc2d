package br.com.lanvavio.elitemusicalselect.models;

/**
 * One whole-hour row in the booking screen, e.g. hora 9 for the 9:00 to 10:00 slot.
 */
public class Hora {

    private int hora;
    private boolean selecionado;

    public int getHora() {
        return hora;
    }

    public void setHora(int hora) {
        this.hora = hora;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }
}
