/*
 * Robolectric tests that start the main activity through Host, take the TimelineFragment's
 * RecyclerView and presenter, and build a new MessagesAdapter on that presenter. Each test gives
 * the adapter a list of TimelineMessage and then creates and binds a holder for one position,
 * using the real RecyclerView as parent. The tests check which holder class each message type
 * gets, that removing the typing view from an empty list leaves it empty, and how image views are
 * sized. The adapter's list must be set before a view type is asked for, because the type is read
 * from the message at that position.
 */
package com.qz.android.timeline;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.qz.android.Host;
import com.qz.android.MainActivity;
import com.qz.android.R;
import com.qz.android.models.TimelineMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Binds through an adapter on the real fragment's presenter; the screen is 720x1280 px. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAdapterTest {

    /**
     * Parent for createViewHolder, so inflated layout params are taken against a RecyclerView;
     * stays null if no TimelineFragment is attached.
     */
    private RecyclerView list;
    private MessagesAdapter adapter;

    @Before
    public void startTimeline() {
        MainActivity activity = Host.start();
        // If several TimelineFragments are attached, the last one in the manager's list supplies
        // both fields.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TimelineFragment) {
                list = ((TimelineFragment) fragment).recyclerView;
                adapter = new MessagesAdapter(((TimelineFragment) fragment).getPresenter());
            }
        }
    }

    /**
     * Replaces the adapter's whole list on every call, then creates a holder of the type chosen
     * for that position and binds it, just as RecyclerView would do.
     */
    private RecyclerView.ViewHolder bind(List<TimelineMessage> messages, int position) {
        adapter.setMessages(messages);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void viewTypesFollowMessageTypeAndUnknownOnesShowTyping() {
        List<TimelineMessage> messages = new ArrayList<>();
        // Seven types in order; "poll" is not one of the other six, so it shows what an unknown
        // type falls back to.
        for (String type : new String[] {"text", "linkedText", "image", "outgoingText", "typing", "adDivider", "poll"}) {
            messages.add(new TimelineMessage(type));
        }
        List<String> holders = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            holders.add(bind(messages, i).getClass().getSimpleName());
        }

        // Index i of the expected list belongs to message i; "typing" and "poll" both give
        // TypingMessageViewHolder.
        assertEquals(Arrays.asList("TextMessageViewHolder", "LinkedMessageViewHolder", "ImageMessageViewHolder",
                "OutgoingTextMessageViewHolder", "TypingMessageViewHolder", "DividerMessageViewHolder",
                "TypingMessageViewHolder"), holders);
    }

    @Test
    public void removingTheTypingViewFromAnEmptyListLeavesItEmpty() {
        adapter.setMessages(new ArrayList<>());

        // Must not throw when there is no row to remove.
        adapter.removeTypingView();

        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void imagesAreSizedToTheScreen() {
        // limits: width 720 / 1.5 = 480, height 1280 / 3 = 426, minimum width 720 / 1.9 = 378
        int[][] sizes = {{2000, 1000, 480, 240}, {900, 1000, 383, 426}, {200, 100, 378, 189}};
        // Worked cases: 2000x1000 is too wide, so it is scaled to width 480 and height 240;
        // 900x1000 at width 480 would be 533 high, over the 426 cap, so it becomes 900*426/1000 =
        // 383 by 426; 200x100 is under the minimum width, so it is scaled up to 378 by 189.
        List<TimelineMessage> messages = new ArrayList<>();
        for (int[] size : sizes) {
            TimelineMessage image = new TimelineMessage("image");
            image.imageUrl = "http://api.newsapp.example/jasper/images/park.png";
            image.imageWidth = size[0];
            image.imageHeight = size[1];
            messages.add(image);
        }
        for (int i = 0; i < sizes.length; i++) {
            RecyclerView.ViewHolder holder = bind(messages, i);
            // The image, its frame and its progress view must all get the same computed size.
            for (int id : new int[] {R.id.incoming_message_image, R.id.image_frame, R.id.image_progress}) {
                ViewGroup.LayoutParams params = holder.itemView.findViewById(id).getLayoutParams();
                // The source size is the failure message, so a failing case names itself.
                assertEquals(sizes[i][0] + "x" + sizes[i][1], sizes[i][2] + "x" + sizes[i][3],
                        params.width + "x" + params.height);
            }
        }
        Host.settle();
    }
}
