/*
 * Wires the activity's layout to its fields and click handlers. bind runs the parent binding
 * first, then looks up each required view by id, stores four of them on the target, and attaches
 * debounced click listeners that forward to target.main, target.share or target.fresh. unbind
 * clears the same four fields after the parent clears its own. bind must run before any of those
 * fields or handlers are used.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class BookBarInfoActivity$$ViewBinder<T extends com.telrinor.home.BookBarInfoActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the source, so every listed id must exist
    // in the inflated layout; the string only labels the error.
    view = finder.findRequiredView(source, R.id.web_info, "field 'web_info'");
    target.web_info = finder.castView(view, R.id.web_info, "field 'web_info'");
    view = finder.findRequiredView(source, R.id.pop_share, "field 'pop_share' and method 'main'");
    target.pop_share = finder.castView(view, R.id.pop_share, "field 'pop_share'");
    // pop_share is both stored and clickable, so a tap on the overlay itself calls main.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.main();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_load, "field 'rl_load'");
    target.rl_load = finder.castView(view, R.id.rl_load, "field 'rl_load'");
    view = finder.findRequiredView(source, R.id.rl_null, "field 'rl_null'");
    target.rl_null = finder.castView(view, R.id.rl_null, "field 'rl_null'");
    view = finder.findRequiredView(source, R.id.rl_wx, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All five share ids route to the same share method; castParam casts the clicked view to
        // RelativeLayout, and share then tells the buttons apart by getId.
        target.share(finder.<RelativeLayout>castParam(p0, "doClick", 0, "share", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rl_circle, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share(finder.<RelativeLayout>castParam(p0, "doClick", 0, "share", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rl_weibo, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share(finder.<RelativeLayout>castParam(p0, "doClick", 0, "share", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rl_qq, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share(finder.<RelativeLayout>castParam(p0, "doClick", 0, "share", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rl_zone, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share(finder.<RelativeLayout>castParam(p0, "doClick", 0, "share", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.bt_fresh, "method 'fresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fresh();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the four stored fields are nulled; the click listeners set in bind are not removed
    // here.
    target.web_info = null;
    target.pop_share = null;
    target.rl_load = null;
    target.rl_null = null;
  }
}
