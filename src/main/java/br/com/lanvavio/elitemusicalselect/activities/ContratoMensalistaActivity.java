/*
 * Shows the monthly-plan contract screen: an embedded video, a link to the full contract on the
 * web, and an agreement checkbox that must be ticked before moving on to MaterialDidaticoActivity.
 * The package value, name and hour count arrive as Intent extras in onCreate. They are passed on
 * unchanged once the box is ticked; otherwise a warning dialog appears. onStart re-reads the
 * chosen instrument from shared preferences and tints the status bar.
 */
package br.com.lanvavio.elitemusicalselect.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.R;

import com.google.firebase.analytics.FirebaseAnalytics;

public class ContratoMensalistaActivity extends AppCompatActivity {

    Toolbar toolbar;
    Button btnContinuar;
    TextView tvDesc, tvContrato;
    WebView wvYoutube;
    SharedPreferences sharedPreferences;
    String instrumentoSelecionado = "", nomePacote;
    CheckBox cbLiConcordo;
    Window window;
    int horas = 0;
    Double valorPacote;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contrato_mensalista);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tvDesc = findViewById(R.id.tv_desc_contrato);
        wvYoutube = findViewById(R.id.wv_youtube);
        btnContinuar = findViewById(R.id.btn_contrato_continuar);
        tvContrato = findViewById(R.id.tv_contrato_prestacao);
        cbLiConcordo = (CheckBox) findViewById(R.id.cb_li_concordo);

        tvDesc.setText(R.string.contrato);

        // JavaScript must be on for the embedded YouTube iframe player to run inside the WebView;
        // loadData renders the inline HTML string directly, with no base URL.
        wvYoutube.getSettings().setJavaScriptEnabled(true);
        String video = "<html><body><iframe src=\"https://www.youtube.com/embed/JrKyPvqsZ_Q?rel=0&amp;controls=0&amp;showinfo=0&amp;ecver=1\" frameborder=\"0\" allowfullscreen></iframe></body></html>";
        wvYoutube.loadData(video, "text/html", "utf-8");

        sharedPreferences = getSharedPreferences(getString(R.string.preferencias), Context.MODE_PRIVATE);

        setTitle("Mensalista");

        Intent in = getIntent();
        // Missing extras fall back to 0 for the value and the hour count, while nomePacote stays
        // null; all three are forwarded as they are.
        valorPacote = in.getDoubleExtra("valorPacote", 0);
        nomePacote = in.getStringExtra("nomePacote");
        horas = in.getIntExtra("contadorHoras", 0);

        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a ticked box lets the flow continue, and this activity stays on the back
                // stack so the user can come back to it.
                if (cbLiConcordo.isChecked()) {

                    Intent i = new Intent(ContratoMensalistaActivity.this, MaterialDidaticoActivity.class);
                    i.putExtra("valorPacote", valorPacote);
                    i.putExtra("nomePacote", nomePacote);
                    i.putExtra("contadorHoras", horas);
                    startActivity(i);

                } else {

                    exibeNotificacao("Atenção", "Você precisa concordar com os termos de contrato e marcar a opção 'Li e concordo com os termos de contrato' para dar continuidade ao processo de matrícula", "OK");

                }

            }
        });

        tvContrato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW hands the contract page to whatever app handles the URL, so this
                // screen remains underneath it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://escolademusica.example/contrato-de-prestacao-de-servico/"));
                startActivity(intent);
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.seta_voltar_vermelha);
    }

    /**
     * Builds a warning dialog whose single button does nothing beyond the default dismiss, leaving
     * the user on the contract screen to tick the box.
     */
    private void exibeNotificacao(String titulo, String mensagem, String botaoPositivo) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(titulo);
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

        alertDialog.setMessage(mensagem);

        alertDialog.setPositiveButton(botaoPositivo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.show();

    }

    @Override
    protected void onStart() {
        super.onStart();

        instrumentoSelecionado = sharedPreferences.getString("instrumento", "");
        window = getWindow();

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.color_elite_statusbar));
        }
    }
}
