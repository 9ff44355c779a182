/*
 * Checks that the app still runs its onboarding when no content server can be reached. The first
 * launch plays the onboarding. A second launch, built directly through Robolectric after
 * Host.finish, brings back the stored messages with an offline snackbar. Tapping that snackbar's
 * retry action refreshes again: a new snackbar appears, and the timeline and reply buttons stay as
 * they were.
 */
package com.qz.android;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The timeline without a content server: runs where none of the app's hosts resolves. */
@RunWith(RobolectricTestRunner.class)
public class TimelineOfflineTest {
    /**
     * The exact onboarding messages in display order; both launches compare the whole timeline
     * against this list.
     */
    private static final List<String> ONBOARDING = Arrays.asList("Hi there! Nice to meet you.",
            "Every day I'll chat with you about the news, one short message at a time.",
            "When I ask you something, just tap one of the replies at the bottom of the screen.",
            "I can also give you a heads-up when something big happens.",
            "Would you like notifications?");

    @Test
    public void onboardingPlaysOfflineAndRetryRefreshesAgain() {
        MainActivity activity = Host.start();
        assertEquals(ONBOARDING, Host.texts(activity));
        assertEquals(Arrays.asList("Yes, please", "Not now"), Host.buttonTexts(activity));
        Host.finish();

        // Back in the app, still offline: the stored messages return with the offline notice.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Passing null accepts the first offline snackbar that shows up.
        TextView offline = snackbar(activity, null);
        assertEquals(activity.getString(R.string.offline_snackbar_text), offline.getText().toString());
        TextView retry = (TextView) activity.findViewById(R.id.snackbar_action);
        assertEquals(activity.getString(R.string.offline_snackbar_action), retry.getText().toString());
        retry.performClick();
        // Passing the first snackbar's view makes this wait for a different one, which shows that
        // the retry ran another refresh that also failed.
        snackbar(activity, offline);
        Host.settle();
        assertEquals(ONBOARDING, Host.texts(activity));
        assertEquals(Arrays.asList("Yes, please", "Not now"), Host.buttonTexts(activity));
    }

    /** Plays on until an offline notice other than the one already seen shows. */
    private static TextView snackbar(MainActivity activity, TextView seen) {
        // Bounded to 100 rounds of Host.settle(100), after which the test fails instead of
        // hanging.
        for (int i = 0; i < 100; i++) {
            TextView text = (TextView) activity.findViewById(R.id.snackbar_text);
            // Compared by identity, not text, because the old and new snackbars carry the same
            // string.
            if (text != null && text != seen) {
                return text;
            }
            Host.settle(100);
        }
        throw new AssertionError("No offline snackbar");
    }
}
