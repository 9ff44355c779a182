/*
 * Builds a FullscreenImagePresenter on each call to get, passing the logger that loggerProvider
 * returns at that moment.
 */
package com.qz.android.timeline;

import com.qz.android.utils.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FullscreenImagePresenter_Factory implements Factory<FullscreenImagePresenter> {
  private final Provider<Logger> loggerProvider;

  public FullscreenImagePresenter_Factory(Provider<Logger> loggerProvider) {
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public FullscreenImagePresenter get() {
    // Nothing is cached here, so each call constructs a new presenter.
    return new FullscreenImagePresenter(loggerProvider.get());
  }

  public static Factory<FullscreenImagePresenter> create(Provider<Logger> loggerProvider) {
    return new FullscreenImagePresenter_Factory(loggerProvider);
  }
}
