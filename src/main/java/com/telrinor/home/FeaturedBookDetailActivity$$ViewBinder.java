/*
 * Binds the detail screen's views and click handlers onto a FeaturedBookDetailActivity instance,
 * on top of the bindings made for the base title activity. bind looks up each view by id in
 * source, casts it where the field has a narrower type, and stores it on the target. It also
 * attaches debounced click listeners that call the target's handler methods. unbind clears the
 * same view fields after the base class clears its own, so the target's view fields are set only
 * between bind and unbind.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;
import com.telrinor.view.ListViewLoadMore;

/**
 * The type parameter lets subclasses of the activity reuse this binder, while the parent binder
 * handles fields declared in BaseTitleActivity.
 */
public class FeaturedBookDetailActivity$$ViewBinder<T extends FeaturedBookDetailActivity> extends BaseTitleActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base bindings run first, so title-bar fields are set before this screen's own views.
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws if the id is absent from the inflated layout; the description
        // string goes into that error, naming the field and any method so the failing binding can
        // be traced.
        view = finder.findRequiredView(source, R.id.lv_comment, "field 'lv_comment'");
        // castView converts to the field's declared type and reports the same description if the
        // view is of another class.
        target.lv_comment = finder.<ListViewLoadMore>castView(view, R.id.lv_comment, "field 'lv_comment'");
        view = finder.findRequiredView(source, R.id.bottomBar, "field 'bottomBar'");
        target.bottomBar = view;
        view = finder.findRequiredView(source, R.id.inputView, "field 'inputView'");
        target.inputView = view;
        view = finder.findRequiredView(source, R.id.content, "field 'inputContent' and method 'onContentClicked'");
        target.inputContent = view;
        // The debouncing listener drops repeat clicks that arrive before it re-enables itself
        // after the first one, so a quick double tap runs onContentClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContentClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
        target.editText = finder.<EditText>castView(view, R.id.editText, "field 'editText'");
        view = finder.findRequiredView(source, R.id.commentCountText, "field 'commentCountText'");
        target.commentCountText = finder.<TextView>castView(view, R.id.commentCountText, "field 'commentCountText'");
        // The send button's handler takes no argument, so the clicked view is not passed on.
        view = finder.findRequiredView(source, R.id.send, "field 'sendView' and method 'onSendComment'");
        target.sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendComment();
            }
        });
        // The like image is both a stored field and a click target for onLikeClicked.
        view = finder.findRequiredView(source, R.id.like, "field 'likeImage' and method 'onLikeClicked'");
        target.likeImage = finder.<ImageView>castView(view, R.id.like, "field 'likeImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLikeClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_load, "field 'loadingLayout'");
        target.loadingLayout = finder.<RelativeLayout>castView(view, R.id.rl_load, "field 'loadingLayout'");
        view = finder.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
        target.contentLayout = view;
        view = finder.findRequiredView(source, R.id.loadinganime, "field 'loadingImage'");
        target.loadingImage = finder.<ImageView>castView(view, R.id.loadinganime, "field 'loadingImage'");
        // The share popup is also a click target: tapping its background calls main, which hides
        // it again.
        view = finder.findRequiredView(source, R.id.pop_share, "field 'pop_share' and method 'main'");
        target.pop_share = finder.<RelativeLayout>castView(view, R.id.pop_share, "field 'pop_share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.main();
            }
        });
        // Ids bound only for a method get no field, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.input, "method 'onInputClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInputClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.share, "method 'onShareClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.button1, "method 'onButton1Clicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButton1Clicked(p0);
            }
        });
        // castParam converts the clicked view to the RelativeLayout that share expects; the names
        // and indexes only feed its error text. All five share rows call the same method, which
        // tells them apart by id.
        view = finder.findRequiredView(source, R.id.rl_wx, "method 'share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share(finder.<android.widget.RelativeLayout>castParam(p0, "doClick", 0, "share", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.rl_circle, "method 'share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share(finder.<android.widget.RelativeLayout>castParam(p0, "doClick", 0, "share", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.rl_weibo, "method 'share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share(finder.<android.widget.RelativeLayout>castParam(p0, "doClick", 0, "share", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.rl_qq, "method 'share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share(finder.<android.widget.RelativeLayout>castParam(p0, "doClick", 0, "share", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.rl_zone, "method 'share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share(finder.<android.widget.RelativeLayout>castParam(p0, "doClick", 0, "share", 0));
            }
        });
    }

    /**
     * Nulls every field set in bind after the base fields are cleared; the click listeners stay
     * attached to the views themselves.
     */
    @Override public void unbind(T target) {
        super.unbind(target);
        target.lv_comment = null;
        target.bottomBar = null;
        target.inputView = null;
        target.inputContent = null;
        target.editText = null;
        target.commentCountText = null;
        target.sendView = null;
        target.likeImage = null;
        target.loadingLayout = null;
        target.contentLayout = null;
        target.loadingImage = null;
        target.pop_share = null;
    }
}
