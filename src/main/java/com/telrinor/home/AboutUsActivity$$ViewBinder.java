/*
 * ButterKnife binder for AboutUsActivity. bind runs the BaseTitleActivity binder first, then looks
 * up the required tv_verionname view and casts it into the target field. unbind clears that field
 * after the parent's unbind.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_verionname, "field 'tv_verionname'");
    target.tv_verionname = finder.castView(view, R.id.tv_verionname, "field 'tv_verionname'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_verionname = null;
  }
}
