/*
 * Supplies ApiClient instances to Dagger by taking one value from each of six providers and
 * passing them to TimelineModule.provideApiClient. The providers are fixed at construction. Each
 * get() call queries every provider again and calls the module method again, because this factory
 * keeps no cache. Whether callers share one client therefore depends on the scoping applied around
 * the factory. A null return from the module method becomes a NullPointerException with a message
 * rather than being handed on.
 */
package com.qz.android.dagger;

import android.content.Context;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.qz.android.ApiClient;
import com.qz.android.AppPrefs;
import com.qz.android.database.DatabaseHelper;
import com.qz.android.utils.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TimelineModule_ProvideApiClientFactory implements Factory<ApiClient> {
  private final TimelineModule module;

  private final Provider<ApiClient.QuartzApi> quartzApiProvider;

  private final Provider<Context> contextProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AmazonSNSClient> snsClientProvider;

  public TimelineModule_ProvideApiClientFactory(
      TimelineModule module,
      Provider<ApiClient.QuartzApi> quartzApiProvider,
      Provider<Context> contextProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<Logger> loggerProvider,
      Provider<AmazonSNSClient> snsClientProvider) {  
    // These asserts run only when JVM assertions are enabled. With assertions off, a null provider
    // is stored and only fails later, inside get().
    assert module != null;
    this.module = module;
    assert quartzApiProvider != null;
    this.quartzApiProvider = quartzApiProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
    assert appPrefsProvider != null;
    this.appPrefsProvider = appPrefsProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert snsClientProvider != null;
    this.snsClientProvider = snsClientProvider;
  }

  @Override 
  public ApiClient get() {  
    // All six providers are asked for their values before provideApiClient runs. An exception from
    // any one of them therefore surfaces here rather than when the factory was built.
    return Preconditions.checkNotNull(
        module.provideApiClient(quartzApiProvider.get(), contextProvider.get(), databaseHelperProvider.get(), appPrefsProvider.get(), loggerProvider.get(), snsClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor. No provider is queried until get() is called.
   */
  public static Factory<ApiClient> create(
      TimelineModule module,
      Provider<ApiClient.QuartzApi> quartzApiProvider,
      Provider<Context> contextProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<Logger> loggerProvider,
      Provider<AmazonSNSClient> snsClientProvider) {  
    return new TimelineModule_ProvideApiClientFactory(module, quartzApiProvider, contextProvider, databaseHelperProvider, appPrefsProvider, loggerProvider, snsClientProvider);
  }
}
