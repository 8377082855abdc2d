/*
 * Builds a fixed in-memory list of ten instruments, each with its icon and an alignment taken from
 * its position, and shows the list in a vertical RecyclerView through
 * InstrumentosRecyclerViewAdapter. The listener taken in onAttach is handed to the adapter, so
 * taps reach the host activity; onDetach clears it.
 */
package br.com.lanvavio.elitemusicalselect.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.lanvavio.elitemusicalselect.R;
import br.com.lanvavio.elitemusicalselect.models.Instrumento;
import br.com.lanvavio.elitemusicalselect.views.adapters.InstrumentosRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the ten instruments under the display names InstrumentoActivity takes, alternating left
 * and right. A tap reaches the host, which must implement OnListFragmentInteractionListener.
 */
public class InstrumentosFragment extends Fragment {

    private OnListFragmentInteractionListener mListener;

    /**
     * A fragment needs a public no-argument constructor so the system can recreate it.
     */
    public InstrumentosFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_instrumentos, container, false);

        // nomes and imagens are paired by index, so the two arrays must keep the same length and
        // order.
        String[] nomes = {"Violão", "Baixo", "Violino", "Piano", "Sax", "Guitarra", "Cavaquinho", "Canto", "Teoria", "Bateria"};
        int[] imagens = {R.drawable.icone_violao, R.drawable.icone_baixo, R.drawable.icone_violino, R.drawable.icone_piano,
                R.drawable.icone_saxofone, R.drawable.icone_guitarra, R.drawable.icone_cavaquinho, R.drawable.icone_canto,
                R.drawable.icone_teoria, R.drawable.icone_bateria};

        List<Instrumento> instrumentoList = new ArrayList<>();
        for (int i = 0; i < nomes.length; i++) {
            Instrumento instrumento = new Instrumento();
            instrumento.setNome(nomes[i]);
            instrumento.setImagemInstrumento(imagens[i]);
            // i % 2 gives 0 at even positions and 1 at odd ones, e.g. Violão 0, Baixo 1, Violino
            // 0.
            instrumento.setAlinhamento(i % 2);
            instrumentoList.add(instrumento);
        }

        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // onAttach runs before onCreateView, so mListener already holds the host when it is passed
        // here.
        recyclerView.setAdapter(new InstrumentosRecyclerViewAdapter(instrumentoList, mListener, getContext()));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            // A host that lacks the interface fails when the fragment attaches, not on the first
            // tap.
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
        void onListFragmentInteraction(Instrumento item, ImageView imageView);
    }
}
