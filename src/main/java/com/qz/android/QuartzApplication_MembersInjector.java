/*
 * Fills QuartzApplication's two package-private @Inject fields from providers. injectMembers sets
 * both fields, while each static helper sets only one.
 */
package com.qz.android;

import com.qz.android.utils.PpidGenerator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuartzApplication_MembersInjector implements MembersInjector<QuartzApplication> {
  private final Provider<AppPrefs> appPrefsProvider;
  private final Provider<PpidGenerator> ppidGeneratorProvider;

  public QuartzApplication_MembersInjector(
      Provider<AppPrefs> appPrefsProvider, Provider<PpidGenerator> ppidGeneratorProvider) {
    assert appPrefsProvider != null;
    this.appPrefsProvider = appPrefsProvider;
    assert ppidGeneratorProvider != null;
    this.ppidGeneratorProvider = ppidGeneratorProvider;
  }

  public static MembersInjector<QuartzApplication> create(
      Provider<AppPrefs> appPrefsProvider, Provider<PpidGenerator> ppidGeneratorProvider) {
    return new QuartzApplication_MembersInjector(appPrefsProvider, ppidGeneratorProvider);
  }

  @Override
  public void injectMembers(QuartzApplication instance) {
    // Rejects a null target with a clear message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appPrefs = appPrefsProvider.get();
    instance.ppidGenerator = ppidGeneratorProvider.get();
  }

  public static void injectAppPrefs(
      QuartzApplication instance, Provider<AppPrefs> appPrefsProvider) {
    // The static helpers do no null check of their own.
    instance.appPrefs = appPrefsProvider.get();
  }

  public static void injectPpidGenerator(
      QuartzApplication instance, Provider<PpidGenerator> ppidGeneratorProvider) {
    instance.ppidGenerator = ppidGeneratorProvider.get();
  }
}
