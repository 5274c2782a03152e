/*
 * Builds a scrollable tab strip and view pager with one tab and one book-list page per category.
 * The "isboy" argument picks the list: the host CategoryListActivity's boy or girl field. So the
 * fragment must be hosted by that activity, and the list must be filled before initDatas runs. The
 * pager adapter creates a CategoryBookListFragment for each category id and titles the page with
 * the category name.
 */
package com.telrinor.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.Bind;

import com.kekstudio.dachshundtablayout.DachshundTabLayout;
import com.telrinor.R;
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.Category;
import com.telrinor.view.MyViewPager;

import java.util.List;

public class CategoryDetailFragment extends BaseFragment {
    @Bind(R.id.tabs)
    DachshundTabLayout tabs;
    @Bind(R.id.vp_fragment)
    MyViewPager vp_fragment;

    List<Category> category;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_category_detail;
    }


    /**
     * The flag is kept in the arguments bundle rather than a field, so it is still there when the
     * fragment is re-created.
     */
    public static CategoryDetailFragment newInstance(boolean isBoy) {
        CategoryDetailFragment f = new CategoryDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean("isboy", isBoy);

        f.setArguments(args);
        return f;
    }


    @Override
    public void initDatas() {

        tabs.setTabMode(DachshundTabLayout.MODE_SCROLLABLE);

        boolean isBoy = getArguments().getBoolean("isboy");
        if (isBoy) {
            category = ((CategoryListActivity) getActivity()).boy;
            // Only the boy list changes the indicator and selected-text colors; the girl list
            // keeps the layout's defaults.
            tabs.setSelectedTabIndicatorColor(0xFF4487C9);
            tabs.setTabTextColors(0xFF333333, 0xFF4487C9);
        } else {
            category = ((CategoryListActivity) getActivity()).girl;
        }

        for (Category cat : category) {
            tabs.addTab(tabs.newTab().setText(cat.getCat_name()));
        }

        // The child fragment manager ties the page fragments' lifecycle to this fragment instead
        // of the activity.
        vp_fragment.setAdapter(new CategoryBookPagerAdapter(getChildFragmentManager()));
        tabs.setupWithViewPager(vp_fragment);

    }


    private class CategoryBookPagerAdapter extends FragmentPagerAdapter {

        //实现构造方法
        public CategoryBookPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        //重写方法，返回Fragment
        @Override
        public Fragment getItem(int i) {

            // Page i maps to category i, so pages follow the order of the category list.
            return CategoryBookListFragment.newInstance(category.get(i).getId());
        }

        //重写方法，得到页面个数
        @Override
        public int getCount() {
            return category.size();
        }

        //重写方法，得到页面标题
        @Override
        public CharSequence getPageTitle(int position) {

            // Pads the category name with one space on each side for the tab title.
            return " " + category.get(position).getCat_name() + " ";
        }

    }


}
