/*
 * Lets a student pick lesson hours at a unit for one instrument, then passes the picks and price
 * to TipoPagamentoActivity. onCreate reads the unit and state from shared preferences and the hour
 * count, price and package from the intent, builds the day list and wires the listeners. A day
 * click runs buscaInstrumento, then buscaDias, then Firebase reads of booked slots, then
 * removeHoras, which leaves only free hours on screen. An hour click toggles through
 * selecionaHorario, which keeps horas, horariosSalvos and the day and hour flags in step. The
 * Firebase callbacks share the activity's lists, so every day click clears and refills them.
 */
package br.com.lanvavio.elitemusicalselect.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lanvavio.elitemusicalselect.R;
import br.com.lanvavio.elitemusicalselect.models.Dia;
import br.com.lanvavio.elitemusicalselect.models.Hora;
import br.com.lanvavio.elitemusicalselect.models.Horario;
import br.com.lanvavio.elitemusicalselect.models.Unidade;
import br.com.lanvavio.elitemusicalselect.utils.NotificacaoDialog;
import br.com.lanvavio.elitemusicalselect.views.adapters.DiaRecyclerViewAdapter;
import br.com.lanvavio.elitemusicalselect.views.adapters.HorarioRecyclerViewAdapter;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The day list holds six weekday slots for mensalista packages and dated days otherwise, and that
 * choice decides which booking source is read.
 */
public class AgendaActivity extends AppCompatActivity {
    FirebaseAnalytics mFirebaseAnalytics;
    String estado = "";
    /**
     * Index into diasList of the last clicked day; selecionaHorario marks and unmarks this entry.
     */
    int posicaoAtualDia=0;
    /**
     * Set only when the unit is first loaded; while false, buscaHorariosAvulso offers no hours on
     * any date.
     */
    boolean instrumentoHabilitado = false;

    NotificacaoDialog notificacaoDialog;
    SharedPreferences sharedPreferences;
    Button fab;

    List<Dia> diasList;
    List<Hora> horasList;
    /**
     * Holds the same Hora objects as horasList, so removeHoras can walk it while removing from
     * horasList.
     */
    List<Hora> horasListTemp;
    /**
     * Bookings already taken for the clicked day, refilled by the Firebase callbacks before
     * removeHoras reads them.
     */
    List<Horario> horariosOcupados;
    /**
     * Picks made in this screen; passed to the payment screen and used to re-mark hours when a day
     * is reopened.
     */
    List<Horario> horariosSalvos;
    List<String> instrumentosDisponiveis;

    RecyclerView recyclerDia;
    RecyclerView recyclerHorarios;
    DiaRecyclerViewAdapter adapterDias;
    HorarioRecyclerViewAdapter adapterHorarios;

    Toolbar toolbar;
    Window window;
    TextView tvContadorHoraAgenda;

    FirebaseUser firebaseUser;

    /**
     * Hours still left to book: it starts at horasTotal, drops on each pick and rises on each
     * unpick, and the close button only proceeds at 0.
     */
    int horas;
    double valorUnitario;
    int horasTotal;
    boolean mensalista=false;
    double valorPacote=0;
    String nomePacote="";
    String unidade;
    Unidade unidadeAtual;


    String instrumentoSelecionado;
    String unidadeUID;
    /**
     * Key of the open day: "d-M-yyyy" with a zero-based month for dated days, or the weekday index
     * for mensalista; empty until a load sets it.
     */
    String diaSelecionado;

    DatabaseReference refHorarios;
    DatabaseReference refHorariosMensalista;
    DatabaseReference refUnidade;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Escolha seu horário");

        notificacaoDialog = new NotificacaoDialog(this);
        notificacaoDialog.setTitle("Carregando seu horário de musica...");
        recyclerDia = findViewById(R.id.recycler_dia);
        recyclerHorarios = findViewById(R.id.recycler_horarios);
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Must be read before configuraArraysAdapter, which takes unidade, unidadeUID and estado
        // from these preferences.
        sharedPreferences = getSharedPreferences(getString(R.string.preferencias), Context.MODE_PRIVATE);
        tvContadorHoraAgenda = findViewById(R.id.tv_contador_hora_agenda);
        refHorarios = FirebaseDatabase.getInstance().getReference("unidades-horarios");
        refHorariosMensalista = FirebaseDatabase.getInstance().getReference("horarios-mensalista");
        refUnidade = FirebaseDatabase.getInstance().getReference("unidades");
        fab=findViewById(R.id.fab);

        // Runs before the "Online" check because it is what assigns unidade, and before
        // setaClickListeners because that needs the adapters it creates.
        configuraArraysAdapter();
        setaClickListeners();

        if(unidade.equals("Online")){
            // Uses the variant whose button only closes the dialog, so the screen stays open after
            // the notice is accepted.
            exibeNotificacao2("Atenção","Ao optar pela opção \"Aula Online\" você garante que possui conexão suficiente para 1h (uma hora) ininterrupta de transmissão de áudio e vídeo ao vivo. Ficando responsável por qualquer problema proveniente da falha no sinal que possa causar qualquer tipo de interrupção na aula.","Entendi e concordo");
        }

        String titulo="Escolha seu horário";
        SpannableString spanTitulo = new SpannableString(titulo);
        // The span turns the whole title white, from index 0 to its length.
        spanTitulo.setSpan(new ForegroundColorSpan(Color.WHITE),0,titulo.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(spanTitulo);
    }

    private void configuraArraysAdapter() {
        // Missing keys default to empty strings, so unidade is never null when onCreate compares
        // it.
        unidade = sharedPreferences.getString("unidade","");
        unidadeUID = sharedPreferences.getString("unidadeUID","");
        estado = sharedPreferences.getString("estado","");

        Intent intent = getIntent();
        horas = intent.getIntExtra("contadorHoras",0);
        // Read as an int extra and widened to double, so only a value sent as an int is picked up;
        // otherwise it is 0.
        valorUnitario = intent.getIntExtra("valorUnitario",0);
        mensalista = intent.getBooleanExtra("mensalista",false);
        valorPacote = intent.getDoubleExtra("valorPacote",0);
        nomePacote = intent.getStringExtra("nomePacote");
        diasList = new ArrayList<>();
        horasList = new ArrayList<>();
        horasListTemp = new ArrayList<>();
        horariosOcupados = new ArrayList<>();
        horariosSalvos = new ArrayList<>();
        instrumentosDisponiveis = new ArrayList<>();

        // horasTotal keeps the starting count, because horas changes as hours are picked and the
        // price is later based on the total.
        tvContadorHoraAgenda.setText(String.valueOf(horas));
        horasTotal=horas;
        if(mensalista){
            // Weekday slots 0 to 5; buscaHorariosMensalista later uses the index as the booking's
            // data value.
            for(int i=0;i<6;i++){
                Dia d = new Dia();
                d.setSelecionado(false);
                d.setMensalista(true);
                d.setDiaSemana(i);
                diasList.add(d);
            }
        }else{
            // Gives the 45 days that start tomorrow, each as a formatted date string.
            diasList = calculaDiasAteData(45);
        }
        adapterDias = new DiaRecyclerViewAdapter(diasList, AgendaActivity.this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(AgendaActivity.this);
        recyclerDia.setLayoutManager(mLayoutManager);
        recyclerDia.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerDia.setItemAnimator(new DefaultItemAnimator());
        recyclerDia.setAdapter(adapterDias);

        adapterHorarios = new HorarioRecyclerViewAdapter(horasList, AgendaActivity.this);
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(AgendaActivity.this);
        recyclerHorarios.setLayoutManager(mLayoutManager2);
        recyclerHorarios.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerHorarios.setItemAnimator(new DefaultItemAnimator());
        recyclerHorarios.setAdapter(adapterHorarios);
    }

    private void setaClickListeners(){
        adapterDias.setOnItemClickListener(new DiaRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                //Dia selecionado
                posicaoAtualDia = position;
                // Mensalista days are keyed by weekday index and dated days by their formatted
                // date; both reach buscaInstrumento as strings.
                if(mensalista){
                    buscaInstrumento(String.valueOf(diasList.get(position).getDiaSemana()));
                }else{
                    buscaInstrumento(diasList.get(position).getDia());
                }



            }
        });
        adapterHorarios.setOnItemClickListener(new HorarioRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selecionaHorario(position);
            }


        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Fechar agenda
                if(horas>0){
                    Toast.makeText(AgendaActivity.this, "Ainda restam horas para agendar", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(AgendaActivity.this, TipoPagamentoActivity.class);
                    // The cast relies on horariosSalvos being an ArrayList, which is serializable.
                    intent.putExtra("horariosAvulsos", (Serializable) horariosSalvos);
                    if(mensalista){
                        intent.putExtra("nomePacote",nomePacote);
                        intent.putExtra("valorPacote",valorPacote);
                        intent.putExtra("mensalista",true);
                    }else{
                        if(horasTotal==1){
                            // Built from horasTotal, so the label reflects all hours bought; the
                            // package name from the intent is used only for mensalista.
                            intent.putExtra("nomePacote",String.valueOf(horasTotal)+" hora avulsa. "+"Instrumento: "+instrumentoSelecionado);
                        }else{
                            intent.putExtra("nomePacote","Pacote de "+String.valueOf(horasTotal)+" horas. "+"Instrumento: "+instrumentoSelecionado);
                        }
                        // Price is unit price times total hours, e.g. 3 hours at 50 gives 150.0.
                        intent.putExtra("valorPacote",valorUnitario*horasTotal);
                        intent.putExtra("mensalista",false);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Non-cancelable; its only button closes the whole activity.
     */
    private void exibeNotificacao(String titulo,String mensagem,String botaoPositivo) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(titulo);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(mensagem);
        alertDialog.setPositiveButton(botaoPositivo, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Non-cancelable as well, but its button does nothing beyond the dialog's own dismissal.
     */
    private void exibeNotificacao2(String titulo,String mensagem,String botaoPositivo) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(titulo);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(mensagem);
        alertDialog.setPositiveButton(botaoPositivo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    /**
     * Toggles hour pos of the open day; marking needs horas > 0, unmarking always works, and both
     * refresh the day and hour lists.
     */
    private void selecionaHorario(int pos){
        if(!horasList.get(pos).isSelecionado()){ //Marcando uma hora
            if(horas>0){ //Ainda restam horas para agendar

                // The day is flagged as soon as it has one pick, so the day list shows where hours
                // were booked.
                diasList.get(posicaoAtualDia).setSelecionado(true);
                adapterDias.notifyDataSetChanged();
                horasList.get(pos).setSelecionado(true);
                horas--;
                tvContadorHoraAgenda.setText(String.valueOf(horas));


                Horario h = new Horario();
                h.setBloqueado(false);
                h.setData(diaSelecionado);
                h.setHora(String.valueOf(horasList.get(pos).getHora()));
                h.setInstrumento(instrumentoSelecionado);
                h.setUnidadeid(unidadeUID);
                // Every pick is stored with the fixed room "SALA 1".
                h.setSala("SALA 1");
                h.setNomeAluno(firebaseUser.getDisplayName());
                // Start and end are whole hours one apart, e.g. hour 8 becomes "8:00" to "9:00".
                h.setHorafim(String.valueOf(horasList.get(pos).getHora()+1)+":00");
                h.setHorainicio(String.valueOf(horasList.get(pos).getHora())+":00");
                h.setAlunoid(firebaseUser.getUid());
                //Selecionando hora para agendar
                horariosSalvos.add(h);


            }else{ //Nenhuma hora restante
                Toast.makeText(AgendaActivity.this, "Você já utilizou todas as horas restantes", Toast.LENGTH_SHORT).show();
            }
        }else{ //Desmarcando uma hora
            // Cleared first and set again below if another pick on this day remains.
            diasList.get(posicaoAtualDia).setSelecionado(false);
            adapterDias.notifyDataSetChanged();
            horasList.get(pos).setSelecionado(false);
            horas++;
            tvContadorHoraAgenda.setText(String.valueOf(horas));

            Horario hRemover=new Horario();
            // Matches by date key and hour string; if several match, the last one is removed.
            for(Horario h : horariosSalvos){
                if(h.getData().equals(diaSelecionado) && h.getHora().equals(String.valueOf(horasList.get(pos).getHora()))){
                    hRemover=h;
                }
            }
            horariosSalvos.remove(hRemover);
            // The day stays marked while another pick on it remains.
            for(Horario h : horariosSalvos){
                if(h.getData().equals(diaSelecionado)){
                    diasList.get(posicaoAtualDia).setSelecionado(true);
                }
            }
        }
        adapterHorarios.notifyDataSetChanged();
    }

    private void buscaInstrumento(final String dia){
        // Shown here and dismissed by removeHoras, by a failed read, or by the no-hours branch of
        // buscaHorariosAvulso.
        notificacaoDialog.show();
        if(unidadeAtual==null){
            // The unit is read once and cached in unidadeAtual, so later day clicks go straight to
            // buscaDias.
            refUnidade.child(unidadeUID).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    unidadeAtual = dataSnapshot.getValue(Unidade.class);
                    if(unidadeAtual==null){
                        // A unit missing from the database closes the screen instead of showing
                        // hours.
                        finish();
                    }else{
                        if(unidadeAtual.getInstrumentos()!=null){
                            for(String instrumento : unidadeAtual.getInstrumentos()){
                                // Enables booking only when the unit lists the instrument picked
                                // earlier; this runs only on the first load.
                                if(instrumento.equals(instrumentoSelecionado)){
                                    instrumentoHabilitado=true;
                                }
                            }
                        }
                        buscaDias(dia);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    finish();
                }
            });
        }else{
            buscaDias(dia);
        }
    }

    private void buscaDias(String dia){
        notificacaoDialog.show();
        // Cleared so that a failed or refused load leaves no key from the previous day for new
        // picks.
        diaSelecionado="";
        horariosOcupados.clear();
        // Both hour lists and the booked list are emptied before the new day's data is added.
        horasList.clear();
        horasListTemp.clear();
        if(mensalista){
            buscaHorariosMensalista(dia);
        }else{
            buscaHorariosAvulso(dia);
        }

    }

    private void buscaHorariosAvulso(final String s){
        Calendar c = Calendar.getInstance();
        // Same pattern as calculaDiasAteData, so the day strings it built parse back here.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("M dd HH:mm:ss yyyy");
        Calendar c2 = Calendar.getInstance();
        try {
            // If parsing fails, c keeps the current time and the stack trace is printed.
            c.setTime(sdf.parse(s));
            // The earliest bookable date is a fixed cutoff chosen by estado.
            if(estado.equals("outros")){
                c2.setTime(sdf2.parse("10 01 06:01:11 2017"));
            }else{
                c2.setTime(sdf2.parse("9 04 06:01:11 2017"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat dfDiaSemana = new SimpleDateFormat("EEEE");
        SimpleDateFormat dfDia = new SimpleDateFormat("d");
        SimpleDateFormat dfMes = new SimpleDateFormat("M");
        SimpleDateFormat dfAno = new SimpleDateFormat("yyyy");
        // Hours are offered only for dates on or after the cutoff and only when the unit teaches
        // the instrument; otherwise the day is reported full.
        if(c.getTimeInMillis()>=c2.getTimeInMillis() && instrumentoHabilitado){
            // Converts the 1-based month from "M" to the zero-based form of Calendar.MONTH, e.g.
            // the third month is written as 2.
            String mes = String.valueOf(Integer.parseInt(dfMes.format(c.getTime()))-1);

            // For day 5 of that month this gives "5-2-" plus the year, the child key read from
            // unidades-horarios below.
            diaSelecionado = dfDia.format(c.getTime())+"-"+mes+"-"+dfAno.format(c.getTime());
            // The day name is in the default locale, which adicionaHoras compares with Portuguese
            // names.
            adicionaHoras(dfDiaSemana.format(c.getTime()));
            // The recurring bookings for this instrument are read first, then the day's own
            // bookings inside this callback, so removeHoras runs only once both are in.
            refHorariosMensalista.child(unidadeUID).orderByChild("instrumento").equalTo(instrumentoSelecionado).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for(DataSnapshot data : dataSnapshot.getChildren()){
                        Horario h = data.getValue(Horario.class);
                        // A recurring booking holds its weekday index, 0 (Monday) to 5, so only
                        // those on this day's weekday are kept.
                        if(h.getData().equals(String.valueOf((c.get(Calendar.DAY_OF_WEEK)+5)%7))){
                            horariosOcupados.add(h);
                        }
                    }

                    // Reads only the open day's child under the unit, filtered to the same
                    // instrument.
                    refHorarios.child(unidadeUID).child(diaSelecionado).orderByChild("instrumento").equalTo(instrumentoSelecionado).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            for(DataSnapshot data : dataSnapshot.getChildren()){
                                Horario h = data.getValue(Horario.class);
                                horariosOcupados.add(h);

                            }
                            removeHoras(s);
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            notificacaoDialog.dismiss();
                            Toast.makeText(AgendaActivity.this, "Falha ao obter horários, verifique sua conexão", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    notificacaoDialog.dismiss();
                    Toast.makeText(AgendaActivity.this, "Falha ao obter horários, verifique sua conexão", Toast.LENGTH_LONG).show();
                }
            });

        }else{
            Toast.makeText(AgendaActivity.this, "Todos horários ocupados para este dia", Toast.LENGTH_LONG).show();
            notificacaoDialog.dismiss();
        }
    }

    private void buscaHorariosMensalista(final String dia){
        // For mensalista the key is the weekday index, so saved picks recur weekly on that slot.
        diaSelecionado = dia;
        adicionaHorasMensalista(dia);
        // Reads every recurring booking for the instrument; removeHoras then keeps the weekday
        // match.
        refHorariosMensalista.child(unidadeUID).orderByChild("instrumento").equalTo(instrumentoSelecionado).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for(DataSnapshot data : dataSnapshot.getChildren()){
                    Horario h = data.getValue(Horario.class);
                    horariosOcupados.add(h);
                }
                removeHoras(dia);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                notificacaoDialog.dismiss();
                Toast.makeText(AgendaActivity.this, "Falha ao obter horários, verifique sua conexão", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void adicionaHorasMensalista(String diasemana){
        // Slots 0 to 4 get 13 hours (8 to 20), slot 5 gets 10 (8 to 17) and "6" gets none.
        if(!diasemana.equals("6")){ //Dia "6" sem horarios; dia "5" sem horarios noturnos
            for(int i = 8;i<=17;i++){
                Hora h = new Hora();
                h.setHora(i);
                boolean selecionado = false;
                for(Horario horario : horariosSalvos){
                    // Re-marks hours picked earlier on this same slot, so reopening a day shows
                    // its picks.
                    if(horario.getHora().equals(String.valueOf(i)) && horario.getData().equals(diaSelecionado)){
                        selecionado=true;
                    }
                }
                h.setSelecionado(selecionado);
                horasList.add(h);
                // The same object goes into both lists, so a flag set through one shows in the
                // other.
                horasListTemp.add(h);
            }
            if(!diasemana.equals("5")){
                for(int i = 18;i<=20;i++){
                    Hora h = new Hora();
                    h.setHora(i);
                    boolean selecionado = false;
                    for(Horario horario : horariosSalvos){
                        if(horario.getHora().equals(String.valueOf(i)) && horario.getData().equals(diaSelecionado)){
                            selecionado=true;
                        }
                    }
                    h.setSelecionado(selecionado);
                    horasList.add(h);
                    horasListTemp.add(h);
                }
            }

        }
        // Refreshes now so the full hours show while the booked ones are still loading.
        adapterHorarios.notifyDataSetChanged();

    }

    /**
     * Removes every hour that a booked entry takes; for mensalista the entry must also be on the
     * given weekday slot.
     */
    private void removeHoras(String dia){
        if(mensalista){
            // Walks the copy list, since removing from horasList while iterating it would throw.
            for(Hora hora : horasListTemp){
                boolean remover=false;
                for(Horario h : horariosOcupados){
                    // Integer.parseInt needs each booking's hour to be a plain number such as "8".
                    if(instrumentoSelecionado.equals(h.getInstrumento()) && Integer.parseInt(h.getHora())==hora.getHora() && h.getData().equals(dia)){
                        remover=true;
                    }
                }
                if(remover){
                    horasList.remove(hora);
                }
            }
        }else{
            for(Hora hora : horasListTemp){
                boolean remover=false;
                for(Horario h : horariosOcupados){
                    // No date check here: buscaHorariosAvulso kept only that day's own bookings
                    // and the recurring ones on its weekday.
                    if(instrumentoSelecionado.equals(h.getInstrumento()) && Integer.parseInt(h.getHora())==hora.getHora() ){
                        remover=true;
                    }
                }
                if(remover){
                    horasList.remove(hora);
                }
            }
        }

        // Empty after filtering means every slot is booked; the toast tells the user why nothing
        // is shown.
        if(horasList.size()==0){
            Toast.makeText(AgendaActivity.this, "Todos horários ocupados para este dia", Toast.LENGTH_LONG).show();
        }
        adapterHorarios.notifyDataSetChanged();
        // Ends the loading dialog opened by buscaInstrumento and buscaDias.
        notificacaoDialog.dismiss();

    }

    private void adicionaHoras(String diasemana){
        // Compares with Portuguese day names: "domingo" gets no hours, "sábado" gets 8 to 17 (10
        // hours) and other days 8 to 20 (13 hours).
        if(!diasemana.equals("domingo")){ //Domingo sem horarios; sabado sem horarios noturnos
            for(int i = 8;i<=17;i++){
                Hora h = new Hora();
                h.setHora(i);
                boolean selecionado = false;
                for(Horario horario : horariosSalvos){
                    // A saved pick on the same date key and hour comes back marked.
                    if(horario.getHora().equals(String.valueOf(i)) && horario.getData().equals(diaSelecionado)){
                        selecionado=true;
                    }
                }
                h.setSelecionado(selecionado);
                horasList.add(h);
                horasListTemp.add(h);
            }
            if(!diasemana.equals("sábado")){
                for(int i = 18;i<=20;i++){
                    Hora h = new Hora();
                    h.setHora(i);
                    boolean selecionado = false;
                    for(Horario horario : horariosSalvos){
                        if(horario.getHora().equals(String.valueOf(i)) && horario.getData().equals(diaSelecionado)){
                            selecionado=true;
                        }
                    }
                    h.setSelecionado(selecionado);
                    horasList.add(h);
                    horasListTemp.add(h);
                }
            }

        }
        adapterHorarios.notifyDataSetChanged();

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Read on every start, so the instrument is known before any day click uses it.
        instrumentoSelecionado = sharedPreferences.getString("instrumento","");
        //Setando cores da statubar
        window = this.getWindow();
        // Overwritten by the next color set below; the last call wins.
        toolbar.setBackgroundColor(this.getResources().getColor(R.color.grey_white));
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.seta_voltar_branca);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(this.getResources().getColor(R.color.color_elite_statusbar));
        // setStatusBarColor exists only from Lollipop on, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(this.getResources().getColor(R.color.color_elite_statusbar));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts exactly like the back button.
        onBackPressed();
        return true;
    }

    public List<Dia> calculaDiasAteData(int dias){
        Calendar dataInicio = Calendar.getInstance();
        // diasPosteriores moves dataInicio itself, so dataFinal is the same object, set 45 days
        // ahead.
        Calendar dataFinal = diasPosteriores(dataInicio,dias);
        // A separate instance, so stepping it does not move the end date.
        Calendar agora = Calendar.getInstance();

        List<Dia> arrayDatas = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy");
        // Advances before formatting, so with 45 the list runs from tomorrow through 45 days
        // ahead, 45 entries.
        while(agora.getTimeInMillis()<dataFinal.getTimeInMillis()){
            Calendar novo = proximoDia(agora);
            Dia d = new Dia();
            // Uses the default locale, the same one buscaHorariosAvulso uses when it parses these
            // strings.
            d.setDia(sdf.format(novo.getTime()));
            d.setSelecionado(false);
            arrayDatas.add(d);
        }
        return arrayDatas;
    }

    /**
     * Moves the given calendar one day forward and returns that same instance.
     */
    public Calendar proximoDia(Calendar dia){
        dia.add(Calendar.DAY_OF_MONTH,1);
        return dia;
    }
    /**
     * Moves the given calendar forward by avancarDias days and returns that same instance, not a
     * copy.
     */
    public Calendar diasPosteriores(Calendar data, int avancarDias){
        data.add(Calendar.DAY_OF_MONTH,avancarDias);
        return data;
    }

}
