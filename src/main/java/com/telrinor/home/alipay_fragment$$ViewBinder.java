/*
 * Looks up the list view and the pay-button label in the inflated layout and assigns them to the
 * fragment's fields, throwing if either id is missing. unbind clears both references so the
 * fragment no longer holds those views.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrinor.R;

public class alipay_fragment$$ViewBinder<T extends alipay_fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.lv_list = finder.castView((View) finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'"), R.id.lv_list, "field 'lv_list'");
    target.payButtonText = finder.castView((View) finder.findRequiredView(source, R.id.paybuttontext, "field 'payButtonText'"), R.id.paybuttontext, "field 'payButtonText'");
  }

  @Override public void unbind(T target) {
    target.lv_list = null;
    target.payButtonText = null;
  }
}
