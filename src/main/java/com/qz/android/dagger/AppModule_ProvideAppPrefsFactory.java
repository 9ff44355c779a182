/*
 * Builds AppPrefs on demand by fetching a Context from its provider and passing it to
 * AppModule.provideAppPrefs, rejecting a null result; the component wraps this factory so the call
 * happens only once.
 */
package com.qz.android.dagger;

import android.content.Context;

import com.qz.android.AppPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppPrefsFactory implements Factory<AppPrefs> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideAppPrefsFactory(AppModule module, Provider<Context> contextProvider) {
    // Asserts run only with assertions enabled; otherwise a null provider fails later, inside get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPrefs get() {
    return Preconditions.checkNotNull(
        module.provideAppPrefs(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppPrefs> create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideAppPrefsFactory(module, contextProvider);
  }
}
