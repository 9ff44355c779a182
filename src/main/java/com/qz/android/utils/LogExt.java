/*
 * Implements Logger on top of Android's Log for the verbose, info, error, debug and warn levels.
 * Each level has overloads taking either a string tag or a Class. The Class overloads build a tag
 * from the class's simple name and the calling thread's id, then delegate to the matching
 * string-tag overload. Only the string-tag overloads call Log. The class has no fields, so one
 * instance can be shared.
 */
package com.qz.android.utils;

import android.util.Log;

public class LogExt implements Logger {

    @Override
    public void v(Class clazz, String s) {
        String tag = createTag(clazz);
        v(tag, s);
    }

    /**
     * Changing how a level writes its output here also changes its Class overloads, since they all
     * route through this method.
     */
    @Override
    public void v(String tag, String s) {
        Log.v(tag, s);
    }

    @Override
    public void v(Class clazz, String s, Throwable throwable) {
        String tag = createTag(clazz);
        v(tag, s, throwable);
    }

    @Override
    public void v(String tag, String s, Throwable throwable) {
        Log.v(tag, s, throwable);
    }

    @Override
    public void i(Class clazz, String s) {
        String tag = createTag(clazz);
        i(tag, s);
    }

    @Override
    public void i(String tag, String s) {
        Log.i(tag, s);
    }

    @Override
    public void i(Class clazz, String s, Throwable throwable) {
        String tag = createTag(clazz);
        i(tag, s, throwable);
    }

    @Override
    public void i(String tag, String s, Throwable throwable) {
        Log.i(tag, s, throwable);
    }

    @Override
    public void e(Class clazz, String s) {
        String tag = createTag(clazz);
        e(tag, s);
    }

    @Override
    public void e(String tag, String s) {
        Log.e(tag, s);
    }

    @Override
    public void e(Class clazz, Throwable throwable) {
        String tag = createTag(clazz);
        // Passes an empty message, so only the throwable's stack trace carries the information.
        e(tag, "", throwable);
    }

    @Override
    public void e(Class clazz, String s, Throwable throwable) {
        String tag = createTag(clazz);
        e(tag, s, throwable);
    }

    @Override
    public void e(String tag, String s, Throwable throwable) {
        Log.e(tag, s, throwable);
    }

    @Override
    public void d(Class clazz, String s) {
        String tag = createTag(clazz);
        d(tag, s);
    }

    @Override
    public void d(String tag, String s) {
        Log.d(tag, s);
    }

    @Override
    public void d(Class clazz, String s, Throwable throwable) {
        String tag = createTag(clazz);
        d(tag, s, throwable);
    }

    @Override
    public void d(String tag, String s, Throwable throwable) {
        Log.d(tag, s, throwable);
    }

    @Override
    public void w(Class clazz, String s) {
        String tag = createTag(clazz);
        w(tag, s);
    }

    @Override
    public void w(String tag, String s) {
        Log.w(tag, s);
    }

    @Override
    public void w(Class clazz, String s, Throwable throwable) {
        String tag = createTag(clazz);
        w(tag, s, throwable);
    }

    @Override
    public void w(String tag, String s, Throwable throwable) {
        Log.w(tag, s, throwable);
    }


    /**
     * The thread id is read on each call, so the tag reflects whichever thread is logging. For
     * example, LogExt logging on thread 12 gets the tag "LogExt:[12]", so lines from different
     * threads can be told apart.
     */
    private static String createTag(Class clazz) {
        return clazz.getSimpleName() + ":[" + Thread.currentThread().getId() + "]";
    }

}
