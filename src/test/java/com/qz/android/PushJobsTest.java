package com.qz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.UnsubscribeRequest;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private static String arn() {
        // Read under the app's own key. Null when no endpoint is stored.
        return Host.prefs().getString(AppPrefs.KEY_AMZ_ENDPOINT_ARN, null);
    }

    private static Map<String, String> attributes(String arn) {
        return Host.sns().getEndpointAttributes(new GetEndpointAttributesRequest().withEndpointArn(arn))
                .getAttributes();
    }

    /** A token SNS has not seen (the instance id lives as long as the test JVM). */
    private static String newToken() throws Exception {
        // Deleting the instance id makes the next getToken issue a different token.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        return FirebaseInstanceId.getInstance().getToken();
    }

    @Test
    public void registrationCreatesAndStoresTheEndpoint() throws Exception {
        String token = newToken();

        Host.registerPush();

        Map<String, String> endpoint = attributes(arn());
        assertEquals(token, endpoint.get("Token"));
        assertEquals("true", endpoint.get("Enabled"));
    }

    @Test
    public void registrationReusesAndEnablesTheEndpointSnsHasForTheToken() throws Exception {
        String token = newToken();
        // Created disabled for the same token. Registration must adopt this endpoint rather than
        // create another, and must re-enable it.
        String existing = Host.sns().createPlatformEndpoint(new CreatePlatformEndpointRequest()
                .withPlatformApplicationArn("arn:aws:sns:us-west-2:000000000000:app/GCM/YOUR_APP_NAME")
                .withToken(token).addAttributesEntry("Enabled", "false")).getEndpointArn();

        Host.registerPush();

        assertEquals(existing, arn());
        assertEquals("true", attributes(existing).get("Enabled"));
    }

    @Test
    public void refreshedTokenReachesTheStoredEndpoint() throws Exception {
        newToken();
        Host.registerPush();
        String registered = arn();

        String token = newToken();
        // A second registration with a new token keeps the stored ARN and only replaces its Token
        // attribute.
        Host.registerPush();

        assertEquals(registered, arn());
        assertEquals(token, attributes(registered).get("Token"));
    }

    @Test
    public void yesPleaseSubscribesAllTopicsAndTurnsSwitchesOn() throws Exception {
        newToken();
        // Registration first, so the tap has an endpoint to subscribe.
        Host.registerPush();
        MainActivity activity = Host.start();

        Host.tap(activity, "Yes, please");

        assertTrue(Host.prefs().getBoolean(AppPrefs.KEY_SIGNED_UP_FOR_NOTIFS, false));
        for (int id : new int[] {R.id.big_news, R.id.breaking, R.id.haiku, R.id.script_updates}) {
            assertTrue(((Switch) activity.findViewById(id)).isChecked());
        }
        // CustomUserData maps each topic to a subscription id, from which the loop rebuilds each
        // subscription ARN.
        JSONObject topics = new JSONObject(attributes(arn()).get("CustomUserData"));
        AmazonSNSClient sns = Host.sns();
        for (String topic : new String[] {"bignews", "breaking", "haiku", "scriptupdates"}) {
            // Fails with NotFoundException unless the stand-in holds this subscription.
            sns.unsubscribe(new UnsubscribeRequest("arn:aws:sns:us-west-2:000000000000:" + topic
                    + ":" + topics.getString(topic)));
        }
    }
}
