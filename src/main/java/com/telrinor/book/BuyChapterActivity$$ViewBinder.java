/*
 * Binds the purchase screen's views to the activity's fields after the base binder has bound the
 * inherited title views, and wires the pay button's click to buy(). unbind clears the same fields
 * after the parent clears its own, so the activity holds no view references once unbound.
 */
package com.telrinor.book;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class BuyChapterActivity$$ViewBinder<T extends BuyChapterActivity> extends BaseTitleActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binds first so inherited fields are set before these; findRequiredView fails
        // when an id is absent from the layout, and the quoted text names the field in that
        // failure.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.tv_bookname, "field 'tv_bookname'");
        target.tv_bookname = finder.castView(view, R.id.tv_bookname, "field 'tv_bookname'");
        view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
        target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
        view = finder.findRequiredView(source, R.id.tv_chaptername, "field 'tv_chaptername'");
        target.tv_chaptername = finder.castView(view, R.id.tv_chaptername, "field 'tv_chaptername'");
        view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay'");
        target.tv_pay = finder.castView(view, R.id.tv_pay, "field 'tv_pay'");
        view = finder.findRequiredView(source, R.id.tv_word_count, "field 'tv_word_count'");
        target.tv_word_count = finder.castView(view, R.id.tv_word_count, "field 'tv_word_count'");
        // This lookup names both the field and the buy method, so a missing view reports both
        // uses; the same view object then gets the click listener.
        view = finder.findRequiredView(source, R.id.bt_pay, "field 'bt_pay' and method 'buy'");
        target.bt_pay = finder.castView(view, R.id.bt_pay, "field 'bt_pay'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap calls buy only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.buy();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Each field bound above is nulled here; this list must stay in step with bind.
        target.tv_bookname = null;
        target.tv_balance = null;
        target.tv_chaptername = null;
        target.tv_pay = null;
        target.tv_word_count = null;
        target.bt_pay = null;
    }
}
