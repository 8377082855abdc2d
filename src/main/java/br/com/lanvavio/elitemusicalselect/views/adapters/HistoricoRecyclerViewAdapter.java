/*
 * Shows a list of Horario items as history cards, each inflated from the historico layout. Binding
 * chooses background and icon drawables from the item's instrument name, loads both through Glide,
 * and then fills in the date, the start and end times, and the address. Each bind also starts an
 * entry animation, whose direction depends on whether the position is past the last one bound,
 * tracked in lastPosition. Card clicks go to a listener kept in a static field, so
 * setOnItemClickListener on any instance sets it for every instance of this adapter.
 */
package br.com.lanvavio.elitemusicalselect.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.R;
import br.com.lanvavio.elitemusicalselect.models.Horario;

import com.bumptech.glide.Glide;

import java.util.List;

public class HistoricoRecyclerViewAdapter extends RecyclerView.Adapter {

    private final List<Horario> mValues;
    private Context context;
    /**
     * Static because HorarioViewHolder is a static nested class with no adapter instance to read
     * from; the listener set last wins for all adapters of this type, and null makes clicks do
     * nothing.
     */
    static OnItemClickListener mItemClickListener;
    /**
     * Position of the most recent bind; starting at -1 makes the first bind, at position 0, count
     * as moving forward.
     */
    private int lastPosition = -1;

    public static class HorarioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public final View mView;
        public final TextView diaHistorico;
        public final TextView horaHistorico;
        public final TextView enderecoHistorico;
        public final ImageView ivFundo;
        public final ImageView ivIcon;

        public HorarioViewHolder(View view) {
            super(view);
            mView = view;
            ivFundo = view.findViewById(R.id.iv_fundo_historico_instrumento);
            ivIcon = view.findViewById(R.id.iv_icon_historico_instrumento);

            diaHistorico = view.findViewById(R.id.tv_dia_historico);
            horaHistorico = view.findViewById(R.id.tv_hora_historico);
            enderecoHistorico = view.findViewById(R.id.tv_endereco_historico);
            // The whole card is the click target, so onItemClick receives the card view together
            // with the holder's position.
            mView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if(mItemClickListener != null)
                mItemClickListener.onItemClick(v, getPosition());
        }

        @Override
        public String toString() {
            return super.toString() + " '" + diaHistorico.getText() + "'";
        }
    }

    public HistoricoRecyclerViewAdapter(List<Horario> items, Context context) {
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
                .inflate(R.layout.historico, parent, false);
        return new HorarioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, final int position) {
        final HorarioViewHolder holder = (HorarioViewHolder) viewholder;

        // The instrument name is matched exactly and case-sensitively, and it must not be null,
        // since a switch on a null String throws NullPointerException; each case loads a
        // background and a matching icon.
        switch (mValues.get(position).getInstrumento()){
            case "violao":
                Glide.with(context).load(R.drawable.agendamento_violao).into(holder.ivFundo);
                Glide.with(context).load(R.drawable.icone_violao).into(holder.ivIcon);
                break;
            case "baixo":
                Glide.with(context).load(R.drawable.agendamento_baixo).into(holder.ivFundo);
                Glide.with(context).load(R.drawable.icone_baixo).into(holder.ivIcon);
                break;
            case "violino":
                Glide.with(context).load(R.drawable.agendamento_violino).into(holder.ivFundo);
                Glide.with(context).load(R.drawable.icone_violino).into(holder.ivIcon);
                break;
            case "piano":
                Glide.with(context).load(R.drawable.agendamento_piano).into(holder.ivFundo);
                Glide.with(context).load(R.drawable.icone_piano).into(holder.ivIcon);
                break;
            case "sax":
                Glide.with(context).load(R.drawable.agendamento_sax).into(holder.ivFundo);
                Glide.with(context).load(R.drawable.icone_saxofone).into(holder.ivIcon);
                break;
            case "guitarra":
                Glide.with(context).load(R.drawable.agendamento_guitarra).into(holder.ivFundo);
                Glide.with(context).load(R.drawable.icone_guitarra).into(holder.ivIcon);
                break;
            case "cavaquinho":
                Glide.with(context).load(R.drawable.agendamento_cavaquinho).into(holder.ivFundo);
                Glide.with(context).load(R.drawable.icone_cavaquinho).into(holder.ivIcon);
                break;
            // cavaco is a second name that maps to the same drawables as cavaquinho.
            case "cavaco":
                Glide.with(context).load(R.drawable.agendamento_cavaquinho).into(holder.ivFundo);
                Glide.with(context).load(R.drawable.icone_cavaquinho).into(holder.ivIcon);
                break;
            case "canto":
                Glide.with(context).load(R.drawable.agendamento_canto).into(holder.ivFundo);
                Glide.with(context).load(R.drawable.icone_canto).into(holder.ivIcon);
                break;
            case "teoria":
                Glide.with(context).load(R.drawable.agendamento_teoria).into(holder.ivFundo);
                Glide.with(context).load(R.drawable.icone_teoria).into(holder.ivIcon);
                break;
            case "bateria":
                Glide.with(context).load(R.drawable.agendamento_bateria).into(holder.ivFundo);
                Glide.with(context).load(R.drawable.icone_bateria).into(holder.ivIcon);
                break;
            // An unlisted name loads nothing; clearing the views keeps a recycled row from showing
            // the previous instrument's images.
            default:
                Glide.clear(holder.ivFundo);
                Glide.clear(holder.ivIcon);
        }

        holder.diaHistorico.setText(mValues.get(position).getData());
        // Joins the start and end values with a dash and no other formatting; for example, getters
        // returning 14:00 and 15:00 show 14:00 - 15:00.
        holder.horaHistorico.setText(mValues.get(position).getHorainicio() + " - " + mValues.get(position).getHorafim());
        holder.enderecoHistorico.setText(mValues.get(position).getEndereco());

        // Binding a higher position than the last one, as when scrolling down, slides the card up
        // from the bottom; a lower or equal position slides it down from the top. For example,
        // after binding 5, binding 6 uses up_from_bottom and binding 4 uses down_from_top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        holder.itemView.startAnimation(animation);
        // Updated only after the animation is chosen, so that the next bind compares its position
        // against this one.
        lastPosition = position;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }



}
