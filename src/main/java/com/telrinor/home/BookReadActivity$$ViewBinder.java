/*
 * Binds the reading-history screen's list, empty-state view and right-hand title text to views in
 * the layout. It also wires that title text and the go view to the activity's click handlers
 * through debouncing listeners. The parent binder runs first so the base title views are bound
 * before these, and unbind reverses the field assignments.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class BookReadActivity$$ViewBinder<T extends BookReadActivity> extends BaseTitleActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent, so each id used here must exist in the
    // activity layout.
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");

    view = finder.findRequiredView(source, R.id.empty, "field 'emptyLayout'");
    target.emptyLayout = view;

    // One view is both the rightText field and the click source for onRightTextClicked.
    view = finder.findRequiredView(source, R.id.tv_select, "field 'rightText' and method 'onRightTextClicked'");
    target.rightText = finder.castView(view, R.id.tv_select, "field 'rightText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRightTextClicked();
      }
    });

    view = finder.findRequiredView(source, R.id.go, "method 'onGoClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onGoClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // Only the fields are cleared; the click listeners stay on the views.
    target.lv_list = null;
    target.emptyLayout = null;
    target.rightText = null;
  }
}
