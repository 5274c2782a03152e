/*
 * Binds the lv_list ListView of the inflated layout into a forevertaskfragment, where
 * findRequiredView fails if that id is missing, and nulls the field again on unbind.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.telrinor.R;

public class forevertaskfragment$$ViewBinder<T extends forevertaskfragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
  }

  @Override public void unbind(T target) {
    target.lv_list = null;
  }
}
