/*
 * Connects LikeMeAcitivity's list view and empty-state image fields to views in the inflated
 * layout, after the base title binder has bound its own fields, and clears both references on
 * unbind.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;
import com.telrinor.view.ListViewLoadMore;

public class LikeMeAcitivity$$ViewBinder<T extends LikeMeAcitivity>
    extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when an id is missing from the layout, so the layout must contain
    // both lv_list and img_pairse_null.
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
    view = finder.findRequiredView(source, R.id.img_pairse_null, "field 'img_pairse_null'");
    target.img_pairse_null = finder.castView(view, R.id.img_pairse_null, "field 'img_pairse_null'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.lv_list = null;
    target.img_pairse_null = null;
  }
}
