/*
 * A mutable pair of public screen width and height ints.
 */
package com.qz.android.timeline;

public class ScreenInfo {
    public int height;
    public int width;

    public ScreenInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
