/*
 * Connects the pay screen's widget fields to the views in its layout, after the base title
 * activity has bound its own views. bind looks up each view by id with findRequiredView, which
 * fails with an error naming the field when the id is missing, and then casts it to the field's
 * type. unbind sets the same five fields back to null once the base class has released its views.
 */
package com.telrinor.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class PayActivity$$ViewBinder<T extends PayActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds first so the title bar views already exist when the pay views are
    // looked up, and later lookups use the same finder and source.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.web_pay, "field 'web_pay'");
    target.web_pay = finder.castView(view, R.id.web_pay, "field 'web_pay'");
    view = finder.findRequiredView(source, R.id.wechatButton, "field 'wechatButton'");
    target.wechatButton = finder.castView(view, R.id.wechatButton, "field 'wechatButton'");
    view = finder.findRequiredView(source, R.id.alipayButton, "field 'alipayButton'");
    target.alipayButton = finder.castView(view, R.id.alipayButton, "field 'alipayButton'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.promptText, "field 'promptText'");
    target.promptText = finder.castView(view, R.id.promptText, "field 'promptText'");
  }

  @Override public void unbind(T target) {
    // The superclass clears its fields first, and then the five fields set in bind are nulled so
    // the views are no longer held after unbinding.
    super.unbind(target);

    target.web_pay = null;
    target.wechatButton = null;
    target.alipayButton = null;
    target.recyclerView = null;
    target.promptText = null;
  }
}
