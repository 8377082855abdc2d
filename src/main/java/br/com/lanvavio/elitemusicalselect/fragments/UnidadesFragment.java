/*
 * Shows a fixed list of school units in a RecyclerView and opens UnidadeActivity for the tapped
 * one, with a scene transition and the tap point for a reveal. onCreateView builds the adapter
 * over unidadeList, registers the click handler and then fills the list from hard-coded arrays.
 * The click handler indexes that same list by adapter position to find the unit it sends. onAttach
 * throws unless the host implements OnListFragmentInteractionListener.
 */
package br.com.lanvavio.elitemusicalselect.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.lanvavio.elitemusicalselect.R;
import br.com.lanvavio.elitemusicalselect.activities.UnidadeActivity;
import br.com.lanvavio.elitemusicalselect.models.Unidade;
import br.com.lanvavio.elitemusicalselect.views.adapters.UnidadeRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class UnidadesFragment extends Fragment {

    private OnListFragmentInteractionListener mListener;
    private RecyclerView recyclerView;
    /**
     * Passed to the adapter and also indexed by click position in setarClickListeners.
     */
    private List<Unidade> unidadeList;
    private UnidadeRecyclerViewAdapter adapter;

    public UnidadesFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unidades, container, false);

        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.list);
        unidadeList = new ArrayList<>();
        adapter = new UnidadeRecyclerViewAdapter(unidadeList, getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        setarClickListeners();
        carregaUnidades();

        return view;
    }

    /**
     * The name, address and image arrays share an index, so each must be at least as long as
     * unidadeFisicaNome, or the loop throws ArrayIndexOutOfBoundsException. Nine units come from
     * the arrays, then Sé and Londrina are appended, for eleven in all.
     */
    private void carregaUnidades() {

        String[] unidadeFisicaNomeAntigos = {"Madureira", "Tijuca", "Copacabana","Valqueire","Vila da Penha","São Gonçalo","Rio das Ostras","Taquara","Cabo Frio","Campos dos Goytacazes","Centro"};
        String[] unidadeFisicaNome = {"Campo Grande", "Méier", "Barra da Tijuca", "Copacabana","Duque de Caxias","Recreio dos Bandeirantes","Niterói","Nova Iguaçu","Metropolitano"};

        String[] unidadeFisicaEnd = {"Estrada do Monteiro, 1200 - Campo Grande, Rio de Janeiro","Rua Silva Rabelo, 57, Loja A - Méier, Rio de Janeiro","Av. Lúcio Costa, 5550 - Loja A - Barra da Tijuca, Rio de Janeiro","Av. Nossa Sra. de Copacabana, 534 - Sobreloja 202 - Copacabana, Rio de Janeiro","Rua Passos da Pátria, 120, Jardim Vinte e Cinco de Agosto - Duque de Caxias, Rio de Janeiro","Av. das Américas, 16225 304 - Recreio dos Bandeirantes, Rio de Janeiro","Rua São João, 101, Loja A, Centro - Niterói","Rua Paulo Fróes Machado, 176 - Nova Iguaçu, Rio de Janeiro","Av. Embaixador Abelardo Bueno, 01 Loja 125, Ala F, Bloco 01 - Jacarepeguá, Rio de Janeiro"};
        int[] imagens = {R.drawable.icone_campo, R.drawable.icone_meier, R.drawable.icone_barra, R.drawable.icone_botafogo,R.drawable.icone_caxias,R.drawable.icone_recreio,R.drawable.icone_niteroi,R.drawable.icone_iguacu,R.drawable.icone_barra};

        // Each unit from the arrays gets an empty state and is marked as not mobile.
        for (int i = 0; i < unidadeFisicaNome.length; i++) {

            Unidade u = new Unidade();
            u.setNome(unidadeFisicaNome[i]);
            u.setEndereco(unidadeFisicaEnd[i]);
            u.setEstado("");
            u.setMovel(false);
            u.setImagemManual(imagens[i]);
            unidadeList.add(u);

        }

        adapter.notifyDataSetChanged();

        Unidade u = new Unidade();
        u.setNome("Sé");
        u.setEndereco("Rua Quinze de Novembro, 18 - Centro, São Paulo");
        u.setEstado("");
        u.setMovel(false);
        u.setImagemManual(R.drawable.icone_se);
        unidadeList.add(u);

        // Londrina has no address, the state Paraná and the generic unidade_movel image, and is
        // still marked as not mobile.
        Unidade unidadeLondrina = new Unidade();
        unidadeLondrina.setNome("Londrina");
        unidadeLondrina.setEndereco("");
        unidadeLondrina.setEstado("Paraná");
        unidadeLondrina.setMovel(false);
        unidadeLondrina.setImagemManual(R.drawable.unidade_movel);
        unidadeList.add(unidadeLondrina);

        // Notifies again so that the two appended units are shown.
        adapter.notifyDataSetChanged();

    }

    private void setarClickListeners() {

        adapter.setOnItemClickListener(new UnidadeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ImageView mImgSource) {

                // Centre of the tapped row in its parent's coordinates, sent as the reveal origin.
                // For example, a row at x 0, y 300 with width 1080 and height 200 gives 540 and
                // 400. Each half is integer-divided before it is added.
                int revealX = (int) (view.getX() + view.getWidth() / 2);
                int revealY = (int) (view.getY() + view.getHeight() / 2);

                // The extras are the image's transition name, the Unidade at the tapped position
                // and the reveal centre.
                Intent in = new Intent(getActivity(), UnidadeActivity.class);

                in.putExtra("transicao", ViewCompat.getTransitionName(mImgSource));
                in.putExtra("unidade", unidadeList.get(position));
                in.putExtra("x", revealX);
                in.putExtra("y", revealY);

                // Built from the activity alone, with no shared-element pairs.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity());

                // startActivity with an options Bundle exists from API 16 (JELLY_BEAN), so older
                // devices start the activity without the transition.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivity(in, options.toBundle());
                } else {
                    startActivity(in);
                }

            }
        });

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement OnListFragmentInteractionListener, attaching throws a
        // RuntimeException.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Unidade item);
    }

}
