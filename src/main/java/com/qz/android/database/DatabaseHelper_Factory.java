/*
 * Builds a DatabaseHelper for Dagger. It constructs the helper with the Context from
 * contextProvider, then runs the members injector over it to fill any injected fields or methods.
 * Each get() call creates a new helper, so sharing one instance depends on the scoping applied
 * around this factory.
 */
package com.qz.android.database;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DatabaseHelper_Factory implements Factory<DatabaseHelper> {
  private final MembersInjector<DatabaseHelper> databaseHelperMembersInjector;

  private final Provider<Context> contextProvider;

  public DatabaseHelper_Factory(
      MembersInjector<DatabaseHelper> databaseHelperMembersInjector,
      Provider<Context> contextProvider) {  
    // These asserts run only when JVM assertions are enabled.
    assert databaseHelperMembersInjector != null;
    this.databaseHelperMembersInjector = databaseHelperMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override 
  public DatabaseHelper get() {  
    return MembersInjectors.injectMembers(databaseHelperMembersInjector, new DatabaseHelper(contextProvider.get()));
  }

  public static Factory<DatabaseHelper> create(
      MembersInjector<DatabaseHelper> databaseHelperMembersInjector,
      Provider<Context> contextProvider) {  
    return new DatabaseHelper_Factory(databaseHelperMembersInjector, contextProvider);
  }
}
