/*
 * Opens FullscreenImageActivity with an image URL served by the test host and waits for the image
 * to load. It then checks pinch zoom on the TouchImageView, that a vertical swipe and the home
 * button each close the screen, that the share item opens ImageShareDialogFragment, and that
 * sharing or saving a missing image neither crashes nor starts an activity. touch() builds
 * multi-pointer MotionEvents so a pinch can be scripted exactly.
 */
package com.qz.android.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Matrix;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import com.qz.android.Host;
import com.qz.android.R;
import com.qz.android.ui.TouchImageView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FullscreenImageActivityTest {
    /**
     * An image served by the test host; missing.png below under the same path is not served.
     */
    private static final String URL = "http://api.newsapp.example/jasper/images/park.png";

    private static FullscreenImageActivity open() {
        return open(URL);
    }

    /** Opens the screen as the timeline's image tap does, and waits for the image. */
    private static FullscreenImageActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenImageActivity.class)
                .putExtra(FullscreenImageActivity.EXTRA_IMAGE_URL, url);
        FullscreenImageActivity activity = Robolectric.buildActivity(FullscreenImageActivity.class, intent).setup().get();
        // Settling lets the image load before any test looks at it.
        Host.settle();
        return activity;
    }

    @Test
    public void loadsTheImageAndPinchZoomsIt() {
        FullscreenImageActivity activity = open();
        TouchImageView image = (TouchImageView) activity.findViewById(R.id.iv_fullscreen_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The horizontal scale of the image once it is fitted to the screen, used as the baseline
        // for the zoom.
        float fitted = scale(image.getImageMatrix());

        touch(image, MotionEvent.ACTION_DOWN, 100);
        // The second finger goes down, with its pointer index 1 shifted into the action. The
        // fingers are now 400 px apart.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
        // The span grows to 500 px; the zoom check below is measured from this span.
        touch(image, MotionEvent.ACTION_MOVE, 250);
        touch(image, MotionEvent.ACTION_MOVE, 300);
        // The fingers end 600 px apart, and 600 / 500 gives the expected 1.2 times the fitted
        // scale.
        assertEquals(fitted * 1.2f, scale(image.getImageMatrix()), 0.01f);
    }

    @Test
    public void verticalSwipeCloses() {
        FullscreenImageActivity activity = open();
        View image = activity.findViewById(R.id.iv_fullscreen_image);

        long t = System.currentTimeMillis();
        // A one-finger drag straight up, 400 px in 40 ms, with x held at 360.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 900, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 360, 700, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 360, 500, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeCloses() {
        FullscreenImageActivity activity = open();

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareItemOpensTheImageDialog() {
        FullscreenImageActivity activity = open();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.image_activity_toolbar);
        // Returns true only if some handler took the share item.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_item_share, 0));
        // Bounded, so the test waits at most 3000 for the dialog instead of until the looper goes
        // idle.
        Host.settle(3000);
        ImageShareDialogFragment dialog = (ImageShareDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ImageShareDialogFragment");
        assertEquals(URL, dialog.getArguments().getString(ImageShareDialogFragment.ARG_LINK));
        // The fragment's dialog must be the one on screen now, and it must be showing.
        assertTrue(dialog.getDialog() == ShadowDialog.getLatestDialog() && dialog.getDialog().isShowing());
    }

    /** The image is gone from the server: sharing or saving it fails without bringing the app down. */
    @Test
    public void shareAndSaveOfAMissingImageFailQuietly() {
        // The permission is granted so the save path is not stopped before it tries to fetch the
        // image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FullscreenImageActivity activity = open("http://api.newsapp.example/jasper/images/missing.png");

        // Runs the share dialog's first two options, each time from a newly opened dialog.
        for (int option = 0; option < 2; option++) {
            // A final copy of the loop index, for use inside the lambda.
            int picked = option;
            // Host.crashesDuring returns the crashes seen while the block ran; an empty list means
            // neither option brought the app down.
            assertEquals(Collections.emptyList(), Host.crashesDuring(() -> {
                shadowOf(activity).clickMenuItem(R.id.menu_item_share);
                Host.settle(3000);
                ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, picked, picked);
                Host.settle();
            }));
        }
        // A failed fetch must not open any share or viewer screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static float scale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // A uniform zoom scales x and y alike, so the x scale alone stands for the zoom.
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers on a horizontal line through the middle, halfSpan pixels from it. */
    private static void touch(View view, int action, float halfSpan) {
        // ACTION_DOWN carries one pointer; every other action here carries two.
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits halfSpan to the left of x 360 and pointer 1 halfSpan to the right, so
            // the span is twice halfSpan.
            coords[i].x = 360 + (i == 0 ? -halfSpan : halfSpan);
            coords[i].y = 600;
        }
        // Down and event times are 0, and x and y precision are 1. The meta state, button state,
        // device id, edge flags, source and flags are all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
