/*
 * Holds the string constants used by the notification settings code: four topic names, SNS ARNs
 * built from them, a Cognito identity pool id and attribute keys.
 */
package com.qz.android.settings;

public class NotificationConstants {
    // Notification Topics
    public static final String HAIKU = "haiku";
    public static final String SCRIPT_UPDATES = "scriptupdates";
    public static final String BIG_NEWS = "bignews";
    public static final String BREAKING = "breaking";

    /**
     * Lists the four topic names in declaration order, so code looping over TOPICS covers every
     * topic defined above.
     */
    public static final String[] TOPICS = {HAIKU, SCRIPT_UPDATES, BIG_NEWS, BREAKING};

    // Notification ARNs
    public static final String SUBSCRIPTION_ARN_PREFIX = "arn:aws:sns:us-west-2:YOUR_AWS_ACCOUNT_ID:";
    public static final String ARN_APPLICATION = "arn:aws:sns:us-west-2:YOUR_AWS_ACCOUNT_ID:app/GCM/QuartzApp";
    /**
     * Each topic ARN is the shared prefix followed by the topic name; the prefix already ends in a
     * colon, so ARN_HAIKU ends in ":haiku".
     */
    public static final String ARN_HAIKU = SUBSCRIPTION_ARN_PREFIX + HAIKU;
    public static final String ARN_SCRIPT_UPDATES = SUBSCRIPTION_ARN_PREFIX + SCRIPT_UPDATES;
    public static final String ARN_BIG_NEWS = SUBSCRIPTION_ARN_PREFIX + BIG_NEWS;
    public static final String ARN_BREAKING = SUBSCRIPTION_ARN_PREFIX + BREAKING;

    // Cognito
    public static final String IDENTITY_POOL_ID = "us-west-2:YOUR_IDENTITY_POOL_ID";

    // Misc
    public static final String KEY_TOKEN = "Token";
    /**
     * Token, Enabled and CustomUserData match the attribute names of an SNS platform endpoint;
     * VALUE_TRUE is the string form those attributes take.
     */
    public static final String KEY_ENABLED = "Enabled";
    public static final String VALUE_TRUE = "true";
    public static final String PROTOCOL_APPLICATION = "application";

    public static final String CUSTOM_USER_DATA = "CustomUserData";
}
