package com.qz.android.ui;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import com.qz.android.timeline.MessagesAdapter;

/**
 * Default add/remove animations, except that an outgoing text message is added invisible: it
 * appears when the flying action button lands on it (TimelineFragment sets its alpha to 1).
 */
public class MessageAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        if (holder instanceof MessagesAdapter.OutgoingTextMessageViewHolder) {
            holder.itemView.setAlpha(0);
            // Reported as finished at once. Returning false means no pending animation was queued,
            // so the RecyclerView does not wait for this holder.
            dispatchAddFinished(holder);
            return false;
        }
        return super.animateAdd(holder);
    }
}
