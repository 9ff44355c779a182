/*
 * A Dagger factory that builds a new TimelinePresenter on each get(). It fetches an ApiClient, a
 * TimelinePopulator and a Logger from their providers at that moment and passes them in
 * constructor order. Whether those dependencies are shared or fresh depends on each provider.
 */
package com.qz.android.timeline;

import com.qz.android.ApiClient;
import com.qz.android.utils.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelinePresenter_Factory implements Factory<TimelinePresenter> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<TimelinePopulator> timelinePopulatorProvider;

  private final Provider<Logger> loggerProvider;

  public TimelinePresenter_Factory(
      Provider<ApiClient> apiClientProvider,
      Provider<TimelinePopulator> timelinePopulatorProvider,
      Provider<Logger> loggerProvider) {
    // These null checks are asserts, so they only take effect when assertions are enabled.
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert timelinePopulatorProvider != null;
    this.timelinePopulatorProvider = timelinePopulatorProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public TimelinePresenter get() {
    // Nothing is cached here, so two calls to get() return two distinct presenters.
    return new TimelinePresenter(
        apiClientProvider.get(), timelinePopulatorProvider.get(), loggerProvider.get());
  }

  /**
   * The static create gives the same result as calling the constructor.
   */
  public static Factory<TimelinePresenter> create(
      Provider<ApiClient> apiClientProvider,
      Provider<TimelinePopulator> timelinePopulatorProvider,
      Provider<Logger> loggerProvider) {
    return new TimelinePresenter_Factory(apiClientProvider, timelinePopulatorProvider, loggerProvider);
  }
}
