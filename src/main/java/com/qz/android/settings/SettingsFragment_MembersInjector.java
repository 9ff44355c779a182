/*
 * Dagger members injector that stores one SettingsPresenter provider at construction and copies
 * that same provider into the settingsPresenterProvider field of each fragment it injects, so the
 * fragment can obtain its presenter when createPresenter runs.
 */
package com.qz.android.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the presenter provider into SettingsFragment's field, not a presenter instance.
 */
public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<SettingsPresenter> settingsPresenterProvider;

  public SettingsFragment_MembersInjector(
      Provider<SettingsPresenter> settingsPresenterProvider) {
    // Checked only when Java assertions are enabled.
    assert settingsPresenterProvider != null;
    this.settingsPresenterProvider = settingsPresenterProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<SettingsPresenter> settingsPresenterProvider) {
    return new SettingsFragment_MembersInjector(settingsPresenterProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.settingsPresenterProvider = settingsPresenterProvider;
  }

  /**
   * Static form that sets a given provider directly, without an injector instance and without the
   * null check on the fragment.
   */
  public static void injectSettingsPresenterProvider(
      SettingsFragment instance, Provider<SettingsPresenter> settingsPresenterProvider) {
    instance.settingsPresenterProvider = settingsPresenterProvider;
  }
}
