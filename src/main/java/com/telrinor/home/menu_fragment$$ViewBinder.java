/*
 * Connects the menu fragment's fields and click handlers to the views of an inflated layout, and
 * later drops those field references. bind looks up each required view by id in source through the
 * Finder. Where the field type is narrower than View, it casts the view, then stores it on the
 * target. For clickable ids it installs a DebouncingOnClickListener that forwards to the matching
 * target method. unbind nulls every field that bind assigned but leaves the listeners on the
 * views, so bind must run once the layout exists and unbind once the fragment is done with those
 * views.
 */
package com.telrinor.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

public class menu_fragment$$ViewBinder<T extends menu_fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The source object is passed back into every Finder call, so the same code serves whatever root
   * the Finder searches. Each findRequiredView string names the field or method tied to that id.
   * It goes into the error the Finder raises when the id is missing, so a layout lacking any of
   * these ids fails here instead of leaving a null field for later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every id; the listener bodies read the final target, not view, so
    // reassigning view later does not change which method a click calls.
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    // castView casts to the field's declared type, TextView here, and fails with the same
    // description string if the view found has another type.
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    // The avatar is both a field and a click source, so the same view is stored first and then
    // receives a listener that calls user_info.
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'img_avatar' and method 'user_info'");
    target.img_avatar = finder.castView(view, R.id.img_avatar, "field 'img_avatar'");
    // DebouncingOnClickListener turns off all debounced clicks once one fires and turns them on
    // again from a task posted to the view, so a fast double tap on any of these views runs only
    // one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.user_info();
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_vip, "field 'tv_vip'");
    target.tv_vip = finder.castView(view, R.id.tv_vip, "field 'tv_vip'");
    view = finder.findRequiredView(source, R.id.tv_star, "field 'tv_star'");
    target.tv_star = finder.castView(view, R.id.tv_star, "field 'tv_star'");
    view = finder.findRequiredView(source, R.id.tv_reading, "field 'tv_reading' and method 'reading'");
    target.tv_reading = finder.castView(view, R.id.tv_reading, "field 'tv_reading'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reading();
      }
    });
    // Binding goes by id, not by name: id tv_created fills tv_created_at, and check_mode and
    // check_night further down fill checkBoxRead and checkBoxNight.
    view = finder.findRequiredView(source, R.id.tv_created, "field 'tv_created_at'");
    target.tv_created_at = finder.castView(view, R.id.tv_created, "field 'tv_created_at'");
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tv_end'");
    target.tv_end = finder.castView(view, R.id.tv_end, "field 'tv_end'");
    view = finder.findRequiredView(source, R.id.year_progress, "field 'year_progress'");
    target.year_progress = finder.castView(view, R.id.year_progress, "field 'year_progress'");
    view = finder.findRequiredView(source, R.id.rl_yearvip, "field 'rl_yearvip'");
    // rl_yearvip and tv_name1 are declared as plain View, so no castView is needed and the found
    // view is stored as it is.
    target.rl_yearvip = view;
    view = finder.findRequiredView(source, R.id.tv_name1, "field 'tv_name1' and method 'login'");
    target.tv_name1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_curr, "field 'tv_curr'");
    target.tv_curr = finder.castView(view, R.id.tv_curr, "field 'tv_curr'");
    view = finder.findRequiredView(source, R.id.tv_coupons, "field 'tv_coupons'");
    target.tv_coupons = finder.castView(view, R.id.tv_coupons, "field 'tv_coupons'");
    view = finder.findRequiredView(source, R.id.ll_user, "field 'll_user'");
    target.ll_user = finder.castView(view, R.id.ll_user, "field 'll_user'");
    view = finder.findRequiredView(source, R.id.tv_ticket, "field 'tv_ticket'");
    target.tv_ticket = finder.castView(view, R.id.tv_ticket, "field 'tv_ticket'");
    view = finder.findRequiredView(source, R.id.tv_rec_ticket, "field 'tv_rec_ticket'");
    target.tv_rec_ticket = finder.castView(view, R.id.tv_rec_ticket, "field 'tv_rec_ticket'");
    view = finder.findRequiredView(source, R.id.tv_user_score, "field 'tv_user_score'");
    target.tv_user_score = finder.castView(view, R.id.tv_user_score, "field 'tv_user_score'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
    target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
    view = finder.findRequiredView(source, R.id.check_mode, "field 'checkBoxRead'");
    target.checkBoxRead = finder.castView(view, R.id.check_mode, "field 'checkBoxRead'");
    view = finder.findRequiredView(source, R.id.check_night, "field 'checkBoxNight'");
    target.checkBoxNight = finder.castView(view, R.id.check_night, "field 'checkBoxNight'");
    // From here on each id is bound only to a method: no field is set, so unbind has nothing to
    // clear for these views.
    view = finder.findRequiredView(source, R.id.rl_vip, "method 'vip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.vip();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_gift, "method 'gift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gift();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_score, "method 'score'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.score();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_task, "method 'task'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.task();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_read, "method 'read'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.read();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_signin, "method 'signin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.signin();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_free, "method 'free'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.free();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_game, "method 'game'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.game();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_pay, "method 'pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pay();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_buy, "method 'buy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buy();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting, "method 'setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setting();
      }
    });
    view = finder.findRequiredView(source, R.id.img_explain, "method 'explain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.explain();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_message, "method 'my_message'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.my_message();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_cost, "method 'cost_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cost_record();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_vip, "method 'goto_vip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goto_vip();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_star, "method 'goto_star'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goto_star();
      }
    });
  }

  /**
   * Nulls the 20 fields bind assigned so the fragment stops holding those views; the click
   * listeners set in bind stay on the views, and the views themselves are not changed.
   */
  @Override public void unbind(T target) {
    target.tv_name = null;
    target.img_avatar = null;
    target.refreshLayout = null;
    target.tv_vip = null;
    target.tv_star = null;
    target.tv_reading = null;
    target.tv_created_at = null;
    target.tv_end = null;
    target.year_progress = null;
    target.rl_yearvip = null;
    target.tv_name1 = null;
    target.tv_curr = null;
    target.tv_coupons = null;
    target.ll_user = null;
    target.tv_ticket = null;
    target.tv_rec_ticket = null;
    target.tv_user_score = null;
    target.tv_num = null;
    target.checkBoxRead = null;
    target.checkBoxNight = null;
  }
}
