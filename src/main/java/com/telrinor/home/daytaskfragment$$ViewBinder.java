/*
 * Binds the task list view of daytaskfragment from the inflated layout by id, and unbind clears
 * that field again.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.telrinor.R;

public class daytaskfragment$$ViewBinder<T extends daytaskfragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
        target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
    }

    @Override
    public void unbind(T target) {
        target.lv_list = null;
    }
}
