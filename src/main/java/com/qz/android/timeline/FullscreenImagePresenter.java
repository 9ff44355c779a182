/*
 * Receives swipe events from the fullscreen image screen, logs each one and tells the attached
 * view to handle it. attach stores the view and detach clears it, so the swipe methods expect to
 * run between those two calls.
 */
package com.qz.android.timeline;

import com.qz.android.common.MvpPresenter;
import com.qz.android.common.MvpView;
import com.qz.android.utils.Logger;

import javax.inject.Inject;

/**
* Presenter that handles the {@link FullscreenImageActivity} view actions and logic
*/
public class FullscreenImagePresenter implements MvpPresenter<FullscreenImagePresenter.FullscreenImageView> {

    private static final String TAG = FullscreenImagePresenter.class.getSimpleName();

    private FullscreenImageView view;

    private final Logger logger;

    @Inject
    public FullscreenImagePresenter(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void attach(FullscreenImageView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        this.view = null;
    }

    /**
     * No state is held beyond the view reference, which detach already clears.
     */
    @Override
    public void destroy() {

    }

    public void onSwipeUp() {
        logger.d(TAG, "onSwipeUp");
        // Up and down lead to the same handleSwipe call, and only the log message differs.
        view.handleSwipe();
    }

    public void onSwipeDown() {
        logger.d(TAG, "onSwipeDown");
        view.handleSwipe();
    }

    public interface FullscreenImageView extends MvpView {
        void handleSwipe();
    }
}
