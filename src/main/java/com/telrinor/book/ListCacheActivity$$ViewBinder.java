/*
 * Connects ListCacheActivity's layout views to its fields and click handlers. bind first lets the
 * parent binder attach its own views. It then looks up six views by id, casts them into the
 * activity's fields, and hooks the buy button and the select label to buy_down and all_check.
 * unbind runs the parent's unbind, then clears the same six fields.
 */
package com.telrinor.book;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class ListCacheActivity$$ViewBinder<T extends ListCacheActivity> extends BaseTitleActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // The description string is what the finder reports if this id is absent from the layout,
        // so binding fails at once instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.exlv_list, "field 'exlv_list'");
        target.exlv_list = finder.castView(view, R.id.exlv_list, "field 'exlv_list'");
        view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
        target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
        target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
        view = finder.findRequiredView(source, R.id.bt_buy, "field 'bt_buy' and method 'buy_down'");
        target.bt_buy = finder.castView(view, R.id.bt_buy, "field 'bt_buy'");
        // ButterKnife's DebouncingOnClickListener filters out repeat clicks that arrive in quick
        // succession, so a fast double tap starts only one purchase attempt.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.buy_down();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_select, "field 'tv_select' and method 'all_check'");
        target.tv_select = finder.castView(view, R.id.tv_select, "field 'tv_select'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.all_check();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Clearing the fields drops the view references once the activity is torn down; any later
        // access to them then hits null.
        target.exlv_list = null;
        target.tv_money = null;
        target.tv_name = null;
        target.tv_balance = null;
        target.bt_buy = null;
        target.tv_select = null;
    }
}
