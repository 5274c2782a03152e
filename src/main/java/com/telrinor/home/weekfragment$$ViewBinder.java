/*
 * Generated ButterKnife binder for weekfragment: bind finds the required R.id.lv_list view in
 * source, casts it and stores it in lv_list, and unbind sets that field back to null.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.telrinor.R;

public class weekfragment$$ViewBinder<T extends weekfragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
  }

  @Override public void unbind(T target) {
    target.lv_list = null;
  }
}
