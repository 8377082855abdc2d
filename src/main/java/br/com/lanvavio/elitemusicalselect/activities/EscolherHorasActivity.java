/*
 * Lets the user pick how many lesson hours to book, from 1 to 9, and shows a running total with a
 * volume discount, then hands the count and unit price to AgendaActivity. The two stepper buttons
 * change horas, preco and variacao together, keeping preco at 160 per hour and variacao at 5 for
 * each hour beyond the first; every displayed value is derived from these three. onStart checks
 * shared preferences for a chosen instrument and unit, and if either is missing it blocks the
 * screen with a dialog that closes it. Also holds date helpers that build a list of consecutive
 * future days.
 */
package br.com.lanvavio.elitemusicalselect.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.R;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EscolherHorasActivity extends AppCompatActivity {

    Button btnAgendar, btnAvancar, btnVoltar, btnMensalista, btnFaleConosco;
    TextView tvContadorHora, tvContadorPreco, tvPrecoDesconto, tvValorUn;
    int horas = 1, preco = 160, variacao = 0;
    double horasDouble = 1.0, precoDouble = 160.0;
    String instrumentoSelecionado = "";
    SharedPreferences sharedPreferences;
    Toolbar toolbar;
    Window window;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_escolher_horas);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Nova Aula");

        tvValorUn = findViewById(R.id.tv_valor_unitarios);
        tvContadorHora = findViewById(R.id.tv_contador_hora);
        tvContadorPreco = findViewById(R.id.tv_contador_preco);

        sharedPreferences = getSharedPreferences(getString(R.string.preferencias), Context.MODE_PRIVATE);

        btnAgendar = findViewById(R.id.btn_agendar);
        btnMensalista = findViewById(R.id.btn_mensalista);
        btnAvancar = findViewById(R.id.btn_avancar);
        btnVoltar = findViewById(R.id.btn_voltar);
        btnFaleConosco = findViewById(R.id.btn_faleconosco);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        tvValorUn.setText("VALOR UNITÁRIO:\n 160,00");

        setarClickListeners();

        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.seta_voltar_branca);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setarClickListeners() {
        btnAvancar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Caps the count at 9 hours. The total is preco - horas*variacao: at 3 hours
                // preco=480 and variacao=10, so 480-30=450 and the unit price is 450/3=150; at 9
                // hours 1440-360=1080, unit 120. The integer division is exact because the total
                // is always a multiple of horas.
                if(horas != 9) {

                    horas++;
                    // cada hora a mais aumenta em 5 o desconto por hora
                    variacao += 5;

                    preco += 160;

                    tvContadorHora.setText(String.valueOf(horas));

                    tvContadorPreco.setText(String.valueOf((preco-(horas*variacao))));

                    tvValorUn.setText("VALOR UNITÁRIO:\n"+String.valueOf(((preco-(horas*variacao))/horas))+",00");

                }
            }
        });

        btnVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops at 1 hour and undoes exactly what the forward button adds, so the three
                // counters stay consistent.
                if(horas != 1) {

                    horas--;
                    variacao -= 5;

                    preco -= 160;

                    tvContadorHora.setText(String.valueOf(horas));

                    tvContadorPreco.setText(String.valueOf((preco-(horas*variacao))));

                    tvValorUn.setText("VALOR UNITÁRIO:\n"+String.valueOf(((preco-(horas*variacao))/horas))+",00");

                }
            }
        });

        btnAgendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EscolherHorasActivity.this, AgendaActivity.class);
                // The hour count is read back from the counter's text, which the steppers keep
                // equal to horas; the unit price uses the same integer formula as the display.
                intent.putExtra("contadorHoras", Integer.valueOf(tvContadorHora.getText().toString()));
                intent.putExtra("valorUnitario", (preco-(horas*variacao))/horas);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.PRICE, String.valueOf((preco - (horas * variacao))));
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);

                startActivity(intent);
            }
        });

        btnMensalista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() before starting MensalistaActivity takes this screen off the back
                // stack, so pressing back on the monthly screen skips it.
                finish();
                startActivity(new Intent(EscolherHorasActivity.this, MensalistaActivity.class));
            }
        });

        btnFaleConosco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EscolherHorasActivity.this, FaleConoscoActivity.class));
            }
        });
    }

    /**
     * Rounds half-up to the given number of decimal places through BigDecimal and rejects negative
     * places. For example, 0.125, which a double holds exactly, becomes 0.13 at 2 places.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * For positive dias this returns exactly dias dates, from tomorrow through today plus dias;
     * zero or negative gives an empty list. diasPosteriores shifts dataInicio in place, so
     * dataFinal is that same object, while agora is a separate instance created a moment later and
     * reaches dataFinal after dias steps.
     */
    public List<Calendar> calculaDiasAteData(int dias) {

        Calendar dataInicio = Calendar.getInstance();
        Calendar dataFinal = diasPosteriores(dataInicio, dias);
        Calendar agora = Calendar.getInstance();

        List<Calendar> arrayDatas = new ArrayList<>();

        while (agora.getTimeInMillis() < dataFinal.getTimeInMillis()) {
            agora = proximoDia(agora);
            // The clone is needed because proximoDia advances agora in place; adding agora itself
            // would fill the list with one shared date.
            arrayDatas.add((Calendar) agora.clone());
        }

        return arrayDatas;

    }

    /**
     * Mutates and returns the same Calendar, so callers that need the old date must clone it
     * first.
     */
    public Calendar proximoDia(Calendar dia) {

        dia.add(Calendar.DAY_OF_MONTH, 1);

        return dia;

    }

    /**
     * Like proximoDia, shifts the passed Calendar in place by avancarDias days (a negative value
     * moves it back) and returns it.
     */
    public Calendar diasPosteriores(Calendar data, int avancarDias) {

        data.add(Calendar.DAY_OF_MONTH, avancarDias);

        return data;

    }

    /**
     * The dialog cannot be cancelled and its button finishes the activity, so the user cannot stay
     * on this screen without making the missing choice.
     */
    private void exibeNotificacao(String titulo, String mensagem, String botaoPositivo) {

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

    @Override
    protected void onStart() {
        super.onStart();

        instrumentoSelecionado = sharedPreferences.getString("instrumento", "");
        String unidadeSelecionada = sharedPreferences.getString("unidade", "");

        // Online units swap the monthly-plan button for the contact button.
        if(unidadeSelecionada.equals("Online")) {

            btnFaleConosco.setVisibility(View.VISIBLE);
            btnMensalista.setVisibility(View.GONE);

        }

        // The instrument is checked first, so at most one dialog appears per onStart even when
        // both preferences are empty; both read as "" when never saved.
        if(instrumentoSelecionado.equals("")) {

            exibeNotificacao("Atenção", "É necessário escolher um instrumento no menu principal para continuar!", "Entendi");

        } else if(unidadeSelecionada.equals("")) {

            exibeNotificacao("Atenção", "É necessário escolher uma unidade/modalidade no menu principal para continuar!", "Entendi");

        }

        window = getWindow();
        // Replaces the white arrow set in onCreate, since onStart runs after it each time the
        // screen becomes visible.
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.seta_voltar_preta);
    }

    @Override
    public boolean onSupportNavigateUp() {

        // The toolbar's up arrow acts like the back button instead of going to a declared parent.
        onBackPressed();
        return true;

    }
}
