/*
 * Declares the singleton object graph built from four modules, and the entry points that fill the
 * injected fields of an activity, fragment or application object that the framework creates
 * itself.
 */
package com.qz.android.dagger;

import com.qz.android.MainActivity;
import com.qz.android.QuartzApplication;
import com.qz.android.settings.SettingsFragment;
import com.qz.android.timeline.FullscreenImageActivity;
import com.qz.android.timeline.TimelineFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, NetworkModule.class, TimelineModule.class, NotificationModule.class})
public interface AppComponent {
  void inject(MainActivity activity);
  void inject(QuartzApplication app);
  void inject(SettingsFragment settingsFragment);
  void inject(FullscreenImageActivity activity);
  void inject(TimelineFragment timelineFragment);
}
