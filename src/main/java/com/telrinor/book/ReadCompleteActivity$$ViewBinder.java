/*
 * Binds the views and click handlers of ReadCompleteActivity through the ButterKnife library. bind
 * looks up six required child views by id, casts each one to its field's type and stores it on the
 * target. It then attaches debounced click listeners to seven more views, and each listener
 * forwards to one of the target's handler methods. unbind clears only the six view fields and
 * leaves the listeners in place. The quoted strings only label the error raised when a required
 * view is missing.
 */
package com.telrinor.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.view.MyGridView;

public class ReadCompleteActivity$$ViewBinder<T extends ReadCompleteActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView raises an error that names the quoted field when the id is absent from
        // source. castView then checks the view against the field's type, so changing a widget's
        // class in the layout fails here, at bind time, rather than later.
        target.tv_status = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'"), R.id.tv_status, "field 'tv_status'");
        target.popReward = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.pop_reward, "field 'popReward'"), R.id.pop_reward, "field 'popReward'");
        target.tv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.rl_main = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'"), R.id.rl_main, "field 'rl_main'");
        target.gv_rec = (MyGridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_rec, "field 'gv_rec'"), R.id.gv_rec, "field 'gv_rec'");
        target.img_ad = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_ad, "field 'img_ad'"), R.id.img_ad, "field 'img_ad'");
        // view is reused for every click target below because only its listener has to be kept.
        // DebouncingOnClickListener collapses rapid repeated taps, so a double tap on the reward
        // area calls reward once.
        view = (View) finder.findRequiredView(source, R.id.rl_reward, "method 'reward'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.reward();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_comment, "method 'comment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.comment();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_month_ticket, "method 'month_ticket'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.month_ticket();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_rec_ticket, "method 'rec_ticket'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.rec_ticket();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bt_bookinfo, "method 'book_info'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.book_info();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_change, "method 'rl_change'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.rl_change();
            }
        });
    }

    @Override public void unbind(T target) {
        // Nulling the fields lets the target drop its view references. The listeners on rl_reward
        // and the other click views are not removed and still call into the target.
        target.tv_status = null;
        target.popReward = null;
        target.tv_title = null;
        target.rl_main = null;
        target.gv_rec = null;
        target.img_ad = null;
    }
}
