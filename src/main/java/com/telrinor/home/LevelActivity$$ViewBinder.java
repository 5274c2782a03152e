/*
 * Binds LevelActivity's web_main container after the base title binder has run. The lookup is
 * required, so the id must exist in the layout; unbind clears the field.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class LevelActivity$$ViewBinder<T extends com.telrinor.home.LevelActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.web_main, "field 'web_main'");
    target.web_main = finder.castView(view, R.id.web_main, "field 'web_main'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.web_main = null;
  }
}
