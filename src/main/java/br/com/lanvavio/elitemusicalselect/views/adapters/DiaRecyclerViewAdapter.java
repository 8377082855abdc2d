/*
 * Shows a list of Dia items as day rows in a RecyclerView, each inflated from the dia layout.
 * Binding picks one of two displays: a fixed weekday label for mensalista items, or month, weekday
 * and day of month taken from the item's parsed date string. Selected items get a gray background
 * and the others white. Row clicks go from CalendarViewHolder to the listener set with
 * setOnItemClickListener, which receives the clicked view and the holder's position; with no
 * listener set, clicks do nothing.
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
import br.com.lanvavio.elitemusicalselect.models.Dia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class DiaRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * The list passed to the constructor, kept by reference; every RecyclerView position is an
     * index into it, and getItemCount returns its size.
     */
    private final List<Dia> mValues;
    private Context context;
    /**
     * Read at click time rather than when a holder is built, so a listener set after rows already
     * exist still receives their clicks; null means clicks are ignored.
     */
    OnItemClickListener mItemClickListener;

    /**
     * A non-static inner class, so onClick can read this adapter's mItemClickListener field
     * directly.
     */
    public class CalendarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public final View mView;
        public final TextView dataCompleta;
        public final RelativeLayout rlDia;
        public final TextView dia;
        public final TextView semana;

        public CalendarViewHolder(View view) {
            super(view);
            mView = view;
            dataCompleta = view.findViewById(R.id.tv_dia_completo);
            rlDia = view.findViewById(R.id.rl_dia);
            semana = view.findViewById(R.id.tv_dia_semana);
            dia = view.findViewById(R.id.tv_dia_mes);
            // The whole row is the click target, so onItemClick receives the row view rather than
            // one of its children.
            mView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {// Esperar o click de um dia
            if(mItemClickListener != null)
                mItemClickListener.onItemClick(v, getPosition());
        }

        @Override
        public String toString() {
            return super.toString() + " '" + dataCompleta.getText() + "'";
        }
    }

    public DiaRecyclerViewAdapter(List<Dia> items, Context context) {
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
                .inflate(R.layout.dia, parent, false);
        return new CalendarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, final int position) {
        final CalendarViewHolder holder = (CalendarViewHolder) viewholder;

        // Mensalista items stand for a recurring weekday rather than a date, so dataCompleta gets
        // a fixed label and no date string is parsed.
        if(mValues.get(position).isMensalista()) {
            // Weekday codes run from 0 for Monday to 6 for Sunday; any other value sets no text,
            // so a reused holder keeps the labels of the row it showed before.
            switch (mValues.get(position).getDiaSemana()){
                case 0:
                    holder.dataCompleta.setText("Dia:");
                    holder.semana.setText("Segunda-feira");
                    holder.dia.setText("SEG");
                break;

                case 1:
                    holder.dataCompleta.setText("Dia:");
                    holder.semana.setText("Terça-feira");
                    holder.dia.setText("TER");
                    break;

                case 2:
                    holder.dataCompleta.setText("Dia:");
                    holder.semana.setText("Quarta-feira");
                    holder.dia.setText("QUA");
                break;

                case 3:
                    holder.dataCompleta.setText("Dia:");
                    holder.semana.setText("Quinta-feira");
                    holder.dia.setText("QUI");
                break;

                case 4:
                    holder.dataCompleta.setText("Dia:");
                    holder.semana.setText("Sexta-feira");
                    holder.dia.setText("SEX");
                break;

                case 5:
                    holder.dataCompleta.setText("Dia:");
                    holder.semana.setText("Sábado");
                    holder.dia.setText("SAB");
                break;

                case 6:
                    holder.dataCompleta.setText("Dia:");
                    holder.semana.setText("Domingo");
                    holder.dia.setText("DOM");
                break;

            }
        }else {
            // Starts at the current time; if parsing fails, the exception is only printed and the
            // row shows the current date instead.
            Calendar c = Calendar.getInstance();
            // getDia must match this pattern of short weekday, short month, day, time and
            // four-digit year; without an explicit locale, the day and month names are parsed in
            // the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy");
            try {
                c.setTime(sdf.parse(mValues.get(position).getDia()));
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // These three formats split one date into the row's labels: the full month name plus
            // year for dataCompleta, the full weekday name for semana, and the two-digit day, such
            // as 05, for dia.
            SimpleDateFormat dfMesAno = new SimpleDateFormat("MMMM yyyy");
            SimpleDateFormat dfDiaSemana = new SimpleDateFormat("EEEE");
            SimpleDateFormat dfDia = new SimpleDateFormat("dd");


            holder.dataCompleta.setText(dfMesAno.format(c.getTime()));
            holder.semana.setText(dfDiaSemana.format(c.getTime()));
            holder.dia.setText(dfDia.format(c.getTime()));
        }

        // Both branches set a color because holders are reused; setting only the gray case would
        // leave a stale gray background on unselected rows.
        if(mValues.get(position).isSelecionado()){
            holder.rlDia.setBackgroundColor(Color.GRAY);
        }else{
            holder.rlDia.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }
}
