/*
 * ButterKnife binder for the points web screen. After the base title views, it binds the required
 * WebView plus the loading and empty-state layouts. It routes the bt_fresh button to
 * target.fresh() through a debouncing listener. unbind nulls the three fields and leaves the
 * button listener attached.
 */
package com.telrinor.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class ScoreWebActivity$$ViewBinder<T extends ScoreWebActivity> extends BaseTitleActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        target.web_info = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.web_info, "field \'web_info\'"), R.id.web_info, "field \'web_info\'");
        target.rl_load = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_load, "field \'rl_load\'"), R.id.rl_load, "field \'rl_load\'");
        target.rl_null = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_null, "field \'rl_null\'"), R.id.rl_null, "field \'rl_null\'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.bt_fresh, "method \'fresh\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                // fresh() reloads the last URL that the web client recorded, which is how a failed
                // page is retried.
                target.fresh();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.web_info = null;
        target.rl_load = null;
        target.rl_null = null;
    }
}
