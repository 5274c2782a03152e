/*
 * Extends the base title binder. bind lets the base bind the shared title views first, then looks
 * up the tab strip, the pager and the reply-count label by id and casts them into
 * MyMesageAcitivity's fields. unbind clears the base fields first and then these three.
 */
package com.telrinor.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class MyMesageAcitivity$$ViewBinder<T extends MyMesageAcitivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = (TabLayout) finder.castView(view, R.id.tabs, "field 'tabs'");
    // The vp id fills the field named viewPager. The description string names that field for error
    // messages.
    view = finder.findRequiredView(source, R.id.vp, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.vp, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tv_reply_num, "field 'tv_reply_num'");
    target.tv_reply_num = (TextView) finder.castView(view, R.id.tv_reply_num, "field 'tv_reply_num'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.tabs = null;
    target.viewPager = null;
    target.tv_reply_num = null;
  }
}
