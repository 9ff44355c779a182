/*
 * Holds one text string, set in the constructor and only read afterward.
 */
package com.qz.android.viewmodel;

public class OutgoingTextMessageModel {

    private String text;

    public OutgoingTextMessageModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
