/*
 * Supplies app-wide singletons that all derive from the one Application handed to the constructor:
 * the context itself, preference wrappers built over it, an id generator and a logger. The
 * component caches each result, so repeated requests share one instance.
 */
package com.qz.android.dagger;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.qz.android.AppPrefs;
import com.qz.android.utils.LogExt;
import com.qz.android.utils.Logger;
import com.qz.android.utils.PpidGenerator;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(includes = NetworkModule.class)
public class AppModule {
  /**
   * Set once by the constructor; with no no-argument constructor, the component builder must be
   * given an instance of this module.
   */
  Application application;

  public AppModule(Application application) {
    this.application = application;
  }

  @Provides
  @Singleton
  public Context provideContext() {
    return application;
  }

  @Provides @Singleton
  Application provideApplication() {
    return application;
  }

  @Provides
  @Singleton
  AppPrefs provideAppPrefs(Context context) {
    return new AppPrefs(context);
  }

  @Provides @Singleton
  PpidGenerator providePpidGenerator() {
    return new PpidGenerator();
  }

  @Provides @Singleton
  RxSharedPreferences provideRxPrefs(Context context) {
    return RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context));
  }

  @Provides
  @Singleton
  Logger provideLogger() {
    return new LogExt();
  }
}
