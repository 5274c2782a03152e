/*
 * Builds a two-tab screen in which each tab shows one fragment inside a ViewPager. The tabs are
 * added first, then the pager adapter is created with the fragments and titles, and the tab strip
 * is linked to the pager last.
 */
package com.telrinor.home;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.adapter.MyFragmentPagerAdapter;
import com.telrinor.base.BaseTitleActivity;

import java.util.ArrayList;

@Deprecated
public class MYDynamicActivity extends BaseTitleActivity {


    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.vp)
    ViewPager viewPager;


    @Override
    public void initDatas() {
        ArrayList<String> titles = new ArrayList<String>();
        titles.add("评书");
        titles.add("回复");
        tabs.setTabMode(TabLayout.MODE_FIXED);
        tabs.addTab(tabs.newTab().setText("评书"));
        tabs.addTab(tabs.newTab().setText("回复"));
        // fragments and titles are built in the same order, so index 0 pairs MyCommentFragment
        // with the first title and index 1 pairs MyReplayFragment with the second.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new MyCommentFragment());
        fragments.add(new MyReplayFragment());
        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentPagerAdapter);
        // setupWithViewPager rebuilds the tab strip from the pager adapter, replacing the two tabs
        // added above, so it must run after setAdapter.
        tabs.setupWithViewPager(viewPager);

    }

    @Override
    public void go_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_record;
    }

    @Override
    public String title() {
        return "我的动态";
    }


}
