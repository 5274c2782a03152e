/*
 * Connects a LoginActivity's layout to its fields and click handlers: bind looks up each required
 * view by id from the source, casts it into the matching activity field, and attaches a debounced
 * click listener that calls the activity's handler. unbind later clears those fields. The
 * superclass binder runs first in both directions, so the base title activity's views are bound
 * before these. Views that carry only a click handler, such as the back button and the
 * social-login rows, get a listener but no field, so unbind has nothing to clear for them.
 */
package com.telrinor.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

/**
 * Takes the activity type as a parameter so subclasses of LoginActivity can reuse the same
 * binding; target is final in bind because every anonymous listener captures it.
 */
public class LoginActivity$$ViewBinder<T extends com.telrinor.login.LoginActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the views owned by the title activity are filled in; a missing view there
    // fails before any login field is touched.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error, so a renamed layout id fails at bind time instead
    // of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_select, "field 'tv_select' and method 'register'");
    target.tv_select = finder.castView(view, R.id.tv_select, "field 'tv_select'");
    // A DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled; the same holds for every listener below, which matters most for the login and
    // send-code buttons that start network requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.mode, "field 'modeText' and method 'onModeClicked'");
    target.modeText = finder.castView(view, R.id.mode, "field 'modeText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onModeClicked();
      }
    });
    // The three input fields get no listener here; any text watching is set up by the activity
    // itself.
    target.et_password = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'et_password'"), R.id.et_password, "field 'et_password'");
    target.codeEdit = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'codeEdit'"), R.id.et_code, "field 'codeEdit'");
    target.et_mobile = finder.castView(finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'"), R.id.et_mobile, "field 'et_mobile'");
    view = finder.findRequiredView(source, R.id.bt_select, "field 'bt_select' and method 'loginByMobile'");
    target.bt_select = finder.castView(view, R.id.bt_select, "field 'bt_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginByMobile();
      }
    });
    view = finder.findRequiredView(source, R.id.agreement, "field 'agreementText' and method 'user_agreement'");
    target.agreementText = finder.castView(view, R.id.agreement, "field 'agreementText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.user_agreement();
      }
    });
    view = finder.findRequiredView(source, R.id.img_see, "field 'img_see' and method 'see_password'");
    target.img_see = finder.castView(view, R.id.img_see, "field 'img_see'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.see_password();
      }
    });
    view = finder.findRequiredView(source, R.id.sendCode, "field 'sendCodeText' and method 'onSendcodeClicked'");
    target.sendCodeText = finder.castView(view, R.id.sendCode, "field 'sendCodeText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendcodeClicked();
      }
    });
    // topBar is stored as a plain View with no cast, since the activity only toggles its
    // visibility.
    target.topBar = finder.findRequiredView(source, R.id.title_top, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.rl_back2, "method 'backClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.mode2, "method 'onMode2Clicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMode2Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wx, "method 'wechatLoginMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.wechatLoginMode();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mobile, "method 'mobileLoginMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mobileLoginMode();
      }
    });
    view = finder.findRequiredView(source, R.id.wechatLogin, "method 'loginWX'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginWX();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_qq, "method 'loginQQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginQQ();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget, "method 'forgetPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgetPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_warning, "method 'showWarning'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showWarning();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_weibo, "method 'loginWB'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginWB();
      }
    });
  }

  /**
   * Clears each field bound above so the activity no longer holds those views. The click listeners
   * stay on the views, and views bound only for clicks have no field to clear.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_select = null;
    target.modeText = null;
    target.et_password = null;
    target.codeEdit = null;
    target.et_mobile = null;
    target.bt_select = null;
    target.agreementText = null;
    target.img_see = null;
    target.sendCodeText = null;
    target.topBar = null;
  }
}
