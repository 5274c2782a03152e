/*
 * Connects rec_fragment to its layout: bind finds four container views by id, casts them into the
 * fragment's fields and routes bt_fresh taps to fresh, while unbind clears those fields.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

public class rec_fragment$$ViewBinder<T extends rec_fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup uses findRequiredView, so a layout lacking one of these ids fails at bind time
    // instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
    target.ll_main = (LinearLayout) finder.castView(view, R.id.ll_main, "field 'll_main'");
    view = finder.findRequiredView(source, R.id.sv_main, "field 'sv_main'");
    target.sv_main = (ScrollView) finder.castView(view, R.id.sv_main, "field 'sv_main'");
    view = finder.findRequiredView(source, R.id.rl_null, "field 'rl_null'");
    target.rl_null = (RelativeLayout) finder.castView(view, R.id.rl_null, "field 'rl_null'");
    view = finder.findRequiredView(source, R.id.rl_load, "field 'rl_load'");
    target.rl_load = (RelativeLayout) finder.castView(view, R.id.rl_load, "field 'rl_load'");
    view = finder.findRequiredView(source, R.id.bt_fresh, "method 'fresh'");
    // Repeat taps arriving in quick succession are dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.fresh();
      }
    });
  }

  /**
   * Only the fields are cleared; the bt_fresh listener stays attached.
   */
  @Override public void unbind(T target) {
    target.ll_main = null;
    target.sv_main = null;
    target.rl_null = null;
    target.rl_load = null;
  }
}
