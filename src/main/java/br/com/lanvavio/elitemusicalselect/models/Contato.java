package br.com.lanvavio.elitemusicalselect.models;

/**
 * A phone contact that can be referred. A contact with several numbers or emails keeps them in one
 * string each, joined with "\n".
 */
public class Contato {

    private String nome, telefone, email;
    /**
     * True while the contact is picked to be referred.
     */
    private boolean indicado;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isIndicado() {
        return indicado;
    }

    public void setIndicado(boolean indicado) {
        this.indicado = indicado;
    }
}
