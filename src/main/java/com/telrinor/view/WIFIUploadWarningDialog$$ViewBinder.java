/*
 * Connects WIFIUploadWarningDialog's text and button fields to their views by id. No clicks are
 * wired, and unbind nulls both fields.
 */
package com.telrinor.view;

import android.view.View;

import butterknife.ButterKnife;

import com.telrinor.R;

public class WIFIUploadWarningDialog$$ViewBinder<T extends WIFIUploadWarningDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'textView'");
    target.textView = finder.castView(view, R.id.text, "field 'textView'");
    view = finder.findRequiredView(source, R.id.button, "field 'buttonView'");
    // Cast to TextView to match the field type, so the button view in the layout must be a
    // TextView.
    target.buttonView = finder.castView(view, R.id.button, "field 'buttonView'");
  }

  @Override public void unbind(T target) {
    target.textView = null;
    target.buttonView = null;
  }
}
