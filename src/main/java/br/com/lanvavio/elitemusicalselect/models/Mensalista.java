/*
 * Holds one set of values as a plain mutable object. It declares no constructor, so the implicit
 * no-argument one leaves every String null, idpagamento at 0 and valorPacote at 0.0 until a setter
 * runs. Each getter returns its field unchanged, and no setter checks or converts its argument.
 */
package br.com.lanvavio.elitemusicalselect.models;

public class Mensalista {

    /**
     * desconto is kept as a String here, while Usuario stores its desconto as an int, so moving a
     * value between the two needs an explicit conversion.
     */
    private String alunoid, instrumento, datapagamento, tipopagamento, endereco, desconto, nomepacote;
    private long idpagamento;
    private double valorPacote;

    public String getNomepacote() {
        return nomepacote;
    }

    public void setNomepacote(String nomepacote) {
        this.nomepacote = nomepacote;
    }

    public double getValorPacote() {
        return valorPacote;
    }

    public void setValorPacote(double valorPacote) {
        this.valorPacote = valorPacote;
    }

    public String getDesconto() {
        return desconto;
    }

    public void setDesconto(String desconto) {
        this.desconto = desconto;
    }

    public String getTipopagamento() {
        return tipopagamento;
    }

    public void setTipopagamento(String tipopagamento) {
        this.tipopagamento = tipopagamento;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getAlunoid() {
        return alunoid;
    }

    public void setAlunoid(String alunoid) {
        this.alunoid = alunoid;
    }

    public String getInstrumento() {
        return instrumento;
    }

    public void setInstrumento(String instrumento) {
        this.instrumento = instrumento;
    }

    public String getDatapagamento() {
        return datapagamento;
    }

    public void setDatapagamento(String datapagamento) {
        this.datapagamento = datapagamento;
    }

    public long getIdpagamento() {
        return idpagamento;
    }

    public void setIdpagamento(long idpagamento) {
        this.idpagamento = idpagamento;
    }
}
