/*
 * Finds the view pager and the tab layout by id, casts them to the fragment's field types and
 * assigns them, throwing if either is missing. unbind nulls both fields so the fragment drops the
 * views.
 */
package com.telrinor.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.kekstudio.dachshundtablayout.DachshundTabLayout;
import com.telrinor.R;

public class bookstore_fragment$$ViewBinder<T extends bookstore_fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'"), R.id.viewpager, "field 'viewPager'");
    target.tabs = finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabs = null;
  }
}
