/*
 * Tests the lesson history screen against two databases: the app's own users under the default
 * app, and the school's students, schedules, attendance, teachers and make-up bookings under a
 * second app named "editora". matricula seeds student key AB123 at unit u1, and ligado also saves
 * that key in the preferences so the screen loads the lessons at once. The dialog helpers always
 * act on the newest dialog. A key is linked through a key dialog, a CPF dialog and a role list.
 * The make-up tests seed attendance and teachers, press the make-up icon and step through the
 * offered day, hour and teacher.
 */
package br.com.lanvavio.elitemusicalselect;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.activities.FaleConoscoActivity;
import br.com.lanvavio.elitemusicalselect.activities.HistoricoAulasActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My lessons on the "editora" app, the make-up lesson and the notes icon. */
public class HistoricoAulasTest extends AppTeste {

    /**
     * Read once when the class loads. MES turns the zero-based Calendar month into a number from 1
     * to 12.
     */
    private static final Calendar HOJE = Calendar.getInstance();
    private static final int MES = HOJE.get(Calendar.MONTH) + 1;
    /**
     * Path of this month's make-up bookings for unit u1, with the month padded to two digits:
     * month index 2 gives MES 3 and the segment "03".
     */
    private static final String REPOSICOES = "reposicao-unidades/u1/" + HOJE.get(Calendar.YEAR) + "/" + String.format("%02d", MES);

    @Test
    public void chaveCpfEAlunoLigamEListamAulasAtivas() {
        String uid = matricula();
        HistoricoAulasActivity a = abre(HistoricoAulasActivity.class);
        // With no saved key the screen opens on the key dialog, so liga answers it without a menu
        // click. The CPF is typed as bare digits, though the listing stores it with dots and a
        // dash.
        liga("AB123", "12345678900", 0);

        // The greeting uses the listing's name Bia, not the account's first name Ana.
        assertEquals("Seja bem vindo(a) Bia", toast());
        assertEquals("AB123", prefs().getString("chavecurso1", null));
        assertEquals("u1", prefs().getString("unidadecurso1", null));
        DataSnapshot u = le(db("usuarios/" + uid));
        assertEquals("AB123", u.child("chavecurso1").getValue());
        assertEquals(false, u.child("responsavelcurso1").getValue());
        assertEquals("u1", u.child("unidadecurso1").getValue());
        DataSnapshot l = le(ensino("aluno-listagem/AB123"));
        assertEquals(true, l.child("app").getValue());
        assertEquals(false, l.child("responsavel").getValue());
        assertEquals(uid, l.child("uideliteselect").getValue());
        // The account email is written under the listing's alunouid a1 in the unit's student list.
        assertEquals("ana@exemplo.com", le(ensino("aluno-unidades/u1/a1/emaillogado")).getValue());
        assertEquals(1, lista(a).getAdapter().getItemCount());
        // Only h1 is active, so one row appears and the inactive Tuesday entry h2 is left out.
        assertTrue(textos(linha(lista(a), 0)).contains("SEG 8:00 - 9:00"));
    }

    @Test
    public void chaveCurtaDesconhecidaOuInativaECpfErradoNaoLigam() {
        matricula();
        ensino("aluno-listagem/IN123").setValue(Map.of("nome", "Davi", "cpf", "123.456.789-00", "ativo", false,
                "unidadeuid", "u1", "alunouidlistagem", "IN123"));
        idle();
        HistoricoAulasActivity a = abre(HistoricoAulasActivity.class);
        // A four-character key gets the invalid-key toast.
        responde("AB12");
        assertEquals("Insira uma chave válida", toast());
        for (String chave : new String[]{"ZZ999", "IN123"}) {
            shadowOf(a).clickMenuItem(R.id.action_add_chave);
            responde(chave);
            // An unknown key and a key whose listing has ativo false never lead to the CPF dialog,
            // so the newest dialog holds no "CPF" text.
            assertFalse(textos(dialogo().getWindow().getDecorView()).contains("CPF"));
        }
        shadowOf(a).clickMenuItem(R.id.action_add_chave);
        responde("AB123");
        // The right key with a wrong CPF leaves both the preferences and the listing's app flag
        // unset.
        responde("11111111111");
        assertEquals("CPF não identificado", toast());
        assertNull(prefs().getString("chavecurso1", null));
        assertNull(le(ensino("aluno-listagem/AB123/app")).getValue());
    }

    @Test
    public void segundaChaveComoResponsavelEInfoLevaAoFaleConosco() {
        String uid = matricula();
        ensino("aluno-listagem/CD456").setValue(Map.of("nome", "Caio", "cpf", "987.654.321-00", "ativo", true,
                "unidadeuid", "u1", "alunouid", "a2", "alunouidlistagem", "CD456", "instrumento", "piano", "nascimento", "01/01/2010"));
        ensino("horario-unidades/u1/h3").setValue(Map.of("uidalunolistagem", "CD456", "ativo", true,
                "diasemana", "QUA", "instrumento", "piano"));
        idle();
        HistoricoAulasActivity a = abre(HistoricoAulasActivity.class);
        // The first key fills slot 1 as Aluno. The second key, chosen as Responsável, fills slot 2
        // and sets its responsável flags in the preferences, the usuarios record and the listing.
        liga("AB123", "12345678900", 0);
        shadowOf(a).clickMenuItem(R.id.action_add_chave);
        liga("CD456", "98765432100", 1);

        assertEquals("AB123", prefs().getString("chavecurso1", null));
        assertEquals("CD456", prefs().getString("chavecurso2", null));
        assertFalse(prefs().getBoolean("responsavelcurso1", false));
        assertTrue(prefs().getBoolean("responsavelcurso2", false));
        DataSnapshot u = le(db("usuarios/" + uid));
        assertEquals("AB123", u.child("chavecurso1").getValue());
        assertEquals("CD456", u.child("chavecurso2").getValue());
        assertEquals(true, u.child("responsavelcurso2").getValue());
        assertEquals(true, le(ensino("aluno-listagem/CD456/responsavel")).getValue());
        // Two rows: h1 for AB123 and h3 for CD456.
        assertEquals(2, lista(a).getAdapter().getItemCount());

        // The info icon lists every linked student, and its positive button opens the contact
        // screen.
        a.findViewById(R.id.iv_info_contato).performClick();
        String info = textos(dialogo().getWindow().getDecorView());
        assertTrue(info.contains("2 alunos detectados"));
        assertTrue(info.contains("Aluno : Bia"));
        assertTrue(info.contains("Aluno : Caio"));
        positivo();
        assertEquals(FaleConoscoActivity.class.getName(), proxima(a).getComponent().getClassName());
    }

    @Test
    public void alunoInativoSaiComAviso() {
        matricula();
        // The listing is made inactive while the preferences still hold its key, so opening the
        // screen finds a link to an inactive student.
        ensino("aluno-listagem/AB123/ativo").setValue(false);
        prefs().edit().putString("chavecurso1", "AB123").putString("unidadecurso1", "u1").commit();
        HistoricoAulasActivity a = abre(HistoricoAulasActivity.class);

        String aviso = textos(dialogo().getWindow().getDecorView());
        assertTrue(aviso.contains("Aluno inativo"));
        assertTrue(aviso.contains("Bia"));
        // Both the key and its unit are cleared from the preferences, and no rows are shown.
        assertNull(prefs().getString("chavecurso1", null));
        assertNull(prefs().getString("unidadecurso1", null));
        assertEquals(0, lista(a).getAdapter().getItemCount());
    }

    @Test
    public void removerChavesApagaChavesEAulas() {
        HistoricoAulasActivity a = ligado();
        assertEquals(1, lista(a).getAdapter().getItemCount());
        // Confirming the removal clears the saved key and the list. The notes icon then has no key
        // to use and answers with a toast.
        shadowOf(a).clickMenuItem(R.id.action_remover_chaves);
        positivo();

        assertEquals("Chaves removidas", toast());
        assertNull(prefs().getString("chavecurso1", null));
        assertEquals(0, lista(a).getAdapter().getItemCount());
        a.findViewById(R.id.iv_notas).performClick();
        assertEquals("Não há chaves ativas", toast());
    }

    @Test
    public void notasConsultaEFechaCarregando() {
        HistoricoAulasActivity a = ligado();
        a.findViewById(R.id.iv_notas).performClick();
        Dialog carregando = dialogo();
        // The loading dialog stays up until idle runs the posted query callbacks, which dismiss
        // it.
        assertTrue(carregando.isShowing());
        idle();
        assertFalse(carregando.isShowing());
    }

    @Test
    public void reposicaoMarcaHorarioLivreEFaltaRemarcada() throws Exception {
        HistoricoAulasActivity a = ligado();
        // One absence this month of tipo pratica, not yet rescheduled, is what opens the make-up
        // request.
        ensino("presenca-alunos/p1").setValue(presenca("p1", MES, false, "pratica", false));
        professores();
        a.findViewById(R.id.iv_reposicao).performClick();
        idle();

        Dialog pedido = dialogo();
        // Davi is inactive and Bruno teaches guitar, so Carlos is the first violão teacher. Monday
        // 8:00 is held by the student's own lesson h1 in room s1, so the first hour offered is
        // 9:00.
        assertEquals("Carlos", tv(pedido, R.id.tv_professor));
        assertEquals("9:00", tv(pedido, R.id.tv_hora));
        pedido.findViewById(R.id.iv_dir_prof).performClick();
        assertEquals("Otávio", tv(pedido, R.id.tv_professor));
        // Moving the hour also resets the teacher to Carlos.
        pedido.findViewById(R.id.iv_dir_hora).performClick();
        assertEquals("10:00", tv(pedido, R.id.tv_hora));
        assertEquals("Carlos", tv(pedido, R.id.tv_professor));
        pedido.findViewById(R.id.btn_dial_confirmar).performClick();
        positivo();

        // Confirming and accepting writes exactly one booking: 10:00, teacher c1, on a Monday
        // after today. It is linked through horariouidlistagem to a reposicao-listagem entry.
        DataSnapshot marcadas = le(ensino(REPOSICOES));
        assertEquals(1, marcadas.getChildrenCount());
        DataSnapshot r = marcadas.getChildren().iterator().next();
        assertEquals("10:00", r.child("horainicio").getValue());
        assertEquals("AB123", r.child("uidalunolistagem").getValue());
        assertEquals("c1", r.child("uidprofessor").getValue());
        Calendar dia = Calendar.getInstance();
        dia.setTime(new SimpleDateFormat("dd-MM-yyyy").parse((String) r.child("datainicio").getValue()));
        assertEquals(Calendar.MONDAY, dia.get(Calendar.DAY_OF_WEEK));
        assertTrue(dia.after(HOJE));
        String chaveListagem = (String) r.child("horariouidlistagem").getValue();
        assertEquals("AB123", le(ensino("reposicao-listagem/" + chaveListagem + "/uidalunolistagem")).getValue());
        assertEquals(true, le(ensino("presenca-alunos/p1/remarcacao")).getValue());
        assertTrue(textos(dialogo().getWindow().getDecorView()).contains("marcada com sucesso"));

        // A second press reports the booking already made this month and writes nothing more, so
        // the count stays at 1.
        a.findViewById(R.id.iv_reposicao).performClick();
        idle();
        assertTrue(textos(dialogo().getWindow().getDecorView()).contains("Reposições marcadas este mês"));
        assertEquals(1, le(ensino(REPOSICOES)).getChildrenCount());
    }

    @Test
    public void semFaltaPraticaNoMesHorariosEmDia() {
        HistoricoAulasActivity a = ligado();
        ensino("presenca-alunos/p1").setValue(presenca("p1", MES, true, "pratica", false));
        ensino("presenca-alunos/p2").setValue(presenca("p2", MES, false, "teoria", false));
        // None of these absences qualifies: p1 was attended, p2 is a theory lesson and p3 falls in
        // the next month. MES % 12 + 1 turns month 12 into 1.
        ensino("presenca-alunos/p3").setValue(presenca("p3", MES % 12 + 1, false, "pratica", false));
        professores();
        a.findViewById(R.id.iv_reposicao).performClick();
        idle();
        assertTrue(textos(dialogo().getWindow().getDecorView()).contains("Horários em dia"));
    }

    @Test
    public void reposicaoJaMarcadaEHorariosOcupadosNaSemana() {
        HistoricoAulasActivity a = ligado();
        // p0 is already rescheduled and p1 is still open. r1, AB123's own 15:00 booking this
        // month, makes the screen warn first and open the request only after the positive button.
        ensino("presenca-alunos/p0").setValue(presenca("p0", MES, false, "pratica", true));
        ensino("presenca-alunos/p1").setValue(presenca("p1", MES, false, "pratica", false));
        professores();
        Calendar c = Calendar.getInstance();
        // Moves to the next Tuesday strictly after today. The do-while skips today even when today
        // is a Tuesday.
        do {
            c.add(Calendar.DATE, 1);
        } while (c.get(Calendar.DAY_OF_WEEK) != Calendar.TUESDAY);
        String terca = new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
        // The first day of the current month is never later than today, so it is never the coming
        // Tuesday. r5 therefore does not block Tuesday 10:00 that week.
        String antiga = "01-" + String.format("%02d", MES) + "-" + HOJE.get(Calendar.YEAR);
        ensino(REPOSICOES + "/r1").setValue(reposicao(antiga, "QUA", 15, "violao", 1, "AB123"));
        ensino(REPOSICOES + "/r2").setValue(reposicao(terca, "TER", 8, "guitarra", 1, "X1"));
        ensino(REPOSICOES + "/r3").setValue(reposicao(terca, "TER", 9, "violao", 3, "X2"));
        ensino(REPOSICOES + "/r4").setValue(reposicao(terca, "TER", 10, "violao", 1, "X3"));
        ensino(REPOSICOES + "/r5").setValue(reposicao(antiga, "TER", 10, "guitarra", 1, "X4"));
        idle();
        a.findViewById(R.id.iv_reposicao).performClick();
        idle();

        String aviso = textos(dialogo().getWindow().getDecorView());
        assertTrue(aviso.contains("Reposições já marcadas este mês"));
        assertTrue(aviso.contains("Hora: 15:00"));
        positivo();
        Dialog pedido = dialogo();
        assertEquals("9:00", tv(pedido, R.id.tv_hora));
        pedido.findViewById(R.id.iv_dir_dia).performClick();
        // On the coming Tuesday, room s1 has guitar at 8:00 and violão level 3 at 9:00, which
        // close those hours. Violão level 1 at 10:00 leaves that hour open, so 10:00 is offered
        // with Carlos.
        assertEquals("TER", tv(pedido, R.id.tv_dia_semana));
        assertEquals("10:00", tv(pedido, R.id.tv_hora));
        assertEquals("Carlos", tv(pedido, R.id.tv_professor));
    }

    @Test
    public void chaveDeRegistroApagadoNaoImpedeReposicaoDoSegundoCurso() {
        matricula();
        // Slot 1 points at a key with no listing record. The list still shows AB123's one lesson,
        // and the make-up request still opens with Carlos.
        prefs().edit().putString("chavecurso1", "XX999").putString("chavecurso2", "AB123").commit();
        HistoricoAulasActivity a = abre(HistoricoAulasActivity.class);
        assertEquals(1, lista(a).getAdapter().getItemCount());
        ensino("presenca-alunos/p1").setValue(presenca("p1", MES, false, "pratica", false));
        professores();
        a.findViewById(R.id.iv_reposicao).performClick();
        idle();
        assertEquals("Carlos", tv(dialogo(), R.id.tv_professor));
    }

    @Test
    public void reposicaoAbreNoPrimeiroDiaLivreEPulaOMeioDia() {
        HistoricoAulasActivity a = ligado();
        ensino("presenca-alunos/p1").setValue(presenca("p1", MES, false, "pratica", false));
        professores();
        // Room s1 is filled on Monday from 9:00 to 20:00 except 12:00, and on Tuesday only at
        // 13:00.
        for (int h = 9; h <= 20; h++) {
            if (h != 12) ensino("horario-unidades/u1/s" + h).setValue(Map.of("uidsala", "s1", "ativo", true, "hora", h, "diasemana", "SEG"));
        }
        ensino("horario-unidades/u1/t13").setValue(Map.of("uidsala", "s1", "ativo", true, "hora", 13, "diasemana", "TER"));
        idle();
        for (int vez = 0; vez < 2; vez++) { // the second time opens on the first hour again
            a.findViewById(R.id.iv_reposicao).performClick();
            idle();
            Dialog pedido = dialogo();
            assertEquals("TER", tv(pedido, R.id.tv_dia_semana));
            assertEquals("8:00", tv(pedido, R.id.tv_hora));
            // Four steps from 8:00 go to 9, 10 and 11, then past midday and the taken 13:00 to
            // 14:00.
            for (int i = 0; i < 4; i++) pedido.findViewById(R.id.iv_dir_hora).performClick();
            assertEquals("14:00", tv(pedido, R.id.tv_hora));
            pedido.dismiss();
        }
    }

    /** Carlos and Pedro have no liberados, Otávio and Rui teach elsewhere on Monday at 9:00. */
    @Test
    public void trocaDeProfessorPulaOsOcupados() {
        HistoricoAulasActivity a = ligado();
        ensino("presenca-alunos/p1").setValue(presenca("p1", MES, false, "pratica", false));
        professores();
        List<Map<String, Object>> ocupado = List.of(Map.of("diadasemana", "SEG", "horainicio", "9:00", "salauid", "s9", "liberado", false));
        ensino("professores/u1/d1/liberados").setValue(ocupado);
        ensino("professores/u1/e1").setValue(Map.of("nome", "Pedro", "uid", "e1", "ativo", true, "professor", true, "instrumentos", "violao"));
        ensino("professores/u1/f1").setValue(Map.of("nome", "Rui", "uid", "f1", "ativo", true, "professor", true,
                "instrumentos", "violao", "liberados", ocupado));
        idle();
        a.findViewById(R.id.iv_reposicao).performClick();
        idle();
        Dialog pedido = dialogo();
        // Teachers come in key order a0, b0, c1, d1, e1, f1. Right from Carlos skips the busy
        // Otávio to reach Pedro; right from Pedro finds only Rui, who is busy.
        pedido.findViewById(R.id.iv_dir_prof).performClick();
        assertEquals("Pedro", tv(pedido, R.id.tv_professor));
        pedido.findViewById(R.id.iv_dir_prof).performClick(); // Rui is taken: back to Pedro
        assertEquals("Pedro", tv(pedido, R.id.tv_professor));
        // Left from Pedro skips Otávio back to Carlos. Left from Carlos has no free violão teacher
        // before him, so the name stays.
        pedido.findViewById(R.id.iv_esq_prof).performClick();
        pedido.findViewById(R.id.iv_esq_prof).performClick();
        assertEquals("Carlos", tv(pedido, R.id.tv_professor));
    }

    @Test
    public void nascimentoIlegivelEReposicaoComAdultoECriancaAvisaHorarioMisto() {
        matricula();
        // The student's own birthdate is blanked and only the key is saved, with no unit in the
        // preferences.
        ensino("aluno-listagem/AB123/nascimento").setValue("");
        prefs().edit().putString("chavecurso1", "AB123").commit();
        HistoricoAulasActivity a = abre(HistoricoAulasActivity.class);
        ensino("presenca-alunos/p1").setValue(presenca("p1", MES, false, "pratica", false));
        professores();
        Calendar c = Calendar.getInstance();
        do {
            c.add(Calendar.DATE, 1);
        } while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        // Existing bookings for next Monday at 9:00: one for an adult, one for a five-year-old and
        // one with no birthdate.
        String[] nascimentos = {"01/01/2000", "01/01/" + (HOJE.get(Calendar.YEAR) - 5), ""};
        for (int i = 0; i < 3; i++) {
            Map<String, Object> r = new HashMap<>(reposicao(new SimpleDateFormat("dd-MM-yyyy").format(c.getTime()), "SEG", 9, "violao", 1, "X" + i));
            r.put("alunoid", "X" + i);
            r.put("datanascimento", nascimentos[i]);
            ensino(REPOSICOES + "/r" + i).setValue(r);
        }
        idle();
        a.findViewById(R.id.iv_reposicao).performClick();
        idle();
        // Confirming the offered slot brings the mixed-ages warning, and accepting it still writes
        // a fourth booking.
        dialogo().findViewById(R.id.btn_dial_confirmar).performClick();
        assertTrue(textos(dialogo().getWindow().getDecorView()).contains("reposição mista para adultos e crianças"));
        positivo();
        assertEquals(4, le(ensino(REPOSICOES)).getChildrenCount());
    }

    /** A student with key AB123 (CPF 123.456.789-00) at unit u1: an active and an inactive lesson. */
    private static String matricula() {
        // The listing ties key AB123 to unit u1, account a1 and room s1. h1 is a Monday lesson at
        // hora 8 in s1, and h2 an inactive Tuesday one.
        String uid = aluno("Ana", "Souza");
        ensino("aluno-listagem/AB123").setValue(Map.of("nome", "Bia", "cpf", "123.456.789-00", "ativo", true,
                "unidadeuid", "u1", "alunouid", "a1", "alunouidlistagem", "AB123", "instrumento", "violao",
                "nivel", "Básico", "salauid", "s1", "nascimento", "01/01/2000"));
        ensino("horario-unidades/u1/h1").setValue(Map.of("uidalunolistagem", "AB123", "uidsala", "s1", "ativo", true,
                "hora", 8, "diasemana", "SEG", "horainicio", "8:00", "horafim", "9:00", "instrumento", "violao"));
        ensino("horario-unidades/u1/h2").setValue(Map.of("uidalunolistagem", "AB123", "ativo", false,
                "diasemana", "TER", "instrumento", "violao"));
        idle();
        return uid;
    }

    private static HistoricoAulasActivity ligado() {
        // Saving the key and unit before opening makes the screen load the lessons directly
        // instead of asking for a key.
        matricula();
        prefs().edit().putString("chavecurso1", "AB123").putString("unidadecurso1", "u1").commit();
        return abre(HistoricoAulasActivity.class);
    }

    /** Teachers of unit u1: an inactive one and a guitar one come before Carlos, Otávio after him. */
    private static void professores() {
        // The keys a0 to d1 fix the order the dialog walks. Carlos's instrumentos holds two values
        // and he is still offered for violão.
        ensino("professores/u1/a0").setValue(Map.of("nome", "Davi", "ativo", false, "professor", true, "instrumentos", "violao"));
        ensino("professores/u1/b0").setValue(Map.of("nome", "Bruno", "ativo", true, "professor", true, "instrumentos", "guitarra"));
        ensino("professores/u1/c1").setValue(Map.of("nome", "Carlos", "uid", "c1", "ativo", true, "professor", true,
                "instrumentos", "violao,canto"));
        ensino("professores/u1/d1").setValue(Map.of("nome", "Otávio", "uid", "d1", "ativo", true, "professor", true,
                "instrumentos", "violao"));
        idle();
    }

    private static Map<String, Object> presenca(String uid, int mes, boolean presente, String tipo, boolean remarcacao) {
        // filtrounidadealuno joins the unit and the key as "u1-AB123", tying each record to this
        // student.
        return Map.of("uid", uid, "filtrounidadealuno", "u1-AB123", "mes", mes, "presente", presente,
                "tipo", tipo, "remarcacao", remarcacao);
    }

    private static Map<String, Object> reposicao(String data, String dia, int hora, String instrumento, int nivel, String aluno) {
        // Every booking is active in room s1, and horainicio is built from hora, so 9 gives
        // "9:00".
        return Map.of("uidsala", "s1", "ativo", true, "datainicio", data, "diasemana", dia, "hora", hora,
                "horainicio", hora + ":00", "instrumento", instrumento, "nivel", nivel, "uidalunolistagem", aluno);
    }

    private static DatabaseReference ensino(String caminho) {
        // The default app plus "editora" make two apps. Below that count the named app is created,
        // and later calls reuse it.
        if (FirebaseApp.getApps(contexto()).size() != 2) {
            FirebaseApp.initializeApp(contexto(), new FirebaseOptions.Builder().build(), "editora");
        }
        return FirebaseDatabase.getInstance(FirebaseApp.getInstance("editora")).getReference(caminho);
    }

    /** Key dialog, CPF dialog, then the Aluno (0) or Responsável (1) item. */
    private static void liga(String chave, String cpf, int categoria) {
        // Each answer presses the positive button and runs idle, so the next dialog is the newest
        // one when the following step reads it.
        responde(chave);
        responde(cpf);
        ((AlertDialog) dialogo()).getListView().performItemClick(null, categoria, 0);
        idle();
    }

    private static void responde(String texto) {
        // Fills the first text field found in the newest dialog's window.
        campo(dialogo().getWindow().getDecorView()).setText(texto);
        positivo();
    }

    /**
     * The idle after the press lets database callbacks and any follow-up dialog run before the
     * caller checks them.
     */
    private static void positivo() {
        ((AlertDialog) dialogo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static EditText campo(View v) {
        // Depth-first search that returns the first EditText, or null when the tree has none.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = campo(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }


    private static RecyclerView lista(HistoricoAulasActivity a) {
        return a.findViewById(R.id.recycler_historico);
    }

    private static String tv(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }


}
