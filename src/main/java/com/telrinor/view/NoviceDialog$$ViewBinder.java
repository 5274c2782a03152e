/*
 * Binds NoviceDialog's done button to its onDone method through a debounced click listener, so
 * quick repeated taps call onDone once. There are no fields to bind, so unbind does nothing.
 */
package com.telrinor.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

public class NoviceDialog$$ViewBinder<T extends NoviceDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.done, "method 'onDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDone();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
