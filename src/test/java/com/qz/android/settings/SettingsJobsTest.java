/*
 * Drives the settings page of MainActivity against the SNS client from Host.sns(). The app records
 * each topic subscription in the endpoint's CustomUserData attribute, as a JSON object mapping a
 * topic name to its subscription id. The tests check that the switches reflect and change those
 * subscriptions, that the signed-up preference reaches the switches only while the activity is
 * started, that launching with no stored endpoint changes the instance id token, and that the
 * about rows open custom tabs.
 */
package com.qz.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.Switch;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.NotFoundException;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.UnsubscribeRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.qz.android.AppPrefs;
import com.qz.android.Host;
import com.qz.android.MainActivity;
import com.qz.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * A subscription ARN is this prefix, the topic name, a colon, and the subscription id.
     */
    private static final String TOPIC_ARN = "arn:aws:sns:us-west-2:000000000000:";

    /** Swipes to the settings page, which refreshes it. */
    static void showSettings(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.main_view_pager)).setCurrentItem(1, false);
        // Settling lets the page's refresh, started by the swipe, run to the end.
        Host.settle();
    }

    private static String arn() {
        // The push endpoint ARN the app stored in preferences, or null before registration.
        return Host.prefs().getString(AppPrefs.KEY_AMZ_ENDPOINT_ARN, null);
    }

    private static String customUserData(AmazonSNSClient sns) {
        // Reads the endpoint's CustomUserData attribute, which holds the topic-to-subscription-id
        // JSON.
        return sns.getEndpointAttributes(new GetEndpointAttributesRequest().withEndpointArn(arn()))
                .getAttributes().get("CustomUserData");
    }

    @Test
    public void switchesShowSnsTopicsAndTogglesChangeThem() throws Exception {
        MainActivity activity = Host.start();
        // Registers for push so that arn() returns an endpoint to subscribe.
        Host.registerPush();
        AmazonSNSClient sns = Host.sns();
        // Subscribes to haiku behind the app's back and strips the prefix to leave the bare id,
        // which is the form CustomUserData holds.
        String haikuId = sns.subscribe(TOPIC_ARN + "haiku", "application", arn()).getSubscriptionArn()
                .replace(TOPIC_ARN + "haiku:", "");
        // Records haiku in the form the app itself writes, so the settings page should show it as
        // subscribed.
        sns.setEndpointAttributes(new SetEndpointAttributesRequest().withEndpointArn(arn())
                .addAttributesEntry("CustomUserData", "{\"haiku\":\"" + haikuId + "\"}"));

        showSettings(activity);
        Switch bigNews = (Switch) activity.findViewById(R.id.big_news);
        Switch haiku = (Switch) activity.findViewById(R.id.haiku);
        assertTrue(haiku.isChecked() && haiku.isEnabled());
        assertFalse(bigNews.isChecked() || ((Switch) activity.findViewById(R.id.breaking)).isChecked()
                || ((Switch) activity.findViewById(R.id.script_updates)).isChecked());

        bigNews.performClick();
        Host.settle();
        // After turning big news on, CustomUserData holds both haiku and bignews.
        assertEquals(2, new JSONObject(customUserData(sns)).length());
        haiku.performClick();
        Host.settle();

        JSONObject topics = new JSONObject(customUserData(sns));
        // After turning haiku off, only bignews is left.
        assertEquals(1, topics.length());
        // Unsubscribing with the recorded id succeeds, which shows the app really subscribed to
        // big news under that id.
        sns.unsubscribe(new UnsubscribeRequest(TOPIC_ARN + "bignews:" + topics.getString("bignews")));
        try {
            // The haiku subscription must already be gone, so SNS answers NotFoundException.
            sns.unsubscribe(new UnsubscribeRequest(TOPIC_ARN + "haiku:" + haikuId));
            fail("haiku still subscribed");
        } catch (NotFoundException expected) {
        }
    }

    @Test
    public void signUpReachesTheSwitchesOnlyWhileTheAppIsStarted() {
        // Built without Host.start, so the controller stays available to pause, stop and restart
        // the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle();
        Switch haiku = (Switch) controller.get().findViewById(R.id.haiku);

        controller.pause().stop();
        // The preference changes while the activity is stopped, and the switch must not follow.
        Host.prefs().edit().putBoolean(AppPrefs.KEY_SIGNED_UP_FOR_NOTIFS, true).commit();
        Host.settle();
        assertFalse(haiku.isChecked());

        // Once the activity is restarted and resumed, the switch picks up the stored sign-up.
        controller.restart().resume();
        Host.settle();
        assertTrue(haiku.isChecked());
    }

    @Test
    public void withoutEndpointTheInstanceIdIsDeleted() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Host.start();
        // No endpoint ARN is stored, so starting the app must replace the instance id token.
        assertNotEquals(token, FirebaseInstanceId.getInstance().getToken());
    }

    @Test
    public void aboutRowsOpenTheirLinksInCustomTabs() {
        MainActivity activity = Host.start();
        showSettings(activity);
        // Pairs of a clickable row id and the string resource holding the URL it should open.
        int[][] rows = {{R.id.email, R.string.email_url}, {R.id.rate, R.string.url_market},
                {R.id.privacy_policy, R.string.url_privacy_policy}, {R.id.terms, R.string.url_terms},
                {R.id.feedback, R.string.url_feedback}};
        for (int[] row : rows) {
            activity.findViewById(row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each row is checked against
            // its own intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Uri.parse(activity.getString(row[1])), intent.getData());
            // The custom tabs session extra is what marks the view intent as a custom tab.
            assertTrue(intent.hasExtra("android.support.customtabs.extra.SESSION"));
        }
    }
}
