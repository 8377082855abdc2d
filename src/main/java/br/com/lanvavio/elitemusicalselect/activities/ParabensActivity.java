/*
 * Shows the closing congratulations message and sends the user back to MainActivity. The
 * "mensalista" extra chooses between two default texts, and a non-empty "texto" extra replaces
 * either one. The button and the toolbar arrow both leave the same way.
 */
package br.com.lanvavio.elitemusicalselect.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.R;

import com.google.firebase.analytics.FirebaseAnalytics;

public class ParabensActivity extends AppCompatActivity {

    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parabens);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle("Parabéns!");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button fab = findViewById(R.id.fab);

        TextView tvTextoFinal = findViewById(R.id.tv_texto_final);

        Intent i = getIntent();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        String texto = i.getStringExtra("texto");

        // An empty "mensalista" string selects the message about watching the chosen agenda dates.
        // Any other value selects the one saying the user will be contacted to book lessons.
        if(i.getStringExtra("mensalista").equals("")){

            if(!texto.equals("")){
                tvTextoFinal.setText(texto);
            }else {
                tvTextoFinal.setText("PARABÉNS!\n\nAgora você está um passo mais próximo de aprender música de verdade!\n\n" +
                        " Fique atento as datas selecionadas em sua agenda");
            }
        }else{

            if(!texto.equals("")){
                tvTextoFinal.setText(texto);
            }else {
                tvTextoFinal.setText("PARABÉNS!\n\n" +
                        "Agora você está um passo mais próximo de aprender música de verdade!\n\n Entraremos em contato em breve para agendar suas aulas!");
            }
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_CLEAR_TOP removes the screens stacked above an existing
                // MainActivity so that it returns to the front. This screen is finished first, so
                // it does not stay on the stack either way.
                Intent in = new Intent(ParabensActivity.this, MainActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(in);            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same exit as the button, so the up arrow returns to MainActivity rather than to the
        // previous screen.
        Intent in = new Intent(this, MainActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(in);
        return true;
    }

}
