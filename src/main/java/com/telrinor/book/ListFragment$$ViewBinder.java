/*
 * Wires ListFragment's lv_list field to the view with id R.id.lv_list during bind, throwing if it
 * is absent or not the field's type, and nulls it on unbind.
 */
package com.telrinor.book;

import android.view.View;

import butterknife.ButterKnife;

import com.telrinor.R;

public class ListFragment$$ViewBinder<T extends ListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
  }

  @Override public void unbind(T target) {
    target.lv_list = null;
  }
}
