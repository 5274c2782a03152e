/*
 * Connects the search result screen's views and click handlers through ButterKnife. bind finds
 * each required view by id in source, casts it and stores it in the target's field, then attaches
 * click listeners to three views that call back, cancel and close on the target. unbind clears
 * only the three view fields.
 */
package com.telrinor.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kekstudio.dachshundtablayout.DachshundTabLayout;
import com.telrinor.R;

public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The description string is what ButterKnife names in its error when the view is missing from
    // the layout or has another type.
    target.et_content = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_content, "field 'et_content'"), R.id.et_content, "field 'et_content'");
    target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'"), R.id.viewpager, "field 'viewPager'");
    target.tabs = (DachshundTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'");
    ((View) finder.findRequiredView(source, R.id.img_back, "method 'back'")).setOnClickListener(
      new DebouncingOnClickListener() {
        // Debouncing drops a click that follows another too quickly, so a double tap runs the
        // handler once.
        @Override public void doClick(View view) {
          target.back();
        }
      });
    ((View) finder.findRequiredView(source, R.id.tv_search, "method 'cancel'")).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.cancel();
        }
      });
    ((View) finder.findRequiredView(source, R.id.img_close, "method 'close'")).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.close();
        }
      });
  }

  @Override public void unbind(T target) {
    target.et_content = null;
    target.viewPager = null;
    target.tabs = null;
  }
}
