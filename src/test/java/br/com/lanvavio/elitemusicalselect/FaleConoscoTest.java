/*
 * Signs up a student, opens the contact screen, sends messages through the chat input and then
 * reads the stored room under the student's uid. The room's name and extra fields follow the
 * usuarios record. The message list is checked row by row, with the newest message first.
 */
package br.com.lanvavio.elitemusicalselect;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import br.com.lanvavio.elitemusicalselect.activities.FaleConoscoActivity;

import com.google.firebase.database.DataSnapshot;
import com.stfalcon.chatkit.messages.MessageInput;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The support chat room atendentes-sac/<uid>. */
public class FaleConoscoTest extends AppTeste {

    @Test
    public void primeiraMensagemCriaSalaEApareceNaLista() {
        String uid = aluno("Ana", "Souza");
        FaleConoscoActivity a = abre(FaleConoscoActivity.class);
        envia(a, "Olá, quero uma aula");

        DataSnapshot sala = le(db("atendentes-sac/" + uid));
        // The room name joins the role tag with the surname, while each list row shows the role
        // tag with the first name.
        assertEquals("[Aluno] Souza", sala.child("nomeSala").getValue());
        assertEquals(uid, sala.child("uidSala").getValue());
        assertEquals(1, sala.child("mensagens").getChildrenCount());
        DataSnapshot m = sala.child("mensagens").getChildren().iterator().next();
        assertEquals("Olá, quero uma aula", m.child("text").getValue());
        assertEquals(uid, m.child("autor/uid").getValue());
        assertEquals(true, le(db("usuarios/" + uid + "/sacativo")).getValue());
        assertEquals("", campo(a).getText().toString());
        assertEquals(1, lista(a).getAdapter().getItemCount());
        assertTrue(textos(linha(lista(a), 0)).contains("[Aluno] Ana Olá, quero uma aula"));
    }

    @Test
    public void seguintesAcrescentamVaziaNaoEnviaEReabrirMostraGuardadas() {
        String uid = aluno("Ana", "Souza");
        FaleConoscoActivity a = abre(FaleConoscoActivity.class);
        envia(a, "Primeira");
        envia(a, "Segunda");
        // An empty message is expected to write nothing, so the stored count stays at 2.
        envia(a, "");
        assertEquals(2, le(db("atendentes-sac/" + uid + "/mensagens")).getChildrenCount());
        assertEquals(2, lista(a).getAdapter().getItemCount());
        // Row 0 holds the newest message: "Segunda" here, and after reopening "Terceira" at 0 with
        // "Primeira" at 2.
        assertTrue(textos(linha(lista(a), 0)).contains("Segunda"));

        // A second screen on the same room loads the two stored messages before anything new is
        // sent.
        FaleConoscoActivity b = abre(FaleConoscoActivity.class);
        assertEquals(2, lista(b).getAdapter().getItemCount());
        envia(b, "Terceira");
        assertEquals(3, le(db("atendentes-sac/" + uid + "/mensagens")).getChildrenCount());
        assertEquals(3, lista(b).getAdapter().getItemCount());
        assertTrue(textos(linha(lista(b), 0)).contains("Terceira"));
        assertTrue(textos(linha(lista(b), 2)).contains("Primeira"));
    }

    @Test
    public void salaDeResponsavelComChaveLevaUnidadeEChave() {
        String uid = aluno("Ana", "Souza");
        // A first course key with responsavelcurso1 true changes the room tag to "[Responsável]"
        // and copies the key and unit into the room. idle applies the update before the screen
        // opens.
        db("usuarios/" + uid).updateChildren(Map.of("chavecurso1", "AB123", "unidadecurso1", "u1", "responsavelcurso1", true));
        idle();
        envia(abre(FaleConoscoActivity.class), "Oi");

        DataSnapshot sala = le(db("atendentes-sac/" + uid));
        assertEquals("[Responsável] Souza", sala.child("nomeSala").getValue());
        assertEquals("AB123", sala.child("atendenteinicial").getValue());
        assertEquals("AB123", sala.child("alunolistagem").getValue());
        assertEquals("u1", sala.child("unidadeuid").getValue());
    }

    private static void envia(FaleConoscoActivity a, String texto) {
        MessageInput entrada = a.findViewById(R.id.input);
        campo(a).setText(texto);
        // Child 0 of MessageInput is taken as the text field and child 1 as the send control. idle
        // then runs the database callbacks, so the write and the list refresh are visible to the
        // caller.
        entrada.getChildAt(1).performClick();
        idle();
    }

    private static EditText campo(FaleConoscoActivity a) {
        return (EditText) ((MessageInput) a.findViewById(R.id.input)).getChildAt(0);
    }

    private static RecyclerView lista(FaleConoscoActivity a) {
        return a.findViewById(R.id.messagesList);
    }



}
