/*
 * Confirmation screen for a booking. The caller passes the picked hours, the package name and
 * value, and whether the booking is monthly, all as extras. When the button is pressed with a
 * payment type chosen and a signed-in user, agenda pushes each hour to the node for that kind of
 * booking and adds a Mensalista record for monthly bookings. It then saves the payment type on the
 * user's record, and only after that last write succeeds does ParabensActivity open and this
 * screen finish.
 */
package br.com.lanvavio.elitemusicalselect.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lanvavio.elitemusicalselect.R;
import br.com.lanvavio.elitemusicalselect.models.Horario;
import br.com.lanvavio.elitemusicalselect.models.Mensalista;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Last step of a booking: shows the package and its value, takes the payment type (paid to the
 * school, no payment service is called) and books the picked hours where AgendaActivity reads
 * them, so they are no longer offered.
 */
public class TipoPagamentoActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView tvNomePacote, tvValorPacote;
    RadioGroup rgTipoPagamento;
    Button fab;
    SharedPreferences sharedPreferences;
    FirebaseUser firebaseUser;
    /**
     * All four references are created once in onCreate and used by agenda.
     */
    DatabaseReference refHorarios, refHorariosMensalista, refUsuario, refMensalistas;

    List<Horario> horarios;
    String nomePacote;
    double valorPacote;
    /**
     * This flag decides both where the hours are written and whether a Mensalista record is added.
     */
    boolean mensalista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tipo_pagamento);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Forma de Pagamento");

        tvNomePacote = findViewById(R.id.tv_nome_pacote);
        tvValorPacote = findViewById(R.id.tv_valor_pacote);
        rgTipoPagamento = (RadioGroup) findViewById(R.id.rg_tipo_pagamento);
        fab = findViewById(R.id.fab);

        sharedPreferences = getSharedPreferences(getString(R.string.preferencias), Context.MODE_PRIVATE);
        // The user is read once here; if it is null, the button shows an error and books nothing.
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        refHorarios = FirebaseDatabase.getInstance().getReference("unidades-horarios");
        refHorariosMensalista = FirebaseDatabase.getInstance().getReference("horarios-mensalista");
        refUsuario = FirebaseDatabase.getInstance().getReference("usuarios");
        refMensalistas = FirebaseDatabase.getInstance().getReference("mensalistas");

        Intent in = getIntent();
        // This is an unchecked cast of the serialized list that the previous screen put under
        // "horariosAvulsos"; the same key is read for monthly bookings too.
        horarios = (List<Horario>) in.getSerializableExtra("horariosAvulsos");
        nomePacote = in.getStringExtra("nomePacote");
        // A missing value defaults to 0, which shows as "R$ 0,00".
        valorPacote = in.getDoubleExtra("valorPacote", 0);
        mensalista = in.getBooleanExtra("mensalista", false);

        tvNomePacote.setText(nomePacote);
        // The Brazilian locale uses a decimal comma, e.g. 150.5 shows as "R$ 150,50".
        tvValorPacote.setText(String.format(new Locale("pt", "BR"), "R$ %.2f", valorPacote));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int escolhido = rgTipoPagamento.getCheckedRadioButtonId();
                // RadioGroup returns -1 when no button is checked.
                if (escolhido == -1) {
                    Toast.makeText(TipoPagamentoActivity.this, "Escolha uma forma de pagamento", Toast.LENGTH_SHORT).show();
                } else if (firebaseUser == null) {
                    Toast.makeText(TipoPagamentoActivity.this, "Erro ao identificar usuário atual, por favor verifique sua conexão e tente novamente", Toast.LENGTH_LONG).show();
                } else {
                    // The stored payment type is the chosen button's visible label, so changing
                    // that label changes what is saved.
                    agenda(((RadioButton) findViewById(escolhido)).getText().toString());
                }
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.seta_voltar_branca);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_elite_statusbar));
        }
    }

    private void agenda(String tipoPagamento) {
        // Dated hours go under the day they were picked for; monthly ones under the unit, their
        // data being the weekday index.
        for (Horario h : horarios) {
            if (mensalista) {
                // push makes a new unique child for each write, so the same hour booked twice
                // becomes two entries, not one replaced entry.
                refHorariosMensalista.child(h.getUnidadeid()).push().setValue(h);
            } else {
                refHorarios.child(h.getUnidadeid()).child(h.getData()).push().setValue(h);
            }
        }

        if (mensalista) {
            Mensalista m = new Mensalista();
            m.setAlunoid(firebaseUser.getUid());
            // Instrument and unit address come from preferences saved earlier; a missing key is
            // stored as an empty string.
            m.setInstrumento(sharedPreferences.getString("instrumento", ""));
            m.setEndereco(sharedPreferences.getString("unidadeEndereco", ""));
            m.setNomepacote(nomePacote);
            m.setValorPacote(valorPacote);
            m.setTipopagamento(tipoPagamento);
            m.setDatapagamento(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
            // Each monthly booking goes in as a separate pushed entry under the student's uid.
            refMensalistas.child(firebaseUser.getUid()).push().setValue(m);
        }

        // Only this write's completion is observed. The earlier writes are started with no
        // listeners, and the screen moves on once this one succeeds.
        refUsuario.child(firebaseUser.getUid()).child("tipopagamento").setValue(tipoPagamento)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Intent in = new Intent(TipoPagamentoActivity.this, ParabensActivity.class);
                            // ParabensActivity receives strings, not a boolean: an empty texto,
                            // and "sim" for a monthly booking or an empty string otherwise.
                            in.putExtra("texto", "");
                            in.putExtra("mensalista", mensalista ? "sim" : "");
                            startActivity(in);
                            // finish takes this screen off the back stack, so back does not return
                            // to the payment form.
                            finish();
                        } else {
                            Toast.makeText(TipoPagamentoActivity.this, "Erro ao salvar agendamento, verifique sua conexão", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
