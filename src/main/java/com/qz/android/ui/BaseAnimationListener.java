package com.qz.android.ui;

import android.animation.Animator;

/**
 * AnimatorListener with empty methods, so subclasses override only the callbacks they need.
 */
public abstract class BaseAnimationListener implements Animator.AnimatorListener {

    /**
     * All four callbacks do nothing, so a subclass ignores every event it does not override.
     */
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
