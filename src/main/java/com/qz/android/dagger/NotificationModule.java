/*
 * Provides the push-notification back end: a Cognito credentials provider tied to the application
 * context, and an Amazon SNS client that signs its requests with those credentials.
 */
package com.qz.android.dagger;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(includes = {AppModule.class})
public class NotificationModule {
  @Provides @Singleton
  public CognitoCachingCredentialsProvider provideCognitoCachingCredentialsProvider(Context appContext) {
    // Holds the application context rather than whatever Context was injected, and sets the pool
    // region to US_WEST_2.
    return new CognitoCachingCredentialsProvider(appContext.getApplicationContext(),
        "us-west-2:00000000-0000-0000-0000-000000000000",
        Regions.US_WEST_2);
  }

  @Provides @Singleton
  public AmazonSNSClient provideAmazonSnsClient(CognitoCachingCredentialsProvider credProvider) {
    AmazonSNSClient client = new AmazonSNSClient(credProvider);
    // Set to the same region as the credentials provider above.
    client.setRegion(Region.getRegion(Regions.US_WEST_2));

    return client;
  }
}
