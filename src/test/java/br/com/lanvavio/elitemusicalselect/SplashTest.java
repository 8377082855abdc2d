/*
 * Checks how SplashActivity routes on launch. With no login it starts IntroActivity. Once a
 * student exists and the logado preference is true, it starts MainActivity.
 */
package br.com.lanvavio.elitemusicalselect;

import br.com.lanvavio.elitemusicalselect.activities.IntroActivity;
import br.com.lanvavio.elitemusicalselect.activities.MainActivity;
import br.com.lanvavio.elitemusicalselect.activities.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The launcher routes on the "logado" flag. */
public class SplashTest extends AppTeste {

    @Test
    public void semLoginAbreIntroComLoginAbreMain() {
        assertEquals(IntroActivity.class.getName(), proxima(abre(SplashActivity.class)).getComponent().getClassName());

        aluno("Ana", "Souza");
        prefs().edit().putBoolean("logado", true).commit();
        assertEquals(MainActivity.class.getName(), proxima(abre(SplashActivity.class)).getComponent().getClassName());
    }
}
