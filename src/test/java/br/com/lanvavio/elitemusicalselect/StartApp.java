/*
 * Launches SplashActivity with the launcher's MAIN/LAUNCHER intent under Robolectric. It then
 * keeps building whatever activity the current one started next, until one starts nothing. Finally
 * it prints that last screen's class, title and visible text. imprime walks the view tree
 * depth-first: an EditText prints its hint, a TextView with text prints it, and any other group
 * recurses into its children.
 */
package br.com.lanvavio.elitemusicalselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): launches SplashActivity as the launcher does, follows each activity
 * it starts and prints the screen it lands on. Not a test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity atual = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Runs the work queued on the main thread during setup, so an activity started from there
        // is seen by the loop.
        shadowOf(Looper.getMainLooper()).idle();
        Intent proxima;
        while ((proxima = shadowOf(atual).getNextStartedActivity()) != null) {
            // The intent's component names the class. asSubclass throws if that class is not an
            // Activity.
            Class<? extends Activity> tela = Class.forName(proxima.getComponent().getClassName()).asSubclass(Activity.class);
            atual = Robolectric.buildActivity(tela, proxima).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Tela: " + atual.getClass().getSimpleName() + " - " + atual.getTitle());
        imprime(atual.getWindow().getDecorView());
    }

    private static void imprime(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is tested first because it is itself a TextView. For an edit field the hint is
        // printed instead of the text.
        if (view instanceof EditText) {
            System.out.println("  [campo] " + ((EditText) view).getHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                imprime(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
