/*
 * Lists the school's units for the state named in the launching intent's estado extra and opens a
 * detail screen for the tapped unit. onCreate wires the RecyclerView and its adapter to
 * unidadeList, fills that list from hard-coded data in carregaUnidades, and logs an analytics
 * event. onStart runs each time the screen becomes visible. It recolours the action bar and status
 * bar from the instrumento preference and turns the title white.
 */
package br.com.lanvavio.elitemusicalselect.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import br.com.lanvavio.elitemusicalselect.R;
import br.com.lanvavio.elitemusicalselect.models.Unidade;
import br.com.lanvavio.elitemusicalselect.views.adapters.UnidadeRecyclerViewAdapter;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class UnidadesActivity extends AppCompatActivity {

    /**
     * estadoAtual chooses the set of units and is also the title. instrumentoSelecionado is reread
     * from preferences in onStart.
     */
    String estadoAtual = "", instrumentoSelecionado = "";

    private UnidadeRecyclerViewAdapter adapter;
    /**
     * Shared with the adapter: it is filled in place and the adapter is then notified. Click
     * positions index into this same list.
     */
    private List<Unidade> unidadeList;
    private RecyclerView recyclerView;
    SharedPreferences sharedPreferences;
    SpannableString spanTitulo;
    Toolbar toolbar;
    Window window;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unidades);
        recyclerView = findViewById(R.id.recycler_unidades);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Intent intent = getIntent();
        sharedPreferences = getSharedPreferences(getString(R.string.preferencias), MODE_PRIVATE);

        estadoAtual = intent.getStringExtra("estado");
        // Kept as a field so onStart can colour the same title text.
        spanTitulo = new SpannableString(estadoAtual);

        setTitle(estadoAtual);

        unidadeList = new ArrayList<>();
        // The adapter receives this list instance, so items added later in carregaUnidades appear
        // after notifyDataSetChanged.
        adapter = new UnidadeRecyclerViewAdapter(unidadeList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        setarClickListeners();
        carregaUnidades();

        Bundle bundle = new Bundle();
        bundle.putString("acessos", "1");
        mFirebaseAnalytics.logEvent("selecionar_unidade_tela", bundle);
    }

    private void carregaUnidades() {
        Unidade u;

        // Only two state names add units. "Online" and any other value leave the list empty.
        switch (estadoAtual) {
            case "Rio de Janeiro":
                String[] nomes = {"Madureira", "Tijuca", "Copacabana", "Valqueire", "Vila da Penha", "São Gonçalo", "Rio das Ostras", "Taquara", "Cabo Frio", "Campos dos Goytacazes", "Centro"};

                // These three arrays are parallel: entry x of the names, addresses and images
                // describes the same unit. The loop runs over the length of the names array, so
                // the other two must be at least as long; each has nine entries.
                String[] unidadeFisicaNome = {"Campo Grande", "Méier", "Barra da Tijuca", "Copacabana", "Duque de Caxias", "Recreio dos Bandeirantes", "Niterói", "Nova Iguaçu", "Metropolitano"};
                String[] unidadeFisicaEnd = {"Estrada do Monteiro, 1200 - Campo Grande, Rio de Janeiro",
                        "Rua Silva Rabelo, 57, Loja A - Méier, Rio de Janeiro",
                        "Av. Lúcio Costa, 5550 - Loja A - Barra da Tijuca, Rio de Janeiro",
                        "Av. Nossa Sra. de Copacabana, 534 - Sobreloja 202 - Copacabana, Rio de Janeiro",
                        "Rua Passos da Pátria, 120, Jardim Vinte e Cinco de Agosto - Duque de Caxias, Rio de Janeiro",
                        "Av. das Américas, 16225 304 - Recreio dos Bandeirantes, Rio de Janeiro",
                        "Rua São João, 101, Loja A, Centro - Niterói",
                        "Rua Paulo Frões Machado, 176 - Nova Iguaçu, Rio de Janeiro",
                        "Av. Embaixador Abelardo Bueno, 01 Loja 125, Ala F, Bloco 01 - Jacarepeguá, Rio de Janeiro"};

                int[] imagens = {R.drawable.campo_grande, R.drawable.meier, R.drawable.barra, R.drawable.botafogo,
                        R.drawable.caxias, R.drawable.recreio, R.drawable.niteroi, R.drawable.nova_iguacu,
                        R.drawable.barra};

                for (int x = 0; x < unidadeFisicaNome.length; x++) {
                    u = new Unidade();
                    u.setNome(unidadeFisicaNome[x]);
                    u.setEndereco(unidadeFisicaEnd[x]);
                    // Physical units in this state get an empty estado and movel set to false.
                    u.setEstado("");
                    u.setMovel(false);
                    u.setImagemManual(imagens[x]);
                    unidadeList.add(u);
                }
                // A single notifyDataSetChanged after the loop redraws the whole list at once.
                adapter.notifyDataSetChanged();
                break;
            case "Demais Estados":

                u = new Unidade();
                u.setNome("Sé");
                u.setEndereco("Rua Quinze de Novembro, 18 - Centro, São Paulo");
                u.setEstado("");
                u.setMovel(false);
                u.setImagemManual(R.drawable.se);
                unidadeList.add(u);

                u = new Unidade();
                // Londrina has an empty street address and uses the mobile-unit image, with a
                // state name shown in its place.
                u.setNome("Londrina");
                u.setEndereco("");
                u.setEstado("Paraná");
                u.setMovel(false);
                u.setImagemManual(R.drawable.unidade_movel);
                unidadeList.add(u);

                adapter.notifyDataSetChanged();
                break;
            case "Online":
                break;
            default:
                break;
        }
    }

    private void setarClickListeners() {
        adapter.setOnItemClickListener(new UnidadeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ImageView mImgSource) {
                // position comes from the adapter and indexes the same unidadeList, so the tapped
                // Unidade object itself is passed as the extra. putExtra with an object accepts
                // only Serializable or Parcelable types.
                Intent in = new Intent(UnidadesActivity.this, UnidadeActivity.class);
                in.putExtra("unidade", unidadeList.get(position));
                startActivity(in);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read here rather than in onCreate, so an instrument chosen on another screen takes
        // effect when the user returns.
        instrumentoSelecionado = sharedPreferences.getString("instrumento", "");
        // Fallback colour for an instrument value that matches none of the cases below.
        int cor = R.color.grey_white;

        // With no instrument chosen, the bars keep the theme's look.
        if (!instrumentoSelecionado.equals("")) {
            window = this.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Translucent status must be cleared and system-bar backgrounds enabled for
                // setStatusBarColor to take effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            switch (instrumentoSelecionado) {
                case "violao":
                    cor = R.color.color_violao;
                    break;
                case "baixo":
                    cor = R.color.color_baixo;
                    break;
                case "violino":
                    cor = R.color.color_violino;
                    break;
                case "piano":
                    cor = R.color.color_piano;
                    break;
                case "sax":
                    cor = R.color.color_sax;
                    break;
                case "guitarra":
                    cor = R.color.color_guitarra;
                    break;
                case "cavaquinho":
                    cor = R.color.color_cavaquinho;
                    break;
                case "canto":
                    cor = R.color.color_canto;
                    break;
                case "teoria":
                    cor = R.color.color_teoria;
                    break;
                case "bateria":
                    cor = R.color.color_bateria;
                    break;
            }

            // The span covers the whole title, from 0 to the length of the state name, and makes
            // it white against the coloured bar. The back arrow switches to the white icon for the
            // same reason.
            spanTitulo.setSpan(new ForegroundColorSpan(Color.WHITE), 0, estadoAtual.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(spanTitulo);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.seta_voltar_branca);
            // Resources.getColor resolves the colour resource id to an ARGB value before it is
            // wrapped in a ColorDrawable.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(cor)));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(getResources().getColor(cor));
            }

        }
    }

}
