package com.qz.android.models;

/**
 * The ad service's display ad answer as Gson reads it: {"imageUrl": "...", "clickUrl": "..."}.
 */
public class DisplayAd {

    /**
     * Gson fills these fields by name, so renaming one breaks parsing. A key missing from the
     * answer leaves its field null.
     */
    private String imageUrl;

    private String clickUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    @Override
    public String toString() {
        return "DisplayAd{" +
                "imageUrl='" + imageUrl + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                '}';
    }
}
