/*
 * Checks Message.toTimelineMessage, which turns a script message into a timeline row. The shared
 * fields are copied, with frameId arriving as parentFrameId. Image messages keep their image
 * fields but get no caption. Link messages keep the URL, get urlLabel as their caption, keep
 * chromeless, and drop the image. A link message whose URL is not a valid link becomes plain text
 * without a caption or chromeless flag.
 */
package com.qz.android.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Fills in every field, whatever the type, so each test can see which fields a given type
     * drops.
     */
    private static Message message(String type, String url) {
        Message message = new Message();
        message.messageType = type;
        message.messageId = "m1";
        message.frameId = "f1";
        message.text = "Read this";
        message.url = url;
        message.nextActionType = "userAction";
        message.preSendAction = "greetingMessage";
        message.sectionName = "news";
        message.urlLabel = "the label";
        message.chromeless = "1";
        message.imageUrl = "http://api.newsapp.example/i.png";
        message.imageWidth = 2000;
        message.imageHeight = 1000;
        return message;
    }

    @Test
    public void imageMessageKeepsSharedAndImageFields() {
        TimelineMessage shown = message("image", "http://api.newsapp.example/a").toTimelineMessage();

        assertEquals("image", shown.messageType);
        assertEquals("m1", shown.messageId);
        assertEquals("f1", shown.parentFrameId);
        assertEquals("Read this", shown.text);
        assertEquals("http://api.newsapp.example/a", shown.url);
        assertEquals("userAction", shown.nextActionType);
        assertEquals("greetingMessage", shown.preSendAction);
        assertEquals("news", shown.sectionName);
        assertEquals("http://api.newsapp.example/i.png", shown.imageUrl);
        assertEquals(2000, shown.imageWidth);
        assertEquals(1000, shown.imageHeight);
        // urlLabel is set but is not carried over for an image message.
        assertNull(shown.caption);
    }

    @Test
    public void linkedMessageWithValidUrlKeepsItsLink() {
        TimelineMessage shown = message("linkedText", "https://api.newsapp.example/story").toTimelineMessage();

        assertEquals("linkedText", shown.messageType);
        assertEquals("https://api.newsapp.example/story", shown.url);
        assertEquals("the label", shown.caption);
        assertEquals("1", shown.chromeless);
        // An image URL set on a link message is dropped.
        assertNull(shown.imageUrl);
    }

    @Test
    public void linkedMessageWithBadUrlBecomesText() {
        // "not a link" fails the URL check, so the message type falls back to text while the
        // message text is kept.
        TimelineMessage shown = message("linkedText", "not a link").toTimelineMessage();

        assertEquals("text", shown.messageType);
        assertEquals("Read this", shown.text);
        assertNull(shown.caption);
        assertNull(shown.chromeless);
    }
}
