/*
 * Dagger members injector that stores one MainPresenter provider at construction and copies that
 * same provider into the mainPresenterProvider field of each activity it injects.
 */
package com.qz.android;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the presenter provider into MainActivity's field, not a presenter instance.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainPresenter> mainPresenterProvider;

  public MainActivity_MembersInjector(Provider<MainPresenter> mainPresenterProvider) {
    // Checked only when Java assertions are enabled.
    assert mainPresenterProvider != null;
    this.mainPresenterProvider = mainPresenterProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<MainPresenter> mainPresenterProvider) {
    return new MainActivity_MembersInjector(mainPresenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mainPresenterProvider = mainPresenterProvider;
  }

  /**
   * Static form that sets a given provider directly, without an injector instance and without the
   * null check on the activity.
   */
  public static void injectMainPresenterProvider(
      MainActivity instance, Provider<MainPresenter> mainPresenterProvider) {
    instance.mainPresenterProvider = mainPresenterProvider;
  }
}
