/*
 * Connects SigninResultDialog's result and count text fields to their views and wires done to
 * onDone through a debounced listener. Unbind clears the two fields.
 */
package com.telrinor.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

public class SigninResultDialog$$ViewBinder<T extends SigninResultDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if resultText is missing from the layout; the cast that follows expects a TextView.
    view = finder.findRequiredView(source, R.id.resultText, "field 'resultText'");
    target.resultText = finder.castView(view, R.id.resultText, "field 'resultText'");
    view = finder.findRequiredView(source, R.id.countText, "field 'countText'");
    target.countText = finder.castView(view, R.id.countText, "field 'countText'");
    view = finder.findRequiredView(source, R.id.done, "method 'onDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDone();
      }
    });
  }

  /**
   * The done listener is left attached; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.resultText = null;
    target.countText = null;
  }
}
