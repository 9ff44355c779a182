/*
 * Application entry point. On create it starts Crashlytics, builds the Dagger AppComponent from
 * the app context and the build's base URL, and injects its own fields. It then stores a PPID once
 * if none exists. Other components reach the dependency graph through getAppComponent().
 */
package com.qz.android;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.qz.android.dagger.AppComponent;
import com.qz.android.dagger.AppModule;
import com.qz.android.dagger.DaggerAppComponent;
import com.qz.android.dagger.NetworkModule;
import com.qz.android.utils.PpidGenerator;

import io.fabric.sdk.android.Fabric;

import javax.inject.Inject;

public class QuartzApplication extends Application {

    private static final String TAG = QuartzApplication.class.getSimpleName();
    @Inject
    AppPrefs appPrefs;
    @Inject
    PpidGenerator ppidGenerator;

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // Must run before the PPID check, because appPrefs and ppidGenerator stay null until
        // inject fills them.
        initDependencies();

        Log.d(TAG, "onCreate() called");
        // isEmpty is true for both null and "", so either case triggers generation; otherwise the
        // stored PPID is kept across launches.
        if (TextUtils.isEmpty(appPrefs.getPpid())) {
            String ppid = ppidGenerator.generatePpid();
            appPrefs.setPpid(ppid);
            Log.d(TAG, "PPID not set. Storing new PPID: " + ppid);
        }
    }

    private void initDependencies() {
        appComponent = prepareAppComponent().build();
        appComponent.inject(this);
    }

    @NonNull
    private DaggerAppComponent.Builder prepareAppComponent() {
        NetworkModule networkModule = new NetworkModule(BuildConfig.BASE_URL);
        return DaggerAppComponent.builder().appModule(new AppModule(this)).networkModule(networkModule);
    }

    /**
     * Returns null if called before onCreate.
     */
    public AppComponent getAppComponent() {
        return appComponent;
    }
}
