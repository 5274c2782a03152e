/*
 * Looks up the four views that CategoryBookListFragment marks with @Bind and stores each one in
 * its field. Every lookup uses findRequiredView, so a layout missing any of these ids fails at
 * bind time and names the quoted field. Without that check the field would stay null and fail
 * later in use.
 */
package com.telrinor.home;

import android.view.View;

import butterknife.ButterKnife;

import com.telrinor.R;

public class CategoryBookListFragment$$ViewBinder<T extends com.telrinor.home.CategoryBookListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
    view = finder.findRequiredView(source, R.id.rl_load, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.rl_load, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.loadinganime, "field 'loadingImage'");
    target.loadingImage = finder.castView(view, R.id.loadinganime, "field 'loadingImage'");
  }

  /**
   * Nulls every bound field so the fragment holds no views once its view is gone; this set of
   * fields must stay in step with bind.
   */
  @Override
  public void unbind(T target) {
    target.lv_list = null;
    target.loadingLayout = null;
    target.refreshLayout = null;
    target.loadingImage = null;
  }
}
