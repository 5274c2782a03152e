/*
 * ButterKnife binder for the ranking screen. After the base binder fills the shared title views,
 * it looks up the required lv_rank list and casts it, and fails if the view is missing. unbind
 * clears the field.
 */
package com.telrinor.home;

import android.view.View;

import butterknife.ButterKnife;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;
import com.telrinor.view.ListViewLoadMore;

public class RankInfoActivity$$ViewBinder<T extends RankInfoActivity> extends BaseTitleActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        target.lv_rank = (ListViewLoadMore) finder.castView((View) finder.findRequiredView(source, R.id.lv_rank, "field \'lv_rank\'"), R.id.lv_rank, "field \'lv_rank\'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.lv_rank = null;
    }
}
