/*
 * Shows Unidade items in one row layout with a name, an address line and an image, and runs an
 * entrance animation each time a row is bound. The address line comes from the item's address and
 * state, with "Aulas em casa" as the fallback. lastPosition is shared across binds and decides
 * which way the animation runs. Each holder registers itself as the click handler for its row and
 * three child views, and forwards taps to the listener set by setOnItemClickListener.
 */
package br.com.lanvavio.elitemusicalselect.views.adapters;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.R;
import br.com.lanvavio.elitemusicalselect.models.Unidade;

import com.bumptech.glide.Glide;

import java.util.List;

public class UnidadeRecyclerViewAdapter extends RecyclerView.Adapter {

    private final List<Unidade> mValues;
    private Context context;
    /**
     * Each adapter keeps its own listener, so the main list and a state's list each send their
     * clicks to the screen that set it.
     */
    OnItemClickListener mItemClickListener;
    /**
     * Starts at -1, so the first bind, at position 0, counts as moving down and slides up from the
     * bottom.
     */
    private int lastPosition = -1;

    public UnidadeRecyclerViewAdapter(List<Unidade> items, Context context) {
        mValues = items;
        this.context = context;
    }

    /**
     * Holders read this field when clicked, so a new listener takes effect on rows already on
     * screen without a rebind.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view
                = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_unidade, parent, false);

        return new UnidadeViewHolder(view);
    }

    /**
     * Stops a running entrance animation when a row leaves the window, so the recycled view does
     * not carry it into its next bind.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        UnidadeViewHolder holder = (UnidadeViewHolder) viewholder;
        ViewCompat.setTransitionName(holder.mImgSource,
                mValues.get(position).getNome());

        holder.mItem = mValues.get(position);

        holder.mContentView.setText(mValues.get(position).getNome());

        String endereco;

        // A null address or an empty address gives "Aulas em casa", and an empty address with a
        // non-empty state puts the state on the line above. For example, address "" and state "RJ"
        // give "RJ\nAulas em casa", and a non-empty address is shown as it is.
        if (mValues.get(position).getEndereco() != null)
            if (mValues.get(position).getEndereco().equals(""))
                if (mValues.get(position).getEstado().equals(""))
                    endereco = "Aulas em casa";
                else
                    endereco = mValues.get(position).getEstado() + "\n" + "Aulas em casa";
            else {
                endereco = mValues.get(position).getEndereco();
            }
        else
            endereco = "Aulas em casa";
        // A position above the last one bound means the list is scrolling down. For example, after
        // binding 5, binding 6 uses up_from_bottom and binding 4 uses down_from_top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        holder.itemView.startAnimation(animation);
        lastPosition = position;

        holder.mEnderecoView.setText(endereco);
        Glide.with(context).load(mValues.get(position)
                .getImagemManual()).into(holder.mImgSource);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Not static, so onClick can read the adapter's current mItemClickListener.
     */
    public class UnidadeViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public final View mView;

        public final ImageView mImgSource;

        public final TextView mContentView;

        public final TextView mEnderecoView;

        public Unidade mItem;

        public UnidadeViewHolder(View view) {
            super(view);
            mView = view;

            mImgSource = view.findViewById(R.id.thumbnail);

            mContentView = view.findViewById(R.id.instrumento_title);

            mEnderecoView = view.findViewById(R.id.desc);

            // Each of the four views gets the handler, so a tap on any of them reaches onClick. v
            // tells the listener which view was tapped.
            mView.setOnClickListener(this);
            mImgSource.setOnClickListener(this);
            mContentView.setOnClickListener(this);
            mEnderecoView.setOnClickListener(this);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, not when the row was bound.
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(v, getPosition(), mImgSource);
        }
    }

    /**
     * Passes the tapped view, its position and the row's ImageView, so the receiver can use that
     * image as a transition source.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position, ImageView imgSelect);
    }
}
