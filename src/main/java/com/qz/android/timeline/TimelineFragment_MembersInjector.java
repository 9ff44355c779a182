/*
 * A Dagger members injector for TimelineFragment. It assigns the Provider itself to the fragment's
 * timelinePresenterProvider field, not a presenter built from it. The fragment therefore calls
 * get() itself whenever it needs a TimelinePresenter.
 */
package com.qz.android.timeline;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimelineFragment_MembersInjector implements MembersInjector<TimelineFragment> {
  private final Provider<TimelinePresenter> timelinePresenterProvider;

  public TimelineFragment_MembersInjector(
      Provider<TimelinePresenter> timelinePresenterProvider) {
    // The assert only runs when assertions are enabled; otherwise a null provider is accepted.
    assert timelinePresenterProvider != null;
    this.timelinePresenterProvider = timelinePresenterProvider;
  }

  public static MembersInjector<TimelineFragment> create(
      Provider<TimelinePresenter> timelinePresenterProvider) {
    return new TimelineFragment_MembersInjector(timelinePresenterProvider);
  }

  @Override
  public void injectMembers(TimelineFragment instance) {
    // A null fragment is rejected explicitly, before the field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.timelinePresenterProvider = timelinePresenterProvider;
  }

  /**
   * This static form sets the same field without the null check on the fragment.
   */
  public static void injectTimelinePresenterProvider(
      TimelineFragment instance, Provider<TimelinePresenter> timelinePresenterProvider) {
    instance.timelinePresenterProvider = timelinePresenterProvider;
  }
}
