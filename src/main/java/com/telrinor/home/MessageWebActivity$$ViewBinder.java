/*
 * Binds MessageWebActivity's WebView field to the web_info view after the base title binder runs,
 * and nulls that field on unbind.
 */
package com.telrinor.home;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class MessageWebActivity$$ViewBinder<T extends MessageWebActivity>
    extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
