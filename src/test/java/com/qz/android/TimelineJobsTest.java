package com.qz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.qz.android.models.TimelineMessage;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimelineJobsTest {

    @Test
    public void startShowsTimelineAndSettingsPages() {
        MainActivity activity = Host.start();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.timeline_recycler_view).isShown());
        assertTrue(activity.findViewById(R.id.settings_layout) != null);
        String ppid = Host.prefs().getString("KEY_PPID", null);
        assertTrue(ppid != null && ppid.length() >= 32);
    }

    @Test
    public void onboardingPlaysAndATapContinuesAlongItsPath() {
        MainActivity activity = Host.start();
        assertEquals(Arrays.asList("Yes, please", "Not now"), Host.buttonTexts(activity));

        Host.tap(activity, "Yes, please");

        List<TimelineMessage> shown = Host.messages(activity);
        System.out.println(Host.texts(activity));
        System.out.println(Host.buttonTexts(activity));
    }
}
