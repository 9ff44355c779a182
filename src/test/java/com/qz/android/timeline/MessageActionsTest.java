/*
 * Tests what tapping and long-pressing timeline messages does. Text messages can be copied and
 * shared. Link messages open in a custom tab, and their link can be copied and shared. On the
 * served News section, the image opens fullscreen and the chromeless link opens
 * ChromelessActivity. An image can be saved to Pictures/Quartz, where the save is indexed in the
 * media store and opened through the FileProvider, or shared through a chooser. GIFs get their own
 * options, and a failed image can be retried. Most tests store one message with restore() and then
 * start the app. holder() returns the row's view holder and choose() picks an item from the latest
 * dialog.
 */
package com.qz.android.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.qz.android.Host;
import com.qz.android.MainActivity;
import com.qz.android.R;
import com.qz.android.database.DatabaseHelper;
import com.qz.android.models.TimelineMessage;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MessageActionsTest {
    /**
     * Image path on the test host; park.png and orbit.gif are served there, and missing.png is
     * not.
     */
    private static final String IMAGES = "http://api.newsapp.example/jasper/images/";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void longPressTextCopiesAndShares() {
        MainActivity activity = restore(message("text", "Rain tomorrow.", null, null));

        // A long press opens the message's dialog; option 0 copies the text.
        holder(activity, 0).itemView.performLongClick();
        choose(0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Rain tomorrow.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());

        holder(activity, 0).itemView.performLongClick();
        // Option 1 shares the text as a plain-text send intent.
        choose(1);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Rain tomorrow.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void linkedMessageOpensInCustomTabAndSharesItsLink() {
        String url = "https://www.example.com/news/comet";
        MainActivity activity = restore(message("linkedText", "Comet photos.", null, url));

        // A plain tap on a link message opens its URL in a view intent.
        holder(activity, 0).itemView.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(url), view.getData());

        holder(activity, 0).itemView.performLongClick();
        // Options 2 and 3 of a link message's dialog act on its URL: copy, then share.
        choose(2);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        holder(activity, 0).itemView.performLongClick();
        choose(3);
        assertEquals(url, shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The served News section: the park image and the plan link, which is chromeless. */
    @Test
    public void newsImageOpensFullscreenAndChromelessLinkOpensChromeless() {
        MainActivity activity = Host.start();
        // Answering the onboarding question and then the news prompt brings in the News section
        // with the park image and the plan link.
        Host.tap(activity, "Yes, please");
        Host.tap(activity, "Show me the plan");
        List<TimelineMessage> shown = Host.messages(activity);
        int image = -1;
        int linked = -1;
        // Finds the park image row by its URL and the link row by its chromeless flag of "1".
        for (int i = 0; i < shown.size(); i++) {
            if ((IMAGES + "park.png").equals(shown.get(i).imageUrl)) {
                image = i;
            } else if ("1".equals(shown.get(i).chromeless)) {
                linked = i;
            }
        }

        ((MessagesAdapter.ImageMessageViewHolder) holder(activity, image)).ripple.performClick();
        Intent fullscreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenImageActivity.class.getName(), fullscreen.getComponent().getClassName());
        assertEquals(IMAGES + "park.png", fullscreen.getStringExtra(FullscreenImageActivity.EXTRA_IMAGE_URL));

        holder(activity, linked).itemView.performClick();
        Intent chromeless = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChromelessActivity.class.getName(), chromeless.getComponent().getClassName());
        assertEquals("https://www.example.com/news/park-plan", chromeless.getStringExtra(ChromelessActivity.EXTRA_CHROMELESS));
    }

    @Test
    public void imageSavesToPicturesAndSharesThroughFileProvider() throws Exception {
        // This test's FileProvider must serve files from this test's folders, so cached state from
        // earlier tests is cleared first.
        forgetEarlierApps();
        // A device's Pictures folder is under its external storage root (Robolectric's is not).
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Points external storage at the parent of Pictures, so the saved file sits under the
        // root, as it would on a device.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // The media store as a targetSdk 25 app has it; Robolectric's refuses the _data column.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return uri; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
        });
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = restore(image("park.png"));
        View ripple = ((MessagesAdapter.ImageMessageViewHolder) holder(activity, 0)).ripple;

        // Option 0 of the image dialog saves the image.
        ripple.performLongClick();
        choose(0);
        File folder = new File(pictures, "Quartz");
        String[] saved = folder.list();
        assertEquals(1, saved.length);
        // The saved name is Image-, digits, and a png extension in any letter case.
        assertTrue(saved[0], saved[0].matches("Image-\\d+\\.(?i)png"));
        ShadowContentResolver.InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The media store entry points at the absolute path of the new file.
        assertEquals(new File(folder, saved[0]).getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // After saving, the app opens the file through its FileProvider authority, under the saved
        // file name.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.qz.fileprovider", view.getData().getAuthority());
        assertEquals(saved[0], view.getData().getLastPathSegment());

        ripple.performLongClick();
        // Option 1 shares the image. The chooser wraps a send intent whose stream is a content URI
        // from the same FileProvider.
        choose(1);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.qz.fileprovider", stream.getAuthority());

        // With every other number taken too, the next save finds a free name and keeps them all.
        String extension = saved[0].substring(saved[0].lastIndexOf('.'));
        // Creates Image-0 to Image-9999 with the same extension. createNewFile leaves an existing
        // file alone, so the first save is kept if its name falls in this range.
        for (int n = 0; n < 10000; n++) {
            new File(folder, "Image-" + n + extension).createNewFile();
        }
        ripple.performLongClick();
        choose(0);
        // The 10000 created names plus exactly one new save give 10001.
        assertEquals(10001, folder.list().length);
    }

    @Test
    public void gifImageGetsGifOptions() {
        MainActivity activity = restore(image("orbit.gif"));

        // Unlike the save test, this long press goes to itemView.
        holder(activity, 0).itemView.performLongClick();
        // Bounded: the loaded GIF animates, so the looper never goes quiet.
        Host.settle(3000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        String[] options = new String[list.getCount()];
        for (int i = 0; i < options.length; i++) {
            options[i] = (String) list.getItemAtPosition(i);
        }
        // The GIF dialog must offer exactly the save_gif_options entries, in order.
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.save_gif_options)), Arrays.asList(options));
    }

    @Test
    public void failedImageShowsFailedViewAndTapRetries() {
        MainActivity activity = restore(image("missing.png"));

        MessagesAdapter.ImageMessageViewHolder holder = (MessagesAdapter.ImageMessageViewHolder) holder(activity, 0);
        // missing.png fails to load during start, so the failed view is already showing.
        assertEquals(View.VISIBLE, holder.imageFailed.getVisibility());
        holder.ripple.performClick();
        // The tap starts a retry at once: the failed view hides and the progress view shows,
        // before the looper runs.
        assertEquals(View.GONE, holder.imageFailed.getVisibility());
        assertEquals(View.VISIBLE, holder.progressLayout.getVisibility());
        Host.settle();
        // Once settled, the retry has failed again and the failed view is back.
        assertEquals(View.VISIBLE, holder.imageFailed.getVisibility());
    }

    /**
     * Glide and FileProvider keep static state from the first test's app in this JVM (its cache and
     * storage folders, which this test's FileProvider would not serve); a device runs one app.
     */
    private static void forgetEarlierApps() {
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper.class, "wrapper", null);
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
        // Replaced with an empty map rather than null, so FileProvider builds its path lookup
        // again for this test's app.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * Builds an unsaved row; restore() is what stores it.
     */
    private static TimelineMessage message(String type, String text, String imageUrl, String url) {
        TimelineMessage message = new TimelineMessage(type);
        message.text = text;
        message.imageUrl = imageUrl;
        message.url = url;
        return message;
    }

    private static TimelineMessage image(String name) {
        TimelineMessage message = message("image", null, IMAGES + name, null);
        // Gives each image row a fixed square size.
        message.imageWidth = 400;
        message.imageHeight = 400;
        return message;
    }

    /** Stores a read message, then starts the app, which restores it first in the timeline. */
    private MainActivity restore(TimelineMessage message) {
        // Opened and closed before start, so only the app's own helper is open while the test
        // runs.
        DatabaseHelper database = new DatabaseHelper(app);
        database.saveMessages(Arrays.asList(message));
        database.close();
        return Host.start();
    }

    private static RecyclerView.ViewHolder holder(MainActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.timeline_recycler_view);
        // Scrolling and then settling lays out the row, so a view holder is bound at that
        // position.
        list.scrollToPosition(position);
        Host.settle(3000);
        // Gives null if the row was not laid out.
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Picks an item of the dialog the last long-press opened, and lets its work finish. */
    private static void choose(int position) {
        // Bounded, since an animating GIF keeps the looper busy; this lets the dialog appear
        // before it is read.
        Host.settle(3000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        // Unbounded, so the picked action's work runs to the end before the test checks its
        // results.
        Host.settle();
    }
}
