/*
 * Opens a URL in a Custom Tab whose toolbar uses the app's address-bar colour, with start and exit
 * animations taken from the app's resources.
 */
package com.qz.android.utils;

import android.app.Activity;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;

import com.qz.android.R;

public class CustomTabUtil {

    public static void openCustomTab(Activity activity, String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent =
            builder.setToolbarColor(ContextCompat.getColor(activity, R.color.custom_tab_address_bar))
                .setStartAnimations(activity, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
                .setExitAnimations(activity, R.anim.slide_in_from_top, R.anim.slide_out_to_top)
                .build();
        // The string is handed to Uri.parse as is, with no check that it is a well-formed URL.
        customTabsIntent.launchUrl(activity, Uri.parse(url));
    }
}
