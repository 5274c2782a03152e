/*
 * Binds MyPrivilegeActivity's views and click handlers after the base title binder has bound its
 * own views. Each required view is looked up by id and cast into its field. The grid and the list
 * also get item-click listeners that forward the position to the activity's handler methods. Two
 * views that are not kept as fields get debounced click listeners. unbind calls the base first and
 * then nulls the ten fields; the listeners stay attached to their views.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;
import com.telrinor.view.CircleImageView;
import com.telrinor.view.MyGridView;
import com.telrinor.view.MyListView;
import com.youth.banner.Banner;

public class MyPrivilegeActivity$$ViewBinder<T extends MyPrivilegeActivity> extends BaseTitleActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description names both the field and the method, so a missing id reports everything that
    // depended on it.
    view = finder.findRequiredView(source, R.id.gv_rec, "field 'gv_rec' and method 'OnItemClick_rec'");
    target.gv_rec = (MyGridView) finder.castView(view, R.id.gv_rec, "field 'gv_rec'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // Only the position is forwarded. OnItemClick_rec uses it to index the list that backs
          // the grid.
          target.OnItemClick_rec(position);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_rec, "field 'lv_rec' and method 'OnItemClick_lvrec'");
    target.lv_rec = (MyListView) finder.castView(view, R.id.lv_rec, "field 'lv_rec'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // The forwarded position indexes the list that backs lv_rec in the activity.
          target.OnItemClick_lvrec(position);
        }
      });
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'img_avatar'");
    target.img_avatar = (CircleImageView) finder.castView(view, R.id.img_avatar, "field 'img_avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_star, "field 'tv_star'");
    target.tv_star = (TextView) finder.castView(view, R.id.tv_star, "field 'tv_star'");
    view = finder.findRequiredView(source, R.id.tv_vip, "field 'tv_vip'");
    target.tv_vip = (TextView) finder.castView(view, R.id.tv_vip, "field 'tv_vip'");
    view = finder.findRequiredView(source, R.id.bt_day, "field 'bt_day'");
    target.bt_day = (Button) finder.castView(view, R.id.bt_day, "field 'bt_day'");
    view = finder.findRequiredView(source, R.id.bt_min, "field 'bt_min'");
    target.bt_min = (Button) finder.castView(view, R.id.bt_min, "field 'bt_min'");
    view = finder.findRequiredView(source, R.id.bt_hour, "field 'bt_hour'");
    target.bt_hour = (Button) finder.castView(view, R.id.bt_hour, "field 'bt_hour'");
    view = finder.findRequiredView(source, R.id.vp_ad, "field 'vp_ad'");
    target.vp_ad = (Banner) finder.castView(view, R.id.vp_ad, "field 'vp_ad'");
    // rl_change is needed only for its click, so the view is not stored in a field.
    view = finder.findRequiredView(source, R.id.rl_change, "method 'change'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.change();
        }
      });
    view = finder.findRequiredView(source, R.id.bt_pay, "method 'goto_OpenPrivilege'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          // Opens the privilege purchase screen through the activity's method.
          target.goto_OpenPrivilege();
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // rl_change and bt_pay have no fields, so nothing is cleared for them.
    target.gv_rec = null;
    target.lv_rec = null;
    target.img_avatar = null;
    target.tv_name = null;
    target.tv_star = null;
    target.tv_vip = null;
    target.bt_day = null;
    target.bt_min = null;
    target.bt_hour = null;
    target.vp_ad = null;
  }
}
