/*
 * Connects the fragment's layout to its fields and click handler: bind looks up the message list
 * and empty-state views by id and stores them on the target, and sends refresh-button clicks to
 * goHome through a debouncing listener; unbind clears the two view fields.
 */
package com.telrinor.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.view.ListViewLoadMore;

public class SysMessageFragment$$ViewBinder<T extends SysMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = view;
    view = finder.findRequiredView(source, R.id.bt_fresh, "method 'goHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.goHome();
      }
    });
  }

  /**
   * Only the two view fields are cleared here; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.lv_list = null;
    target.emptyLayout = null;
  }
}
