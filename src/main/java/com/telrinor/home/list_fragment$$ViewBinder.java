/*
 * Binds list_fragment's layout views to its fields and wires its refresh button, then clears those
 * fields again on unbind. Each id is looked up as a required view and cast to the type of its
 * field.
 */
package com.telrinor.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

public class list_fragment$$ViewBinder<T extends list_fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
    view = finder.findRequiredView(source, R.id.sc_list, "field 'sc_list'");
    target.sc_list = finder.castView(view, R.id.sc_list, "field 'sc_list'");
    view = finder.findRequiredView(source, R.id.rl_null, "field 'rl_null'");
    target.rl_null = finder.castView(view, R.id.rl_null, "field 'rl_null'");
    view = finder.findRequiredView(source, R.id.rl_load, "field 'rl_load'");
    target.rl_load = finder.castView(view, R.id.rl_load, "field 'rl_load'");
    view = finder.findRequiredView(source, R.id.loadinganime, "field 'loadingImage'");
    target.loadingImage = finder.castView(view, R.id.loadinganime, "field 'loadingImage'");
    // The refresh button is not kept in a field. Only its click is wired, through a debouncing
    // listener that calls target.fresh(), so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.bt_fresh, "method 'fresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.fresh();
      }
    });
  }

  /**
   * Nulls the five view fields. The click listener set in bind stays on the button view.
   */
  @Override public void unbind(T target) {
    target.lv_list = null;
    target.sc_list = null;
    target.rl_null = null;
    target.rl_load = null;
    target.loadingImage = null;
  }
}
