/*
 * Runs a scripted chat timeline and feeds it to an optional view. On attach it refreshes data
 * through ApiClient, reloads the most recent read messages and asks TimelinePopulator where the
 * script should resume. It then passes the resulting messages through populateTimeline, which
 * stores each one, records preference side effects and hands the batch to the view. Tapping a user
 * action appends an outgoing message and resumes the script from that action. The fields
 * currentTimelineState and lastAddedMessage link these paths: they decide which user actions
 * appear and whether b-roll or a sponsored script follows.
 */
package com.qz.android.timeline;

import android.text.TextUtils;
import android.util.Patterns;

import com.qz.android.ApiClient;
import com.qz.android.common.MvpPresenter;
import com.qz.android.common.MvpView;
import com.qz.android.models.Message;
import com.qz.android.models.TimelineMessage;
import com.qz.android.models.UserAction;
import com.qz.android.utils.Logger;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;

public class TimelinePresenter implements MvpPresenter<TimelinePresenter.TimelineView> {
    private static final String TAG = TimelinePresenter.class.getSimpleName();

    /**
     * Caps how many read messages setTimelineState reloads; takeLast keeps the newest ones, so
     * with 250 stored messages the oldest 50 are dropped.
     */
    public static final int MESSAGE_LIMIT = 200;
    private TimelineView view;
    /**
     * Replaced by setTimelineState, onActionButtonClicked and showBRoll; the populateTimeline
     * subscriber and lastMessageAdded read its user actions, and showSponsoredMessage populates
     * without replacing it.
     */
    private TimelinePopulator.TimelineState currentTimelineState;
    /**
     * The last message emitted by the latest populateTimeline run, or null when that run emitted
     * nothing; it drives the sponsored-message and b-roll choices.
     */
    private TimelineMessage lastAddedMessage = null;

    private final ApiClient apiClient;
    private final TimelinePopulator timelinePopulator;
    private Logger logger;
    /**
     * Holds only the most recent populateTimeline subscription, which detach unsubscribes; each
     * new population overwrites it.
     */
    private Subscription scriptSubscription;

    @Inject
    public TimelinePresenter(final ApiClient apiClient,
                             final TimelinePopulator timelinePopulator,
                             final Logger logger) {
        logger.d(TAG, "TimelinePresenter() constructor called");
        this.apiClient = apiClient;
        this.timelinePopulator = timelinePopulator;
        this.logger = logger;
    }

    public void onActionButtonClicked(UserAction userAction) {
        // Add this message to the UI and to the store
        final TimelineMessage actionAsTimelineMessage = new TimelineMessage("outgoingText");
        actionAsTimelineMessage.text = userAction.text;
        if (view != null) {
            view.insertActionMessage(actionAsTimelineMessage);
        }
        timelinePopulator.storeTimelineMessage(actionAsTimelineMessage);
        // Resume the timeline
        TimelinePopulator.TimelineState newStateToAdd = timelinePopulator.resumeFromUserAction(userAction);
        // The resumed state becomes current, so the subscriber reads its user actions.
        currentTimelineState = newStateToAdd;
        populateTimeline(newStateToAdd.getTimelineMessages());
    }

    @Override
    public void attach(TimelineView view) {
        // The view is set before refreshing so the refresh callbacks can render into it.
        this.view = view;
        refreshScript();
        logger.d(TAG, "TimelinePresenter attach() timeline state: " + currentTimelineState);
    }

    /**
     * The Boolean from refreshData tells setTimelineState whether a new script arrived; on error
     * the timeline is still rebuilt from stored data, with newScript false, and the view is told
     * it is offline.
     */
    public void refreshScript() {
        final Observable<Boolean> refreshObservable = apiClient.refreshData();
        refreshObservable.subscribe(
                newScript -> setTimelineState(newScript),
                throwable -> {
                    setTimelineState(false);
                    if (view != null) {
                        view.showOffline();
                    }
                }
        );
    }

    /**
     * Chooses the resume point: no history starts from the greeting. With history, a new script
     * after onboarding jumps to the next unread message. Otherwise the script resumes from the
     * Message behind the last read entry, or from the next unread message when that lookup returns
     * null.
     */
    private void setTimelineState(Boolean newScript) {
        // Cleared first so that a failed greeting lookup leaves null, and the check at the end
        // then skips population instead of replaying an older state.
        currentTimelineState = null;
        // toBlocking waits on the calling thread until the read messages are collected; the newest
        // are kept, and their order is preserved, so the final element is the most recent.
        final List<TimelineMessage> readTimelineMessages = apiClient
                .getReadTimelineMessages()
                .flatMapIterable(messages -> messages)
                .takeLast(MESSAGE_LIMIT)
                .toList()
                .toBlocking()
                .first();

        if (readTimelineMessages.size() == 0) {
            logger.d(TAG, "No unread messages; Start from beginning!");
            try {
                // A ScriptNotFoundException is only logged and leaves the state null, so nothing
                // is populated.
                currentTimelineState = timelinePopulator.startFromGreeting();
            } catch (ScriptNotFoundException e) {
                logger.e(TAG, "Script not found", e);
            }
        } else {
            if (view != null) {
                // The view gets the reloaded history as a whole before any resumed messages are
                // appended.
                view.setMessages(readTimelineMessages);
            }
            TimelineMessage lastTimelineMessage = readTimelineMessages.get(readTimelineMessages.size() - 1);
            logger.d(TAG, "Last read timeline message: " + lastTimelineMessage);

            Message lastMessage = apiClient.getMessageFromTimelineMessage(lastTimelineMessage);

            if (newScript && apiClient.onboardingCompleted()) {
                logger.d(TAG, "Ending current script and loading a new one");
                Message nextUnreadMessage = timelinePopulator.getNextUnreadMessage();
                if (view != null) {
                    // Pending actions from the old script are hidden because the state now comes
                    // from the next unread message instead.
                    view.hideUserActions();
                }
                currentTimelineState = timelinePopulator.resumeFromMessage(nextUnreadMessage, true);
            } else if (lastMessage != null) {
                logger.d(TAG, "Unread messages exist! Resume from last message");
                // The false flag here contrasts with the true passed in both next-unread branches.
                currentTimelineState = timelinePopulator.resumeFromMessage(lastMessage, false);
            } else {
                logger.d(TAG, "Unread messages exist, but Message was not found. Attempting to start from next unread frame.");
                Message nextUnreadMessage = timelinePopulator.getNextUnreadMessage();
                currentTimelineState = timelinePopulator.resumeFromMessage(nextUnreadMessage, true);
                // A null next message only adds a log line here; resumeFromMessage has already
                // been called with it.
                if (nextUnreadMessage == null) {
                    logger.d(TAG, "No other unread frames exist.");
                }
            }
        }
        if (currentTimelineState != null) {
            populateTimeline(currentTimelineState.getTimelineMessages());
        }
    }

    /**
     * defer runs the greeting/ad insertion at subscription time, which is immediately here, so the
     * list can grow by two before emission. Each message passes through doOnNext for storage and
     * side effects, then toList gathers the run into one addMessages call.
     */
    private void populateTimeline(final List<TimelineMessage> messagesToDisplay) {
        scriptSubscription = Observable.defer(() -> {
            this.populateGreetingAndDisplayAdIfNeeded(messagesToDisplay);
            return Observable.from(messagesToDisplay);
        })
                .doOnNext(x -> {
                    logger.d(TAG, "populateTimeline()'s doOnNext() is adding message: " + x);
                    apiClient.storeTimelineMessage(x);
                    // A message can switch on notifications before it is shown, by carrying the
                    // "enableNotifications" pre-send action.
                    if ("enableNotifications".equalsIgnoreCase(x.preSendAction)) {
                        logger.d(TAG, "Notifications allowed! Storing preference...");
                        apiClient.setNotificationsEnabled(true);
                    }
                    // A "beginScript" next action marks onboarding as finished and also resets the
                    // greeting time.
                    if ("beginScript".equalsIgnoreCase(x.nextActionType)) {
                        logger.d(TAG, "Onboarding complete! Storing preference...");
                        apiClient.setOnboardingComplete(true);
                        apiClient.updateGreetingDisplayedTime();
                    }
                    // Only update if the message is a greeting message
                    if ("greetingMessage".equalsIgnoreCase(x.preSendAction)) {
                        logger.d(TAG, "Updating greeting displayed time");
                        apiClient.updateGreetingDisplayedTime();
                    }

                    // Only update last b-roll if the last message in that script is sent
                    if ("end".equalsIgnoreCase(x.nextActionType)) {
                        logger.d(TAG, "Updating b-roll displayed time");
                        apiClient.updateLastMessageDisplayedAt();
                    }

                    // Don't update the last displayed time for b-roll messages
                    if (!"b-roll".equalsIgnoreCase(x.sectionName)) {
                        apiClient.updateLastMessageDisplayedAt();
                    }

                    // After the run, this holds the final emitted message.
                    lastAddedMessage = x;
                })
                .toList()
                .subscribe(
                        messages -> {
                            // An empty batch clears lastAddedMessage; then the view shows pending
                            // user actions if there are any, and otherwise b-roll, because
                            // lastAddedMessage was just cleared.
                            boolean containsItems = messages.size() > 0;
                            final List<UserAction> userActionsToShow = currentTimelineState.getUserActions();

                            if (!containsItems) {
                                // No new messages were added
                                lastAddedMessage = null;
                            }
                            if (view != null) {
                                if (containsItems) {
                                    view.addMessages(messages);
                                } else if (userActionsToShow != null && userActionsToShow.size() > 0) {
                                    showUserActions(userActionsToShow);
                                } else if (lastAddedMessage == null) {
                                    showBRoll();
                                }
                            }
                        },
                        throwable -> logger.e(TAG, "Exception populating timeline", throwable),
                        () -> logger.d(TAG, "populateTimeline()'s onComplete() called. With messages: " + messagesToDisplay)
                );
    }

    /**
     * Mutates the passed list in place, so it must be mutable. Example: [a, b] becomes [adDivider,
     * greeting, a, b] when a greeting is due.
     */
    private void populateGreetingAndDisplayAdIfNeeded(List<TimelineMessage> timelineMessages) {
        // Don't check for ads if there are no messages
        if (apiClient.shouldShowGreeting() && timelineMessages.size() > 0) {
            for (TimelineMessage m : timelineMessages) {
                logger.d(TAG, "populateGreetingAndDisplayAdIfNeeded() message: " + m);
            }
            TimelineMessage adDivider = new TimelineMessage("adDivider");

            apiClient
                    .getDisplayAd()
                    .subscribe(ad -> {
                                logger.d(TAG, "Got display ad: " + ad.toString());
                                adDivider.imageUrl = ad.getImageUrl();
                                adDivider.url = ad.getClickUrl();
                                apiClient.updateDisplayAd(adDivider);
                            },
                            throwable -> logger.e(TAG, "Error retrieving ad: " + throwable.toString()),
                            () -> logger.d(TAG, "ad call onComplete()"));

            timelineMessages.add(0, adDivider);
            timelineMessages.add(1, timelinePopulator.getGreetingMessage());
            // Recording the greeting time here marks the greeting as shown.
            apiClient.updateGreetingDisplayedTime();
        }
    }

    @Override
    public void detach() {
        // Expects an attached view: actions are hidden and the pending population is cancelled
        // before the reference is dropped.
        view.hideUserActions();
        logger.d(TAG, "detach() timeline state: " + currentTimelineState);
        if (scriptSubscription != null) {
            scriptSubscription.unsubscribe();
        }
        view = null;
    }

    @Override
    public void destroy() {
        logger.d(TAG, "destroy()");
    }

    public void onTextMessageLongClicked(TimelineMessage textMessage) {
        // Sharing needs non-empty text; otherwise the long-click does nothing.
        if (view != null && !TextUtils.isEmpty(textMessage.text)) {
            view.shareTextMessage(textMessage.text);
        }
    }

    public void onLinkedMessageClicked(TimelineMessage linkedMessage) {
        // The URL must be non-empty and match Patterns.WEB_URL. A chromeless value of exactly "1"
        // uses the chromeless opener; any other value, including null, uses the normal one.
        if (view != null && !TextUtils.isEmpty(linkedMessage.url) && Patterns.WEB_URL.matcher(linkedMessage.url).matches()) {
            if ("1".equals(linkedMessage.chromeless)) {
                view.openChromelessMessageUrl(linkedMessage.url);
            } else {
                view.openLinkedMessageUrl(linkedMessage.url);
            }
        }
    }

    public void onLinkedMessageLongClicked(TimelineMessage linkedMessage) {
        // Sharing a link needs both a title and a valid web URL.
        if (view != null &&
                !TextUtils.isEmpty(linkedMessage.text) &&
                !TextUtils.isEmpty(linkedMessage.url) &&
                Patterns.WEB_URL.matcher(linkedMessage.url).matches()) {
            view.shareLinkedMessage(linkedMessage.text, linkedMessage.url);
        }
    }

    public void onImageMessageClicked(TimelineMessage imageMessage) {
        // Opening an image needs a non-empty URL that matches Patterns.WEB_URL.
        if (view != null && !TextUtils.isEmpty(imageMessage.imageUrl) && Patterns.WEB_URL.matcher(imageMessage.imageUrl).matches()) {
            view.openImageMessage(imageMessage.imageUrl);
        }
    }

    public void onImageMessageLongClicked(TimelineMessage imageMessage) {
        // The same URL check as a click applies before the image is shared.
        if (view != null && !TextUtils.isEmpty(imageMessage.imageUrl) && Patterns.WEB_URL.matcher(imageMessage.imageUrl).matches()) {
            view.shareImageMessage(imageMessage.imageUrl);
        }
    }

    /**
     * Called once the view has shown the added messages: it offers pending user actions. If there
     * are none and the last added message belongs to the "farewell" section, it tries to start a
     * sponsored script.
     */
    public void lastMessageAdded() {
        logger.d(TAG, "lastMessageAdded()");
        if (view != null) {
            final List<UserAction> userActions = currentTimelineState.getUserActions();
            if (userActions != null && userActions.size() > 0) {
                showUserActions(userActions);
            } else {
                logger.d(TAG, "No more user actions exist");
                view.hideUserActions();
                if (shouldShowSponsoredMessage()) {
                    logger.d(TAG, "Attempting to show sponsored message");
                    showSponsoredMessage();
                }
            }
        }
    }

    private void showUserActions(List<UserAction> userActions) {
        // Callers check the view for null first, because this calls it directly.
        logger.d(TAG, "UserActions: " + userActions.toString());
        view.showUserActions(userActions);
    }

    private boolean shouldShowSponsoredMessage() {
        return lastAddedMessage != null && "farewell".equalsIgnoreCase(lastAddedMessage.sectionName);
    }

    private void showSponsoredMessage() {
        apiClient
                .getSponsoredAdScript()
                .filter(x -> x)
                .subscribe(
                        x -> {
                            logger.d(TAG, "getSponsoredAdScript: " + x);
                            // A null state only logs; otherwise it is populated, while
                            // currentTimelineState keeps the previous state's user actions.
                            TimelinePopulator.TimelineState timelineState = timelinePopulator.startFromSponsoredMessage();
                            if (timelineState != null) {
                                populateTimeline(timelineState.getTimelineMessages());
                            } else {
                                logger.d(TAG, "Timeline state was null; doing nothing.");
                            }
                        },
                        throwable -> {
                            logger.e(TAG, "Error with sponsored content: ", throwable);
                        });
    }

    /**
     * Fetches a b-roll script, stores it and makes resumeBRoll the current state, which
     * populateTimeline then displays; fetch failures are only logged.
     */
    private void showBRoll() {
        // Only show b-roll when nothing was just added or the last added message was b-roll
        if ((lastAddedMessage == null || "b-roll".equalsIgnoreCase(lastAddedMessage.sectionName))) {
            timelinePopulator
                    .tryBRoll()
                    .subscribe(
                            bRollScript -> {
                                logger.d(TAG, "Got b-roll script: " + bRollScript);
                                apiClient.storeBRoll(bRollScript);
                                currentTimelineState = timelinePopulator.resumeBRoll();
                                populateTimeline(currentTimelineState.getTimelineMessages());
                            },
                            throwable -> logger.d(TAG, "Unable to retrieve b-roll", throwable),
                            () -> logger.d(TAG, "showBRoll onComplete() called"));
        }
    }

    /**
     * Returns null while no view is attached.
     */
    public ScreenInfo getScreenInfo() {
        ScreenInfo displaySize = null;
        if (view != null) {
            displaySize = view.getDisplaySize();
        }
        return displaySize;
    }

    public boolean isAttached() {
        return view != null;
    }

    /**
     * The same URL and chromeless rules as linked messages apply to the ad divider's click URL.
     */
    public void onDisplayAdClicked(TimelineMessage dividerAdMessageModel) {
        final String adUrl = dividerAdMessageModel.url;
        if (view != null && !TextUtils.isEmpty(adUrl) && Patterns.WEB_URL.matcher(adUrl).matches()) {
            if ("1".equals(dividerAdMessageModel.chromeless)) {
                view.openChromelessMessageUrl(dividerAdMessageModel.url);
            } else {
                view.openLinkedMessageUrl(dividerAdMessageModel.url);
            }
        }
    }

    /**
     * setMessages replaces the list with reloaded history, addMessages appends a populated batch,
     * and insertActionMessage adds the user's own reply.
     */
    public interface TimelineView extends MvpView {
        ScreenInfo getDisplaySize();
        void setMessages(List<TimelineMessage> messages);
        void addMessages(List<TimelineMessage> messages);
        void scrollToBottom();
        void showUserActions(List<UserAction> userActions);
        void hideUserActions();
        void openLinkedMessageUrl(String url);
        void openChromelessMessageUrl(String url);
        void openImageMessage(String imageUrl);
        void shareTextMessage(String text);
        void shareLinkedMessage(String title, String url);
        void shareImageMessage(String imageUrl);
        void insertActionMessage(TimelineMessage actionMessage);
        void insertMessage(TimelineMessage firstMessage);
        void showOffline();
    }
}
