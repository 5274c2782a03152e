package com.telrinor.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.wajahatkarim3.easyflipview.EasyFlipView;

/**
 * Binds FlopCardDialog. It looks up the main flip view and three result texts and sends clicks on
 * done2 to onDone. It collects six flip views and six count texts into lists in flip1–flip6 and
 * count1–count6 order. Every lookup is required, so a layout without any of these ids fails
 * binding. unbind nulls each field it set and leaves the click listener on done2 in place.
 */
public class FlopCardDialog$$ViewBinder<T extends FlopCardDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mainFlip, "field 'mainFlip'");
    target.mainFlip = finder.castView(view, R.id.mainFlip, "field 'mainFlip'");
    view = finder.findRequiredView(source, R.id.resultCount, "field 'resultCount'");
    target.resultCount = finder.castView(view, R.id.resultCount, "field 'resultCount'");
    view = finder.findRequiredView(source, R.id.resultText1, "field 'resultText1'");
    target.resultText1 = finder.castView(view, R.id.resultText1, "field 'resultText1'");
    view = finder.findRequiredView(source, R.id.resultText2, "field 'resultText2'");
    target.resultText2 = finder.castView(view, R.id.resultText2, "field 'resultText2'");
    view = finder.findRequiredView(source, R.id.done2, "method 'onDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onDone();
      }
    });
    // List order matters: the dialog pairs flipViews and countTexts by index, so flipN must line
    // up with countN.
    target.flipViews = ButterKnife.Finder.listOf(
        finder.<EasyFlipView>findRequiredView(source, R.id.flip1, "field 'flipViews'"),
        finder.<EasyFlipView>findRequiredView(source, R.id.flip2, "field 'flipViews'"),
        finder.<EasyFlipView>findRequiredView(source, R.id.flip3, "field 'flipViews'"),
        finder.<EasyFlipView>findRequiredView(source, R.id.flip4, "field 'flipViews'"),
        finder.<EasyFlipView>findRequiredView(source, R.id.flip5, "field 'flipViews'"),
        finder.<EasyFlipView>findRequiredView(source, R.id.flip6, "field 'flipViews'"));
    target.countTexts = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.count1, "field 'countTexts'"),
        finder.<TextView>findRequiredView(source, R.id.count2, "field 'countTexts'"),
        finder.<TextView>findRequiredView(source, R.id.count3, "field 'countTexts'"),
        finder.<TextView>findRequiredView(source, R.id.count4, "field 'countTexts'"),
        finder.<TextView>findRequiredView(source, R.id.count5, "field 'countTexts'"),
        finder.<TextView>findRequiredView(source, R.id.count6, "field 'countTexts'"));
  }

  /**
   * Drops the dialog's references to the bound views; setup called after this would find these
   * fields null.
   */
  @Override public void unbind(T target) {
    target.mainFlip = null;
    target.resultCount = null;
    target.resultText1 = null;
    target.resultText2 = null;
    target.flipViews = null;
    target.countTexts = null;
  }
}
