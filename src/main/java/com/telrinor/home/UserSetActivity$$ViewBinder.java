/*
 * Binds the settings screen's views and row clicks onto a UserSetActivity, and later releases
 * them. findRequiredView looks up each id in the source and fails with the given description if
 * the id is absent. castView turns the view into the field's type. Six rows get click listeners
 * that call the activity's handler methods, and no field keeps those rows. unbind clears only the
 * view fields this class set.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class UserSetActivity$$ViewBinder<T extends UserSetActivity> extends BaseTitleActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the parent class's title views are bound before this
        // class binds its own.
        super.bind(finder, target, source);

        // One local is reused for each clickable row because only its listener needs it; the row
        // is never stored on the target.
        View view;
        // The last argument is only the text used in the error when the id is not in the layout;
        // the lookup itself goes by R.id.
        target.check_push = finder.castView((View) finder.findRequiredView(source, R.id.check_push, "field 'check_push'"), R.id.check_push, "field 'check_push'");
        target.tv_size = finder.castView((View) finder.findRequiredView(source, R.id.tv_size, "field 'tv_size'"), R.id.tv_size, "field 'tv_size'");
        target.pop_share = finder.castView((View) finder.findRequiredView(source, R.id.pop_share, "field 'pop_share'"), R.id.pop_share, "field 'pop_share'");
        target.rl_weibo = finder.castView((View) finder.findRequiredView(source, R.id.rl_weibo, "field 'rl_weibo'"), R.id.rl_weibo, "field 'rl_weibo'");
        target.rl_circle = finder.castView((View) finder.findRequiredView(source, R.id.rl_circle, "field 'rl_circle'"), R.id.rl_circle, "field 'rl_circle'");
        target.rl_qq = finder.castView((View) finder.findRequiredView(source, R.id.rl_qq, "field 'rl_qq'"), R.id.rl_qq, "field 'rl_qq'");
        target.rl_wx = finder.castView((View) finder.findRequiredView(source, R.id.rl_wx, "field 'rl_wx'"), R.id.rl_wx, "field 'rl_wx'");
        target.tv_verionname = finder.castView((View) finder.findRequiredView(source, R.id.tv_verionname, "field 'tv_verionname'"), R.id.tv_verionname, "field 'tv_verionname'");
        view = (View) finder.findRequiredView(source, R.id.rl_clearcache, "method 'clear_cache'");
        // DebouncingOnClickListener turns rapid repeated taps into one doClick, so a double tap
        // calls clear_cache once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.clear_cache();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_praise, "method 'praise_app'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.praise_app();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_aboutus, "method 'about_us'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.about_us();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_update, "method 'update'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.update();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_feed, "method 'feed'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.feed();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_share, "method 'share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.share();
            }
        });
    }

    @Override public void unbind(T target) {
        // The base fields are released before these. The six click rows were never stored in
        // fields, so only the eight bound views are nulled here.
        super.unbind(target);

        target.check_push = null;
        target.tv_size = null;
        target.pop_share = null;
        target.rl_weibo = null;
        target.rl_circle = null;
        target.rl_qq = null;
        target.rl_wx = null;
        target.tv_verionname = null;
    }
}
