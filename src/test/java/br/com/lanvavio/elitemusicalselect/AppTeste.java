package br.com.lanvavio.elitemusicalselect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import br.com.lanvavio.elitemusicalselect.models.Usuario;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the app's preferences, the database stand-in, a signed-in student
 * and starting screens with the intent the app gives them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTeste {

    protected static Context contexto() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return contexto().getSharedPreferences(contexto().getString(R.string.preferencias), Context.MODE_PRIVATE);
    }

    protected static DatabaseReference db(String caminho) {
        return FirebaseDatabase.getInstance().getReference(caminho);
    }

    /** Runs what is posted to the main thread: database and task callbacks. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs up a student through the auth stand-in and writes the usuarios/<uid> record. */
    protected static String aluno(String nome, String sobrenome) {
        String email = nome.toLowerCase() + "@exemplo.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "segredo1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Usuario u = new Usuario();
        u.setUid(uid);
        u.setNome(nome);
        u.setSobrenome(sobrenome);
        u.setEmail(email);
        db("usuarios").child(uid).setValue(u);
        idle();
        return uid;
    }

    protected static <T extends Activity> T abre(Class<T> tela, Intent intent) {
        T activity = Robolectric.buildActivity(tela, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T abre(Class<T> tela) {
        return abre(tela, new Intent(contexto(), tela));
    }

    /** The next activity the screen started, or null. */
    protected static Intent proxima(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialogo() {
        return ShadowDialog.getLatestDialog();
    }
}
