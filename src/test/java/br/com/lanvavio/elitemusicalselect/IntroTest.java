/*
 * Exercises IntroActivity's sign-up and sign-in forms with Firebase Auth and the Realtime
 * Database, checking the next activity, the logado preference and the stored Usuario. preenche
 * fills the four shared fields, and clica clicks a button and then idles. usuario reads
 * usuarios/<uid> once through a listener that fills a one-element array, so it returns null if no
 * data has arrived by the time idle returns.
 */
package br.com.lanvavio.elitemusicalselect;

import android.widget.EditText;

import br.com.lanvavio.elitemusicalselect.activities.IntroActivity;
import br.com.lanvavio.elitemusicalselect.activities.MainActivity;
import br.com.lanvavio.elitemusicalselect.models.Usuario;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign up and sign in on IntroActivity, and its form checks. */
public class IntroTest extends AppTeste {

    private static void preenche(IntroActivity a, String nome, String sobrenome, String email, String senha) {
        campo(a, R.id.edt_nome).setText(nome);
        campo(a, R.id.edt_sobrenome).setText(sobrenome);
        campo(a, R.id.edt_email).setText(email);
        campo(a, R.id.edt_senha).setText(senha);
    }

    private static EditText campo(IntroActivity a, int id) {
        return a.findViewById(id);
    }

    private static void clica(IntroActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static Usuario usuario(String uid) {
        // The listener is an anonymous class, so the result is passed out through an array
        // element.
        final Usuario[] lido = new Usuario[1];
        db("usuarios").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) {
                lido[0] = s.getValue(Usuario.class);
            }

            public void onCancelled(DatabaseError e) {
            }
        });
        idle();
        return lido[0];
    }

    @Test
    public void cadastraEntraEAbreMain() {
        IntroActivity a = abre(IntroActivity.class);
        // The name is padded with spaces here but stored as Bia.
        preenche(a, " Bia ", "Lima", "bia@exemplo.com", "segredo1");
        // The eleven digits are stored formatted as (21) 98765 - 4321.
        campo(a, R.id.edt_telefone).setText("21987654321");
        clica(a, R.id.btn_cadastrar);

        assertEquals(MainActivity.class.getName(), proxima(a).getComponent().getClassName());
        assertTrue(prefs().getBoolean("logado", false));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Usuario u = usuario(uid);
        assertEquals(uid, u.getUid());
        assertEquals("Bia", u.getNome());
        assertEquals("Lima", u.getSobrenome());
        assertEquals("bia@exemplo.com", u.getEmail());
        assertEquals("(21) 98765 - 4321", u.getTelefone());
        // datacadastro is today's date in dd-MM-yyyy, so this check compares against the test's
        // own clock.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()), u.getDatacadastro());
        // The Auth display name is nome and sobrenome joined by a space.
        assertEquals("Bia Lima", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());

        // Signs out and clears preferences so that sign-in alone has to set logado again.
        FirebaseAuth.getInstance().signOut();
        prefs().edit().clear().commit();
        a = abre(IntroActivity.class);
        campo(a, R.id.edt_email).setText("bia@exemplo.com");
        campo(a, R.id.edt_senha).setText("segredo1");
        clica(a, R.id.btn_entrar);
        assertEquals(MainActivity.class.getName(), proxima(a).getComponent().getClassName());
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(prefs().getBoolean("logado", false));
    }

    @Test
    public void camposInvalidosMarcamErroESenhaErradaAvisa() {
        aluno("Ana", "Souza");
        FirebaseAuth.getInstance().signOut();
        IntroActivity a = abre(IntroActivity.class);

        preenche(a, "", "Souza", "novo@exemplo.com", "segredo1");
        clica(a, R.id.btn_cadastrar);
        assertNotNull(campo(a, R.id.edt_nome).getError());

        // A one-letter surname padded with spaces is rejected, and the name error from the
        // previous try is cleared.
        preenche(a, "Ana", " S ", "novo@exemplo.com", "segredo1");
        clica(a, R.id.btn_cadastrar);
        assertNull(campo(a, R.id.edt_nome).getError());
        assertNotNull(campo(a, R.id.edt_sobrenome).getError());

        // An e-mail without @ is rejected.
        preenche(a, "Ana", "Souza", "novo.exemplo.com", "segredo1");
        clica(a, R.id.btn_cadastrar);
        assertNull(campo(a, R.id.edt_sobrenome).getError());
        assertNotNull(campo(a, R.id.edt_email).getError());

        // Entrar checks the password too, and a five-character one fails.
        preenche(a, "Ana", "Souza", "novo@exemplo.com", "12345");
        clica(a, R.id.btn_entrar);
        assertNull(campo(a, R.id.edt_email).getError());
        assertNotNull(campo(a, R.id.edt_senha).getError());
        assertNull(proxima(a));

        // Name fields are empty, yet Entrar goes on to try the login, which fails on the wrong
        // password.
        preenche(a, "", "", "ana@exemplo.com", "errada1");
        clica(a, R.id.btn_entrar);
        assertEquals("E-mail ou senha incorretos", toast());

        preenche(a, "Ana", "Souza", "ana@exemplo.com", "segredo1");
        // Registering an e-mail that already has an account fails with a toast.
        clica(a, R.id.btn_cadastrar);
        assertTrue(toast().startsWith("Não foi possível criar sua conta"));

        assertNull(proxima(a));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(prefs().getBoolean("logado", false));
    }
}
