package com.qz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.qz.android.database.DatabaseHelper;
import com.qz.android.models.Section;
import com.qz.android.models.TimelineMessage;
import com.qz.android.settings.SettingsFragment;
import com.qz.android.timeline.TimelineFragment;
import com.qz.android.timeline.TimelinePresenter;
import com.qz.android.utils.TimelineUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start, onboarding, news, returning user, sponsored message and b-roll, run as the app runs
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineJobsTest {
    private DatabaseHelper db;

    @Test
    public void startBuildsTheAppAndShowsBothPages() {
        String ppid = Host.prefs().getString("KEY_PPID", null);
        // The PPID exists before any activity starts and has at least 32 characters.
        assertTrue(ppid.length() >= 32);
        // Running onCreate again must keep the stored PPID rather than create a new one.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(ppid, Host.prefs().getString("KEY_PPID", null));

        MainActivity activity = Host.start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_view_pager);
        // Two pages: timeline and settings.
        assertEquals(2, pager.getAdapter().getCount());
        assertFalse(Host.messages(activity).isEmpty());

        pager.setCurrentItem(1, false);
        Host.settle(10_000);
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // The visibility hints show which page the pager selected.
        assertTrue(pages.get(0) instanceof TimelineFragment && !pages.get(0).getUserVisibleHint());
        assertTrue(pages.get(1) instanceof SettingsFragment && pages.get(1).getUserVisibleHint());
    }

    @Test
    public void onboardingTapEchoesStoresAndFollowsItsPathIntoTheNews() {
        MainActivity activity = Host.start();
        assertEquals(Arrays.asList("Yes, please", "Not now"), Host.buttonTexts(activity));

        Host.buttons(activity).get(0).performClick();
        // One simulated second shows the tap's immediate effect before the reply: the echoed
        // answer at index 5 and typing at 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<TimelineMessage> shown = Host.messages(activity);
        assertEquals("outgoingText", shown.get(5).messageType);
        assertEquals("typing", shown.get(6).messageType);
        Host.settle();

        List<String> texts = Host.texts(activity);
        // Indexes 4 to 9 are the question, the echoed answer and the replies along the "Yes" path.
        assertEquals(Arrays.asList("Would you like notifications?", "Yes, please",
                "Done! Notifications are on. You can pick topics any time in settings: just swipe left.",
                "Tip: press and hold a message to copy or share it.",
                "Alright, let's get started. Here's what's happening today.",
                "First up: the town council voted to turn the old rail yard into a park."),
                texts.subList(4, 10));
        assertEquals("Show me the plan", Host.buttonTexts(activity).get(0));
        // Everything shown was also stored, in the same order.
        assertEquals(texts, storedTexts());
        assertTrue(Host.prefs().getBoolean(AppPrefs.KEY_ALLOW_NOTIFICATIONS, false));
        assertTrue(Host.prefs().getBoolean(AppPrefs.KEY_ONBOARDING_COMPLETE, false));
    }

    @Test
    public void newsScriptIsStoredAndANewScriptResumesAtTheNextUnreadMessage() {
        MainActivity activity = Host.start();
        assertEquals(7, Host.prefs().getInt("KEY_CURRENT_SCRIPT", 0));
        List<String> sections = new ArrayList<>();
        for (Section section : db().getSections()) {
            sections.add(section.name);
        }
        assertTrue(sections.containsAll(Arrays.asList("onboarding", "greeting", "News", "farewell")));

        Host.tap(activity, "Not now");
        List<String> read = storedTexts();
        // Lowering the stored script id makes the next start treat the script as new.
        Host.prefs().edit().putInt("KEY_CURRENT_SCRIPT", 6).apply();
        Host.finish();
        List<String> texts = Host.texts(Host.start());
        // Messages already read stay first, in order. The script resumes with its first message
        // not yet stored.
        assertEquals(read, texts.subList(0, read.size()));
        assertEquals("In science: a small telescope caught a comet passing close to the moon.",
                texts.get(read.size()));
    }

    @Test
    public void returningUserGetsStoredMessagesThenGreetingAndAdDivider() {
        Host.prefs().edit().putBoolean(AppPrefs.KEY_ONBOARDING_COMPLETE, true)
                .putInt("KEY_CURRENT_SCRIPT", 7).apply();
        // If MESSAGE_LIMIT is 200, older/2 to older/199 fill indexes 0 to 197 and the two read
        // messages land at 198 and 199.
        for (int i = 0; i < TimelinePresenter.MESSAGE_LIMIT; i++) {
            read("older", String.valueOf(i));
        }
        read("onboarding-ready", "2");
        read("news-1", "1");

        MainActivity activity = Host.start();
        String greeting = "Good " + TimelineUtils.getDayPartForTime(System.currentTimeMillis())
                .name().toLowerCase() + "! Here is what is new.";
        List<String> texts = Host.texts(activity);
        assertEquals("older/2", texts.get(0));
        // After the two read messages come this session's messages. The null and "" entries are
        // messages without text.
        assertEquals(Arrays.asList("onboarding-ready/2", "news-1/1", null, greeting, "",
                "Work starts in the spring and should take two years."), texts.subList(198, 204));
        TimelineMessage divider = db().getTimelineMessages().get(202);
        assertEquals("adDivider", divider.messageType);
        assertEquals("http://api.newsapp.example/jasper/images/banner.png", divider.imageUrl);
        assertEquals("https://www.example.com/offer", divider.url);

        // Back later, the stored divider opens its ad.
        Host.finish();
        activity = Host.start();
        int position = 0;
        // Searched by type, because the restarted timeline is built afresh.
        while (!"adDivider".equals(Host.messages(activity).get(position).messageType)) {
            position++;
        }
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.timeline_recycler_view);
        // Scrolls and lays out first. findViewHolderForAdapterPosition returns null for a position
        // that is not bound.
        list.scrollToPosition(position);
        Host.settle(1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(divider.url, opened.getDataString());
    }

    @Test
    public void farewellWithoutActionsPlaysTheSponsoredScript() {
        returningUser();
        MainActivity activity = Host.start();
        // Taking the last button twice walks the script to the farewell, which offers no further
        // buttons.
        tapLast(activity);
        tapLast(activity);

        List<String> texts = Host.texts(activity);
        assertEquals(Arrays.asList("That is the news for now.", "Check back later for more. See you soon!",
                "A word from our sponsor: fresh bread, delivered before breakfast.", "See today's menu"),
                texts.subList(texts.size() - 4, texts.size()));
        assertTrue(Host.buttons(activity).isEmpty());
        // The sponsored frame is stored as well as shown.
        assertNotNull(db().getFrameById("ad-1"));
    }

    @Test
    public void bRollPlaysAfterTheScriptEndedAndAnExhaustedBatchMovesOn() {
        returningUser();
        // Marks news and farewell as read, so the script has ended and b-roll can play.
        read("news-1", "5");
        read("news-2", "3");
        read("farewell-1", "2");
        MainActivity activity = Host.start();
        List<String> texts = Host.texts(activity);
        assertEquals(Arrays.asList(
                "While you wait: did you know the city has more bridges than some canal towns?", "",
                "Many of them are over a hundred years old."), texts.subList(3, texts.size()));
        assertNotNull(db().getFrameById("broll-1-b"));

        // Reading the batch's last message exhausts it.
        read("broll-1-b", "2");
        // A zero last-displayed time puts the ten-minute b-roll gap long past.
        Host.prefs().edit().putLong("KEY_LAST_MESSAGE_DISPLAYED", 0).apply();
        Host.finish();
        texts = Host.texts(Host.start());
        // The exhausted batch moves the batch index from 0 to 1.
        assertEquals(1, Host.prefs().getInt("KEY_B_ROLL_BATCH_INDEX", 0));
        assertEquals(Arrays.asList("A quiet moment: the first snow of the year is expected this weekend.",
                "Forecasters say it will not last long.", "That is all the extras for today."),
                texts.subList(texts.size() - 3, texts.size()));
    }

    /** Onboarding done and greeted just now. */
    private static void returningUser() {
        Host.prefs().edit().putBoolean(AppPrefs.KEY_ONBOARDING_COMPLETE, true)
                .putLong("KEY_GREETING_DISPLAYED", System.currentTimeMillis()).apply();
    }

    private static void tapLast(MainActivity activity) {
        List<String> buttons = Host.buttonTexts(activity);
        Host.tap(activity, buttons.get(buttons.size() - 1));
    }

    /** Stores a read message of the script, as a previous session would have. */
    private void read(String frameId, String messageId) {
        TimelineMessage message = new TimelineMessage("text");
        message.parentFrameId = frameId;
        message.messageId = messageId;
        message.text = frameId + "/" + messageId;
        // The stored text is frameId/messageId, which lets assertions find each read message by
        // its text.
        db().saveMessage(message);
    }

    private List<String> storedTexts() {
        List<String> texts = new ArrayList<>();
        for (TimelineMessage message : db().getTimelineMessages()) {
            texts.add(message.text);
        }
        return texts;
    }

    private DatabaseHelper db() {
        // Opened only when first needed and closed after each test.
        if (db == null) {
            db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        }
        return db;
    }

    @After
    public void closeDb() {
        if (db != null) {
            db.close();
        }
    }
}
