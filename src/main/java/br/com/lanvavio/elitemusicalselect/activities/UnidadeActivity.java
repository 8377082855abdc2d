/*
 * Shows one selected unit, passed in as a serialized Unidade, with a map, a header image and
 * either the unit's fixed address or an address form for a mobile unit. onCreate reads the unit,
 * maps its name to an identifier string and image in buscaUID, fills the form from
 * SharedPreferences for mobile units and wires the click listeners. onMapReady runs later and
 * moves the camera and places markers, going through reverse geocoding for each marker title. The
 * floating button stores the choice in the same preferences file (for mobile units, the validated
 * form too) and opens EscolherHorasActivity. The enter transition is postponed in onCreate and
 * released in onMapReady, and the pulse animation started at the end of onCreate is cancelled in
 * onDestroy.
 */
package br.com.lanvavio.elitemusicalselect.activities;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lanvavio.elitemusicalselect.R;
import br.com.lanvavio.elitemusicalselect.models.Endereco;
import br.com.lanvavio.elitemusicalselect.models.Unidade;
import br.com.lanvavio.elitemusicalselect.utils.Mask;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnMapReadyCallback so that getMapAsync(this) in onCreate delivers the map to
 * onMapReady; until that callback runs, mMap is null and no marker can be added.
 */
public class UnidadeActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Address form fields; they are only prefilled, masked and validated when the unit is mobile,
     * while for a fixed unit rlGostariaAula is hidden instead.
     */
    EditText edtBairro, edtEndereco, edtNumero,edtComplemento,edtCep,edtMeuContato,edtMeuContato2;
    RelativeLayout rlGostariaAula;
    TextView tvOnde,tvDuvidas;
    /**
     * Signed-in user, read once in onCreate; it may be null, and the mobile submit path checks for
     * that before reading its uid.
     */
    FirebaseUser usuarioAtual;
    Window window;
    ImageView ivUnidade;

    /**
     * Preferences file named by R.string.preferencias; this screen reads the instrumento key and
     * the saved address from it, and writes the unit choice and address to it on submit.
     */
    SharedPreferences sharedPreferences;
    Toolbar toolbar;
    Button fab;

    SpannableString spanTitulo;

    /**
     * Saved address values, loaded in onCreate only for a mobile unit; each defaults to an empty
     * string, which means that field is not prefilled.
     */
    String bairro = "";
    String endereco = "";
    String numero = "";
    String complemento = "";
    String cep = "";
    String contato = "";
    String contato2 = "";
    /**
     * Refreshed in onStart from the instrumento preference; an empty value means no instrument has
     * been chosen yet.
     */
    String instrumentoSelecionado = "";
    /**
     * Identifier set by buscaUID; it stays empty when the unit name matches no case, and that
     * empty value is what the submit paths then store under unidadeUID.
     */
    String unidadeUID = "";

    Unidade unidadeSelecionada;

    private GoogleMap mMap;

    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Watchers returned by Mask.insert; they are created and attached only for mobile units, so
     * they stay null for fixed ones.
     */
    TextWatcher maskCep,maskTelefone,maskTelefone2;

    /**
     * Kept as a field so onDestroy can cancel the infinitely repeating pulse that animaElementos
     * starts.
     */
    AnimatorSet animSetPulso;

    /**
     * Request code passed to requestPermissions in onMapReady to tag the location permission
     * request.
     */
    private static final int LOCALIZACAO_RET = 55;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unidade);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The local toolbar is installed as the action bar here, which getSupportActionBar relies
        // on further down.
        setSupportActionBar(toolbar);

        Intent intent = getIntent();

        // The caller must put a Unidade under the key "unidade"; getNome is called on it right
        // away, so the screen cannot start without that extra.
        unidadeSelecionada = (Unidade) intent.getSerializableExtra("unidade");

        spanTitulo = new SpannableString(unidadeSelecionada.getNome());

        setTitle(unidadeSelecionada.getNome());


        edtBairro = findViewById(R.id.edt_bairro);
        edtEndereco = findViewById(R.id.edt_endereco);
        edtNumero = findViewById(R.id.edt_numero);
        edtComplemento = findViewById(R.id.edt_complemento);
        edtCep = findViewById(R.id.edt_cep);
        edtMeuContato = findViewById(R.id.edt_contato);
        edtMeuContato2 = findViewById(R.id.edt_contato2);
        rlGostariaAula = findViewById(R.id.rl_gostaria_ter_aula);

        tvOnde = findViewById(R.id.tv_onde);
        tvDuvidas = findViewById(R.id.tv_duvidas);
        // ivUnidade has to be found before buscaUID runs, because buscaUID replaces its drawable
        // for some names, and before animaElementos animates it.
        ivUnidade = findViewById(R.id.iv_unidade);

        // MODE_PRIVATE keeps the file to this app; the same file name must be used wherever these
        // keys are read back.
        sharedPreferences = getSharedPreferences(getString(R.string.preferencias),MODE_PRIVATE);

        // ELEMENTOS DE SHARED ELEMENT TRANSITION
        supportPostponeEnterTransition();

        usuarioAtual = FirebaseAuth.getInstance().getCurrentUser();

        //Obtém o fragmento do mapa e aguarda ele ficar pronto.
        SupportMapFragment mSupportMapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
        // The map loads asynchronously; onMapReady calls supportStartPostponedEnterTransition, so
        // the enter transition postponed just above waits until the map is ready.
        mSupportMapFragment.getMapAsync(this);

        //BUSCA UID DA UNIDADE QUE O USUÁRIO ESCOLHEU
        buscaUID();

        // OBTEM A INSTANCIA DO OBJETO DE ANALYTICS DO FIREBASE
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        // setTransitionName exists from Lollipop (API 21) on; the name comes from the "transicao"
        // extra so the shared image lines up with the view of the same name on the previous
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String imageTransitionName = intent.getStringExtra("transicao");
            ivUnidade.setTransitionName(imageTransitionName);
        }

        // SE FOR UNIDADE MÓVEL E JÁ HOUVER ALGUMA COISA NOS PREFERENCES, VAI SER PRÉ-ESCRITO NO FORM
        if (unidadeSelecionada.getMovel()) {

            // Each key falls back to an empty string, so a first visit with nothing saved leaves
            // every field blank.
            bairro = sharedPreferences.getString("bairro", "");
            endereco = sharedPreferences.getString("endereco", "");
            numero = sharedPreferences.getString("numero", "");
            complemento = sharedPreferences.getString("complemento", "");
            contato = sharedPreferences.getString("contato", "");
            contato2 = sharedPreferences.getString("contato2", "");
            cep = sharedPreferences.getString("cep", "");

            // Only non-empty values are written into the fields, leaving the layout's own content
            // in place for the empty ones.
            if (!bairro.equals("")) {
                edtBairro.setText(bairro);
            }
            if (!endereco.equals("")) {
                edtEndereco.setText(endereco);
            }
            if (!numero.equals("")) {
                edtNumero.setText(numero);
            }
            if(!complemento.equals("")) {
                edtComplemento.setText(complemento);
            }
            if (!contato.equals("")) {
                edtMeuContato.setText(contato);
            }
            if (!contato2.equals("")) {
                edtMeuContato2.setText(contato2);
            }
            if (!cep.equals("")) {
                edtCep.setText(cep);
            }

            //CONFIGURACAO DE MASCARAS PARA CEP E TELEFONE (ELÁS SÃO COLOCADAS AQUI POIS SÓ SERÃO USADAS
            //SE FOR UNIDADE MÓVEL)

            maskTelefone = Mask.insert("(##) ##### - ####", edtMeuContato);
            // The phone pattern "(##) ##### - ####" is 17 characters and the CEP pattern
            // "#####-###" is 9, the same minimum lengths the submit validation checks.
            maskCep = Mask.insert("#####-###", edtCep);
            maskTelefone2 = Mask.insert("(##) ##### - ####", edtMeuContato2);

            // The watchers are attached after the setText calls above, so the prefilled values go
            // in as stored without passing through the masks.
            edtMeuContato.addTextChangedListener(maskTelefone);
            edtMeuContato2.addTextChangedListener(maskTelefone2);

            edtCep.addTextChangedListener(maskCep);

        } else {

            // SE A UNIDADE FOR FIXA, SERÁ MOSTRADO O ENDERECO DA UNIDADE ESCOLHIDA


            tvOnde.setText(unidadeSelecionada.getEndereco());

            // A fixed unit shows its own address in tvOnde and hides the section that holds the
            // request for classes at the user's address.
            rlGostariaAula.setVisibility(View.GONE);

        }

        //REGISTRA O ACESSO A ESTA TELA NO FIREBASE ANALYTICS

        Bundle bundle = new Bundle();
        // One analytics event is logged per onCreate, so rotating or reopening the screen counts
        // again.
        bundle.putString("acessos", "1");

        mFirebaseAnalytics.logEvent("endereco_tela", bundle);

        fab = findViewById(R.id.fab);

        // Needs fab and the form views found first, since the listeners reference them.
        setarClickListeners();

        // Relies on setSupportActionBar having run earlier in onCreate; otherwise
        // getSupportActionBar would return null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Started last, once the image has its drawable from buscaUID and its transition name.
        animaElementos();

    }

    /**
     * Builds and starts a fade-in and a pulse on the unit image together, keeping the set in
     * animSetPulso for onDestroy.
     */
    private void animaElementos() {

        //CÓDIGO PARA ANIMAR OS ELEMENTOS DA TELA

        ObjectAnimator animFundo = ObjectAnimator.ofFloat(ivUnidade, "alpha", 0f, 1f);
        // Only a target value is given, so the scale animates from the view's current scale to
        // 1.02 and back. With INFINITE and REVERSE, it pulses every 1200 ms until onDestroy
        // cancels it.
        ObjectAnimator animPulso = ObjectAnimator.ofPropertyValuesHolder(ivUnidade,
                PropertyValuesHolder.ofFloat("scaleX", 1.02f),PropertyValuesHolder.ofFloat("scaleY", 1.02f));
        // Both run 1200 ms: the fade goes once from fully transparent to opaque while the pulse
        // starts alongside it.
        animFundo.setDuration(1200);
        animPulso.setDuration(1200);

        animFundo.setRepeatCount(0);
        animPulso.setRepeatCount(ObjectAnimator.INFINITE);
        animPulso.setRepeatMode(ObjectAnimator.REVERSE);

        animSetPulso = new AnimatorSet();
        // play().with() starts both animators at the same moment; the set never ends by itself
        // because the pulse repeats forever.
        animSetPulso.play(animFundo).with(animPulso);
        animSetPulso.start();

    }

    /**
     * Wires the floating button, which saves the choice and goes on to EscolherHorasActivity, and
     * the questions link, which opens FaleConoscoActivity.
     */
    private void setarClickListeners() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fixed unit: no form to check, only the unit name, identifier, address and state
                // flag are saved.
                if (!unidadeSelecionada.getMovel()) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("movel", false);
                    editor.putString("unidade", unidadeSelecionada.getNome());
                    editor.putString("unidadeUID", unidadeUID);
                    editor.putString("unidadeEndereco", unidadeSelecionada.getEndereco());
                    // Any non-empty state on the unit is stored as the constant "outros" and an
                    // empty one as empty; the state's own text is never stored.
                    if (!unidadeSelecionada.getEstado().equals("")) {
                        editor.putString("estado", "outros");
                    }else {
                        editor.putString("estado", "");
                    }

                    // commit writes to disk before returning, so the values are saved before the
                    // instrument check and the next screen start.
                    editor.commit();

                    // ENVIA UMA REQUISICAO PARA O FIREBASE ANALYTICS INFORMANDO QUE UMA UNIDADE FOI ESCOLHIDA

                    Bundle bundle = new Bundle();
                    bundle.putString("location", unidadeSelecionada.getNome());

                    mFirebaseAnalytics.logEvent("select_content", bundle);

                    // The next screen is opened only when an instrument has already been chosen;
                    // otherwise the user is sent back to choose one.
                    if (!sharedPreferences.getString("instrumento", "").equals("")) {

                        Intent intent = new Intent(UnidadeActivity.this, EscolherHorasActivity.class);

                        startActivity(intent);

                    } else {
                        Toast.makeText(UnidadeActivity.this, "Instrumento não selecionado, selecione um instrumento para continuar!", Toast.LENGTH_SHORT).show();
                        // Switches the static tabLayout of MainActivity to the tab at index 1 and
                        // then closes this screen, so the user lands on that tab.
                        MainActivity.tabLayout.getTabAt(1).select();
                        UnidadeActivity.this.finish();
                    }

                } else {
                    // Errors from an earlier tap are cleared first; then the else-if chain flags
                    // only the first failing field, in the order bairro, endereço, número,
                    // complemento, contato, CEP, and the second contact is not checked at all, so
                    // it may stay empty.
                    edtBairro.setError(null);
                    edtEndereco.setError(null);
                    edtNumero.setError(null);
                    edtComplemento.setError(null);
                    edtMeuContato.setError(null);
                    edtCep.setError(null);

                    //FAZ AS VALIDACOES NECESSÁRIAS PARA UNIDADE MÓVEL

                    if (edtBairro.getText().length()<2){
                        edtBairro.setError("O bairro precisa conter mais caracteres");
                    } else if(edtEndereco.getText().length()<2){
                        edtEndereco.setError("O endereço precisa conter mais caracteres");
                    } else if(edtNumero.getText().length() < 1){
                        edtNumero.setError("O número precisa conter mais caracteres");
                    } else if(edtComplemento.getText().length() < 1){
                        edtComplemento.setError("O complemento precisa conter mais caracteres");
                    } else if(edtMeuContato.getText().length() < 17){
                        // 17 is the full length of the phone mask pattern, so a partial entry such
                        // as "(21) 9999" (9 characters) is rejected.
                        edtMeuContato.setError("Seu contato precisa conter mais caracteres. Ex: (00) 00000 - 0000");
                    } else if (edtCep.getText().length() < 9){
                        // 9 is the length of "#####-###", that is 8 digits plus the hyphen, which
                        // is why the message speaks of 8 characters.
                        edtCep.setError("O cep precisa conter 8 caracteres.");
                    }

                    else {
                        if (usuarioAtual != null) {
                            Endereco e = new Endereco();
                            e.setAlunoid(usuarioAtual.getUid());
                            e.setBairro(edtBairro.getText().toString());
                            e.setEndereco(edtEndereco.getText().toString());
                            e.setNumero(edtNumero.getText().toString());
                            e.setComplemento(edtComplemento.getText().toString());
                            e.setTelefone(edtMeuContato.getText().toString());
                            e.setTelefone2(edtMeuContato2.getText().toString());
                            e.setCep(edtCep.getText().toString());
                        }

                        // The form values are saved under the same keys onCreate reads, so the
                        // next visit to a mobile unit starts prefilled.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("movel", true);
                        editor.putString("bairro", edtBairro.getText().toString());
                        editor.putString("endereco", edtEndereco.getText().toString());
                        editor.putString("numero", edtNumero.getText().toString());
                        editor.putString("complemento", edtComplemento.getText().toString());
                        editor.putString("contato", edtMeuContato.getText().toString());
                        editor.putString("contato2", edtMeuContato2.getText().toString());
                        editor.putString("cep", edtCep.getText().toString());
                        editor.putString("unidade", unidadeSelecionada.getNome());
                        editor.putString("unidadeUID", unidadeUID);
                        // A mobile choice stores movel true with an empty unidadeEndereco, since
                        // there is no fixed address to keep.
                        editor.putString("unidadeEndereco", "");
                        if (!unidadeSelecionada.getEstado().equals("")) {
                            editor.putString("estado", "outros");
                        }else {
                            editor.putString("estado", "");
                        }

                        // apply updates the in-memory values at once and writes to disk in the
                        // background, so the next screen can start without waiting.
                        editor.apply();

                        // ENVIA UMA REQUISICAO PARA O FIREBASE ANALYTICS INFORMANDO QUE UMA UNIDADE FOI ESCOLHIDA

                        Bundle bundle = new Bundle();
                        bundle.putString("location", unidadeSelecionada.getNome());

                        mFirebaseAnalytics.logEvent("select_content", bundle);

                        // Unlike the fixed branch, this path does not check instrumento before
                        // opening the next screen.
                        Intent intent = new Intent(UnidadeActivity.this, EscolherHorasActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

            // Opening the contact screen also needs a chosen instrument; without one only the
            // toast is shown and the screen stays open.
            tvDuvidas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!sharedPreferences.getString("instrumento","").equals("")){
                        Intent intent = new Intent(UnidadeActivity.this, FaleConoscoActivity.class);
                        // A new Unidade carries just the name and identifier, so the contact
                        // screen receives those two fields and no address or state.
                        Unidade unidade = new Unidade();
                        unidade.setNome(unidadeSelecionada.getNome());
                        unidade.setUid(unidadeUID);
                        intent.putExtra("unidadeDestino",unidade);
                        startActivity(intent);

                    } else {
                        Toast.makeText(UnidadeActivity.this, "Instrumento não selecionado, selecione um instrumento para continuar!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

    }

    /**
     * Picks an identifier string by exact match on the unit name, which Java compares with equals
     * in a string switch, so case and accents must match exactly; a few cases also replace the
     * header image.
     */
    private void buscaUID(){
        String uid;

        switch (unidadeSelecionada.getNome()){
            case "Niterói":
                uid = "tNi98IeI9JYv42dIlDW0cnk6Cml1";

                // Only some names set an image here; for the rest ivUnidade keeps the drawable it
                // already has.
                ivUnidade.setImageDrawable(getResources().getDrawable(R.drawable.icone_niteroi));
                break;
            case "Belo Horizonte":
                uid = "FIzCvAok3uX2pPpi1YkSxYdvPyz2";
                break;
            case "Taboão da Serra":
                uid = "iXoNNeVragPAQ4XD2Vx7HEkcD5D3";
                break;
            case "Pinheiros":
                uid = "GkhmsxTIUUS6yLxZVVrWUVVgSg12";
                break;
            case "Consolação":
                uid = "Xn33uZjR02RrRyHjzKYkRPm4kwB2";
                break;
            case "Ilha do Governador":
                uid = "yBezRpldyqWiyUYswRRmSb37dCh2";
                break;
            case "Maceió":
                uid = "2UoAXrFw5dRzQ1CSL4utYq8Pra12";
                break;
            case "Tremembé":
                uid = "2NCYTfzaaCX6PIYDG14A2jaHulr1";
                break;
            case "Boa Vista":
                uid = "1EmxqhJTxvYbtCEZ0LuRLxv23xR2";
                break;
            case "Madureira":
                uid = "MVh8vk62gNMfALkTbokoOdTLtJn1";
                break;
            case "Valqueire":
                uid = "rrYQ3qXXiIbulVVvDHcAl5JmJ4r2";
                break;
            case "Cabo Frio":
                uid = "o6kbAZd13BTaHze40ByMQUh0ffI3";
                break;
            case "Aricanduva":
                uid = "ARiJ7SSv5ScOrIO5ji5eKN2vKAk1";
                break;
            case "São Mateus":
                uid = "tuIZEck3YIdgu1wMLiXAHunMOyD3";
                break;
            case "Centro":
                uid = "kIOzwLLfWZUP2weuEtsJbeyvKAh1";
                break;
            case "Grajaú":
                uid = "nIr4WYmSTjRmwRMo2EO2lx9yZJn1";
                break;
            case "Porto Alegre":
                uid = "9DI0NJTQVzPyEUg6TuytNPDP3B72";
                break;
            case "Volta Redonda":
                uid = "jKCk0CIpPLOGJfkIvjReU8UyFCI3";
                break;
            case "Osasco":
                uid = "qOvtiGxndqV5wJBzwa28b0MFV8l1";
                break;
            case "Diadema":
                uid = "vMqgkwuQ5dewkRcsAMPqfFaDr6o1";
                break;
            case "Penha":
                uid = "cW296cpl0iSAHV2HaGnBvH3FCj53";
                break;
            case "São Miguel":
                uid = "NRCR9ZETU1TfJoDNhpD6rjcofSA2";
                break;
            case "Belém":
                uid = "9QknxLO0ERXFHnikAjGOUyYvYT73";
                break;
            case "Duque de Caxias":
                uid = "XJYvESSFgZRbJigpIT78iTH17933";

                ivUnidade.setImageDrawable(getResources().getDrawable(R.drawable.icone_caxias));
                break;
            case "Natal":
                uid = "85K4FWCw9xRJlt1LxXwn6Y1l86H2";
                break;
            case "Jabaquara":
                uid = "T1UiZLnEfiWecHcHIQNfIZKMeUy2";
                break;
            case "Freguesia do Ó":
                uid = "iRPj2ORtQhPUZSlWAcx6G1qRPTm2";
                break;
            case "Salvador":
                uid = "n2Di0fGKLGX2zxW0TNEqme95lji1";
                break;
            case "Ipiranga":
                uid = "QS40RDj2J2TEA0a9MhQ0jDH9j1k2";
                break;
            case "Itaquera":
                uid = "wTAzvopdHNQA3T0LzfvrBUdqFXD2";
                break;
            case "São Caetano do Sul":
                uid = "LHWVF9AUSxYrv2w66jyttyldGzS2";
                break;
            case "Santo André":
                uid = "iPSCDuqEGefft4gPQpVDuSuiMoN2";
                break;
            case "Petrópolis":
                uid = "c986SdvQIgbUCRMBBTsPWXoYHWo2";
                break;
            case "Sergipe":
                uid = "rQHl7w8cTGOM5xMxO0rOUoHhr8X2";
                break;
            case "Botafogo":
                uid = "BXpxzwzQzTf0cWJqQbJFyYR3BM53";

                ivUnidade.setImageDrawable(getResources().getDrawable(R.drawable.icone_botafogo));
                break;
            case "Taquara":
                uid = "sEEGrK3nzkY8Eqq5nmrFCo9jD5K2";
                break;
            case "Vitória":
                uid = "XyF9LU5tPZQiN1xE5QAEyRVJlDn2";
                break;
            case "Mooca":
                uid = "4sZvqpmDDFNOpfUoTRH5q7isx503";
                break;
            case "Lapa":
                uid = "WB4ifbUfKBU4P2AB15p45K66sP32";
                break;
            case "Freguesia":
                uid = "aRjuU0G4q2N1rott2IF1hmbOQLg1";
                break;
            case "Goiânia":
                uid = "XVJM86SqT1UQYJtx1OTFcmokyRv2";
                break;
            case "Santo Amaro":
                uid = "nGuU1AxkPBUk6Q5sI1nymKctruK2";
                break;
            case "Teresina":
                uid = "r4kJi9oMkTV6xj1EMqvGec9eAIa2";
                break;
            case "Porto Velho":
                uid = "iLqfEQIOmxfpve9XEixYSDNS4Rx2";
                break;
            case "Aracaju":
                uid = "uNcziKpulthoxPXq7xI7Q0M1kfG3";
                break;
            case "Vila Mariana":
                uid = "ppKBIcTRyoVofyJiFau2TucL0cc2";
                break;
            case "Tijuca":
                uid = "yTsdImOOheNoujXySnmUfaLCdvd2";
                break;
            case "Ermelino Matarazzo":
                uid = "7aF1T4vqziTYft0wIBhoMNukFHY2";
                break;
            case "Recreio dos Bandeirantes":
                uid = "KY5kHhgGDiYS7qzpeqAGNxy0Yca2";

                ivUnidade.setImageDrawable(getResources().getDrawable(R.drawable.icone_recreio));
                break;
            case "Maringá":
                uid = "G885dfohDvZz00g11RSLltSMjBx2";
                break;
            case "Anhanguera":
                uid = "X8A3ZVV7ANYx8bkAxCbblowBu6E2";
                break;
            case "Vila Maria":
                uid = "bRVqrp0iAoWCVGzExzp1MaECHwA3";
                break;
            case "Guarulhos":
                uid = "yrxji3RTFhVOuBDxlrY8x20DYOR2";
                break;
            case "Cap\u00E3o Redondo":
                uid = "phyVMVphxNObyG7jNk6EDKu4lQM2";
                break;
            case "Londrina":
                uid = "WE0c3WOWp5gy95BvhdkJt85kH843";

                ivUnidade.setImageDrawable(getResources().getDrawable(R.drawable.unidade_movel));
                break;
            case "Casa Verde":
                uid = "cPwdt5tOnWSMSrLfgCdHDEA0kxq2";
                break;
            case "São Luís":
                uid = "TpazsfuJ4STvQlDxJpqbEyAGu292";
                break;
            case "Itaim Paulista":
                uid = "Hce9RbpLMwQgPE1mcvs8XQnohc23";
                break;
            case "Vila da Penha":
                uid = "531AV7YGv9PblQQ07YBylunNimI3";
                break;
            case "Nova Iguaçu":
                uid = "tg7lIYFEoZZmTHl5XmNe2EHp0862";

                ivUnidade.setImageDrawable(getResources().getDrawable(R.drawable.icone_iguacu));
                break;
            case "Manaus":
                uid = "RFMZjwhYwVNKB3yBTxO8VDhBCFV2";
                break;
            case "Vila Prudente":
                uid = "FYXOYRWbetSYl3gYHEZkky5zTz03";
                break;
            case "São Bernardo do Campo":
                uid = "PETOvUS0HBXe0hPRplc9axXETT12";
                break;
            case "Méier":
                uid = "EmDBsyAeQ4fJgTt1O2Ictf1NUfp2";

                ivUnidade.setImageDrawable(getResources().getDrawable(R.drawable.icone_meier));
                break;
            case "Interlagos":
                uid = "Wq6kxXqKvnfQjVxhvVxCOkIV2LU2";
                break;
            case "Cuiabá":
                uid = "v8Si2M2sEaUsgjx5YrdFbmesWdv2";
                break;
            case "Rio Branco":
                uid = "z9jeWjD1foQWslKosSHOZu7TACM2";
                break;
            case "Campos dos Goytacazes":
                uid = "WZ3XSYpH2NaUg7uWtc4QHmAr5PM2";
                break;
            case "Rio das Ostras":
                uid = "mGtnVlZiZ2Yn1emWvYb9ZoTHT4Q2";
                break;
            case "Recife":
                uid = "2NzxsKNrztVFu6ogkXNgyXLq72g2";
                break;
            case "Campo Grande":
                // O UID DEPENDE DO ENDERECO, DE SER MÓVEL E DO ESTADO
                if (unidadeSelecionada.getEndereco().length()>20 && !unidadeSelecionada.getMovel()){
                    uid = "5zqgQZiCCTUOfcvx8PI0sZzYjaC2";
                    ivUnidade.setImageDrawable(getResources().getDrawable(R.drawable.icone_campo));
                } else {
                    if (unidadeSelecionada.getMovel() && unidadeSelecionada.getEstado().equals("Mato Grosso do Sul")) {
                        uid = "ZGiW3w2qtwMQI3VOVVLCUNCq0hf1";
                        // Leaves the switch here; the effect is the same as reaching the break
                        // after the inner if.
                        break;
                    } else {
                        uid = "QGzQh7gZtiPz2FlEFBkwHCUImqr2";
                    }
                }


                break;
            case "Macapá":
                uid = "FjgkWVLe7DMKD9WfsWALSSRPkvm2";
                break;
            case "Metropolitano":
                uid = "KXGsVDXx2fQlaayNRG6IXZkspZK2";

                ivUnidade.setImageDrawable(getResources().getDrawable(R.drawable.icone_barra));
                break;
            case "Guaianazes":
                uid = "0X5t4tFLT3XQJaQ8Hdj3hNylI452";
                break;
            case "Palmas":
                uid = "1ahEiHtEY5T0WOv0d3xtUzIR59y2";
                break;
            case "Curitiba":
                uid = "2JjWPCnymjdTdU3yePjfXxR7Ad32";
                break;
            case "Fortaleza":
                uid = "2b7NZnBux9TltBjDbLqV7CNbgjm1";
                break;
            case "Mauá":
                uid = "4vs0YV8nPQeURajuyh4Fm1YO2so1";
                break;
            case "Pirituba":
                uid = "EeE21tVMjpQXbUbosTgn6WNgqCv2";
                break;
            case "Colégio":
                uid = "FbT4tCbWZ8VsyWW9NuUwewo0slm2";
                break;
            case "São Gonçalo":
                uid = "ItBlB63JCkOkLRZWf02hFwpOfn32";
                break;
            case "Santana":
                uid = "Ko9vUSrX0dQwNfwEA8pC4Pnzg5x2";
                break;
            case "João Pessoa":
                uid = "M2Sr3MMxByVoFEXSugDqUon2hmC2";
                break;
            case "Copacabana":
                uid = "OnTXkTbSeDfm2Mi1XA6Iok8kVyt2";

                ivUnidade.setImageDrawable(getResources().getDrawable(R.drawable.icone_botafogo));
                break;
            case "Sé":
                uid = "UG3N5pSbG8caSXuCdD9qiy6CAfk1";

                ivUnidade.setImageDrawable(getResources().getDrawable(R.drawable.icone_se));
                break;
            case "Florianópolis":
                uid = "WxugWI8BEfc8y9hbQUSqCSzwsqO2";
                break;
            case "Cidade Tiradentes":
                uid = "e2MbRcfxpQVKUugbgwUUvUKrVUE2";
                break;
            case "Brasília":
                uid = "fyMMk0dcQhZ2c8GowX8e13CVyqB3";
                break;
            case "Campo Limpo":
                uid = "nwb8X9IcBZRQET5P2yncCkMaN9L2";
                break;
            case "Barra da Tijuca":
                uid = "qiqoZkHqtcfdqFe0iAO07iQ6juF3";

                ivUnidade.setImageDrawable(getResources().getDrawable(R.drawable.icone_barra));
                break;
            case "Angra dos Reis":
                uid = "rv7yRLRgS1Tz1iJCL4o2mufIVjH2";
                break;
            case "Glória":
                uid = "shdWQGubvNbzH5ZoQPRtNyOpS4M2";
                break;
            case "Butantã":
                uid = "vRE8PTsS6LdiyaVYHZVJz5gHdrk1";
                break;



            default:
                // The value "erro" marks an unknown name and is only compared below, never stored.
                uid = "erro";
                break;
        }

        // On an unknown name only a toast is shown; unidadeUID keeps its empty initial value, the
        // screen stays open, and a later submit stores that empty identifier.
        if (uid.equals("erro")){
            Toast.makeText(this, "Erro ao obter identificador desta unidade, por favor selecione outra", Toast.LENGTH_LONG).show();
        } else {
            unidadeUID = uid;
        }


    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the screen becomes visible, so an instrument chosen while away
        // changes the up arrow on return; once set, the icon is not put back when the value is
        // empty.
        instrumentoSelecionado = sharedPreferences.getString("instrumento", "");
        if (!instrumentoSelecionado.equals("")) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.seta_voltar_vermelha);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this cancel, the INFINITE pulse would keep running on the image of a destroyed
        // screen; animSetPulso is always set, since animaElementos runs in every onCreate.
        animSetPulso.cancel();
    }

    @Override
    public boolean onSupportNavigateUp() {
       // The up arrow behaves like back, returning to whatever screen opened this one; returning
       // true marks the navigation as handled.
       onBackPressed();
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Called before the null check, so the postponed transition is released even if no map is
        // delivered.
        supportStartPostponedEnterTransition();
        //GoogleMap é uma interface que permite que você configure o mapa exibido na tela.
        CameraPosition camera;
        if (googleMap != null) {

            // mMap must be set before the switch, because every marker helper below adds to it.
            mMap = googleMap;

            // Named units get a zoom-17 camera on their own point and one marker; any other name
            // gets the wide zoom-9 view with all the markers from addUnidades.
            switch (unidadeSelecionada.getNome()){
                case "Copacabana":
                    camera = new CameraPosition.Builder()
                            .target(new LatLng(-22.9685619, -43.1863259))
                            .zoom(17)
                            .bearing(0)
                            .tilt(0)
                            .build();

                    clicarSegurarNoMapaUnidade(new LatLng(-22.9685619, -43.1863259));
                    break;
                case "Sé":

                    camera = new CameraPosition.Builder()
                            .target(new LatLng(-23.548841,-46.6358277))
                            .zoom(17)
                            .bearing(0)
                            .tilt(0)
                            .build();

                    clicarSegurarNoMapaUnidade(new LatLng(-23.548841,-46.6358277));
                    break;
                case "Campo Grande":
                    // Same test as in buscaUID, so the camera matches the identifier chosen there;
                    // both the mobile Mato Grosso do Sul unit and the third case fall to the wide
                    // view.
                    if (unidadeSelecionada.getEndereco().length()>20 && !unidadeSelecionada.getMovel()){
                        camera = new CameraPosition.Builder()
                                .target(new LatLng(-22.9275678, -43.5756046))
                                .zoom(17)
                                .bearing(0)
                                .tilt(0)
                                .build();

                        clicarSegurarNoMapaUnidade(new LatLng(-22.9275678, -43.5756046));
                    } else {
                        // Every branch assigns camera, which Java requires before it is used in
                        // animateCamera below.
                        camera = new CameraPosition.Builder()
                                .target(new LatLng(-22.8727963, -43.5024536))
                                .zoom(9)
                                .bearing(0)
                                .tilt(0)
                                .build();
                        addUnidades();
                    }

                    break;
                case "Méier":
                    camera = new CameraPosition.Builder()
                            .target(new LatLng(-22.926559, -43.3277907))
                            .zoom(17)
                            .bearing(0)
                            .tilt(0)
                            .build();
                    clicarSegurarNoMapaUnidade(new LatLng(-22.926559, -43.3277907));
                    break;
                case "Niterói":
                    camera = new CameraPosition.Builder()
                            .target(new LatLng(-22.8911255, -43.1233873))
                            .zoom(17)
                            .bearing(0)
                            .tilt(0)
                            .build();
                    clicarSegurarNoMapaUnidade(new LatLng(-22.8911255, -43.1233873));
                    break;
                case "Duque de Caxias":
                    camera = new CameraPosition.Builder()
                            .target(new LatLng(-22.791098, -43.3076377))
                            .zoom(17)
                            .bearing(0)
                            .tilt(0)
                            .build();
                    clicarSegurarNoMapaUnidade(new LatLng(-22.791098, -43.3076377));
                    break;
                case "Botafogo":
                    camera = new CameraPosition.Builder()
                            .target(new LatLng(-22.952695, -43.1897607))
                            .zoom(17)
                            .bearing(0)
                            .tilt(0)
                            .build();
                    clicarSegurarNoMapaUnidade(new LatLng(-22.952695, -43.1897607));
                    break;
                case "Barra da Tijuca":
                    camera = new CameraPosition.Builder()
                            .target(new LatLng(-23.0098347, -43.3549654))
                            .zoom(17)
                            .bearing(0)
                            .tilt(0)
                            .build();
                    clicarSegurarNoMapaUnidade(new LatLng(-23.0098347, -43.3549654));
                    break;
                case "Recreio dos Bandeirantes":
                    camera = new CameraPosition.Builder()
                            .target(new LatLng(-23.0155144, -43.4689343))
                            .zoom(17)
                            .bearing(0)
                            .tilt(0)
                            .build();
                    clicarSegurarNoMapaUnidade(new LatLng(-23.0155144, -43.4689343));
                    break;
                case "Nova Iguaçu":
                    camera = new CameraPosition.Builder()
                            .target(new LatLng(-22.7617324, -43.4541341))
                            .zoom(17)
                            .bearing(0)
                            .tilt(0)
                            .build();
                    clicarSegurarNoMapaUnidade(new LatLng(-22.7617324, -43.4541341));
                    break;
                default:

                    camera = new CameraPosition.Builder()
                            .target(new LatLng(-22.8727963, -43.5024536))
                            .zoom(9)
                            .bearing(0)
                            .tilt(0)
                            .build();

                    addUnidades();
                    break;

            }




            // Java requires camera to be assigned before this use, and every branch of the switch
            // does so.
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(camera));
            //assim que o mapa estiver pronto, a câmera é levada para a localizacao da unidade

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The location layer needs either permission; if both are missing, both are
                // requested with LOCALIZACAO_RET and the location layer is not turned on during
                // this call.
                ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION},LOCALIZACAO_RET);
            } else {
                // Reached when at least one of the two location permissions is granted.
                mMap.setMyLocationEnabled(true);
            }
        }
    }

    /**
     * Places ten markers at fixed coordinates for the wide view; each one goes through reverse
     * geocoding in clicarSegurarNoMapaUnidade to get its title.
     */
    private void addUnidades() {
        clicarSegurarNoMapaUnidade(new LatLng(-22.9274619, -43.5741962));
        clicarSegurarNoMapaUnidade(new LatLng(-22.9004615, -43.281089));
        clicarSegurarNoMapaUnidade(new LatLng(-23.003564, -43.3198053));
        clicarSegurarNoMapaUnidade(new LatLng(-22.9528313, -43.1878211));
        clicarSegurarNoMapaUnidade(new LatLng(-23.549592, -46.6334886));
        clicarSegurarNoMapaUnidade(new LatLng(-22.7911629, -43.3055213));
        clicarSegurarNoMapaUnidade(new LatLng(-22.9314633, -43.327804));
        clicarSegurarNoMapaUnidade(new LatLng(-22.7617324, -43.4541341));
        clicarSegurarNoMapaUnidade(new LatLng(-22.8910699, -43.1211443));
        clicarSegurarNoMapaUnidade(new LatLng(-23.0155144, -43.4689343));
    }

    /**
     * Looks up at most one address for the point with the device's default locale; the marker
     * title starts as the current date text and is replaced by that address's first line when a
     * result comes back.
     */
    private void clicarSegurarNoMapaUnidade(LatLng latLng){
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        String marcador = new Date().toString();

        //coloca o código em um try catch porque getFromLocation pode retornar uma exceção
        try{
            //permite obter um endereço baseado em uma latitude e longitude (escolhido aquele em algum ponto
            //do mapa
            List<Address> listaLocais = geocoder.getFromLocation(latLng.latitude, latLng.longitude,1);

            // A null or empty result keeps the date text as the title.
            if (listaLocais != null && listaLocais.size() > 0){
                Address local = listaLocais.get(0);
                marcador = local.getAddressLine(0);
            }
        } catch (IOException e){
            // An IOException from the lookup is only printed; the marker is still added, titled
            // with the date text.
            e.printStackTrace();
        }
        //adiciona o marcador no mapa
        adicionaMarcadorUnidade(latLng,marcador);

    }

    /**
     * Same address lookup and date fallback as clicarSegurarNoMapaUnidade, but hands off to
     * adicionaMarcador, which draws a blue marker with a circle around it.
     */
    private void clicarSegurarNoMapa(LatLng latLng){
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        String marcador = new Date().toString();

        //coloca o código em um try catch porque getFromLocation pode retornar uma exceção
        try{
            //permite obter um endereço baseado em uma latitude e longitude (escolhido aquele em algum ponto
            //do mapa
            List<Address> listaLocais = geocoder.getFromLocation(latLng.latitude, latLng.longitude,1);

            if (listaLocais != null && listaLocais.size() > 0){
                Address local = listaLocais.get(0);
                marcador = local.getAddressLine(0);
            }
        } catch (IOException e){
            e.printStackTrace();
        }
        //adiciona o marcador no mapa
        adicionaMarcador(latLng,marcador);

    }

    /**
     * Adds a marker with the app's launcher icon at the point; needs mMap to be set, which
     * onMapReady does before calling any helper.
     */
    private void adicionaMarcadorUnidade(LatLng l,String marcador){
        MarkerOptions marker = new MarkerOptions();
        marker.position(l);
        marker.title(marcador);

        marker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher));
        mMap.addMarker(marker);
    }

    /**
     * Adds a blue default marker at the point plus a circle centred on it, with a red outline and
     * a light blue fill.
     */
    private void adicionaMarcador(LatLng l,String marcador){
        MarkerOptions marker = new MarkerOptions();
        marker.position(l);
        marker.title(marcador);

        // The circle radius is in meters, so it covers 1500 m
        // around the point. The fill alpha of 20 out of 255 keeps it nearly transparent.
        marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
        mMap.addCircle(new CircleOptions()
                .center(l)
                .radius(Integer.valueOf(1500))
                .strokeColor(Color.rgb(255,36,36))
                .fillColor(Color.argb(20,0,136,255)));

        // The marker is added after the circle at the same point.
        mMap.addMarker(marker);
    }
}
