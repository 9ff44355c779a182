/*
 * Produces RxSharedPreferences over the default shared preferences by pulling a Context from its
 * provider and passing it to AppModule.provideRxPrefs; the component caches the result and feeds
 * it to the settings presenter.
 */
package com.qz.android.dagger;

import android.content.Context;

import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRxPrefsFactory implements Factory<RxSharedPreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideRxPrefsFactory(AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public RxSharedPreferences get() {
    // The context provider is consulted on every get, so without outer caching each call would
    // wrap the preferences anew.
    return Preconditions.checkNotNull(
        module.provideRxPrefs(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxSharedPreferences> create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideRxPrefsFactory(module, contextProvider);
  }
}
