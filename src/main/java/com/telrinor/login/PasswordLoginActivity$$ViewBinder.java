/*
 * Binds the password login screen's views to the activity's fields and click handlers, after the
 * base title binder has bound its own. bind looks up each required view in source, stores five of
 * them in the activity's fields and attaches debounced click listeners that call the matching
 * activity methods. unbind clears those same five fields after the base class unbinds, so the
 * fields are only usable between the two calls.
 */
package com.telrinor.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

public class PasswordLoginActivity$$ViewBinder<T extends com.telrinor.login.PasswordLoginActivity> extends com.telrinor.base.BaseTitleActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base title views are bound first, so the subclass binding runs on top of an already bound
    // title bar.
    super.bind(finder, target, source);

    View view;
    // One lookup serves both the field cast and the listener; the description string is what the
    // failure report shows if the view is missing from the layout.
    view = finder.findRequiredView(source, R.id.tv_select, "field 'tv_select' and method 'register'");
    target.tv_select = finder.castView(view, R.id.tv_select, "field 'tv_select'");
    // The debouncing listener drops quick repeated taps, so one burst of taps opens the register
    // screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.register();
        }
      });
    // The two input fields have no click handler, so lookup and cast are chained without keeping
    // the view.
    target.et_password = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'et_password'"), R.id.et_password, "field 'et_password'");
    target.et_mobile = finder.castView(finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'"), R.id.et_mobile, "field 'et_mobile'");
    view = finder.findRequiredView(source, R.id.bt_select, "field 'bt_select' and method 'loginByMobile'");
    target.bt_select = finder.castView(view, R.id.bt_select, "field 'bt_select'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.loginByMobile();
        }
      });
    view = finder.findRequiredView(source, R.id.img_see, "field 'img_see' and method 'see_password'");
    target.img_see = finder.castView(view, R.id.img_see, "field 'img_see'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.see_password();
        }
      });
    // These four views only get click listeners and no field, which is why unbind does not clear
    // them.
    view = finder.findRequiredView(source, R.id.rl_wx, "method 'loginWX'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.loginWX();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_qq, "method 'loginQQ'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.loginQQ();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_forget, "method 'forgetPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.forgetPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_weibo, "method 'loginWB'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.loginWB();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the five stored fields are nulled; the click listeners stay attached to the views
    // themselves.
    super.unbind(target);
    target.tv_select = null;
    target.et_password = null;
    target.et_mobile = null;
    target.bt_select = null;
    target.img_see = null;
  }
}
