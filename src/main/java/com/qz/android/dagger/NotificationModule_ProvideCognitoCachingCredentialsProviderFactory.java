/*
 * Creates the Cognito credentials provider by passing the Context from its provider to
 * NotificationModule.provideCognitoCachingCredentialsProvider and rejecting a null result with
 * NullPointerException. The component caches its output, and it is needed only when the SNS client
 * is first built.
 */
package com.qz.android.dagger;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationModule_ProvideCognitoCachingCredentialsProviderFactory
    implements Factory<CognitoCachingCredentialsProvider> {
  private final NotificationModule module;

  private final Provider<Context> contextProvider;

  public NotificationModule_ProvideCognitoCachingCredentialsProviderFactory(
      NotificationModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CognitoCachingCredentialsProvider get() {
    return Preconditions.checkNotNull(
        module.provideCognitoCachingCredentialsProvider(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator called from initialize with the notification module and the cached context
   * provider.
   */
  public static Factory<CognitoCachingCredentialsProvider> create(
      NotificationModule module, Provider<Context> contextProvider) {
    return new NotificationModule_ProvideCognitoCachingCredentialsProviderFactory(
        module, contextProvider);
  }
}
