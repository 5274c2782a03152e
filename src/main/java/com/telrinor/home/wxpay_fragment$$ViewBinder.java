/*
 * Generated ButterKnife binder for wxpay_fragment: bind finds the required lv_list and
 * paybuttontext views in source, casts them and assigns them to lv_list and payButtonText, and
 * unbind sets both fields back to null.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrinor.R;

public class wxpay_fragment$$ViewBinder<T extends wxpay_fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
    view = finder.findRequiredView(source, R.id.paybuttontext, "field 'payButtonText'");
    target.payButtonText = finder.castView(view, R.id.paybuttontext, "field 'payButtonText'");
  }

  @Override public void unbind(T target) {
    target.lv_list = null;
    target.payButtonText = null;
  }
}
