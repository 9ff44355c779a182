/*
 * With an endpoint ARN stored but SNS out of reach, showing settings must disable all four
 * switches and show exactly one offline snackbar. Its retry action runs the check again, which
 * fails again and adds a second snackbar. A hierarchy listener records every child added to the
 * settings layout, because snackbars time out while the looper settles.
 */
package com.qz.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qz.android.AppPrefs;
import com.qz.android.Host;
import com.qz.android.MainActivity;
import com.qz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs where no host resolves: SNS cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class SettingsOfflineTest {

    @Test
    public void unreachableSnsDisablesSwitchesAndOffersRetry() {
        // A stored endpoint ARN gives the settings page an endpoint to look up in SNS.
        Host.prefs().edit().putString(AppPrefs.KEY_AMZ_ENDPOINT_ARN,
                "arn:aws:sns:us-west-2:000000000000:endpoint/GCM/YOUR_APP_NAME/1").commit();
        MainActivity activity = Host.start();
        Host.settle();
        // Snackbars time out while the looper settles, so each one is kept when it is added.
        List<View> snackbars = new ArrayList<>();
        ((ViewGroup) activity.findViewById(R.id.settings_layout)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        // Every child added to the layout is counted. The assertions below expect
                        // these to be the snackbars alone: one at first and one more after the
                        // retry.
                        snackbars.add(child);
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        SettingsJobsTest.showSettings(activity);
        Host.settle();

        for (int id : new int[] {R.id.big_news, R.id.breaking, R.id.haiku, R.id.script_updates}) {
            // All four switches stay disabled while their state cannot be read.
            assertFalse(activity.findViewById(id).isEnabled());
        }
        assertEquals(1, snackbars.size());
        assertEquals(activity.getString(R.string.offline_snackbar_text),
                ((TextView) snackbars.get(0).findViewById(R.id.snackbar_text)).getText().toString());
        TextView retry = (TextView) snackbars.get(0).findViewById(R.id.snackbar_action);
        assertEquals(activity.getString(R.string.offline_snackbar_action), retry.getText().toString());

        retry.performClick();
        Host.settle();
        // The retry's refresh fails again and shows a second snackbar.
        assertEquals(2, snackbars.size());
    }
}
