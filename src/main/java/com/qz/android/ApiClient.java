/*
 * Gathers the app's remote script and ad fetching, local database access, preference state and
 * push-notification topic subscriptions into one injected singleton. JSON from the Retrofit
 * interface is parsed into QuartzScript objects by QuartzScriptParser and written through
 * DatabaseHelper. AppPrefs holds the current script id, the onboarding flag, the endpoint ARN, the
 * b-roll batch index and display timestamps. Topic changes go to the SNS client on an IO thread:
 * subscribe or unsubscribe, record the change locally, then write every local subscription into
 * the endpoint's CustomUserData attribute and read it back to verify. While onboarding is
 * incomplete, the bundled onboarding script is parsed and passed along on script refreshes.
 */
package com.qz.android;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.GetEndpointAttributesResult;
import com.amazonaws.services.sns.model.NotFoundException;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.amazonaws.services.sns.model.UnsubscribeRequest;
import com.google.gson.JsonObject;
import com.qz.android.database.DatabaseHelper;
import com.qz.android.models.DisplayAd;
import com.qz.android.models.Frame;
import com.qz.android.models.FrameOrder;
import com.qz.android.models.Message;
import com.qz.android.models.QuartzScript;
import com.qz.android.models.Section;
import com.qz.android.models.Subscription;
import com.qz.android.models.TimeOfDay;
import com.qz.android.models.TimelineMessage;
import com.qz.android.script.QuartzScriptParser;
import com.qz.android.settings.NotificationConstants;
import com.qz.android.utils.LocalFileUtil;
import com.qz.android.utils.Logger;
import com.qz.android.utils.TimelineUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

/**
 * Most Observable-returning methods subscribe upstream on Schedulers.io() and deliver on the
 * Android main thread. The synchronous lookups block the calling thread on database reads.
 */
@Singleton
public class ApiClient {
    private Context context;
    private QuartzApi quartzApi;

    @Singleton
    public interface QuartzApi {
        @GET("frames/news")
        Observable<JsonObject> getNewsScript();

        /**
         * The batch index is substituted into the path, so index 3 requests frames/b_roll/3.
         */
        @GET("frames/b_roll/{batchIndex}")
        Observable<JsonObject> getBRollScript(@Path("batchIndex") int batchIndex);

        @GET()
        Observable<DisplayAd> getDisplayAd(@Url String url);

        @GET()
        Observable<JsonObject> getSponsoredAd(@Url String url);

    }

    public static final String TAG = ApiClient.class.getSimpleName();
    /**
     * Minimum gap, in minutes, since the last displayed message before shouldShowBRoll returns
     * true: 10 minutes is 600000 ms.
     */
    public static final int B_ROLL_INTERVAL_MINUTES = 10;
    private DatabaseHelper databaseHelper;
    private AppPrefs appPrefs;
    private Logger log;
    /**
     * Set by the constructor or parseOnboarding. refreshData clears it once onboarding is
     * complete, so later refreshScripts calls receive null instead of the onboarding script.
     */
    private QuartzScript onboardingScript;
    private QuartzScriptParser quartzScriptParser = new QuartzScriptParser();
    private AmazonSNSClient amazonSNSClient;


    /**
     * The onboarding script is parsed eagerly only when onboarding is not yet complete. That means
     * the raw resource is read on whichever thread constructs this singleton.
     */
    @Inject
    public ApiClient(Context context, QuartzApi quartzApi, DatabaseHelper databaseHelper,
            AppPrefs appPrefs, Logger log, AmazonSNSClient amazonSNSClient) {
        this.context = context;
        this.quartzApi = quartzApi;
        this.databaseHelper = databaseHelper;
        this.appPrefs = appPrefs;
        this.log = log;
        this.amazonSNSClient = amazonSNSClient;
        if (!onboardingCompleted()) {
            onboardingScript = parseOnboarding();
        }
    }

    /**
     * Reads the raw android_onboarding resource into a string, parses it and stores the result in
     * the onboardingScript field. On a JSONException the error is only logged, and the previous
     * field value is returned, which is null on a first call.
     */
    public QuartzScript parseOnboarding() {
        try {
            onboardingScript = quartzScriptParser.parseScript(
                    LocalFileUtil.inputStreamToString(context.getResources()
                            .openRawResource(R.raw.android_onboarding)));
        } catch (JSONException e) {
            log.e(TAG, "Unable to parse onboarding", e);
        }
        log.d(TAG, "Parsed onboarding: " + onboardingScript);
        return onboardingScript;
    }

    /**
     * The request runs on the IO scheduler. Because observeOn comes before map, JSON parsing
     * happens on the main thread. Parse errors are wrapped in RuntimeException so they reach
     * subscribers as onError.
     */
    public Observable<QuartzScript> fetchRemoteScript() {
        Observable<JsonObject> script = quartzApi.getNewsScript();
        return script.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(rawJson -> {
                    try {
                        String rawJsonString = rawJson.toString();
                        log.d(TAG, "raw json: \n" + rawJsonString);
                        return quartzScriptParser.parseScript(rawJsonString);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                });
    }

    /**
     * Emits true when the fetched script id differs from the stored current id, and false when it
     * matches. For example, with stored id 41 and fetched id 42, it emits true and the stored id
     * becomes 42.
     */
    public Observable<Boolean> refreshData() {
        log.d(TAG, "refreshData() called");
        if (onboardingCompleted()) {
            onboardingScript = null;
        }
        return fetchRemoteScript()
                        .map(newsScript -> {
                            // This comparison must happen before setCurrentScript overwrites the
                            // stored id below, or the result would always report an existing
                            // script.
                            Boolean scriptExists = (newsScript.scriptId == appPrefs.getCurrentScript());
                            if (scriptExists) {
                                log.d(TAG, "Script with Id: " + newsScript.scriptId + " exists. Updating script.");
                            } else {
                                log.d(TAG, "Creating new script with Id: " + newsScript.scriptId);
                            }
                            // The b-roll argument is null because a news refresh carries no b-roll
                            // batch.
                            databaseHelper.refreshScripts(newsScript, onboardingScript, null);
                            appPrefs.setCurrentScript(newsScript.scriptId);
                            return !scriptExists;
                        })
                        .onErrorReturn(throwable -> {
                            log.e(TAG, "Error retrieving data. Continuing with offline data.", throwable);
                            // On a network or parse failure, the database is refreshed with only
                            // the onboarding script so offline data remains usable.
                            // Exceptions.propagate then rethrows, so subscribers still get onError
                            // and no fallback value is emitted.
                            databaseHelper.refreshScripts(null, onboardingScript, null);
                            throw Exceptions.propagate(throwable);
                        });


    }

    public Frame getFrameByFrameId(String frameId) {
        return databaseHelper.getFrameById(frameId);
    }

    public Frame getFrameForMessage(Message message) {
        return databaseHelper.getFrameById(message.frameId);
    }

    public Observable<List<TimelineMessage>> getReadTimelineMessages() {
        return Observable.just(databaseHelper.getTimelineMessages());
    }

    /**
     * A null timeline message yields null without touching the database.
     */
    public Message getMessageFromTimelineMessage(TimelineMessage timelineMessage) {
        return (timelineMessage == null) ? null :
                databaseHelper.getMessageByFrameAndMessageId(timelineMessage.parentFrameId,
                        timelineMessage.messageId);
    }

    public Message getMessageByFrameAndMessageId(String nextFrameId, String nextMessageId) {
        return databaseHelper.getMessageByFrameAndMessageId(nextFrameId, nextMessageId);
    }

    public Message getMessageById(int messageId) {
        return databaseHelper.getMessageById(messageId);
    }

    public void storeTimelineMessage(TimelineMessage timelineMessage) {
        databaseHelper.saveMessage(timelineMessage);
    }

    /**
     * Scans all sections and matches names case-insensitively. It returns the first match, or null
     * when none matches. A section with a null name would throw inside the filter.
     */
    public Section getSectionByName(String sectionName) {
        return Observable.from(databaseHelper.getSections())
                .filter(x -> x.name.equalsIgnoreCase(sectionName))
                .toBlocking()
                .firstOrDefault(null);
    }

    /**
     * toList emits a list even when nothing matches, so callers get an empty list rather than
     * null.
     */
    public List<FrameOrder> getFrameOrderForSection(String sectionName) {
        return Observable.from(databaseHelper.getFrameOrders())
                .filter(x -> x.sectionName.equalsIgnoreCase(sectionName))
                .toList()
                .toBlocking()
                .firstOrDefault(new ArrayList<FrameOrder>());
    }

    public boolean onboardingCompleted() {
        return appPrefs.getOnboardingComplete();
    }

    /**
     * The preference is saved first. The topic re-subscription only runs when an endpoint ARN is
     * stored, because every SNS request here needs that ARN.
     */
    public void setNotificationsEnabled(boolean allowNotifications) {
        appPrefs.setAllowNotifications(allowNotifications);
        if (appPrefs.getAmazonEndpointArn() != null) {
            subscribeToAllTopics()
                    .subscribe(new Subscriber<Boolean>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged, so the signed-up flag stays unset.
                            log.d(TAG, e.getLocalizedMessage());
                        }

                        @Override
                        public void onNext(Boolean success) {
                            // success is the verification result of the CustomUserData round trip,
                            // not just the subscribe calls.
                            if (success) {
                                appPrefs.setSuccessfullySignedUpForNotifications();
                            }
                        }


                    });
        }
    }

    /**
     * Subscribes the stored endpoint to each topic in NotificationConstants.TOPICS and saves each
     * subscription locally. It then makes a single attribute write and verification covering all
     * of them. An SNS exception ends the loop and surfaces as onError, and subscriptions saved
     * before the failure remain in the database.
     */
    public Observable<Boolean> subscribeToAllTopics() {
        return Observable.fromCallable(() -> {
                    String amazonEndpointArn = appPrefs.getAmazonEndpointArn();
                    for (String topicName : NotificationConstants.TOPICS) {
                        log.d(TAG, "Subscribing to: " + topicName);
                        String arnForTopicName = getSubscriptionArnForTopicName(topicName);
                        makeSubscribeRequestAndSaveSubscription(amazonEndpointArn, topicName, arnForTopicName);
                    }
                    return updateEndpointAttributeAndVerify(amazonEndpointArn);
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The "application" protocol subscribes a mobile push endpoint, given by its ARN, to the topic
     * ARN. The id saved under the topic name is derived from the subscription ARN returned by SNS.
     */
    private void makeSubscribeRequestAndSaveSubscription(String amazonEndpointArn,
            String topicName, String arnForTopicName) {
        log.d(TAG, "makeSubscribeRequestAndSaveSubscription");
        SubscribeRequest subscribeRequest = new SubscribeRequest(arnForTopicName, "application",
                amazonEndpointArn);
        SubscribeResult subscribeResult = amazonSNSClient
                .subscribe(subscribeRequest);
        String subscriptionArn = subscribeResult.getSubscriptionArn();
        // For example, "arn:aws:sns:us-west-2:000000000000:breaking:abc" gives the id "abc".
        String subscriptionId = getIdFromArn(subscriptionArn);
        Subscription subscription = new Subscription();
        subscription.topicName = topicName;
        subscription.subscriptionId = subscriptionId;
        databaseHelper.saveSubscription(subscription);
    }

    public void setOnboardingComplete(boolean isComplete) {
        appPrefs.setOnboardingComplete(isComplete);
    }

    /**
     * The timestamp written here is what shouldShowGreeting compares against.
     */
    public void updateGreetingDisplayedTime() {
        appPrefs.setGreetingLastDisplayedAt(System.currentTimeMillis());
    }

    /**
     * Returns false until onboarding is complete. Otherwise it returns true when the current day
     * part differs from the day part of the last greeting. Within the same day part, TimelineUtils
     * decides based on the elapsed milliseconds.
     */
    public boolean shouldShowGreeting() {
        if (!appPrefs.getOnboardingComplete()) {
            return false;
        } else {
            long lastGreetingDisplayedAt = appPrefs.getGreetingLastDisplayedAt();
            long currentTimeMillis = System.currentTimeMillis();
            TimelineUtils.DayPart lastDisplayedDayPart = TimelineUtils.getDayPartForTime(
                    lastGreetingDisplayedAt);
            TimelineUtils.DayPart currentDayPart = TimelineUtils.getDayPartForTime(currentTimeMillis);

            if (currentDayPart != lastDisplayedDayPart) {
                return true;
            } else {
                return TimelineUtils.isTimeDifferenceSignificant(currentDayPart,
                        currentTimeMillis - lastGreetingDisplayedAt);
            }
        }
    }

    public TimeOfDay getTimeOfDay() {
        return databaseHelper.getNewestTimeOfDay();
    }

    /**
     * Requests a fixed ad URL. The response body is converted directly into a DisplayAd by the
     * Retrofit converter.
     */
    public Observable<DisplayAd> getDisplayAd() {
        return quartzApi.getDisplayAd(
                "https://pubads.g.doubleclick.net/gampad/adx?iu=/00000000/Android_App&sz=1242x465&c"
                        + "=12345&m=application/json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void updateDisplayAd(TimelineMessage adDivider) {
        databaseHelper.updateDisplayAdMessage(adDivider);
    }

    /**
     * Uses the same ad URL pattern with a different size and the stored ppid appended. It emits
     * false for a null body, and true after the parsed sponsored script is stored. Because
     * observeOn follows map here, the parse and database write run on the IO thread.
     */
    public Observable<Boolean> getSponsoredAdScript() {
        String url = "https://pubads.g.doubleclick.net/gampad/adx?iu=/00000000/Android_App&sz=1242x466&c"
                        + "=12345&m=application/json&ppid=" + appPrefs.getPpid();
        log.d(TAG, "getSponsoredAdScript url: " + url);
        return quartzApi.getSponsoredAd(url)
                .map(rawJson -> {
                    if (rawJson == null) {
                        log.d(TAG, "Result was null; return false.");
                        return false;
                    } else {
                        try {
                            String rawJsonString = rawJson.toString();
                            log.d(TAG, "raw json: \n" + rawJsonString);
                            QuartzScript sponsoredScript = quartzScriptParser.parseScript(
                                    rawJsonString);
                            databaseHelper.createQuartzScript(sponsoredScript);
                            return true;
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }

                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calling equalsIgnoreCase on sectionName tolerates frames with a null section. first() throws
     * NoSuchElementException when no frame matches, rather than returning null.
     */
    public Frame getFirstFrameBySectionName(String sectionName) {
        return databaseHelper.getFrames()
                .filter(x -> sectionName.equalsIgnoreCase(x.section))
                .toBlocking()
                .first();
    }
    /**
     * Collects the parent frame ids of all stored timeline messages eagerly, at call time. It then
     * lazily filters out frames whose id matches any of them case-insensitively. Timeline messages
     * without a parent frame id are ignored.
     */
    public Observable<Frame> getUnreadFrames() {
        List<String> readFrameIds = getReadTimelineMessages().flatMapIterable(x -> x)
                .filter(x -> x.parentFrameId != null)
                .map(x -> x.parentFrameId).toList().toBlocking().firstOrDefault(new ArrayList<>());
        return databaseHelper.getFrames()
                .filter(x -> {
                    for (String readFrame: readFrameIds) {
                        if (readFrame.equalsIgnoreCase(x.frameId)) {
                            return false;
                        }
                    }
                    return true;
                });
    }

    /**
     * Unconditionally tells callers to show sponsored messages.
     */
    public boolean shouldShowSponsoredMessage() {
        return true;
    }

    /**
     * The elapsed-time check is strict. If the last display was at T, it returns false at T+600000
     * ms and true at T+600001 ms.
     */
    public boolean shouldShowBRoll() {
        long lastMessageDisplayedAt = appPrefs.getLastMessageDisplayedAt();
        log.d(TAG,
                "shouldShowBRoll() - in correct state to attempt b-roll; last displayed time: " + lastMessageDisplayedAt);
        boolean shouldShow = false;
        if (System.currentTimeMillis() - lastMessageDisplayedAt
                > TimeUnit.MINUTES.toMillis(B_ROLL_INTERVAL_MINUTES)) {
            shouldShow = true;
        }
        log.d(TAG, "Should show b-roll: " + shouldShow);
        return shouldShow;
    }

    /**
     * Fire-and-forget: the result and any error are only logged on the main thread.
     */
    public void unSubscribeFromTopic(String topicName) {
        Observable.fromCallable(() -> makeUnsubscribeRequestAndSave(topicName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> log.d(TAG, "Unsubscribing from: " + topicName + " : " + result),
                        e -> log.e(TAG, "Error unsubscribing from: " + topicName + " : " + e));
    }

    /**
     * Looks up the stored subscription by topic name, then rebuilds the subscription ARN from the
     * fixed prefix, the topic and the stored id. For example, topic "haiku" with id "abc" gives
     * "...:haiku:abc". The local record is deleted only after SNS accepts the unsubscribe, and
     * then the attribute is rewritten from the remaining subscriptions.
     */
    private boolean makeUnsubscribeRequestAndSave(String topicName) {
        Subscription subscription = databaseHelper.getSubscriptionById(topicName);
        String subscriptionArn = "arn:aws:sns:us-west-2:000000000000:" + topicName + ":" + subscription.subscriptionId;
        log.d(TAG, "makeUnsubscribeRequestAndSave: " + subscriptionArn);
        UnsubscribeRequest unsubscribeRequest = new UnsubscribeRequest(subscriptionArn);
        try {
            amazonSNSClient.unsubscribe(unsubscribeRequest);
            databaseHelper.deleteSubscription(subscription);
            return updateEndpointAttributeAndVerify(appPrefs.getAmazonEndpointArn());
        } catch (com.amazonaws.services.sns.model.NotFoundException e) {
            appPrefs.setAmazonEndpointArn(null);
            throw Exceptions.propagate(e);
        } catch (AmazonClientException e) {
            throw Exceptions.propagate(e);
        }

    }

    /**
     * Same fire-and-forget shape as unSubscribeFromTopic, with results only logged.
     */
    public void subscribeToTopic(String topicName) {
        Observable.fromCallable(() -> makeSubscribeRequestAndSave(topicName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> log.d(TAG, "Subscribing to: " + topicName + " : " + result),
                        e -> log.e(TAG, "Error subscribing to: " + topicName + " : " + e));
    }


    /**
     * Returns false without any network call when getSubscriptionArnForTopicName knows no ARN for
     * the topic.
     */
    private boolean makeSubscribeRequestAndSave(String topicName) {
        boolean success = false;
        String arnForTopicName = getSubscriptionArnForTopicName(topicName);
        if (!TextUtils.isEmpty(arnForTopicName)) {
            try {
                String amazonEndpointArn = appPrefs.getAmazonEndpointArn();

                makeSubscribeRequestAndSaveSubscription(amazonEndpointArn, topicName,
                        arnForTopicName);
                success = updateEndpointAttributeAndVerify(amazonEndpointArn);

            } catch (NotFoundException e) {
                appPrefs.setAmazonEndpointArn(null);
                throw Exceptions.propagate(e);
            } catch (AmazonClientException e) {
                throw Exceptions.propagate(e);
            }
        }
        return success;
    }

    /**
     * Serializes every locally stored subscription as an object mapping topic name to subscription
     * id, such as {"breaking":"abc","haiku":"def"}. This replaces the whole CustomUserData
     * attribute, so the remote copy mirrors the database. The result depends on reading the value
     * back.
     */
    private boolean updateEndpointAttributeAndVerify(String endpointArn) {
        log.d(TAG, "updateEndpointAttributeAndVerify: ");
        List<Subscription> subscriptionList = databaseHelper.getSubscriptions();
        JSONObject subscriptionsJson = getSubscriptionsJsonString(subscriptionList);
        SetEndpointAttributesRequest setEndpointAttributesRequest =
                new SetEndpointAttributesRequest()
                        .withEndpointArn(endpointArn);
        String string = subscriptionsJson.toString();
        log.d(TAG, "updateEndpointAttributeAndVerify " + string);
        setEndpointAttributesRequest.addAttributesEntry("CustomUserData", string);
        amazonSNSClient.setEndpointAttributes(setEndpointAttributesRequest);
        return verifyEndpointAttributesSet(subscriptionsJson, endpointArn);
    }

    /**
     * Compares only topics listed in NotificationConstants.TOPICS. optString turns a missing key
     * into an empty string, so a topic absent on both sides counts as a match, and extra keys are
     * ignored. Stored data that fails to parse as JSON returns false.
     */
    private boolean verifyEndpointAttributesSet(JSONObject subscriptionsJson, String endpointArn) {
        log.d(TAG, "verifyEndpointAttributesSet: ");
        GetEndpointAttributesRequest getEndpointAttributesRequest = new GetEndpointAttributesRequest()
                .withEndpointArn(endpointArn);
        GetEndpointAttributesResult endpointAttributes = amazonSNSClient.getEndpointAttributes(getEndpointAttributesRequest);
        String storedCustomUserData = endpointAttributes.getAttributes().get("CustomUserData");
        try {
            JSONObject storedCustomUserDataJson = new JSONObject(storedCustomUserData);

            for (String topicName: NotificationConstants.TOPICS) {
                if (!TextUtils.equals(storedCustomUserDataJson.optString(topicName), subscriptionsJson.optString(topicName))) {
                    log.d(TAG, "verifyEndpointAttributesSet: jsons don't match\n" +
                        "storedCustomUserDataJson: " + storedCustomUserDataJson.toString() + "\n"+
                        "subscriptionsJson: " + subscriptionsJson.toString());
                    return false;
                }
            }
            return true;

        } catch (JSONException e) {
            log.e(TAG, e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * A topic name appearing twice keeps the later id. If any put throws, the method returns null
     * instead of a partial object.
     */
    private JSONObject getSubscriptionsJsonString(List<Subscription> subscriptionList) {
        JSONObject jsonObject = new JSONObject();
        for (Subscription subscription : subscriptionList) {
            try {
                jsonObject.put(subscription.topicName, subscription.subscriptionId);
            } catch (JSONException e) {
                log.e(TAG, e.getLocalizedMessage());
                jsonObject = null;
                break;
            }
        }
        return jsonObject;
    }

    /**
     * Takes the text after the last colon. When there is no colon, lastIndexOf returns -1, so the
     * whole string is returned.
     */
    private String getIdFromArn(String subscriptionArn) {
        return subscriptionArn.substring(subscriptionArn.lastIndexOf(":") + 1);
    }

    /**
     * Maps the four supported topic names to their topic ARNs. Any other name yields null, which
     * callers treat as an unknown topic.
     */
    private String getSubscriptionArnForTopicName(String topicName) {
        String arn = null;
        switch (topicName) {
            case "bignews":
                arn = "arn:aws:sns:us-west-2:000000000000:bignews";
                break;
            case "breaking":
                arn = "arn:aws:sns:us-west-2:000000000000:breaking";
                break;
            case "haiku":
                arn = "arn:aws:sns:us-west-2:000000000000:haiku";
                break;
            case "scriptupdates":
                arn = "arn:aws:sns:us-west-2:000000000000:scriptupdates";
                break;

        }
        return arn;
    }

    /**
     * Reads the endpoint's CustomUserData and saves a local Subscription for each listed topic
     * present in it. It then emits the parsed object, or null when the attribute is empty or
     * absent. Since observeOn comes after flatMap, these database writes run on the IO thread.
     */
    public Observable<JSONObject> getAllSubscriptions() {
        return Observable.fromCallable(() -> getEndpointAttributesAndSave())
                .flatMap(endPointAttributes -> {
                    JSONObject subscriptionsJson;
                    Observable<JSONObject> endpointAttributeJSONObjectObservable = null;
                    if (!TextUtils.isEmpty(endPointAttributes)) {
                        try {
                            subscriptionsJson = new JSONObject(endPointAttributes);

                            for (String topicName : NotificationConstants.TOPICS) {
                                if (subscriptionsJson.has(topicName)) {
                                    Subscription subscription = new Subscription();
                                    subscription.topicName = topicName;
                                    subscription.subscriptionId =
                                            subscriptionsJson.getString(topicName);
                                    databaseHelper.saveSubscription(subscription);
                                }
                            }
                            endpointAttributeJSONObjectObservable = Observable.just(
                                    subscriptionsJson);
                        } catch (JSONException e) {
                            log.e(TAG, e.getLocalizedMessage());
                        }
                    } else {
                        endpointAttributeJSONObjectObservable = Observable.just(null);
                    }
                    return endpointAttributeJSONObjectObservable;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only reads the CustomUserData attribute of the stored endpoint. The saving is done by
     * getAllSubscriptions. A missing endpoint clears the stored ARN, as in the subscribe paths.
     */
    final String getEndpointAttributesAndSave() {
        try {
            GetEndpointAttributesRequest getEndpointAttributesRequest = new GetEndpointAttributesRequest()
                    .withEndpointArn(appPrefs.getAmazonEndpointArn());
            GetEndpointAttributesResult getEndpointAttributesResult = amazonSNSClient.getEndpointAttributes(
                    getEndpointAttributesRequest);
            return getEndpointAttributesResult.getAttributes().get("CustomUserData");
        } catch (NotFoundException e) {
            appPrefs.setAmazonEndpointArn(null);
            throw Exceptions.propagate(e);
        } catch (AmazonClientException e) {
            throw Exceptions.propagate(e);
        }
    }

    public int getLastBRollBatchIndex() {
        return appPrefs.getBRollBatchIndex();
    }

    /**
     * Here observeOn follows map, so the b-roll JSON is parsed on the IO thread. Parse failures
     * are logged and reach subscribers as onError.
     */
    public Observable<QuartzScript> getBRollScript(int index) {
        return quartzApi.getBRollScript(index)
                .map(x -> {
                    try {
                        log.d(TAG, "B-roll json: " + x.toString());
                        return quartzScriptParser.parseScript(x.toString());
                    } catch (JSONException e) {
                        log.e(TAG, "Unable to retrieve/parse b-roll script", e);
                        throw new RuntimeException(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Passes only the b-roll script, leaving the news and onboarding arguments null.
     */
    public void storeBRoll(QuartzScript bRollScript) {
        databaseHelper.refreshScripts(null, null, bRollScript);
    }

    /**
     * Reads the stored index and writes it back plus one, so 4 becomes 5.
     */
    public void increaseLastBRollBatchIndex() {
        int newBatchIndex = appPrefs.getBRollBatchIndex() + 1;
        log.d(TAG, "Increasing b-roll batch index to: " + newBatchIndex);
        appPrefs.setBRollBatchIndex(newBatchIndex);
    }

    /**
     * shouldShowBRoll measures its interval from this timestamp.
     */
    public void updateLastMessageDisplayedAt() {
        long timeInMs = System.currentTimeMillis();
        log.d(TAG, "Updating last message display at: " + timeInMs);
        appPrefs.setLastMessageDisplayedAt(timeInMs);
    }


}
