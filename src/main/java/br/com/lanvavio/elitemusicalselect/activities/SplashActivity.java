/*
 * Routes app launch by the logado flag in the app's private preferences. If the flag is true,
 * MainActivity opens; if it is false or missing, IntroActivity opens.
 */
package br.com.lanvavio.elitemusicalselect.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import br.com.lanvavio.elitemusicalselect.R;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verificaPrefs();
    }

    private void verificaPrefs() {
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preferencias), MODE_PRIVATE);
        boolean logado = sharedPreferences.getBoolean("logado", false);

        if (logado) {
            Intent in = new Intent(SplashActivity.this, MainActivity.class);
            // Both branches call finish, so Back never returns to this screen.
            finish();
            startActivity(in);
        } else {
            Intent intent = new Intent(this, IntroActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
