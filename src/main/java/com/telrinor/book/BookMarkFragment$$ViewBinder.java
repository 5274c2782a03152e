/*
 * Connects BookMarkFragment's view fields to the views of its layout: bind looks up each id in the
 * source and stores the cast view in the matching field, and unbind clears the same six fields.
 */
package com.telrinor.book;

import android.view.View;

import com.telrinor.R;

public class BookMarkFragment$$ViewBinder<T extends com.telrinor.book.BookMarkFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Each view is required, so if the layout lacks any of these ids, findRequiredView fails and
     * reports the quoted field description rather than leaving the field null; castView then
     * converts the View to the field's declared type.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
        target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
        view = finder.findRequiredView(source, R.id.pop_delete_mark, "field 'pop_del'");
        target.pop_del = finder.castView(view, R.id.pop_delete_mark, "field 'pop_del'");
        view = finder.findRequiredView(source, R.id.bt_del, "field 'bt_del'");
        target.bt_del = finder.castView(view, R.id.bt_del, "field 'bt_del'");
        view = finder.findRequiredView(source, R.id.bt_cancel, "field 'bt_cancel'");
        target.bt_cancel = finder.castView(view, R.id.bt_cancel, "field 'bt_cancel'");
        view = finder.findRequiredView(source, R.id.bt_del_all, "field 'bt_del_all'");
        target.bt_del_all = finder.castView(view, R.id.bt_del_all, "field 'bt_del_all'");
        view = finder.findRequiredView(source, R.id.img_null, "field 'img_null'");
        target.img_null = finder.castView(view, R.id.img_null, "field 'img_null'");
    }

    /**
     * Nulls every field that bind set, so the fragment stops holding on to its views.
     */
    @Override public void unbind(T target) {
        target.lv_list = null;
        target.pop_del = null;
        target.bt_del = null;
        target.bt_cancel = null;
        target.bt_del_all = null;
        target.img_null = null;
    }
}
