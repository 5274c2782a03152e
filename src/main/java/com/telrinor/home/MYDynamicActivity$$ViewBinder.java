/*
 * Binds MYDynamicActivity's tab strip and view pager fields from the inflated layout after the
 * base title binder runs. Clears both fields on unbind.
 */
package com.telrinor.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class MYDynamicActivity$$ViewBinder<T extends MYDynamicActivity>
    extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    // The field is named viewPager but is found by the id vp, so the layout needs a view with id
    // vp that can be cast to ViewPager.
    view = finder.findRequiredView(source, R.id.vp, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tabs = null;
    target.viewPager = null;
  }
}
