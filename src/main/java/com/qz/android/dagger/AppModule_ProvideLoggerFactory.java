/*
 * Produces the Logger by calling AppModule.provideLogger on each get, throwing
 * NullPointerException with the message below if it returns null.
 */
package com.qz.android.dagger;

import com.qz.android.utils.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideLoggerFactory implements Factory<Logger> {
  private final AppModule module;

  public AppModule_ProvideLoggerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Logger get() {
    return Preconditions.checkNotNull(
        module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator used by the component; equivalent to the constructor.
   */
  public static Factory<Logger> create(AppModule module) {
    return new AppModule_ProvideLoggerFactory(module);
  }
}
