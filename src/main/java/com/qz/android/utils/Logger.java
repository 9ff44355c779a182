/*
 * Logging contract with five levels (v, i, e, d, w). Each level takes either a ready-made tag or a
 * Class to derive one from, with or without a Throwable.
 */
package com.qz.android.utils;

public interface Logger {
    void v(Class clazz, String s);
    void v(String tag, String s);
    void v(Class clazz, String s, Throwable throwable);
    void v(String tag, String s, Throwable throwable);

    void i(Class clazz, String s);
    void i(String tag, String s);
    void i(Class clazz, String s, Throwable throwable);
    void i(String tag, String s, Throwable throwable);

    void e(Class clazz, String s);
    void e(String tag, String s);
    /**
     * Only the error level offers a variant without a message, for logging just an exception.
     */
    void e(Class clazz, Throwable throwable);
    void e(Class clazz, String s, Throwable throwable);
    void e(String tag, String s, Throwable throwable);

    void d(Class clazz, String s);
    void d(String tag, String s);
    void d(Class clazz, String s, Throwable throwable);
    void d(String tag, String s, Throwable throwable);

    void w(Class clazz, String s);
    void w(String tag, String s);
    void w(Class clazz, String s, Throwable throwable);
    void w(String tag, String s, Throwable throwable);

}
