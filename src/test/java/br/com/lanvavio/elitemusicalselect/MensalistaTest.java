/*
 * Walks MensalistaActivity through referral, contract and teaching material on to AgendaActivity,
 * and checks pricing, package switching, pulse animations and the error exits. escolhe writes the
 * instrumento and unidade preferences that the screen depends on. continua clicks the hire button
 * and returns the intent it starts. pacote renders the shown package as the premium text, the hour
 * text and the visible markers. pulsa samples scaleX twice, 100 ms apart.
 */
package br.com.lanvavio.elitemusicalselect;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.activities.AgendaActivity;
import br.com.lanvavio.elitemusicalselect.activities.ContratoMensalistaActivity;
import br.com.lanvavio.elitemusicalselect.activities.IndicarActivity;
import br.com.lanvavio.elitemusicalselect.activities.MaterialDidaticoActivity;
import br.com.lanvavio.elitemusicalselect.activities.MensalistaActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The monthly package, its referral price, contract and material on the way to the agenda. */
public class MensalistaTest extends AppTeste {

    @Test
    public void pacoteSegueContratoMaterialEAgenda() {
        aluno("Ana", "Souza");
        escolhe("violao", "Tijuca");
        MensalistaActivity m = abre(MensalistaActivity.class);
        m.findViewById(R.id.btn_indicar).performClick();
        assertEquals(IndicarActivity.class.getName(), proxima(m).getComponent().getClassName());

        m.findViewById(R.id.btnHoraAula).performClick();
        Intent in = proxima(m);
        assertEquals(ContratoMensalistaActivity.class.getName(), in.getComponent().getClassName());
        // The package name embeds the unidade and instrumento values set by escolhe.
        String nome = "Pacote 2 horas semanais - Pratica e/ou Teoria. Unidade: Tijuca. Instrumento: violao";

        ContratoMensalistaActivity c = abre(ContratoMensalistaActivity.class, in);
        ((CheckBox) c.findViewById(R.id.cb_li_concordo)).setChecked(true);
        c.findViewById(R.id.btn_contrato_continuar).performClick();
        in = proxima(c);
        assertEquals(MaterialDidaticoActivity.class.getName(), in.getComponent().getClassName());

        MaterialDidaticoActivity md = abre(MaterialDidaticoActivity.class, in);
        md.findViewById(R.id.btn_md_continuar).performClick();
        in = proxima(md);
        assertEquals(AgendaActivity.class.getName(), in.getComponent().getClassName());
        // The package extras pass through the contract and material screens to the agenda
        // unchanged: 360.0 for 2 hours with no referrals.
        assertTrue(in.getBooleanExtra("mensalista", false));
        assertEquals(nome, in.getStringExtra("nomePacote"));
        assertEquals(360.0, in.getDoubleExtra("valorPacote", 0), 0.001);
        assertEquals(2, in.getIntExtra("contadorHoras", 0));
    }

    @Test
    public void indicacoesBaixamOPreco() {
        String uid = aluno("Ana", "Souza");
        escolhe("violao", "Tijuca");
        // Referral totals and prices: 14 keeps 360, 15 gives 324 (360 × 0.9), and 30 gives 288
        // (360 × 0.8).
        int[] indicados = {14, 15, 30};
        double[] precos = {360.0, 324.0, 288.0};
        for (int i = 0; i < 3; i++) {
            for (int k = 0; k < indicados[i]; k++) {
                // Keys amigo0 onward are reused each round, so the total becomes indicados[i]: 14,
                // then 15, then 30.
                db("usuarios-indicados").child(uid).child("amigo" + k).setValue(true);
            }
            idle();
            MensalistaActivity m = abre(MensalistaActivity.class);
            m.findViewById(R.id.btnHoraAula).performClick();
            assertEquals(precos[i], proxima(m).getDoubleExtra("valorPacote", 0), 0.001);
        }
    }

    @Test
    public void setasEToquesTrocamOPacote() {
        aluno("Ana", "Souza");
        escolhe("violao", "Tijuca");
        MensalistaActivity m = abre(MensalistaActivity.class);
        // Back from the starting package shows Combo Plus, and the trailing 4 is the only visible
        // marker.
        m.findViewById(R.id.iv_voltar).performClick();
        assertEquals("Combo Plus 8 4", pacote(m));
        m.findViewById(R.id.iv_avancar).performClick();
        assertEquals("Combo Gold 12 8", pacote(m));
        // Two more forward steps from Gold end on Elite.
        m.findViewById(R.id.iv_avancar).performClick();
        m.findViewById(R.id.iv_avancar).performClick();
        assertEquals("Combo Elite 24 24", pacote(m));
        // Elite costs 1250.0, and stepping back to Gold gives 562.5 for 3 hours.
        assertEquals(1250.0, continua(m).getDoubleExtra("valorPacote", 0), 0.001);
        m.findViewById(R.id.iv_voltar).performClick();
        assertEquals("Combo Gold 12 8", pacote(m));
        Intent in = continua(m);
        assertEquals(562.5, in.getDoubleExtra("valorPacote", 0), 0.001);
        assertEquals(3, in.getIntExtra("contadorHoras", 0));

        // Direct taps select by position: rl_pacote1 is Plus, rl_pacote2 is Gold and rl_pacote3 is
        // Elite. Elite carries 6 hours.
        m.findViewById(R.id.rl_pacote3).performClick();
        assertEquals("Combo Elite 24 24", pacote(m));
        assertEquals(6, continua(m).getIntExtra("contadorHoras", 0));
        m.findViewById(R.id.rl_pacote1).performClick();
        assertEquals("Combo Plus 8 4", pacote(m));
        m.findViewById(R.id.rl_pacote3).performClick();
        assertEquals("Combo Elite 24 24", pacote(m));
        m.findViewById(R.id.rl_pacote2).performClick();
        assertEquals("Combo Gold 12 8", pacote(m));
    }

    @Test
    public void toqueNoPacoteSoDeixaOEscolhidoPulsando() {
        ShadowChoreographer.setPaused(true);
        aluno("Ana", "Souza");
        escolhe("violao", "Tijuca");
        MensalistaActivity m = abre(MensalistaActivity.class);
        m.findViewById(R.id.rl_pacote3).performClick();
        // After Elite is tapped, the 4 view no longer changes scale and the 24 view does.
        assertEquals("false true", pulsa(m, R.id.tv_4) + " " + pulsa(m, R.id.tv_24));
        m.findViewById(R.id.rl_pacote2).performClick();
        assertEquals("false true", pulsa(m, R.id.tv_24) + " " + pulsa(m, R.id.tv_8));
        // Going from Elite to Plus must stop Elite's pulse, not only the previous package's.
        m.findViewById(R.id.rl_pacote3).performClick();
        m.findViewById(R.id.rl_pacote1).performClick();
        assertEquals("false true", pulsa(m, R.id.tv_24) + " " + pulsa(m, R.id.tv_4));
    }

    @Test
    public void contratoSoSegueComACaixaMarcada() {
        // Opened with no student or preferences set, and the checkbox is left unticked.
        ContratoMensalistaActivity c = abre(ContratoMensalistaActivity.class);
        c.findViewById(R.id.btn_contrato_continuar).performClick();
        AlertDialog d = (AlertDialog) dialogo();
        assertEquals("Você precisa concordar com os termos de contrato e marcar a opção 'Li e concordo com os termos de contrato' para dar continuidade ao processo de matrícula",
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After OK there is no next activity, and the contract screen stays open.
        assertNull(proxima(c));
        assertFalse(c.isFinishing());
    }

    @Test
    public void semInstrumentoOuUnidadeGuardaAbaEFecha() {
        aluno("Ana", "Souza");
        // Each case blanks one preference and names the flag it should set for MainActivity's tab
        // choice.
        String[][] casos = {{"", "Tijuca", "vaiParaInstrumento"}, {"violao", "", "vaiParaUnidade"}};
        for (String[] c : casos) {
            escolhe(c[0], c[1]);
            MensalistaActivity m = abre(MensalistaActivity.class);
            assertTrue(prefs().getBoolean(c[2], false));
            ((AlertDialog) dialogo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(m.isFinishing());
        }
    }

    @Test
    public void semAlunoAvisaEFecha() {
        // With no student, the referral lookup fails with a toast and the screen closes.
        escolhe("violao", "Tijuca");
        MensalistaActivity m = abre(MensalistaActivity.class);
        assertEquals("Erro ao buscar indicações, por favor verifique sua conexão e tente novamente", toast());
        assertTrue(m.isFinishing());
    }

    private static void escolhe(String instrumento, String unidade) {
        prefs().edit().putString("instrumento", instrumento).putString("unidade", unidade).commit();
    }

    /** Whether the view's scale still changes as time passes (an animator's first frame comes late). */
    private static boolean pulsa(Activity m, int id) {
        // The first idle gives an animator time for its late first frame before the sample is
        // taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float antes = m.findViewById(id).getScaleX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Any change in scale counts, so the exact float comparison is enough.
        return m.findViewById(id).getScaleX() != antes;
    }

    private static Intent continua(Activity m) {
        m.findViewById(R.id.btnHoraAula).performClick();
        return proxima(m);
    }

    private static String pacote(Activity m) {
        // Each visible selection marker appends its number, so a string can end with more than
        // one.
        String marcado = m.findViewById(R.id.iv_selecionado_4).getVisibility() == View.VISIBLE ? " 4" : "";
        marcado += m.findViewById(R.id.iv_selecionado_8).getVisibility() == View.VISIBLE ? " 8" : "";
        marcado += m.findViewById(R.id.iv_selecionado_24).getVisibility() == View.VISIBLE ? " 24" : "";
        return ((TextView) m.findViewById(R.id.tv_premium)).getText() + " "
                + ((TextView) m.findViewById(R.id.tv_mensalista_hora)).getText() + marcado;
    }
}
