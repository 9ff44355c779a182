/*
 * Implements the component by wiring every module factory into a graph of providers at build time
 * and then serving the inject entry points from that graph. Builder collects the module instances,
 * supplying defaults for the two that have them, and build passes them to initialize, which
 * creates each provider after those it depends on. Bindings marked singleton are wrapped in
 * DoubleCheck so they are built on first request and shared afterwards, while the three presenter
 * providers are left unwrapped. No binding value is produced during initialize itself.
 */
package com.qz.android.dagger;

import android.app.Application;
import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.google.gson.Gson;
import com.qz.android.ApiClient;
import com.qz.android.AppPrefs;
import com.qz.android.MainActivity;
import com.qz.android.MainActivity_MembersInjector;
import com.qz.android.MainPresenter_Factory;
import com.qz.android.QuartzApplication;
import com.qz.android.QuartzApplication_MembersInjector;
import com.qz.android.database.DatabaseHelper;
import com.qz.android.database.DatabaseHelper_Factory;
import com.qz.android.settings.SettingsFragment;
import com.qz.android.settings.SettingsFragment_MembersInjector;
import com.qz.android.settings.SettingsPresenter;
import com.qz.android.settings.SettingsPresenter_Factory;
import com.qz.android.timeline.FullscreenImageActivity;
import com.qz.android.timeline.FullscreenImageActivity_MembersInjector;
import com.qz.android.timeline.FullscreenImagePresenter;
import com.qz.android.timeline.FullscreenImagePresenter_Factory;
import com.qz.android.timeline.TimelineFragment;
import com.qz.android.timeline.TimelineFragment_MembersInjector;
import com.qz.android.timeline.TimelinePopulator;
import com.qz.android.timeline.TimelinePresenter;
import com.qz.android.timeline.TimelinePresenter_Factory;
import com.qz.android.utils.Logger;
import com.qz.android.utils.PpidGenerator;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Each field is assigned exactly once, in initialize, and holds either a provider for one binding
 * or an injector for one entry-point type.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Application> provideApplicationProvider;

  /**
   * The credentials provider and the SNS client are reached only through the API client binding.
   */
  private Provider<CognitoCachingCredentialsProvider> provideCognitoCachingCredentialsProvider;

  private Provider<Context> provideContextProvider;

  private Provider<Cache> provideOkHttpCacheProvider;

  private Provider<Interceptor> provideLoggingInterceptorProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<AmazonSNSClient> provideAmazonSnsClientProvider;

  private Provider<ApiClient.QuartzApi> provideRetrofitProvider;

  private Provider<RxSharedPreferences> provideRxPrefsProvider;

  private Provider<DatabaseHelper> databaseHelperProvider;

  private Provider<AppPrefs> provideAppPrefsProvider;

  private Provider<Logger> provideLoggerProvider;

  private Provider<ApiClient> provideApiClientProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private Provider<TimelinePopulator> provideTimelinePopulatorProvider;

  private Provider<SettingsPresenter> settingsPresenterProvider;

  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

  private Provider<TimelinePresenter> timelinePresenterProvider;

  private MembersInjector<TimelineFragment> timelineFragmentMembersInjector;

  private Provider<PpidGenerator> providePpidGeneratorProvider;

  private MembersInjector<QuartzApplication> quartzApplicationMembersInjector;

  private Provider<FullscreenImagePresenter> fullscreenImagePresenterProvider;

  private MembersInjector<FullscreenImageActivity> fullscreenImageActivityMembersInjector;

  /**
   * Private so that instances come only from Builder.build, which has already checked and
   * defaulted the modules.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory captures the provider fields passed to it at this moment, so a
   * provider must be assigned before any factory that takes it; moving the OkHttp cache line above
   * the application provider would pass null, caught only by an enabled assert or later as a
   * NullPointerException.
   */
  private void initialize(final Builder builder) {
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(MainPresenter_Factory.create());
    // DoubleCheck.provider defers the underlying factory until the first get and then returns that
    // same instance on every later call, which is how the singleton scope is kept.
    this.provideGsonProvider =
        DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(builder.networkModule));
    this.provideApplicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));
    // The cache is built from the Application, so it needs provideApplicationProvider from the
    // previous step.
    this.provideOkHttpCacheProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideOkHttpCacheFactory.create(
                builder.networkModule, provideApplicationProvider));
    this.provideLoggingInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideLoggingInterceptorFactory.create(builder.networkModule));
    // Both arguments are cached providers, so the client shares one cache and one logging
    // interceptor however often it is requested.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideOkHttpClientFactory.create(
                builder.networkModule, provideOkHttpCacheProvider, provideLoggingInterceptorProvider));
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRetrofitFactory.create(
                builder.networkModule, provideGsonProvider, provideOkHttpClientProvider));
    // A separate provider for the same Application object, bound as Context; it feeds the database
    // helper, preferences, credentials and API client.
    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
    // The no-op members injector means the database helper needs nothing beyond its constructor
    // argument.
    this.databaseHelperProvider =
        DoubleCheck.provider(DatabaseHelper_Factory.create(MembersInjectors.<DatabaseHelper>noOp(), provideContextProvider));
    this.provideAppPrefsProvider =
        DoubleCheck.provider(
            AppModule_ProvideAppPrefsFactory.create(builder.appModule, provideContextProvider));
    this.provideLoggerProvider =
        DoubleCheck.provider(AppModule_ProvideLoggerFactory.create(builder.appModule));
    this.provideCognitoCachingCredentialsProvider =
        DoubleCheck.provider(
            NotificationModule_ProvideCognitoCachingCredentialsProviderFactory.create(
                builder.notificationModule, provideContextProvider));
    this.provideAmazonSnsClientProvider =
        DoubleCheck.provider(
            NotificationModule_ProvideAmazonSnsClientFactory.create(
                builder.notificationModule, provideCognitoCachingCredentialsProvider));
    // The API client is the hub: building it the first time pulls in the Retrofit API, context,
    // database helper, prefs, logger and SNS client, and the settings presenter, timeline
    // presenter and timeline populator all receive that same instance.
    this.provideApiClientProvider =
        DoubleCheck.provider(
            TimelineModule_ProvideApiClientFactory.create(
                builder.timelineModule,
                provideRetrofitProvider,
                provideContextProvider,
                databaseHelperProvider,
                provideAppPrefsProvider,
                provideLoggerProvider,
                provideAmazonSnsClientProvider));
    this.provideRxPrefsProvider =
        DoubleCheck.provider(
            AppModule_ProvideRxPrefsFactory.create(builder.appModule, provideContextProvider));
    // Not wrapped, so each time a presenter is requested the factory is consulted afresh instead
    // of returning a cached one.
    this.settingsPresenterProvider =
        SettingsPresenter_Factory.create(
            provideApiClientProvider, provideRxPrefsProvider, provideLoggerProvider);
    this.settingsFragmentMembersInjector =
        SettingsFragment_MembersInjector.create(settingsPresenterProvider);
    // The populator is cached and shares the single API client; the timeline presenter below takes
    // both.
    this.provideTimelinePopulatorProvider =
        DoubleCheck.provider(
            TimelineModule_ProvideTimelinePopulatorFactory.create(
                builder.timelineModule, provideApiClientProvider));
    this.timelinePresenterProvider =
        TimelinePresenter_Factory.create(
            provideApiClientProvider, provideTimelinePopulatorProvider, provideLoggerProvider);
    this.timelineFragmentMembersInjector =
        TimelineFragment_MembersInjector.create(timelinePresenterProvider);
    this.providePpidGeneratorProvider =
        DoubleCheck.provider(AppModule_ProvidePpidGeneratorFactory.create(builder.appModule));
    // The application injector receives the shared preferences and the cached PpidGenerator.
    this.quartzApplicationMembersInjector =
        QuartzApplication_MembersInjector.create(
            provideAppPrefsProvider, providePpidGeneratorProvider);
    this.fullscreenImagePresenterProvider = FullscreenImagePresenter_Factory.create(provideLoggerProvider);
    this.fullscreenImageActivityMembersInjector =
        FullscreenImageActivity_MembersInjector.create(fullscreenImagePresenterProvider);
  }

  /**
   * Each inject method hands the target to its members injector, which assigns the target's
   * injected fields from the providers set up in initialize.
   */
  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    settingsFragmentMembersInjector.injectMembers(settingsFragment);
  }

  @Override
  public void inject(TimelineFragment timelineFragment) {
    timelineFragmentMembersInjector.injectMembers(timelineFragment);
  }

  @Override
  public void inject(QuartzApplication app) {
    quartzApplicationMembersInjector.injectMembers(app);
  }

  @Override
  public void inject(FullscreenImageActivity activity) {
    fullscreenImageActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Collects module instances before the graph is built; the private constructor means one is
   * obtained only through builder().
   */
  public static final class Builder {
    private NetworkModule networkModule;

    private AppModule appModule;

    private NotificationModule notificationModule;

    private TimelineModule timelineModule;

    private Builder() {}

    /**
     * NetworkModule and AppModule must be set explicitly, otherwise IllegalStateException names
     * the missing class; NotificationModule and TimelineModule fall back to new default instances.
     * For example, builder().appModule(a).build() without a network module throws.
     */
    public AppComponent build() {
      if (networkModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (notificationModule == null) {
        this.notificationModule = new NotificationModule();
      }
      if (timelineModule == null) {
        this.timelineModule = new TimelineModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Each setter rejects null with NullPointerException and overwrites any earlier value, so the
     * last call wins; it returns this for chaining.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder timelineModule(TimelineModule timelineModule) {
      this.timelineModule = Preconditions.checkNotNull(timelineModule);
      return this;
    }

    public Builder notificationModule(NotificationModule notificationModule) {
      this.notificationModule = Preconditions.checkNotNull(notificationModule);
      return this;
    }
  }
}
