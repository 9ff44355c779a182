/*
 * Supplies MessageHelper by calling TimelineModule.provideMessageHelper, which takes no
 * dependencies, on every get(). A null result is rejected with a NullPointerException.
 */
package com.qz.android.dagger;

import com.qz.android.script.MessageHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TimelineModule_ProvideMessageHelperFactory implements Factory<MessageHelper> {
  private final TimelineModule module;

  public TimelineModule_ProvideMessageHelperFactory(TimelineModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public MessageHelper get() {  
    // Nothing is cached, so each call reaches the module method again.
    return Preconditions.checkNotNull(
        module.provideMessageHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessageHelper> create(TimelineModule module) {  
    return new TimelineModule_ProvideMessageHelperFactory(module);
  }
}
