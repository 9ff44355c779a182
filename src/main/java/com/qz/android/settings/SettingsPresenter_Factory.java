/*
 * Dagger factory that builds a new SettingsPresenter on each get call by drawing one value from
 * each of its three providers and passing them to the constructor in the order api client,
 * preferences, logger. The static create method just wraps the constructor.
 */
package com.qz.android.settings;

import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.qz.android.ApiClient;
import com.qz.android.utils.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating {@link SettingsPresenter} instances.
 */
public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {
  private final Provider<ApiClient> apiClientProvider;
  private final Provider<RxSharedPreferences> rxPreferencesProvider;
  private final Provider<Logger> loggerProvider;

  public SettingsPresenter_Factory(
      Provider<ApiClient> apiClientProvider,
      Provider<RxSharedPreferences> rxPreferencesProvider,
      Provider<Logger> loggerProvider) {
    // These null checks run only when JVM assertions are enabled; otherwise a null provider is
    // stored and first fails when get dereferences it.
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert rxPreferencesProvider != null;
    this.rxPreferencesProvider = rxPreferencesProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SettingsPresenter get() {
    // No instance is cached here, so every call returns a fresh presenter.
    return new SettingsPresenter(apiClientProvider.get(), rxPreferencesProvider.get(), loggerProvider.get());
  }

  /**
   * Creates a new factory for {@link SettingsPresenter} instances.
   */
  public static Factory<SettingsPresenter> create(
      Provider<ApiClient> apiClientProvider,
      Provider<RxSharedPreferences> rxPreferencesProvider,
      Provider<Logger> loggerProvider) {
    return new SettingsPresenter_Factory(apiClientProvider, rxPreferencesProvider, loggerProvider);
  }
}
