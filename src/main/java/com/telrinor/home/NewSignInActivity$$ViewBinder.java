/*
 * Connects the sign-in screen's views to its activity: bind looks up each view by id in source,
 * stores most of them in the target's fields, and routes taps on five views to the target's
 * handler methods, while unbind clears those fields again. bind calls the base binder first so the
 * title bar views are set up before these, and the target may only use these fields after bind has
 * returned. The list fields are built in layout-id order so the activity can index them in step
 * with its milestone array.
 */
package com.telrinor.home;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class NewSignInActivity$$ViewBinder<T extends NewSignInActivity> extends BaseTitleActivity$$ViewBinder<T> {
  /**
   * Every lookup here is required: if an id is absent from source, findRequiredView fails with an
   * error quoting the description string, so renaming a field or handler means updating these
   * strings as well.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.signinButton, "field 'signinButton' and method 'onSigninClicked'");
    target.signinButton = (View) view;
    // The debouncing listener ignores taps that follow immediately after one it has already
    // accepted, so a quick double tap reaches onSigninClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSigninClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.flopcardButton, "field 'flopcardButton' and method 'onFlopcardClicked'");
    target.flopcardButton = (View) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFlopcardClicked();
      }
    });
    // castView converts the found view to the field's declared type, a switch here and a text view
    // next, so a layout view of another type fails during binding rather than at first use.
    target.remindCheck = finder.castView(finder.<View>findRequiredView(source, R.id.remindCheck, "field 'remindCheck'"), R.id.remindCheck, "field 'remindCheck'");
    target.dayCountText = finder.castView(finder.<View>findRequiredView(source, R.id.dayCountText, "field 'dayCountText'"), R.id.dayCountText, "field 'dayCountText'");
    // The rule link, book list and task entries only get listeners; the activity keeps no field
    // for any of them.
    view = finder.findRequiredView(source, R.id.tv_select, "method 'onRightClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRightClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.bookList, "method 'onBooklistClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBooklistClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.myTask, "method 'onMyTaskClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMyTaskClicked();
      }
    });
    // Entry i of each list belongs to milestone i, in the order of ids 1 to 6, so reordering these
    // arguments would put highlights and check marks on the wrong milestone.
    target.timeCountLayouts = Finder.listOf(
        finder.<View>findRequiredView(source, R.id.timeCountLayout1, "field 'timeCountLayouts'"),
        finder.<View>findRequiredView(source, R.id.timeCountLayout2, "field 'timeCountLayouts'"),
        finder.<View>findRequiredView(source, R.id.timeCountLayout3, "field 'timeCountLayouts'"),
        finder.<View>findRequiredView(source, R.id.timeCountLayout4, "field 'timeCountLayouts'"),
        finder.<View>findRequiredView(source, R.id.timeCountLayout5, "field 'timeCountLayouts'"),
        finder.<View>findRequiredView(source, R.id.timeCountLayout6, "field 'timeCountLayouts'")
    );
    target.timeCountTexts = Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.timeCountText1, "field 'timeCountTexts'"),
        finder.<TextView>findRequiredView(source, R.id.timeCountText2, "field 'timeCountTexts'"),
        finder.<TextView>findRequiredView(source, R.id.timeCountText3, "field 'timeCountTexts'"),
        finder.<TextView>findRequiredView(source, R.id.timeCountText4, "field 'timeCountTexts'"),
        finder.<TextView>findRequiredView(source, R.id.timeCountText5, "field 'timeCountTexts'"),
        finder.<TextView>findRequiredView(source, R.id.timeCountText6, "field 'timeCountTexts'")
    );
    target.timeCountUnits = Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.timeCountUnit1, "field 'timeCountUnits'"),
        finder.<TextView>findRequiredView(source, R.id.timeCountUnit2, "field 'timeCountUnits'"),
        finder.<TextView>findRequiredView(source, R.id.timeCountUnit3, "field 'timeCountUnits'"),
        finder.<TextView>findRequiredView(source, R.id.timeCountUnit4, "field 'timeCountUnits'"),
        finder.<TextView>findRequiredView(source, R.id.timeCountUnit5, "field 'timeCountUnits'"),
        finder.<TextView>findRequiredView(source, R.id.timeCountUnit6, "field 'timeCountUnits'")
    );
    // Only five connector lines exist for six milestones: line i-1 sits between milestone i-1 and
    // milestone i, which is why the activity never colours a line for the first milestone.
    target.timeCountLines = Finder.listOf(
        finder.<View>findRequiredView(source, R.id.timeCountLine1, "field 'timeCountLines'"),
        finder.<View>findRequiredView(source, R.id.timeCountLine2, "field 'timeCountLines'"),
        finder.<View>findRequiredView(source, R.id.timeCountLine3, "field 'timeCountLines'"),
        finder.<View>findRequiredView(source, R.id.timeCountLine4, "field 'timeCountLines'"),
        finder.<View>findRequiredView(source, R.id.timeCountLine5, "field 'timeCountLines'")
    );
    target.checkImages = Finder.listOf(
        finder.<ImageView>findRequiredView(source, R.id.checkImage1, "field 'checkImages'"),
        finder.<ImageView>findRequiredView(source, R.id.checkImage2, "field 'checkImages'"),
        finder.<ImageView>findRequiredView(source, R.id.checkImage3, "field 'checkImages'"),
        finder.<ImageView>findRequiredView(source, R.id.checkImage4, "field 'checkImages'"),
        finder.<ImageView>findRequiredView(source, R.id.checkImage5, "field 'checkImages'"),
        finder.<ImageView>findRequiredView(source, R.id.checkImage6, "field 'checkImages'")
    );
  }

  /**
   * Nulls only the fields bind assigned, after the base binder clears its own; the click listeners
   * stay attached to the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.signinButton = null;
    target.flopcardButton = null;
    target.remindCheck = null;
    target.dayCountText = null;
    target.timeCountLayouts = null;
    target.timeCountTexts = null;
    target.timeCountUnits = null;
    target.timeCountLines = null;
    target.checkImages = null;
  }
}
