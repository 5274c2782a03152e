/*
 * Binds the four layout views of free_fragment and wires the bt_fresh button to its fresh method.
 * On unbind it clears those fields again.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

public class free_fragment$$ViewBinder<T extends free_fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_null, "field 'rl_null'");
    target.rl_null = finder.castView(view, R.id.rl_null, "field 'rl_null'");
    view = finder.findRequiredView(source, R.id.sv_main, "field 'sv_main'");
    target.sv_main = finder.castView(view, R.id.sv_main, "field 'sv_main'");
    view = finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
    target.ll_main = finder.castView(view, R.id.ll_main, "field 'll_main'");
    view = finder.findRequiredView(source, R.id.rl_load, "field 'rl_load'");
    target.rl_load = finder.castView(view, R.id.rl_load, "field 'rl_load'");
    // The description names the method, so a missing bt_fresh is reported against the fresh
    // binding rather than a field.
    view = finder.findRequiredView(source, R.id.bt_fresh, "method 'fresh'");
    // DebouncingOnClickListener drops taps that arrive before the first one has been handled, so a
    // fast double tap calls fresh only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fresh();
      }
    });
  }

  /**
   * Only the four fields are cleared, and the click listener stays on the bt_fresh view.
   */
  @Override public void unbind(T target) {
    target.rl_null = null;
    target.sv_main = null;
    target.ll_main = null;
    target.rl_load = null;
  }
}
