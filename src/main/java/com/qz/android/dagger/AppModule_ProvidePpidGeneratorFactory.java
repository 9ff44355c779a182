/*
 * Produces the PpidGenerator by calling AppModule.providePpidGenerator, failing with
 * NullPointerException on a null result; the component caches it and hands it to the application's
 * injector.
 */
package com.qz.android.dagger;

import com.qz.android.utils.PpidGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidePpidGeneratorFactory implements Factory<PpidGenerator> {
  private final AppModule module;

  public AppModule_ProvidePpidGeneratorFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PpidGenerator get() {
    // Each call constructs a new generator; only the component's caching keeps it to one instance.
    return Preconditions.checkNotNull(
        module.providePpidGenerator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PpidGenerator> create(AppModule module) {
    return new AppModule_ProvidePpidGeneratorFactory(module);
  }
}
