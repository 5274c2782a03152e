/*
 * Connects ShareDialog's cover image, title and four share views from the layout to its fields,
 * and wires close to onClose through a debounced listener. Unbind nulls those fields.
 */
package com.telrinor.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

public class ShareDialog$$ViewBinder<T extends ShareDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout, so every view listed here must exist
    // in dialog_share.
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    // castView turns the found view into the field's type, TextView for the title and ImageView
    // for the cover.
    target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.img_cover, "field 'coverImage'");
    target.coverImage = finder.castView(view, R.id.img_cover, "field 'coverImage'");
    view = finder.findRequiredView(source, R.id.shareWechat, "field 'shareWechatView'");
    target.shareWechatView = view;
    view = finder.findRequiredView(source, R.id.shareWechatcircle, "field 'shareWechatcircleView'");
    target.shareWechatcircleView = view;
    view = finder.findRequiredView(source, R.id.shareQQ, "field 'shareQQView'");
    target.shareQQView = view;
    view = finder.findRequiredView(source, R.id.shareSina, "field 'shareSinaView'");
    target.shareSinaView = view;
    view = finder.findRequiredView(source, R.id.close, "method 'onClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClose(p0);
      }
    });
  }

  /**
   * Only fields are cleared; the close listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.titleText = null;
    target.coverImage = null;
    target.shareWechatView = null;
    target.shareWechatcircleView = null;
    target.shareQQView = null;
    target.shareSinaView = null;
  }
}
