/*
 * Binds the two views of MyCommentFragment's layout into its fields. bind looks each one up by id
 * and casts it to the field's type, and unbind sets both fields back to null.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.telrinor.R;
import com.telrinor.view.ListViewLoadMore;

public class MyCommentFragment$$ViewBinder<T extends MyCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not in the layout, so both
    // views must be present.
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = (ListViewLoadMore) finder.castView(view, R.id.lv_list, "field 'lv_list'");
    view = finder.findRequiredView(source, R.id.img_null, "field 'img_null'");
    target.img_null = (ImageView) finder.castView(view, R.id.img_null, "field 'img_null'");
  }

  @Override
  public void unbind(T target) {
    target.lv_list = null;
    target.img_null = null;
  }
}
