/*
 * Shows a chat-style timeline of messages in a RecyclerView with a row of reply buttons below it,
 * acting as the view for a presenter taken from an injected provider. Incoming messages are
 * revealed one at a time through a Handler: a typing indicator appears, is removed after a delay
 * scaled by text length, and then the message is inserted, all timed from the item animator's
 * durations. Tapping a reply button reports it to the presenter, ripples the background, flies the
 * button onto the newly added outgoing message and animates the other buttons away. Scroll
 * position is saved into the state bundle and restored by the next setMessages, and onStop drops
 * every pending Handler callback.
 */
package com.qz.android.timeline;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding.view.RxView;
import com.qz.android.QuartzApplication;
import com.qz.android.R;
import com.qz.android.common.MvpFragment;
import com.qz.android.models.TimelineMessage;
import com.qz.android.models.UserAction;
import com.qz.android.ui.ActionView;
import com.qz.android.ui.BackgroundRipple;
import com.qz.android.ui.BaseAnimationListener;
import com.qz.android.ui.MessageAnimator;
import com.qz.android.utils.CustomTabUtil;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

public class TimelineFragment extends MvpFragment<TimelinePresenter> implements TimelinePresenter.TimelineView {

    /**
     * Remaining scroll distance below which the list counts as being at the bottom; see
     * atBottomOfList.
     */
    public static final int BOTTOM_BUFFER = 40;
    public static final int FADE_DURATION = 200;
    public static final int DELAY_BETWEEN_MESSAGES = 500;
    /**
     * Shared by the overshoot interpolator of the button flight and the anticipate interpolator of
     * button exits.
     */
    public static final int TENSION = 1;

    public static final long DURATION_ACTION_BUTTON_FLY = 450;
    public static final long ACTION_BUTTON_START_DELAY = 100;
    public static final long ACTION_BUTTON_STAGGER = 200;
    public static final String KEY_SCROLL_POSITION = "SCROLL_POSITION";

    @BindView(R.id.timeline_layout)
    public CoordinatorLayout layout;
    @BindView(R.id.timeline_recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.timeline_action_view)
    public ActionView actionView;
    @BindView(R.id.backgroundRipple)
    public BackgroundRipple ripple;

    private static final String TAG = TimelineFragment.class.getSimpleName();
    private static final int IMAGE_DELAY = 1200;
    private static final int MIN_DELAY = 1000;
    private static final int MAX_DELAY = 2000;
    /**
     * Text messages wait MIN_DELAY times this factor times the text length, then clamped to
     * MIN_DELAY..MAX_DELAY; that is 8 ms per character, so only text longer than 125 characters
     * waits more than the minimum and 250 or more waits the maximum.
     */
    private static final float DELAY_MULTIPLIER = .008f;

    @Inject
    Provider<TimelinePresenter> timelinePresenterProvider;

    private MessagesAdapter messagesAdapter;
    private LinearLayoutManager linearLayoutManager;
    private MessageAnimator messageAnimator;
    /**
     * Layout manager state read from the saved bundle in onCreateView and consumed, then cleared,
     * by the next setMessages call.
     */
    private Parcelable scrollState;
    /**
     * Carries every delayed step of the message reveal and the button flight, so onStop can cancel
     * them all at once.
     */
    private Handler handler = new Handler();

    public static Fragment newInstance() {
        return new TimelineFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ((QuartzApplication) (getActivity().getApplication())).getAppComponent().inject(this);
        // Injection comes before this call so the presenter provider is already set if the base
        // class builds its presenter during onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields must be bound before setUpRecyclerView uses recyclerView and actionView.
        ButterKnife.bind(this, view);
        setUpRecyclerView();
    }

    @Override
    public void onStop() {
        // Passing null removes every pending callback on this handler, so no typing, insert or
        // flight step runs after the fragment stops.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    private void setUpRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        messagesAdapter = new MessagesAdapter(getPresenter());
        recyclerView.setAdapter(messagesAdapter);
        messageAnimator = new MessageAnimator();
        recyclerView.setItemAnimator(messageAnimator);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the item at adapter position 0 gets extra top space, pushing the first
                // message away from the top edge.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = getResources().getDimensionPixelSize(R.dimen.outgoing_message_margin_vertical);
                }
            }
        });
        // Only scrolls made while the list is not idle count: reaching the bottom pads the list by
        // the action view's height and shows the buttons, and scrolling away hides them. The
        // stream ends when the list is detached.
        RxRecyclerView.scrollEvents(recyclerView)
            .takeUntil(RxView.detaches(recyclerView))
            .filter(event -> recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)
            .subscribe(event -> {
                if (atBottomOfList()) {
                    recyclerView.setPadding(0, 0, 0, actionView.getHeight());
                    actionView.show();
                } else {
                    actionView.hide(false);
                }
            });
    }

    /**
     * Remaining distance is range minus (extent plus offset); for range 2000, extent 1200 and
     * offset 770 it is 30, below BOTTOM_BUFFER of 40, so this returns true.
     */
    final boolean atBottomOfList() {
        return recyclerView.computeVerticalScrollRange() - (recyclerView.computeVerticalScrollExtent() +
                recyclerView.computeVerticalScrollOffset()) < BOTTOM_BUFFER;
    }

    @Override
    protected TimelinePresenter createPresenter() {
        return timelinePresenterProvider.get();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            scrollState = savedInstanceState.getParcelable(KEY_SCROLL_POSITION);
        }
        return inflater.inflate(R.layout.fragment_timeline, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read from the layout manager at save time, so setUpRecyclerView must have run first.
        scrollState = linearLayoutManager.onSaveInstanceState();
        outState.putParcelable(KEY_SCROLL_POSITION, scrollState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showUserActions(List<UserAction> userActions) {
        // Any buttons from an earlier call are replaced.
        actionView.removeAllViews();

        // Every button's click subscription joins this group, so the first click on any button
        // unsubscribes all of them; take(1) also limits each button to one click.
        CompositeSubscription actionClickSubscriptions = new CompositeSubscription();
        long startDelay = ACTION_BUTTON_START_DELAY;
        boolean first = true;
        for (final UserAction userAction : userActions) {
            View buttonWrapper = LayoutInflater.from(getActivity()).inflate(R.layout.button_action, actionView, false);
            actionView.addView(buttonWrapper);
            final Button actionButton = ButterKnife.findById(buttonWrapper, R.id.button);
            actionButton.setText(userAction.text);
            actionClickSubscriptions.add(RxView.clicks(actionButton)
                    .takeUntil(RxView.detaches(actionButton))
                    .take(1)
                    .subscribe(v -> {
                        actionClickSubscriptions.unsubscribe();
                        getPresenter().onActionButtonClicked(userAction);
                        handleActionButtonClick(actionButton);
                        int[] actionButtonPos = new int[2];
                        actionButton.getLocationInWindow(actionButtonPos);

                        // Ripple is centred on the clicked button, in window coordinates.
                        ripple.performRipple(
                                actionButtonPos[0] + actionButton.getWidth()/2,
                                actionButtonPos[1] + actionButton.getHeight()/2,
                                android.R.color.white
                        );
                    }));
            // Each button's entrance starts ACTION_BUTTON_STAGGER after the previous one: 100, 300
            // and 500 ms for three buttons.
            long delay = startDelay;
            startDelay += ACTION_BUTTON_STAGGER;
            final boolean finalFirst = first;
            actionView.post(() -> {
                Animator appearingAnimator = AnimatorInflater.loadAnimator(getActivity(), R.animator.action_view_enter);
                appearingAnimator.setTarget(actionButton);
                appearingAnimator.setStartDelay(delay);
                appearingAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Only the first button's animation start pads the list for the action
                        // view; the posted check then hides the whole action view if the list is
                        // not at the bottom.
                        if (finalFirst) {
                            adjustForUserActions();
                            actionView.post(() -> {
                                if (!atBottomOfList()) {
                                    actionView.setVisibility(View.GONE);
                                    actionView.hide(true);
                                }
                            });
                        }
                    }
                });
                appearingAnimator.start();
            });

            first=false;
        }
    }

    private void handleActionButtonClick(Button actionButton) {
        Log.d(TAG, "Action button clicked");

        // Waits one add duration of the item animator so that a message just added at the end of
        // the adapter has been laid out before its position is read.
        handler.postDelayed(() -> {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(messagesAdapter.getItemCount() - 1);

            // Nothing animates unless the last item is an outgoing text message; otherwise the
            // clicked and the other buttons stay as they are.
            if (viewHolder instanceof MessagesAdapter.OutgoingTextMessageViewHolder) {
                final MessagesAdapter.OutgoingTextMessageViewHolder outgoingTextMessageViewHolder = (MessagesAdapter.OutgoingTextMessageViewHolder) viewHolder;
                View messageView = outgoingTextMessageViewHolder.getTextView();

                int[] actionButtonPos = new int[2];
                actionButton.getLocationInWindow(actionButtonPos);
                int startX = actionButtonPos[0];
                int startY = actionButtonPos[1];

                int[] newMessagePos = new int[2];
                messageView.getLocationInWindow(newMessagePos);
                int endX = newMessagePos[0];
                int endY = newMessagePos[1];

                // Translation is the window-space offset from the button's top-left corner to the
                // message text's top-left corner.
                int x = endX - startX;
                int y = endY - startY;

                final AnimatorSet flySet = new AnimatorSet();

                Animator flyX = ObjectAnimator.ofFloat(actionButton, View.TRANSLATION_X, x);
                Animator flyY = ObjectAnimator.ofFloat(actionButton, View.TRANSLATION_Y, y);

                flySet.playTogether(flyX, flyY);
                flySet.setDuration(DURATION_ACTION_BUTTON_FLY);
                flySet.setInterpolator(new OvershootInterpolator(TENSION));
                flySet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Item view of the message is made opaque when the button lands, only
                        // while the fragment is added and the presenter attached.
                        if (isAdded() && getPresenter().isAttached()) {
                            outgoingTextMessageViewHolder.itemView.setAlpha(1);
                        }
                    }
                });

                final AnimatorSet flyAndFadeSet = new AnimatorSet();
                Animator fade = ObjectAnimator.ofFloat(actionButton, View.ALPHA, 0f);
                fade.setDuration(FADE_DURATION);
                // Flight runs first and the fade after it; at the end every remaining button is
                // animated out and removed from the layout.
                flyAndFadeSet.playSequentially(flySet, fade);
                flyAndFadeSet.addListener(new BaseAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isAdded() && getPresenter().isAttached()) {
                            actionButton.setAlpha(0);
                            hideUserActions();
                        }
                    }
                });
                flyAndFadeSet.start();
                // Other buttons leave at once but stay in the layout until hideUserActions removes
                // them after the fade.
                hideOtherActions(actionButton, false);
            }
        }, messageAnimator.getAddDuration());
    }

    @Override
    public void hideUserActions() {
        hideOtherActions(null, true);
    }

    /**
     * Animates out every child of actionView except v; passing null animates out all of them.
     */
    public void hideOtherActions(@Nullable View v, boolean removeFromLayout) {
        for(int i=actionView.getChildCount()-1; i>=0; i--) {
            if (v != actionView.getChildAt(i)) {
                hideAction(actionView.getChildAt(i), removeFromLayout);
            }
        }
    }

    public void hideAction(View v, boolean removeFromLayout) {
        Animator disappearingAnimator = AnimatorInflater.loadAnimator(getActivity(), R.animator.action_view_exit);
        disappearingAnimator.setInterpolator(new AnticipateInterpolator(TENSION));
        disappearingAnimator.setTarget(v);
        // Exit uses a fixed 300 ms duration and, when removeFromLayout is set, takes the view out
        // of actionView once it ends.
        disappearingAnimator.setDuration(300L);
        if (removeFromLayout) {
            disappearingAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    actionView.removeView(v);
                }
            });
        }
        disappearingAnimator.start();
    }

    @Override
    public void insertActionMessage(TimelineMessage actionMessage) {
        messagesAdapter.addMessage(actionMessage);
        scrollToBottom();
    }

    public void showTypingView() {
        messagesAdapter.addTypingView();
    }

    @Override
    public void scrollToBottom() {
        recyclerView.scrollToPosition(messagesAdapter.getItemCount() - 1);
    }

    public void adjustForUserActions() {
        if (isAdded() && getPresenter().isAttached()) {
            // Position is checked before the padding changes, so only a list the user already had
            // at the bottom is scrolled down.
            boolean atBottom = atBottomOfList();
            recyclerView.setPadding(0, 0, 0, actionView.getHeight());
            if (atBottom) {
                scrollToBottom();
            }
        }
    }

    @Override
    public ScreenInfo getDisplaySize(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return new ScreenInfo(size.x, size.y);
    }

    @Override
    public void addMessages(List<TimelineMessage> messages) {
        Log.d(TAG, "adding messages: " + messages.toString());

        // set the delay to 0 if the adapter is empty.
        long delay = messagesAdapter.getItemCount() == 0 ? 0 : DURATION_ACTION_BUTTON_FLY + messageAnimator.getAddDuration();
        // Per message, the typing view shows at delay, goes at delay plus typing time plus add
        // duration, and the message is inserted one remove duration later. With add and remove of
        // 120 ms and a 100-character text on an empty adapter: typing at 0, removed at 1120,
        // inserted at 1240, and the next message starts at 1240 + 120 + 500 = 1860.
        for (int i = 0; i < messages.size(); i++) {
            final TimelineMessage message = messages.get(i);

            handler.postDelayed(() -> showTypingView(), delay);

            long timeToShow = calculateDelayMillis(message);

            // Item animator here is the MessageAnimator set in setUpRecyclerView.
            long addDuration = recyclerView.getItemAnimator().getAddDuration();
            long finalTime = timeToShow + addDuration;

            handler.postDelayed(() -> {
                if (isAdded() && getPresenter().isAttached()) {
                    messagesAdapter.removeTypingView();
                }
            }, finalTime + delay);

            long removeDuration = recyclerView.getItemAnimator().getRemoveDuration();
            finalTime = finalTime + removeDuration;
            handler.postDelayed(() -> {
                if (isAdded() && getPresenter().isAttached()) {
                    insertMessage(message);
                }
            }, finalTime + delay);

            delay = delay + finalTime + addDuration + DELAY_BETWEEN_MESSAGES;
        }

        // Runs after the last message's slot; with an empty list it runs at the starting delay and
        // only notifies the presenter.
        handler.postDelayed(() -> {
            if (isAdded() && getPresenter().isAttached()) {
                if (!messages.isEmpty()) scrollToBottom();
                getPresenter().lastMessageAdded();
            }
        }, delay);
    }

    private long calculateDelayMillis(TimelineMessage timelineMessage) {
        long delay;

        // Image messages always wait IMAGE_DELAY; null text counts as length 0 and so waits
        // MIN_DELAY.
        if (TextUtils.equals("image", timelineMessage.messageType)) {
            delay = IMAGE_DELAY;
        } else {
            delay = (long) (MIN_DELAY * (DELAY_MULTIPLIER * (timelineMessage.text != null ? timelineMessage.text.length() : 0)));
            if (delay < MIN_DELAY) {
                delay = MIN_DELAY;
            } else if (delay > MAX_DELAY) {
                delay = MAX_DELAY;
            }
        }
        return delay;
    }

    @Override
    public void insertMessage(TimelineMessage message) {
        messagesAdapter.addMessage(message);
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        // After the add, this index is the item that was last before it, so the list scrolls only
        // if the user was already viewing the end and is left in place otherwise.
        int secondToLastItem = linearLayoutManager.getItemCount() - 2;
        if (lastVisibleItemPosition == secondToLastItem) {
            scrollToBottom();
        }
    }

    @Override
    public void setMessages(List<TimelineMessage> messages) {
        messagesAdapter.setMessages(messages);
        // A saved scroll state takes priority over jumping to the bottom and is cleared, so only
        // the first setMessages after recreation restores it.
        if (scrollState == null) {
            scrollToBottom();
        } else {
            linearLayoutManager.onRestoreInstanceState(scrollState);
            scrollState = null;
        }
    }

    @Override
    public void shareTextMessage(String text) {
        // Same dialog as shareLinkedMessage, created with no url.
        DialogFragment dialog = TextShareDialogFragment.newInstance(text, null);
        dialog.show(getChildFragmentManager(), "TextShareDialogFragment");
    }

    @Override
    public void openLinkedMessageUrl(String url) {
        CustomTabUtil.openCustomTab(getActivity(), url);
    }

    @Override
    public void shareLinkedMessage(String text, String url) {
        DialogFragment dialog = TextShareDialogFragment.newInstance(text, url);
        dialog.show(getChildFragmentManager(), "TextShareDialogFragment");
    }

    @Override
    public void openImageMessage(String imageUrl) {
        FullscreenImageActivity.callMe(getContext(), imageUrl);
    }

    @Override
    public void shareImageMessage(String imageUrl) {
        DialogFragment dialog = ImageShareDialogFragment.newInstance(imageUrl);
        dialog.show(getChildFragmentManager(), "ImageShareDialogFragment");
    }

    @Override
    public void openChromelessMessageUrl(String url) {
        ChromelessActivity.callMe(getContext(), url);
    }

    @Override
    public void showOffline() {
        // Snackbar shows only while the fragment is marked visible to the user; its action asks
        // the presenter to refresh the script.
        if(getUserVisibleHint()) {
            Snackbar snackbar = Snackbar.make(layout, R.string.offline_snackbar_text, Snackbar.LENGTH_LONG)
                    .setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.snackbar_action, null))
                    .setAction(R.string.offline_snackbar_action, v -> getPresenter().refreshScript());

            snackbar.getView().setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.bg_snackbar, null));
            final TextView snackbarText = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            snackbarText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.snackbar_text, null));
            snackbar.show();
        }
    }
}
