/*
 * Read-only settings screen: it reads the unit and instrument strings from the preferences file
 * named by R.string.preferencias, shows each after a Portuguese label, and makes the toolbar's up
 * arrow act as back.
 */
package br.com.lanvavio.elitemusicalselect.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.R;

/**
 * Shows the unit and instrument saved in the app preferences.
 */
public class ConfiguracoesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracoes);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Configurações");

        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preferencias), MODE_PRIVATE);
        TextView tvUnidade = findViewById(R.id.tv_config_unidade);
        TextView tvInstrumento = findViewById(R.id.tv_config_instrumento);
        // A key that was never saved shows its fallback, e.g. "Unidade: Sem Unidade". Both values
        // are read only in onCreate, so a change made while this screen is open shows only when
        // the screen is created again.
        tvUnidade.setText("Unidade: " + sharedPreferences.getString("unidade", "Sem Unidade"));
        tvInstrumento.setText("Instrumento: " + sharedPreferences.getString("instrumento", "Nenhum"));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.seta_voltar_branca);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
