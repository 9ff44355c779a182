/*
 * Connects ChromelessActivity's web view field and close button to the inflated views, and can
 * undo that link later. bind looks up both views by id through the Finder and stores the web view
 * in the activity. It keeps the close button in an InnerUnbinder so that unbind can clear the
 * button's click listener. The returned Unbinder does its work on the first call only, and a
 * second call throws.
 */
package com.qz.android.timeline;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.qz.android.R;

public class ChromelessActivity$$ViewBinder<T extends ChromelessActivity> implements ViewBinder<T> {

    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // The description string names the member being bound, for any error Finder raises during
        // this lookup.
        View view = finder.findRequiredView(source, R.id.chromeless_web_view, "field 'chromelessWebView'");
        target.chromelessWebView = (WebView) finder.castView(view, R.id.chromeless_web_view, "field 'chromelessWebView'");
        view = finder.findRequiredView(source, R.id.chromeless_close_btn, "method 'close'");
        unbinder.closeView = view;
        // Taps go to close() through a DebouncingOnClickListener. The button is saved in closeView
        // because unbind must reach this same view to remove the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.close();
            }
        });

        return unbinder;
    }

    protected ChromelessActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new ChromelessActivity$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends com.qz.android.timeline.ChromelessActivity> implements Unbinder {
        private T target;
        View closeView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // Nulling target after unbinding makes this the only call that does work, since
                // any later call hits the exception above.
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.chromelessWebView = null;
            this.closeView.setOnClickListener((View.OnClickListener)null);
        }
    }
}
