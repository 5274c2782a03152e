/*
 * ButterKnife binder for BindMobileActivity. bind looks up each required view and stores the
 * buttons and edit texts in the target's fields. It also attaches debouncing click listeners that
 * call get_Code, select and cancel. unbind nulls the four stored fields; the cancel view is never
 * stored, so there is nothing to clear for it.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

public class BindMobileActivity$$ViewBinder<T extends BindMobileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so an error for a missing view says
    // what needed it.
    view = finder.findRequiredView(source, R.id.bt_code, "field 'bt_code' and method 'get_Code'");
    target.bt_code = finder.castView(view, R.id.bt_code, "field 'bt_code'");
    // DebouncingOnClickListener ignores clicks that come too close together, so a quick double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.get_Code();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_select, "field 'bt_select' and method 'select'");
    target.bt_select = finder.castView(view, R.id.bt_select, "field 'bt_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select();
      }
    });
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
    target.et_mobile = finder.castView(view, R.id.et_mobile, "field 'et_mobile'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.cancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override public void unbind(T target) {
    target.bt_code = null;
    target.bt_select = null;
    target.et_mobile = null;
    target.et_code = null;
  }
}
