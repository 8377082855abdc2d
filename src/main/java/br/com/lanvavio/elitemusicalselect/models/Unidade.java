package br.com.lanvavio.elitemusicalselect.models;

import java.io.Serializable;
import java.util.List;

/**
 * School unit. The unit lists build theirs in code, the booking screen reads one from the
 * "unidades" node for its instrumentos, and it travels between screens as an intent extra.
 */
public class Unidade implements Serializable {

    private String nome, endereco, estado, uid;
    /**
     * A mobile unit gives lessons at the student's address, so its screen asks for one instead of
     * showing the unit's own address.
     */
    private boolean movel;
    /**
     * Drawable resource id of the unit's picture, 0 when none was set.
     */
    private int imagemManual;
    /**
     * Instrument keys taught here ("violao", "piano", ...). Null when the record lists none.
     */
    private List<String> instrumentos;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean getMovel() {
        return movel;
    }

    public void setMovel(boolean movel) {
        this.movel = movel;
    }

    public int getImagemManual() {
        return imagemManual;
    }

    public void setImagemManual(int imagemManual) {
        this.imagemManual = imagemManual;
    }

    public List<String> getInstrumentos() {
        return instrumentos;
    }

    public void setInstrumentos(List<String> instrumentos) {
        this.instrumentos = instrumentos;
    }
}
