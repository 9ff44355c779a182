/*
 * Dagger factory for the Retrofit-backed API: get resolves Gson and then the OkHttpClient from
 * their providers and hands both to the module, which builds Retrofit on the module's baseUrl.
 * Dependencies are held only as providers, so they are resolved on each get, not at construction.
 */
package com.qz.android.dagger;

import com.google.gson.Gson;
import com.qz.android.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Creates the Retrofit API from the Gson and OkHttpClient bindings on each get.
 */
public final class NetworkModule_ProvideRetrofitFactory implements Factory<ApiClient.QuartzApi> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideRetrofitFactory(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ApiClient.QuartzApi get() {
    // If the module returns null, checkNotNull throws with the message below instead of injecting
    // null.
    return Preconditions.checkNotNull(
        module.provideRetrofit(gsonProvider.get(), okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiClient.QuartzApi> create(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, gsonProvider, okHttpClientProvider);
  }
}
