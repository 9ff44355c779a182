/*
 * Sets FullscreenImageActivity's presenter provider field from a provider given at construction.
 * injectMembers rejects a null activity and then writes the stored provider into it. The static
 * injectFullscreenImagePresenterProvider writes a given provider directly, without that null
 * check.
 */
package com.qz.android.timeline;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FullscreenImageActivity_MembersInjector implements MembersInjector<FullscreenImageActivity> {
  private final Provider<FullscreenImagePresenter> fullscreenImagePresenterProvider;

  public FullscreenImageActivity_MembersInjector(
      Provider<FullscreenImagePresenter> fullscreenImagePresenterProvider) {
    // Java assertions are off unless enabled at runtime, so this check runs only when they are
    // turned on.
    assert fullscreenImagePresenterProvider != null;
    this.fullscreenImagePresenterProvider = fullscreenImagePresenterProvider;
  }

  public static MembersInjector<FullscreenImageActivity> create(
      Provider<FullscreenImagePresenter> fullscreenImagePresenterProvider) {
    return new FullscreenImageActivity_MembersInjector(fullscreenImagePresenterProvider);
  }

  @Override
  public void injectMembers(FullscreenImageActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only the provider is assigned here. No presenter exists until the activity calls get on it.
    instance.fullscreenImagePresenterProvider = fullscreenImagePresenterProvider;
  }

  public static void injectFullscreenImagePresenterProvider(
      FullscreenImageActivity instance,
      Provider<FullscreenImagePresenter> fullscreenImagePresenterProvider) {
    instance.fullscreenImagePresenterProvider = fullscreenImagePresenterProvider;
  }
}
