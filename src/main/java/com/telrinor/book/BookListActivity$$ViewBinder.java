/*
 * Binds the two BookListActivity views after the superclass binder has handled its own. bind looks
 * up the tabs and vp ids and casts them into the target's tabs and viewPager fields, and unbind
 * clears both fields after the superclass unbind.
 */
package com.telrinor.book;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class BookListActivity$$ViewBinder<T extends BookListActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = (TabLayout) finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.vp, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.vp, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tabs = null;
    target.viewPager = null;
  }
}
