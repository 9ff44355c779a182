/*
 * Holds an image URL and a divider text, both set once by the constructor; with no setters, the
 * getters return exactly the values passed in.
 */
package com.qz.android.viewmodel;

public class DividerAdMessageModel {

    private String imageUrl;

    private String dividerText;

    public DividerAdMessageModel(String imageUrl, String dividerText) {
        this.imageUrl = imageUrl;
        this.dividerText = dividerText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDividerText() {
        return dividerText;
    }
}
