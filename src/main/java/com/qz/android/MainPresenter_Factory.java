/*
 * Supplies MainPresenter to Dagger through a single enum instance; each get() builds a new
 * presenter.
 */
package com.qz.android;

import dagger.internal.Factory;

public enum MainPresenter_Factory implements Factory<MainPresenter> {
  INSTANCE;

  @Override
  public MainPresenter get() {
    return new MainPresenter();
  }

  public static Factory<MainPresenter> create() {
    return INSTANCE;
  }
}
