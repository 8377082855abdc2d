/*
 * Robolectric tests that walk the booking flow: EscolherHorasActivity picks an hour count,
 * AgendaActivity lists days and hours, TipoPagamentoActivity takes a payment type and writes the
 * bookings, and ParabensActivity returns to MainActivity. Each test first calls prepara to store a
 * student, a unit "u1" teaching violao and piano, and preferences that point at that unit and at
 * violao. The helpers then click views and check the intent each screen starts. Days are found
 * from today's calendar through indice and chave, so the booking keys the tests expect change with
 * the day of the run while the assertions keep working.
 */
package br.com.lanvavio.elitemusicalselect;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.activities.AgendaActivity;
import br.com.lanvavio.elitemusicalselect.activities.EscolherHorasActivity;
import br.com.lanvavio.elitemusicalselect.activities.MainActivity;
import br.com.lanvavio.elitemusicalselect.activities.ParabensActivity;
import br.com.lanvavio.elitemusicalselect.activities.TipoPagamentoActivity;
import br.com.lanvavio.elitemusicalselect.models.Horario;
import br.com.lanvavio.elitemusicalselect.models.Mensalista;
import br.com.lanvavio.elitemusicalselect.models.Unidade;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Schedule, payment type and booking, confirmation. */
public class AgendamentoTest extends AppTeste {

    /**
     * Checks that two chosen hours reach the payment screen with the package label, price,
     * mensalista flag and a Horario per hour.
     */
    @Test
    public void agendaEnviaAsHorasEscolhidasAoPagamento() {
        String uid = prepara();
        AgendaActivity a = agenda(2);
        int seg = indice(Calendar.MONDAY);
        // A one-off booking offers 45 dated days, starting tomorrow.
        assertEquals(45, lista(a, R.id.recycler_dia).getAdapter().getItemCount());
        assertEquals(faixa(8, 20), horas(a, seg));
        marca(a, 0);
        marca(a, 1);
        // The counter shows hours still to pick: two requested and two marked leaves "0".
        assertEquals("0", texto(a, R.id.tv_contador_hora_agenda));

        Intent in = continuar(a);
        assertEquals(TipoPagamentoActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("Pacote de 2 horas. Instrumento: violao", in.getStringExtra("nomePacote"));
        assertEquals(310.0, in.getDoubleExtra("valorPacote", 0), 0);
        assertFalse(in.getBooleanExtra("mensalista", true));
        List<Horario> hs = escolhas(in);
        // The chosen Horarios keep the order the rows were marked in, with the date key, the bare
        // hour and the instrument.
        assertEquals(asList(chave(seg) + " 8 violao", chave(seg) + " 9 violao"), resumo(hs));
        assertEquals("u1", hs.get(0).getUnidadeid());
        assertEquals(uid, hs.get(0).getAlunoid());
    }

    @Test
    public void pagamentoReservaAsHorasEAbreParabens() {
        String uid = prepara();
        AgendaActivity a = agenda(2);
        int seg = indice(Calendar.MONDAY);
        horas(a, seg);
        marca(a, 0);
        // The list is 8:00 to 20:00 with nothing taken, so row 2 is 10:00.
        marca(a, 2);
        TipoPagamentoActivity t = abre(TipoPagamentoActivity.class, continuar(a));
        assertEquals("Pacote de 2 horas. Instrumento: violao", texto(t, R.id.tv_nome_pacote));
        assertEquals("R$ 310,00", texto(t, R.id.tv_valor_pacote));
        paga(t, R.id.rb_boleto);

        assertEquals("Boleto", le(db("usuarios/" + uid + "/tipopagamento")).getValue());
        // The bookings are stored under the unit and the day's date key, one child per hour.
        assertEquals(asList(chave(seg) + " 8 violao", chave(seg) + " 10 violao"), resumo(le(db("unidades-horarios/u1/" + chave(seg)))));
        Intent p = proxima(t);
        assertEquals(ParabensActivity.class.getName(), p.getComponent().getClassName());
        // A one-off payment passes empty "texto" and "mensalista" extras to ParabensActivity.
        assertEquals("", p.getStringExtra("texto"));
        assertEquals("", p.getStringExtra("mensalista"));
        // A fresh one-hour schedule for the same Monday now leaves out the two booked hours, 8 and
        // 10: 11 of the 13 rows.
        assertEquals(faixa(8, 20, 8, 10), horas(agenda(1), seg));
    }

    @Test
    public void parabensVoltaAoInicio() {
        prepara();
        AgendaActivity a = agenda(1);
        horas(a, indice(Calendar.MONDAY));
        marca(a, 0);
        TipoPagamentoActivity t = abre(TipoPagamentoActivity.class, continuar(a));
        // A single hour gets the "avulsa" wording instead of "Pacote de N horas".
        assertEquals("1 hora avulsa. Instrumento: violao", texto(t, R.id.tv_nome_pacote));
        paga(t, R.id.rb_cartao);
        ParabensActivity p = abre(ParabensActivity.class, proxima(t));
        assertTrue(texto(p, R.id.tv_texto_final).endsWith("Fique atento as datas selecionadas em sua agenda"));

        p.findViewById(R.id.fab).performClick();
        // The fab here leads back to MainActivity with CLEAR_TOP and finishes ParabensActivity.
        voltouAoInicio(p);
    }

    @Test
    public void horasDoDiaConformeDiaDaSemana() {
        prepara();
        AgendaActivity a = agenda(1);
        // Sunday has no hours, and the empty list comes with a toast.
        assertEquals(Collections.emptyList(), horas(a, indice(Calendar.SUNDAY)));
        assertEquals("Todos horários ocupados para este dia", toast());
        // Saturday runs from 8 to 17 instead of 8 to 20.
        assertEquals(faixa(8, 17), horas(a, indice(Calendar.SATURDAY)));

        // A monthly schedule lists 6 weekday entries. Index 5 is Saturday and has the same 8 to 17
        // range.
        a = abre(AgendaActivity.class, mensal(1));
        assertEquals(6, lista(a, R.id.recycler_dia).getAdapter().getItemCount());
        assertEquals(faixa(8, 17), horas(a, 5));
    }

    @Test
    public void horasOcupadasSaemDaLista() {
        prepara();
        int seg = indice(Calendar.MONDAY), ter = indice(Calendar.TUESDAY);
        // Only a booking of the student's own instrument blocks an hour. The piano hours at 10 on
        // Monday and on weekday "0" at 13 must leave the violao list whole.
        ocupa("unidades-horarios/u1/" + chave(seg), chave(seg), 9, "violao");
        ocupa("unidades-horarios/u1/" + chave(seg), chave(seg), 10, "piano");
        ocupa("unidades-horarios/u1/" + chave(ter), chave(ter), 12, "violao");
        ocupa("horarios-mensalista/u1", "2", 11, "violao");
        ocupa("horarios-mensalista/u1", "0", 13, "piano");

        AgendaActivity a = agenda(1);
        // Monday loses 9 only. Wednesday loses 11 because of the monthly booking on weekday "2",
        // so monthly bookings also block the dated days.
        assertEquals(faixa(8, 20, 9), horas(a, seg));
        assertEquals(faixa(8, 20, 11), horas(a, indice(Calendar.WEDNESDAY)));
        AgendaActivity m = abre(AgendaActivity.class, mensal(1));
        assertEquals(faixa(8, 20, 11), horas(m, 2));
        assertEquals(faixa(8, 20), horas(m, 0));

        // "canto" is not in the unit's instrumentos, so no hour is offered and the toast appears.
        prefs().edit().putString("instrumento", "canto").commit();
        assertEquals(Collections.emptyList(), horas(agenda(1), seg));
        assertEquals("Todos horários ocupados para este dia", toast());
    }

    @Test
    public void escolhaContaAsHorasEBotaoRecusaEnquantoRestam() {
        prepara();
        AgendaActivity a = agenda(2);
        int seg = indice(Calendar.MONDAY), ter = indice(Calendar.TUESDAY);
        horas(a, seg);
        marca(a, 0);
        marca(a, 1);
        // The third mark is refused with a toast once no hours remain, and the counter stays at 0.
        marca(a, 2);
        assertEquals("Você já utilizou todas as horas restantes", toast());
        assertEquals("0", texto(a, R.id.tv_contador_hora_agenda));
        // Clicking a marked row again unmarks it and gives back one hour.
        marca(a, 1);
        assertEquals("1", texto(a, R.id.tv_contador_hora_agenda));
        // The fab does not continue while hours remain: it shows a toast and starts no activity.
        a.findViewById(R.id.fab).performClick();
        assertEquals("Ainda restam horas para agendar", toast());
        assertNull(proxima(a));

        horas(a, ter);
        // Row 4 on Tuesday is 12:00. Marks survive switching days, so the Monday 8:00 mark made
        // earlier can still be undone in the next steps.
        marca(a, 4);
        horas(a, seg);
        marca(a, 0);
        assertEquals("1", texto(a, R.id.tv_contador_hora_agenda));
        marca(a, 1);
        // 8:00 was unmarked and 9:00 marked after 12:00, so the result runs Tuesday 12, then
        // Monday 9.
        assertEquals(asList(chave(ter) + " 12 violao", chave(seg) + " 9 violao"), resumo(escolhas(continuar(a))));
    }

    @Test
    public void mensalistaReservaPorDiaDaSemana() {
        String uid = prepara();
        AgendaActivity a = abre(AgendaActivity.class, mensal(2));
        // Weekday index 3 row 0 is 8:00. Index 5 (Saturday, 8 to 17) row 9 is 17:00.
        horas(a, 3);
        marca(a, 0);
        horas(a, 5);
        marca(a, 9);
        TipoPagamentoActivity t = abre(TipoPagamentoActivity.class, continuar(a));
        // Pressing the fab before choosing a payment shows a toast and writes no monthly hours.
        t.findViewById(R.id.fab).performClick();
        idle();
        assertEquals("Escolha uma forma de pagamento", toast());
        assertNull(proxima(t));
        assertNull(le(db("horarios-mensalista/u1")).getValue());

        paga(t, R.id.rb_dinheiro);
        // Monthly bookings are keyed by the weekday index, not by a date.
        assertEquals(asList("3 8 violao", "5 17 violao"), resumo(le(db("horarios-mensalista/u1"))));
        DataSnapshot ms = le(db("mensalistas/" + uid));
        assertEquals(1, ms.getChildrenCount());
        Mensalista m = ms.getChildren().iterator().next().getValue(Mensalista.class);
        assertEquals(asList(uid, "violao", "Pacote 2 horas semanais", "Dinheiro na unidade"),
                asList(m.getAlunoid(), m.getInstrumento(), m.getNomepacote(), m.getTipopagamento()));
        assertEquals(400.0, m.getValorPacote(), 0);

        ParabensActivity p = abre(ParabensActivity.class, proxima(t));
        assertTrue(texto(p, R.id.tv_texto_final).endsWith("Entraremos em contato em breve para agendar suas aulas!"));
        shadowOf(p).clickMenuItem(android.R.id.home);
        voltouAoInicio(p);

        // The monthly Thursday at 8 now blocks 8 in the monthly list and on the next dated
        // Thursday.
        assertEquals(faixa(9, 20), horas(abre(AgendaActivity.class, mensal(1)), 3));
        assertEquals(faixa(8, 20, 8), horas(agenda(1), indice(Calendar.THURSDAY)));
    }

    /**
     * Opening a second schedule must not take the first one's clicks: the mark on a still brings
     * a's own counter to 0.
     */
    @Test
    public void cadaAgendaRecebeSeusToques() {
        prepara();
        AgendaActivity a = agenda(1);
        agenda(1);
        assertEquals(faixa(8, 20), horas(a, indice(Calendar.MONDAY)));
        marca(a, 0);
        assertEquals("0", texto(a, R.id.tv_contador_hora_agenda));
    }

    /**
     * Returns the student's uid. The unit is written and the database settled with idle() before
     * the preferences name it.
     */
    private static String prepara() {
        String uid = aluno("Ana", "Souza");
        Unidade u = new Unidade();
        u.setNome("Barra");
        u.setInstrumentos(asList("violao", "piano"));
        db("unidades").child("u1").setValue(u);
        idle();
        prefs().edit().putString("unidade", "Barra").putString("unidadeUID", "u1").putString("instrumento", "violao").commit();
        return uid;
    }

    private static AgendaActivity agenda(int horas) {
        EscolherHorasActivity e = abre(EscolherHorasActivity.class);
        // Each click on avancar adds one hour, so horas - 1 clicks reach the wanted count, and 1
        // needs none.
        for (int i = 1; i < horas; i++) e.findViewById(R.id.btn_avancar).performClick();
        e.findViewById(R.id.btn_agendar).performClick();
        return abre(AgendaActivity.class, proxima(e));
    }

    /** As MaterialDidaticoActivity starts the schedule for a monthly package. */
    private static Intent mensal(int horas) {
        // Starts AgendaActivity directly with the monthly extras instead of going through
        // EscolherHorasActivity.
        return new Intent(contexto(), AgendaActivity.class).putExtra("nomePacote", "Pacote 2 horas semanais")
                .putExtra("valorPacote", 400.0).putExtra("mensalista", true).putExtra("contadorHoras", horas);
    }

    private static RecyclerView lista(Activity a, int id) {
        RecyclerView r = a.findViewById(id);
        // Measures and lays out a 1000 x 20000 area so every row has a view holder.
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        r.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1000, 20000);
        return r;
    }

    private static List<String> horas(AgendaActivity a, int dia) {
        // Clicking a day loads its hours; idle() lets the reads finish before the hour list is
        // read.
        lista(a, R.id.recycler_dia).findViewHolderForAdapterPosition(dia).itemView.performClick();
        idle();
        RecyclerView r = lista(a, R.id.recycler_horarios);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < r.getAdapter().getItemCount(); i++)
            l.add(((TextView) r.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_dia_hora)).getText().toString());
        return l;
    }

    private static void marca(AgendaActivity a, int i) {
        lista(a, R.id.recycler_horarios).findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    private static Intent continuar(AgendaActivity a) {
        a.findViewById(R.id.fab).performClick();
        return proxima(a);
    }

    private static void paga(TipoPagamentoActivity t, int tipo) {
        t.findViewById(tipo).performClick();
        t.findViewById(R.id.fab).performClick();
        idle();
    }

    private static void voltouAoInicio(ParabensActivity p) {
        Intent in = proxima(p);
        assertEquals(MainActivity.class.getName(), in.getComponent().getClassName());
        assertTrue((in.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(p.isFinishing());
    }


    /** Index in the dated day list (tomorrow first) of the first day with this weekday. */
    private static int indice(int diaSemana) {
        // i counts from tomorrow, so if today is Sunday, indice(MONDAY) is 0. The loop ends
        // because every weekday comes within 7 days.
        Calendar c = Calendar.getInstance();
        for (int i = 0; ; i++) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            if (c.get(Calendar.DAY_OF_WEEK) == diaSemana) return i;
        }
    }

    /** Booking key of that day: day-month-year, month counted from 0. */
    private static String chave(int indice) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, indice + 1);
        // Calendar.MONTH is zero-based, so a day in March gives the month part "2".
        return c.get(Calendar.DAY_OF_MONTH) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.YEAR);
    }

    private static List<String> faixa(int de, int ate, Integer... fora) {
        List<String> l = new ArrayList<>();
        // Hours are inclusive at both ends, and each one in fora is skipped: faixa(8, 20, 8, 10)
        // gives 11 entries, from "9:00" to "20:00" without "10:00".
        for (int h = de; h <= ate; h++) if (!Arrays.asList(fora).contains(h)) l.add(h + ":00");
        return l;
    }

    private static void ocupa(String caminho, String data, int hora, String instrumento) {
        Horario h = new Horario();
        h.setData(data);
        h.setHora(String.valueOf(hora));
        h.setInstrumento(instrumento);
        // Only data, hora and instrumento are set, and push() adds a new child each time, so
        // repeated calls never overwrite each other.
        db(caminho).push().setValue(h);
        idle();
    }

    @SuppressWarnings("unchecked")
    private static List<Horario> escolhas(Intent in) {
        // The booking list travels as the Serializable extra "horariosAvulsos".
        return (List<Horario>) in.getSerializableExtra("horariosAvulsos");
    }

    private static List<String> resumo(Iterable<Horario> hs) {
        List<String> l = new ArrayList<>();
        // Each Horario becomes "data hora instrumento", e.g. "3 8 violao" for a monthly booking on
        // weekday 3 at 8.
        for (Horario h : hs) l.add(h.getData() + " " + h.getHora() + " " + h.getInstrumento());
        return l;
    }

    private static List<String> resumo(DataSnapshot s) {
        List<Horario> hs = new ArrayList<>();
        // Children are decoded as Horario in the snapshot's own order before being summarized.
        for (DataSnapshot d : s.getChildren()) hs.add(d.getValue(Horario.class));
        return resumo(hs);
    }

}
