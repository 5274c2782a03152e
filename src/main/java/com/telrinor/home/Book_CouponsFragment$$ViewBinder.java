/*
 * Binds the coupon list fragment's load-more list and its empty-state image by id, and drops both
 * references on unbind.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.telrinor.R;
import com.telrinor.view.ListViewLoadMore;

public class Book_CouponsFragment$$ViewBinder<T extends Book_CouponsFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Both views are required, so a layout without either id makes bind throw.
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");

    view = finder.findRequiredView(source, R.id.img_null, "field 'img_null'");
    target.img_null = finder.castView(view, R.id.img_null, "field 'img_null'");
  }

  @Override
  public void unbind(T target) {
    target.lv_list = null;
    target.img_null = null;
  }
}
