package com.telrinor.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

/**
 * Sends clicks on the close view to onDone and on the button view to onButton through debouncing
 * listeners; binding fails if either id is absent from the layout. No fields are assigned, so
 * unbind is empty.
 */
public class NationalDayDialog$$ViewBinder<T extends NationalDayDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close, "method 'onDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onDone();
      }
    });
    view = finder.findRequiredView(source, R.id.button, "method 'onButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onButton();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
