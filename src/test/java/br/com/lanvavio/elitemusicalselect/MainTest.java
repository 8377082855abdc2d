/*
 * Checks MainActivity's three tabs, how the vaiParaInstrumento and vaiParaUnidade preferences pick
 * the selected tab, the state menu items that open UnidadesActivity, and the instrument list that
 * leads to InstrumentoActivity. aba asserts that the static tabLayout and the ViewPager agree
 * before returning the position. estado clicks a menu item and returns the estado extra of the
 * intent it starts.
 */
package br.com.lanvavio.elitemusicalselect;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.activities.InstrumentoActivity;
import br.com.lanvavio.elitemusicalselect.activities.MainActivity;
import br.com.lanvavio.elitemusicalselect.activities.UnidadesActivity;
import br.com.lanvavio.elitemusicalselect.fragments.InstrumentosFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, flags and menu, and choosing an instrument. */
public class MainTest extends AppTeste {

    private static int aba(MainActivity a) {
        // tabLayout is a static field on MainActivity, read here through the class.
        assertEquals(MainActivity.tabLayout.getSelectedTabPosition(), ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        return MainActivity.tabLayout.getSelectedTabPosition();
    }

    private static String estado(MainActivity a, int item) {
        shadowOf(a).clickMenuItem(item);
        Intent in = proxima(a);
        assertEquals(UnidadesActivity.class.getName(), in.getComponent().getClassName());
        return in.getStringExtra("estado");
    }

    @Test
    public void abasSeguemAsFlagsEOMenuAbreUnidades() {
        aluno("Ana", "Souza");
        // The flag is written before setup, so it is read while the activity starts.
        prefs().edit().putBoolean("vaiParaInstrumento", true).commit();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity a = c.get();
        assertEquals(3, MainActivity.tabLayout.getTabCount());
        assertEquals("Instrumentos", MainActivity.tabLayout.getTabAt(1).getText().toString());
        assertEquals(1, aba(a));
        // Reading with default true shows the flag was written back as false, not just removed.
        assertFalse(prefs().getBoolean("vaiParaInstrumento", true));

        prefs().edit().putBoolean("vaiParaUnidade", true).commit();
        // Pausing and resuming shows the unit flag is also checked on resume, and it moves the tab
        // to 0.
        c.pause().resume();
        idle();
        assertEquals(0, aba(a));
        assertFalse(prefs().getBoolean("vaiParaUnidade", true));


        assertEquals("Rio de Janeiro", estado(a, R.id.action_rio_de_janeiro));
        assertEquals("Demais Estados", estado(a, R.id.action_demais_estados));
    }

    @Test
    public void escolheInstrumentoNaListaESalva() {
        aluno("Ana", "Souza");
        MainActivity a = abre(MainActivity.class);
        RecyclerView lista = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof InstrumentosFragment) {
                // The fragment's root view is the RecyclerView itself.
                lista = (RecyclerView) f.getView();
            }
        }
        // A 20000 px tall layout lets all ten rows get view holders without scrolling.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 20000);

        String[] nomes = {"Violão", "Baixo", "Violino", "Piano", "Sax", "Guitarra", "Cavaquinho", "Canto", "Teoria", "Bateria"};
        assertEquals(10, lista.getAdapter().getItemCount());
        for (int i = 0; i < nomes.length; i++) {
            View linha = lista.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(nomes[i], ((TextView) linha.findViewById(R.id.instrumento_title)).getText().toString());
            // Rows 1 to 8 alternate view types as i % 2, giving 1, 0, 1 and so on. The first and
            // last rows are not checked.
            if (i > 0 && i < 9) {
                assertEquals(i % 2, lista.getAdapter().getItemViewType(i));
            }
        }

        // Position 5 is Guitarra.
        lista.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent in = proxima(a);
        assertEquals(InstrumentoActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("Guitarra", in.getStringExtra("instrumento"));
        View imagem = lista.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.thumbnail);
        // The thumbnail's transition name is passed along for the shared-element transition.
        assertEquals(ViewCompat.getTransitionName(imagem), in.getStringExtra("transicao"));

        InstrumentoActivity i = abre(InstrumentoActivity.class, in);
        assertEquals("Guitarra", i.getTitle().toString());
        i.findViewById(R.id.fab).performClick();
        // The chosen instrument is saved in lower case.
        assertEquals("guitarra", prefs().getString("instrumento", null));
        assertTrue(i.isFinishing());

        // Position 4 is Sax, which is refused with a toast: the activity stays open and the saved
        // instrument is unchanged.
        lista.findViewHolderForAdapterPosition(4).itemView.performClick();
        i = abre(InstrumentoActivity.class, proxima(a));
        i.findViewById(R.id.fab).performClick();
        assertEquals("Por enquanto, este instrumento não está disponível para sua região", toast());
        assertFalse(i.isFinishing());
        assertEquals("guitarra", prefs().getString("instrumento", null));
    }
}
