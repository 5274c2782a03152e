/*
 * Extends the title-bar binder to bind the feedback screen's web view as a required field.
 */
package com.telrinor.home;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base title views are bound before the web view.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.web_info, "field 'web_info'");
    target.web_info = finder.castView(view, R.id.web_info, "field 'web_info'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.web_info = null;
  }
}
