/*
 * Binds CategoryInfoActivity's list and refresh layout after the parent binder has bound the
 * title-bar views of BaseTitleActivity. Both lookups are required, so a layout lacking either id
 * fails at bind time.
 */
package com.telrinor.home;

import android.view.View;

import butterknife.ButterKnife;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class CategoryInfoActivity$$ViewBinder<T extends com.telrinor.home.CategoryInfoActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears the parent's fields first, then this class's own two, the same order that bind uses.
    super.unbind(target);

    target.lv_list = null;
    target.refreshLayout = null;
  }
}
