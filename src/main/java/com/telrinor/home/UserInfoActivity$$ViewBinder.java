/*
 * Binds the user-info screen's views and click handlers to a UserInfoActivity after the base title
 * binder has run, and clears those fields again on unbind. Nine views are stored on the activity,
 * and six views get click listeners that call the activity's handler methods. Only tv_select is
 * both stored and clickable; rl_mobile, rl_copy, rl_sex, rl_photo and bt_loginout are looked up
 * just to attach listeners and are not kept.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;
import com.telrinor.view.CircleImageView;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the title-bar views it owns are bound before this screen's own
    // views.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error instead of returning null when the id is absent from
    // the layout; the description string names the field and method in that error.
    view = (View) finder.findRequiredView(source, R.id.tv_select, "field 'tv_select' and method 'select'");
    target.tv_select = (TextView) finder.castView(view, R.id.tv_select, "field 'tv_select'");
    // The debouncing listener drops repeat clicks that arrive before its reset runs, so a double
    // tap calls select() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select();
      }
    });
    target.et_email = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_email, "field 'et_email'"), R.id.et_email, "field 'et_email'");
    target.et_name = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_name, "field 'et_name'"), R.id.et_name, "field 'et_name'");
    target.tv_id = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_id, "field 'tv_id'"), R.id.tv_id, "field 'tv_id'");
    target.img_avatar = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_avatar, "field 'img_avatar'"), R.id.img_avatar, "field 'img_avatar'");
    target.tv_sex = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'"), R.id.tv_sex, "field 'tv_sex'");
    target.tv_mobile = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mobile, "field 'tv_mobile'"), R.id.tv_mobile, "field 'tv_mobile'");
    target.pop_sex = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.pop_sex, "field 'pop_sex'"), R.id.pop_sex, "field 'pop_sex'");
    target.pop_photo = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.pop_photo, "field 'pop_photo'"), R.id.pop_photo, "field 'pop_photo'");
    // The local view variable is reused for each click-only view; these views are not stored on
    // the activity, so unbind has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.rl_mobile, "method 'bind_mobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bind_mobile();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_copy, "method 'copy_ID'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.copy_ID();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_sex, "method 'chose_Sex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chose_Sex();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_photo, "method 'photo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.photo();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bt_loginout, "method 'login_out'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login_out();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the stored fields are nulled, after the base class clears its own; the listeners stay
    // attached to their views.
    target.tv_select = null;
    target.et_email = null;
    target.et_name = null;
    target.tv_id = null;
    target.img_avatar = null;
    target.tv_sex = null;
    target.tv_mobile = null;
    target.pop_sex = null;
    target.pop_photo = null;
  }
}
