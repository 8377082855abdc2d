// Stand-in for ChatKit (not served here): rows built in code (avatar, author name, text); the
// sender's own messages sit at the end side on another colour. Position 0 is the newest message.
package com.stfalcon.chatkit.messages;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds every row in code instead of inflating layouts, and keeps only messages in its list.
 * ChatKit's addToStart also inserts a date header when the day changes, but this stub never adds
 * headers. It also has no selection, so unselectAllItems only redraws, and it offers no click or
 * load-more listeners.
 */
public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int INCOMING = 0, OUTGOING = 1;

    private final String senderId;
    private final ImageLoader imageLoader;
    private final List<MESSAGE> items = new ArrayList<>();
    private RecyclerView recyclerView;

    public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.imageLoader = imageLoader;
    }

    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && recyclerView != null) recyclerView.scrollToPosition(0);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    // Nothing is selectable here, so this only redraws the rows.
    public void unselectAllItems() {
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        MESSAGE m = items.get(position);
        IUser user = m == null ? null : m.getUser();
        return user != null && user.getId() != null && user.getId().equals(senderId) ? OUTGOING : INCOMING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean own = viewType == OUTGOING;
        float dp = parent.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * dp);

        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(own ? Gravity.END : Gravity.START);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView avatar = new ImageView(parent.getContext());
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams((int) (36 * dp), (int) (36 * dp));
        avatar.setLayoutParams(avatarParams);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LinearLayout bubble = new LinearLayout(parent.getContext());
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(12 * dp);
        background.setColor(own ? Color.rgb(0xDC, 0xF0, 0xFF) : Color.rgb(0xEE, 0xEE, 0xEE));
        bubble.setBackground(background);
        LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bubbleParams.setMargins(pad / 2, 0, pad / 2, 0);
        bubble.setLayoutParams(bubbleParams);

        TextView name = new TextView(parent.getContext());
        name.setTextColor(Color.DKGRAY);
        name.setTextSize(12);
        TextView text = new TextView(parent.getContext());
        text.setTextColor(Color.BLACK);
        text.setTextSize(15);
        bubble.addView(name);
        bubble.addView(text);

        // Own messages mirror the row: bubble first, then the avatar at the end.
        if (own) {
            row.addView(bubble);
            row.addView(avatar);
        } else {
            row.addView(avatar);
            row.addView(bubble);
        }
        row.setTag(new View[]{avatar, name, text});
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View[] views = (View[]) holder.itemView.getTag();
        ImageView avatar = (ImageView) views[0];
        TextView name = (TextView) views[1];
        TextView text = (TextView) views[2];
        MESSAGE m = items.get(position);
        IUser user = m == null ? null : m.getUser();
        avatar.setImageDrawable(null);
        if (user != null && imageLoader != null) imageLoader.loadImage(avatar, user.getAvatar());
        name.setText(user == null || user.getName() == null ? "" : user.getName());
        text.setText(m == null || m.getText() == null ? "" : m.getText());
    }
}
