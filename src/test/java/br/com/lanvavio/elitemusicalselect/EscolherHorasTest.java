/*
 * Stores an instrument and a unit in the app preferences, opens the hours-and-price screen,
 * presses its buttons a set number of times and compares the joined text of the hour count, total
 * price and unit-price label. Started screens are checked through the intent each one queues. The
 * unit "Online" swaps the monthly-package button for the contact one, and a missing choice brings
 * a dialog that closes the screen.
 */
package br.com.lanvavio.elitemusicalselect;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.activities.AgendaActivity;
import br.com.lanvavio.elitemusicalselect.activities.EscolherHorasActivity;
import br.com.lanvavio.elitemusicalselect.activities.FaleConoscoActivity;
import br.com.lanvavio.elitemusicalselect.activities.MensalistaActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Hours and price, then booking or the monthly package. */
public class EscolherHorasTest extends AppTeste {

    @Test
    public void tresHorasAgendaComPrecoUnitario() {
        // The screen opens on 1 hour, so two presses of advance give 3 hours: 3 × 150 = 450 in
        // total, with 150,00 as the unit value.
        escolhe("violao", "Tijuca");
        EscolherHorasActivity h = abre(EscolherHorasActivity.class);
        clica(h, R.id.btn_avancar, 2);
        assertEquals("3 450 VALOR UNITÁRIO:\n150,00", mostra(h));

        clica(h, R.id.btn_agendar, 1);
        // proxima takes the started intent off Robolectric's queue, so the later call returns the
        // monthly-package intent rather than this one again.
        Intent in = proxima(h);
        assertEquals(AgendaActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(3, in.getIntExtra("contadorHoras", 0));
        assertEquals(150, in.getIntExtra("valorUnitario", 0));

        clica(h, R.id.btn_mensalista, 1);
        assertEquals(MensalistaActivity.class.getName(), proxima(h).getComponent().getClassName());
        assertTrue(h.isFinishing());
    }

    @Test
    public void horasFicamEntreUmaENove() {
        escolhe("violao", "Tijuca");
        EscolherHorasActivity h = abre(EscolherHorasActivity.class);
        // Going back from 1 hour leaves the count at 1. The expected one-hour label has a space
        // after the line break that the other counts lack.
        clica(h, R.id.btn_voltar, 1);
        assertEquals("1 160 VALOR UNITÁRIO:\n 160,00", mostra(h));
        clica(h, R.id.btn_avancar, 1);
        assertEquals("2 310 VALOR UNITÁRIO:\n155,00", mostra(h));
        // Nine presses from 2 would pass 9, but the count stops there: 9 hours cost 1080, or 120
        // each, and one step back gives 8 hours for 1000, or 125 each.
        clica(h, R.id.btn_avancar, 9);
        assertEquals("9 1080 VALOR UNITÁRIO:\n120,00", mostra(h));
        clica(h, R.id.btn_voltar, 1);
        assertEquals("8 1000 VALOR UNITÁRIO:\n125,00", mostra(h));
    }

    @Test
    public void unidadeOnlineTrocaMensalistaPorFaleConosco() {
        escolhe("piano", "Online");
        EscolherHorasActivity h = abre(EscolherHorasActivity.class);
        assertEquals(View.GONE, h.findViewById(R.id.btn_mensalista).getVisibility());
        assertEquals(View.VISIBLE, h.findViewById(R.id.btn_faleconosco).getVisibility());
        clica(h, R.id.btn_faleconosco, 1);
        assertEquals(FaleConoscoActivity.class.getName(), proxima(h).getComponent().getClassName());
    }

    @Test
    public void semInstrumentoOuUnidadeDialogoFechaTela() {
        String[][] casos = {{"", "Tijuca", "É necessário escolher um instrumento no menu principal para continuar!"},
                {"violao", "", "É necessário escolher uma unidade/modalidade no menu principal para continuar!"}};
        // Each case stores its own pair of preferences and opens a fresh screen, and dialogo
        // returns the newest dialog, so the second round checks the second screen's dialog.
        for (String[] c : casos) {
            escolhe(c[0], c[1]);
            EscolherHorasActivity h = abre(EscolherHorasActivity.class);
            AlertDialog d = (AlertDialog) dialogo();
            assertEquals(c[2], ((TextView) d.findViewById(android.R.id.message)).getText().toString());
            // The screen stays open while the dialog is up and finishes only after the positive
            // button is pressed and the posted work has run.
            assertFalse(h.isFinishing());
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(h.isFinishing());
        }
    }

    private static void escolhe(String instrumento, String unidade) {
        // commit returns only after the write, so the values are in place when the screen reads
        // them on opening.
        prefs().edit().putString("instrumento", instrumento).putString("unidade", unidade).commit();
    }

    private static void clica(Activity a, int id, int vezes) {
        for (int i = 0; i < vezes; i++) {
            a.findViewById(id).performClick();
        }
    }

    /**
     * Joins the three labels with single spaces, for example "3 450 VALOR UNITÁRIO:\n150,00".
     */
    private static String mostra(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_contador_hora)).getText() + " "
                + ((TextView) a.findViewById(R.id.tv_contador_preco)).getText() + " "
                + ((TextView) a.findViewById(R.id.tv_valor_unitarios)).getText();
    }
}
