/*
 * Binds the recharge-record screen's list and empty-state view to my_recharge_recordfragment,
 * treating both ids as required. Debounced clicks on the pay button are sent to target.pay().
 */
package com.telrinor.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

public class my_recharge_recordfragment$$ViewBinder<T extends my_recharge_recordfragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
    view = finder.findRequiredView(source, R.id.rl_null, "field 'rl_null'");
    target.rl_null = finder.castView(view, R.id.rl_null, "field 'rl_null'");
    // The pay button is wired but not stored, so unbind clears only lv_list and rl_null.
    view = finder.findRequiredView(source, R.id.bt_pay, "method 'pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pay();
      }
    });
  }

  @Override public void unbind(T target) {
    target.lv_list = null;
    target.rl_null = null;
  }
}
