/*
 * Shows one instrument's detail screen. It maps the "instrumento" extra from a display name to a
 * lowercase key, then fills in the collapsing banner, the round icon, the description and an
 * embedded video for that key. onCreate postpones the shared-element enter transition until these
 * views are filled, logs an analytics event named after the key, and starts the banner and icon
 * animations. onStart loads the prepared video HTML into the WebView, and the back and up paths
 * clear the WebView before leaving. Choosing an instrument stores its key in the app's shared
 * preferences and closes the screen, except for four keys that only show a notice.
 */
package br.com.lanvavio.elitemusicalselect.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lanvavio.elitemusicalselect.R;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

public class InstrumentoActivity extends AppCompatActivity {

    /**
     * Starts as the display name from the intent and is replaced in onCreate by the lowercase key,
     * e.g. "Violão" becomes "violao". The analytics event and the saved preference both use the
     * replaced value.
     */
    String instrumentoAtual = "";
    /**
     * Iframe HTML for the chosen instrument. It stays empty when the name matches no case, so
     * onStart then loads an empty page.
     */
    String video = "";
    FirebaseAnalytics mFirebaseAnalytics;

    ImageView collapsingImage;
    WebView wvYoutube;
    ImageView bolinhaSinistra;
    /**
     * Opened on the preferences file named by R.string.preferencias, the same file the material
     * screen reads "instrumento" from.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_instrumento);

        // Holds the enter transition until supportStartPostponedEnterTransition further down, so
        // the shared-element animation runs after the icon and text are set instead of on an empty
        // layout.
        supportPostponeEnterTransition();

        Toolbar toolbar = findViewById(R.id.toolbar);
        collapsingImage = findViewById(R.id.iv_toolbar_colapse);
        wvYoutube = findViewById(R.id.wv_youtube);
        final TextView tvDesc = findViewById(R.id.tv_desc_instrumento);

        // Setting any WebViewClient keeps navigation inside this WebView rather than handing the
        // URL to another app.
        wvYoutube.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // let the WebView load the URL itself
                return false;
            }
        });

        bolinhaSinistra = findViewById(R.id.bolinha_sinistra);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // JavaScript is enabled so the embedded player in the iframe can run, and LOAD_NO_CACHE
        // makes every load come from the network instead of the cache.
        wvYoutube.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = wvYoutube.getSettings();
        webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);
        setSupportActionBar(toolbar);

        Intent in = getIntent();
        sharedPreferences = getSharedPreferences(getString(R.string.preferencias), Context.MODE_PRIVATE);

        instrumentoAtual = in.getStringExtra("instrumento");

        // Transition names exist only from API 21. The name comes from the calling screen through
        // "transicao", so the round icon pairs with the view it was launched from.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transitionName = in.getStringExtra("transicao");
            bolinhaSinistra.setTransitionName(transitionName);

        }
        setTitle(instrumentoAtual);

        // The first switch turns the display name into an index from 0 to 9. A name outside the
        // ten cases leaves -1, which matches nothing in the second switch: the name stays as
        // passed, no banner, icon or description is set, and video stays empty.
        int caso = -1;
        switch (instrumentoAtual){
            case "Violão":
                caso = 0;
                break;
            case "Baixo":
                caso = 1;
                break;
            case "Violino":
                caso = 2;
                break;
            case "Piano":
                caso = 3;
                break;
            case "Sax":
                caso = 4;
                break;
            case "Guitarra":
                caso = 5;
                break;
            case "Cavaquinho":
                caso = 6;
                break;
            case "Canto":
                caso = 7;
                break;
            case "Teoria":
                caso = 8;
                break;
            case "Bateria":
                caso = 9;
                break;
        }

        // Each case replaces instrumentoAtual with an accent-free lowercase key and loads that
        // instrument's banner with Glide, passing ic_instrumentos to the returned target's
        // onLoadStarted. It then sets the round icon, the iframe HTML (with rel, controls and
        // showinfo set to 0) and the description string.
        switch (caso){
            case 0:
                instrumentoAtual = "violao";
                Glide.with(this)
                        .load(R.drawable.agendamento_violao)
                        .into(collapsingImage)
                        .onLoadStarted(getResources().getDrawable(R.drawable.ic_instrumentos));
                bolinhaSinistra.setImageDrawable(getResources().getDrawable(R.drawable.icone_violao));
                video = "<iframe src=\"https://www.youtube.com/embed/osH4V39UPpI?rel=0&amp;controls=0&amp;showinfo=0\" frameborder=\"0\" allowfullscreen></iframe>";
                tvDesc.setText(R.string.desc_violao);
                break;
            case 1:
                instrumentoAtual = "baixo";
                Glide.with(this)
                        .load(R.drawable.agendamento_baixo)
                        .into(collapsingImage)
                        .onLoadStarted(getResources().getDrawable(R.drawable.ic_instrumentos));
                bolinhaSinistra.setImageDrawable(getResources().getDrawable(R.drawable.icone_baixo));
                video = "<iframe src=\"https://www.youtube.com/embed/nJTQcdTwPrw?rel=0&amp;controls=0&amp;showinfo=0\" frameborder=\"0\" allowfullscreen></iframe>";
                tvDesc.setText(R.string.desc_baixo);
                break;
            case 2:
                instrumentoAtual = "violino";
                Glide.with(this)
                        .load(R.drawable.agendamento_violino)
                        .into(collapsingImage)
                        .onLoadStarted(getResources().getDrawable(R.drawable.ic_instrumentos));
                bolinhaSinistra.setImageDrawable(getResources().getDrawable(R.drawable.icone_violino));
                video = "<iframe src=\"https://www.youtube.com/embed/x4Dk0V9zl8M?rel=0&amp;controls=0&amp;showinfo=0\" frameborder=\"0\" allowfullscreen></iframe>";
                tvDesc.setText(R.string.desc_violino);
                break;
            case 3:
                instrumentoAtual = "piano";
                Glide.with(this)
                        .load(R.drawable.agendamento_piano)
                        .into(collapsingImage)
                        .onLoadStarted(getResources().getDrawable(R.drawable.ic_instrumentos));
                bolinhaSinistra.setImageDrawable(getResources().getDrawable(R.drawable.icone_piano));
                video = "<iframe src=\"https://www.youtube.com/embed/LkkujO_17_U?rel=0&amp;controls=0&amp;showinfo=0\" frameborder=\"0\" allowfullscreen></iframe>";
                tvDesc.setText(R.string.desc_piano);
                break;
            case 4:
                instrumentoAtual = "sax";
                Glide.with(this)
                        .load(R.drawable.agendamento_sax)
                        .into(collapsingImage)
                        .onLoadStarted(getResources().getDrawable(R.drawable.ic_instrumentos));

                bolinhaSinistra.setImageDrawable(getResources().getDrawable(R.drawable.icone_saxofone));
                video = "<iframe src=\"https://www.youtube.com/embed/_e6m1T1yeyY?rel=0&amp;controls=0&amp;showinfo=0\" frameborder=\"0\" allowfullscreen></iframe>";
                tvDesc.setText(R.string.desc_sax);
                break;
            case 5:
                instrumentoAtual = "guitarra";
                Glide.with(this)
                        .load(R.drawable.agendamento_guitarra)
                        .into(collapsingImage)
                        .onLoadStarted(getResources().getDrawable(R.drawable.ic_instrumentos));

                bolinhaSinistra.setImageDrawable(getResources().getDrawable(R.drawable.icone_guitarra));
                video = "<iframe src=\"https://www.youtube.com/embed/9u6bqAmnVkw?rel=0&amp;controls=0&amp;showinfo=0\" frameborder=\"0\" allowfullscreen></iframe>";
                tvDesc.setText(R.string.desc_guitarra);
                break;
            case 6:
                instrumentoAtual = "cavaquinho";
                Glide.with(this)
                        .load(R.drawable.agendamento_cavaquinho)
                        .into(collapsingImage)
                        .onLoadStarted(getResources().getDrawable(R.drawable.ic_instrumentos));

                bolinhaSinistra.setImageDrawable(getResources().getDrawable(R.drawable.icone_cavaquinho));
                video = "<iframe src=\"https://www.youtube.com/embed/WMNJkaLSJJ4?rel=0&amp;controls=0&amp;showinfo=0\" frameborder=\"0\" allowfullscreen></iframe>";
                tvDesc.setText(R.string.desc_cavaquinho);
                break;
            case 7:
                instrumentoAtual = "canto";
                Glide.with(this)
                        .load(R.drawable.agendamento_canto)
                        .into(collapsingImage)
                        .onLoadStarted(getResources().getDrawable(R.drawable.ic_instrumentos));

                bolinhaSinistra.setImageDrawable(getResources().getDrawable(R.drawable.icone_canto));
                video = "<iframe src=\"https://www.youtube.com/embed/pVpt-vbx_7M?rel=0&amp;controls=0&amp;showinfo=0\" frameborder=\"0\" allowfullscreen></iframe>";
                tvDesc.setText(R.string.desc_canto);
                break;
            case 8:
                instrumentoAtual = "teoria";
                Glide.with(this)
                        .load(R.drawable.agendamento_teoria)
                        .into(collapsingImage)
                        .onLoadStarted(getResources().getDrawable(R.drawable.ic_instrumentos));

                bolinhaSinistra.setImageDrawable(getResources().getDrawable(R.drawable.icone_teoria));
                video = "<iframe src=\"https://www.youtube.com/embed/mps9GOSeP_8?rel=0&amp;controls=0&amp;showinfo=0\" frameborder=\"0\" allowfullscreen></iframe>";
                tvDesc.setText(R.string.desc_teoria);
                break;
            case 9:
                instrumentoAtual = "bateria";
                Glide.with(this)
                        .load(R.drawable.agendamento_bateria)
                        .into(collapsingImage)
                        .onLoadStarted(getResources().getDrawable(R.drawable.ic_instrumentos));

                bolinhaSinistra.setImageDrawable(getResources().getDrawable(R.drawable.icone_bateria));
                video = "<iframe src=\"https://www.youtube.com/embed/8DSSgbcogts?rel=0&amp;controls=0&amp;showinfo=0\" frameborder=\"0\" allowfullscreen></iframe>";
                tvDesc.setText(R.string.desc_bateria);
                break;
        }

        //salvando no analytics
        if(instrumentoAtual != null && !instrumentoAtual.equals("")){
            // The event name is the lowercase key, e.g. "guitarra", and the same key is sent as
            // ITEM_NAME. An unmatched name is logged lowercased as it was passed.
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, instrumentoAtual);
            mFirebaseAnalytics.logEvent(instrumentoAtual.toLowerCase(), bundle);
        }

        Button fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These four keys get a toast and the screen stays open, with nothing saved to
                // preferences.
                if(instrumentoAtual.equals("cavaquinho") || instrumentoAtual.equals("sax") || instrumentoAtual.equals("violino") || instrumentoAtual.equals("baixo")){
                    Toast.makeText(InstrumentoActivity.this, "Por enquanto, este instrumento não está disponível para sua região", Toast.LENGTH_LONG).show();
                }else {
                    // Stores the key under "instrumento" and sets "nada" to true. commit writes
                    // synchronously before finish is called, so the screen underneath can read
                    // both values when it resumes.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("instrumento", instrumentoAtual.toLowerCase());
                    editor.putBoolean("nada", true);
                    editor.commit();
                    finish();
                }

            }
        });

        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.seta_voltar_vermelha);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Releases the transition postponed at the top, now that the title, icon and description
        // are in place.
        supportStartPostponedEnterTransition();

        animaElementos();

    }

    /**
     * Runs three animators on 1200 ms cycles. In one AnimatorSet the banner fades from alpha 0 to
     * 1 once while it scales to 1.02 and back forever; separately, the round icon scales to 0.95
     * and back forever. Single-value PropertyValuesHolders animate from the view's current scale,
     * so from 1 on an unscaled view.
     */
    private void animaElementos(){
        ObjectAnimator animFundo = ObjectAnimator.ofFloat(collapsingImage, "alpha", 0f, 1f);
        ObjectAnimator animPulsoFundo = ObjectAnimator.ofPropertyValuesHolder(collapsingImage,
                PropertyValuesHolder.ofFloat("scaleX", 1.02f),
                PropertyValuesHolder.ofFloat("scaleY", 1.02f)
        );
        ObjectAnimator animFoto = ObjectAnimator.ofPropertyValuesHolder(bolinhaSinistra,
                PropertyValuesHolder.ofFloat("scaleX", .95f),
                PropertyValuesHolder.ofFloat("scaleY", .95f)
        );

        AnimatorSet animSetPulso = new AnimatorSet();
        animSetPulso.play(animFundo).with(animPulsoFundo);

        animFundo.setDuration(1200);
        animFoto.setDuration(1200);
        animPulsoFundo.setDuration(1200);

        // Only the fade runs once. REVERSE makes each repeating scale cycle go out and back rather
        // than jump back to the starting size.
        animFundo.setRepeatCount(0);
        animPulsoFundo.setRepeatCount(ValueAnimator.INFINITE);
        animFoto.setRepeatCount(ValueAnimator.INFINITE);
        animFoto.setRepeatMode(ValueAnimator.REVERSE);
        animPulsoFundo.setRepeatMode(ValueAnimator.REVERSE);

        animFoto.start();
        animSetPulso.start();
    }

    @Override
    public void onBackPressed() {
        // Hides the WebView, stops it, clears its page, cache and form data and drops its child
        // views, then clears the field before super finishes the activity.
        wvYoutube.setVisibility(View.GONE);
        wvYoutube.stopLoading();
        wvYoutube.loadUrl(null);
        wvYoutube.clearCache(true);
        wvYoutube.clearFormData();
        wvYoutube.removeAllViews();
        wvYoutube = null;
        super.onBackPressed();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar arrow goes through the same WebView cleanup as the back key.
        onBackPressed();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Loads the iframe HTML built in onCreate each time the screen becomes visible, declaring
        // the data as HTML in utf-8.
        wvYoutube.loadData(video, "text/html", "utf-8");
    }
}
