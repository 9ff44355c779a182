/*
 * Robolectric tests of TimelinePopulator that drive a small script. SCRIPT is parsed by
 * QuartzScriptParser and stored with DatabaseHelper.refreshScripts; the populator's results are
 * then flattened by texts() into message texts followed by bracketed action texts. A frame counts
 * as read once a timeline message carrying its id is stored through the populator. Every test
 * except missingFirstSectionThrows loads a script first. That test loads none, so no section
 * exists for the greeting.
 */
package com.qz.android.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qz.android.ApiClient;
import com.qz.android.Host;
import com.qz.android.database.DatabaseHelper;
import com.qz.android.models.Message;
import com.qz.android.models.TimelineMessage;
import com.qz.android.models.UserAction;
import com.qz.android.script.QuartzScriptParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimelinePopulatorTest {
    // onboarding o; News a, b, c; an ad frame; a b-roll frame with messages 1 and 2.
    private static final String SCRIPT = ("{'sections':["
            + "{'name':'onboarding','priority':1,'frameOrder':['o']},"
            + "{'name':'News','priority':2,'frameOrder':['a','b','c']},"
            + "{'name':'ad','priority':3,'frameOrder':['ad']},"
            + "{'name':'b-roll','priority':4,'frameOrder':['r']}],'frames':{"
            + "'o':" + frame("o", "onboarding", "'1':" + msg("o1", "beginScript", "")) + ","
            + "'a':" + frame("a", "News", "'1':" + msg("a1", "botMessage", ",'nextMessagePath':{'frameId':'a','messageId':'2'}")
            + ",'2':" + msg("a2", "userAction", ",'userActions':["
            + "{'actionType':'botMessage','text':'more','messagePath':{'frameId':'a','messageId':'3'}},"
            + "{'actionType':'dynamic','dynamic':'nextFrame','text':'next'},{'actionType':'botMessage','text':'none'}]")
            + ",'3':" + msg("a3", "botMessage", "")) + ","
            + "'b':" + frame("b", "News", "'1':" + msg("b1", "userAction", "")) + ","
            + "'c':" + frame("c", "News", "'1':" + msg("c1", "userAction", "")) + ","
            + "'ad':" + frame("ad", "ad", "'1':" + msg("ad1", "botMessage", "")) + ","
            + "'r':" + frame("r", "b-roll", "'1':" + msg("r1", "end", "") + ",'2':" + msg("r2", "end", ""))
            + "}}").replace('\'', '"');

    private final DatabaseHelper db = Host.graph("databaseHelperProvider");
    private final ApiClient apiClient = Host.graph("provideApiClientProvider");
    private final TimelinePopulator populator = Host.graph("provideTimelinePopulatorProvider");

    /**
     * Every frame starts at message '1'; the single quotes become double quotes once SCRIPT is
     * built.
     */
    private static String frame(String id, String section, String messages) {
        return "{'frameId':'" + id + "','section':'" + section + "','startMessageId':'1','messages':{" + messages + "}}";
    }

    /**
     * Every message is of type text, and its text is its own label (for example "a2"), so the
     * lists the tests compare read as the path that was taken; more is appended as written, so it
     * must be empty or begin with a comma.
     */
    private static String msg(String text, String next, String more) {
        return "{'messageType':'text','text':'" + text + "','nextActionType':'" + next + "'" + more + "}";
    }

    private void load() throws Exception {
        db.refreshScripts(new QuartzScriptParser().parseScript(SCRIPT), null, null);
    }

    /**
     * Reads a stored message back by frame id and message id, so tests start from the same objects
     * the populator stores.
     */
    private Message message(String frameId, String messageId) {
        return apiClient.getMessageByFrameAndMessageId(frameId, messageId);
    }

    /** Marks the frame read, as a shown message of it does. */
    private void read(String frameId) {
        TimelineMessage read = new TimelineMessage("text");
        read.parentFrameId = frameId;
        populator.storeTimelineMessage(read);
    }

    /**
     * Messages come first and actions after them, each in its own order, so one list shows both
     * what was shown and which replies are offered.
     */
    private static List<String> texts(TimelinePopulator.TimelineState state) {
        List<String> texts = new ArrayList<>();
        for (TimelineMessage message : state.getTimelineMessages()) {
            texts.add(message.text);
        }
        for (UserAction action : state.getUserActions()) {
            texts.add("[" + action.text + "]");
        }
        return texts;
    }

    @Test
    public void botMessagesFollowTheirPathOrTheNextUnreadFrameUpToTheUserActions() throws Exception {
        load();
        // a1 is a botMessage whose path leads to a2; a2 waits for the user, so the chain stops
        // there and a2's three actions are listed.
        assertEquals(Arrays.asList("a1", "a2", "[more]", "[next]", "[none]"),
                texts(populator.resumeFromMessage(message("a", "1"), true)));

        // a3 has no path, so the populator moves to the next unread frame in News order; with b
        // marked read, that frame is c, and c1 waits for the user.
        read("b");
        assertEquals(Arrays.asList("a3", "c1"), texts(populator.resumeFromMessage(message("a", "3"), true)));
    }

    @Test
    public void aFrameOrderEntryWithoutItsFrameIsPassedOver() throws Exception {
        // Inserts a frame id that has no frame; the pattern uses double quotes because SCRIPT has
        // already been converted.
        db.refreshScripts(new QuartzScriptParser().parseScript(
                SCRIPT.replace("[\"a\",\"b\",\"c\"]", "[\"a\",\"gone\",\"b\",\"c\"]")), null, null);

        // The entry "gone" is skipped, so a3 runs on into b1.
        assertEquals(Arrays.asList("a3", "b1"), texts(populator.resumeFromMessage(message("a", "3"), true)));
    }

    @Test
    public void beginScriptContinuesIntoTheNextUnreadFrame() throws Exception {
        load();
        // o1 is beginScript, so it runs on into the first unread News frame a and then follows a1
        // to a2, as in the first test.
        assertEquals(Arrays.asList("o1", "a1", "a2", "[more]", "[next]", "[none]"),
                texts(populator.startFromGreeting()));
    }

    @Test
    public void userActionsResumeAtTheirPathOrTheNextUnreadFrameOrNowhere() throws Exception {
        load();
        // a2's actions: one with a path to a3, one dynamic nextFrame, and a botMessage that has no
        // path.
        List<UserAction> actions = message("a", "2").userActions;

        // The path leads to a3; a3 has no path, and nothing is read yet, so b1 follows.
        assertEquals(Arrays.asList("a3", "b1"), texts(populator.resumeFromUserAction(actions.get(0))));
        // nextFrame goes straight to the next unread frame, b.
        assertEquals(Arrays.asList("b1"), texts(populator.resumeFromUserAction(actions.get(1))));
        // With neither a path nor a dynamic target, nothing follows.
        assertTrue(texts(populator.resumeFromUserAction(actions.get(2))).isEmpty());
    }

    @Test
    public void adSectionDoesNotChainIntoOtherFrames() throws Exception {
        load();
        // ad1 has no path, yet nothing follows it, unlike a3 in the News section.
        assertEquals(Arrays.asList("ad1"), texts(populator.startFromSponsoredMessage()));
    }

    @Test
    public void bRollResumesAtTheNextMessageIdAndAnEndedBatchMovesTheIndexOn() throws Exception {
        load();
        // With r1 stored as shown, the b-roll frame resumes at the next message id, r2, and batch
        // 0 is still open.
        populator.storeTimelineMessage(message("r", "1").toTimelineMessage());
        assertEquals(Arrays.asList("r2"), texts(populator.resumeBRoll()));
        assertEquals(0, apiClient.getLastBRollBatchIndex());

        populator.storeTimelineMessage(message("r", "2").toTimelineMessage());
        // r2 has no following message, so nothing is returned and the batch index moves from 0 to
        // 1.
        assertTrue(texts(populator.resumeBRoll()).isEmpty());
        assertEquals(1, apiClient.getLastBRollBatchIndex());
    }

    @Test
    public void nextUnreadMessageIsNullOnceEveryFrameIsRead() throws Exception {
        load();
        read("o");
        read("a");
        // With o and a read, b1 is the first unread message by section priority and frame order.
        assertEquals("b1", populator.getNextUnreadMessage().text);

        read("b");
        read("c");
        // The ad and b-roll frames are still unread here, yet null is returned, so those sections
        // are not searched.
        assertNull(populator.getNextUnreadMessage());
    }

    @Test(expected = ScriptNotFoundException.class)
    public void missingFirstSectionThrows() {
        populator.startFromGreeting();
    }
}
