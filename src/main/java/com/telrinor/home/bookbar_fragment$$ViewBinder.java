/*
 * Binds the fragment's web view and its loading and empty-state layouts by id, throwing if any is
 * missing. It also attaches a debounced click listener to the refresh button that calls fresh().
 * unbind clears the three view fields but leaves the button's listener in place.
 */
package com.telrinor.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

public class bookbar_fragment$$ViewBinder<T extends bookbar_fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.webView = finder.castView((View) finder.findRequiredView(source, R.id.web_main, "field 'webView'"), R.id.web_main, "field 'webView'");
    target.rl_load = finder.castView((View) finder.findRequiredView(source, R.id.rl_load, "field 'rl_load'"), R.id.rl_load, "field 'rl_load'");
    target.rl_null = finder.castView((View) finder.findRequiredView(source, R.id.rl_null, "field 'rl_null'"), R.id.rl_null, "field 'rl_null'");
    // The local view only holds the refresh button long enough to set its listener. The button is
    // not stored on the target.
    view = finder.findRequiredView(source, R.id.bt_fresh, "method 'fresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fresh();
      }
    });
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.rl_load = null;
    target.rl_null = null;
  }
}
