package com.qz.android;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.GetEndpointAttributesResult;
import com.amazonaws.services.sns.model.InvalidParameterException;
import com.amazonaws.services.sns.model.NotFoundException;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.qz.android.utils.LogExt;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Receives Firebase token refreshes and copies each token into an Amazon SNS platform endpoint.
 * The endpoint ARN is kept in AppPrefs.
 */
public class QuartzFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = QuartzFirebaseInstanceIDService.class.getSimpleName();

    private LogExt log = new LogExt();

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        log.d(TAG, "Refreshed token: " + refreshedToken);

        // Register the refreshed token with Amazon SNS.
        registerWithSNS(refreshedToken);
    }

    /**
     * Register this device with the push notification service.
     */
    private void registerWithSNS(String token) {
        // Create a new endpoint and register with SNS.
        String identityPoolId = "YOUR_COGNITO_IDENTITY_POOL_ID";
        // The region must stay in step with the region in the platform application ARN used in
        // createEndpoint.
        Regions regions = Regions.US_WEST_2;

        // Initialize the credentials provider
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                getApplicationContext(),
                identityPoolId,
                regions
        );

        // A new credentials provider and SNS client are built on every token refresh.
        AmazonSNSClient client = new AmazonSNSClient(credentialsProvider);
        client.setRegion(Region.getRegion(Regions.US_WEST_2));
        // Read on the calling thread before the chain starts. An endpoint is created only when no
        // ARN is stored. The SNS calls run on the io scheduler, and the result or error is
        // delivered on the main thread.
        String endpointArn = retrieveEndpointArn();

        // The first time, register with Amazon SNS; later, bring the stored endpoint up to date.
        Observable.fromCallable(() -> null == endpointArn ? createEndpoint(token, client) : endpointArn)
                .subscribeOn(Schedulers.io())
                .flatMap(endpointArnCreated ->   checkEndpointAttributes(endpointArnCreated, client, token))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updated -> { },
                        throwable -> log.e(TAG, "registerWithSNS: failed", throwable));
    }

    /**
     * Runs its SNS calls synchronously on the caller's thread, here io. Other SNS exceptions
     * propagate to the subscriber's error handler. The returned Observable always emits true, so
     * callers cannot tell whether an update was made.
     */
    private Observable<Boolean> checkEndpointAttributes(String endpointArn, AmazonSNSClient client, String token) {
        boolean updateNeeded = false;
        log.d(TAG, "checkEndpointAttributes: Retrieving endpoint data...");

        // Check if the endpoint has been disabled or the token has been
        // updated. If so, update the endpoint attributes so that
        // we don't lose any messages.
        try {
            final GetEndpointAttributesRequest geaReq =
                    new GetEndpointAttributesRequest()
                            .withEndpointArn(endpointArn);
            final GetEndpointAttributesResult geaRes =
                    client.getEndpointAttributes(geaReq);

            // Example: Token matches but Enabled is "false", so an update is needed. Token matches
            // and Enabled is "TRUE", so none is needed; the case does not matter.
            updateNeeded = !geaRes.getAttributes().get("Token").equals(token)
                    || !geaRes.getAttributes().get("Enabled").equalsIgnoreCase("true");

            log.d(TAG, "checkEndpointAttributes: updateNeeded=" + updateNeeded);
        } catch (NotFoundException nfe) {
            // The endpoint associated with the ARN disappeared. Recreate it.
            createEndpoint(token, client);
        }

        // Token and Enabled are always written together, so a disabled endpoint that already has
        // the current token is re-enabled.
        if (updateNeeded) {
            log.d(TAG, "checkEndpointAttributes: Updating endpoint " + endpointArn);

            // Update the existing endpoint
            final Map<String, String> attribs = new HashMap<>();
            attribs.put("Token", token);
            attribs.put("Enabled", "true");
            final SetEndpointAttributesRequest saeReq =
                    new SetEndpointAttributesRequest()
                            .withEndpointArn(endpointArn)
                            .withAttributes(attribs);
            client.setEndpointAttributes(saeReq);
        }
        return Observable.just(true).subscribeOn(Schedulers.io());
    }

    /**
     * @return never null
     **/
    private String createEndpoint(String token, AmazonSNSClient client) {
        // Creates an endpoint for the token and stores its ARN. If SNS says an endpoint already
        // exists with the same token, the ARN is taken from the error message instead. Any other
        // InvalidParameterException is rethrown, and nothing is stored.
        String endpointArn = null;

        try {
            log.d(TAG, "createEndpoint: Creating endpoint with token " + token);
            final CreatePlatformEndpointRequest cpeReq =
                    new CreatePlatformEndpointRequest()
                            .withPlatformApplicationArn("arn:aws:sns:us-west-2:000000000000:app/GCM/YOUR_APP_NAME")
                            .withToken(token);
            final CreatePlatformEndpointResult cpeRes =
                    client.createPlatformEndpoint(cpeReq);
            endpointArn = cpeRes.getEndpointArn();
        } catch (InvalidParameterException ipe) {
            String message = ipe.getErrorMessage();
            log.d(TAG, "createEndpoint: Exception message: " + message);
            // matches() must cover the whole message, so the leading and trailing .* are needed.
            // Group 1 captures the ARN up to the next space.
            Pattern p = Pattern.compile(".*Endpoint (arn:aws:sns[^ ]+) already exists " +
                    "with the same Token.*");
            Matcher m = p.matcher(message);
            if (m.matches()) {
                // The platform endpoint already exists for this token;
                // use the existing platform endpoint.
                endpointArn = m.group(1);
            } else {
                // Rethrow the exception, the input is actually bad.
                throw ipe;
            }
        }

        // Reached only with an ARN from the result or from the regex match.
        storeEndpointArn(endpointArn);
        return endpointArn;
    }

    /**
     * @return the ARN the app was registered under previously, or null if no
     * endpoint has been created.
     */
    private String retrieveEndpointArn() {

        // Each call builds its own AppPrefs over the same default SharedPreferences, so it sees
        // the same values as the injected instance.
        AppPrefs appPrefs = new AppPrefs(getApplicationContext());
        return appPrefs.getAmazonEndpointArn();
    }

    private void storeEndpointArn(String endpointArn) {
        // Store the endpoint ARN.
        AppPrefs appPrefs = new AppPrefs(getApplicationContext());
        // apply() writes to disk later, but a read in the same process sees the new ARN at once.
        appPrefs.setAmazonEndpointArn(endpointArn);
    }
}
