/*
 * Shows a list of Hora items as hour rows inflated from the hora layout, each labelled with the
 * item's hour followed by a whole-hour suffix. Selected items get a gray background and the others
 * white. Row clicks reach the listener set with setOnItemClickListener through the inner
 * CalendarViewHolder, which reads the field at click time, so the listener can be set before or
 * after rows are created.
 */
package br.com.lanvavio.elitemusicalselect.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.R;
import br.com.lanvavio.elitemusicalselect.models.Hora;

import java.util.List;

public class HorarioRecyclerViewAdapter extends RecyclerView.Adapter {

    private final List<Hora> mValues;
    private Context context;
    /**
     * Null until setOnItemClickListener is called; clicks made before then are ignored.
     */
    OnItemClickListener mItemClickListener;

    public class CalendarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public final View mView;
        public final TextView hora;
        RelativeLayout rlHora;

        public CalendarViewHolder(View view) {
            super(view);
            mView = view;
            hora = view.findViewById(R.id.tv_dia_hora);
            rlHora = view.findViewById(R.id.rl_hora);
            // The whole row is the click target, so onItemClick receives the row view and the
            // holder's position.
            mView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if(mItemClickListener != null)
                mItemClickListener.onItemClick(v, getPosition());
        }

        @Override
        public String toString() {
            return super.toString() + " '" + hora.getText() + "'";
        }
    }

    public HorarioRecyclerViewAdapter(List<Hora> items, Context context) {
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
                .inflate(R.layout.hora, parent, false);
        return new CalendarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, final int position) {
        final CalendarViewHolder holder = (CalendarViewHolder) viewholder;

        // The value of getHora is printed as it is, with :00 appended, so 14 gives 14:00 and 9
        // gives 9:00, with no leading zero.
        holder.hora.setText(String.valueOf(mValues.get(position).getHora()) + ":00");

        // Both colors are set on every bind, so a reused holder never keeps the selection color of
        // the row it showed before.
        if(mValues.get(position).isSelecionado()){
            holder.rlHora.setBackgroundColor(Color.GRAY);
        }else{
            holder.rlHora.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }
}
