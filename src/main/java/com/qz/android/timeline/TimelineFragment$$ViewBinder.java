/*
 * Binds the four view fields of the timeline fragment from a layout source and returns an unbinder
 * that clears them again. bind looks each view up by resource id, casts it to the field's type and
 * stores it on the target. The returned InnerUnbinder holds the target until its first unbind
 * call, which nulls the fields and drops the target.
 */
package com.qz.android.timeline;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.qz.android.R;
import com.qz.android.ui.ActionView;
import com.qz.android.ui.BackgroundRipple;

public class TimelineFragment$$ViewBinder<T extends com.qz.android.timeline.TimelineFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each id is looked up as required, and the quoted field name is passed along for the failure
    // message.
    view = finder.findRequiredView(source, R.id.timeline_layout, "field 'layout'");
    target.layout = (CoordinatorLayout) finder.castView(view, R.id.timeline_layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.timeline_recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.timeline_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.timeline_action_view, "field 'actionView'");
    target.actionView = (ActionView) finder.castView(view, R.id.timeline_action_view, "field 'actionView'");
    view = finder.findRequiredView(source, R.id.backgroundRipple, "field 'ripple'");
    target.ripple = (BackgroundRipple) finder.castView(view, R.id.backgroundRipple, "field 'ripple'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that also clears their own fields; bind
   * returns whatever this creates.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.qz.android.timeline.TimelineFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Dropping the target after the first call makes each unbinder single-use, so a repeated
      // call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.layout = null;
      target.recyclerView = null;
      target.actionView = null;
      target.ripple = null;
    }
  }
}
