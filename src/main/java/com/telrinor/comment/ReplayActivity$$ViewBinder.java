/*
 * Wires ReplayActivity's views for ButterKnife: after the base class binds the title views, bind
 * looks up the load-more list and the comment button, casts them onto the activity's fields, and
 * routes clicks on the button to comment(). unbind clears both fields after the base class clears
 * its own.
 */
package com.telrinor.comment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;
import com.telrinor.view.ListViewLoadMore;

public class ReplayActivity$$ViewBinder<T extends ReplayActivity> extends BaseTitleActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.lv_comment, "field 'lv_comment'");
        target.lv_comment = (ListViewLoadMore) finder.castView(view, R.id.lv_comment, "field 'lv_comment'");
        view = finder.findRequiredView(source, R.id.bt_comment, "field 'bt_commment' and method 'comment'");
        target.bt_commment = (Button) finder.castView(view, R.id.bt_comment, "field 'bt_commment'");
        // The debouncing listener drops clicks that arrive too soon after one it has already
        // handled, so a double tap opens the reply popup only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.comment();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.lv_comment = null;
        target.bt_commment = null;
    }
}
