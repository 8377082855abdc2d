package br.com.lanvavio.elitemusicalselect.models;

import com.stfalcon.chatkit.commons.models.IMessage;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Chat message, as a ChatKit message. getUser returns the autor, and getCreatedAt is read from the
 * data string.
 */
public class Mensagem implements Serializable, IMessage {

    private String id, text, nome, imagem;
    /**
     * Sending time as "dd-MM-yyyy HH:mm:ss" in the device's time zone.
     */
    private String data;
    /**
     * False for a message the student has just sent.
     */
    private boolean lida;
    private Autor autor;

    public Mensagem() {
    }

    public Mensagem(String text, String nome, String imagem, String data, boolean lida, Autor autor) {
        this.text = text;
        this.nome = nome;
        this.imagem = imagem;
        this.data = data;
        this.lida = lida;
        this.autor = autor;
    }

    /**
     * A message without a stored id gets a random UUID on the first call, which is kept, so every
     * message has its own id and it stays the same between calls.
     */
    @Override
    public String getId() {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isLida() {
        return lida;
    }

    public void setLida(boolean lida) {
        this.lida = lida;
    }

    public Autor getAutor() {
        return autor;
    }

    public void setAutor(Autor autor) {
        this.autor = autor;
    }

    @Override
    public Autor getUser() {
        return autor;
    }

    /**
     * Parses data on every call. A null or unparsable data gives the current time instead, so it
     * can change between calls.
     */
    @Override
    public Date getCreatedAt() {
        if (data != null) {
            try {
                return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(data);
            } catch (ParseException e) {
                // falls through to the current time
            }
        }
        return new Date();
    }
}
