/*
 * Binds SigninRuleActivity after the parent's title binding. Each of the three book containers
 * calls onRecBookClicked with the clicked view. The covers, names and containers are gathered into
 * three lists, each in slot order 1, 2, 3, so index j in every list refers to the same slot.
 * unbind clears the lists after the parent's unbind.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class SigninRuleActivity$$ViewBinder<T extends SigninRuleActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // recBook1–3 are looked up here for their click listeners and again below for recBooks. Both
    // lookups use the same source and id, so the listeners sit on the same views that hold the
    // Book tags.
    view = finder.findRequiredView(source, R.id.recBook1, "method 'onRecBookClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        // The clicked view itself is passed, so the handler can read the Book stored in its tag.
        target.onRecBookClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recBook2, "method 'onRecBookClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onRecBookClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recBook3, "method 'onRecBookClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onRecBookClicked(p0);
      }
    });
    // The order here must match recTextViews and recBooks, because the activity indexes all three
    // lists with one counter.
    target.recImageViews = ButterKnife.Finder.listOf(
        finder.<ImageView>findRequiredView(source, R.id.recCover1, "field 'recImageViews'"), 
        finder.<ImageView>findRequiredView(source, R.id.recCover2, "field 'recImageViews'"), 
        finder.<ImageView>findRequiredView(source, R.id.recCover3, "field 'recImageViews'"));
    target.recTextViews = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.recName1, "field 'recTextViews'"), 
        finder.<TextView>findRequiredView(source, R.id.recName2, "field 'recTextViews'"), 
        finder.<TextView>findRequiredView(source, R.id.recName3, "field 'recTextViews'"));
    target.recBooks = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.recBook1, "field 'recBooks'"), 
        finder.<View>findRequiredView(source, R.id.recBook2, "field 'recBooks'"), 
        finder.<View>findRequiredView(source, R.id.recBook3, "field 'recBooks'"));
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recImageViews = null;
    target.recTextViews = null;
    target.recBooks = null;
  }
}
