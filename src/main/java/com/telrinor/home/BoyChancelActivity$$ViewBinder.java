/*
 * Binds the views and click handler that BoyChancelActivity declares with annotations. bind runs
 * the parent binder first, then assigns the four layout fields and wires the refresh button;
 * unbind clears the parent's fields and then the same four.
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

public class BoyChancelActivity$$ViewBinder<T extends BoyChancelActivity> extends BaseTitleActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an exception naming the quoted field when the id is missing,
        // so a layout without any of these views stops binding here.
        view = finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
        target.ll_main = (LinearLayout) finder.castView(view, R.id.ll_main, "field 'll_main'");
        view = finder.findRequiredView(source, R.id.sv_main, "field 'sv_main'");
        target.sv_main = (ScrollView) finder.castView(view, R.id.sv_main, "field 'sv_main'");
        view = finder.findRequiredView(source, R.id.rl_null, "field 'rl_null'");
        target.rl_null = (RelativeLayout) finder.castView(view, R.id.rl_null, "field 'rl_null'");
        view = finder.findRequiredView(source, R.id.rl_load, "field 'rl_load'");
        target.rl_load = (RelativeLayout) finder.castView(view, R.id.rl_load, "field 'rl_load'");
        view = finder.findRequiredView(source, R.id.bt_fresh, "method 'fresh'");
        // The debouncing listener drops repeat clicks that arrive too close together, so fresh is
        // not run twice by one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fresh();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Only the fields are cleared; the refresh button keeps its listener.
        target.ll_main = null;
        target.sv_main = null;
        target.rl_null = null;
        target.rl_load = null;
    }
}
