/*
 * Builds the list of chat timeline messages and the pending user actions for a news script by
 * walking stored messages from a chosen start point until one waits for user input. Each public
 * entry point picks a start message (first section, ad, b-roll, a user action or the next unread
 * frame), and most paths end in resumeFromMessage. That method clears the two shared lists and
 * recursively follows each message's nextActionType through populateModelsForMessages. The
 * script's frame order is the onboarding, News and farewell sections joined together, and
 * getNextUnreadFrame walks it to find the next unread frame after the current one. ApiClient
 * observables are read with toBlocking, so every method here runs synchronously on the calling
 * thread.
 */
package com.qz.android.timeline;

import android.support.annotation.Nullable;
import android.util.Log;

import com.qz.android.ApiClient;
import com.qz.android.models.Frame;
import com.qz.android.models.FrameOrder;
import com.qz.android.models.Message;
import com.qz.android.models.QuartzScript;
import com.qz.android.models.Section;
import com.qz.android.models.TimeOfDay;
import com.qz.android.models.TimelineMessage;
import com.qz.android.models.UserAction;
import com.qz.android.utils.TimelineUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

public class TimelinePopulator {
    public static final String TAG = TimelinePopulator.class.getSimpleName();

    /**
     * Source of sections, frames, messages, frame orders and read state; every lookup in this
     * class goes through it.
     */
    private final ApiClient apiClient;

    // UI models
    private final List<TimelineMessage> timelineMessages;
    /**
     * Holds the choices offered by the message where population last stopped. It is cleared on
     * each resume and on reaching any userAction message.
     */
    private final List<UserAction> currentUserActions;

    /**
     * Both lists are created once and reused for the populator's whole lifetime. States built with
     * the two-argument TimelineState constructor share these same instances, so a later resume
     * also changes a state returned earlier.
     */
    public TimelinePopulator(ApiClient apiClient) {
        this.apiClient = apiClient;

        // UI models
        timelineMessages = new ArrayList<>();
        currentUserActions = new ArrayList<>();
    }

    /**
     * Start from the beginning!
     */
    public TimelineState startFromGreeting() {
        // If the first section has no first message, resumeFromMessage is not called, so the lists
        // are not cleared and the returned state shows whatever an earlier call left.
        populateMessagesForFirstSection();

        return new TimelineState(timelineMessages, currentUserActions);
    }

    /**
     * getFirstMessageForFrame reads fields of the frame it is given, so this relies on ApiClient
     * returning a frame for the ad section.
     */
    public TimelineState startFromSponsoredMessage() {
        Frame adFrame = apiClient.getFirstFrameBySectionName("ad");
        Message adMessage = getFirstMessageForFrame(adFrame);

        if (adMessage != null) {
            // getNextUnreadFrame returns null for messages in the ad section, so population from
            // an ad follows only explicit message paths and never jumps into the next news frame.
            resumeFromMessage(adMessage, true);
        }

        return new TimelineState(timelineMessages, currentUserActions);
    }

    /**
     * Finds the newest read timeline message. lastOrDefault yields null when nothing has been
     * read, and in that case the b-roll check below decides the branch.
     */
    public TimelineState resumeBRoll() {
        TimelineMessage lastReadMessage =
                apiClient.getReadTimelineMessages()
                         .flatMapIterable(timelineMessages -> timelineMessages)
                         .toBlocking()
                         .lastOrDefault(null);
        Message lastReadMessageMessage = apiClient.getMessageFromTimelineMessage(lastReadMessage);

        TimelineState timelineState;
        if (lastReadMessageMessage != null
                && "b-roll".equalsIgnoreCase(lastReadMessageMessage.sectionName)) {
            Log.d(TAG, "Read b-roll message exists! Attempt to resume from message: " +
                    lastReadMessage);

            // If the last read message is not waiting on the user, the b-roll continues with the
            // message after it. Otherwise its choices are still pending, so only its user actions
            // are rebuilt and the message itself is not added again. This call passes no frame
            // order, and it does not clear the lists first.
            if (!"userAction".equalsIgnoreCase(lastReadMessage.nextActionType)) {
                // Try to resume from the next top-level message
                timelineState = resumeFromBRollMessage(lastReadMessageMessage);
            } else {
                // Populate up to the userActions
                populateModelsForMessages(lastReadMessageMessage, null, false);
                timelineState = new TimelineState(timelineMessages, currentUserActions);
            }

        } else {
            Log.d(TAG, "No unread b-roll messages. Start from beginning of b-roll");
            // No messages read yet, so start from beginning of b-roll section
            timelineState = startFromBRoll();
        }

        return timelineState;
    }

    /**
     * Resume from next message. This is used for b-roll only.
     */
    private TimelineState resumeFromBRollMessage(Message lastBRollMessage) {
        // The message id is parsed as a decimal integer, so b-roll ids must be numeric strings.
        // For example, id "4" leads to a lookup of "5" in the same frame, and a non-numeric id
        // throws NumberFormatException.
        Integer nextMessageId = Integer.valueOf(lastBRollMessage.messageId) + 1;
        Message nextMessage =
                apiClient.getMessageByFrameAndMessageId(lastBRollMessage.frameId,
                        nextMessageId.toString());
        TimelineState timelineState;
        if (nextMessage != null) {
            timelineState = resumeFromMessage(nextMessage, true);
        } else {
            // When the frame has no successor message, the search moves on to the first unread
            // frame in the b-roll section, taken in the order getUnreadFrames emits.
            Frame nextFrame =
                    apiClient.getUnreadFrames()
                             .filter(frame -> "b-roll".equalsIgnoreCase(frame.section))
                             .toBlocking()
                             .firstOrDefault(null);

            if (nextFrame != null) {
                Message firstMessage = getFirstMessageForFrame(nextFrame);
                if (firstMessage != null) {
                    timelineState = resumeFromMessage(firstMessage, true);
                } else {
                    // A frame with no resolvable start message yields a state with fresh empty
                    // lists; the populator's own lists are left as they were.
                    timelineState = new TimelineState();
                }
            } else {
                Log.d(TAG, "No more b-roll frames exist for this batch.");
                // The current b-roll batch is exhausted. Bumping the stored index makes the next
                // tryBRoll request the batch after this one.
                apiClient.increaseLastBRollBatchIndex();

                timelineState = new TimelineState();
            }
        }

        return timelineState;
    }

    /**
     * Starting from the middle...of the b-roll!
     */
    public TimelineState startFromBRoll() {
        // Same pattern as startFromSponsoredMessage, but with the b-roll section's first frame, so
        // that frame must exist.
        Frame bRollFrame = apiClient.getFirstFrameBySectionName("b-roll");
        Message bRollMessage = getFirstMessageForFrame(bRollFrame);
        if (bRollMessage != null) {
            resumeFromMessage(bRollMessage, true);
        }

        return new TimelineState(timelineMessages, currentUserActions);
    }

    /**
     * Gets the frameOrder for News as well onboarding and farewell sections.
     */
    private List<FrameOrder> getNewsScriptFrameOrder() {
        // The concatenation order (onboarding, then News, then farewell) is the sequence that
        // getNextUnreadFrame and getNextUnreadMessage treat as the script order.
        List<FrameOrder> onboardingFrameOrder = getFrameOrderForSection("onboarding");
        List<FrameOrder> newsFrameOrder = getFrameOrderForSection("News");
        List<FrameOrder> farewellFrameOrder = getFrameOrderForSection("farewell");

        List<FrameOrder> newsScriptFrameOrder = new ArrayList<>();
        newsScriptFrameOrder.addAll(onboardingFrameOrder);
        newsScriptFrameOrder.addAll(newsFrameOrder);
        newsScriptFrameOrder.addAll(farewellFrameOrder);

        return newsScriptFrameOrder;
    }

    /**
     * Delegates to ApiClient to get frame order for this section name.
     */
    private List<FrameOrder> getFrameOrderForSection(String sectionName) {
        return apiClient.getFrameOrderForSection(sectionName);
    }

    private void populateMessagesForFirstSection() {
        String firstSectionName;
        // Once onboarding is done the timeline opens at News; otherwise it opens at onboarding.
        if (apiClient.onboardingCompleted()) {
            firstSectionName = "News";
        } else {
            firstSectionName = "onboarding";
        }

        Message firstMessage = getFirstMessageForSection(firstSectionName);
        if (firstMessage != null) {
            resumeFromMessage(firstMessage, true);
        }
    }

    @Nullable
    private Message getFirstMessageForSection(String firstSectionName) {
        Section firstSection = apiClient.getSectionByName(firstSectionName);
        // A missing section throws ScriptNotFoundException instead of returning null; only a
        // missing frame or message produces a null result.
        if (firstSection == null) {
            throw new ScriptNotFoundException("Section '" + firstSectionName + "' not found. " +
                    "Unable to proceed.");
        }

        // Takes the data of the first non-null frame-order entry as the opening frame id. If the
        // section has no such entry, toBlocking().first() throws NoSuchElementException.
        String firstFrameId = Observable.from(apiClient.getFrameOrderForSection(firstSectionName))
                                        .filter(frameOrder -> frameOrder != null)
                                        .map(frameOrder -> frameOrder.data)
                                        .toBlocking()
                                        .first();

        Log.d(TAG, "Populating messages for: " + firstSection);
        Frame firstFrame = apiClient.getFrameByFrameId(firstFrameId);
        Message firstMessage = null;
        if (firstFrame != null) {
            firstMessage = getFirstMessageForFrame(firstFrame);
        }

        return firstMessage;
    }

    /**
     * Repopulates the timeline messages and user actions starting at the given message.
     */
    public TimelineState resumeFromMessage(Message lastReadMessage, boolean shouldAddMessage) {
        // If the message is null, the lists are still cleared and an empty state that shares the
        // populator's lists is returned. resumeFromUserAction relies on this when nothing matches.
        Log.d(TAG, "resumeFromMessage: " + lastReadMessage);

        // Clear models as we'll be repopulating them w/ every message
        timelineMessages.clear();
        currentUserActions.clear();

        List<FrameOrder> newsScriptFrameOrder = getNewsScriptFrameOrder();

        if (lastReadMessage != null) {
            populateModelsForMessages(lastReadMessage, newsScriptFrameOrder, shouldAddMessage);
        }

        return new TimelineState(timelineMessages, currentUserActions);
    }

    /**
     * Recursively populates timelineMessages and userActions with messages and user actions up
     * to the next userAction.
     */
    private void populateModelsForMessages(Message potentiallyReadMessage,
                                           List<FrameOrder> newsScriptFrameOrder,
                                           boolean shouldAddMessage) {
        // Example: message A is a botMessage whose path points to B, and B is a userAction message
        // with actions x and y. The result is timelineMessages [A, B] and currentUserActions [x,
        // y]. Recursion depth grows by one for each chained message.
        Log.d(TAG, "populateModelsForMessages() for message: " + potentiallyReadMessage);

        // Add the potentially read message to list of timeline messages
        if (shouldAddMessage) {
            insertMessage(potentiallyReadMessage);
        }

        String nextActionType = potentiallyReadMessage.nextActionType;
        // Bot message--add next message in sequence OR
        if ("botMessage".equalsIgnoreCase(nextActionType) ||
                "beginScript".equalsIgnoreCase(nextActionType)) {
            Log.d(TAG, "botMessage--add next message");
            Message nextMessage = null;
            // If message does not have a next message path, then get next frame and the first
            // message in that frame
            if (potentiallyReadMessage.nextMessagePath == null) {
                Frame nextFrame = getNextUnreadFrame(potentiallyReadMessage, newsScriptFrameOrder);
                if (nextFrame != null) {
                    nextMessage = getFirstMessageForFrame(nextFrame);
                }
            } else {
                // Next frameId and messageId for next message
                String nextFrameId = potentiallyReadMessage.nextMessagePath.frameId;
                String nextMessageId = potentiallyReadMessage.nextMessagePath.messageId;

                nextMessage = apiClient.getMessageByFrameAndMessageId(nextFrameId, nextMessageId);
            }

            // Add the next message to the list of timelineMessages
            if (nextMessage != null) {
                // Messages reached by recursion are always added, whatever the caller passed for
                // the first message.
                populateModelsForMessages(nextMessage, newsScriptFrameOrder, true);
            }
        }
        // User action--add to user actions and exit
        else if ("userAction".equalsIgnoreCase(nextActionType)) {
            Log.d(TAG, "User action--add to user actions and exit");
            if (potentiallyReadMessage.userActions != null
                    && potentiallyReadMessage.userActions.size() > 0) {
                // Cleared so that only the stopping message's actions are offered, even if several
                // userAction messages were passed through.
                currentUserActions.clear();
                for (UserAction userAction : potentiallyReadMessage.userActions) {
                    UserAction uiUserAction = handleDynamicUserAction(userAction);
                    currentUserActions.add(uiUserAction);
                }
            } else {
                // A userAction message with no actions ends population with an empty set of
                // choices.
                Log.d(TAG, "Last message. Get Ad or b-roll?");

                currentUserActions.clear();
            }
        }
    }

    /**
     * Returns a copy of dynamic "nextFrame" user actions; other user actions are returned as is.
     */
    private UserAction handleDynamicUserAction(UserAction userAction) {
        // For a dynamic nextFrame action the clone is returned with the original's text copied
        // onto it. Every other action is returned as the original object, and the clone is
        // discarded.
        UserAction updatedUserAction = UserAction.clone(userAction);
        if ("dynamic".equalsIgnoreCase(userAction.actionType)
                && "nextFrame".equalsIgnoreCase(userAction.dynamic)) {
            updatedUserAction.text = userAction.text;
        } else {
            updatedUserAction = userAction;
        }

        return updatedUserAction;
    }

    private void insertMessage(Message message) {
        TimelineMessage timelineMessage = message.toTimelineMessage();

        // Messages marked timeOfDay get greeting text for the greeting section's timeOfDay. If
        // that section or its timeOfDay is missing, the text from toTimelineMessage is kept.
        if ("timeOfDay".equalsIgnoreCase(message.dynamic)) {
            Section greetingSection = apiClient.getSectionByName("greeting");
            if (greetingSection != null && greetingSection.timeOfDay != null) {
                timelineMessage.text =
                        TimelineUtils.getGreetingTextForMessage(message, greetingSection.timeOfDay);
            }
        }

        timelineMessages.add(timelineMessage);
    }

    /**
     * Return the greeting message with text for the current time of day.
     */
    public TimelineMessage getGreetingMessage() {
        TimelineMessage greetingMessage = null;

        // Unlike insertMessage, the greeting text here uses ApiClient's current time of day rather
        // than the greeting section's stored value.
        TimeOfDay timeOfDay = apiClient.getTimeOfDay();
        // Throws ScriptNotFoundException if no greeting section exists, and returns null only when
        // its first frame or message is missing.
        Message model = getFirstMessageForSection("greeting");
        if (model != null) {
            greetingMessage = model.toTimelineMessage();
            greetingMessage.text = TimelineUtils.getGreetingTextForMessage(model, timeOfDay);
        }

        return greetingMessage;
    }

    /**
     * Get the start message of the given frame.
     */
    private Message getFirstMessageForFrame(Frame nextFrame) {
        // The frame must be non-null. Its startMessageId names the message that opens the frame.
        String startMessageId = nextFrame.startMessageId;
        String frameId = nextFrame.frameId;

        return apiClient.getMessageByFrameAndMessageId(frameId, startMessageId);
    }

    /**
     * Gets the first unread frame that follows the current message's frame in the frame order.
     * Returns null for ad messages or when no such frame exists.
     */
    private Frame getNextUnreadFrame(Message currentMessage, List<FrameOrder> newsScriptFrameOrder) {
        Frame nextFrame = null;

        // Ad messages never advance to another frame by this route.
        if (!"ad".equalsIgnoreCase(currentMessage.sectionName)) {

            // Get remaining frames
            List<Frame> remainingFrames =
                    Observable.just(newsScriptFrameOrder)
                              .flatMap(frameOrders -> {
                                  // Reverse a copy so the caller's list keeps its order
                                  List<FrameOrder> reverseFrameOrder = new ArrayList<>(frameOrders);
                                  Collections.reverse(reverseFrameOrder);
                                  return Observable.from(reverseFrameOrder);
                              })
                              // Take first part of the list until the frameId of the
                              // current message is found.
                              .takeWhile(
                                      frameOrder ->
                                              !(frameOrder.data
                                                          .equalsIgnoreCase(currentMessage.frameId)))
                              // Can't use flatmap here or else order won't be guaranteed!
                              .map(frameOrder -> apiClient.getFrameByFrameId(frameOrder.data))
                              // A frame order entry whose frame is not stored is passed over
                              .filter(frame -> frame != null)
                              .toList()
                              // Restore the original frame order
                              .map(frames -> {
                                  Collections.reverse(frames);
                                  return frames;
                              })
                              .toBlocking()
                              .firstOrDefault(new ArrayList<Frame>(0));

            Log.d(TAG, newsScriptFrameOrder.toString());

            // Get unread frames
            List<Frame> unreadFrames =
                    apiClient.getUnreadFrames()
                             .toList()
                             .toBlocking()
                             .first();

            // Return the first remaining frame that is still unread
            if (unreadFrames.size() > 0) {
                // The outer loop runs over the remaining frames, so the result follows script
                // order rather than the order of the unread list. Ids are compared without regard
                // to case, and the unread list's own Frame instance is returned.
                for (Frame frame : remainingFrames) {
                    for (Frame unreadFrame : unreadFrames) {
                        if (unreadFrame.frameId.equalsIgnoreCase(frame.frameId)) {
                            Log.d(TAG, "Unread frame found! " + unreadFrame);
                            return unreadFrame;
                        }
                    }
                }
            }

            Log.d(TAG, "No unread frames exist!");
            nextFrame = null;
        }

        return nextFrame;
    }

    /**
     * Delegates storage to ApiClient; the populator's lists are not touched.
     */
    public void storeTimelineMessage(TimelineMessage timelineMessage) {
        apiClient.storeTimelineMessage(timelineMessage);
    }

    /**
     * An explicit message path takes priority. Failing that, a dynamic nextFrame action moves to
     * the first unread frame after the frame of the message that owns the action. Any other action
     * leaves nextMessage null, so resumeFromMessage clears the lists and returns them empty.
     */
    public TimelineState resumeFromUserAction(UserAction userAction) {
        Message nextMessage = null;
        // If the user action path has a message path, then pull that from the appropriate frame
        if (userAction.messagePath != null) {
            String messageId = userAction.messagePath.messageId;
            String frameId = userAction.messagePath.frameId;
            Log.d(TAG, "Looking for message with frameId: " + frameId + ", messageId: " + messageId);

            nextMessage = apiClient.getMessageByFrameAndMessageId(frameId, messageId);

            Log.d(TAG, "Got message: " + nextMessage);

            // No message path means we have to figure out which frame to get the first message for
        } else if ("dynamic".equalsIgnoreCase(userAction.actionType)
                && "nextFrame".equalsIgnoreCase(userAction.dynamic)) {
            Message currentMessage      = apiClient.getMessageById(userAction._message._id);

            Log.d(TAG, "Current message: " + currentMessage);

            // The current frame is looked up only for logging; the next frame is found from the
            // message's frameId.
            Frame currentFrame = apiClient.getFrameForMessage(currentMessage);

            Log.d(TAG, "Current frame: " + currentFrame);

            List<FrameOrder> newsFrameOrder    = getNewsScriptFrameOrder();
            Frame nextFrame             = getNextUnreadFrame(currentMessage, newsFrameOrder);

            // No more frames: return an empty state
            if (nextFrame == null) {
                Log.d(TAG, "resumeFromUserAction() - next frame is null. Show farewell?");

                // The populator's lists are not cleared here; the caller receives a separate empty
                // state.
                return new TimelineState();
            }

            Log.d(TAG, "Next frame: " + nextFrame);

            nextMessage = getFirstMessageForFrame(nextFrame);

            Log.d(TAG, "Next message: " + nextMessage);
        }

        return resumeFromMessage(nextMessage, true);
    }

    /**
     * Finds the first frame in script order that has no read timeline message, and returns its
     * start message.
     */
    public Message getNextUnreadMessage() {
        // Get frame ids of all read messages
        List<String> readFrameIds =
                apiClient.getReadTimelineMessages()
                        .flatMapIterable(timelineMessages -> timelineMessages)
                        .map(timelineMessage -> timelineMessage.parentFrameId)
                        .toList()
                        .toBlocking()
                        .first();

        // Get frame order for news components
        List<FrameOrder> newsScriptFrameOrder = getNewsScriptFrameOrder();

        List<String> frameOrderIds =
                Observable.from(newsScriptFrameOrder)
                          .map(frameOrder -> frameOrder.data)
                          .toList()
                          .toBlocking()
                          .first();

        // Remove all read frameIds
        frameOrderIds.removeAll(readFrameIds);

        Message messageToResumeAt = null;
        // If all frame ids have been exhausted, then return null; otherwise, get next frame
        if (!frameOrderIds.isEmpty()) {
            // If the first remaining frame is not stored, null is returned even when later frame
            // ids remain.
            Frame frameToResumeAt = apiClient.getFrameByFrameId(frameOrderIds.get(0));
            if (frameToResumeAt != null) {
                messageToResumeAt = getFirstMessageForFrame(frameToResumeAt);
            }
        } else {
            Log.d(TAG, "All frames have been read; what do?");
        }

        return messageToResumeAt;
    }

    public Observable<QuartzScript> tryBRoll() {
        Observable<QuartzScript> bRollScript;
        // When b-roll should not be shown, the empty observable completes without emitting a
        // script.
        if (apiClient.shouldShowBRoll()) {
            // Next b-roll batch index
            int bRollBatchIndex = apiClient.getLastBRollBatchIndex();
            // Always requests the batch after the last stored index; resumeFromBRollMessage
            // advances that index once a batch runs out.
            int newBatchIndex = bRollBatchIndex + 1;

            Log.d(TAG, "Attempting to show b-roll with batch index: " + newBatchIndex);

            bRollScript = apiClient.getBRollScript(newBatchIndex);
        } else {
            bRollScript = Observable.empty();
        }

        return bRollScript;
    }

    /**
     * An inner, non-static class that keeps references to the lists it is given without copying
     * them, and its getters return those same lists.
     */
    public class TimelineState {
        private final List<TimelineMessage> messages;
        private final List<UserAction> userActions;

        public TimelineState(List<TimelineMessage> messages, List<UserAction> userActions) {
            this.messages = messages;
            this.userActions = userActions;
        }

        /**
         * Used for end-of-content results. Its fresh empty lists are independent of the
         * populator's, so later resumes do not change them.
         */
        public TimelineState() {
            this.messages = new ArrayList<>();
            this.userActions = new ArrayList<>();
        }

        public List<TimelineMessage> getTimelineMessages() {
            return messages;
        }

        public List<UserAction> getUserActions() {
            return userActions;
        }

        @Override
        public String toString() {
            return "TimelineState{" +
                    "messages=" + messages +
                    ", userActions=" + userActions +
                    '}';
        }
    }
}
