/*
 * Keeps app settings in the context's default SharedPreferences: onboarding and notification
 * flags, greeting and last-message timestamps, the PPID, the SNS endpoint ARN, a b-roll batch
 * index and a current script number. Each setter writes one key with apply(), which updates the
 * in-memory values at once and writes to disk in the background, so a later getter sees the new
 * value straight away. Getters return false, 0 or null for a key that was never written.
 */
package com.qz.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPrefs {
    /**
     * The string values, not the constant names, are what gets persisted; for example,
     * KEY_AMZ_ENDPOINT_ARN is saved as AMAZON_ENDPOINT_ARN. Changing a string leaves any value
     * saved under the old string unreadable.
     */
    public static final String KEY_ALLOW_NOTIFICATIONS = "KEY_ALLOW_NOTIFICATIONS";
    public static final String KEY_ONBOARDING_COMPLETE = "KEY_ONBOARDING_COMPLETE";
    public static final String KEY_AMZ_ENDPOINT_ARN = "AMAZON_ENDPOINT_ARN";
    public static final String KEY_SIGNED_UP_FOR_NOTIFS = "SIGNED_UP_FOR_NOTIFS";

    private static final String TAG =  AppPrefs.class.getSimpleName();
    private static final String KEY_B_ROLL_BATCH_INDEX = "KEY_B_ROLL_BATCH_INDEX";
    private static final String KEY_GREETING_DISPLAYED = "KEY_GREETING_DISPLAYED";
    private static final String KEY_LAST_MESSAGE_DISPLAYED = "KEY_LAST_MESSAGE_DISPLAYED";
    private static final String KEY_PPID = "KEY_PPID";
    private static final String KEY_CURRENT_SCRIPT = "KEY_CURRENT_SCRIPT";
    private final SharedPreferences prefs;

    public AppPrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    public void setOnboardingComplete(boolean complete) {
        prefs.edit()
                .putBoolean(KEY_ONBOARDING_COMPLETE, complete)
                .apply();
    }

    public boolean getOnboardingComplete() {
        return prefs.getBoolean(KEY_ONBOARDING_COMPLETE, false);
    }

    public void setAllowNotifications(boolean allow) {
        prefs.edit().putBoolean(KEY_ALLOW_NOTIFICATIONS, allow)
                .apply();
    }

    public boolean getAllowNotifications() {
        return prefs.getBoolean(KEY_ALLOW_NOTIFICATIONS, false);
    }

    public void setGreetingLastDisplayedAt(long timeInMs) {
        prefs.edit()
                .putLong(KEY_GREETING_DISPLAYED, timeInMs)
                .apply();
    }

    public long getGreetingLastDisplayedAt() {
        // A default of 0 (the epoch) means a greeting that was never shown compares as older than
        // any real time.
        return prefs.getLong(KEY_GREETING_DISPLAYED, 0);
    }

    public void setPpid(String ppid) {
        prefs.edit()
                .putString(KEY_PPID, ppid)
                .apply();
    }

    public String getPpid() {
        // Null means no PPID has been stored yet; QuartzApplication checks for this at startup and
        // stores a generated one.
        return prefs.getString(KEY_PPID, null);
    }

    public void setAmazonEndpointArn(String amazonEndpointArn) {
        prefs.edit().putString(KEY_AMZ_ENDPOINT_ARN, amazonEndpointArn)
                .apply();
    }

    public String getAmazonEndpointArn() {
        // Null means no SNS endpoint has been created yet. The Firebase service uses this to
        // choose between creating an endpoint and checking the stored one.
        return prefs.getString(KEY_AMZ_ENDPOINT_ARN, null);
    }

    /**
     * Only ever sets true; nothing in this class clears the flag.
     */
    public void setSuccessfullySignedUpForNotifications() {
        prefs.edit()
                .putBoolean(KEY_SIGNED_UP_FOR_NOTIFS, true)
                .apply();
    }

    public boolean getSuccessfullySignedUpForNotifications() {
        return prefs.getBoolean(KEY_SIGNED_UP_FOR_NOTIFS, false);
    }

    public int getBRollBatchIndex() {
        return prefs.getInt(KEY_B_ROLL_BATCH_INDEX, 0);
    }

    public void setBRollBatchIndex(int batchIndex) {
        prefs.edit().putInt(KEY_B_ROLL_BATCH_INDEX, batchIndex)
            .apply();
    }

    public void setLastMessageDisplayedAt(long timeInMsUTC) {
        prefs.edit()
                .putLong(KEY_LAST_MESSAGE_DISPLAYED, timeInMsUTC)
                .apply();
    }

    public long getLastMessageDisplayedAt() {
        // As with the greeting timestamp, 0 stands for "never displayed".
        return prefs.getLong(KEY_LAST_MESSAGE_DISPLAYED, 0);
    }

    public void setCurrentScript(int script) {
        prefs.edit()
                .putInt(KEY_CURRENT_SCRIPT, script)
                .apply();
    }

    public int getCurrentScript() {
        return prefs.getInt(KEY_CURRENT_SCRIPT, 0);
    }
}
