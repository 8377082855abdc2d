package br.com.lanvavio.elitemusicalselect.models;

/**
 * One entry of the instrument list.
 */
public class Instrumento {

    private String nome;
    /**
     * Drawable resource id of the instrument's picture.
     */
    private int imagemInstrumento;
    /**
     * 0 lays the row out on the left; any other value on the right.
     */
    private int alinhamento;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public int getImagemInstrumento() {
        return imagemInstrumento;
    }

    public void setImagemInstrumento(int imagemInstrumento) {
        this.imagemInstrumento = imagemInstrumento;
    }

    public int getAlinhamento() {
        return alinhamento;
    }

    public void setAlinhamento(int alinhamento) {
        this.alinhamento = alinhamento;
    }
}
