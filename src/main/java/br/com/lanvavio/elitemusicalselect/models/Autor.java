package br.com.lanvavio.elitemusicalselect.models;

import com.stfalcon.chatkit.commons.models.IUser;

import java.io.Serializable;

/**
 * Author of a chat message, as a ChatKit user: getId, getName and getAvatar return uid, nome and
 * imagem.
 */
public class Autor implements Serializable, IUser {

    /**
     * imagem is the avatar URL and may be null, which leaves the avatar empty.
     */
    private String uid, nome, imagem;
    /**
     * Set true by the app for the signed-in student and for the student's own chat room.
     */
    private boolean online;

    public Autor() {
    }

    public Autor(String uid, String nome, String imagem, boolean online) {
        this.uid = uid;
        this.nome = nome;
        this.imagem = imagem;
        this.online = online;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public String getId() {
        return uid;
    }

    @Override
    public String getName() {
        return nome;
    }

    @Override
    public String getAvatar() {
        return imagem;
    }
}
