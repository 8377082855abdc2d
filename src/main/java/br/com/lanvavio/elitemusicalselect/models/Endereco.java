/*
 * Plain data holder for an address: eight text properties, each with a getter and a setter. There
 * are no checks and no constructor beyond the implicit no-argument one, so any field may be null
 * or empty.
 */
package br.com.lanvavio.elitemusicalselect.models;

/**
 * Address where a mobile unit gives the student's lessons. telefone and cep keep the mask
 * characters typed in the form, e.g. "(21) 98765 - 4321" and "12345-678".
 */
public class Endereco {

    /**
     * Every field starts as null, and numero is text, so a value with letters such as "12A" fits.
     */
    private String alunoid, bairro, endereco, numero, complemento, telefone, telefone2, cep;

    public String getAlunoid() {
        return alunoid;
    }

    public void setAlunoid(String alunoid) {
        this.alunoid = alunoid;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    /**
     * telefone2 is kept apart from telefone, and nothing here requires either one to be filled.
     */
    public String getTelefone2() {
        return telefone2;
    }

    public void setTelefone2(String telefone2) {
        this.telefone2 = telefone2;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }
}
