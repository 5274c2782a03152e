/*
 * Binds MyTaskActivity's views. After the base title activity's views are bound, the view pager
 * and the tab layout are looked up by id and cast into viewPager and tabs. unbind clears the base
 * fields first, then these two references.
 */
package com.telrinor.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class MyTaskActivity$$ViewBinder<T extends MyTaskActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.viewPager = null;
    target.tabs = null;
  }
}
