/*
 * Wires the list fragment's views: stores its XRecyclerView and routes clicks on the toTop view to
 * onTopClicked. The click goes through a debouncing listener, which ignores clicks that follow too
 * closely.
 */
package com.telrinor.home.ranks;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telrinor.R;

public class RankListFragment$$ViewBinder<T extends RankListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.<XRecyclerView>castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.toTop, "method 'onTopClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onTopClicked(v);
        }
      });
  }

  /**
   * Only the list reference is cleared; the click listener stays attached to the toTop view.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
