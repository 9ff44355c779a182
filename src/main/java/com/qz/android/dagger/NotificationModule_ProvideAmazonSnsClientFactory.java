/*
 * Creates the Amazon SNS client by obtaining Cognito credentials from its provider and handing
 * them to NotificationModule.provideAmazonSnsClient, failing with NullPointerException if that
 * returns null. The component wraps both this factory and the credentials provider in DoubleCheck,
 * so one client is built on first use and reused by the API client.
 */
package com.qz.android.dagger;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.sns.AmazonSNSClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationModule_ProvideAmazonSnsClientFactory
    implements Factory<AmazonSNSClient> {
  private final NotificationModule module;

  private final Provider<CognitoCachingCredentialsProvider> credentialsProvider;

  public NotificationModule_ProvideAmazonSnsClientFactory(
      NotificationModule module, Provider<CognitoCachingCredentialsProvider> credentialsProvider) {
    assert module != null;
    this.module = module;
    assert credentialsProvider != null;
    this.credentialsProvider = credentialsProvider;
  }

  @Override
  public AmazonSNSClient get() {
    // Credentials are fetched only when a client is actually requested, not when the factory is
    // made.
    return Preconditions.checkNotNull(
        module.provideAmazonSnsClient(credentialsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AmazonSNSClient> create(
      NotificationModule module, Provider<CognitoCachingCredentialsProvider> credentialsProvider) {
    return new NotificationModule_ProvideAmazonSnsClientFactory(module, credentialsProvider);
  }
}
