/*
 * Binds the search-result fragment's views. bind looks up each required view id in the source,
 * casts it to the field's type and stores it on the target, then attaches a debounced click
 * listener on the book-list button that calls toBookList. unbind clears the five view fields so
 * the target holds no views after release.
 */
package com.telrinor.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

public class BookListSearchResultFragment$$ViewBinder<T extends com.telrinor.home.BookListSearchResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_load, "field 'rl_load'");
    target.rl_load = finder.castView(view, R.id.rl_load, "field 'rl_load'");
    view = finder.findRequiredView(source, R.id.rl_null, "field 'rl_null'");
    target.rl_null = finder.castView(view, R.id.rl_null, "field 'rl_null'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    // emptyLayout is declared as a plain View, so the found view is stored without a cast.
    target.emptyLayout = view;
    view = finder.findRequiredView(source, R.id.loadinganime, "field 'loadingImage'");
    target.loadingImage = finder.castView(view, R.id.loadinganime, "field 'loadingImage'");
    view = finder.findRequiredView(source, R.id.list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tobooklist, "method 'toBookList'");
    // The debouncing listener ignores repeat taps that arrive in quick succession, so a double tap
    // starts one activity rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.toBookList(clicked);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.rl_load = null;
    target.rl_null = null;
    target.emptyLayout = null;
    target.loadingImage = null;
    target.recyclerView = null;
  }
}
