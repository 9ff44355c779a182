package com.qz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push registration where no host resolves: SNS cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class PushOfflineTest {

    @Test
    public void unreachableSnsStoresNoEndpointAndDoesNotBringTheAppDown() {
        // Compared as a list so any crash shows up in the failure message.
        assertEquals(Collections.emptyList(), Host.crashesDuring(Host::registerPush));
        // A failed create leaves no ARN behind.
        assertNull(Host.prefs().getString(AppPrefs.KEY_AMZ_ENDPOINT_ARN, null));
    }
}
