/*
 * Connects the register screen's widgets to fields and methods of a RegisterActivity after the
 * base binder has run. Each view is looked up by id, cast into its field and, where the field has
 * a tap action, given a click listener that calls the matching activity method. The agreement link
 * gets a listener but no field. unbind clears the eight fields that bind assigned.
 */
package com.telrinor.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> extends BaseTitleActivity$$ViewBinder<T> {
  /**
   * The base binder runs first, then each required view is resolved from source, which may be the
   * activity or a view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error, so a layout missing any of these ids fails here.
    view = finder.findRequiredView(source, R.id.tv_select, "field 'tv_select' and method 'login'");
    target.tv_select = finder.castView(view, R.id.tv_select, "field 'tv_select'");
    // The debouncing listener drops a second click that arrives while the first is still being
    // handled, so a fast double tap calls login once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
    target.et_code = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'et_code'"), R.id.et_code, "field 'et_code'");
    target.et_mobile = finder.castView(finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'"), R.id.et_mobile, "field 'et_mobile'");
    view = finder.findRequiredView(source, R.id.bt_code, "field 'bt_code' and method 'get_Code'");
    target.bt_code = finder.castView(view, R.id.bt_code, "field 'bt_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.get_Code();
      }
    });
    target.cb_agree = finder.castView(finder.findRequiredView(source, R.id.cb_agree, "field 'cb_agree'"), R.id.cb_agree, "field 'cb_agree'");
    target.et_password = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'et_password'"), R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.bt_select, "field 'bt_select' and method 'select'");
    target.bt_select = finder.castView(view, R.id.bt_select, "field 'bt_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select();
      }
    });
    view = finder.findRequiredView(source, R.id.img_see, "field 'img_see' and method 'see_password'");
    target.img_see = finder.castView(view, R.id.img_see, "field 'img_see'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.see_password();
      }
    });
    // Only a click action is bound here and no field is stored, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_user_agreement, "method 'user_agreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.user_agreement();
      }
    });
  }

  /**
   * Only the fields are nulled, and the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_select = null;
    target.et_code = null;
    target.et_mobile = null;
    target.bt_code = null;
    target.cb_agree = null;
    target.et_password = null;
    target.bt_select = null;
    target.img_see = null;
  }
}
