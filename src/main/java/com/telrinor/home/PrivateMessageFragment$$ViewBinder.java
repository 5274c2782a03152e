/*
 * Binds the message fragment's two counter TextViews and wires three clickable rows to my_comment,
 * my_reply and like_me. Each lookup fails with an error naming its target when the id is absent.
 * Clicks go through DebouncingOnClickListener, which drops a rapid second tap. unbind clears only
 * the two fields; the click listeners stay on their views.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

public class PrivateMessageFragment$$ViewBinder<T extends PrivateMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.tv_reply_num, "field 'tv_reply_num'");
    target.tv_reply_num = finder.castView(view, R.id.tv_reply_num, "field 'tv_reply_num'");
    view = finder.findRequiredView(source, R.id.tv_zan_num, "field 'tv_zan_num'");
    target.tv_zan_num = finder.castView(view, R.id.tv_zan_num, "field 'tv_zan_num'");
    view = finder.findRequiredView(source, R.id.ll_my_comment, "method 'my_comment'");
    // The listener captures target, so a tap calls that fragment's handler directly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.my_comment();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_reply, "method 'my_reply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.my_reply();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_zan, "method 'like_me'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.like_me();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_reply_num = null;
    target.tv_zan_num = null;
  }
}
