/*
 * ButterKnife binder for BaseTitleActivity. bind looks up title_back and title_text in the source,
 * fails with a message naming the field if either is missing, and wires the back button to
 * go_back; unbind sets both fields back to null.
 */
package com.telrinor.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

/**
 * Binds the title bar of layout/title_bar; subclass binders call super first.
 */
public class BaseTitleActivity$$ViewBinder<T extends BaseTitleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'title_back' and method 'go_back'");
    target.title_back = finder.castView(view, R.id.title_back, "field 'title_back'");
    // DebouncingOnClickListener drops further clicks until the current one is handled, so a quick
    // double tap does not call go_back twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.go_back();
      }
    });
    view = finder.findRequiredView(source, R.id.title_text, "field 'title_text'");
    target.title_text = finder.castView(view, R.id.title_text, "field 'title_text'");
  }

  @Override public void unbind(T target) {
    target.title_back = null;
    target.title_text = null;
  }
}
