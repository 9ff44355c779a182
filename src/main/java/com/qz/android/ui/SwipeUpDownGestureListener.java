/*
 * Turns flings into swipe callbacks: onFling accepts a fling only when its vertical travel is
 * larger than the horizontal and exceeds the minimum distance and its vertical speed exceeds the
 * minimum, then calls onSwipeUp or onSwipeDown by direction.
 */
package com.qz.android.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports mostly vertical flings as swipes up or down.
 */
public class SwipeUpDownGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MIN_VELOCITY = 200;

    private final GestureInterface gestureInterface;

    public SwipeUpDownGestureListener(GestureInterface gestureInterface) {
        this.gestureInterface = gestureInterface;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float dy = e2.getY() - e1.getY();
        float dx = e2.getX() - e1.getX();
        if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > SWIPE_MIN_DISTANCE
                && Math.abs(velocityY) > SWIPE_MIN_VELOCITY) {
            // Screen y grows downward, so a negative dy is upward; for example, moving from y=500
            // to y=300 gives dy=-200, a swipe up.
            if (dy < 0) {
                gestureInterface.onSwipeUp();
            } else {
                gestureInterface.onSwipeDown();
            }
            return true;
        }
        // Returning false leaves a rejected fling unconsumed.
        return false;
    }

    public interface GestureInterface {
        void onSwipeUp();

        void onSwipeDown();
    }
}
