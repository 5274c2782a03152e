/*
 * Binds a book detail activity to its inflated layout. bind looks up each required view in the
 * source by resource id, casts it to the type of the matching target field and stores it there.
 * For clickable ids it also attaches a listener that calls the matching target method. unbind
 * later clears the stored view fields, but the click listeners added during bind stay on their
 * views. bind must run before the target reads any of these fields, and every id looked up here
 * must exist in the layout, since binding stops at the first one that is missing.
 */
package com.telrinor.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.telrinor.R;
import com.telrinor.view.MyGridView;
import com.telrinor.view.MyListView;
import com.telrinor.view.MyScrollview;

/**
 * Generic over T so the same binder serves the activity and any subclass of it. Because this class
 * writes the fields and calls the methods directly from its own package, none of them can be
 * private in the target.
 */
public class BookInfoActivity$$ViewBinder<T extends com.telrinor.book.BookInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each step overwrites it, so a click listener has
        // to be attached before the next lookup replaces the reference.
        View view;
        // findRequiredView throws when the id is absent, and the quoted description names the
        // field in that error message. castView fails with the same description if the found view
        // is not of the field's declared type.
        view = finder.findRequiredView(source, R.id.img_cover, "field 'img_cover'");
        target.img_cover = finder.castView(view, R.id.img_cover, "field 'img_cover'");
        view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
        target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
        view = finder.findRequiredView(source, R.id.img_arrow, "field 'img_arrow'");
        target.img_arrow = finder.castView(view, R.id.img_arrow, "field 'img_arrow'");
        view = finder.findRequiredView(source, R.id.tv_newchapter, "field 'tv_newchapter'");
        target.tv_newchapter = finder.castView(view, R.id.tv_newchapter, "field 'tv_newchapter'");
        view = finder.findRequiredView(source, R.id.lv_comment, "field 'lv_comment'");
        target.lv_comment = finder.castView(view, R.id.lv_comment, "field 'lv_comment'");
        view = finder.findRequiredView(source, R.id.sv_main, "field 'sv_main'");
        target.sv_main = finder.castView(view, R.id.sv_main, "field 'sv_main'");
        // The id and the field name differ here; the description string carries the field name, so
        // renaming the field means editing the text as well as the assignment.
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.gv_like, "field 'gv_like'");
        target.gv_like = finder.castView(view, R.id.gv_like, "field 'gv_like'");
        view = finder.findRequiredView(source, R.id.tv_author, "field 'tv_author'");
        target.tv_author = finder.castView(view, R.id.tv_author, "field 'tv_author'");
        view = finder.findRequiredView(source, R.id.tv_cat, "field 'tv_cat'");
        target.tv_cat = finder.castView(view, R.id.tv_cat, "field 'tv_cat'");
        view = finder.findRequiredView(source, R.id.tv_word_count, "field 'tv_word_count'");
        target.tv_word_count = finder.castView(view, R.id.tv_word_count, "field 'tv_word_count'");
        view = finder.findRequiredView(source, R.id.tv_view_count, "field 'tv_view_count'");
        target.tv_view_count = finder.castView(view, R.id.tv_view_count, "field 'tv_view_count'");
        view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
        target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
        view = finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'");
        target.rl_main = finder.castView(view, R.id.rl_main, "field 'rl_main'");
        view = finder.findRequiredView(source, R.id.tv_bookname, "field 'tv_bookname'");
        target.tv_bookname = finder.castView(view, R.id.tv_bookname, "field 'tv_bookname'");
        view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
        target.rl_title = finder.castView(view, R.id.rl_title, "field 'rl_title'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.pop_reward, "field 'pop_reward'");
        target.pop_reward = finder.castView(view, R.id.pop_reward, "field 'pop_reward'");
        view = finder.findRequiredView(source, R.id.tv_month_ticket, "field 'tv_month_ticket'");
        target.tv_month_ticket = finder.castView(view, R.id.tv_month_ticket, "field 'tv_month_ticket'");
        view = finder.findRequiredView(source, R.id.tv_rec_ticket, "field 'tv_rec_ticket'");
        target.tv_rec_ticket = finder.castView(view, R.id.tv_rec_ticket, "field 'tv_rec_ticket'");
        view = finder.findRequiredView(source, R.id.tv_reward_count, "field 'tv_reward_count'");
        target.tv_reward_count = finder.castView(view, R.id.tv_reward_count, "field 'tv_reward_count'");
        view = finder.findRequiredView(source, R.id.img_ad, "field 'img_ad'");
        target.img_ad = finder.castView(view, R.id.img_ad, "field 'img_ad'");
        // The id ll feeds the field bottomLayout; both the lookup and the description must change
        // together if either is renamed.
        view = finder.findRequiredView(source, R.id.ll, "field 'bottomLayout'");
        target.bottomLayout = finder.castView(view, R.id.ll, "field 'bottomLayout'");
        view = finder.findRequiredView(source, R.id.tv_readstatus1, "field 'tv_readstatus1'");
        target.tv_readstatus1 = finder.castView(view, R.id.tv_readstatus1, "field 'tv_readstatus1'");
        view = finder.findRequiredView(source, R.id.tv_add1, "field 'tv_add1'");
        target.tv_add1 = finder.castView(view, R.id.tv_add1, "field 'tv_add1'");
        view = finder.findRequiredView(source, R.id.rl_null, "field 'rl_null'");
        target.rl_null = finder.castView(view, R.id.rl_null, "field 'rl_null'");
        view = finder.findRequiredView(source, R.id.rl_load, "field 'rl_load'");
        target.rl_load = finder.castView(view, R.id.rl_load, "field 'rl_load'");
        // The id loadinganime feeds loadingImage, whose drawable the activity later casts to an
        // AnimationDrawable, so this view's image must be an animation list.
        view = finder.findRequiredView(source, R.id.loadinganime, "field 'loadingImage'");
        target.loadingImage = finder.castView(view, R.id.loadinganime, "field 'loadingImage'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        // rl_more is both a stored field and a click target, so its description mentions the field
        // and the method; the listener below is attached to the same view that was just cast and
        // stored.
        view = finder.findRequiredView(source, R.id.rl_more, "field 'rl_more' and method 'more_comments'");
        target.rl_more = finder.castView(view, R.id.rl_more, "field 'rl_more'");
        // DebouncingOnClickListener routes the click through doClick and ignores further debounced
        // clicks until the main thread has handled the first, so two quick taps call more_comments
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.more_comments();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_prompt, "field 'tv_prompt'");
        target.tv_prompt = finder.castView(view, R.id.tv_prompt, "field 'tv_prompt'");
        // From here on the ids are click targets only. No field is written for them, so the
        // activity reaches layout_desc, ll_comment and the rest only through these callbacks.
        view = finder.findRequiredView(source, R.id.layout_desc, "method 'down'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.down();
            }
        });
        // Each remaining block follows the same pattern: look up the required id, then attach a
        // debounced listener that forwards to one no-argument method of the target.
        view = finder.findRequiredView(source, R.id.ll_comment, "method 'comment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.comment();
            }
        });
        view = finder.findRequiredView(source, R.id.bt_fresh, "method 'fresh'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fresh();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_add1, "method 'add_bookshelf1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.add_bookshelf1();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_read1, "method 'read_book1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.read_book1();
            }
        });
        view = finder.findRequiredView(source, R.id.img_share, "method 'share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_reward, "method 'reward'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reward();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_list, "method 'list'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.list();
            }
        });
        view = finder.findRequiredView(source, R.id.img_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // img_home forwards to go_Home; the description uses that exact method name so a missing
        // view reports which handler could not be wired.
        view = finder.findRequiredView(source, R.id.img_home, "method 'go_Home'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go_Home();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_change, "method 'change'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.change();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_month_ticket, "method 'add_month_ticket'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.add_month_ticket();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_rec_ticket, "method 'add_rec_ticket'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.add_rec_ticket();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.img_cover = null;
        target.tv_desc = null;
        target.img_arrow = null;
        target.tv_newchapter = null;
        target.lv_comment = null;
        target.sv_main = null;
        target.refreshLayout = null;
        target.gv_like = null;
        target.tv_author = null;
        target.tv_cat = null;
        target.tv_word_count = null;
        target.tv_view_count = null;
        target.tv_status = null;
        target.rl_main = null;
        target.tv_bookname = null;
        target.rl_title = null;
        target.tv_title = null;
        target.pop_reward = null;
        target.tv_month_ticket = null;
        target.tv_rec_ticket = null;
        target.tv_reward_count = null;
        target.img_ad = null;
        target.bottomLayout = null;
        target.tv_readstatus1 = null;
        target.tv_add1 = null;
        target.rl_null = null;
        target.rl_load = null;
        target.loadingImage = null;
        target.tv_time = null;
        target.rl_more = null;
        target.tv_prompt = null;
    }
}
