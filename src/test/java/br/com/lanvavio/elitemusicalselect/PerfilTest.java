/*
 * Covers PerfilActivity, which edits the student record at usuarios/<uid> in the Firebase
 * database. It checks loading from the "usuario" extra, the length and email checks, saving after
 * a confirm dialog, and the name lock that lasts while dataalteracao is under 21 days old. Each
 * test seeds a student with aluno, opens the screen with abre(uid), fills the three fields with
 * preenche and saves with salva. It then reads the database back. Dates are compared as dd-MM-yyyy
 * strings that data builds relative to today.
 */
package br.com.lanvavio.elitemusicalselect;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.activities.PerfilActivity;
import br.com.lanvavio.elitemusicalselect.models.Usuario;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Editing usuarios/<uid> from the menu, with the 21-day name lock. */
public class PerfilTest extends AppTeste {

    @Test
    public void carregaEditaESalvaPerfil() {
        String uid = aluno("Ana", "Souza");
        PerfilActivity a = abre(uid);
        assertEquals("Ana", texto(a, R.id.edt_perfil_nome));
        assertEquals("Souza", texto(a, R.id.edt_perfil_sobrenome));
        assertEquals("ana@exemplo.com", texto(a, R.id.tv_perfil_email_registro));

        preenche(a, "Mariana", "Souza", "mari@contato.com");
        salva(a);

        assertEquals("Dados alterados com sucesso!", toast());
        assertTrue(a.isFinishing());
        DataSnapshot u = le(db("usuarios/" + uid));
        assertEquals("Mariana", u.child("nome").getValue());
        assertEquals("mari@contato.com", u.child("emailsecundario").getValue());
        // Changing the name stamps today's date, which starts the 21-day lock. The login address
        // in "email" is not changed by the save.
        assertEquals(data(0), u.child("dataalteracao").getValue());
        assertEquals("ana@exemplo.com", u.child("email").getValue());
    }

    @Test
    public void nomeSobrenomeCurtosEEmailSemArrobaNaoSalvam() {
        String uid = aluno("Ana", "Souza");
        PerfilActivity a = abre(uid);
        // Each row holds name, surname, contact email, the id of the field that must carry the
        // error, and the error text. "M" and "S" are one character long, and the third address has
        // no @.
        Object[][] casos = {
                {"M", "Souza", "", R.id.edt_perfil_nome, "Nome inválido"},
                {"Mariana", "S", "", R.id.edt_perfil_sobrenome, "Sobrenome inválido"},
                {"Mariana", "Souza", "mari.contato.com", R.id.edt_perfil_email_contato, "Email inválido"}};
        for (Object[] c : casos) {
            preenche(a, (String) c[0], (String) c[1], (String) c[2]);
            salva(a);
            // Concatenating with "" turns the CharSequence error into a String, so equals compares
            // the text. A missing error would become "null".
            assertEquals("" + c[4], "" + ((TextView) a.findViewById((Integer) c[3])).getError());
            assertFalse(a.isFinishing());
        }
        assertEquals("Ana", le(db("usuarios/" + uid + "/nome")).getValue());
        // An empty contact email passes, unlike "mari.contato.com".
        preenche(a, "Mariana", "Souza", "");
        salva(a);
        assertEquals("Mariana", le(db("usuarios/" + uid + "/nome")).getValue());
    }

    @Test
    public void nomeTravadoPor21DiasDesdeAAlteracao() {
        String uid = aluno("Ana", "Souza");
        // 20 days ago is inside the lock. The save below changes only the contact email, so the
        // stored date must stay at day -20.
        db("usuarios/" + uid + "/dataalteracao").setValue(data(-20));
        idle();
        PerfilActivity a = abre(uid);
        assertFalse(a.findViewById(R.id.edt_perfil_nome).isEnabled());
        assertFalse(a.findViewById(R.id.edt_perfil_sobrenome).isEnabled());
        preenche(a, "Ana", "Souza", "ana@contato.com");
        salva(a);
        assertEquals("ana@contato.com", le(db("usuarios/" + uid + "/emailsecundario")).getValue());
        assertEquals(data(-20), le(db("usuarios/" + uid + "/dataalteracao")).getValue());

        // At 21 days the fields are enabled again, so the lock ends on day 21 itself.
        db("usuarios/" + uid + "/dataalteracao").setValue(data(-21));
        idle();
        PerfilActivity b = abre(uid);
        assertTrue(b.findViewById(R.id.edt_perfil_nome).isEnabled());
        assertTrue(b.findViewById(R.id.edt_perfil_sobrenome).isEnabled());
    }

    /** Opens the screen as the menu does, with the loaded record as the "usuario" extra. */
    private static PerfilActivity abre(String uid) {
        Usuario u = le(db("usuarios/" + uid)).getValue(Usuario.class);
        return abre(PerfilActivity.class, new Intent(contexto(), PerfilActivity.class).putExtra("usuario", u));
    }

    private static void preenche(PerfilActivity a, String nome, String sobrenome, String email) {
        ((TextView) a.findViewById(R.id.edt_perfil_nome)).setText(nome);
        ((TextView) a.findViewById(R.id.edt_perfil_sobrenome)).setText(sobrenome);
        ((TextView) a.findViewById(R.id.edt_perfil_email_contato)).setText(email);
    }

    private static void salva(PerfilActivity a) {
        // The fab only opens a confirm dialog, and nothing is written until its positive button is
        // pressed. idle() follows so the write has finished before the test reads it.
        a.findViewById(R.id.fab).performClick();
        ((AlertDialog) dialogo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }


    /**
     * Returns the date dias days from today in dd-MM-yyyy form; -20 gives the date twenty days
     * ago. Calendar.add rolls months and years over as needed.
     */
    private static String data(int dias) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, dias);
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

}
