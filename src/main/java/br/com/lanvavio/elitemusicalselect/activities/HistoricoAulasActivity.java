/*
 * Shows the signed-in user's class schedule for up to three linked student keys and lets them book
 * a make-up lesson for a missed practical class. onStart reads the keys from SharedPreferences and
 * starts a callback chain: buscaUsuarioAtual loads the app user, buscaAlunoEnsino1 to 3 load each
 * student record in turn from the named editora Firebase app, and buscaHorarios fills the list
 * shown by the RecyclerView. The make-up flow runs from the ivReposicao click through
 * buscaHorariosReposicao, buscaHorariosCursos, buscaProfessores and configuraHorarios into a
 * picker dialog. The picker's arrows and confirm button share posicaoDiaSemana, posicaoHorario,
 * posicaoProfessor, contadorHoraHorario and professorSelecionado, and a confirmed booking is
 * written to two database paths in sequence before one absence is flagged. cadastraChave and
 * salvaAluno link a new key after a CPF check, and the options menu can add keys or clear them
 * all.
 */
package br.com.lanvavio.elitemusicalselect.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lanvavio.elitemusicalselect.R;
import br.com.lanvavio.elitemusicalselect.models.AlunoEnsino;
import br.com.lanvavio.elitemusicalselect.models.Horario;
import br.com.lanvavio.elitemusicalselect.models.HorarioEnsino;
import br.com.lanvavio.elitemusicalselect.models.Liberado;
import br.com.lanvavio.elitemusicalselect.models.Presenca;
import br.com.lanvavio.elitemusicalselect.models.Usuario;
import br.com.lanvavio.elitemusicalselect.utils.Mask;
import br.com.lanvavio.elitemusicalselect.utils.NotificacaoDialog;
import br.com.lanvavio.elitemusicalselect.views.adapters.HistoricoRecyclerViewAdapter;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoricoAulasActivity extends AppCompatActivity {
    /**
     * Profile of the signed-in user, read from the usuarios node by buscaUsuarioAtual; salvaAluno
     * copies its email, name, surname, uid, phone and image into the student record it links, so
     * it must be loaded before a key is saved.
     */
    Usuario usuarioApp;
    /**
     * Students linked through the three key slots, null while a slot is empty or not loaded yet.
     * alunoSelecionadoReposicao is the first non-null of the three when the make-up icon is
     * tapped, and every query and write of the make-up flow reads its unit, room, instrument,
     * level and ids.
     */
    AlunoEnsino alunoCurso1, alunoCurso2, alunoCurso3, alunoSelecionadoReposicao;
    /**
     * Key slots read from SharedPreferences in onStart; an empty string marks a free slot, and
     * salvaAluno fills the first free one in the order 1, 2, 3.
     */
    String chaveCurso1, unidadeCurso1, instrumentoCurso1;
    String chaveCurso2, unidadeCurso2, instrumentoCurso2;
    String chaveCurso3, unidadeCurso3, instrumentoCurso3;
    /**
     * Loaded from the instrumento preference on every onStart, defaulting to an empty string.
     */
    String instrumentoSelecionado = "";
    /**
     * Most references point into the named editora app (students, schedules, attendance, teachers
     * and make-up bookings); refHistorico and refUsuarioApp use the default app.
     * refHorarioUnidades and refHorariosCursos both open horario-unidades.
     */
    DatabaseReference refUsuarioListagem, refUsuarioUnidade, refHistorico, refHorarioUnidades;
    DatabaseReference refUsuarioApp, refPresencaAluno, refProfessores, refHorariosCursos;
    DatabaseReference refHorariosReposicaoUnidades, refHorariosReposicaoListagem;
    /**
     * listHistorico is the list handed to the adapter, so code clears and refills that same list
     * object and then calls notifyDataSetChanged; listHistoricoTemp receives the same entries in
     * buscaHistorico.
     */
    List<Horario> listHistorico, listHistoricoTemp;
    /**
     * Practical absences of the current month that are not yet rescheduled, gathered by the
     * make-up icon; after a successful booking the first of them is flagged as rescheduled.
     */
    List<Presenca> presencaList;
    int horasPraticas, horasPraticasConjunto;
    /**
     * contadorHoraHorario is the hour shown in the picker as a number, such as 13 for 13:00.
     * posicaoHorario indexes the current day's free-hour list, posicaoDiaSemana indexes diaSemana
     * and stays between 1 (SEG) and 6 (SAB), and posicaoProfessor indexes professoresList.
     */
    int horasTeoria, contadorHoraHorario, posicaoHorario, posicaoDiaSemana, posicaoProfessor;
    RecyclerView recyclerView;
    HistoricoRecyclerViewAdapter adapter;
    SharedPreferences sharedPreferences;
    ImageView ivReposicao, ivNotas, ivInfoContato;
    Toolbar toolbar;
    FirebaseAnalytics mFirebaseAnalytics;
    FirebaseUser usuarioAtual;
    Calendar hoje;
    Window window;
    /**
     * Parts of the moment obtemInfo last ran, as formatted strings such as mes "07" or dia "05";
     * being static they are shared by every instance of this activity and are turned into numbers
     * with Integer.valueOf where needed.
     */
    public static String diaHoje = "", horaHoje = "", dia = "", semana = "", semanaExtenso = "", mes = "", ano = "";
    SimpleDateFormat dateFormat;
    /**
     * diaSemana maps indices 0 to 6 onto DOM to SAB. horarioDiaSemana and horarioFinalSemana are
     * the candidate weekday and Saturday hours, and horariosSeg to horariosSab hold the hours left
     * free on each day after configuraHorarios.
     */
    List<String> diaSemana, horarioFinalSemana, horarioDiaSemana, horariosSeg, horariosTer;
    List<String> horariosQua, horariosQui, horariosSex, horariosSab;
    NotificacaoDialog notificacaoDialog;
    /**
     * Active students returned for a key typed in cadastraChave; the CPF prompt then picks one of
     * them.
     */
    List<AlunoEnsino> alunosAtuais;
    /**
     * Booking dates as dd-MM-yyyy, index 0 for SEG up to 5 for SAB plus an empty seventh entry;
     * posicaoDiaSemana - 1 gives the date of the day shown in the picker.
     */
    List<String> listDatasAtuais;
    List<Usuario> professoresList;
    /**
     * horariosCursoList holds classes that block an hour, horariosReposicaoList holds make-up
     * classes the student could join (same instrument and level), and listReposicaoAluno holds
     * this student's own make-up bookings for the current month.
     */
    List<HorarioEnsino> horariosCursoList, horariosReposicaoList, listReposicaoAluno;
    /**
     * Teacher offered in the picker and written into the booking; null means no teacher is free,
     * which blocks the confirm button.
     */
    Usuario professorSelecionado;
    /**
     * Count of this month's practical absences already flagged as rescheduled, reset on each
     * make-up icon tap.
     */
    int remarcacoes;
    SpannableString spanTitulo;
    /**
     * Under-ten flags for the three slots, set by verificaMenorDeIdade after the students load.
     */
    boolean menorIdadeCurso1, menorIdadeCurso2, menorIdadeCurso3;

    /**
     * Resets the picker state, wires the views and adapter, fills the fixed day and hour tables
     * and opens every database reference; no data is read until onStart starts the load chain.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico_aulas);

        // Picker state begins at posicaoDiaSemana 1, the index of SEG in diaSemana, with no hour,
        // teacher or rescheduled absences chosen yet.
        instrumentoSelecionado = "";
        horasPraticas = 0;
        horasPraticasConjunto = 0;
        horasTeoria = 0;
        contadorHoraHorario = 8; //comeca com aula as 8
        posicaoHorario = 0;
        posicaoDiaSemana = 1;
        posicaoProfessor = 0;
        remarcacoes = 0;
        menorIdadeCurso1 = false;
        menorIdadeCurso2 = false;
        menorIdadeCurso3 = false;

        // The toolbar is looked up before setSupportActionBar so the action bar title and colours
        // set later apply to it.
        this.toolbar = findViewById(R.id.toolbar);
        this.setTitle("Minhas Aulas");
        usuarioAtual = FirebaseAuth.getInstance().getCurrentUser();
        notificacaoDialog = new NotificacaoDialog(this);

        setSupportActionBar(toolbar);
        ivReposicao = findViewById(R.id.iv_reposicao);
        ivInfoContato = findViewById(R.id.iv_info_contato);
        ivNotas = findViewById(R.id.iv_notas);
        recyclerView = findViewById(R.id.recycler_historico);
        listHistorico = new ArrayList<Horario>();
        listHistoricoTemp = new ArrayList<Horario>();
        sharedPreferences = getSharedPreferences(getString(R.string.preferencias), Context.MODE_PRIVATE);
        refHistorico = FirebaseDatabase.getInstance().getReference("usuarios-historico");
        // The adapter is given listHistorico itself, so later loads clear and refill that same
        // list before notifying it.
        adapter = new HistoricoRecyclerViewAdapter(listHistorico, HistoricoAulasActivity.this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        diaSemana = new ArrayList<String>();
        horarioFinalSemana = new ArrayList<>();
        horarioDiaSemana = new ArrayList<String>();
        horariosSeg = new ArrayList<String>();
        horariosTer = new ArrayList<String>();
        horariosQua = new ArrayList<String>();
        horariosQui = new ArrayList<String>();
        horariosSex = new ArrayList<String>();
        horariosSab = new ArrayList<String>();
        alunosAtuais = new ArrayList<AlunoEnsino>();
        presencaList = new ArrayList<>();
        professoresList = new ArrayList<Usuario>();
        horariosCursoList = new ArrayList<>();
        horariosReposicaoList = new ArrayList<>();
        listDatasAtuais = new ArrayList<>();
        listReposicaoAluno = new ArrayList<>();
        // Must run after the lists above exist, because it appends to diaSemana and the two hour
        // tables.
        adicionaHorarios();

        // The title is wrapped in a white ForegroundColorSpan so it stays white on the red toolbar
        // colour applied in onStart.
        String titulo = "Minhas Aulas";
        spanTitulo = new SpannableString(titulo);
        spanTitulo.setSpan(new ForegroundColorSpan(Color.WHITE), 0, titulo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(spanTitulo);

        // The listeners read fields only when clicked, so they can be attached before any student
        // has loaded; until then each icon shows the no-keys toast.
        setaClickListeners();

        // Options for a second Firebase project, read from string resources, that holds the aluno,
        // horario, presenca, professores and reposicao nodes used below.
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApplicationId(getString(R.string.ensino_app_id))
                .setApiKey(getString(R.string.ensino_api_key))
                .setDatabaseUrl(getString(R.string.ensino_database_url))
                .build();
        FirebaseApp instanceEditora;
        // getApps counts initialized apps including the default one; when the count is not 2 the
        // named editora app is created here, and getInstance then fetches it in either case so
        // every reference below is bound to the same instance.
        if (FirebaseApp.getApps(this).size() != 2) {
            instanceEditora = FirebaseApp.initializeApp(HistoricoAulasActivity.this, options, "editora");
        }
        instanceEditora = FirebaseApp.getInstance("editora");
        refUsuarioListagem = FirebaseDatabase.getInstance(instanceEditora).getReference("aluno-listagem");
        refUsuarioUnidade = FirebaseDatabase.getInstance(instanceEditora).getReference("aluno-unidades");
        refHorarioUnidades = FirebaseDatabase.getInstance(instanceEditora).getReference("horario-unidades");
        refPresencaAluno = FirebaseDatabase.getInstance(instanceEditora).getReference("presenca-alunos");
        refProfessores = FirebaseDatabase.getInstance(instanceEditora).getReference("professores");
        refHorariosCursos = FirebaseDatabase.getInstance(instanceEditora).getReference("horario-unidades");
        refHorariosReposicaoUnidades = FirebaseDatabase.getInstance(instanceEditora).getReference("reposicao-unidades");
        refHorariosReposicaoListagem = FirebaseDatabase.getInstance(instanceEditora).getReference("reposicao-listagem");
        // refUsuarioApp alone stays on the default app, where the user's own profile and key slots
        // are kept.
        refUsuarioApp = FirebaseDatabase.getInstance().getReference("usuarios");

        // Fills the static date fields once here; onStart and buscaHorariosReposicao refresh them
        // again before they are used.
        obtemInfo();
    }

    /**
     * Reads the clock once and formats it into the static date fields: diaHoje as dd-MM-yyyy,
     * horaHoje as HH:mm, dia, mes and ano as padded numbers, semana as the week of the month and
     * semanaExtenso as the upper-case short weekday in the device locale.
     */
    @SuppressLint("SimpleDateFormat")
    private void obtemInfo() {
        // A single Calendar read keeps every part from the same instant, so day, month and year
        // cannot come from different sides of midnight.
        hoje = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        diaHoje = dateFormat.format(hoje.getTime());
        dateFormat = new SimpleDateFormat("HH:mm");
        horaHoje = dateFormat.format(hoje.getTime());
        dateFormat = new SimpleDateFormat("dd");
        dia = dateFormat.format(hoje.getTime());
        semana = String.valueOf(hoje.get(Calendar.WEEK_OF_MONTH));
        dateFormat = new SimpleDateFormat("EE");
        semanaExtenso = dateFormat.format(hoje.getTime());
        semanaExtenso = semanaExtenso.toUpperCase();
        dateFormat = new SimpleDateFormat("MM");
        mes = dateFormat.format(hoje.getTime());
        dateFormat = new SimpleDateFormat("yyyy");
        ano = dateFormat.format(hoje.getTime());
    }

    /**
     * Sets menorIdadeCurso1 to 3 for each loaded student by comparing the dd/MM/yyyy birth date
     * with a cutoff of today minus ten years; a birth after the cutoff means the student is under
     * ten. A student born nine years ago falls after the cutoff and is flagged, one born eleven
     * years ago is not. A slot whose student is null keeps its previous flag.
     */
    void verificaMenorDeIdade() {
        //Date formatter
        SimpleDateFormat dataFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date dataNascimentoCurso1, dataNascimentoCurso2, dataNascimentoCurso3;
        //Calculando os últimos 10 anos
        Calendar idadeMinima = Calendar.getInstance();
        // after() is strict, so a birth exactly at the cutoff instant is not counted as under ten;
        // the same rule is repeated for each slot and again in the picker.
        idadeMinima.add(Calendar.YEAR, -10);
        if (alunoCurso1 != null) {
            dataNascimentoCurso1 = idadeMinima.getTime(); //data ilegível: não conta como menor
            try {
                dataNascimentoCurso1 = dataFormat.parse(alunoCurso1.getNascimento());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar nascimentoCalendar = Calendar.getInstance();
            nascimentoCalendar.setTime(dataNascimentoCurso1);

            if (nascimentoCalendar.after(idadeMinima)) {
                menorIdadeCurso1 = true;
            } else {
                menorIdadeCurso1 = false;
            }
        }
        if (alunoCurso2 != null) {
            dataNascimentoCurso2 = idadeMinima.getTime(); //data ilegível: não conta como menor
            try {
                dataNascimentoCurso2 = dataFormat.parse(alunoCurso2.getNascimento());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar nascimentoCalendar = Calendar.getInstance();
            nascimentoCalendar.setTime(dataNascimentoCurso2);

            if (nascimentoCalendar.after(idadeMinima)) {
                menorIdadeCurso2 = true;
            } else {
                menorIdadeCurso2 = false;
            }
        }
        if (alunoCurso3 != null) {
            dataNascimentoCurso3 = idadeMinima.getTime(); //data ilegível: não conta como menor
            try {
                dataNascimentoCurso3 = dataFormat.parse(alunoCurso3.getNascimento());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar nascimentoCalendar = Calendar.getInstance();
            nascimentoCalendar.setTime(dataNascimentoCurso3);

            if (nascimentoCalendar.after(idadeMinima)) {
                menorIdadeCurso3 = true;
            } else {
                menorIdadeCurso3 = false;
            }
        }
    }

    /**
     * Shows the progress dialog and starts one single-value query per loaded student for that
     * student's entries in horario-unidades under their unit, matched on uidalunolistagem; every
     * callback, on success or failure, closes the dialog.
     */
    void buscaNotas() {
        notificacaoDialog.show();
        if (alunoCurso1 != null) {
            refHorarioUnidades.child(alunoCurso1.getUnidadeuid()).orderByChild("uidalunolistagem")
                    .equalTo(alunoCurso1.getAlunouidlistagem())
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            notificacaoDialog.dismiss();

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            notificacaoDialog.dismiss();
                        }
                    });
        }

        if (alunoCurso2 != null) {
            refHorarioUnidades.child(alunoCurso2.getUnidadeuid()).orderByChild("uidalunolistagem")
                    .equalTo(alunoCurso2.getAlunouidlistagem())
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            notificacaoDialog.dismiss();

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            notificacaoDialog.dismiss();
                        }
                    });
        }

        if (alunoCurso3 != null) {
            refHorarioUnidades.child(alunoCurso3.getUnidadeuid()).orderByChild("uidalunolistagem")
                    .equalTo(alunoCurso3.getAlunouidlistagem())
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            notificacaoDialog.dismiss();

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            notificacaoDialog.dismiss();
                        }
                    });
        }

        // With no student loaded no query runs, so the dialog is closed here; otherwise it would
        // stay on screen.
        if (alunoCurso1 == null && alunoCurso2 == null && alunoCurso3 == null) {
            notificacaoDialog.dismiss();
        }
    }

    /**
     * Attaches the three icon handlers; each first checks that at least one student is loaded and
     * otherwise shows the same no-keys toast.
     */
    private void setaClickListeners() {

        ivNotas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alunoCurso1 == null && alunoCurso2 == null && alunoCurso3 == null) {
                    Toast.makeText(HistoricoAulasActivity.this, "Não há chaves ativas", Toast.LENGTH_LONG).show();
                } else {
                    buscaNotas();
                }
            }
        });

        ivInfoContato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alunoCurso1 == null && alunoCurso2 == null && alunoCurso3 == null) {
                    Toast.makeText(HistoricoAulasActivity.this, "Não há chaves ativas", Toast.LENGTH_LONG).show();
                } else {
                    // Builds one text block per loaded student with name, instrument and package,
                    // counting them for the title.
                    String titulo = "";
                    int qtd = 0;
                    if (alunoCurso1 != null) {
                        qtd++;
                        titulo = titulo.concat("Aluno : " + alunoCurso1.getNome() + "\nInstrumento: " + alunoCurso1.getInstrumento()
                                + "\nPacote: " + alunoCurso1.getPacote() + "\n\n");
                    }
                    if (alunoCurso2 != null) {
                        qtd++;
                        titulo = titulo.concat("Aluno : " + alunoCurso2.getNome() + "\nInstrumento: " + alunoCurso2.getInstrumento()
                                + "\nPacote: " + alunoCurso2.getPacote() + "\n\n");
                    }
                    if (alunoCurso3 != null) {
                        qtd++;
                        titulo = titulo.concat("Aluno : " + alunoCurso3.getNome() + "\nInstrumento: " + alunoCurso3.getInstrumento()
                                + "\nPacote: " + alunoCurso3.getPacote() + "\n\n");
                    }
                    // The title uses the count, so two loaded students give "2 alunos detectados";
                    // the button opens the contact screen.
                    mostraDialogFaleConosco(HistoricoAulasActivity.this, String.valueOf(qtd) + " alunos detectados", titulo, "Fale Conosco");
                }
            }
        });

        ivReposicao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alunoCurso1 == null && alunoCurso2 == null && alunoCurso3 == null) {
                    Toast.makeText(HistoricoAulasActivity.this, "Não há chaves ativas", Toast.LENGTH_LONG).show();
                } else {
                    // Only one student takes part in a make-up booking: the first non-null of slot
                    // 1, then 2, then 3.
                    alunoSelecionadoReposicao = alunoCurso1 != null ? alunoCurso1 : alunoCurso2 != null ? alunoCurso2 : alunoCurso3;
                    if (alunoSelecionadoReposicao != null) {
                        // Both tallies are reset because this handler can run many times while the
                        // activity stays open.
                        presencaList.clear();
                        remarcacoes = 0;
                        // Attendance entries are matched on filtrounidadealuno, the unit id and
                        // listing id joined by a hyphen.
                        String filtro = alunoSelecionadoReposicao.getUnidadeuid() + "-" + alunoSelecionadoReposicao.getAlunouidlistagem();
                        // The dialog is shown before the query, and the callback closes it before
                        // deciding what comes next.
                        notificacaoDialog.show();
                        refPresencaAluno.orderByChild("filtrounidadealuno").equalTo(filtro)
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        notificacaoDialog.dismiss();
                                        if (dataSnapshot != null) {
                                            for (DataSnapshot ps : dataSnapshot.getChildren()) {
                                                Presenca p = ps.getValue(Presenca.class);
                                                // An entry counts only when its month equals the
                                                // current month parsed from mes (for example "07"
                                                // gives 7), the student was absent and the type is
                                                // pratica; entries not yet rescheduled go to
                                                // presencaList, rescheduled ones only raise
                                                // remarcacoes.
                                                if (!p.isRemarcacao()) {
                                                    if (p.getMes() == Integer.valueOf(mes) && !p.isPresente() && p.getTipo().equals("pratica")) {
                                                        presencaList.add(p);
                                                    }
                                                } else { //verfica se ja foi remarcado
                                                    if (p.getMes() == Integer.valueOf(mes) && !p.isPresente() && p.getTipo().equals("pratica")) {
                                                        remarcacoes++;
                                                    }
                                                }
                                            }

                                            // Both empty means nothing was missed this month;
                                            // otherwise the booking search runs even when every
                                            // absence is already rescheduled, because it also
                                            // lists the bookings already made.
                                            if (presencaList.isEmpty() && remarcacoes == 0) {
                                                mostraDialog(HistoricoAulasActivity.this, "Horários em dia", "Não há horários a serem remarcados. Parabéns!! ;)", "Entendi");
                                            } else {
                                                buscaHorariosReposicao();
                                            }

                                        } else {
                                            mostraDialog(HistoricoAulasActivity.this, "Horários em dia", "Não há horários a serem remarcados. Parabéns!! ;)", "Entendi");
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        notificacaoDialog.dismiss();
                                        mostraDialog(HistoricoAulasActivity.this, "Falha na conexão",
                                                "Houve uma falha na conexão. Por favor, tente novamente em instantes", "OK");
                                    }
                                });
                    }

                }
            }
        });
    }

    /**
     * Refreshes the date fields and the booking dates, clears every list the picker uses, then
     * reads this month's make-up classes held in the student's room. Active classes dated inside
     * listDatasAtuais are split into hours that block and classes the student could join, and
     * every active booking of this student is collected for display. How the flow continues
     * depends on how many bookings the student already has this month.
     */
    void buscaHorariosReposicao() {
        // obtemInfo must run before the query path is built, since ano and mes choose the year and
        // month node read here.
        obtemInfo();
        configuraDatasAtuais();
        horariosCursoList.clear();
        horariosReposicaoList.clear();
        professoresList.clear();
        listReposicaoAluno.clear();
        // Path reposicao-unidades, then unit, year and month, filtered by uidsala equal to the
        // student's room.
        refHorariosReposicaoUnidades.child(alunoSelecionadoReposicao.getUnidadeuid()).child(ano).child(mes)
                .orderByChild("uidsala").equalTo(alunoSelecionadoReposicao.getSalauid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Collects "Dia" and "Hora" lines for each of the student's own bookings,
                        // shown in the dialogs below.
                        String reposicoesAlunoMsg = "";
                        if (dataSnapshot != null) {
                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                HorarioEnsino reposicao = ds.getValue(HorarioEnsino.class);
                                if (reposicao.isAtivo()) {
                                    // Only classes in the coming booking week affect the picker; a
                                    // class with another instrument blocks its hour outright.
                                    if (naMesmaSemana(reposicao.getDatainicio())) {
                                        if (!reposicao.getInstrumento().equals(alunoSelecionadoReposicao.getInstrumento())) {
                                            horariosCursoList.add(reposicao);
                                        } else {
                                            // Text levels map to 1 for Básico, 2 for Intermediário
                                            // and 3 for Avançado; any other text leaves 0, which
                                            // only matches classes stored with level 0.
                                            int nivelAluno = 0;
                                            switch (alunoSelecionadoReposicao.getNivel()) {
                                                case "Básico":
                                                    nivelAluno = 1;
                                                    break;
                                                case "Intermediário":
                                                    nivelAluno = 2;
                                                    break;
                                                case "Avançado":
                                                    nivelAluno = 3;
                                                    break;
                                            }

                                            // Same instrument and same level means the student may
                                            // join that class, so it goes to horariosReposicaoList
                                            // and its hour stays open.
                                            if (reposicao.getNivel() == nivelAluno) {
                                                horariosReposicaoList.add(reposicao);
                                            } else {
                                                horariosCursoList.add(reposicao);
                                            }
                                        }
                                    }

                                    // The student's own bookings are collected even outside the
                                    // booking week, so the count below covers the whole month.
                                    if (reposicao.getUidalunolistagem().equals(alunoSelecionadoReposicao.getAlunouidlistagem())) {
                                        listReposicaoAluno.add(reposicao);
                                        reposicoesAlunoMsg = reposicoesAlunoMsg.concat("Dia: " + reposicao.getDatainicio().replace("-", "/") +
                                                " - " + reposicao.getDiasemana() + "\nHora: " + reposicao.getHorainicio() + "\n\n");
                                    }
                                }
                            }
                        }

                        // No booking yet continues straight to the regular schedule. One booking
                        // with absences still pending asks before continuing; one booking with
                        // nothing pending, or two or more bookings, only shows the list and ends
                        // the flow.
                        if (listReposicaoAluno.isEmpty()) {
                            buscaHorariosCursos();
                        } else if (listReposicaoAluno.size() == 1) {
                            if (presencaList.size() > 0) {
                                notificacaoDialog.dismiss();
                                mostraDialogUmaReposicao(HistoricoAulasActivity.this, "Reposições já marcadas este mês", reposicoesAlunoMsg, "Ir para Marcação");
                            } else {
                                mostraDialog(HistoricoAulasActivity.this, "Reposições marcadas este mês", reposicoesAlunoMsg, "OK");
                            }
                        } else {
                            notificacaoDialog.dismiss();
                            mostraDialog(HistoricoAulasActivity.this, "Reposições marcadas", reposicoesAlunoMsg, "OK");
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        notificacaoDialog.dismiss();
                        mostraDialog(HistoricoAulasActivity.this, "Falha na conexão",
                                "Houve uma falha na conexão. Por favor, tente novamente em instantes", "OK");
                    }
                });
    }

    /**
     * Adds every active regular class held in the student's room to horariosCursoList and then
     * moves on to buscaProfessores; it relies on the lists cleared and partly filled by
     * buscaHorariosReposicao.
     */
    void buscaHorariosCursos() {
        // Regular classes are read with no date filter, so each blocks its weekday and hour in the
        // picker regardless of date.
        refHorariosCursos.child(alunoSelecionadoReposicao.getUnidadeuid()).orderByChild("uidsala")
                .equalTo(alunoSelecionadoReposicao.getSalauid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A null snapshot skips the loop but still continues to the teacher
                        // lookup, so the picker can open with every hour free.
                        if (dataSnapshot != null) {
                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                HorarioEnsino horario = ds.getValue(HorarioEnsino.class);
                                if (horario.isAtivo()) {
                                    horariosCursoList.add(horario);
                                }
                            }
                        }

                        buscaProfessores();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        notificacaoDialog.dismiss();
                        mostraDialog(HistoricoAulasActivity.this, "Falha na conexão",
                                "Houve uma falha na conexão. Por favor, tente novamente em instantes", "OK");
                    }
                });
    }

    /**
     * Loads the unit's active teachers, keeps those flagged as teachers whose instrument list
     * contains the student's instrument, and builds the free hours only when at least one remains;
     * with none, the progress dialog simply closes and no picker appears.
     */
    void buscaProfessores() {
        refProfessores.child(alunoSelecionadoReposicao.getUnidadeuid())
                .orderByChild("ativo").equalTo(true)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // professoresList was cleared in buscaHorariosReposicao, so opening the
                        // flow again does not duplicate teachers.
                        for (DataSnapshot professoresSnap : dataSnapshot.getChildren()) {
                            Usuario u = professoresSnap.getValue(Usuario.class);
                            if (u != null) { // adiciona se for profesor e se possuir o instrumento do aluno
                                if (u.isProfessor() && u.getInstrumentos().contains(alunoSelecionadoReposicao.getInstrumento())) {
                                    professoresList.add(u);
                                }
                            }
                        }

                        if (!professoresList.isEmpty()) {
                            configuraHorarios();
                        }

                        // Closed after configuraHorarios has already created the picker, so the
                        // progress dialog never covers it.
                        notificacaoDialog.dismiss();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        notificacaoDialog.dismiss();
                        mostraDialog(HistoricoAulasActivity.this, "Falha na conexão",
                                "Houve uma falha na conexão. Por favor, tente novamente em instantes", "OK");
                    }
                });
    }

    /**
     * Fills the fixed tables once from onCreate. diaSemana is indexed 0 DOM to 6 SAB to match
     * posicaoDiaSemana; weekdays offer twelve hours from 8:00 to 20:00 and Saturday eight from
     * 8:00 to 16:00, both without 12:00.
     */
    void adicionaHorarios() {
        diaSemana.add("DOM");
        diaSemana.add("SEG");
        diaSemana.add("TER");
        diaSemana.add("QUA");
        diaSemana.add("QUI");
        diaSemana.add("SEX");
        diaSemana.add("SAB");

        // Hours carry no leading zero, so a counter of 8 plus ":00" produces exactly "8:00" and
        // text comparisons with the picker label line up.
        horarioDiaSemana.add("8:00");
        horarioDiaSemana.add("9:00");
        horarioDiaSemana.add("10:00");
        horarioDiaSemana.add("11:00");
        horarioDiaSemana.add("13:00");
        horarioDiaSemana.add("14:00");
        horarioDiaSemana.add("15:00");
        horarioDiaSemana.add("16:00");
        horarioDiaSemana.add("17:00");
        horarioDiaSemana.add("18:00");
        horarioDiaSemana.add("19:00");
        horarioDiaSemana.add("20:00");

        horarioFinalSemana.add("8:00");
        horarioFinalSemana.add("9:00");
        horarioFinalSemana.add("10:00");
        horarioFinalSemana.add("11:00");
        horarioFinalSemana.add("13:00");
        horarioFinalSemana.add("14:00");
        horarioFinalSemana.add("15:00");
        horarioFinalSemana.add("16:00");

    }

    /**
     * Builds the free hours for Monday to Saturday by dropping every candidate hour that has an
     * entry in horariosCursoList with the same hora and diasemana, then opens the picker on the
     * first day with any free hour through obtemProfessor. The six lists are cleared first so a
     * second pass starts from scratch.
     */
    void configuraHorarios() {

        horariosSeg.clear();
        horariosTer.clear();
        horariosQua.clear();
        horariosQui.clear();
        horariosSex.clear();
        horariosSab.clear();

        // i runs from 1 to 6, the diaSemana indices of SEG to SAB; Sunday is never offered.
        for (int i = 1; i < 7; i++) {
            // This local counter shadows the field of the same name and walks the hours in step
            // with the string list; the field is set later by the picker.
            int contadorHoraHorario = 8;
            switch (i) {
                case 1: //seg
                    for (String horario : horarioDiaSemana) {
                        boolean adiciona = false;
                        for (HorarioEnsino h : horariosCursoList) {
                            // A match ends the scan with adiciona false; every non-matching entry
                            // sets it true, so the hour stays only when no entry matched.
                            if (h.getHora() == contadorHoraHorario && h.getDiasemana().equals(diaSemana.get(i))) {
                                Log.e("nivel", "horario encontrado - " + "hora: " + String.valueOf(contadorHoraHorario) + " dia: " + h.getDiasemana());
                                adiciona = false;
                                break;
                            } else {
                                adiciona = true;
                                Log.e("nivel", "nao há horario : IGNORA - " + "hora: " + String.valueOf(contadorHoraHorario) + " dia: " + h.getDiasemana());
                            }
                        }

                        // When horariosCursoList is empty the inner loop never runs and adiciona
                        // stays false, so the size check is what keeps every hour in that case.
                        if (adiciona || horariosCursoList.size() == 0) {
                            horariosSeg.add(horario);
                        }
                        // From 8 the counter reads 8, 9, 10, 11 and then jumps to 13, staying
                        // aligned with the fifth entry "13:00".
                        contadorHoraHorario = contadorHoraHorario == 11 ? 13 : contadorHoraHorario + 1; //as listas pulam o meio-dia

                    }
                    break;

                case 2: //ter
                    for (String horario : horarioDiaSemana) {
                        boolean adiciona = false;
                        for (HorarioEnsino h : horariosCursoList) {
                            if (h.getHora() == contadorHoraHorario && h.getDiasemana().equals(diaSemana.get(i))) {
                                Log.e("nivel", "horario encontrado - " + "hora: " + String.valueOf(contadorHoraHorario) + " dia: " + h.getDiasemana());
                                adiciona = false;
                                break;
                            } else {
                                adiciona = true;
                                Log.e("nivel", "nao há horario : IGNORA - " + "hora: " + String.valueOf(contadorHoraHorario) + " dia: " + h.getDiasemana());
                            }
                        }
                        if (adiciona || horariosCursoList.size() == 0) {
                            horariosTer.add(horario);
                        }
                        contadorHoraHorario = contadorHoraHorario == 11 ? 13 : contadorHoraHorario + 1; //as listas pulam o meio-dia
                    }
                    break;

                case 3: //qua
                    for (String horario : horarioDiaSemana) {
                        boolean adiciona = false;
                        for (HorarioEnsino h : horariosCursoList) {
                            if (h.getHora() == contadorHoraHorario && h.getDiasemana().equals(diaSemana.get(i))) {
                                Log.e("nivel", "horario encontrado - " + "hora: " + String.valueOf(contadorHoraHorario) + " dia: " + h.getDiasemana());
                                adiciona = false;
                                break;
                            } else {
                                adiciona = true;
                                Log.e("nivel", "nao há horario : IGNORA - " + "hora: " + String.valueOf(contadorHoraHorario) + " dia: " + h.getDiasemana());
                            }
                        }
                        if (adiciona || horariosCursoList.size() == 0) {
                            horariosQua.add(horario);
                        }
                        contadorHoraHorario = contadorHoraHorario == 11 ? 13 : contadorHoraHorario + 1; //as listas pulam o meio-dia
                    }
                    break;

                case 4: //qui
                    for (String horario : horarioDiaSemana) {
                        boolean adiciona = false;
                        for (HorarioEnsino h : horariosCursoList) {
                            if (h.getHora() == contadorHoraHorario && h.getDiasemana().equals(diaSemana.get(i))) {
                                Log.e("nivel", "horario encontrado - " + "hora: " + String.valueOf(contadorHoraHorario) + " dia: " + h.getDiasemana());
                                adiciona = false;
                                break;
                            } else {
                                adiciona = true;
                                Log.e("nivel", "nao há horario : IGNORA - " + "hora: " + String.valueOf(contadorHoraHorario) + " dia: " + h.getDiasemana());
                            }
                        }
                        if (adiciona || horariosCursoList.size() == 0) {
                            horariosQui.add(horario);
                        }
                        contadorHoraHorario = contadorHoraHorario == 11 ? 13 : contadorHoraHorario + 1; //as listas pulam o meio-dia
                    }
                    break;

                case 5: //sex
                    for (String horario : horarioDiaSemana) {
                        boolean adiciona = false;
                        for (HorarioEnsino h : horariosCursoList) {
                            if (h.getHora() == contadorHoraHorario && h.getDiasemana().equals(diaSemana.get(i))) {
                                Log.e("nivel", "horario encontrado - " + "hora: " + String.valueOf(contadorHoraHorario) + " dia: " + h.getDiasemana());
                                adiciona = false;
                                break;
                            } else {
                                adiciona = true;
                                Log.e("nivel", "nao há horario : IGNORA - " + "hora: " + String.valueOf(contadorHoraHorario) + " dia: " + h.getDiasemana());
                            }
                        }
                        if (adiciona || horariosCursoList.size() == 0) {
                            horariosSex.add(horario);
                        }
                        contadorHoraHorario = contadorHoraHorario == 11 ? 13 : contadorHoraHorario + 1; //as listas pulam o meio-dia
                    }
                    break;

                case 6: //sab
                    // Saturday walks the shorter list, so its counter stops after 16.
                    for (String horario : horarioFinalSemana) {
                        boolean adiciona = false;
                        for (HorarioEnsino h : horariosCursoList) {
                            if (h.getHora() == contadorHoraHorario && h.getDiasemana().equals(diaSemana.get(i))) {
                                Log.e("nivel", "horario encontrado - " + "hora: " + String.valueOf(contadorHoraHorario) + " dia: " + h.getDiasemana());
                                adiciona = false;
                                break;
                            } else {
                                adiciona = true;
                                Log.e("nivel", "nao há horario : IGNORA - " + "hora: " + String.valueOf(contadorHoraHorario) + " dia: " + h.getDiasemana());
                            }
                        }

                        if (adiciona || horariosCursoList.size() == 0) {
                            horariosSab.add(horario);
                        }
                        contadorHoraHorario = contadorHoraHorario == 11 ? 13 : contadorHoraHorario + 1; //as listas pulam o meio-dia
                    }
                    break;
            }
        }

        // The first day with a free hour becomes the starting day; if all six are empty nothing
        // opens and the user gets no message.
        if (horariosSeg.size() > 0) {
            posicaoDiaSemana = 1;
            obtemProfessor(horariosSeg);
        } else if (horariosTer.size() > 0) {
            posicaoDiaSemana = 2;
            obtemProfessor(horariosTer);
        } else if (horariosQua.size() > 0) {
            posicaoDiaSemana = 3;
            obtemProfessor(horariosQua);
        } else if (horariosQui.size() > 0) {
            posicaoDiaSemana = 4;
            obtemProfessor(horariosQui);
        } else if (horariosSex.size() > 0) {
            posicaoDiaSemana = 5;
            obtemProfessor(horariosSex);
        } else if (horariosSab.size() > 0) {
            posicaoDiaSemana = 6;
            obtemProfessor(horariosSab);
        }
    }

    /**
     * Picks the teacher again after the day or hour changes, starting from the first teacher. A
     * teacher qualifies when none of their liberados entries has both the shown day text and the
     * shown hour text; posicaoProfessor ends on the chosen index, or on the list size when nobody
     * qualifies, and the photo is reloaded.
     */
    private void verificaProfessor(TextView professor, TextView dia, TextView hora, ImageView ivProfessor) {
        posicaoProfessor = 0;

        if (professoresList.size() > 0) {
            // Only the first teacher's liberados decides the path: when it is null that teacher is
            // taken directly, with no day or hour check and no photo reload.
            if (professoresList.get(posicaoProfessor).getLiberados() != null) {
                for (Usuario usuario : professoresList) {
                    boolean mostraProf = false;
                    if (usuario.getLiberados() != null) {
                        // Any entry matching both day and hour rules the teacher out at once; a
                        // non-null but empty liberados list leaves mostraProf false, so such a
                        // teacher is passed over.
                        for (Liberado liberado : usuario.getLiberados()) {
                            if (!liberado.getDiadasemana().equals(dia.getText().toString()) ||
                                    !liberado.getHorainicio().equals(hora.getText().toString())) {
                                mostraProf = true;
                            } else {
                                mostraProf = false;
                                break;
                            }
                        }
                    } else {
                        mostraProf = true;
                    }

                    if (mostraProf) {
                        professor.setText(usuario.getNome());
                        professorSelecionado = usuario;
                        break;
                    }

                    // Reached only for a teacher passed over; the label and null selection are
                    // overwritten if a later teacher qualifies.
                    professor.setText("Professores Indisponíveis");
                    professorSelecionado = null;
                    posicaoProfessor++;
                }

                //carrega a imagem do professor
                if (professorSelecionado == null) {
                    // With no teacher the elite drawable replaces the photo.
                    Glide.with(HistoricoAulasActivity.this).load(R.drawable.elite).into(ivProfessor);
                } else {
                    // A null or empty image keeps whatever picture the view already shows.
                    if (professorSelecionado.getImagem() != null && !professorSelecionado.getImagem().equals("")) {
                        Glide.with(HistoricoAulasActivity.this).load(professorSelecionado.getImagem()).into(ivProfessor);
                    }
                }

            } else {
                professor.setText(professoresList.get(posicaoProfessor).getNome());
                professorSelecionado = professoresList.get(posicaoProfessor);
            }
        }
    }

    /**
     * Walks the starting day's free hours in order and, for each, looks for the first teacher
     * without a liberados entry for that hour on the day at posicaoDiaSemana; it stops at the
     * first hour that has such a teacher. professorSelecionado ends as that teacher or null, and
     * the picker opens either way.
     */
    private void obtemProfessor(List<String> listaDiaDaSemana) {
        for (String horario : listaDiaDaSemana) {
            boolean mostra = false;

            if (!professoresList.isEmpty()) {
                for (int i = 0; i < professoresList.size(); i++) {
                    if (professoresList.get(i).getLiberados() != null) {
                        for (Liberado liberadoProf : professoresList.get(i).getLiberados()) {
                            // Unlike professorLivre, any matching entry rules the teacher out
                            // here, whatever its liberado flag or room.
                            if (liberadoProf.getHorainicio().equals(horario) && liberadoProf.getDiadasemana().equals(diaSemana.get(posicaoDiaSemana))) {
                                mostra = false;
                                break;
                            } else {
                                mostra = true;
                            }
                        }
                    } else {
                        mostra = true;
                    }

                    if (mostra) {
                        professorSelecionado = professoresList.get(i);
                        break;
                    }
                    // Cleared after each rejected teacher so that, when nobody fits this hour, the
                    // check below sees null and tries the next hour.
                    professorSelecionado = null;
                }
            }

            if (professorSelecionado != null) {
                break;
            }
        }

        mostraDialogReposicao();
    }

    /**
     * True only when the date string equals one of listDatasAtuais exactly, so both sides must be
     * dd-MM-yyyy with zero padding for a class to count as inside the booking week.
     */
    private boolean naMesmaSemana(String dataReposicao) {
        boolean naMesmaSemana = false;
        for (String data : listDatasAtuais) {
            if (data.equals(dataReposicao)) {
                naMesmaSemana = true;
                break;
            } else {
                naMesmaSemana = false;
            }
        }

        return naMesmaSemana;
    }

    /**
     * Opens the picker on the day chosen by configuraHorarios, its first free hour and the teacher
     * from obtemProfessor, and wires each arrow to the step method that updates the shared
     * position fields. The confirm button checks the choice, works out whether the slot already
     * mixes children and older students, and passes a matching warning to
     * mostraDialogLancaReposicao.
     */
    void mostraDialogReposicao() {
        final Dialog dialog = new Dialog(HistoricoAulasActivity.this);
        dialog.setContentView(R.layout.pedir_horario);
        ImageView btnEsqDia = dialog.findViewById(R.id.iv_esq_dia);
        ImageView btnDirDia = dialog.findViewById(R.id.iv_dir_dia);
        ImageView btnEsqHora = dialog.findViewById(R.id.iv_esq_hora);
        ImageView btnDirHora = dialog.findViewById(R.id.iv_dir_hora);
        ImageView btnDirProf = dialog.findViewById(R.id.iv_dir_prof);
        ImageView btnEsqProf = dialog.findViewById(R.id.iv_esq_prof);
        ImageView ivProfessor = dialog.findViewById(R.id.iv_professor);
        TextView tvDiaSemana = dialog.findViewById(R.id.tv_dia_semana);
        TextView tvHora = dialog.findViewById(R.id.tv_hora);
        TextView tvProfessor = dialog.findViewById(R.id.tv_professor);
        Button btnDialogConfirmar = dialog.findViewById(R.id.btn_dial_confirmar);

        // posicaoHorario 0 lines up with the first entry of the starting day's list, which
        // configuraHorarios guarantees is not empty.
        posicaoHorario = 0; //abre no primeiro horario do dia escolhido em configuraHorarios
        // Zero means no hour chosen; ajustaContadorHoraHorario below replaces it with the first
        // free hour of the starting day.
        contadorHoraHorario = 0;
        tvDiaSemana.setText(diaSemana.get(posicaoDiaSemana));
        // The teacher name and photo come from obtemProfessor; null shows the unavailable text and
        // the elite drawable.
        if (professorSelecionado == null) {
            tvProfessor.setText("Professor Indisponível");
        } else {
            tvProfessor.setText(professorSelecionado.getNome());
        }

        if (professorSelecionado == null) {
            Glide.with(HistoricoAulasActivity.this).load(R.drawable.elite).into(ivProfessor);
        } else {
            if (professorSelecionado.getImagem() != null && !professorSelecionado.getImagem().equals("")) {
                Glide.with(HistoricoAulasActivity.this).load(professorSelecionado.getImagem()).into(ivProfessor);
            }
        }

        ajustaContadorHoraHorario();
        // The label is built from the counter, so 13 becomes "13:00", the same form as the hour
        // lists.
        tvHora.setText(contadorHoraHorario + ":00");

        // Left and right arrows for day, hour and teacher all read and write the same position
        // fields, so the order of taps decides the final selection.
        btnEsqDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diminuiDia(tvProfessor, tvDiaSemana, tvHora, ivProfessor);
            }
        });

        btnEsqHora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diminuiHora(tvProfessor, tvDiaSemana, tvHora, false, ivProfessor);
            }
        });

        btnEsqProf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anteriorProfessor(tvProfessor, tvDiaSemana, tvHora);
            }
        });

        btnDirDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aumentaDia(tvProfessor, tvDiaSemana, tvHora, ivProfessor);
            }
        });

        btnDirHora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aumentaHora(tvProfessor, tvDiaSemana, tvHora, false, ivProfessor);
            }
        });

        btnDirProf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proximoProfessor(tvProfessor, tvDiaSemana, tvHora, ivProfessor);
            }
        });

        //clique para marcar a reposicao
        btnDialogConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker closes before validation, so a rejected choice means starting again
                // from the icon.
                dialog.dismiss();
                boolean temMaiorDeIdade = false, temMenorDeIdade = false;
                // Three guards: a teacher must be chosen, the shown day must have a free hour (an
                // empty day shows Indisponível while the counter can still hold another day's
                // hour), and the counter must have been set.
                if (professorSelecionado != null && !tvHora.getText().toString().equals("Indisponível") && contadorHoraHorario != 0) {
                    // posicaoDiaSemana - 1 turns the picker index (1 for SEG) into the
                    // listDatasAtuais index (0 for SEG); dashes become slashes for display.
                    String msg = "Você está prestes a marcar uma reposição:\n" +
                            "Dia: " + listDatasAtuais.get(posicaoDiaSemana - 1).replace("-", "/") + " - " + tvDiaSemana.getText().toString() + "\nHora: " + tvHora.getText().toString();

                    SimpleDateFormat dataFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date dataNascimento = null;

                    // Same ten-year cutoff as verificaMenorDeIdade, applied to the selected
                    // student at confirmation time.
                    Calendar idadeMinima = Calendar.getInstance();
                    idadeMinima.add(Calendar.YEAR, -10);
                    dataNascimento = idadeMinima.getTime(); //data ilegível: não conta como menor
                    try {
                        dataNascimento = dataFormat.parse(alunoSelecionadoReposicao.getNascimento());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar nascimentoCalendar = Calendar.getInstance();
                    nascimentoCalendar.setTime(dataNascimento);

                    // true when the selected student is under ten; combined with the classmates'
                    // ages below to choose the warning.
                    boolean menorDeIdade;
                    if (nascimentoCalendar.after(idadeMinima)) {
                        menorDeIdade = true;
                    } else {
                        menorDeIdade = false;
                    }

                    //compara com os alunos que ja estao na reposicao
                    for (HorarioEnsino reposicao : horariosReposicaoList) {
                        if (!reposicao.getAlunoid().equals(alunoSelecionadoReposicao.getAlunouidlistagem())) {
                            if (reposicao.getHorainicio().equals(tvHora.getText().toString()) && reposicao.getDatainicio().equals(listDatasAtuais.get(posicaoDiaSemana - 1))) {
                                dataNascimento = idadeMinima.getTime();
                                try {
                                    dataNascimento = dataFormat.parse(reposicao.getDatanascimento());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // clear() and setTime reuse one calendar for each classmate's
                                // birth date.
                                nascimentoCalendar.clear();
                                nascimentoCalendar.setTime(dataNascimento);

                                if (nascimentoCalendar.after(idadeMinima)) {
                                    temMenorDeIdade = true;
                                } else {
                                    temMaiorDeIdade = true;
                                }
                            }
                        }
                    }

                    // Warning order: both age groups already present; only older students while
                    // this one is under ten; only under-ten students while this one is older;
                    // otherwise the plain cannot-be-undone warning. The student's name is added to
                    // the question whenever the student is under ten.
                    if (temMaiorDeIdade && temMenorDeIdade) {
                        if (menorDeIdade) {
                            mostraDialogLancaReposicao(HistoricoAulasActivity.this, "Atenção: Horário de reposição mista para adultos e crianças", msg +
                                    "\nDeseja marcar esta reposição para " + alunoSelecionadoReposicao.getNome() + "?", "Marcar reposição",
                                    tvDiaSemana.getText().toString(), tvHora.getText().toString());
                        } else {
                            mostraDialogLancaReposicao(HistoricoAulasActivity.this, "Atenção: Horário de reposição mista para adultos e crianças", msg +
                                    "\nDeseja marcar esta reposição?", "Marcar reposição", tvDiaSemana.getText().toString(),
                                    tvHora.getText().toString());
                        }
                    } else if (temMaiorDeIdade && menorDeIdade) {
                        mostraDialogLancaReposicao(HistoricoAulasActivity.this, "Atenção: Horário de reposição para jovens e adultos", msg +
                                "\nDeseja marcar esta reposição para " + alunoSelecionadoReposicao.getNome() + "?", "Marcar reposição",
                                tvDiaSemana.getText().toString(), tvHora.getText().toString());

                    } else if (temMenorDeIdade && !menorDeIdade) {
                        mostraDialogLancaReposicao(HistoricoAulasActivity.this, "Atenção: Horário de reposição infantil", msg +
                                "\nDeseja marcar esta reposição?", "Marcar reposição",
                                tvDiaSemana.getText().toString(), tvHora.getText().toString());
                    } else {
                        if (menorDeIdade) {
                            mostraDialogLancaReposicao(HistoricoAulasActivity.this, "Atenção, esta ação não pode ser desfeita", msg +
                                    "\nDeseja marcar esta reposição para " + alunoSelecionadoReposicao.getNome() + "?", "Marcar reposição",
                                    tvDiaSemana.getText().toString(), tvHora.getText().toString());
                        } else {
                            mostraDialogLancaReposicao(HistoricoAulasActivity.this, "Atenção, esta ação não pode ser desfeita", msg +
                                    "\nDeseja marcar esta reposição?", "Marcar reposição",
                                    tvDiaSemana.getText().toString(), tvHora.getText().toString());
                        }
                    }
                } else {
                    // Any failed guard ends here and asks the user to choose again.
                    mostraDialog(HistoricoAulasActivity.this, "Não disponível", "Por favor, selecione outra opção para reposição", "OK");
                }
            }
        });

        dialog.show();
    }

    /**
     * Asks for final confirmation and, on yes, builds a make-up HorarioEnsino from the picker
     * fields and the selected student and saves it in two places. It writes under
     * reposicao-unidades by unit, year and month first, then under reposicao-listagem; only when
     * both succeed is one absence flagged, and a failure of the second write removes the first so
     * the two paths hold the same bookings.
     */
    void mostraDialogLancaReposicao(Context context, String titulo, String mensagem, String botaoPositivo, String diaDaSemanaMarcado, String horarioMarcado) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(titulo);
        // Cancelling the dialog writes nothing; the picker was already closed by the confirm
        // button.
        alertDialog.setCancelable(true);
        alertDialog.setMessage(mensagem);
        alertDialog.setPositiveButton(botaoPositivo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The progress dialog stays up until the second write finishes or the first one
                // fails.
                notificacaoDialog.show();

                // All schedule fields come from shared state, so posicaoDiaSemana,
                // contadorHoraHorario and professorSelecionado must still hold the picker's values
                // when this button is pressed.
                HorarioEnsino h = new HorarioEnsino();
                h.setTipo("pratica");
                h.setNomeprofessor(professorSelecionado.getNome());
                h.setUidprofessor(professorSelecionado.getUid());
                // Placeholder only; the unit push key replaces it before any write.
                h.setHorariouid("temporario");
                h.setSala(alunoSelecionadoReposicao.getSala());
                h.setBloqueado(false);
                // Start and end are one hour apart: a counter of 19 gives 19:00 to 20:00, stored
                // as text and again as horadaaula and horafimdaaula.
                h.setHorainicio(String.valueOf(contadorHoraHorario + ":00"));
                h.setHorafim(String.valueOf((contadorHoraHorario + 1) + ":00"));
                // data is the day the booking was made, while datainicio below is the lesson date
                // from listDatasAtuais.
                h.setData(diaHoje);
                h.setStatus("ativo");
                h.setDiasemana(diaSemana.get(posicaoDiaSemana));
                h.setReposicao(true);
                h.setHora(contadorHoraHorario);
                // dia, mes, ano and semana come from the static fields, so they describe the
                // moment obtemInfo last ran.
                h.setDia(Integer.valueOf(dia));
                h.setMes(Integer.valueOf(mes));
                h.setAno(Integer.valueOf(ano));
                h.setSemana(Integer.valueOf(semana));

                // Same text-to-number level mapping as buscaHorariosReposicao, so later students
                // of the same level can find this class as joinable.
                int nivelAluno = 0;
                switch (alunoSelecionadoReposicao.getNivel()) {
                    case "Básico":
                        nivelAluno = 1;
                        break;
                    case "Intermediário":
                        nivelAluno = 2;
                        break;
                    case "Avançado":
                        nivelAluno = 3;
                        break;
                }

                h.setNivel(nivelAluno);
                h.setTrocoucurso(false);
                h.setDiassemanacurso(diaSemana.get(posicaoDiaSemana));
                h.setUidsalaaluno(alunoSelecionadoReposicao.getSalauid());
                h.setHoradaaula(contadorHoraHorario);
                h.setHorafimdaaula(contadorHoraHorario + 1);
                h.setUidsala(alunoSelecionadoReposicao.getSalauid());
                h.setSelecionado(false);
                h.setTrocouhorario(false);
                // The lesson date comes from the same index as the confirmation message, so both
                // name the same day.
                h.setDatainicio(listDatasAtuais.get(posicaoDiaSemana - 1));
                h.setAtivo(true);

                // Optional fields are copied only when present so null values are not set on the
                // record.
                if (alunoSelecionadoReposicao.getTelefone() != null) {
                    h.setTelefonealuno(alunoSelecionadoReposicao.getTelefone());
                }

                // push().getKey() only generates unique keys on the device; nothing is stored
                // until setValue, and the unit key also becomes horariouid.
                String uidPushReposicaoUnidade = refHorariosReposicaoUnidades.child(alunoSelecionadoReposicao.getUnidadeuid())
                        .child(ano).child(mes).push().getKey();
                String uidPushReposicaoListagem = refHorariosReposicaoListagem.push().getKey();

                h.setNomealuno(alunoSelecionadoReposicao.getNome());

                if (alunoSelecionadoReposicao.getPa() != null) {
                    h.setPa(alunoSelecionadoReposicao.getPa());
                }
                if (alunoSelecionadoReposicao.getPacote() != null) {
                    h.setPacote(alunoSelecionadoReposicao.getPacote());
                }
                h.setEndereco(alunoSelecionadoReposicao.getEndereco());
                h.setUidunidade(alunoSelecionadoReposicao.getUnidadeuid());
                h.setUnidade(alunoSelecionadoReposicao.getUnidade());
                h.setInstrumento(alunoSelecionadoReposicao.getInstrumento());
                h.setAlunoid(alunoSelecionadoReposicao.getAlunouid());
                h.setUidaluno(alunoSelecionadoReposicao.getAlunouid());
                h.setUidalunolistagem(alunoSelecionadoReposicao.getAlunouidlistagem());
                h.setHorariouid(uidPushReposicaoUnidade);
                h.setHorariouidlistagem(uidPushReposicaoListagem);
                h.setDatanascimento(alunoSelecionadoReposicao.getNascimento());
                // Marks the booking as made through the app by the student.
                h.setMarcadoporaluno(true);

                refHorariosReposicaoUnidades.child(alunoSelecionadoReposicao.getUnidadeuid()).child(ano).child(mes)
                        .child(uidPushReposicaoUnidade)
                        .setValue(h).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // The listing write starts only after the unit write succeeds, so a failed
                        // first write leaves nothing to undo.
                        if (task.isSuccessful()) {
                            refHorariosReposicaoListagem.child(uidPushReposicaoListagem).setValue(h)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            // Closed on either outcome of the second write.
                                            notificacaoDialog.dismiss();
                                            if (task.isSuccessful()) {
                                                String msg = "Dia: " + listDatasAtuais.get(posicaoDiaSemana - 1).replace("-", "/")
                                                        + " - " + diaDaSemanaMarcado + "\nHora: " + horarioMarcado;

                                                // Only the first absence not yet rescheduled is
                                                // flagged, one absence per booking; the two flag
                                                // writes are not awaited.
                                                for (Presenca p : presencaList) {
                                                    if (!p.isRemarcacao()) {
                                                        refPresencaAluno.child(p.getUid()).child("remarcacao").setValue(true);
                                                        refPresencaAluno.child(p.getUid()).child("marcadoporaluno").setValue(true);
                                                        break;
                                                    }
                                                }

                                                mostraDialog(HistoricoAulasActivity.this, "Resposição marcada com sucesso!",
                                                        "Compareça à sua unidade no dia e horário marcado:\n" + msg, "Beleza! ;)");

                                            } else {
                                                // Removes the unit copy so the booking never exists
                                                // in only one of the two paths.
                                                refHorariosReposicaoUnidades.child(alunoSelecionadoReposicao.getUnidadeuid()).child(ano).child(mes)
                                                        .child(uidPushReposicaoUnidade).removeValue();
                                                mostraDialog(HistoricoAulasActivity.this, "Falha na conexão",
                                                        "Houve uma falha na conexão. Por favor, tente novamente em instantes", "OK");
                                            }
                                        }
                                    });
                        } else {
                            // The first write failed, so only the message is needed.
                            notificacaoDialog.dismiss();
                            mostraDialog(HistoricoAulasActivity.this, "Falha na conexão",
                                    "Houve uma falha na conexão. Por favor, tente novamente em instantes", "OK");
                        }
                    }
                });
            }
        });

        alertDialog.show();
    }

    /**
     * Moves the picker one day back, never below 1 (SEG), resets to that day's first hour and then
     * picks the teacher again. An empty day shows Indisponível without changing
     * contadorHoraHorario, which is why the confirm button also checks the label text.
     */
    private void diminuiDia(TextView professor, TextView dia, TextView hora, ImageView ivProfessor) {
        if (posicaoDiaSemana > 1) {
            // Hour position resets so it cannot point past the end of a shorter list on the new
            // day.
            posicaoHorario = 0;
            posicaoDiaSemana = posicaoDiaSemana - 1;
            dia.setText(diaSemana.get(posicaoDiaSemana));

            switch (posicaoDiaSemana) {
                case 1:
                    if (horariosSeg.size() == 0) {
                        hora.setText("Indisponível");
                    } else {
                        // Keeps contadorHoraHorario equal to the shown hour, because the booking
                        // reads the counter rather than the label.
                        ajustaContadorHoraHorario();
                        hora.setText(horariosSeg.get(posicaoHorario));
                    }
                    break;
                case 2:
                    if (horariosTer.size() == 0) {
                        hora.setText("Indisponível");
                    } else {
                        ajustaContadorHoraHorario();
                        hora.setText(horariosTer.get(posicaoHorario));
                    }
                    break;
                case 3:
                    if (horariosQua.size() == 0) {
                        hora.setText("Indisponível");
                    } else {
                        ajustaContadorHoraHorario();
                        hora.setText(horariosQua.get(posicaoHorario));
                    }
                    break;
                case 4:
                    if (horariosQui.size() == 0) {
                        hora.setText("Indisponível");
                    } else {
                        ajustaContadorHoraHorario();
                        hora.setText(horariosQui.get(posicaoHorario));
                    }
                    break;
                case 5:
                    if (horariosSex.size() == 0) {
                        hora.setText("Indisponível");
                    } else {
                        ajustaContadorHoraHorario();
                        hora.setText(horariosSex.get(posicaoHorario));
                    }
                    break;
                case 6:
                    if (horariosSab.size() == 0) {
                        hora.setText("Indisponível");
                    } else {
                        ajustaContadorHoraHorario();
                        hora.setText(horariosSab.get(posicaoHorario));
                    }
                    break;
            }
            // The teacher check uses the label texts just set, so it must run after them.
            verificaProfessor(professor, dia, hora, ivProfessor);
        }
    }

    /**
     * Sets contadorHoraHorario from the entry at posicaoHorario in the current day's list by
     * removing ":00", so "8:00" gives 8 and "13:00" gives 13. Callers must make sure that list is
     * not empty; any posicaoDiaSemana outside 1 to 6 leaves the counter unchanged.
     */
    void ajustaContadorHoraHorario() {
        switch (posicaoDiaSemana) {
            case 1:
                contadorHoraHorario = Integer.valueOf(horariosSeg.get(posicaoHorario).replace(":00", ""));
                break;
            case 2:
                contadorHoraHorario = Integer.valueOf(horariosTer.get(posicaoHorario).replace(":00", ""));
                break;
            case 3:
                contadorHoraHorario = Integer.valueOf(horariosQua.get(posicaoHorario).replace(":00", ""));
                break;
            case 4:
                contadorHoraHorario = Integer.valueOf(horariosQui.get(posicaoHorario).replace(":00", ""));
                break;
            case 5:
                contadorHoraHorario = Integer.valueOf(horariosSex.get(posicaoHorario).replace(":00", ""));
                break;
            case 6:
                contadorHoraHorario = Integer.valueOf(horariosSab.get(posicaoHorario).replace(":00", ""));
                break;
        }
    }

    /**
     * Steps one hour back within the current day, updating label and counter together before
     * picking the teacher again; at the first hour the arrow does nothing, not even the teacher
     * check.
     */
    private void diminuiHora(TextView professor, TextView dia, TextView hora, boolean button, ImageView ivProfessor) {
        if (posicaoHorario > 0) {
            posicaoHorario = posicaoHorario - 1;
            switch (posicaoDiaSemana) {
                case 1:
                    hora.setText(horariosSeg.get(posicaoHorario));
                    contadorHoraHorario = Integer.valueOf(horariosSeg.get(posicaoHorario).replace(":00", ""));
                    break;
                case 2:
                    hora.setText(horariosTer.get(posicaoHorario));
                    contadorHoraHorario = Integer.valueOf(horariosTer.get(posicaoHorario).replace(":00", ""));
                    break;
                case 3:
                    hora.setText(horariosQua.get(posicaoHorario));
                    contadorHoraHorario = Integer.valueOf(horariosQua.get(posicaoHorario).replace(":00", ""));
                    break;
                case 4:
                    hora.setText(horariosQui.get(posicaoHorario));
                    contadorHoraHorario = Integer.valueOf(horariosQui.get(posicaoHorario).replace(":00", ""));
                    break;
                case 5:
                    hora.setText(horariosSex.get(posicaoHorario));
                    contadorHoraHorario = Integer.valueOf(horariosSex.get(posicaoHorario).replace(":00", ""));
                    break;
                case 6:
                    hora.setText(horariosSab.get(posicaoHorario));
                    contadorHoraHorario = Integer.valueOf(horariosSab.get(posicaoHorario).replace(":00", ""));
                    break;
            }
            verificaProfessor(professor, dia, hora, ivProfessor);
        }
    }

    /**
     * Advances to the next teacher free at the shown day and hour, checking with professorLivre
     * from the next index to the end. If none is free it falls back to the starting teacher when
     * that one is free, otherwise shows Professor Indisponível; on the last teacher the arrow does
     * nothing.
     */
    private void proximoProfessor(TextView professor, TextView dia, TextView hora, ImageView ivProfessor) {
        int posicaoOriginal = posicaoProfessor;
        if (posicaoProfessor < professoresList.size() - 1) {
            posicaoProfessor = posicaoProfessor + 1;
            // Only the next teacher's liberados decides the path; when it is null that teacher is
            // taken as is and the photo is not reloaded.
            if (professoresList.get(posicaoProfessor).getLiberados() != null) {
                for (int i = posicaoProfessor; i < professoresList.size(); i++) {
                    Log.d("professor-lib", professoresList.get(i).getNome());
                    boolean mostraProf = professorLivre(professoresList.get(i), dia, hora);

                    if (mostraProf) {
                        professor.setText(professoresList.get(i).getNome());
                        professorSelecionado = professoresList.get(i);
                        posicaoProfessor = i;
                        break;
                    }

                    // When the search reaches the last teacher without success, the starting
                    // teacher is checked once more before giving up.
                    if (professoresList.size() == i + 1) {//verifica o original
                        boolean mostraProfOriginal = professorLivre(professoresList.get(posicaoOriginal), dia, hora);

                        if (mostraProfOriginal) {
                            professor.setText(professoresList.get(posicaoOriginal).getNome());
                            professorSelecionado = professoresList.get(posicaoOriginal);
                            break;
                        } else {
                            professor.setText("Professor Indisponível");
                            professorSelecionado = null;
                            break;
                        }
                    }
                    // Set for each teacher passed over and overwritten as soon as a later one is
                    // free.
                    professor.setText("Professores Indisponíveis");
                    professorSelecionado = null;
                }

                //carrega a imagem do professor
                if (professorSelecionado == null) {
                    Glide.with(HistoricoAulasActivity.this).load(R.drawable.elite).into(ivProfessor);
                } else {
                    if (professorSelecionado.getImagem() != null && !professorSelecionado.getImagem().equals("")) {
                        Glide.with(HistoricoAulasActivity.this).load(professorSelecionado.getImagem()).into(ivProfessor);
                    }
                }

            } else {
                professor.setText(professoresList.get(posicaoProfessor).getNome());
                professorSelecionado = professoresList.get(posicaoProfessor);
            }
        }
    }

    //livre se não tem liberado no dia e hora, ou se o que tem está liberado ou é da sala do aluno
    private boolean professorLivre(Usuario professor, TextView dia, TextView hora) {
        // The first liberados entry matching both day and hour decides: free when that entry is
        // flagged liberado or belongs to the student's own room. With no match the result is true
        // for a non-empty list, true for a null list and false for an empty one, since livre
        // starts false. Entries for SEG 9:00 and TER 9:00 checked against TER 9:00 return the
        // second entry's verdict.
        boolean livre = false;
        if (professor.getLiberados() != null) {
            for (Liberado liberado : professor.getLiberados()) {
                if (!liberado.getDiadasemana().equals(dia.getText().toString()) || !liberado.getHorainicio().equals(hora.getText().toString())) {
                    livre = true;
                } else {
                    return liberado.isLiberado() || liberado.getSalauid().equals(alunoSelecionadoReposicao.getSalauid());
                }
            }
        } else {
            livre = true;
        }
        return livre;
    }

    /**
     * Mirror of proximoProfessor walking toward index 0, re-checking the starting teacher when
     * index 0 also fails; at index 0 the arrow does nothing, and unlike the forward step it does
     * not reload the photo.
     */
    private void anteriorProfessor(TextView professor, TextView dia, TextView hora) {
        int posicaoOriginal = posicaoProfessor;
        if (posicaoProfessor > 0) {
            posicaoProfessor = posicaoProfessor - 1;
            if (professoresList.get(posicaoProfessor).getLiberados() != null) {
                for (int i = posicaoProfessor; i >= 0; i--) {
                    boolean mostraProf = professorLivre(professoresList.get(i), dia, hora);

                    if (mostraProf) {
                        professor.setText(professoresList.get(i).getNome());
                        professorSelecionado = professoresList.get(i);
                        posicaoProfessor = i;
                        break;
                    }

                    // At index 0 the starting teacher is checked once more; otherwise the
                    // unavailable label stays until a later iteration finds someone.
                    if (i == 0) { //verifica o original
                        boolean mostraProfOriginal = professorLivre(professoresList.get(posicaoOriginal), dia, hora);


                        if (mostraProfOriginal) {
                            professor.setText(professoresList.get(posicaoOriginal).getNome());
                            professorSelecionado = professoresList.get(posicaoOriginal);
                            break;
                        } else {
                            professor.setText("Professores Indisponíveis");
                            professorSelecionado = null;
                        }
                    } else {
                        professor.setText("Professores Indisponíveis");
                        professorSelecionado = null;
                    }
                }
            } else {
                professor.setText(professoresList.get(posicaoProfessor).getNome());
                professorSelecionado = professoresList.get(posicaoProfessor);
            }
        }
    }

    /**
     * Moves the picker one day forward, never past 6 (SAB), with the same first-hour reset,
     * Indisponível label for an empty day and teacher check as diminuiDia.
     */
    private void aumentaDia(TextView professor, TextView dia, TextView hora, ImageView ivProfessor) {
        if (posicaoDiaSemana < 6) {
            posicaoHorario = 0;
            posicaoDiaSemana = posicaoDiaSemana + 1;
            dia.setText(diaSemana.get(posicaoDiaSemana));

            switch (posicaoDiaSemana) {
                case 1:
                    if (horariosSeg.size() == 0) {
                        hora.setText("Indisponível");
                    } else {
                        ajustaContadorHoraHorario();
                        hora.setText(horariosSeg.get(posicaoHorario));
                    }
                    break;
                case 2:
                    if (horariosTer.size() == 0) {
                        hora.setText("Indisponível");
                    } else {
                        ajustaContadorHoraHorario();
                        hora.setText(horariosTer.get(posicaoHorario));
                    }
                    break;
                case 3:
                    if (horariosQua.size() == 0) {
                        hora.setText("Indisponível");
                    } else {
                        ajustaContadorHoraHorario();
                        hora.setText(horariosQua.get(posicaoHorario));
                    }
                    break;
                case 4:
                    if (horariosQui.size() == 0) {
                        hora.setText("Indisponível");
                    } else {
                        ajustaContadorHoraHorario();
                        hora.setText(horariosQui.get(posicaoHorario));
                    }
                    break;
                case 5:
                    if (horariosSex.size() == 0) {
                        hora.setText("Indisponível");
                    } else {
                        ajustaContadorHoraHorario();
                        hora.setText(horariosSex.get(posicaoHorario));
                    }
                    break;
                case 6:
                    if (horariosSab.size() == 0) {
                        hora.setText("Indisponível");
                    } else {
                        ajustaContadorHoraHorario();
                        hora.setText(horariosSab.get(posicaoHorario));
                    }
                    break;
            }
            verificaProfessor(professor, dia, hora, ivProfessor);
        }
    }

    /**
     * Steps one hour forward within the current day's list, stopping at the last entry; for an
     * empty list size - 1 is -1, so the guard fails and nothing moves. The teacher is checked
     * again even when the hour did not change.
     */
    private void aumentaHora(TextView professor, TextView dia, TextView hora, boolean button, ImageView ivProfessor) {
        switch (posicaoDiaSemana) {
            case 1:
                if (posicaoHorario < horariosSeg.size() - 1) {
                    posicaoHorario = posicaoHorario + 1;
                    hora.setText(horariosSeg.get(posicaoHorario));
                    contadorHoraHorario = Integer.valueOf(horariosSeg.get(posicaoHorario).replace(":00", ""));
                }
                break;
            case 2:
                if (posicaoHorario < horariosTer.size() - 1) {
                    posicaoHorario = posicaoHorario + 1;
                    hora.setText(horariosTer.get(posicaoHorario));
                    contadorHoraHorario = Integer.valueOf(horariosTer.get(posicaoHorario).replace(":00", ""));
                }
                break;
            case 3:
                if (posicaoHorario < horariosQua.size() - 1) {
                    posicaoHorario = posicaoHorario + 1;
                    hora.setText(horariosQua.get(posicaoHorario));
                    contadorHoraHorario = Integer.valueOf(horariosQua.get(posicaoHorario).replace(":00", ""));
                }
                break;
            case 4:
                if (posicaoHorario < horariosQui.size() - 1) {
                    posicaoHorario = posicaoHorario + 1;
                    hora.setText(horariosQui.get(posicaoHorario));
                    contadorHoraHorario = Integer.valueOf(horariosQui.get(posicaoHorario).replace(":00", ""));
                }
                break;
            case 5:
                if (posicaoHorario < horariosSex.size() - 1) {
                    posicaoHorario = posicaoHorario + 1;
                    hora.setText(horariosSex.get(posicaoHorario));
                    contadorHoraHorario = Integer.valueOf(horariosSex.get(posicaoHorario).replace(":00", ""));
                }
                break;
            case 6:
                if (posicaoHorario < horariosSab.size() - 1) {
                    posicaoHorario = posicaoHorario + 1;
                    hora.setText(horariosSab.get(posicaoHorario));
                    contadorHoraHorario = Integer.valueOf(horariosSab.get(posicaoHorario).replace(":00", ""));
                }
                break;
        }
        // Runs after every forward tap, so the teacher label always matches the label texts at
        // this point.
        verificaProfessor(professor, dia, hora, ivProfessor);
    }

    /**
     * Links a verified student to this user after asking whether the user is the student (0) or a
     * guardian (1). It stamps the record with the app user's details, stores the key in the first
     * free slot in preferences and under the user's usuarios node, writes the record to
     * aluno-listagem and aluno-unidades, then loads the student's schedule before rerunning the
     * student chain.
     */
    private void salvaAluno(AlunoEnsino alunoEnsino) {

        // The progress dialog stays up behind the category choice and closes in the schedule
        // callback; the choice cannot be cancelled, so one of the two paths always runs.
        notificacaoDialog.show();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Index 0 is the student path and index 1 the guardian path in the switch below.
        String[] categorias = new String[]{"Sou Aluno", "Sou Responsável"};

        AlertDialog.Builder builder = new AlertDialog.Builder(HistoricoAulasActivity.this);
        builder.setTitle("Escolha uma categoria");
        builder.setCancelable(false);
        builder.setItems(categorias, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list is emptied before the new student's entries are appended.
                listHistorico.clear();

                String fcmToken = FirebaseInstanceId.getInstance().getToken();
                Calendar c = Calendar.getInstance();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");

                // Link date stored as dd-MM-yyyy in datalogado.
                String dataHoje = df.format(c.getTime());
                // the user clicked on categorias[which]
                switch (which) {
                    case 0:
                        Toast.makeText(HistoricoAulasActivity.this, "Seja bem vindo(a) " + alunoEnsino.getNome(), Toast.LENGTH_LONG).show();
                        alunoEnsino.setApp(true);
                        alunoEnsino.setResponsavel(false);
                        alunoEnsino.setEmaillogado(usuarioApp.getEmail());
                        alunoEnsino.setNomelogado(usuarioApp.getNome());
                        alunoEnsino.setSobrenomelogado(usuarioApp.getSobrenome());
                        alunoEnsino.setUideliteselect(usuarioApp.getUid());
                        alunoEnsino.setDatalogado(dataHoje);
                        if (usuarioApp.getTelefone() != null) {
                            alunoEnsino.setTelefonelogado(usuarioApp.getTelefone());
                        }
                        if (usuarioApp.getImagem() != null) {
                            alunoEnsino.setImagemlogado(usuarioApp.getImagem());
                        }

                        // First free slot wins: 1, then 2, then 3. When all three are taken no
                        // slot changes, yet the record is still written below.
                        if (chaveCurso1.equals("")) {
                            editor.putString("chavecurso1", alunoEnsino.getAlunouidlistagem());
                            editor.putString("unidadecurso1", alunoEnsino.getUnidadeuid());
                            refUsuarioApp.child(usuarioAtual.getUid()).child("chavecurso1").setValue(alunoEnsino.getAlunouidlistagem());
                            refUsuarioApp.child(usuarioAtual.getUid()).child("responsavelcurso1").setValue(false);
                            refUsuarioApp.child(usuarioAtual.getUid()).child("unidadecurso1").setValue(alunoEnsino.getUnidadeuid());
                            chaveCurso1 = alunoEnsino.getAlunouidlistagem();
                            alunoCurso1 = alunoEnsino;
                        } else if (chaveCurso2.equals("")) {
                            editor.putString("chavecurso2", alunoEnsino.getAlunouidlistagem());
                            editor.putString("unidadecurso2", alunoEnsino.getUnidadeuid());
                            refUsuarioApp.child(usuarioAtual.getUid()).child("chavecurso2").setValue(alunoEnsino.getAlunouidlistagem());
                            refUsuarioApp.child(usuarioAtual.getUid()).child("responsavelcurso2").setValue(false);
                            refUsuarioApp.child(usuarioAtual.getUid()).child("unidadecurso2").setValue(alunoEnsino.getUnidadeuid());
                            chaveCurso2 = alunoEnsino.getAlunouidlistagem();
                            alunoCurso2 = alunoEnsino;
                        } else if (chaveCurso3.equals("")) {
                            editor.putString("chavecurso3", alunoEnsino.getAlunouidlistagem());
                            editor.putString("unidadecurso3", alunoEnsino.getUnidadeuid());
                            refUsuarioApp.child(usuarioAtual.getUid()).child("chavecurso3").setValue(alunoEnsino.getAlunouidlistagem());
                            refUsuarioApp.child(usuarioAtual.getUid()).child("responsavelcurso3").setValue(false);
                            refUsuarioApp.child(usuarioAtual.getUid()).child("unidadecurso3").setValue(alunoEnsino.getUnidadeuid());
                            chaveCurso3 = alunoEnsino.getAlunouidlistagem();
                            alunoCurso3 = alunoEnsino;
                        }
                        // apply() saves the preferences in the background; the chave fields in
                        // memory were already updated, so the chain started below sees the new
                        // key.
                        editor.apply();
                        // The whole record overwrites the listing copy, keyed by listing id, and
                        // the unit copy, keyed by student id under the unit.
                        refUsuarioListagem.child(alunoEnsino.getAlunouidlistagem()).setValue(alunoEnsino);
                        refUsuarioUnidade.child(alunoEnsino.getUnidadeuid()).child(alunoEnsino.getAlunouid()).setValue(alunoEnsino);

                        // A null or empty push token is skipped, so the record may have no
                        // fcmtokenapp.
                        if (fcmToken != null && !fcmToken.equals("")) {
                            refUsuarioListagem.child(alunoEnsino.getAlunouidlistagem()).child("fcmtokenapp").setValue(fcmToken);
                            refUsuarioUnidade.child(alunoEnsino.getUnidadeuid()).child(alunoEnsino.getAlunouid()).child("fcmtokenapp").setValue(fcmToken);
                        }

                        // Active schedule entries become Horario rows with the weekday as data;
                        // buscaAlunoEnsino1 then reruns the chain that ends in buscaHorarios,
                        // which clears and reloads the same list.
                        refHorarioUnidades.child(alunoEnsino.getUnidadeuid()).orderByChild("uidalunolistagem")
                                .equalTo(alunoEnsino.getAlunouidlistagem())
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        notificacaoDialog.dismiss();
                                        if (dataSnapshot != null) {
                                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                                HorarioEnsino h = ds.getValue(HorarioEnsino.class);
                                                if (h.isAtivo()) {
                                                    Horario h1 = new Horario();
                                                    h1.setNomeAluno(h.getNomealuno());
                                                    h1.setNomeProf(h.getNomeprofessor());
                                                    h1.setSala(h.getSala());
                                                    h1.setBloqueado(h.isBloqueado());
                                                    h1.setUnidadeid(h.getUidunidade());
                                                    h1.setHorainicio(h.getHorainicio());
                                                    h1.setHorafim(h.getHorafim());
                                                    h1.setData(h.getDiasemana());
                                                    h1.setInstrumento(h.getInstrumento());
                                                    h1.setAlunoid(h.getUidalunolistagem());
                                                    if (h.isAtivo()) {
                                                        h1.setStatus("ativo");
                                                    } else {
                                                        h1.setStatus("inativo");
                                                    }

                                                    listHistorico.add(h1);
                                                }
                                            }

                                            buscaAlunoEnsino1();
                                            adapter.notifyDataSetChanged();
                                        }

                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        notificacaoDialog.dismiss();
                                    }
                                });
                        break;
                    // Guardian path: same steps as the student path, with responsavel set to true.
                    case 1:
                        Toast.makeText(HistoricoAulasActivity.this, "Seja bem vindo(a) " + alunoEnsino.getNome(), Toast.LENGTH_LONG).show();
                        alunoEnsino.setApp(true);
                        alunoEnsino.setResponsavel(true);
                        alunoEnsino.setEmaillogado(usuarioApp.getEmail());
                        alunoEnsino.setNomelogado(usuarioApp.getNome());
                        alunoEnsino.setSobrenomelogado(usuarioApp.getSobrenome());
                        alunoEnsino.setUideliteselect(usuarioApp.getUid());
                        alunoEnsino.setDatalogado(dataHoje);
                        if (usuarioApp.getTelefone() != null) {
                            alunoEnsino.setTelefonelogado(usuarioApp.getTelefone());
                        }
                        if (usuarioApp.getImagem() != null) {
                            alunoEnsino.setImagemlogado(usuarioApp.getImagem());
                        }

                        if (chaveCurso1.equals("")) {
                            editor.putString("chavecurso1", alunoEnsino.getAlunouidlistagem());
                            // Guardian links also store responsavelcurso as true in preferences;
                            // the student path writes only the false flag to the database.
                            editor.putBoolean("responsavelcurso1", true);
                            editor.putString("unidadecurso1", alunoEnsino.getUnidadeuid());
                            refUsuarioApp.child(usuarioAtual.getUid()).child("chavecurso1").setValue(alunoEnsino.getAlunouidlistagem());
                            refUsuarioApp.child(usuarioAtual.getUid()).child("responsavelcurso1").setValue(true);
                            refUsuarioApp.child(usuarioAtual.getUid()).child("unidadecurso1").setValue(alunoEnsino.getUnidadeuid());
                            chaveCurso1 = alunoEnsino.getAlunouidlistagem();
                            alunoCurso1 = alunoEnsino;
                        } else if (chaveCurso2.equals("")) {
                            editor.putString("chavecurso2", alunoEnsino.getAlunouidlistagem());
                            editor.putBoolean("responsavelcurso2", true);
                            editor.putString("unidadecurso2", alunoEnsino.getUnidadeuid());
                            refUsuarioApp.child(usuarioAtual.getUid()).child("chavecurso2").setValue(alunoEnsino.getAlunouidlistagem());
                            refUsuarioApp.child(usuarioAtual.getUid()).child("responsavelcurso2").setValue(true);
                            refUsuarioApp.child(usuarioAtual.getUid()).child("unidadecurso2").setValue(alunoEnsino.getUnidadeuid());
                            chaveCurso2 = alunoEnsino.getAlunouidlistagem();
                            alunoCurso2 = alunoEnsino;
                        } else if (chaveCurso3.equals("")) {
                            editor.putString("chavecurso3", alunoEnsino.getAlunouidlistagem());
                            editor.putBoolean("responsavelcurso3", true);
                            editor.putString("unidadecurso3", alunoEnsino.getUnidadeuid());
                            refUsuarioApp.child(usuarioAtual.getUid()).child("chavecurso3").setValue(alunoEnsino.getAlunouidlistagem());
                            refUsuarioApp.child(usuarioAtual.getUid()).child("responsavelcurso3").setValue(true);
                            refUsuarioApp.child(usuarioAtual.getUid()).child("unidadecurso3").setValue(alunoEnsino.getUnidadeuid());
                            chaveCurso3 = alunoEnsino.getAlunouidlistagem();
                            alunoCurso3 = alunoEnsino;
                        }
                        editor.apply();
                        refUsuarioListagem.child(alunoEnsino.getAlunouidlistagem()).setValue(alunoEnsino);
                        refUsuarioUnidade.child(alunoEnsino.getUnidadeuid()).child(alunoEnsino.getAlunouid()).setValue(alunoEnsino);

                        if (fcmToken != null && !fcmToken.equals("")) {
                            refUsuarioListagem.child(alunoEnsino.getAlunouidlistagem()).child("fcmtokenapp").setValue(fcmToken);
                            refUsuarioUnidade.child(alunoEnsino.getUnidadeuid()).child(alunoEnsino.getAlunouid()).child("fcmtokenapp").setValue(fcmToken);
                        }

                        refHorarioUnidades.child(alunoEnsino.getUnidadeuid()).orderByChild("uidalunolistagem")
                                .equalTo(alunoEnsino.getAlunouidlistagem())
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        notificacaoDialog.dismiss();
                                        if (dataSnapshot != null) {
                                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                                HorarioEnsino h = ds.getValue(HorarioEnsino.class);
                                                if (h.isAtivo()) {
                                                    Horario h1 = new Horario();
                                                    h1.setNomeAluno(h.getNomealuno());
                                                    h1.setNomeProf(h.getNomeprofessor());
                                                    h1.setSala(h.getSala());
                                                    h1.setBloqueado(h.isBloqueado());
                                                    h1.setUnidadeid(h.getUidunidade());
                                                    h1.setHorainicio(h.getHorainicio());
                                                    h1.setHorafim(h.getHorafim());
                                                    h1.setData(h.getDiasemana());
                                                    h1.setInstrumento(h.getInstrumento());
                                                    h1.setAlunoid(h.getUidalunolistagem());
                                                    if (h.isAtivo()) {
                                                        h1.setStatus("ativo");
                                                    } else {
                                                        h1.setStatus("inativo");
                                                    }

                                                    listHistorico.add(h1);
                                                }
                                            }

                                            buscaAlunoEnsino1();
                                            adapter.notifyDataSetChanged();
                                        }

                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        notificacaoDialog.dismiss();
                                    }
                                });
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * After confirmation clears the chave and responsavel keys of all three slots from
     * preferences, forgets the loaded students and empties the list. The unidade keys and the
     * slots under the user's usuarios node are left as they are.
     */
    void mostraDialogRemoverChaves(Context context, String titulo, String mensagem, String botaoPositivo) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(titulo);
        alertDialog.setCancelable(true);
        alertDialog.setMessage(mensagem);
        alertDialog.setPositiveButton(botaoPositivo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove("chavecurso1");
                editor.remove("responsavelcurso1");
                editor.remove("chavecurso2");
                editor.remove("responsavelcurso2");
                editor.remove("chavecurso3");
                editor.remove("responsavelcurso3");
                editor.apply();

                // In-memory state is cleared as well, so the icons show the no-keys toast right
                // away.
                listHistorico.clear();
                alunoCurso1 = null;
                alunoCurso2 = null;
                alunoCurso3 = null;
                chaveCurso1 = "";
                chaveCurso2 = "";
                chaveCurso3 = "";

                adapter.notifyDataSetChanged();
                Toast.makeText(context, "Chaves removidas", Toast.LENGTH_LONG).show();
            }
        });

        alertDialog.show();
    }

    /**
     * Plain message dialog whose button only closes it; static so callbacks can call it with any
     * Context.
     */
    static void mostraDialog(Context context, String titulo, String mensagem, String botaoPositivo) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(titulo);
        alertDialog.setCancelable(true);
        alertDialog.setMessage(mensagem);
        alertDialog.setPositiveButton(botaoPositivo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();
    }

    /**
     * Used when the student already has one booking this month and still has a pending absence;
     * the button continues the flow at buscaHorariosCursos with the lists buscaHorariosReposicao
     * left filled.
     */
    void mostraDialogUmaReposicao(Context context, String titulo, String mensagem, String botaoPositivo) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(titulo);
        alertDialog.setCancelable(true);
        alertDialog.setMessage(mensagem);
        alertDialog.setPositiveButton(botaoPositivo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buscaHorariosCursos();
            }
        });

        alertDialog.show();
    }

    /**
     * Shows the linked students' summary; its button opens FaleConoscoActivity.
     */
    void mostraDialogFaleConosco(Context context, String titulo, String mensagem, String botaoPositivo) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(titulo);
        alertDialog.setCancelable(true);
        alertDialog.setMessage(mensagem);
        alertDialog.setPositiveButton(botaoPositivo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, FaleConoscoActivity.class);
                startActivity(intent);
            }
        });

        alertDialog.show();
    }

    /**
     * Reads the user's entries under usuarios-historico into both history lists and rewrites each
     * data field for display. Codes "0" to "6" become plural weekday names, with Segundas for 0;
     * any other value is parsed as d-M-yyyy and rebuilt in the same form with the month raised by
     * one, so a stored month 2 is shown as 3. A failed parse leaves the calendar at today.
     */
    private void buscaHistorico() {
        if (usuarioAtual != null) {
            notificacaoDialog.show();
            refHistorico.child(usuarioAtual.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        Horario h = ds.getValue(Horario.class);
                        listHistorico.add(h);
                        listHistoricoTemp.add(h);
                    }

                    // An empty result only shows a hint; the adapter still refreshes and the
                    // dialog closes below.
                    if (listHistorico.size() == 0) {
                        Toast.makeText(HistoricoAulasActivity.this, "Não há aulas em sua agenda, vamos agendar uma?", Toast.LENGTH_LONG).show();
                    } else {
                        for (int i = 0; i < listHistorico.size(); i++) {
                            String diasemana = "";
                            switch (listHistorico.get(i).getData()) {
                                case "0":
                                    diasemana = "Segundas";
                                    break;
                                case "1":
                                    diasemana = "Terças";
                                    break;
                                case "2":
                                    diasemana = "Quartas";
                                    break;
                                case "3":
                                    diasemana = "Quintas";
                                    break;
                                case "4":
                                    diasemana = "Sextas";
                                    break;
                                case "5":
                                    diasemana = "Sábados";
                                    break;
                                case "6":
                                    diasemana = "Domingos";
                                    break;
                                default:
                                    Calendar c = Calendar.getInstance();

                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat df =
                                            new SimpleDateFormat("d-M-yyyy");
                                    try {
                                        c.setTime(df.parse(listHistorico.get(i).getData()));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    SimpleDateFormat dfDia = new SimpleDateFormat("d");
                                    SimpleDateFormat dfMes = new SimpleDateFormat("M");
                                    SimpleDateFormat dfAno = new SimpleDateFormat("yyyy");
                                    // This local mes shadows the static field of the same name.
                                    String mes = String.valueOf(Integer.parseInt(dfMes.format(c.getTime())) + 1);
                                    diasemana = dfDia.format(c.getTime()) + "-" + mes + "-" + dfAno.format(c.getTime());

                            }

                            listHistorico.get(i).setData(diasemana);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    notificacaoDialog.dismiss();

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Toast.makeText(HistoricoAulasActivity.this, "Houve um problema ao obter seu credenciais, por favor tente novamente", Toast.LENGTH_LONG).show();
                    notificacaoDialog.dismiss();
                }
            });
        } else {
            // Without a signed-in user the activity closes.
            Toast.makeText(HistoricoAulasActivity.this, "Houve um problema ao obter suas credenciais, por favor tente novamente", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Loads the signed-in user's profile into usuarioApp and then starts the student chain; it
     * needs usuarioAtual to be set, and a failed read closes the activity.
     */
    void buscaUsuarioAtual() {
        notificacaoDialog.show();
        refUsuarioApp.child(usuarioAtual.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        notificacaoDialog.dismiss();
                        if (dataSnapshot == null) {
                            Toast.makeText(HistoricoAulasActivity.this, "Erro ao obter usuário, verifique sua conexão", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            usuarioApp = dataSnapshot.getValue(Usuario.class);
                            buscaAlunoEnsino1();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Toast.makeText(HistoricoAulasActivity.this, "Erro ao obter usuário, verifique sua conexão", Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
    }

    /**
     * First link of the chain 1, 2, 3 then buscaHorarios. A non-empty key is looked up in
     * aluno-listagem: an inactive record clears that slot's preferences and key and shows a
     * notice, an active one becomes alunoCurso1. An empty key or a missing record moves straight
     * on, while a cancelled read stops the chain there.
     */
    void buscaAlunoEnsino1() {
        if (!chaveCurso1.equals("")) {
            notificacaoDialog.show();
            refUsuarioListagem.child(chaveCurso1).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    notificacaoDialog.dismiss();
                    // getValue() is null when the key no longer exists, which skips to the next
                    // step without touching the slot.
                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                        AlunoEnsino alunoEnsino = dataSnapshot.getValue(AlunoEnsino.class);
                        if (!alunoEnsino.isAtivo()) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.remove("chavecurso1");
                            editor.remove("responsavelcurso1");
                            editor.remove("unidadecurso1");
                            editor.apply();
                            chaveCurso1 = "";
                            mostraDialog(HistoricoAulasActivity.this, "Aluno inativo",
                                    "O acesso está inativado para o aluno: " + alunoEnsino.getNome(), "OK");
                        } else {
                            alunoCurso1 = alunoEnsino;
                        }
                    }
                    buscaAlunoEnsino2();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    notificacaoDialog.dismiss();
                    Toast.makeText(HistoricoAulasActivity.this, "Falha na conexão, não foi possível obter dados", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            buscaAlunoEnsino2();
        }
    }

    /**
     * Same step for slot 2, continuing with slot 3.
     */
    void buscaAlunoEnsino2() {
        if (!chaveCurso2.equals("")) {
            notificacaoDialog.show();
            refUsuarioListagem.child(chaveCurso2).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    notificacaoDialog.dismiss();
                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                        AlunoEnsino alunoEnsino = dataSnapshot.getValue(AlunoEnsino.class);
                        if (!alunoEnsino.isAtivo()) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.remove("chavecurso2");
                            editor.remove("responsavelcurso2");
                            editor.remove("unidadecurso2");
                            editor.apply();
                            chaveCurso2 = "";
                            mostraDialog(HistoricoAulasActivity.this, "Aluno inativo",
                                    "O acesso está inativado para o aluno: " + alunoEnsino.getNome(), "OK");
                        } else {
                            alunoCurso2 = alunoEnsino;
                        }
                    }
                    buscaAlunoEnsino3();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    notificacaoDialog.dismiss();
                    Toast.makeText(HistoricoAulasActivity.this, "Falha na conexão, não foi possível obter dados", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            buscaAlunoEnsino3();
        }
    }

    /**
     * Same step for slot 3, ending the chain with buscaHorarios.
     */
    void buscaAlunoEnsino3() {
        if (!chaveCurso3.equals("")) {
            notificacaoDialog.show();
            refUsuarioListagem.child(chaveCurso3).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    notificacaoDialog.dismiss();
                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                        AlunoEnsino alunoEnsino = dataSnapshot.getValue(AlunoEnsino.class);
                        if (!alunoEnsino.isAtivo()) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.remove("chavecurso3");
                            editor.remove("responsavelcurso3");
                            editor.remove("unidadecurso3");
                            editor.apply();
                            chaveCurso3 = "";
                            mostraDialog(HistoricoAulasActivity.this, "Aluno inativo",
                                    "O acesso está inativado para o aluno: " + alunoEnsino.getNome(), "OK");
                        } else {
                            alunoCurso3 = alunoEnsino;
                        }
                    }
                    buscaHorarios();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    notificacaoDialog.dismiss();
                    Toast.makeText(HistoricoAulasActivity.this, "Falha na conexão, não foi possível obter dados", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            buscaHorarios();
        }
    }

    /**
     * Clears listHistorico and starts one query per loaded student for that student's entries in
     * horario-unidades, appending active ones as Horario rows. The queries run at the same time
     * and each refreshes the adapter when it returns, so row order follows reply order.
     */
    void buscaHorarios() {
        listHistorico.clear();

        if (alunoCurso1 != null) {
            refHorarioUnidades.child(alunoCurso1.getUnidadeuid()).orderByChild("uidalunolistagem")
                    .equalTo(alunoCurso1.getAlunouidlistagem())
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            notificacaoDialog.dismiss();
                            if (dataSnapshot != null) {
                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                    HorarioEnsino h = ds.getValue(HorarioEnsino.class);
                                    // The status check inside always lands on ativo, because
                                    // inactive entries were already filtered out just above.
                                    if (h.isAtivo()) {
                                        Horario h1 = new Horario();
                                        h1.setNomeAluno(h.getNomealuno());
                                        h1.setNomeProf(h.getNomeprofessor());
                                        h1.setSala(h.getSala());
                                        h1.setBloqueado(h.isBloqueado());
                                        h1.setUnidadeid(h.getUidunidade());
                                        h1.setHorainicio(h.getHorainicio());
                                        h1.setHorafim(h.getHorafim());
                                        // data carries the weekday text of the class, not a
                                        // calendar date.
                                        h1.setData(h.getDiasemana());
                                        h1.setInstrumento(h.getInstrumento());
                                        h1.setAlunoid(h.getUidalunolistagem());
                                        if (h.isAtivo()) {
                                            h1.setStatus("ativo");
                                        } else {
                                            h1.setStatus("inativo");
                                        }

                                        listHistorico.add(h1);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            notificacaoDialog.dismiss();
                        }
                    });
        }

        if (alunoCurso2 != null) {
            refHorarioUnidades.child(alunoCurso2.getUnidadeuid()).orderByChild("uidalunolistagem")
                    .equalTo(alunoCurso2.getAlunouidlistagem())
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            notificacaoDialog.dismiss();
                            if (dataSnapshot != null) {
                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                    HorarioEnsino h = ds.getValue(HorarioEnsino.class);
                                    if (h.isAtivo()) {
                                        Horario h1 = new Horario();
                                        h1.setNomeAluno(h.getNomealuno());
                                        h1.setNomeProf(h.getNomeprofessor());
                                        h1.setSala(h.getSala());
                                        h1.setBloqueado(h.isBloqueado());
                                        h1.setUnidadeid(h.getUidunidade());
                                        h1.setHorainicio(h.getHorainicio());
                                        h1.setHorafim(h.getHorafim());
                                        h1.setData(h.getDiasemana());
                                        h1.setInstrumento(h.getInstrumento());
                                        h1.setAlunoid(h.getUidalunolistagem());
                                        if (h.isAtivo()) {
                                            h1.setStatus("ativo");
                                        } else {
                                            h1.setStatus("inativo");
                                        }

                                        listHistorico.add(h1);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            notificacaoDialog.dismiss();
                        }
                    });
        }


        if (alunoCurso3 != null) {
            refHorarioUnidades.child(alunoCurso3.getUnidadeuid()).orderByChild("uidalunolistagem")
                    .equalTo(alunoCurso3.getAlunouidlistagem())
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            notificacaoDialog.dismiss();
                            if (dataSnapshot != null) {
                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                    HorarioEnsino h = ds.getValue(HorarioEnsino.class);
                                    if (h.isAtivo()) {
                                        Horario h1 = new Horario();
                                        h1.setNomeAluno(h.getNomealuno());
                                        h1.setNomeProf(h.getNomeprofessor());
                                        h1.setSala(h.getSala());
                                        h1.setBloqueado(h.isBloqueado());
                                        h1.setUnidadeid(h.getUidunidade());
                                        h1.setHorainicio(h.getHorainicio());
                                        h1.setHorafim(h.getHorafim());
                                        h1.setData(h.getDiasemana());
                                        h1.setInstrumento(h.getInstrumento());
                                        h1.setAlunoid(h.getUidalunolistagem());
                                        if (h.isAtivo()) {
                                            h1.setStatus("ativo");
                                        } else {
                                            h1.setStatus("inativo");
                                        }

                                        listHistorico.add(h1);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            notificacaoDialog.dismiss();
                        }
                    });
        }

        // verificaMenorDeIdade runs right away rather than after the queries, since it needs only
        // the alunoCurso fields, which are already set.
        if (alunoCurso1 == null && alunoCurso2 == null && alunoCurso3 == null) {
            notificacaoDialog.dismiss();
        } else {
            verificaMenorDeIdade();
        }
    }

    /**
     * Runs on every return to the screen: rereads the three key slots, starts the load chain, asks
     * for a key when no slot is filled, colours the bars red and refreshes the date fields and
     * booking dates.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Preferences are read here rather than in onCreate, so keys changed elsewhere are picked
        // up on return.
        instrumentoSelecionado = sharedPreferences.getString("instrumento", "");
        chaveCurso1 = sharedPreferences.getString("chavecurso1", "");
        chaveCurso2 = sharedPreferences.getString("chavecurso2", "");
        chaveCurso3 = sharedPreferences.getString("chavecurso3", "");

        buscaUsuarioAtual();

        // The key prompt opens alongside the load chain; with all keys empty the chain finds no
        // student and only closes the progress dialog.
        if (chaveCurso1.equals("") && chaveCurso2.equals("") && chaveCurso3.equals("")) {
            cadastraChave();
        }
        window = this.getWindow();
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.seta_voltar_branca);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_elite_vermelho));
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.color_elite_vermelho));
        }

        // Refreshed on each start so the booking dates stay current when the activity survives
        // past midnight.
        obtemInfo();
        configuraDatasAtuais();
    }

    /**
     * Builds booking dates for the next six days other than Sunday and files them by weekday into
     * listDatasAtuais, index 0 SEG to 5 SAB plus an empty seventh entry. The first date is today
     * plus seven so today's weekday points to next week, the others are today plus 1 to 5, and a
     * Sunday is pushed to Monday with later days shifted by one. On a Wednesday this yields
     * Wednesday plus seven, Thursday, Friday, Saturday, Monday and Tuesday, filed under QUA, QUI,
     * SEX, SÁB, SEG and TER.
     */
    void configuraDatasAtuais() {
        listDatasAtuais.clear();
        List<String> semanaDatas = new ArrayList<>();
        int contadorDomingos = 0;
        for (int i = 0; i < 6; i++) {
            // EEE uses the device locale, so the switch below recognises only Portuguese
            // abbreviations such as SEG and SÁB; any other text leaves that position empty.
            dateFormat = new SimpleDateFormat("EEE");
            Calendar diaSeguinte = Calendar.getInstance();

            if (i == 0) {
                diaSeguinte.add(Calendar.DATE, 7);
            } else {
                diaSeguinte.add(Calendar.DATE, i + contadorDomingos);
            }

            String dia = dateFormat.format(diaSeguinte.getTime()).toUpperCase();
            if (dia.equals("DOM")) {
                diaSeguinte.add(Calendar.DATE, 1); //se for domingo pula para segunda
                // contadorDomingos adds one to every later offset so the Monday just used is not
                // produced a second time.
                contadorDomingos++;
                dia = dateFormat.format(diaSeguinte.getTime()).toUpperCase();
            }
            semanaDatas.add(dia);

            dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            listDatasAtuais.add(dateFormat.format(diaSeguinte.getTime()));
        }

        // Seven empty entries give fixed positions, so listDatasAtuais keeps the same size even
        // when a weekday is not matched.
        List<String> listDatasAtuaisTempo = new ArrayList<>();
        listDatasAtuaisTempo.add("");
        listDatasAtuaisTempo.add("");
        listDatasAtuaisTempo.add("");
        listDatasAtuaisTempo.add("");
        listDatasAtuaisTempo.add("");
        listDatasAtuaisTempo.add("");
        listDatasAtuaisTempo.add("");
        for (int i = 0; i <= listDatasAtuais.size() - 1; i++) {
            switch (semanaDatas.get(i)) {
                case "SEG":
                    listDatasAtuaisTempo.set(0, listDatasAtuais.get(i));
                    break;
                case "TER":
                    listDatasAtuaisTempo.set(1, listDatasAtuais.get(i));
                    break;
                case "QUA":
                    listDatasAtuaisTempo.set(2, listDatasAtuais.get(i));
                    break;
                case "QUI":
                    listDatasAtuaisTempo.set(3, listDatasAtuais.get(i));
                    break;
                case "SEX":
                    listDatasAtuaisTempo.set(4, listDatasAtuais.get(i));
                    break;
                case "SÁB":
                    listDatasAtuaisTempo.set(5, listDatasAtuais.get(i));
                    break;

            }
        }

        listDatasAtuais.clear();
        listDatasAtuais.addAll(listDatasAtuaisTempo);
    }

    /**
     * Asks for a key, looks it up as a record key in aluno-listagem and keeps the active students
     * found. When any are found a second prompt asks for a CPF typed through a ###.###.###-##
     * mask, and the first student whose stored CPF equals the masked text goes to salvaAluno. With
     * no active student the progress dialog closes without a message.
     */
    void cadastraChave() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final EditText edittext = new EditText(this);
        alert.setMessage("Insira aqui sua chave");
        alert.setTitle("Adicionar Chave");

        alert.setView(edittext);

        alert.setPositiveButton("Cadastrar chave", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                final String chave = edittext.getText().toString();
                // Keys shorter than five characters are refused before any query runs.
                if (chave.length() < 5) {
                    Toast.makeText(HistoricoAulasActivity.this, "Insira uma chave válida", Toast.LENGTH_LONG).show();
                } else {
                    notificacaoDialog.show();
                    alunosAtuais.clear();
                    // orderByKey().equalTo matches the record key exactly, so at most one record
                    // comes back.
                    refUsuarioListagem.orderByKey().equalTo(chave).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            notificacaoDialog.dismiss();
                            if (dataSnapshot != null) {
                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                    AlunoEnsino alunoEnsino = ds.getValue(AlunoEnsino.class);
                                    if (alunoEnsino != null) {
                                        if (alunoEnsino.isAtivo()) {
                                            alunosAtuais.add(alunoEnsino);
                                        }
                                    }
                                }

                                if (alunosAtuais.size() > 0) {
                                    //criando dialog
                                    AlertDialog.Builder alert = new AlertDialog.Builder(HistoricoAulasActivity.this);
                                    final EditText edittext = new EditText(HistoricoAulasActivity.this);
                                    alert.setMessage("Por favor, insira o seu CPF ou CPF do responsável. Ex.:(000.000.000-00)");
                                    alert.setTitle("Chave detectada");

                                    // Numeric input plus the mask means the text read later
                                    // already contains the dots and dash.
                                    edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    TextWatcher maskCPF = Mask.insert("###.###.###-##", edittext);
                                    edittext.addTextChangedListener(maskCPF);

                                    alert.setView(edittext);

                                    alert.setPositiveButton("Autorizar", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            final String cpf = edittext.getText().toString();

                                            boolean achou = false;
                                            for (AlunoEnsino alunoEnsino : alunosAtuais) {
                                                // The comparison is on the formatted text, so the
                                                // stored CPF matches only when it holds the same
                                                // dots and dash.
                                                if (cpf.equals(alunoEnsino.getCpf())) {
                                                    achou = true;
                                                    salvaAluno(alunoEnsino);
                                                    break;
                                                }
                                            }

                                            if (!achou) {
                                                Toast.makeText(HistoricoAulasActivity.this, "CPF não identificado", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                    alert.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    });
                                    alert.show();
                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            notificacaoDialog.dismiss();
                            // A cancelled lookup is reported as an invalid key.
                            Toast.makeText(HistoricoAulasActivity.this, "Chave inválida", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        alert.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alert.show();

    }


    /**
     * The two menu items add a key or ask to clear all keys; every item, including home, still
     * goes on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_add_chave:
                cadastraChave();
                break;
            case R.id.action_remover_chaves:
                mostraDialogRemoverChaves(HistoricoAulasActivity.this, "Remover Chaves",
                        "Deseja removar todas as chaves? Essa ação não pode ser desfeita!", "Remover Chaves");
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates the aulas_aluno menu whose items are handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.aulas_aluno, menu);

        return true;
    }

    /**
     * The toolbar back arrow behaves like the system back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
