/*
 * Hosts the app's three top-level pages in a ViewPager linked to tabs. The options menu opens
 * UnidadesActivity for a chosen state. A tapped instrument opens InstrumentoActivity with a
 * shared-element transition. Each time the screen resumes it checks two one-shot preference flags,
 * selects the matching tab and clears that flag. The fragments reach this activity through their
 * listener interfaces, which it implements.
 */
package br.com.lanvavio.elitemusicalselect.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import br.com.lanvavio.elitemusicalselect.R;
import br.com.lanvavio.elitemusicalselect.fragments.InstrumentosFragment;
import br.com.lanvavio.elitemusicalselect.fragments.MenuFragment;
import br.com.lanvavio.elitemusicalselect.fragments.UnidadesFragment;
import br.com.lanvavio.elitemusicalselect.models.Instrumento;
import br.com.lanvavio.elitemusicalselect.models.Unidade;

/**
 * Main screen: three tabs over a ViewPager, units (0), instruments (1) and the menu (2). Other
 * screens select a tab through the static tabLayout, or through the "vaiParaInstrumento" and
 * "vaiParaUnidade" flags that MensalistaActivity saves before it closes.
 */
public class MainActivity extends AppCompatActivity implements UnidadesFragment.OnListFragmentInteractionListener,
        InstrumentosFragment.OnListFragmentInteractionListener, MenuFragment.OnFragmentInteractionListener {

    /**
     * It is static so other screens can select a tab. It holds the TabLayout from the most recent
     * onCreate and is replaced each time one runs.
     */
    public static TabLayout tabLayout;
    ViewPager viewPager;
    Toolbar toolbar;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.app_name));

        sharedPreferences = getSharedPreferences(getString(R.string.preferencias), MODE_PRIVATE);

        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // getCount is taken from this array and getItem uses the same positions, so adding a
            // page means adding both a title and a case.
            final String[] titulos = {"Unidades", "Instrumentos", "Menu"};

            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 or 1 returns MenuFragment; with three titles, that is
                // only position 2.
                switch (position) {
                    case 0:
                        return new UnidadesFragment();
                    case 1:
                        return new InstrumentosFragment();
                    default:
                        return new MenuFragment();
                }
            }

            @Override
            public int getCount() {
                return titulos.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titulos[position];
            }
        });

        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager builds one tab per adapter page and labels it from getPageTitle, so
        // the tabs follow the order of the titles.
        tabLayout.setupWithViewPager(viewPager);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_elite_vermelho));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // MensalistaActivity closes itself when the instrument or unit is missing and leaves one
        // of these flags, so the user lands on the tab where the choice is made.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The instrument flag is checked first. If both flags are set, only the instrument flag is
        // handled and cleared here, and the unit flag waits for the next resume.
        if (sharedPreferences.getBoolean("vaiParaInstrumento", false)) {
            tabLayout.getTabAt(1).select();
            editor.putBoolean("vaiParaInstrumento", false);
        } else if (sharedPreferences.getBoolean("vaiParaUnidade", false)) {
            tabLayout.getTabAt(0).select();
            editor.putBoolean("vaiParaUnidade", false);
        }
        // apply writes in the background, but the in-memory values change at once, so a later read
        // in this process already sees the cleared flag.
        editor.apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_rio_de_janeiro:
                // UnidadesActivity receives the chosen state name as the "estado" extra.
                startActivity(new Intent(this, UnidadesActivity.class).putExtra("estado", "Rio de Janeiro"));
                return true;
            case R.id.action_demais_estados:
                startActivity(new Intent(this, UnidadesActivity.class).putExtra("estado", "Demais Estados"));
                return true;
        }
        // Any item other than the two state choices goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * UnidadesFragment opens UnidadeActivity itself, so nothing is left to do here.
     */
    @Override
    public void onListFragmentInteraction(Unidade item) {

    }

    @Override
    public void onListFragmentInteraction(Instrumento item, ImageView imageView) {
        Intent in = new Intent(this, InstrumentoActivity.class);
        // The display name is what InstrumentoActivity's switch takes; the transition name lets
        // the icon move between the two screens.
        in.putExtra("instrumento", item.getNome());
        in.putExtra("transicao", ViewCompat.getTransitionName(imageView));
        // On devices before API 21, ActivityOptionsCompat gives no scene animation and the
        // activity simply starts.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, imageView,
                ViewCompat.getTransitionName(imageView));
        startActivity(in, options.toBundle());
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
