/*
 * Drives MainActivity's third tab and its navigation drawer under Robolectric. It checks the
 * header, the intent each drawer item starts, the two-button logout dialog, and the settings
 * screen opened from the drawer. main() opens MainActivity and selects tab index 2 through the
 * static MainActivity.tabLayout. item() fires a drawer menu id and returns the next intent the
 * activity started, or null when it started none. The student record and the shared preferences
 * are set up and read through the base class helpers.
 */
package br.com.lanvavio.elitemusicalselect;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;

import br.com.lanvavio.elitemusicalselect.activities.ConfiguracoesActivity;
import br.com.lanvavio.elitemusicalselect.activities.HistoricoAulasActivity;
import br.com.lanvavio.elitemusicalselect.activities.IntroActivity;
import br.com.lanvavio.elitemusicalselect.activities.MainActivity;
import br.com.lanvavio.elitemusicalselect.activities.PerfilActivity;
import br.com.lanvavio.elitemusicalselect.models.Usuario;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The menu tab and the settings screen it opens. */
public class MenuTest extends AppTeste {

    /**
     * The static tabLayout is read after abre, so MainActivity must already be created. Index 2 is
     * zero-based, which makes it the third tab.
     */
    private static MainActivity main() {
        MainActivity a = abre(MainActivity.class);
        MainActivity.tabLayout.getTabAt(2).select();
        // idle() runs before returning, so the tab selection has been handled before callers read
        // the header views.
        idle();
        return a;
    }

    /**
     * performIdentifierAction(id, 0) runs the item as a tap would. An item that starts nothing
     * makes proxima give null, and the first logout check relies on that.
     */
    private static Intent item(MainActivity a, int id) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
        return proxima(a);
    }


    @Test
    public void menuMostraAlunoAbreTelasESai() {
        aluno("Ana", "Souza");
        prefs().edit().putBoolean("logado", true).putString("unidade", "Méier").putString("instrumento", "piano").commit();
        // Creates a user on a second named app, "editora". The last assertion then shows that
        // logout clears this app's user as well as the default app's.
        FirebaseApp editora = FirebaseApp.initializeApp(contexto(), new FirebaseOptions.Builder().build(), "editora");
        FirebaseAuth.getInstance(editora).createUserWithEmailAndPassword("ana@editora.com", "segredo1");
        MainActivity a = main();

        assertEquals("Ana Souza", texto(a, R.id.tv_header_nome));
        assertEquals("Méier", texto(a, R.id.tv_header_unidade));

        assertEquals(HistoricoAulasActivity.class.getName(), item(a, R.id.nav_historico).getComponent().getClassName());
        assertEquals(ConfiguracoesActivity.class.getName(), item(a, R.id.nav_configuracao).getComponent().getClassName());
        Intent perfil = item(a, R.id.nav_editar_perfil);
        assertEquals(PerfilActivity.class.getName(), perfil.getComponent().getClassName());
        assertEquals("Ana", ((Usuario) perfil.getSerializableExtra("usuario")).getNome());
        Intent envio = item(a, R.id.nav_compartilhar);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("text/plain", envio.getType());
        assertEquals(a.getString(R.string.compartilhar_desc), envio.getStringExtra(Intent.EXTRA_TEXT));

        // Logout first only shows a dialog. Its neutral button closes it and leaves the
        // default-app user and the logado flag in place.
        assertNull(item(a, R.id.nav_logout));
        ((AlertDialog) dialogo()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertNull(proxima(a));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(prefs().getBoolean("logado", false));

        // The second attempt confirms with the positive button. Intro is started, MainActivity
        // finishes, every preference is wiped and both Firebase apps lose their user.
        item(a, R.id.nav_logout);
        ((AlertDialog) dialogo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(IntroActivity.class.getName(), proxima(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertTrue(prefs().getAll().isEmpty());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(FirebaseAuth.getInstance(editora).getCurrentUser());
    }

    @Test
    public void sairAntesDeChegarOAlunoNaoQuebra() {
        aluno("Ana", "Souza");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.tabLayout.getTabAt(2).select();
        // idle() runs only after destroy, so work queued by the tab selection meets a destroyed
        // activity. The test passes if nothing throws.
        c.pause().stop().destroy();
        idle();
        assertTrue(c.get().isDestroyed());
    }

    @Test
    public void configuracoesMostraUnidadeEInstrumento() {
        aluno("Ana", "Souza");
        prefs().edit().putString("unidade", "Méier").putString("instrumento", "piano").commit();
        // Opens settings with the drawer item's own intent, so whatever MainActivity puts in that
        // intent is part of the check.
        ConfiguracoesActivity c = abre(ConfiguracoesActivity.class, item(main(), R.id.nav_configuracao));
        assertEquals("Unidade: Méier", texto(c, R.id.tv_config_unidade));
        assertEquals("Instrumento: piano", texto(c, R.id.tv_config_instrumento));
        // DISPLAY_HOME_AS_UP is a bit flag. The AND with the display options is non-zero only when
        // the up arrow is on.
        assertTrue((c.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        c.onSupportNavigateUp();
        assertTrue(c.isFinishing());

        // With no unidade or instrumento saved, the screen shows the "Sem Unidade" and "Nenhum"
        // defaults.
        prefs().edit().clear().commit();
        c = abre(ConfiguracoesActivity.class);
        assertEquals("Unidade: Sem Unidade", texto(c, R.id.tv_config_unidade));
        assertEquals("Instrumento: Nenhum", texto(c, R.id.tv_config_instrumento));
    }
}
