package com.qz.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qz.android.models.TimelineMessage;
import com.qz.android.timeline.MessagesAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host: not a test. Robolectric creates the launcher activity from the
 * manifest, the instance-id event reaches the app's service as on a first start, the main looper
 * runs until the timeline has played, and the timeline and settings pages are printed and drawn
 * to target/screenshots. Run by the README's start command; left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildService(QuartzFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        Host.settle(600_000);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.timeline_recycler_view);
        MessagesAdapter adapter = (MessagesAdapter) list.getAdapter();
        Field items = MessagesAdapter.class.getDeclaredField("items");
        items.setAccessible(true);
        for (TimelineMessage message : (List<TimelineMessage>) items.get(adapter)) {
            String content = "image".equals(message.messageType) ? message.imageUrl : message.text;
            boolean linked = message.url != null && !message.url.isEmpty();
            System.out.println("[" + message.messageType + "] " + content + (linked ? "  <" + message.url + ">" : ""));
        }
        ViewGroup actions = (ViewGroup) activity.findViewById(R.id.timeline_action_view);
        for (int i = 0; i < actions.getChildCount(); i++) {
            TextView button = actions.getChildAt(i).findViewById(R.id.button);
            System.out.println("(button) " + button.getText());
        }
        screenshot(activity, "timeline.png");

        ((ViewPager) activity.findViewById(R.id.main_view_pager)).setCurrentItem(1, false);
        Host.settle(10_000);
        screenshot(activity, "settings.png");
    }

    private static void screenshot(MainActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
