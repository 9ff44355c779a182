/*
 * Connects FullscreenImageActivity's image view and toolbar fields to the inflated layout, and
 * clears them again on unbind. bind finds each required view by id, casts it to the field's type
 * and assigns it to the activity. The InnerUnbinder it returns holds the activity until unbind
 * nulls both fields. Unbinding works once, and a second call throws because target is already
 * null.
 */
package com.qz.android.timeline;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.qz.android.R;
import com.qz.android.ui.TouchImageView;

public class FullscreenImageActivity$$ViewBinder<T extends FullscreenImageActivity> implements ViewBinder<T> {

    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view = finder.findRequiredView(source, R.id.iv_fullscreen_image, "field 'imageView'");
        // castView checks the found view against the field type. A layout whose id points to a
        // different view class therefore fails here, at bind time, rather than at first use.
        target.imageView = (TouchImageView) finder.castView(view, R.id.iv_fullscreen_image, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.image_activity_toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.image_activity_toolbar, "field 'toolbar'");
        return unbinder;
    }

    protected FullscreenImageActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new FullscreenImageActivity$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends com.qz.android.timeline.FullscreenImageActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.imageView = null;
            target.toolbar = null;
        }
    }
}
