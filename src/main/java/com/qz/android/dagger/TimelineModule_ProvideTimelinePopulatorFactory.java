/*
 * Supplies TimelinePopulator by fetching an ApiClient from its provider and passing it to
 * TimelineModule.provideTimelinePopulator on every get() call. A null result is rejected with a
 * NullPointerException.
 */
package com.qz.android.dagger;

import com.qz.android.ApiClient;
import com.qz.android.timeline.TimelinePopulator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TimelineModule_ProvideTimelinePopulatorFactory implements Factory<TimelinePopulator> {
  private final TimelineModule module;

  private final Provider<ApiClient> apiClientProvider;

  public TimelineModule_ProvideTimelinePopulatorFactory(
      TimelineModule module,
      Provider<ApiClient> apiClientProvider) {  
    assert module != null;
    this.module = module;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override 
  public TimelinePopulator get() {  
    // The ApiClient is fetched at call time. If that provider builds a fresh client on each call,
    // each populator receives its own client.
    return Preconditions.checkNotNull(
        module.provideTimelinePopulator(apiClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TimelinePopulator> create(
      TimelineModule module,
      Provider<ApiClient> apiClientProvider) {  
    return new TimelineModule_ProvideTimelinePopulatorFactory(module, apiClientProvider);
  }
}
