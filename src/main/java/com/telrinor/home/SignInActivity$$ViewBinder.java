/*
 * Binds SignInActivity's web view and root layout into its fields and makes the close view call
 * close through a debounced click listener. unbind nulls the two fields. This binder implements
 * ViewBinder directly, so there is no parent binding to run first.
 */
package com.telrinor.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

public class SignInActivity$$ViewBinder<T extends SignInActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.webView = finder.castView(finder.findRequiredView(source, R.id.web_sign, "field 'webView'"), R.id.web_sign, "field 'webView'");
    target.rl_main = finder.castView(finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'"), R.id.rl_main, "field 'rl_main'");
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.close();
      }
    });
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.rl_main = null;
  }
}
