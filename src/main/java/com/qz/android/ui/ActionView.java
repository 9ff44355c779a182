package com.qz.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Bottom panel holding the action buttons. hide slides it down by its own height, show slides it
 * back up.
 */
public class ActionView extends LinearLayout {

    private static final long SLIDE_DURATION = 200;

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        // Made visible before sliding so the upward move can be seen. hide never sets GONE, so the
        // panel stays laid out and keeps its height.
        setVisibility(VISIBLE);
        animate().translationY(0).setDuration(SLIDE_DURATION);
    }

    /**
     * @param immediately true moves the panel out of sight at once instead of animating.
     */
    public void hide(boolean immediately) {
        if (immediately) {
            // Stops a running slide so it cannot move the panel back after the jump.
            animate().cancel();
            // getHeight is 0 before the first layout, so a hide at that point moves nothing.
            setTranslationY(getHeight());
        } else {
            animate().translationY(getHeight()).setDuration(SLIDE_DURATION);
        }
    }
}
