/*
 * Shows three monthly lesson packages (2, 3 or 6 hours a week) as a small carousel and opens
 * ContratoMensalistaActivity for the chosen one, priced by the user's referral count. The int
 * elementoAtual, from 1 to 3, holds the selected package: card taps, the forward arrow and the
 * back arrow all repaint the same views and move that index, and the contract button reads it to
 * build the intent. onStart rereads the instrument from SharedPreferences, closes the screen
 * through a dialog when instrument or unit is blank, and asks Firebase Realtime Database for the
 * referral count. Endless pulse animations built in animaElementos mark the selected package and
 * are cancelled in onDestroy.
 */
package br.com.lanvavio.elitemusicalselect.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lanvavio.elitemusicalselect.R;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MensalistaActivity extends AppCompatActivity {

    Toolbar toolbar;
    Window window;
    ProgressBar progressIndicados;
    SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate; null when nobody is signed in, in which case buscaIndicados shows a
     * toast and closes the screen.
     */
    FirebaseUser firebaseUser;
    /**
     * Points at the usuarios-indicados node; buscaIndicados reads the child keyed by the signed-in
     * user's uid.
     */
    DatabaseReference refIndicados;

    ImageView ivPremiumImg;
    ImageView ivVoltar;
    ImageView ivAvancar;
    ImageView ivCirculoBaixo;
    ImageView ivCirculoCima;
    /**
     * ivSelecionado4 marks package 1, ivSelecionado8 package 2 and ivSelecionado24 package 3; the
     * repaint code keeps only the current package's marker visible.
     */
    ImageView ivSelecionado4;
    ImageView ivSelecionado8;
    ImageView ivSelecionado24;

    TextView tvPremium;
    TextView tvMensalistaHora;
    TextView tvMensalistaH;
    TextView tvMensalistaMensais;
    TextView tvMensalistaDesc;
    /**
     * tv4/tv4h pulse while package 1 is selected (anim4/anim4h), tv8/tv8h with package 2 and
     * tv24/tv24h with package 3.
     */
    TextView tv4;
    TextView tv4h;
    TextView tv8;
    TextView tv8h;
    TextView tv24;
    TextView tv24h;

    RelativeLayout rlPacote1;
    RelativeLayout rlPacote2;
    RelativeLayout rlPacote3;

    Button btnHoraAula;
    Button btn1;
    Button btn2;
    Button btn3;
    Button btnIndicar;

    /**
     * Built in animaElementos; each package has a pair of animators, and the selection code starts
     * the chosen pair and pauses the others.
     */
    ObjectAnimator anim8;
    ObjectAnimator anim8h;
    ObjectAnimator anim4;
    ObjectAnimator anim4h;
    ObjectAnimator anim24;
    ObjectAnimator anim24h;
    ObjectAnimator animVoltar;
    ObjectAnimator animAvancar;
    AnimatorSet animSetPremiumImg;

    /**
     * Filled from preferences in onStart; an empty string means no instrument has been chosen yet,
     * which makes onStart show the closing dialog.
     */
    String instrumentoSelecionado = "";
    /**
     * Read once in onCreate with "" as default; unidadeSelecionada goes into the package label
     * passed to the contract screen.
     */
    String unidadeSelecionada = "";
    String unidadeEndereco = "";
    String nomePacote;

    Double valorPacote;

    /**
     * Referral count; stays 0 until the first Firebase read returns, and the contract button
     * compares it with the 15 and 30 discount tiers.
     */
    long indicados = 0;

    /**
     * Base monthly prices for packages 1, 2 and 3; the contract button sends them unchanged or
     * with 10% or 20% off.
     */
    static final Double PACOTE_2H_SEMANAL = 360.00;
    static final Double PACOTE_3H_SEMANAL = 562.50;
    static final Double PACOTE_6H_SEMANAL = 1250.00;

    /**
     * 1 = Combo Plus (2h/week), 2 = Combo Gold (3h/week), 3 = Combo Elite (6h/week); starts at 1,
     * matching the anim4/anim4h pair that animaElementos starts.
     */
    int elementoAtual = 1;

    SpannableString spanTitulo;

    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Views are looked up before setaClickListeners attaches handlers to them. The handlers also
     * use the animator fields, which animaElementos sets only later; that works because no click
     * can arrive before onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensalista);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Tipo de Pacote");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        refIndicados = FirebaseDatabase.getInstance().getReference("usuarios-indicados");
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        // Preferences file named by a string resource, private to the app; the same object is
        // reused in onStart.
        sharedPreferences = getSharedPreferences(getString(R.string.preferencias), Context.MODE_PRIVATE);
        unidadeSelecionada = sharedPreferences.getString("unidade", "");
        unidadeEndereco = sharedPreferences.getString("unidadeEndereco", "");


        rlPacote1 = findViewById(R.id.rl_pacote1);
        rlPacote2 = findViewById(R.id.rl_pacote2);
        rlPacote3 = findViewById(R.id.rl_pacote3);

        ivPremiumImg = findViewById(R.id.iv_premium_img);
        ivVoltar = findViewById(R.id.iv_voltar);
        ivAvancar = findViewById(R.id.iv_avancar);
        ivCirculoBaixo = findViewById(R.id.iv_circulo_baixo);
        ivCirculoCima = findViewById(R.id.iv_circulo_cima);
        ivSelecionado4 = findViewById(R.id.iv_selecionado_4);
        ivSelecionado8 = findViewById(R.id.iv_selecionado_8);
        ivSelecionado24 = findViewById(R.id.iv_selecionado_24);

        tvPremium = findViewById(R.id.tv_premium);
        tvMensalistaHora = findViewById(R.id.tv_mensalista_hora);
        tvMensalistaH = findViewById(R.id.tv_mensalista_h);
        tvMensalistaMensais = findViewById(R.id.tv_mensalista_mensais);
        tvMensalistaDesc = findViewById(R.id.tv_mensalista_desc);
        tv4 = findViewById(R.id.tv_4);
        tv4h = findViewById(R.id.tv_4h);
        tv8 = findViewById(R.id.tv_8);
        tv8h = findViewById(R.id.tv_8h);
        tv24 = findViewById(R.id.tv_24);
        tv24h = findViewById(R.id.tv_24h);

        btnHoraAula = findViewById(R.id.btnHoraAula);
        btnIndicar = findViewById(R.id.btn_indicar);

        String titulo = "Tipo de Pacote";
        setaClickListeners();

        spanTitulo = new SpannableString(titulo);
        // A ForegroundColorSpan over the whole title (0 to length, exclusive ends) makes the
        // toolbar text white.
        spanTitulo.setSpan(new ForegroundColorSpan(Color.WHITE), 0, titulo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(spanTitulo);

        animaElementos();

    }

    /**
     * Builds the attention animations and starts the ones for the initial state: the image fade-in
     * with its pulse, both arrows, and package 1's text pair.
     */
    private void animaElementos(){

        // Fades the package image in from invisible once over 1000 ms.
        ObjectAnimator animPremiumImg = ObjectAnimator.ofFloat(ivPremiumImg, "alpha", 0f, 1f);
        // With a single value per property, the animator runs from the view's current scale, 1.0,
        // to 1.02, giving a light breathing effect on the image.
        ObjectAnimator animPremiumImgMostrar = ObjectAnimator.ofPropertyValuesHolder(ivPremiumImg,
                PropertyValuesHolder.ofFloat("scaleX", 1.02f),
                PropertyValuesHolder.ofFloat("scaleY", 1.02f));

        // Text pulses grow the number to 1.1x wide and 1.08x tall, and the "h" label to 1.15x.
        anim8 = ObjectAnimator.ofPropertyValuesHolder(tv8,
                PropertyValuesHolder.ofFloat("scaleX", 1.1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.08f));

        anim8h = ObjectAnimator.ofPropertyValuesHolder(tv8h,
                PropertyValuesHolder.ofFloat("scaleX", 1.15f),
                PropertyValuesHolder.ofFloat("scaleY", 1.15f));

        anim4 = ObjectAnimator.ofPropertyValuesHolder(tv4,
                PropertyValuesHolder.ofFloat("scaleX", 1.1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.08f));

        anim4h = ObjectAnimator.ofPropertyValuesHolder(tv4h,
                PropertyValuesHolder.ofFloat("scaleX", 1.15f),
                PropertyValuesHolder.ofFloat("scaleY", 1.15f));


        anim24 = ObjectAnimator.ofPropertyValuesHolder(tv24,
                PropertyValuesHolder.ofFloat("scaleX", 1.1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.08f));

        anim24h = ObjectAnimator.ofPropertyValuesHolder(tv24h,
                PropertyValuesHolder.ofFloat("scaleX", 1.15f),
                PropertyValuesHolder.ofFloat("scaleY", 1.15f));

        // Both arrows slide 10 px in opposite directions along X from their current offset, then
        // back, repeating, so they nudge toward each other.
        animVoltar = ObjectAnimator.ofFloat(ivVoltar, "translationX", 10f  );
        animAvancar = ObjectAnimator.ofFloat(ivAvancar, "translationX", -10f  );


        // play().with() starts the one-shot fade and the endless scale pulse together.
        animSetPremiumImg = new AnimatorSet();
        animSetPremiumImg.play(animPremiumImg).with(animPremiumImgMostrar);

        animPremiumImg.setDuration(1000);
        animVoltar.setDuration(500);
        animAvancar.setDuration(500);
        animPremiumImgMostrar.setDuration(700);
        anim4.setDuration(700);
        anim4h.setDuration(700);
        anim8.setDuration(700);
        anim8h.setDuration(700);
        anim24.setDuration(700);
        anim24h.setDuration(700);

        // Repeat count 0 means the fade plays once and the image stays fully visible.
        animPremiumImg.setRepeatCount(0);
        animPremiumImgMostrar.setRepeatCount(ObjectAnimator.INFINITE);
        anim4.setRepeatCount(ObjectAnimator.INFINITE);
        anim4h.setRepeatCount(ObjectAnimator.INFINITE);
        anim8.setRepeatCount(ObjectAnimator.INFINITE);
        anim8h.setRepeatCount(ObjectAnimator.INFINITE);
        anim24.setRepeatCount(ObjectAnimator.INFINITE);
        anim24h.setRepeatCount(ObjectAnimator.INFINITE);
        animVoltar.setRepeatCount(ObjectAnimator.INFINITE);
        animAvancar.setRepeatCount(ObjectAnimator.INFINITE);

        // REVERSE makes each pulse return to its start, e.g. tv4 goes 1.0 to 1.1 to 1.0 over two
        // 700 ms halves, so the size never drifts.
        animVoltar.setRepeatMode(ObjectAnimator.REVERSE);
        animAvancar.setRepeatMode(ObjectAnimator.REVERSE);
        anim4.setRepeatMode(ObjectAnimator.REVERSE);
        anim4h.setRepeatMode(ObjectAnimator.REVERSE);
        anim8.setRepeatMode(ObjectAnimator.REVERSE);
        anim8h.setRepeatMode(ObjectAnimator.REVERSE);
        anim24.setRepeatMode(ObjectAnimator.REVERSE);
        anim24h.setRepeatMode(ObjectAnimator.REVERSE);
        animPremiumImgMostrar.setRepeatMode(ObjectAnimator.REVERSE);

        // Only package 1's pair starts here; the 8 and 24 pairs first run when their package is
        // selected.
        animVoltar.start();
        anim4.start();
        anim4h.start();
        animAvancar.start();
        animSetPremiumImg.start();

    }

    /**
     * The look of each package (image, title, hour count, description, colors, marker, circles,
     * pulsing pair) is written in these card listeners and again in selecionaProximo and
     * selecionaAnterior, so a change to one package's text or color has to be made in all places
     * that paint it.
     */
    private void setaClickListeners(){


        rlPacote1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the card that is already selected does nothing, so its pulse is not
                // restarted.
                if(elementoAtual != 1){

                    elementoAtual = 1;

                    ivPremiumImg.setImageDrawable(getResources().getDrawable(R.drawable.premium_img1));
                    tvPremium.setText("Combo Plus");
                    tvMensalistaHora.setText("8");
                    tvMensalistaDesc.setText("2h/semana\nPrática e/ou Teoria\n......................................");
                    tvMensalistaH.setTextColor(getResources().getColor(R.color.color_elite_roxo));
                    tvMensalistaHora.setTextColor(getResources().getColor(R.color.color_elite_roxo));
                    tvPremium.setTextColor(getResources().getColor(R.color.color_elite_roxo));

                    // All three markers are set here because a tap can jump from any card to any
                    // other, e.g. from 3 straight to 1.
                    ivSelecionado4.setVisibility(View.VISIBLE);
                    ivSelecionado8.setVisibility(View.GONE);
                    ivSelecionado24.setVisibility(View.GONE);

                    ivCirculoCima.setImageDrawable(getResources().getDrawable(R.drawable.circulo_premium1));
                    ivCirculoBaixo.setImageDrawable(getResources().getDrawable(R.drawable.circulo_premium1));

                    // Animator.pause exists only from API 19 (KITKAT); on older devices the other
                    // pairs are left running.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        anim8.pause();
                        anim8h.pause();
                        anim24.pause();
                        anim24h.pause();
                    }

                    // start() runs the pair again from its beginning.
                    anim4.start();
                    anim4h.start();

                }
            }
        });

        rlPacote2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(elementoAtual != 2){

                    elementoAtual = 2;

                    ivPremiumImg.setImageDrawable(getResources().getDrawable(R.drawable.premium_img2));
                    tvPremium.setText("Combo Gold");
                    tvMensalistaHora.setText("12");
                    tvMensalistaDesc.setText("3h/semana\nPrática e/ou Teoria\n......................................");
                    tvMensalistaH.setTextColor(getResources().getColor(R.color.color_elite_laranja));
                    tvMensalistaHora.setTextColor(getResources().getColor(R.color.color_elite_laranja));
                    tvPremium.setTextColor(getResources().getColor(R.color.color_elite_laranja));

                    ivSelecionado8.setVisibility(View.VISIBLE);
                    ivSelecionado4.setVisibility(View.GONE);
                    ivSelecionado24.setVisibility(View.GONE);

                    ivCirculoCima.setImageDrawable(getResources().getDrawable(R.drawable.circulo_premium2));
                    ivCirculoBaixo.setImageDrawable(getResources().getDrawable(R.drawable.circulo_premium2));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        anim4.pause();
                        anim4h.pause();
                        anim24.pause();
                        anim24h.pause();
                    }

                    anim8.start();
                    anim8h.start();

                }
            }
        });

        rlPacote3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(elementoAtual != 3){

                    elementoAtual = 3;

                    ivPremiumImg.setImageDrawable(getResources().getDrawable(R.drawable.premium_img3));
                    tvPremium.setText("Combo Elite");
                    tvMensalistaHora.setText("24");
                    tvMensalistaDesc.setText("6h/semana\nPrática ou Teoria\n......................................");
                    tvMensalistaH.setTextColor(getResources().getColor(R.color.color_elite_vermelho_premium));
                    tvMensalistaHora.setTextColor(getResources().getColor(R.color.color_elite_vermelho_premium));
                    tvPremium.setTextColor(getResources().getColor(R.color.color_elite_vermelho_premium));

                    ivSelecionado24.setVisibility(View.VISIBLE);
                    ivSelecionado8.setVisibility(View.GONE);
                    ivSelecionado4.setVisibility(View.GONE);

                    ivCirculoCima.setImageDrawable(getResources().getDrawable(R.drawable.circulo_premium3));
                    ivCirculoBaixo.setImageDrawable(getResources().getDrawable(R.drawable.circulo_premium3));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        anim4.pause();
                        anim4h.pause();
                        anim8.pause();
                        anim8h.pause();
                    }

                    anim24.start();
                    anim24h.start();

                }
            }
        });


        // Referrals lower the package prices, so the count is fetched again when this screen
        // starts after IndicarActivity closes.
        btnIndicar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MensalistaActivity.this, IndicarActivity.class));
            }
        });

        // The arrows step one package at a time and stop at the ends, through selecionaProximo and
        // selecionaAnterior.
        ivAvancar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecionaProximo();
            }
        });

        ivVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecionaAnterior();
            }
        });

        // Builds the contract intent for the package in elementoAtual: a text label, the price
        // after the referral discount, and the weekly hour count.
        btnHoraAula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MensalistaActivity.this,
                        ContratoMensalistaActivity.class);

                // Only cases 1, 2 and 3 start the contract screen; any other value of
                // elementoAtual leaves the tap without effect.
                switch(elementoAtual){
                    case 1:

                        if(unidadeEndereco.equals("")){
                            // The label combines the package description with the unit read in
                            // onCreate and the instrument read in onStart.
                            intent.putExtra("nomePacote", "Pacote 2 horas semanais - Pratica e/ou Teoria. Unidade: "
                                    + unidadeSelecionada + ". Instrumento: " + instrumentoSelecionado);

                        }else{
                            intent.putExtra("nomePacote", "Pacote 2 horas semanais - Pratica e/ou Teoria. Unidade: "
                                    + unidadeSelecionada + ". Instrumento: " + instrumentoSelecionado);
                        }

                        // Tiers are checked from highest down: 30 or more referrals give 20% off,
                        // 15 to 29 give 10%, fewer pay the base price. With 20 referrals this
                        // package goes out as 360.00 * 0.90 = 324.0.
                        if(indicados >= 30){
                            intent.putExtra("valorPacote", PACOTE_2H_SEMANAL * 0.80);

                        }else if(indicados >= 15){
                            intent.putExtra("valorPacote", PACOTE_2H_SEMANAL * 0.90);

                        }else{
                            intent.putExtra("valorPacote", PACOTE_2H_SEMANAL);
                        }

                        // Weekly hours as an int extra, separate from the price and label.
                        intent.putExtra("contadorHoras", 2);

                        // Logs a "mensalista_tela" analytics event naming the chosen package
                        // before the contract screen opens.
                        Bundle params = new Bundle();
                        params.putString("acessos", "1");
                        params.putString("pacote_mensalista", "Pacote 2 hora semanais");

                        mFirebaseAnalytics.logEvent("mensalista_tela", params);

                        // This activity is not finished, so going back from the contract screen
                        // returns here and runs onStart again.
                        startActivity(intent);
                        break;

                    case 2:

                        if(unidadeEndereco.equals("")){
                            intent.putExtra("nomePacote", "Pacote 3 horas semanais - Pratica e Teoria. Unidade: "
                                    + unidadeSelecionada + ". Instrumento: " + instrumentoSelecionado);

                        }else{
                            intent.putExtra("nomePacote", "Pacote 3 horas semanais - Pratica e Teoria. Unidade: "
                                    + unidadeSelecionada + ". Instrumento: " + instrumentoSelecionado);
                        }

                        // Same tiers as package 1, on the 562.50 base: 20% off above 29 referrals,
                        // 10% off from 15.
                        if(indicados >= 30){
                            intent.putExtra("valorPacote", PACOTE_3H_SEMANAL * 0.80);

                        }else if(indicados >= 15){
                            intent.putExtra("valorPacote", PACOTE_3H_SEMANAL * 0.90);

                        }else{
                            intent.putExtra("valorPacote", PACOTE_3H_SEMANAL);
                        }

                        intent.putExtra("contadorHoras", 3);

                        Bundle params2 = new Bundle();
                        params2.putString("acessos", "1");
                        params2.putString("pacote_mensalista", "Pacote 3 horas semanais");

                        mFirebaseAnalytics.logEvent("mensalista_tela", params2);

                        startActivity(intent);

                        break;

                    case 3:// se escolher pacote 6 horas

                        if(unidadeEndereco.equals("")){
                            intent.putExtra("nomePacote", "Pacote 6 horas semanais - Pratica ou Teoria. Unidade: "
                                    + unidadeSelecionada + ". Instrumento: " + instrumentoSelecionado);

                        }else{
                            intent.putExtra("nomePacote", "Pacote 6 horas semanais - Pratica ou Teoria. Unidade: "
                                    + unidadeSelecionada + ". Instrumento: " + instrumentoSelecionado);
                        }

                        // Same tiers on the 1250.00 base: 30 or more referrals give 1250.00 * 0.80
                        // = 1000.0, 15 to 29 give 1125.0.
                        if(indicados >= 30){
                            intent.putExtra("valorPacote", PACOTE_6H_SEMANAL * 0.80);

                        }else if(indicados >= 15){
                            intent.putExtra("valorPacote", PACOTE_6H_SEMANAL * 0.90);

                        }else{
                            intent.putExtra("valorPacote", PACOTE_6H_SEMANAL);
                        }

                        intent.putExtra("contadorHoras", 6);


                        Bundle params3 = new Bundle();
                        params3.putString("acessos", "1");
                        params3.putString("pacote_mensalista", "Pacote 6 horas semanais");

                        mFirebaseAnalytics.logEvent("mensalista_tela", params3);

                        startActivity(intent);
                        break;
                }

            }
        });
    }

    /**
     * Paints the package after the current one while the switch still sees the old index, then
     * advances the index. At package 3 no case matches, so nothing is repainted and the index
     * stays 3.
     */
    private void selecionaProximo(){

        switch(elementoAtual){

            case 1:
                ivPremiumImg.setImageDrawable(getResources().getDrawable(R.drawable.premium_img2));
                tvPremium.setText("Combo Gold");
                tvMensalistaHora.setText("12");
                tvMensalistaDesc.setText("3h/semana\nPrática e/ou Teoria\n......................................");
                tvMensalistaH.setTextColor(getResources().getColor(R.color.color_elite_laranja));
                tvMensalistaHora.setTextColor(getResources().getColor(R.color.color_elite_laranja));
                tvPremium.setTextColor(getResources().getColor(R.color.color_elite_laranja));

                ivSelecionado8.setVisibility(View.VISIBLE);
                // Only the marker of the card being left is hidden, together with showing the new
                // one.
                ivSelecionado4.setVisibility(View.GONE);

                ivCirculoCima.setImageDrawable(getResources().getDrawable(R.drawable.circulo_premium2));
                ivCirculoBaixo.setImageDrawable(getResources().getDrawable(R.drawable.circulo_premium2));

                // Pauses only the pair of the package being left; pause needs API 19, as in the
                // card listeners.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    anim4.pause();
                    anim4h.pause();
                }

                anim8.start();
                anim8h.start();

                break;

            case 2:

                ivPremiumImg.setImageDrawable(getResources().getDrawable(R.drawable.premium_img3));
                tvPremium.setText("Combo Elite");
                tvMensalistaHora.setText("24");
                tvMensalistaDesc.setText("6h/semana\nPrática ou Teoria\n......................................");
                tvMensalistaH.setTextColor(getResources().getColor(R.color.color_elite_vermelho_premium));
                tvMensalistaHora.setTextColor(getResources().getColor(R.color.color_elite_vermelho_premium));
                tvPremium.setTextColor(getResources().getColor(R.color.color_elite_vermelho_premium));

                ivSelecionado24.setVisibility(View.VISIBLE);
                ivSelecionado8.setVisibility(View.GONE);

                ivCirculoCima.setImageDrawable(getResources().getDrawable(R.drawable.circulo_premium3));
                ivCirculoBaixo.setImageDrawable(getResources().getDrawable(R.drawable.circulo_premium3));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    anim8.pause();
                    anim8h.pause();
                }
                anim24.start();
                anim24h.start();

                break;
        }

        // Advancing after the switch keeps the index in 1 to 3; e.g. from 2 the switch paints
        // Combo Elite, then the index becomes 3.
        if(elementoAtual != 3){
            elementoAtual ++;
        }

    }

    /**
     * Mirror of selecionaProximo: paints the previous package based on the old index, then steps
     * back. At package 1 no case matches and the index stays 1.
     */
    private void selecionaAnterior(){

        switch(elementoAtual){
            case 2:
                ivPremiumImg.setImageDrawable(getResources().getDrawable(R.drawable.premium_img1));
                tvPremium.setText("Combo Plus");
                tvMensalistaHora.setText("8");
                tvMensalistaDesc.setText("2h/semana\nPrática e/ou Teoria\n......................................");
                tvMensalistaH.setTextColor(getResources().getColor(R.color.color_elite_roxo));
                tvMensalistaHora.setTextColor(getResources().getColor(R.color.color_elite_roxo));
                tvPremium.setTextColor(getResources().getColor(R.color.color_elite_roxo));

                ivSelecionado4.setVisibility(View.VISIBLE);
                ivSelecionado8.setVisibility(View.GONE);

                ivCirculoCima.setImageDrawable(getResources().getDrawable(R.drawable.circulo_premium1));
                ivCirculoBaixo.setImageDrawable(getResources().getDrawable(R.drawable.circulo_premium1));


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    anim8.pause();
                    anim8h.pause();
                }

                anim4.start();
                anim4h.start();

                break;

            case 3:

                ivPremiumImg.setImageDrawable(getResources().getDrawable(R.drawable.premium_img2));
                tvPremium.setText("Combo Gold");
                tvMensalistaHora.setText("12");
                tvMensalistaDesc.setText("3h/semana\nPrática e/ou Teoria\n......................................");
                tvMensalistaH.setTextColor(getResources().getColor(R.color.color_elite_laranja));
                tvMensalistaHora.setTextColor(getResources().getColor(R.color.color_elite_laranja));
                tvPremium.setTextColor(getResources().getColor(R.color.color_elite_laranja));

                ivSelecionado8.setVisibility(View.VISIBLE);
                ivSelecionado24.setVisibility(View.GONE);

                ivCirculoCima.setImageDrawable(getResources().getDrawable(R.drawable.circulo_premium2));
                ivCirculoBaixo.setImageDrawable(getResources().getDrawable(R.drawable.circulo_premium2));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    anim24.pause();
                    anim24h.pause();
                }

                anim8.start();
                anim8h.start();

                break;
        }

        // Stepping back after the switch keeps the index at 1 or above; e.g. from 3 the switch
        // paints Combo Gold, then the index becomes 2.
        if(elementoAtual != 1){
            elementoAtual --;
        }

    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user's only way out is the
     * button, which closes this screen.
     */
    private void exibeNotificacao(String titulo, String mensagem, String botaoPositivo){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MensalistaActivity.this);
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

    /**
     * Runs on every visit, including returns from IndicarActivity and from the contract screen, so
     * the referral count and the chosen instrument are refreshed each time.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // The read is asynchronous, so indicados keeps its previous value until onDataChange runs.
        buscaIndicados();

        instrumentoSelecionado = sharedPreferences.getString("instrumento", "");
        // The unit check uses a fresh read of the "unidade" key into a local variable.
        String unidadeSelecionada = sharedPreferences.getString("unidade", "");

        //verifica se o instrumento já foi escolhido, senão exibe mensagem.
        if(instrumentoSelecionado.equals("")){

            // commit() writes the flag to disk synchronously before the dialog appears.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("vaiParaInstrumento", true);
            editor.commit();

            exibeNotificacao("Atenção", "É necessário escolher um instrumento no menu principal para continuar!"
                    , "Entendi");

        }else if(unidadeSelecionada.equals("")){

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("vaiParaUnidade", true);
            editor.commit();

            exibeNotificacao("Atenção", "É necessário escolher uma unidade/modalidade no menu principal para continuar!"
                    , "Entendi");
        }

        //muda a cor da statusBar e Toolbar
        window = getWindow();
        // Shows a white back arrow as the toolbar's up button; onSupportNavigateUp handles its
        // tap.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.seta_voltar_branca);

        toolbar.setBackgroundColor(this.getResources().getColor(R.color.color_elite_vermelho));

        // setStatusBarColor exists only from API 21 (LOLLIPOP); older devices keep their default
        // status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(this.getResources().getColor(R.color.color_elite_vermelho));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pulses repeat without end, so they are cancelled with the screen.
        animSetPremiumImg.cancel();
        animVoltar.cancel();
        animAvancar.cancel();
        anim4.cancel();
        anim4h.cancel();
        anim8.cancel();
        anim8h.cancel();
        anim24.cancel();
        anim24h.cancel();
    }

    /**
     * Treats the toolbar's up arrow like the system back button; returning true marks the event as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Uses a single-value listener, so Firebase delivers one result and then drops the listener,
     * with no live updates while the screen is open.
     */
    private void buscaIndicados(){

        //busca o número de indicações de um usuário do banco de dados do Firebase
        if(firebaseUser != null){

            refIndicados.child(firebaseUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Counts only the direct children under the user's node; e.g. 16 children put
                    // the user in the 10% tier.
                    indicados = dataSnapshot.getChildrenCount();

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On a failed read the previous count, 0 on the first visit, stays in place,
                    // so prices fall back to the lower tier.
                    Toast.makeText(MensalistaActivity.this, "Erro ao buscar indicações, " +
                            " por favor verifique sua conexão e tente novamente", Toast.LENGTH_LONG).show();
                }
            });

        }
        else{
            // Without a signed-in user there is no uid to read, so the screen shows a toast and
            // closes instead of offering undiscounted prices.
            Toast.makeText(MensalistaActivity.this, "Erro ao buscar indicações, por favor verifique sua conexão e tente novamente", Toast.LENGTH_LONG).show();
            finish();
        }

    }
}
