package com.qz.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.qz.android.dagger.DaggerAppComponent;
import com.qz.android.models.TimelineMessage;
import com.qz.android.timeline.MessagesAdapter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of a device run, for the launcher and the tests: starts the launcher activity,
 * delivers the instance-id event, taps reply buttons, and moves the paused main looper on in
 * small steps of simulated time with short real pauses, so that the app's background (io) threads
 * can finish their calls to the stand-in server and post back.
 */
public final class Host {
    /**
     * Simulated time per step. Each step also sleeps 20 ms of real time so background threads can
     * progress.
     */
    private static final long STEP_MS = 100;
    private static ActivityController<MainActivity> controller;

    private Host() {
    }

    /** Starts the launcher activity as the device would and lets it play. */
    public static MainActivity start() {
        // setup() runs create, start, resume and visible, as a device launch does.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    /** Closes the activity started last (the user leaves the app). */
    public static void finish() {
        // Same order as a device. Destroying without pause and stop would skip their callbacks.
        controller.pause().stop().destroy();
        settle();
    }

    /** The instance-id event, as the push service sends it when it issues a token. */
    public static void registerPush() {
        Robolectric.buildService(QuartzFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        settle();
    }

    /**
     * Runs the step and returns what reached the main thread's uncaught-exception handler, which
     * on a device brings the app down.
     */
    public static List<Throwable> crashesDuring(Runnable step) {
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        // Collects exceptions instead of passing them to the default handler.
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            step.run();
        } finally {
            // Restored even if the step throws, so later code sees the previous handler.
            main.setUncaughtExceptionHandler(before);
        }
        return crashes;
    }

    /** The app's preferences (keys in AppPrefs). */
    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The app's own object, from the provider of that name in the Application's Dagger graph. */
    @SuppressWarnings("unchecked")
    public static <T> T graph(String provider) {
        try {
            // The generated component's field carries the provider's name. A missing name fails as
            // AssertionError rather than returning null.
            Field field = DaggerAppComponent.class.getDeclaredField(provider);
            field.setAccessible(true);
            QuartzApplication app = (QuartzApplication) RuntimeEnvironment.getApplication();
            // Taken from the application's own component, so the object comes from the graph the
            // running app uses.
            return ((Provider<T>) field.get(app.getAppComponent())).get();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A client of the stand-in SNS, to see what it holds. */
    public static AmazonSNSClient sns() {
        AmazonSNSClient client = new AmazonSNSClient(new BasicAWSCredentials("test", "test"));
        // US_WEST_2 matches the region in the ARNs the tests use.
        client.setRegion(Region.getRegion(Regions.US_WEST_2));
        return client;
    }

    public static void settle() {
        // 600 000 ms is only a ceiling. Normally 20 quiet steps end the wait much sooner.
        settle(600_000);
    }

    /**
     * Runs until the main looper has had nothing to do for a while and no background worker (Rx
     * io, Glide) is running, or maxMs simulated time.
     */
    public static void settle(long maxMs) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        int quietSteps = 0;
        // The loop ends after twenty consecutive quiet steps, which is 2 s of simulated time. Any
        // busy step resets the count to zero.
        for (long t = 0; t < maxMs && quietSteps < 20; t += STEP_MS) {
            main.idleFor(Duration.ofMillis(STEP_MS));
            // A zero next-task time means nothing is scheduled on the main looper.
            boolean quiet = main.getNextScheduledTaskTime().isZero() && !workersBusy();
            quietSteps = quiet ? quietSteps + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops settling rather than swallowing the
                // interrupt.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** A worker that runs, or sleeps between retries (the AWS SDK's back-off), is busy. */
    private static boolean workersBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            String name = entry.getKey().getName();
            StackTraceElement[] stack = entry.getValue();
            // A thread in Thread.sleep reports TIMED_WAITING, not RUNNABLE. Retry back-off is
            // therefore recognised by its top frame.
            boolean sleeping = stack.length > 0 && "sleep".equals(stack[0].getMethodName());
            if ((entry.getKey().getState() == Thread.State.RUNNABLE || sleeping)
                    && (name.startsWith("RxIoScheduler") || name.startsWith("fifo-pool"))) {
                return true;
            }
        }
        return false;
    }

    /** The messages the timeline shows, in order. */
    @SuppressWarnings("unchecked")
    public static List<TimelineMessage> messages(MainActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.timeline_recycler_view);
        try {
            // Reads the adapter's private list by reflection. The copy keeps later adapter changes
            // out of the result.
            Field items = MessagesAdapter.class.getDeclaredField("items");
            items.setAccessible(true);
            return new ArrayList<>((List<TimelineMessage>) items.get(list.getAdapter()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static List<String> texts(MainActivity activity) {
        List<String> texts = new ArrayList<>();
        for (TimelineMessage message : messages(activity)) {
            texts.add(message.text);
        }
        return texts;
    }

    /** The reply buttons shown. */
    public static List<Button> buttons(MainActivity activity) {
        ViewGroup actions = (ViewGroup) activity.findViewById(R.id.timeline_action_view);
        List<Button> buttons = new ArrayList<>();
        for (int i = 0; i < actions.getChildCount(); i++) {
            // Each child of the action view holds its Button under R.id.button.
            buttons.add((Button) actions.getChildAt(i).findViewById(R.id.button));
        }
        return buttons;
    }

    public static List<String> buttonTexts(MainActivity activity) {
        List<String> texts = new ArrayList<>();
        for (Button button : buttons(activity)) {
            texts.add(button.getText().toString());
        }
        return texts;
    }

    /** Taps the reply button with this text and lets the timeline play on. */
    public static void tap(MainActivity activity, String text) {
        for (Button button : buttons(activity)) {
            // contentEquals compares against the CharSequence, which need not be a String.
            if (text.contentEquals(button.getText())) {
                button.performClick();
                settle();
                return;
            }
        }
        // Lists the buttons that were shown so a wrong label is easy to spot.
        throw new AssertionError("No button '" + text + "' in " + buttonTexts(activity));
    }
}
