/*
 * Connects the comment-list activity's layout to its code. bind first runs the base binder, then
 * finds each required view by id, casts it into the matching field on the target, and attaches
 * debounced click handlers that call comment and pop_comment. unbind clears the three view fields
 * after the base unbind.
 */
package com.telrinor.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;
import com.telrinor.view.ListViewLoadMore;

public class CommentListActivity$$ViewBinder<T extends CommentListActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lv_comment, "field 'lv_comment'");
    target.lv_comment = (ListViewLoadMore) finder.castView(view, R.id.lv_comment, "field 'lv_comment'");
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'");
    target.rl_main = (RelativeLayout) finder.castView(view, R.id.rl_main, "field 'rl_main'");
    view = finder.findRequiredView(source, R.id.img_null, "field 'img_null'");
    target.img_null = (ImageView) finder.castView(view, R.id.img_null, "field 'img_null'");
    // Click targets are looked up as required views too, so a layout that lacks either id fails at
    // bind time rather than when the user taps it.
    view = finder.findRequiredView(source, R.id.bt_comment, "method 'comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.comment();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_comment, "method 'pop_comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pop_comment();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the field references are cleared here; the listeners set in bind stay on their views.
    target.lv_comment = null;
    target.rl_main = null;
    target.img_null = null;
  }
}
