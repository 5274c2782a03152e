/*
 * Finds CategoryDetailFragment's tab strip and view pager by id and assigns them to its fields,
 * failing at bind time if either id is missing from the layout.
 */
package com.telrinor.home;

import android.view.View;

import butterknife.ButterKnife;

import com.telrinor.R;

public class CategoryDetailFragment$$ViewBinder<T extends com.telrinor.home.CategoryDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.vp_fragment, "field 'vp_fragment'");
    target.vp_fragment = finder.castView(view, R.id.vp_fragment, "field 'vp_fragment'");
  }

  /**
   * Clears both fields so the fragment keeps no reference to its views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.tabs = null;
    target.vp_fragment = null;
  }
}
