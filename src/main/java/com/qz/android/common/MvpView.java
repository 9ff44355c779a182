package com.qz.android.common;

/**
 * Marker interface for MVP views.
 */
public interface MvpView {
}
