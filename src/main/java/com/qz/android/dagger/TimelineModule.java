/*
 * Provides the timeline's networking singletons: the API client is assembled from the Retrofit
 * API, context, database helper, preferences, logger and SNS client, and the timeline populator is
 * built on top of that same client.
 */
package com.qz.android.dagger;

import android.content.Context;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.qz.android.ApiClient;
import com.qz.android.AppPrefs;
import com.qz.android.database.DatabaseHelper;
import com.qz.android.script.MessageHelper;
import com.qz.android.timeline.TimelinePopulator;
import com.qz.android.utils.Logger;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(includes = NotificationModule.class)
public class TimelineModule {
  @Provides
  @Singleton
  public MessageHelper provideMessageHelper() {
    return new MessageHelper();
  }

  @Provides
  @Singleton
  public ApiClient provideApiClient(final ApiClient.QuartzApi quartzApi, Context ctx, DatabaseHelper dbHelper, AppPrefs prefs, Logger logger, AmazonSNSClient snsClient) {
    // Constructor order differs from parameter order: context comes first, then the Retrofit API.
    return new ApiClient(ctx, quartzApi, dbHelper, prefs, logger, snsClient);
  }

  @Provides
  @Singleton
  public TimelinePopulator provideTimelinePopulator(final ApiClient apiClient) {
    return new TimelinePopulator(apiClient);
  }
}
