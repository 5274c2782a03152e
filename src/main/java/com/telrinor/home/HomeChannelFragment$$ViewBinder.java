/*
 * Connects a HomeChannelFragment to its inflated layout. bind looks up each required view by
 * resource id, casts it into the matching fragment field and wires the refresh button's click to
 * fresh; unbind clears those fields again.
 */
package com.telrinor.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

public class HomeChannelFragment$$ViewBinder<T extends HomeChannelFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
    target.ll_main = finder.castView(view, R.id.ll_main, "field 'll_main'");
    view = finder.findRequiredView(source, R.id.sv_main, "field 'sv_main'");
    target.sv_main = finder.castView(view, R.id.sv_main, "field 'sv_main'");
    view = finder.findRequiredView(source, R.id.rl_null, "field 'rl_null'");
    target.rl_null = finder.castView(view, R.id.rl_null, "field 'rl_null'");
    view = finder.findRequiredView(source, R.id.rl_load, "field 'rl_load'");
    target.rl_load = finder.castView(view, R.id.rl_load, "field 'rl_load'");
    view = finder.findRequiredView(source, R.id.loadinganime, "field 'loadingImage'");
    target.loadingImage = finder.castView(view, R.id.loadinganime, "field 'loadingImage'");
    // The refresh button is not kept in a field. Only its debounced click listener holds the
    // target, and that listener calls fresh.
    view = finder.findRequiredView(source, R.id.bt_fresh, "method 'fresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fresh();
      }
    });
  }

  /**
   * Clears the five view fields set by bind. The click listener on the refresh button is not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.ll_main = null;
    target.sv_main = null;
    target.rl_null = null;
    target.rl_load = null;
    target.loadingImage = null;
  }
}
