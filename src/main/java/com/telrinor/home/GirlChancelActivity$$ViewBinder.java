/*
 * Wires GirlChancelActivity's four layout views into its fields after the base title binder has
 * run, and sends clicks on the refresh button to its fresh method. findRequiredView fails when an
 * id is missing from the inflated layout, so every id used here must exist in the activity's
 * layout.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class GirlChancelActivity$$ViewBinder<T extends com.telrinor.home.GirlChancelActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
    target.ll_main = finder.castView(view, R.id.ll_main, "field 'll_main'");
    view = finder.findRequiredView(source, R.id.sv_main, "field 'sv_main'");
    target.sv_main = finder.castView(view, R.id.sv_main, "field 'sv_main'");
    view = finder.findRequiredView(source, R.id.rl_null, "field 'rl_null'");
    target.rl_null = finder.castView(view, R.id.rl_null, "field 'rl_null'");
    view = finder.findRequiredView(source, R.id.rl_load, "field 'rl_load'");
    target.rl_load = finder.castView(view, R.id.rl_load, "field 'rl_load'");
    view = finder.findRequiredView(source, R.id.bt_fresh, "method 'fresh'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls fresh once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.fresh();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the field bindings are cleared here; the refresh button keeps its listener.
    target.ll_main = null;
    target.sv_main = null;
    target.rl_null = null;
    target.rl_load = null;
  }
}
