/*
 * Launches ChromelessActivity with the same kind of intent a chromeless link sends. With a URL in
 * EXTRA_CHROMELESS, the WebView must load it, and the close button must finish the activity. With
 * no extra, nothing is loaded and JavaScript stays off.
 */
package com.qz.android.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.qz.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChromelessActivityTest {

    /** Opens the screen as a chromeless link does, with the link's URL or none. */
    private static ChromelessActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChromelessActivity.class);
        // For a null URL the extra is left out entirely, not stored as a null value.
        if (url != null) {
            intent.putExtra(ChromelessActivity.EXTRA_CHROMELESS, url);
        }
        return Robolectric.buildActivity(ChromelessActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheUrlAndCloseFinishes() {
        ChromelessActivity activity = open("https://www.example.com/news/park-plan");
        WebView webView = (WebView) activity.findViewById(R.id.chromeless_web_view);
        // Robolectric's WebView shadow keeps the last URL the activity asked it to load.
        assertEquals("https://www.example.com/news/park-plan", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.chromeless_close_btn).performClick();
        // Lets the click debouncer re-enable itself for later taps.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutUrlStaysBlank() {
        ChromelessActivity activity = open(null);
        WebView webView = (WebView) activity.findViewById(R.id.chromeless_web_view);
        assertNull(shadowOf(webView).getLastLoadedUrl());
        // Only the no-URL case is checked here; the test says nothing about JavaScript when a URL
        // is given.
        assertFalse(webView.getSettings().getJavaScriptEnabled());
    }
}
