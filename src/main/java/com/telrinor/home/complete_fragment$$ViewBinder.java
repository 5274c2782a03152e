/*
 * Connects complete_fragment to its inflated layout. bind looks up each required view by id in
 * source and casts it into the matching field of target. It also routes clicks on the refresh
 * button to target.fresh through a debouncing listener, and unbind clears the fields again. bind
 * must run once the layout exists and before the fragment reads any of these fields.
 */
package com.telrinor.home;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

public class complete_fragment$$ViewBinder<T extends complete_fragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_null, "field 'rl_null'");
        target.rl_null = finder.castView(view, R.id.rl_null, "field 'rl_null'");
        view = finder.findRequiredView(source, R.id.sv_main, "field 'sv_main'");
        target.sv_main = finder.castView(view, R.id.sv_main, "field 'sv_main'");
        view = finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
        target.ll_main = finder.castView(view, R.id.ll_main, "field 'll_main'");
        view = finder.findRequiredView(source, R.id.rl_load, "field 'rl_load'");
        target.rl_load = finder.castView(view, R.id.rl_load, "field 'rl_load'");
        view = finder.findRequiredView(source, R.id.loadinganime, "field 'loadingImage'");
        target.loadingImage = finder.castView(view, R.id.loadinganime, "field 'loadingImage'");
        // The refresh button is not kept in a field; only its click listener holds a reference to
        // target.
        view = finder.findRequiredView(source, R.id.bt_fresh, "method 'fresh'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fresh();
            }
        });
    }

    /**
     * Nulls the five bound fields so that views from a destroyed layout are no longer reachable
     * through target.
     */
    @Override
    public void unbind(T target) {
        target.rl_null = null;
        target.sv_main = null;
        target.ll_main = null;
        target.rl_load = null;
        target.loadingImage = null;
    }
}
