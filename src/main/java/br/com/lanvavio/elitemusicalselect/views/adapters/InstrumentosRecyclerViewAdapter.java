/*
 * Shows a list of Instrumento items in a RecyclerView, with a separate row layout for index 0, for
 * index 9 and for left or right alignment, and reports taps to a fragment listener.
 * getItemViewType turns the position and the item's alignment into a type code. onCreateViewHolder
 * inflates the layout for that code and wraps it in a holder class. onBindViewHolder then picks
 * its branch by the holder's class, not by the type code. Each branch sets the item's name as the
 * image's transition name and as the row text, loads the image with Glide, and wires the image and
 * the whole row to the same listener call.
 */
package br.com.lanvavio.elitemusicalselect.views.adapters;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lanvavio.elitemusicalselect.R;
import br.com.lanvavio.elitemusicalselect.fragments.InstrumentosFragment;
import br.com.lanvavio.elitemusicalselect.models.Instrumento;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Instrumento} and makes a call to the
 * specified {@link InstrumentosFragment.OnListFragmentInteractionListener}.
 */
public class InstrumentosRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so getItemCount and every bind read the caller's list as it is at that
     * moment.
     */
    private final List<Instrumento> mValues;
    /**
     * May be null: every click handler checks it first, so with no listener a tap does nothing.
     */
    private final InstrumentosFragment.OnListFragmentInteractionListener mListener;

    /**
     * Type codes for ordinary rows, chosen from Instrumento.getAlinhamento(): 0 gives TYPE_ESQ and
     * any other value gives TYPE_DIR.
     */
    private static final int TYPE_ESQ = 0;
    private static final int TYPE_DIR = 1;

    /**
     * Type codes chosen by position alone, before alignment is read.
     */
    private static final int TYPE_PRIMEIRO = 2;
    private static final int TYPE_ULTIMO = 3;

    /**
     * Used only as the Glide request context when images are loaded in onBindViewHolder.
     */
    private Context context;


    public InstrumentosRecyclerViewAdapter(List<Instrumento> items, InstrumentosFragment.OnListFragmentInteractionListener listener, Context context) {
        mValues = items;
        mListener = listener;
        this.context = context;
    }

    /**
     * The position checks run before the alignment check, so index 0 and index 9 ignore their
     * item's alignment. For example, index 0 gives TYPE_PRIMEIRO, index 4 with alignment 0 gives
     * TYPE_ESQ, and index 4 with alignment 2 gives TYPE_DIR. Lists shorter than ten never produce
     * TYPE_ULTIMO.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0)
            return TYPE_PRIMEIRO;
        if (position == 9)
            return TYPE_ULTIMO;

        if (mValues.get(position).getAlinhamento() == 0)
            return TYPE_ESQ;
        else
            return TYPE_DIR;
    }


    /**
     * Inflates with the parent so the layout params resolve, but with attachToRoot false because
     * RecyclerView attaches the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        View view;

        switch (viewType) {
            case TYPE_ESQ:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.esq_instrumentos, parent, false);

                viewHolder = new EsqViewHolder(view);
                break;
            case TYPE_DIR:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dir_instrumentos, parent, false);

                viewHolder = new DirViewHolder(view);
                break;
            case TYPE_PRIMEIRO:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.esq_primeiro_instrumentos, parent, false);

                viewHolder = new EsqPrimeiroViewHolder(view);
                break;
            case TYPE_ULTIMO:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dir__ultimo_instrumentos, parent, false);

                viewHolder = new EsqPrimeiroViewHolder(view);
                break;
            // getItemViewType returns only the four codes above, so this branch is reached only by
            // a type code from outside this adapter.
            default:
                throw new RuntimeException("recyclerView: There is no type that matches the type "
                        + viewType + " + make sure your using types correctly");

        }

        return viewHolder;

    }

    /**
     * The instanceof chain picks a branch by holder class, so the class built in
     * onCreateViewHolder decides which branch fills the row. Every branch does the same steps on
     * its own holder fields.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Instrumento i = mValues.get(position);

        if (holder instanceof EsqViewHolder) {
            final EsqViewHolder esqViewHolder = (EsqViewHolder) holder;
            // Shared-element transitions match views by transition name, so the item's name tags
            // this image as the source view for the listener's transition.
            ViewCompat.setTransitionName(esqViewHolder.mImgSource,
                    i.getNome());

            // Holders are recycled, so mItem is overwritten on every bind. The click handlers read
            // it at click time, so a tap reports the item bound most recently.
            esqViewHolder.mItem = i;
            esqViewHolder.mContentView.setText(i.getNome());
            // Glide ties the request to the context's lifecycle. Loading into a recycled ImageView
            // replaces any earlier request for that view, so a stale image does not arrive late.
            Glide.with(context).load(i.getImagemInstrumento()).into(esqViewHolder.mImgSource);

            // Each bind replaces the earlier click listener on this view, so a recycled row never
            // keeps two handlers.
            esqViewHolder.mImgSource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onListFragmentInteraction(esqViewHolder.mItem,
                                esqViewHolder.mImgSource);
                    }
                }
            });

            // A tap on the row outside the image reports the same item and image as a tap on the
            // image.
            esqViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onListFragmentInteraction(esqViewHolder.mItem,
                                esqViewHolder.mImgSource);
                    }
                }
            });

        } else if (holder instanceof DirViewHolder) {

            final DirViewHolder dirViewHolder = (DirViewHolder) holder;
            ViewCompat.setTransitionName(dirViewHolder.mImgSource,
                    i.getNome());

            dirViewHolder.mItem = i;
            dirViewHolder.mContentView.setText(i.getNome());
            Glide.with(context).load(i.getImagemInstrumento()).into(dirViewHolder.mImgSource);

            dirViewHolder.mImgSource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onListFragmentInteraction(dirViewHolder.mItem,
                                dirViewHolder.mImgSource);
                    }
                }
            });

            dirViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onListFragmentInteraction(dirViewHolder.mItem,
                                dirViewHolder.mImgSource);
                    }
                }
            });
        } else if (holder instanceof EsqPrimeiroViewHolder) {

            final EsqPrimeiroViewHolder esqPrimeiroViewHolder = (EsqPrimeiroViewHolder) holder;
            ViewCompat.setTransitionName(esqPrimeiroViewHolder.mImgSource,
                    i.getNome());

            esqPrimeiroViewHolder.mItem = i;
            esqPrimeiroViewHolder.mContentView.setText(i.getNome());
            Glide.with(context).load(i.getImagemInstrumento()).into(esqPrimeiroViewHolder.mImgSource);

            esqPrimeiroViewHolder.mImgSource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onListFragmentInteraction(esqPrimeiroViewHolder.mItem,
                                esqPrimeiroViewHolder.mImgSource);
                    }
                }
            });

            esqPrimeiroViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onListFragmentInteraction(esqPrimeiroViewHolder.mItem,
                                esqPrimeiroViewHolder.mImgSource);
                    }
                }
            });


        } else if (holder instanceof DirUltimoViewHolder) {

            final DirUltimoViewHolder dirUltimoViewHolder = (DirUltimoViewHolder) holder;
            ViewCompat.setTransitionName(dirUltimoViewHolder.mImgSource,
                    i.getNome());

            dirUltimoViewHolder.mItem = i;
            dirUltimoViewHolder.mContentView.setText(i.getNome());
            Glide.with(context).load(i.getImagemInstrumento()).into(dirUltimoViewHolder.mImgSource);

            dirUltimoViewHolder.mImgSource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onListFragmentInteraction(dirUltimoViewHolder.mItem,
                                dirUltimoViewHolder.mImgSource);
                    }
                }
            });

            dirUltimoViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onListFragmentInteraction(dirUltimoViewHolder.mItem,
                                dirUltimoViewHolder.mImgSource);
                    }
                }
            });
        }
    }

    /**
     * Counts the shared list directly, so the size changes as soon as the caller's list changes.
     */
    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the image and title views once per inflated row, so binding does not search the
     * tree again. mItem is the only field that changes after construction.
     */
    public static class EsqViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public final ImageView mImgSource;

        public final TextView mContentView;

        public Instrumento mItem;

        public EsqViewHolder(View view) {
            super(view);
            mView = view;

            mImgSource = view.findViewById(R.id.thumbnail);

            mContentView = view.findViewById(R.id.instrumento_title);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    /**
     * Reads the same view ids as the other holders, so the right-aligned layout must contain
     * thumbnail and instrumento_title.
     */
    public static class DirViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mImgSource;
        public final TextView mContentView;

        public Instrumento mItem;

        public DirViewHolder(View view) {
            super(view);
            mView = view;
            mImgSource = view.findViewById(R.id.thumbnail);
            mContentView = view.findViewById(R.id.instrumento_title);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }


    /**
     * Same lookups as EsqViewHolder. Its separate class is what sends the row into its own branch
     * in onBindViewHolder.
     */
    public static class EsqPrimeiroViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mImgSource;
        public final TextView mContentView;

        public Instrumento mItem;

        public EsqPrimeiroViewHolder(View view) {
            super(view);
            mView = view;
            mImgSource = view.findViewById(R.id.thumbnail);
            mContentView = view.findViewById(R.id.instrumento_title);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    /**
     * Same lookups as the other holders, and its class selects the last branch of
     * onBindViewHolder.
     */
    public static class DirUltimoViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mImgSource;
        public final TextView mContentView;

        public Instrumento mItem;

        public DirUltimoViewHolder(View view) {
            super(view);
            mView = view;
            mImgSource = view.findViewById(R.id.thumbnail);
            mContentView = view.findViewById(R.id.instrumento_title);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
