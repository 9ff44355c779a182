/*
 * Exercises DatabaseHelper against Robolectric's application: replacing and merging scripts with
 * refreshScripts, saving timeline messages and subscriptions, updating the ad divider, and lookups
 * by frame and message id. Scripts are written as JSON text and run through QuartzScriptParser, so
 * the stored rows come from a real parse. JUnit makes a new instance for each test, so each test
 * gets its own helper, which @After closes.
 */
package com.qz.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.qz.android.models.Message;
import com.qz.android.models.QuartzScript;
import com.qz.android.models.Subscription;
import com.qz.android.models.TimelineMessage;
import com.qz.android.models.UserAction;
import com.qz.android.script.QuartzScriptParser;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    /**
     * Opened on the test application's context; every test shares this one connection until
     * close().
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /** A script with one section whose frames each hold messages "1" and "2" (2 ends it). */
    private static QuartzScript script(String section, String... frameIds) throws Exception {
        StringBuilder frames = new StringBuilder();
        for (String id : frameIds) {
            // A comma goes before every frame except the first. In each frame, message 1's text is
            // the frame id. That message has a "go" botMessage action whose path leads to message
            // 2, and a "skip" nextFrame action with no path.
            frames.append(frames.length() == 0 ? "" : ",").append("'").append(id)
                    .append("':{'frameId':'").append(id).append("','section':'").append(section)
                    .append("','startMessageId':'1','messages':{'1':{'messageType':'text','text':'")
                    .append(id).append("','nextActionType':'userAction','nextMessagePath':{'frameId':'")
                    .append(id).append("','messageId':'2'},'userActions':[{'actionType':'botMessage',")
                    .append("'text':'go','messagePath':{'frameId':'").append(id)
                    .append("','messageId':'2'}},{'actionType':'dynamic','dynamic':'nextFrame','text':'skip'}]},")
                    .append("'2':{'messageType':'text','text':'end','nextActionType':'userAction'}}}");
        }
        // Only the first frame id goes into frameOrder. Single quotes are swapped for double
        // quotes at the end, so section names and ids must not contain quotes. For example,
        // script("News", "x", "y") gives one section, News, with frames x and y and frameOrder
        // ["x"].
        return new QuartzScriptParser().parseScript(("{'sections':[{'name':'" + section
                + "','priority':1,'frameOrder':['" + frameIds[0] + "']}],'frames':{" + frames + "}}")
                .replace('\'', '"'));
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Returns the same object it saved, so a test can change its fields and pass it back for an
     * update.
     */
    private TimelineMessage saved(String type, String text) {
        TimelineMessage message = new TimelineMessage(type);
        message.text = text;
        db.saveMessage(message);
        return message;
    }

    @Test
    public void refreshReplacesScriptTablesButKeepsReadMessagesAndSubscriptions() throws Exception {
        db.refreshScripts(script("News", "old"), null, null);
        saved("text", "read");
        Subscription subscription = new Subscription();
        subscription.topicName = "haiku";
        subscription.subscriptionId = "id-1";
        db.saveSubscription(subscription);

        // The second refresh has the same section name but a new frame. The old frame must
        // disappear and the section count must stay at 1, while the read message and the
        // subscription survive.
        db.refreshScripts(script("News", "new"), null, null);

        assertNull(db.getFrameById("old"));
        assertNotNull(db.getFrameById("new"));
        assertEquals(1, db.getSections().size());
        assertEquals("read", db.getTimelineMessages().get(0).text);
        assertEquals("id-1", db.getSubscriptionById("haiku").subscriptionId);
    }

    @Test
    public void nullNewsScriptKeepsTheStoredOneAndMergesOnboarding() throws Exception {
        db.refreshScripts(script("News", "news"), null, null);

        // A null first argument leaves the stored news script in place, and the onboarding script
        // is added beside it, which gives two sections.
        db.refreshScripts(null, script("onboarding", "welcome"), null);

        assertNotNull(db.getFrameById("news"));
        assertNotNull(db.getFrameById("welcome"));
        assertEquals(2, db.getSections().size());
    }

    @Test
    public void newsAndBRollGivenTogetherAreBothStored() throws Exception {
        // The third argument carries the b-roll script, which is stored alongside news.
        db.refreshScripts(script("News", "news"), null, script("b-roll", "roll"));

        assertNotNull(db.getFrameById("news"));
        assertNotNull(db.getFrameById("roll"));
        assertEquals(2, db.getSections().size());
    }

    @Test
    public void updatingTheAdDividerLeavesOnlyThatOneAndIgnoresOtherTypes() {
        saved("adDivider", "old ad");
        TimelineMessage ad = saved("adDivider", "ad");
        TimelineMessage text = saved("text", "hello");

        ad.url = "https://example.com/ad";
        // Updating one ad divider removes the other, older ad divider row.
        db.updateDisplayAdMessage(ad);
        text.text = "changed";
        // A message that is not an ad divider, passed to the same call, changes nothing: its row
        // still reads "hello" below.
        db.updateDisplayAdMessage(text);

        List<TimelineMessage> stored = db.getTimelineMessages();
        assertEquals(2, stored.size());
        // Rows come back in save order, so index 0 is the ad and index 1 is the text message.
        assertEquals("https://example.com/ad", stored.get(0).url);
        assertEquals("hello", stored.get(1).text);
    }

    @Test
    public void lookupsByFrameAndMessageIdFindTheRightRow() throws Exception {
        db.refreshScripts(script("News", "x", "y"), null, null);

        assertEquals("1", db.getFrameById("y").startMessageId);
        // Frames x and y both have a message "1". Its text equals its frame id, so "y" proves the
        // lookup matched the frame as well as the message id.
        assertEquals("y", db.getMessageByFrameAndMessageId("y", "1").text);
    }

    @Test
    public void messageChildrenAreStoredIntact() throws Exception {
        db.refreshScripts(script("News", "x", "y"), null, null);

        Message message = db.getMessageByFrameAndMessageId("y", "1");
        assertEquals("y", message.nextMessagePath.frameId);
        assertEquals("2", message.nextMessagePath.messageId);
        List<UserAction> actions = message.userActions;
        assertEquals(2, actions.size());
        // The stored order of user actions is not assumed, so each one is picked out by its text.
        UserAction go = "go".equals(actions.get(0).text) ? actions.get(0) : actions.get(1);
        UserAction skip = actions.get(0) == go ? actions.get(1) : actions.get(0);
        assertEquals("y", go.messagePath.frameId);
        assertEquals("2", go.messagePath.messageId);
        assertEquals("nextFrame", skip.dynamic);
        // The skip action had no messagePath in the JSON and comes back without one.
        assertNull(skip.messagePath);
    }
}
