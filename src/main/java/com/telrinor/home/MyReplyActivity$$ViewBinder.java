/*
 * Binds MyReplyActivity's views. The superclass binder first binds the base title activity's
 * views, then the list and the empty-state image are found by id and cast into lv_list and
 * img_null. unbind mirrors this order, clearing the base fields before its own two.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;
import com.telrinor.view.ListViewLoadMore;

public class MyReplyActivity$$ViewBinder<T extends MyReplyActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
    view = finder.findRequiredView(source, R.id.img_null, "field 'img_null'");
    target.img_null = finder.castView(view, R.id.img_null, "field 'img_null'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.lv_list = null;
    target.img_null = null;
  }
}
