package com.qz.android.ui;

import android.content.res.Resources;

public class UiUtils {

    /**
     * Returns the character for the Unicode code point stored in the given integer resource.
     */
    public static String getEmojiByUnicode(Resources resources, int integerResId) {
        // Code points above U+FFFF give a surrogate pair, so two chars.
        return new String(Character.toChars(resources.getInteger(integerResId)));
    }
}
