/*
 * Wires the views of the home screen's layout into the fields of a HomeActivty and routes their
 * taps to its handler methods. It follows the ButterKnife ViewBinder contract. bind runs once
 * after the layout is inflated and writes directly into the activity's package-visible fields.
 * unbind clears the same fields afterwards. Each lookup passes a description string naming the
 * field or method that needs that view. ButterKnife uses that string when it reports a required
 * view as missing.
 */
package com.telrinor.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.view.MyViewPager;

/**
 * The type parameter lets the same binder fill any HomeActivty subclass, because it only touches
 * fields and methods declared on HomeActivty.
 */
public class HomeActivty$$ViewBinder<T extends HomeActivty> implements ButterKnife.ViewBinder<T> {
    /**
     * Binding order matters only where one id feeds both a field and a click handler: the lookup
     * happens once, and the same View is cast for the field and then given the listener.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView treats every id as mandatory, so a layout without vp_fragment fails
        // here instead of leaving the field null.
        view = (View) finder.findRequiredView(source, R.id.vp_fragment, "field 'vp_fragment'");
        // castView converts the generic View to the field's declared type, here MyViewPager, and
        // reports the id and description if the cast does not fit.
        target.vp_fragment = finder.castView(view, R.id.vp_fragment, "field 'vp_fragment'");

        // The description names both the field and the gesture method, because this one view is
        // stored and also clickable.
        view = (View) finder.findRequiredView(source, R.id.rl_gesture, "field 'rl_gesture' and method 'gesture'");
        target.rl_gesture = finder.castView(view, R.id.rl_gesture, "field 'rl_gesture'");
        // ButterKnife's DebouncingOnClickListener drops a second click that arrives before its
        // re-enable post runs, so two very fast taps on any bound view count once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gesture();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.img_newcat_explain, "field 'img_newcat_explain'");
        target.img_newcat_explain = finder.castView(view, R.id.img_newcat_explain, "field 'img_newcat_explain'");

        view = (View) finder.findRequiredView(source, R.id.img_usercenter_explain, "field 'img_usercenter_explain'");
        target.img_usercenter_explain = finder.castView(view, R.id.img_usercenter_explain, "field 'img_usercenter_explain'");

        view = (View) finder.findRequiredView(source, R.id.rl_level_bg, "field 'rl_level_bg' and method 'level_bg'");
        target.rl_level_bg = finder.castView(view, R.id.rl_level_bg, "field 'rl_level_bg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.level_bg();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.rl_level, "field 'rl_level'");
        target.rl_level = finder.castView(view, R.id.rl_level, "field 'rl_level'");

        view = (View) finder.findRequiredView(source, R.id.tv_user_lv, "field 'tv_user_lv'");
        target.tv_user_lv = finder.castView(view, R.id.tv_user_lv, "field 'tv_user_lv'");

        view = (View) finder.findRequiredView(source, R.id.rl_reward, "field 'rl_reward'");
        target.rl_reward = finder.castView(view, R.id.rl_reward, "field 'rl_reward'");

        view = (View) finder.findRequiredView(source, R.id.tv_reward, "field 'tv_reward'");
        target.tv_reward = finder.castView(view, R.id.tv_reward, "field 'tv_reward'");

        view = (View) finder.findRequiredView(source, R.id.tv_gift, "field 'tv_gift'");
        target.tv_gift = finder.castView(view, R.id.tv_gift, "field 'tv_gift'");

        // bottomBar is declared as a plain View on the activity, so the found view is assigned
        // without a castView step.
        view = (View) finder.findRequiredView(source, R.id.bottomBar, "field 'bottomBar'");
        target.bottomBar = view;

        view = (View) finder.findRequiredView(source, R.id.web_info, "field 'web_info'");
        target.web_info = finder.castView(view, R.id.web_info, "field 'web_info'");

        // The explain panel is clickable as a whole, and tapping anywhere on it calls explain(),
        // which hides it.
        view = (View) finder.findRequiredView(source, R.id.rl_explain, "field 'rl_explain' and method 'explain'");
        target.rl_explain = finder.castView(view, R.id.rl_explain, "field 'rl_explain'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.explain();
            }
        });


        // The three tab containers get click listeners here that pass the tapped view itself to
        // onTabClicked. The activity relies on that view to work out which tab was hit.
        view = (View) finder.findRequiredView(source, R.id.tab1, "method 'onTabClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClicked(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tab2, "method 'onTabClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClicked(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tab4, "method 'onTabClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClicked(p0);
            }
        });

        // The close buttons and action buttons below are bound only for clicks; the activity keeps
        // no field for them.
        view = (View) finder.findRequiredView(source, R.id.img_level_close, "method 'level_close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.level_close();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.img_reward_close, "method 'reward_close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reward_close();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.img_explain_close, "method 'explain_close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.explain_close();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.bt_go_sign, "method 'go_sign'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go_sign();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.bt_go_pay, "method 'go_pay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go_pay();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.bt_receive, "method 'receive_reward'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.receive_reward();
            }
        });

        // List order follows the id order tab1, tab2, tab4, so index 0..2 lines up with the
        // activity's per-tab colour and drawable arrays.
        target.tabTexts = ButterKnife.Finder.listOf(new TextView[] {
                (TextView) finder.findRequiredView(source, R.id.tab1text, "field 'tabTexts'"),
                (TextView) finder.findRequiredView(source, R.id.tab2text, "field 'tabTexts'"),
                (TextView) finder.findRequiredView(source, R.id.tab4text, "field 'tabTexts'"),
        });

        target.tabImages = ButterKnife.Finder.listOf(new ImageView[] {
                (ImageView) finder.findRequiredView(source, R.id.tab1image, "field 'tabImages'"),
                (ImageView) finder.findRequiredView(source, R.id.tab2image, "field 'tabImages'"),
                (ImageView) finder.findRequiredView(source, R.id.tab4image, "field 'tabImages'"),
        });

        // These are the same tab views that received listeners above. This is why
        // bottomTabs.indexOf(clickedView) in onTabClicked resolves to 0, 1 or 2.
        target.bottomTabs = ButterKnife.Finder.listOf(new View[] {
                (View) finder.findRequiredView(source, R.id.tab1, "field 'bottomTabs'"),
                (View) finder.findRequiredView(source, R.id.tab2, "field 'bottomTabs'"),
                (View) finder.findRequiredView(source, R.id.tab4, "field 'bottomTabs'"),
        });
    }

    /**
     * unbind nulls every field that bind assigned, including the three lists. Views that are
     * reached only through listeners have no field and are not touched here.
     */
    @Override
    public void unbind(T activty) {
        activty.vp_fragment = null;
        activty.rl_gesture = null;
        activty.img_newcat_explain = null;
        activty.img_usercenter_explain = null;
        activty.rl_level_bg = null;
        activty.rl_level = null;
        activty.tv_user_lv = null;
        activty.rl_reward = null;
        activty.tv_reward = null;
        activty.tv_gift = null;
        activty.bottomBar = null;
        activty.web_info = null;
        activty.rl_explain = null;
        activty.tabTexts = null;
        activty.tabImages = null;
        activty.bottomTabs = null;
    }


}
