/*
 * Shows a list of Contato items as contact rows inflated from the indicacao layout, each with
 * name, phone, email and a button whose image shows whether the contact is indicated. Only that
 * button listens for clicks, and those clicks go to a listener held in a static field, so setting
 * it on one instance sets it for every instance of this adapter. The listener receives the button
 * view and the row's position, which indexes into the list.
 */
package br.com.lanvavio.elitemusicalselect.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.R;
import br.com.lanvavio.elitemusicalselect.models.Contato;

import java.util.List;

public class IndicacaoRecyclerViewAdapter extends RecyclerView.Adapter {

    private final List<Contato> mValues;
    private Context context;
    /**
     * Static because ContatoViewHolder is a static nested class with no link to an adapter
     * instance; null means clicks are ignored.
     */
    static OnItemClickListener mItemClickListener;

    public static class ContatoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View mView;
        public final ImageButton btnIndicar;
        public final TextView nomeIndicar;
        public final TextView telefoneIndicar;
        public final TextView emailIndicar;

        public ContatoViewHolder(View view) {
            super(view);
            mView = view;
            btnIndicar = view.findViewById(R.id.ib_indicado_indicar);
            nomeIndicar = view.findViewById(R.id.tv_indicado_nome);
            telefoneIndicar = view.findViewById(R.id.tv_indicado_telefone);
            emailIndicar = view.findViewById(R.id.tv_indicado_email);
            // Only the button is a click target, so tapping elsewhere on the row does nothing, and
            // onItemClick receives the button view rather than the row.
            btnIndicar.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mItemClickListener != null)
                mItemClickListener.onItemClick(v, getPosition());
        }

        @Override
        public String toString() {
            return super.toString() + " '" + telefoneIndicar.getText() + "'";
        }
    }

    public IndicacaoRecyclerViewAdapter(List<Contato> items, Context context) {
        mValues = items;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.indicacao, parent, false);
        return new ContatoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, final int position) {
        final ContatoViewHolder holder = (ContatoViewHolder) viewholder;

        // The image is set in both branches, so a reused holder shows the state of the item now
        // bound: circulo_ok when it is indicated and circulo_vazio otherwise.
        if(mValues.get(position).isIndicado()) {
           holder.btnIndicar.setImageResource(R.mipmap.circulo_ok);
        }else {
            holder.btnIndicar.setImageResource(R.mipmap.circulo_vazio);
        }

        holder.nomeIndicar.setText(mValues.get(position).getNome());
        holder.telefoneIndicar.setText(mValues.get(position).getTelefone());

        if(mValues.get(position).getEmail() != null){
            holder.emailIndicar.setText(mValues.get(position).getEmail() );
        }else{
            holder.emailIndicar.setText(mValues.get(position).getEmail());
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }
}
