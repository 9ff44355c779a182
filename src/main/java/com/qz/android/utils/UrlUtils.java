/*
 * Turns a URL into display text by keeping only its host.
 */
package com.qz.android.utils;

import android.net.Uri;

public class UrlUtils {

    public static String getDisplayTextFromUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.getHost();
    }

}
