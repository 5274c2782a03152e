/*
 * Connects the bookshelf fragment's fields to views in its inflated layout and routes clicks on
 * six of those views to the fragment's action methods. Each lookup uses the view id and a
 * description string, and the description names the field and, where a click is wired, the method
 * too. bind has to run on the inflated layout before the fragment touches any of these fields.
 * unbind sets the same fields back to null, so the fragment stops holding the views once its
 * layout is gone.
 */
package com.telrinor.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.telrinor.R;

public class bookshelf_fragment$$ViewBinder<T extends bookshelf_fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats the id as mandatory: a layout without it makes binding fail, and the
    // description string names the field in that error.
    view = finder.findRequiredView(source, R.id.rc_shelf, "field 'rc_shelf'");
    target.rc_shelf = finder.castView(view, R.id.rc_shelf, "field 'rc_shelf'");
    view = finder.findRequiredView(source, R.id.pop_main, "field 'pop_main'");
    target.pop_main = finder.castView(view, R.id.pop_main, "field 'pop_main'");
    // Where the description mentions a method, the same view also gets a click listener after the
    // field is assigned.
    view = finder.findRequiredView(source, R.id.ll_list, "field 'll_list' and method 'list'");
    target.ll_list = finder.castView(view, R.id.ll_list, "field 'll_list'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the click being handled
    // has finished. A quick double tap therefore calls list() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.list();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_share, "field 'll_share' and method 'share'");
    target.ll_share = finder.castView(view, R.id.ll_share, "field 'll_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_down, "field 'll_down' and method 'down'");
    target.ll_down = finder.castView(view, R.id.ll_down, "field 'll_down'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.down();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_delete, "field 'rl_delete' and method 'delete'");
    target.rl_delete = finder.castView(view, R.id.rl_delete, "field 'rl_delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_info, "field 'll_info' and method 'info'");
    target.ll_info = finder.castView(view, R.id.ll_info, "field 'll_info'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.info();
      }
    });
    view = finder.findRequiredView(source, R.id.im_list, "field 'im_list'");
    target.im_list = finder.castView(view, R.id.im_list, "field 'im_list'");
    view = finder.findRequiredView(source, R.id.im_share, "field 'im_share'");
    target.im_share = finder.castView(view, R.id.im_share, "field 'im_share'");
    view = finder.findRequiredView(source, R.id.tv_down, "field 'tv_down'");
    target.tv_down = finder.castView(view, R.id.tv_down, "field 'tv_down'");
    view = finder.findRequiredView(source, R.id.im_info, "field 'im_info'");
    target.im_info = finder.castView(view, R.id.im_info, "field 'im_info'");
    view = finder.findRequiredView(source, R.id.im_delete, "field 'im_delete'");
    target.im_delete = finder.castView(view, R.id.im_delete, "field 'im_delete'");
    // img_sign is bound the same way as the toolbar items; its click handler calls sign().
    view = finder.findRequiredView(source, R.id.img_sign, "field 'img_sign' and method 'sign'");
    target.img_sign = finder.castView(view, R.id.img_sign, "field 'img_sign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sign();
      }
    });
    view = finder.findRequiredView(source, R.id.selectAllLayout, "field 'selectAllLayout'");
    // selectAllLayout and selectAllLayoutTop are declared as plain View, so the found view is
    // stored without a cast.
    target.selectAllLayout = view;
    view = finder.findRequiredView(source, R.id.selectAllLayoutTop, "field 'selectAllLayoutTop'");
    target.selectAllLayoutTop = view;
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
    target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
    view = finder.findRequiredView(source, R.id.rl_num, "field 'rl_num'");
    target.rl_num = finder.castView(view, R.id.rl_num, "field 'rl_num'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.img_novice, "field 'img_novice'");
    target.img_novice = finder.castView(view, R.id.img_novice, "field 'img_novice'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the 19 fields that bind assigns. Click listeners set on the views are not removed
    // here; only the fragment's references are cleared.
    target.rc_shelf = null;
    target.pop_main = null;
    target.ll_list = null;
    target.ll_share = null;
    target.ll_down = null;
    target.rl_delete = null;
    target.ll_info = null;
    target.im_list = null;
    target.im_share = null;
    target.tv_down = null;
    target.im_info = null;
    target.im_delete = null;
    target.img_sign = null;
    target.selectAllLayout = null;
    target.selectAllLayoutTop = null;
    target.tv_num = null;
    target.rl_num = null;
    target.refreshLayout = null;
    target.img_novice = null;
  }
}
