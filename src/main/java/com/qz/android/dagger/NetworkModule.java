/*
 * Declares the networking graph: the Application gives the cache directory for the OkHttp cache,
 * the cache and the logging interceptor feed the OkHttpClient, and Gson plus that client build the
 * Retrofit implementation of the API interface. Each binding is marked @Singleton, so a component
 * of that scope builds each one once. baseUrl comes from the constructor and is read when the API
 * is provided.
 */
package com.qz.android.dagger;

import android.app.Application;

import com.google.gson.Gson;
import com.qz.android.ApiClient;

import dagger.Provides;

import java.io.File;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Network bindings: one Gson, one OkHttpClient with a disk cache, and the Retrofit API on baseUrl.
 */
@dagger.Module
public class NetworkModule {
  /**
   * 10 * 1024 * 1024 = 10,485,760 bytes, the cache's size limit.
   */
  private static final long CACHE_SIZE = 10 * 1024 * 1024;

  String baseUrl;

  public NetworkModule(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  @Provides @Singleton
  Gson provideGson() {
    return new Gson();
  }

  @Provides @Singleton
  Cache provideOkHttpCache(Application application) {
    return new Cache(new File(application.getCacheDir(), "http"), CACHE_SIZE);
  }

  @Provides @Singleton
  Interceptor provideLoggingInterceptor() {
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    // BASIC logs the request and response lines only, without headers or bodies.
    interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
    return interceptor;
  }

  @Provides @Singleton
  OkHttpClient provideOkHttpClient(Cache cache, Interceptor loggingInterceptor) {
    return new OkHttpClient.Builder()
        .cache(cache)
        .addInterceptor(loggingInterceptor)
        .build();
  }

  @Provides @Singleton
  ApiClient.QuartzApi provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build();
    return retrofit.create(ApiClient.QuartzApi.class);
  }
}
