/*
 * Wraps one text string, set at construction and returned unchanged by getText.
 */
package com.qz.android.viewmodel;

public class TextMessageModel {

    private String text;

    public TextMessageModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
