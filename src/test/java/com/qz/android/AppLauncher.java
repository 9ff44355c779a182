package com.qz.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qz.android.models.TimelineMessage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        MainActivity activity = Host.start();
        Host.registerPush();

        for (TimelineMessage message : Host.messages(activity)) {
            // Image messages carry their content in imageUrl, all others in text.
            String content = "image".equals(message.messageType) ? message.imageUrl : message.text;
            // A null url and an empty url both count as unlinked.
            boolean linked = message.url != null && !message.url.isEmpty();
            System.out.println("[" + message.messageType + "] " + content + (linked ? "  <" + message.url + ">" : ""));
        }
        for (String button : Host.buttonTexts(activity)) {
            System.out.println("(button) " + button);
        }
        screenshot(activity, "timeline.png");

        ((ViewPager) activity.findViewById(R.id.main_view_pager)).setCurrentItem(1, false);
        // Waits at most 10 s of simulated time instead of the default 600 s.
        Host.settle(10_000);
        screenshot(activity, "settings.png");
    }

    private static void screenshot(MainActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out. A zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name);
        // The mkdirs result is not checked, so an existing directory is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
