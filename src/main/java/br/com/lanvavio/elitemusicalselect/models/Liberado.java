package br.com.lanvavio.elitemusicalselect.models;

import java.io.Serializable;

/**
 * One entry of a teacher's liberados list (see Usuario.getLiberados), naming a weekday and start
 * hour. It is Serializable because Usuario travels as an intent extra.
 */
public class Liberado implements Serializable {

    /**
     * diadasemana is a weekday abbreviation such as "SEG", and horainicio a start hour such as
     * "9:00".
     */
    private String diadasemana, horainicio, salauid;
    private boolean liberado;

    public String getDiadasemana() {
        return diadasemana;
    }

    public void setDiadasemana(String diadasemana) {
        this.diadasemana = diadasemana;
    }

    public String getHorainicio() {
        return horainicio;
    }

    public void setHorainicio(String horainicio) {
        this.horainicio = horainicio;
    }

    public String getSalauid() {
        return salauid;
    }

    public void setSalauid(String salauid) {
        this.salauid = salauid;
    }

    public boolean isLiberado() {
        return liberado;
    }

    public void setLiberado(boolean liberado) {
        this.liberado = liberado;
    }
}
