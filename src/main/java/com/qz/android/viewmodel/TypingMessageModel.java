/*
 * Holds no fields, so no two instances differ in content; the constructor does nothing.
 */
package com.qz.android.viewmodel;

public class TypingMessageModel {

    public TypingMessageModel() {
    }
}
