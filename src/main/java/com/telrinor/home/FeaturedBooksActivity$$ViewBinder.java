/*
 * Extends the title-bar binder to bind the featured list screen's recycler view, loading overlay
 * and loading animation image. Each is required, so a missing id fails at bind time.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class FeaturedBooksActivity$$ViewBinder<T extends FeaturedBooksActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base title views are bound before these three.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.rl_load, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.rl_load, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.loadinganime, "field 'loadingImage'");
    target.loadingImage = finder.castView(view, R.id.loadinganime, "field 'loadingImage'");
  }

  /**
   * Clears the base fields first, then the list and loading views, so the activity keeps no view
   * references after unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
    target.loadingLayout = null;
    target.loadingImage = null;
  }
}
