/*
 * Connects ReadActivity's view fields and click handlers to its layout for ButterKnife. bind looks
 * up each view by resource id on the source and throws if an id is missing or the view cannot be
 * cast to the field's type. It stores the view on the target, and for some views it attaches a
 * debounced listener that calls one no-argument method on the target. Views wired only to a method
 * are never stored. unbind nulls every field that bind assigned but leaves the listeners on the
 * views.
 */
package com.telrinor.book;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;

/**
 * Generic over T so the binder also serves subclasses of ReadActivity. Every field and method it
 * touches must stay non-private for this same-package access.
 */
public class ReadActivity$$ViewBinder<T extends ReadActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string after each id only names the field or method for the error message when a lookup or
   * cast fails. The single view variable is reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field ll_title is looked up under R.id.rl_title, not an id of its own name, so the
    // layout must keep the rl_title id. The same view also drives title().
    view = finder.findRequiredView(source, R.id.rl_title, "field 'll_title' and method 'title'");
    target.ll_title = finder.castView(view, R.id.rl_title, "field 'll_title'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier one is
    // still being handled, so a double tap runs title() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.title();
      }
    });
    // Views bound as fields only, like ll_read_bottom here, get no listener in this binder.
    view = finder.findRequiredView(source, R.id.ll_read_bottom, "field 'll_read_bottom'");
    target.ll_read_bottom = finder.castView(view, R.id.ll_read_bottom, "field 'll_read_bottom'");
    // rl_chapter_chose is both stored and wired to chapter(). Like every lookup here it is
    // required, so a layout lacking this id stops bind with an exception.
    view = finder.findRequiredView(source, R.id.rl_chapter_chose, "field 'rl_chapter_chose' and method 'chapter'");
    target.rl_chapter_chose = finder.castView(view, R.id.rl_chapter_chose, "field 'rl_chapter_chose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chapter();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'");
    target.rl_main = finder.castView(view, R.id.rl_main, "field 'rl_main'");
    view = finder.findRequiredView(source, R.id.ll_my, "field 'll_my'");
    target.ll_my = finder.castView(view, R.id.ll_my, "field 'll_my'");
    view = finder.findRequiredView(source, R.id.ll_gift, "field 'll_gift'");
    target.ll_gift = finder.castView(view, R.id.ll_gift, "field 'll_gift'");
    // ll_brightness calls brightness(), while rl_brightness below calls sys_brightness(). These
    // are separate handlers on separate views.
    view = finder.findRequiredView(source, R.id.ll_brightness, "field 'll_brightness' and method 'brightness'");
    target.ll_brightness = finder.castView(view, R.id.ll_brightness, "field 'll_brightness'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.brightness();
      }
    });
    // sys_brightness() here and sys_brightess() on rl_sys_brightess further down are two distinct
    // methods. Renaming either must match its own call.
    view = finder.findRequiredView(source, R.id.rl_brightness, "field 'rl_brightness' and method 'sys_brightness'");
    target.rl_brightness = finder.castView(view, R.id.rl_brightness, "field 'rl_brightness'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sys_brightness();
      }
    });
    view = finder.findRequiredView(source, R.id.gv_theme, "field 'gv_theme'");
    target.gv_theme = finder.castView(view, R.id.gv_theme, "field 'gv_theme'");
    // The field ll_font is found under R.id.rl_font and its clicks call font11(). The separate
    // rl_sys_font view further down calls font().
    view = finder.findRequiredView(source, R.id.rl_font, "field 'll_font' and method 'font11'");
    target.ll_font = finder.castView(view, R.id.rl_font, "field 'll_font'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.font11();
      }
    });
    view = finder.findRequiredView(source, R.id.img_night, "field 'img_night' and method 'night'");
    target.img_night = finder.castView(view, R.id.img_night, "field 'img_night'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.night();
      }
    });
    view = finder.findRequiredView(source, R.id.skbar_brightness, "field 'skbar_brightness'");
    target.skbar_brightness = finder.castView(view, R.id.skbar_brightness, "field 'skbar_brightness'");
    // The id rl_sys_brightess and the method sys_brightess() are spelled differently from the
    // field rl_sys_brightness. Each name must stay as written to match the layout and the
    // activity.
    view = finder.findRequiredView(source, R.id.rl_sys_brightess, "field 'rl_sys_brightness' and method 'sys_brightess'");
    target.rl_sys_brightness = finder.castView(view, R.id.rl_sys_brightess, "field 'rl_sys_brightness'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sys_brightess();
      }
    });
    // The field ReadWidget takes the view with id flReadWidget.
    view = finder.findRequiredView(source, R.id.flReadWidget, "field 'ReadWidget'");
    target.ReadWidget = finder.castView(view, R.id.flReadWidget, "field 'ReadWidget'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
    view = finder.findRequiredView(source, R.id.seek_chapter, "field 'seek_chapter'");
    target.seek_chapter = finder.castView(view, R.id.seek_chapter, "field 'seek_chapter'");
    // The purchase views ll_buy, tv_cost, bt_buy and cb_agree are stored as fields only. No click
    // handler is attached to bt_buy or cb_agree in this binder.
    view = finder.findRequiredView(source, R.id.ll_buy, "field 'll_buy'");
    target.ll_buy = finder.castView(view, R.id.ll_buy, "field 'll_buy'");
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tv_cost'");
    target.tv_cost = finder.castView(view, R.id.tv_cost, "field 'tv_cost'");
    view = finder.findRequiredView(source, R.id.bt_buy, "field 'bt_buy'");
    target.bt_buy = finder.castView(view, R.id.bt_buy, "field 'bt_buy'");
    view = finder.findRequiredView(source, R.id.cb_agree, "field 'cb_agree'");
    target.cb_agree = finder.castView(view, R.id.cb_agree, "field 'cb_agree'");
    view = finder.findRequiredView(source, R.id.gv_margin, "field 'gv_margin'");
    target.gv_margin = finder.castView(view, R.id.gv_margin, "field 'gv_margin'");
    view = finder.findRequiredView(source, R.id.screenAlwaysOn, "field 'screenAlwaysOn'");
    target.screenAlwaysOn = finder.castView(view, R.id.screenAlwaysOn, "field 'screenAlwaysOn'");
    view = finder.findRequiredView(source, R.id.eyeProtection, "field 'eyeProtection'");
    target.eyeProtection = finder.castView(view, R.id.eyeProtection, "field 'eyeProtection'");
    // popReward is looked up under R.id.pop_reward, so the id and field names differ in form.
    view = finder.findRequiredView(source, R.id.pop_reward, "field 'popReward'");
    target.popReward = finder.castView(view, R.id.pop_reward, "field 'popReward'");
    view = finder.findRequiredView(source, R.id.rl_addshelf, "field 'rl_addshelf'");
    target.rl_addshelf = finder.castView(view, R.id.rl_addshelf, "field 'rl_addshelf'");
    // rl_explain both becomes a field and calls explain(). The img_*_explain and img_*_example
    // views after dismissPopLayout are stored without listeners.
    view = finder.findRequiredView(source, R.id.rl_explain, "field 'rl_explain' and method 'explain'");
    target.rl_explain = finder.castView(view, R.id.rl_explain, "field 'rl_explain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.explain();
      }
    });
    // dismissPopLayout is assigned directly with no castView, since its field accepts a plain
    // View. A click calls dismissPopLayoutClicked().
    view = finder.findRequiredView(source, R.id.dismissPopLayout, "field 'dismissPopLayout' and method 'dismissPopLayoutClicked'");
    target.dismissPopLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dismissPopLayoutClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.img_menu_explain, "field 'img_menu_explain'");
    target.img_menu_explain = finder.castView(view, R.id.img_menu_explain, "field 'img_menu_explain'");
    view = finder.findRequiredView(source, R.id.img_left_explain, "field 'img_left_explain'");
    target.img_left_explain = finder.castView(view, R.id.img_left_explain, "field 'img_left_explain'");
    view = finder.findRequiredView(source, R.id.img_font_example, "field 'img_font_example'");
    target.img_font_example = finder.castView(view, R.id.img_font_example, "field 'img_font_example'");
    view = finder.findRequiredView(source, R.id.img_font_explain, "field 'img_font_explain'");
    target.img_font_explain = finder.castView(view, R.id.img_font_explain, "field 'img_font_explain'");
    view = finder.findRequiredView(source, R.id.img_moon_example, "field 'img_moon_example'");
    target.img_moon_example = finder.castView(view, R.id.img_moon_example, "field 'img_moon_example'");
    view = finder.findRequiredView(source, R.id.img_moon_explain, "field 'img_moon_explain'");
    target.img_moon_explain = finder.castView(view, R.id.img_moon_explain, "field 'img_moon_explain'");
    view = finder.findRequiredView(source, R.id.rl_chapter, "field 'rl_chapter'");
    target.rl_chapter = finder.castView(view, R.id.rl_chapter, "field 'rl_chapter'");
    view = finder.findRequiredView(source, R.id.tv_chapter_name, "field 'tv_chapter_name'");
    target.tv_chapter_name = finder.castView(view, R.id.tv_chapter_name, "field 'tv_chapter_name'");
    view = finder.findRequiredView(source, R.id.tv_chapter_progress, "field 'tv_chapter_progress'");
    target.tv_chapter_progress = finder.castView(view, R.id.tv_chapter_progress, "field 'tv_chapter_progress'");
    view = finder.findRequiredView(source, R.id.currFontSizeText, "field 'currFontSizeText'");
    target.currFontSizeText = finder.castView(view, R.id.currFontSizeText, "field 'currFontSizeText'");
    // drawerLayout is taken from R.id.indexLayout and is the last field binding. castView fails
    // the bind if that view is not the field's declared type.
    view = finder.findRequiredView(source, R.id.indexLayout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.indexLayout, "field 'drawerLayout'");
    // From here on, views are only wired to methods and never stored. unbind therefore has nothing
    // to clear for them, and their listeners outlive unbind.
    view = finder.findRequiredView(source, R.id.img_more, "method 'my'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.my();
      }
    });
    view = finder.findRequiredView(source, R.id.img_gift, "method 'gift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gift();
      }
    });
    // rl_Aa opens font_pop(), and rl_minus and rl_add below call minus_Aa() and add_Aa().
    view = finder.findRequiredView(source, R.id.rl_Aa, "method 'font_pop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.font_pop();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_shelf, "method 'my_shelf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.my_shelf();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_book_info, "method 'book_info'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.book_info();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_minus, "method 'minus_Aa'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.minus_Aa();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_add, "method 'add_Aa'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.add_Aa();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_list, "method 'list'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.list();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    // tv_yes calls add_shelf() and tv_no calls cancel(). Each id is looked up on the whole source,
    // not inside rl_addshelf.
    view = finder.findRequiredView(source, R.id.tv_yes, "method 'add_shelf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.add_shelf();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_no, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sys_font, "method 'font'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.font();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_addmark, "method 'addMark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addMark();
      }
    });
    view = finder.findRequiredView(source, R.id.img_reward, "method 'reward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reward();
      }
    });
    view = finder.findRequiredView(source, R.id.img_share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_set, "method 'set'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.set();
      }
    });
    // tv_prex calls chapter_prex() and tv_next calls chpater_next(). The method names must be kept
    // exactly as they stand in the activity.
    view = finder.findRequiredView(source, R.id.tv_prex, "method 'chapter_prex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chapter_prex();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'chpater_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chpater_next();
      }
    });
    // img_down calls down() and tv_down calls book_down(). They are different views with different
    // handlers.
    view = finder.findRequiredView(source, R.id.img_down, "method 'down'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.down();
      }
    });
    // img_chapter_back calls chapeter_back(), separate from rl_back, which calls back().
    view = finder.findRequiredView(source, R.id.img_chapter_back, "method 'chapeter_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chapeter_back();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_down, "method 'book_down'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.book_down();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_task, "method 'task'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.task();
      }
    });
    // img_comment is the last lookup. If an earlier required view were missing, bind would have
    // thrown before reaching it and left the target partly bound.
    view = finder.findRequiredView(source, R.id.img_comment, "method 'comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.comment();
      }
    });
  }

  /**
   * Clears each of the 38 fields that bind assigned, in the same order, so the activity drops its
   * view references. It does not remove click listeners, and views bound only to methods are left
   * as they are.
   */
  @Override public void unbind(T target) {
    target.ll_title = null;
    target.ll_read_bottom = null;
    target.rl_chapter_chose = null;
    target.rl_main = null;
    target.ll_my = null;
    target.ll_gift = null;
    target.ll_brightness = null;
    target.rl_brightness = null;
    target.gv_theme = null;
    target.ll_font = null;
    target.img_night = null;
    target.skbar_brightness = null;
    target.rl_sys_brightness = null;
    target.ReadWidget = null;
    target.tv_balance = null;
    target.seek_chapter = null;
    target.ll_buy = null;
    target.tv_cost = null;
    target.bt_buy = null;
    target.cb_agree = null;
    target.gv_margin = null;
    target.screenAlwaysOn = null;
    target.eyeProtection = null;
    target.popReward = null;
    target.rl_addshelf = null;
    target.rl_explain = null;
    target.dismissPopLayout = null;
    target.img_menu_explain = null;
    target.img_left_explain = null;
    target.img_font_example = null;
    target.img_font_explain = null;
    target.img_moon_example = null;
    target.img_moon_explain = null;
    target.rl_chapter = null;
    target.tv_chapter_name = null;
    target.tv_chapter_progress = null;
    target.currFontSizeText = null;
    target.drawerLayout = null;
  }
}
