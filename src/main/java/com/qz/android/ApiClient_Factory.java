/*
 * Builds ApiClient instances for Dagger from six providers, one per constructor argument. The
 * providers are stored at construction and resolved only inside get(), so each get() call asks
 * every provider again and constructs a new ApiClient. Whether the dependencies themselves are
 * shared depends on how each provider is scoped.
 */
package com.qz.android;

import android.content.Context;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.qz.android.database.DatabaseHelper;
import com.qz.android.utils.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiClient_Factory implements Factory<ApiClient> {
  private final Provider<Context> contextProvider;
  private final Provider<ApiClient.QuartzApi> quartzApiProvider;
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<AppPrefs> appPrefsProvider;
  private final Provider<Logger> logProvider;
  private final Provider<AmazonSNSClient> amazonSNSClientProvider;

  public ApiClient_Factory(
      Provider<Context> contextProvider,
      Provider<ApiClient.QuartzApi> quartzApiProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<Logger> logProvider,
      Provider<AmazonSNSClient> amazonSNSClientProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored as
    // is, and the failure shows up at the first get() call.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert quartzApiProvider != null;
    this.quartzApiProvider = quartzApiProvider;
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
    assert appPrefsProvider != null;
    this.appPrefsProvider = appPrefsProvider;
    assert logProvider != null;
    this.logProvider = logProvider;
    assert amazonSNSClientProvider != null;
    this.amazonSNSClientProvider = amazonSNSClientProvider;
  }

  @Override
  public ApiClient get() {
    // Provider order must match ApiClient's constructor parameters: context, API interface,
    // database helper, prefs, logger, then the SNS client.
    return new ApiClient(
        contextProvider.get(),
        quartzApiProvider.get(),
        databaseHelperProvider.get(),
        appPrefsProvider.get(),
        logProvider.get(),
        amazonSNSClientProvider.get());
  }

  /**
   * Static equivalent of the constructor that returns the Factory interface type.
   */
  public static Factory<ApiClient> create(
      Provider<Context> contextProvider,
      Provider<ApiClient.QuartzApi> quartzApiProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<Logger> logProvider,
      Provider<AmazonSNSClient> amazonSNSClientProvider) {
    return new ApiClient_Factory(
        contextProvider,
        quartzApiProvider,
        databaseHelperProvider,
        appPrefsProvider,
        logProvider,
        amazonSNSClientProvider);
  }
}
