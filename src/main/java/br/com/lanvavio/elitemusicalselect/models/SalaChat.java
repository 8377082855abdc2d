/*
 * Models a chat room and adapts it to ChatKit's IDialog interface, so ChatKit code can read it
 * through getId, getDialogName, getDialogPhoto, getUsers, getLastMessage and getUnreadCount. Those
 * methods map onto uidSala, nomeSala, imagem, autores, lastMessage and naolidas. Two of them
 * supply defaults instead of null: getUsers seeds an empty author list with one Autor built from
 * the room itself, and getLastMessage returns a placeholder message when none is set. The
 * remaining accessors are plain field reads and writes.
 */
package br.com.lanvavio.elitemusicalselect.models;

import com.stfalcon.chatkit.commons.models.IDialog;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SalaChat implements Serializable, IDialog {

    private String uidSala, nomeSala, ultimamensagem, criadoem, unidadeuid, imagem, atendenteatual, atendenteinicial;
    private List<Autor> autores;
    private Mensagem lastMessage;
    private List<Mensagem> mensagens;
    private boolean visualizadopelouser, visualizadopelosac;
    private int naolidas;

    public String getNomeSala() {
        return nomeSala;
    }

    public void setNomeSala(String nomeSala) {
        this.nomeSala = nomeSala;
    }

    public String getUidSala() {
        return uidSala;
    }

    public void setUidSala(String uidSala) {
        this.uidSala = uidSala;
    }

    public String getUltimamensagem() {
        return ultimamensagem;
    }

    public void setUltimamensagem(String ultimamensagem) {
        this.ultimamensagem = ultimamensagem;
    }

    public String getCriadoem() {
        return criadoem;
    }

    public void setCriadoem(String criadoem) {
        this.criadoem = criadoem;
    }

    public boolean isVisualizadopelouser() {
        return visualizadopelouser;
    }

    public void setVisualizadopelouser(boolean visualizadopelouser) {
        this.visualizadopelouser = visualizadopelouser;
    }

    public boolean isVisualizadopelosac() {
        return visualizadopelosac;
    }

    public void setVisualizadopelosac(boolean visualizadopelosac) {
        this.visualizadopelosac = visualizadopelosac;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public String getAtendenteatual() {
        return atendenteatual;
    }

    public void setAtendenteatual(String atendenteatual) {
        this.atendenteatual = atendenteatual;
    }

    public String getAtendenteinicial() {
        return atendenteinicial;
    }

    public void setAtendenteinicial(String atendenteinicial) {
        this.atendenteinicial = atendenteinicial;
    }

    @Override
    public String getId() {
        return uidSala;
    }

    @Override
    public String getDialogPhoto() {
        return imagem;
    }

    @Override
    public String getDialogName() {
        return nomeSala;
    }

    @Override
    public List<? extends IUser> getUsers() {
        // This mutates the stored list. The first call on an empty list adds an Autor made from
        // the room's uid, name and image, so later calls see one element, and a list passed to
        // setAutores grows as well.
        if (getAutores().isEmpty()) {
            getAutores().add(new Autor(getUidSala(), getNomeSala(), getImagem(), true));
        }
        return getAutores();
    }

    @Override
    public IMessage getLastMessage() {

        if (lastMessage == null) {

            // A new placeholder is built on every call, so its getCreatedAt returns the current
            // time each time it is read rather than a fixed moment.
            IMessage mensagemVazia = new IMessage() {
                @Override
                public String getId() {
                    // The placeholder has a fixed id and blank text, and its author is the room
                    // itself, built fresh on each getUser call.
                    return "0";
                }

                @Override
                public String getText() {
                    return "";
                }

                @Override
                public IUser getUser() {
                    return new Autor(uidSala, nomeSala, imagem, true);
                }

                @Override
                public Date getCreatedAt() {
                    return new Date();
                }
            };

            return mensagemVazia;
        }
        return lastMessage;
    }

    @Override
    public void setLastMessage(IMessage lastMessage) {
        // The cast requires a Mensagem or null; any other IMessage implementation throws
        // ClassCastException. Passing null makes getLastMessage fall back to the placeholder.
        this.lastMessage = (Mensagem) lastMessage;
    }

    @Override
    public int getUnreadCount() {
        return getNaolidas();
    }

    public List<Autor> getAutores() {
        // Lazy creation means getAutores never returns null, which getUsers depends on.
        // getMensagens has no such guard and can return null.
        if (autores == null) {
            autores = new ArrayList<>();
        }
        return autores;
    }

    public void setAutores(List<Autor> autores) {
        this.autores = autores;
    }

    public int getNaolidas() {
        return naolidas;
    }

    public void setNaolidas(int naolidas) {
        this.naolidas = naolidas;
    }

    public List<Mensagem> getMensagens() {
        return mensagens;
    }

    public void setMensagens(List<Mensagem> mensagens) {
        this.mensagens = mensagens;
    }

    public String getUnidadeuid() {
        return unidadeuid;
    }

    public void setUnidadeuid(String unidadeuid) {
        this.unidadeuid = unidadeuid;
    }
}
