/*
 * Binds the category screen's views from its layout into the activity's fields and clears them
 * again. Each lookup uses ButterKnife's required-view finder, so a layout missing any of these ids
 * fails at bind time with the quoted field description instead of leaving a null field.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.view.MyViewPager;

public class CategoryListActivity$$ViewBinder<T extends CategoryListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_fragment, "field 'vp_fragment'");
    target.vp_fragment = finder.castView(view, R.id.vp_fragment, "field 'vp_fragment'");
    view = finder.findRequiredView(source, R.id.boyText, "field 'boyText'");
    target.boyText = finder.castView(view, R.id.boyText, "field 'boyText'");
    view = finder.findRequiredView(source, R.id.girlText, "field 'girlText'");
    target.girlText = finder.castView(view, R.id.girlText, "field 'girlText'");
    view = finder.findRequiredView(source, R.id.boyLine, "field 'boyLine'");
    // The two underline views stay as plain View, with no cast, because selectTab only toggles
    // their visibility.
    target.boyLine = view;
    view = finder.findRequiredView(source, R.id.girlLine, "field 'girlLine'");
    target.girlLine = view;
    view = finder.findRequiredView(source, R.id.rl_gesture, "field 'rl_gesture' and method 'gesture'");
    target.rl_gesture = view;
    // The debouncing listener drops a second click that arrives right after the first, so the
    // overlay's hide action runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.gesture();
      }
    });
  }

  /**
   * Nulls every field set in bind so the activity no longer holds the view tree after unbinding.
   */
  @Override public void unbind(T target) {
    target.vp_fragment = null;
    target.boyText = null;
    target.girlText = null;
    target.boyLine = null;
    target.girlLine = null;
    target.rl_gesture = null;
  }
}
