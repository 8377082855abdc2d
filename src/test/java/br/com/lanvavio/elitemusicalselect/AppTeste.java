package br.com.lanvavio.elitemusicalselect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.models.Usuario;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: the app's preferences, the database stand-in, a signed-in student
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

    /** What the database stand-in holds at ref, read the way the screens read it. */
    protected static DataSnapshot le(DatabaseReference ref) {
        final DataSnapshot[] s = new DataSnapshot[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot d) {
                s[0] = d;
            }

            @Override
            public void onCancelled(DatabaseError e) {
            }
        });
        idle();
        return s[0];
    }

    protected static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of a view and its children, each followed by a space. */
    protected static String textos(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(textos(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** Row i of a list, laid out so that its holder exists. */
    protected static View linha(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }
}
