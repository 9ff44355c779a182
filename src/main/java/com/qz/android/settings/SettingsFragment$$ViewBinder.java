/*
 * Fills the five view fields of a SettingsFragment from a layout source and returns an unbinder
 * that clears them again. bind looks up each required view by id, casts it to the field's type and
 * assigns it. The returned InnerUnbinder keeps the target until unbind is called, so the bindings
 * can be cleared exactly once.
 */
package com.qz.android.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.qz.android.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the error raised when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.settings_layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.settings_layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.big_news, "field 'bigNewsSwitch'");
    target.bigNewsSwitch = finder.castView(view, R.id.big_news, "field 'bigNewsSwitch'");
    view = finder.findRequiredView(source, R.id.breaking, "field 'breakingSwitch'");
    target.breakingSwitch = finder.castView(view, R.id.breaking, "field 'breakingSwitch'");
    view = finder.findRequiredView(source, R.id.haiku, "field 'haikuSwitch'");
    target.haikuSwitch = finder.castView(view, R.id.haiku, "field 'haikuSwitch'");
    view = finder.findRequiredView(source, R.id.script_updates, "field 'scriptUpdatesSwitch'");
    target.scriptUpdatesSwitch = finder.castView(view, R.id.script_updates, "field 'scriptUpdatesSwitch'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder that also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SettingsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Because target is nulled after clearing, a second unbind call fails this check and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field set in bind so the fragment no longer holds the views.
     */
    protected void unbind(T target) {
      target.layout = null;
      target.bigNewsSwitch = null;
      target.breakingSwitch = null;
      target.haikuSwitch = null;
      target.scriptUpdatesSwitch = null;
    }
  }
}
