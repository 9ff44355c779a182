/*
 * Robolectric tests of TimelinePresenter's click and reply handling. A TimelineFragment serves
 * only as an injection target, so that the app component hands over a presenter from the
 * fragment's provider. The presenter is attached to a dynamic proxy of TimelineView that logs
 * calls to open*, share* and showUserActions as their name plus argument list and answers null to
 * every call. Each test calls handlers and compares the log, in call order, with the expected
 * calls.
 */
package com.qz.android.timeline;

import static org.junit.Assert.assertEquals;

import com.qz.android.ApiClient;
import com.qz.android.Host;
import com.qz.android.QuartzApplication;
import com.qz.android.models.TimelineMessage;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimelinePresenterTest {

    private static final String URL = "https://api.newsapp.example/story";
    /**
     * One entry per view call the proxy logs, for example "openImageMessage[url]", made from
     * Arrays.toString of the arguments.
     */
    private final List<String> opened = new ArrayList<>();
    private TimelinePresenter presenter;

    /**
     * The graph's presenter, attached to a view that records what it is asked to open or share and
     * which replies it is asked to show.
     */
    @Before
    public void attachRecordingView() {
        // The fragment is never added to an activity; it only receives injection so that its
        // presenter provider can be read.
        TimelineFragment fragment = new TimelineFragment();
        ((QuartzApplication) RuntimeEnvironment.getApplication()).getAppComponent().inject(fragment);
        presenter = fragment.timelinePresenterProvider.get();
        presenter.attach((TimelinePresenter.TimelineView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {TimelinePresenter.TimelineView.class}, (view, method, args) -> {
                    // Matches names that begin with open or share, or exactly showUserActions; all
                    // other view calls are dropped from the log.
                    if (method.getName().matches("open.*|share.*|showUserActions")) {
                        opened.add(method.getName() + Arrays.toString(args));
                    }
                    return null;
                }));
        Host.settle();
    }

    /**
     * The url is also used as the image url, so the image handlers get the same value; chromeless
     * is a string flag.
     */
    private static TimelineMessage message(String url, String chromeless) {
        TimelineMessage message = new TimelineMessage("linkedText");
        message.text = "Read this";
        message.url = url;
        message.imageUrl = url;
        message.chromeless = chromeless;
        return message;
    }

    /** With the farewell read, the last story's "next" leads nowhere: the onboarding replies stay gone. */
    @Test
    public void replyThatLeadsNowhereBringsBackNoEarlierReplies() {
        ApiClient apiClient = Host.graph("provideApiClientProvider");
        TimelineMessage farewell = new TimelineMessage("text");
        farewell.parentFrameId = "farewell-1";
        // Storing a message with this parent frame id marks the farewell frame read.
        apiClient.storeTimelineMessage(farewell);

        presenter.onActionButtonClicked(apiClient.getMessageByFrameAndMessageId("news-2", "3").userActions.get(0));
        Host.settle();

        // An empty log also means showUserActions was never called, so no earlier replies were
        // offered again.
        assertEquals(Collections.emptyList(), opened);
    }

    @Test
    public void missingOrNonWebUrlsOpenNothing() {
        // A null url and a string that is not a web address; each goes through all five handlers
        // with chromeless set to "1".
        for (String url : new String[] {null, "not a link"}) {
            TimelineMessage message = message(url, "1");
            presenter.onLinkedMessageClicked(message);
            presenter.onLinkedMessageLongClicked(message);
            presenter.onImageMessageClicked(message);
            presenter.onImageMessageLongClicked(message);
            presenter.onDisplayAdClicked(message);
        }

        assertEquals(Collections.emptyList(), opened);
    }

    @Test
    public void webUrlsReachTheViewAndChromelessOnePicksTheChromelessOpener() {
        // Traced in order: chromeless "1" takes the chromeless opener, while "0" and null take the
        // linked opener, both for links and for display ads; a long click shares the text and the
        // url, and image clicks open or share the image url.
        presenter.onLinkedMessageClicked(message(URL, "1"));
        presenter.onLinkedMessageClicked(message(URL, "0"));
        presenter.onDisplayAdClicked(message(URL, "1"));
        presenter.onDisplayAdClicked(message(URL, null));
        presenter.onLinkedMessageLongClicked(message(URL, null));
        presenter.onImageMessageClicked(message(URL, null));
        presenter.onImageMessageLongClicked(message(URL, null));

        assertEquals(Arrays.asList("openChromelessMessageUrl[" + URL + "]", "openLinkedMessageUrl[" + URL + "]",
                "openChromelessMessageUrl[" + URL + "]", "openLinkedMessageUrl[" + URL + "]",
                "shareLinkedMessage[Read this, " + URL + "]", "openImageMessage[" + URL + "]",
                "shareImageMessage[" + URL + "]"), opened);
    }
}
