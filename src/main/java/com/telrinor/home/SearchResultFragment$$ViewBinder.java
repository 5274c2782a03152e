/*
 * Binds the views of a SearchResultFragment layout to the fragment's fields and attaches click
 * handlers that call its methods. bind needs the fragment's view to exist, because every lookup
 * goes through the given source. unbind later clears the same fields, so the fragment keeps no
 * references to the old layout. The three recommendation slots are reached two ways: individually
 * as click targets, and through index-aligned lists that are used when the slots are filled with
 * data.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

public class SearchResultFragment$$ViewBinder<T extends SearchResultFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id fails at bind time, and the quoted description names
   * the field or method the view was meant for. castView converts the found view to the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_search, "field 'resultListView'");
    target.resultListView = finder.castView(view, R.id.lv_search, "field 'resultListView'");
    view = finder.findRequiredView(source, R.id.rl_load, "field 'rl_load'");
    target.rl_load = finder.castView(view, R.id.rl_load, "field 'rl_load'");
    view = finder.findRequiredView(source, R.id.rl_null, "field 'rl_null'");
    target.rl_null = finder.castView(view, R.id.rl_null, "field 'rl_null'");
    view = finder.findRequiredView(source, R.id.loadinganime, "field 'loadingImage'");
    target.loadingImage = finder.castView(view, R.id.loadinganime, "field 'loadingImage'");
    // The field is a plain View, so no cast is needed.
    target.emptysearchLayout = finder.findRequiredView(source, R.id.emptysearch, "field 'emptysearchLayout'");
    view = finder.findRequiredView(source, R.id.recBook1, "method 'onRecBookClicked'");
    // The debounced listener drops a second click that arrives before the first has been
    // dispatched, so one tap opens a book only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Passes the clicked slot view; getRec stores that slot's book in the view's tag.
        target.onRecBookClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recBook2, "method 'onRecBookClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRecBookClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recBook3, "method 'onRecBookClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRecBookClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refRec, "method 'refRec'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.refRec();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_fresh, "method 'fresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fresh();
      }
    });
    // The lists are built in slot order 1, 2, 3, so index i refers to the same slot in all three
    // lists.
    target.recImageViews = ButterKnife.Finder.listOf(
        finder.<ImageView>findRequiredView(source, R.id.recCover1, "field 'recImageViews'"), 
        finder.<ImageView>findRequiredView(source, R.id.recCover2, "field 'recImageViews'"), 
        finder.<ImageView>findRequiredView(source, R.id.recCover3, "field 'recImageViews'"));
    target.recTextViews = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.recName1, "field 'recTextViews'"), 
        finder.<TextView>findRequiredView(source, R.id.recName2, "field 'recTextViews'"), 
        finder.<TextView>findRequiredView(source, R.id.recName3, "field 'recTextViews'"));
    // These are the same three slot views wired for clicks above, collected so getRec can tag each
    // one with its book.
    target.recBooks = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.recBook1, "field 'recBooks'"), 
        finder.<View>findRequiredView(source, R.id.recBook2, "field 'recBooks'"), 
        finder.<View>findRequiredView(source, R.id.recBook3, "field 'recBooks'"));
  }

  /**
   * Clears only the fields; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.resultListView = null;
    target.rl_load = null;
    target.rl_null = null;
    target.loadingImage = null;
    target.emptysearchLayout = null;
    target.recImageViews = null;
    target.recTextViews = null;
    target.recBooks = null;
  }
}
