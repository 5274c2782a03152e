/*
 * Connects the views of category_fragment's layout to its fields and click handlers, and clears
 * those fields again. bind looks up each view by id through the Finder and casts it into the
 * matching field on target. For the three grids, bind forwards item clicks by position to girl,
 * boy and OnItemClick_Rec, and it gives rl_change and bt_fresh debounced click listeners that call
 * change and fresh. unbind nulls the seven fields that bind sets.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.view.MyGridView;

public class category_fragment$$ViewBinder<T extends category_fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method bound here, and findRequiredView
    // reports it when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.gv_catgirl, "field 'gv_catgirl' and method 'girl'");
    target.gv_catgirl = finder.castView(view, R.id.gv_catgirl, "field 'gv_catgirl'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // Only the position p2 is forwarded, so the handler must index its own list. The parent,
        // the clicked view and the row id are dropped.
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.girl(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.gv_catboy, "field 'gv_catboy' and method 'boy'");
    target.gv_catboy = finder.castView(view, R.id.gv_catboy, "field 'gv_catboy'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.boy(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.gv_rec, "field 'gv_rec' and method 'OnItemClick_Rec'");
    target.gv_rec = finder.castView(view, R.id.gv_rec, "field 'gv_rec'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.OnItemClick_Rec(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_change, "field 'rl_change' and method 'change'");
    target.rl_change = finder.castView(view, R.id.rl_change, "field 'rl_change'");
    // DebouncingOnClickListener drops extra clicks that arrive before the next frame, so one burst
    // of taps triggers change only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.change();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_null, "field 'rl_null'");
    target.rl_null = finder.castView(view, R.id.rl_null, "field 'rl_null'");
    view = finder.findRequiredView(source, R.id.sv_main, "field 'sv_main'");
    target.sv_main = finder.castView(view, R.id.sv_main, "field 'sv_main'");
    view = finder.findRequiredView(source, R.id.img_ad, "field 'img_ad'");
    target.img_ad = finder.castView(view, R.id.img_ad, "field 'img_ad'");
    // bt_fresh is bound only for its click handler, so no field is set here and unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.bt_fresh, "method 'fresh'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.fresh();
        }
      });
  }

  @Override public void unbind(T target) {
    target.gv_catgirl = null;
    target.gv_catboy = null;
    target.gv_rec = null;
    target.rl_change = null;
    target.rl_null = null;
    target.sv_main = null;
    target.img_ad = null;
  }
}
