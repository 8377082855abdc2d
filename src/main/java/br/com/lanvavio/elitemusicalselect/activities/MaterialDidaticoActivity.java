/*
 * Shows a slideshow of five teaching-material images under a white title, then passes on the
 * package details it received to AgendaActivity. The continue button forwards the "nomePacote",
 * "valorPacote" and "contadorHoras" extras read in onCreate unchanged and fixes "mensalista" to
 * true. A link opens a store listing. onStart restyles the status bar and toolbar and reads the
 * saved instrument key from the same preferences file the instrument screen writes to.
 */
package br.com.lanvavio.elitemusicalselect.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import br.com.lanvavio.elitemusicalselect.R;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MaterialDidaticoActivity extends AppCompatActivity {
    Toolbar toolbar;
    ViewFlipper viewFlipper;
    ImageView img1, img2, img3, img4, img5;
    Button btnMDContinuar;
    TextView tvMDLink;
    Window window;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Package value from "valorPacote", 0 when the extra is absent. horas from "contadorHoras"
     * also defaults to 0, and nomePacote is null when its extra is missing.
     */
    Double valorPacote;
    String nomePacote, instrumentoSelecionado = "";
    SharedPreferences sharedPreferences;
    int horas = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_didatico);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        img1 = findViewById(R.id.iv_flipper_md1);
        img2 = findViewById(R.id.iv_flipper_md2);
        img3 = findViewById(R.id.iv_flipper_md3);
        img4 = findViewById(R.id.iv_flipper_md4);
        img5 = findViewById(R.id.iv_flipper_md5);
        viewFlipper = findViewById(R.id.flipper_md);

        // The flipper shows the five images in turn, one every 3000 ms, sliding the new one in
        // from the left and the old one out to the right.
        viewFlipper.setAutoStart(true);
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.slide_in_left));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.slide_out_right));
        viewFlipper.setFlipInterval(3000);
        viewFlipper.startFlipping();

        sharedPreferences = getSharedPreferences(getString(R.string.preferencias), Context.MODE_PRIVATE);

        Intent in = getIntent();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        valorPacote = in.getDoubleExtra("valorPacote", 0);
        nomePacote = in.getStringExtra("nomePacote");
        horas = in.getIntExtra("contadorHoras", 0);

        btnMDContinuar = findViewById(R.id.btn_md_continuar);
        tvMDLink = findViewById(R.id.tv_md_link);

        tvMDLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open in the Play Store app, falling back to the browser
                try {
                    // The https fallback runs only when this call throws
                    // ActivityNotFoundException, which happens when no installed app handles the
                    // market scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=br.com.editoracentraldamusica.editoracentral")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=br.com.editoracentraldamusica.editoracentral")));
                }
            }
        });

        btnMDContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so going back from the agenda returns here.
                // "mensalista" is true on every call from this path.
                Intent in = new Intent(MaterialDidaticoActivity.this, AgendaActivity.class);
                in.putExtra("nomePacote", nomePacote);
                in.putExtra("valorPacote", valorPacote);
                in.putExtra("mensalista", true);
                in.putExtra("contadorHoras", horas);
                startActivity(in);
            }
        });



        Glide.with(this)
                .load(R.drawable.material_didatico)
                .into(img1);
        Glide.with(this)
                .load(R.drawable.material_canto)
                .into(img2);
        Glide.with(this)
                .load(R.drawable.material_bateria)
                .into(img3);
        Glide.with(this)
                .load(R.drawable.material_piano)
                .into(img4);
        Glide.with(this)
                .load(R.drawable.material_violao)
                .into(img5);

        // A span over the full title length colours the whole title white whatever the theme's
        // title colour. It runs after setSupportActionBar, so getSupportActionBar returns this
        // toolbar's bar.
        String titulo = "Material Didático";
        SpannableString spanTitulo = new SpannableString(titulo);
        spanTitulo.setSpan(new ForegroundColorSpan(Color.WHITE), 0, titulo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(spanTitulo);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Read again on every start, so a key saved by another screen in the meantime is picked
        // up. It is an empty string when nothing has been saved.
        instrumentoSelecionado = sharedPreferences.getString("instrumento", "");

        window = getWindow();
        // Clearing the translucent flag (API 19+) and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // (API 21+) let setStatusBarColor below take effect, so the status bar and toolbar share
        // color_elite_statusbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.seta_voltar_branca);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_elite_statusbar));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.color_elite_statusbar));
        }

    }
}
