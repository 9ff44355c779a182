package com.qz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.NotFoundException;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.qz.android.database.DatabaseHelper;
import com.qz.android.utils.TimelineUtils;

import java.net.UnknownHostException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final DatabaseHelper db = Host.graph("databaseHelperProvider");
    private final AppPrefs prefs = Host.graph("provideAppPrefsProvider");
    private final ApiClient apiClient = Host.graph("provideApiClientProvider");

    /** A client built as the graph builds it, with this content api and SNS client. */
    private ApiClient client(ApiClient.QuartzApi api, AmazonSNSClient sns) {
        return new ApiClient(RuntimeEnvironment.getApplication(), api, db, prefs,
                Host.graph("provideLoggerProvider"), sns);
    }

    /** What the observable delivers on the main thread: its last value or its error. */
    private static Object await(Observable<?> observable) {
        Object[] result = new Object[1];
        // Each value overwrites the last, so a stream of several values reports only its final
        // value, or its error.
        observable.subscribe(value -> result[0] = value, error -> result[0] = error);
        // The subscription's work runs on other threads. settle lets them finish and post back
        // before result is read.
        Host.settle();
        return result[0];
    }

    /** A new endpoint on the stand-in SNS, stored as the app's endpoint. */
    private String endpoint() {
        String arn = Host.sns().createPlatformEndpoint(new CreatePlatformEndpointRequest()
                .withPlatformApplicationArn("arn:aws:sns:us-west-2:000000000000:app/GCM/YOUR_APP_NAME")
                .withToken(UUID.randomUUID().toString())).getEndpointArn();
        prefs.setAmazonEndpointArn(arn);
        return arn;
    }

    @Test
    public void refreshDataIsTrueOnlyForAScriptIdNotCurrentBefore() {
        // The first refresh makes the script id current, so an immediate second refresh finds
        // nothing new.
        assertEquals(true, await(apiClient.refreshData()));
        assertEquals(false, await(apiClient.refreshData()));
    }

    @Test
    public void offlineRefreshStoresOnboardingAndPassesTheErrorOn() {
        // A host under the reserved .invalid domain never resolves, so every call fails before
        // reaching a server.
        ApiClient.QuartzApi offline = new Retrofit.Builder().baseUrl("http://offline.invalid/jasper/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(ApiClient.QuartzApi.class);

        Throwable error = (Throwable) await(client(offline, Host.graph("provideAmazonSnsClientProvider")).refreshData());

        // The error arrives wrapped. The innermost cause is the one that names the unresolved
        // host.
        while (error.getCause() != null) {
            error = error.getCause();
        }
        assertTrue(error instanceof UnknownHostException);
        // Onboarding is stored even though the fetch failed.
        assertNotNull(db.getMessageByFrameAndMessageId("onboarding-welcome", "1"));
    }

    @Test
    public void greetingWaitsForOnboardingThenADayPartChangeOrTheThreshold() {
        // No greeting before onboarding is complete, whatever time is stored.
        assertFalse(apiClient.shouldShowGreeting());

        apiClient.setOnboardingComplete(true);
        apiClient.updateGreetingDisplayedTime();
        assertFalse(apiClient.shouldShowGreeting());

        long now = prefs.getGreetingLastDisplayedAt();
        // A day ago is past the threshold.
        prefs.setGreetingLastDisplayedAt(now - TimeUnit.DAYS.toMillis(1));
        assertTrue(apiClient.shouldShowGreeting());

        // The start of the next day part: another part, and no time passed since.
        long next = now;
        // Hour steps reach the first hour whose day part differs from now's, so only the part
        // changed, not the elapsed time.
        while (TimelineUtils.getDayPartForTime(next) == TimelineUtils.getDayPartForTime(now)) {
            next += TimeUnit.HOURS.toMillis(1);
        }
        prefs.setGreetingLastDisplayedAt(next);
        assertTrue(apiClient.shouldShowGreeting());
    }

    @Test
    public void bRollIsDueOnlyAfterMoreThanTenMinutes() {
        apiClient.updateLastMessageDisplayedAt();
        long now = prefs.getLastMessageDisplayedAt();

        // Nine and eleven minutes sit on either side of the ten-minute limit.
        prefs.setLastMessageDisplayedAt(now - TimeUnit.MINUTES.toMillis(9));
        assertFalse(apiClient.shouldShowBRoll());
        prefs.setLastMessageDisplayedAt(now - TimeUnit.MINUTES.toMillis(11));
        assertTrue(apiClient.shouldShowBRoll());
    }

    @Test
    public void aCustomUserDataMismatchLeavesTheSignUpUnconfirmed() {
        // Stores an endpoint ARN so the sign-up writes to an endpoint that exists.
        endpoint();
        // Another writer replaces the attribute between the app's write and its read-back.
        AmazonSNSClient racing = new AmazonSNSClient(new BasicAWSCredentials("test", "test")) {
            @Override
            public void setEndpointAttributes(SetEndpointAttributesRequest request) {
                super.setEndpointAttributes(request);
                // This second write makes the read-back differ from what the app wrote.
                super.setEndpointAttributes(new SetEndpointAttributesRequest()
                        .withEndpointArn(request.getEndpointArn())
                        .addAttributesEntry("CustomUserData", "{\"haiku\":\"other\"}"));
            }
        };
        // US_WEST_2 matches the region in the ARNs these tests create.
        racing.setRegion(Region.getRegion(Regions.US_WEST_2));

        client(Host.graph("provideRetrofitProvider"), racing).setNotificationsEnabled(true);
        Host.settle();

        // All four subscriptions are still stored locally. Only the confirmed flag stays false.
        assertEquals(4, db.getSubscriptions().size());
        assertFalse(prefs.getSuccessfullySignedUpForNotifications());
    }

    @Test
    public void notFoundEndpointClearsTheStoredArn() {
        // No endpoint was created under this ARN, so the SNS lookup fails with NotFoundException.
        prefs.setAmazonEndpointArn("arn:aws:sns:us-west-2:000000000000:endpoint/GCM/YOUR_APP_NAME/gone");

        assertTrue(await(apiClient.getAllSubscriptions()) instanceof NotFoundException);
        assertNull(prefs.getAmazonEndpointArn());
    }
}
