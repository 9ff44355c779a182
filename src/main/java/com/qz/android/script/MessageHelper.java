package com.qz.android.script;

import android.webkit.URLUtil;

/**
 * Instance wrapper around static Android URL helpers.
 */
public class MessageHelper {
    /**
     * Delegates to URLUtil so callers can use or replace an instance.
     */
    public boolean isValidUrl(String url){
        return URLUtil.isValidUrl(url);
    }
}
