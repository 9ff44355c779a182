package com.qz.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of a device run: moves the paused main looper on in small steps of simulated
 * time, with short real pauses so that the app's background (io) threads can finish their calls
 * to the stand-in server and post back.
 */
final class Host {
    private static final long STEP_MS = 100;

    private Host() {
    }

    /** Runs until the main looper has had nothing to do for a while, or maxMs simulated time. */
    static void settle(long maxMs) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        int quietSteps = 0;
        for (long t = 0; t < maxMs && quietSteps < 30; t += STEP_MS) {
            main.idleFor(Duration.ofMillis(STEP_MS));
            quietSteps = main.getNextScheduledTaskTime().isZero() ? quietSteps + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
