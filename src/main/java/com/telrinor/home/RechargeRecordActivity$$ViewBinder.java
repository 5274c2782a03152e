/*
 * ButterKnife binder for the recharge history screen. After the base title views, it binds the
 * required list and the empty-state layout. It also wires the pay button to target.pay() through a
 * debouncing listener, which drops rapid repeat clicks. unbind clears the two fields but leaves
 * the button's listener attached.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class RechargeRecordActivity$$ViewBinder<T extends RechargeRecordActivity> extends BaseTitleActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        target.lv_list = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_list, "field \'lv_list\'"), R.id.lv_list, "field \'lv_list\'");
        target.rl_null = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_null, "field \'rl_null\'"), R.id.rl_null, "field \'rl_null\'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.bt_pay, "method \'pay\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                // The click is forwarded to the activity's package-private pay(), which this
                // binder can reach because it is in the same package.
                target.pay();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.lv_list = null;
        target.rl_null = null;
    }
}
