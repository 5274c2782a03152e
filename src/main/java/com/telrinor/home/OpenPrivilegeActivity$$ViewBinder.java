package com.telrinor.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

/**
 * Binds four views and the bt_pay click. DebouncingOnClickListener drops a click that arrives
 * before the previous one has been handled, so a quick double tap cannot start pay() twice.
 */
public class OpenPrivilegeActivity$$ViewBinder<T extends OpenPrivilegeActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.gv_pay, "field 'gv_pay'");
    target.gv_pay = finder.castView(view, R.id.gv_pay, "field 'gv_pay'");
    view = finder.findRequiredView(source, R.id.web_pay, "field 'web_pay'");
    target.web_pay = finder.castView(view, R.id.web_pay, "field 'web_pay'");
    view = finder.findRequiredView(source, R.id.check_wx, "field 'check_wx'");
    target.check_wx = finder.castView(view, R.id.check_wx, "field 'check_wx'");
    view = finder.findRequiredView(source, R.id.check_ali, "field 'check_ali'");
    target.check_ali = finder.castView(view, R.id.check_ali, "field 'check_ali'");
    view = finder.findRequiredView(source, R.id.bt_pay, "method 'pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pay();
      }
    });
  }

  /**
   * Clears the view fields. The bt_pay listener set in bind is left in place.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.gv_pay = null;
    target.web_pay = null;
    target.check_wx = null;
    target.check_ali = null;
  }
}
