/*
 * Binds OldPayActivity's view fields by resource id on top of the base title binder, and clears
 * them on unbind. findRequiredView throws when an id is missing from the layout, so no field is
 * left null after bind. viewPager and web_pay are also cast to their declared field types.
 */
package com.telrinor.home;

import android.view.View;

import butterknife.ButterKnife;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class OldPayActivity$$ViewBinder<T extends OldPayActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.pay_wechat, "field 'payWechatView'");
    target.payWechatView = view;
    view = finder.findRequiredView(source, R.id.pay_ali, "field 'payAliView'");
    target.payAliView = view;
    view = finder.findRequiredView(source, R.id.web_pay, "field 'web_pay'");
    target.web_pay = finder.castView(view, R.id.web_pay, "field 'web_pay'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.viewPager = null;
    target.payWechatView = null;
    target.payAliView = null;
    target.web_pay = null;
  }
}
