package com.qz.android.common;

/**
 * Interface for MVP presenters
 */
public interface MvpPresenter<T extends MvpView> {
  /**
   * Called when a view becomes active; detach and destroy release it in turn.
   */
  void attach(T view);
  void detach();
  void destroy();
}
