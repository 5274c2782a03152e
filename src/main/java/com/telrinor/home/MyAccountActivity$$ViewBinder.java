/*
 * Binds MyAccountActivity's two balance TextViews and attaches click handlers for six views. Each
 * handler calls one of the activity's navigation methods: the three record screens, payment, and
 * two entries that open the task screen. unbind clears the two text fields.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class MyAccountActivity$$ViewBinder<T extends MyAccountActivity>
    extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_currency, "field 'tv_currency'");
    target.tv_currency = finder.castView(view, R.id.tv_currency, "field 'tv_currency'");
    view = finder.findRequiredView(source, R.id.tv_coupons, "field 'tv_coupons'");
    target.tv_coupons = finder.castView(view, R.id.tv_coupons, "field 'tv_coupons'");
    view = finder.findRequiredView(source, R.id.rl_recharge_record, "method 'recharge_record'");
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it after the
    // previous one, so a fast double tap starts the target activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recharge_record();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_consumption_record, "method 'consumption_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.consumption_record();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_exchange_record, "method 'exchange_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exchange_record();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_pay, "method 'pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pay();
      }
    });
    // ll_get and bt_free are separate views, but their methods open the same task screen with the
    // same extra.
    view = finder.findRequiredView(source, R.id.ll_get, "method 'get_curr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.get_curr();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_free, "method 'bt_get_curr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bt_get_curr();
      }
    });
  }

  /**
   * Only the two field references are cleared here; the click listeners set in bind stay attached
   * to their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_currency = null;
    target.tv_coupons = null;
  }
}
