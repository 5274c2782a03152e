/*
 * Wires SettingActivity's views after the parent binder has bound the shared title views. bind
 * looks up each required view by id and casts it into the matching field. It also gives the reset
 * button a debounced click handler that calls recovery. unbind clears those fields after the
 * parent's unbind.
 */
package com.telrinor.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class SettingActivity$$ViewBinder<T extends SettingActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the title-bar views it owns are set before this class
    // assigns its own fields.
    super.bind(finder, target, source);

    View view;
    target.check_voice = finder.castView(finder.findRequiredView(source, R.id.check_voice, "field 'check_voice'"), R.id.check_voice, "field 'check_voice'");
    target.check_left = finder.castView(finder.findRequiredView(source, R.id.check_left, "field 'check_left'"), R.id.check_left, "field 'check_left'");
    target.check_sys = finder.castView(finder.findRequiredView(source, R.id.check_sys, "field 'check_sys'"), R.id.check_sys, "field 'check_sys'");
    target.check_buy = finder.castView(finder.findRequiredView(source, R.id.check_buy, "field 'check_buy'"), R.id.check_buy, "field 'check_buy'");
    target.rg_filp = finder.castView(finder.findRequiredView(source, R.id.rg_filp, "field 'rg_filp'"), R.id.rg_filp, "field 'rg_filp'");
    target.rg_screen = finder.castView(finder.findRequiredView(source, R.id.rg_screen, "field 'rg_screen'"), R.id.rg_screen, "field 'rg_screen'");
    // The reset button is looked up only to attach its click handler and is never stored in a
    // field, which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.bt_recovery, "method 'recovery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.recovery();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.check_voice = null;
    target.check_left = null;
    target.check_sys = null;
    target.check_buy = null;
    target.rg_filp = null;
    target.rg_screen = null;
  }
}
