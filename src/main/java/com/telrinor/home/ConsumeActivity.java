/*
 * Shows a record screen with three fixed tabs (book coins, book coupons and recharge history),
 * each backed by its own fragment in a swipeable pager.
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

public class ConsumeActivity extends BaseTitleActivity {

    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.vp)
    ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_record;
    }

    @Override
    public void initDatas() {
        // These titles go to the adapter in the same order as the fragments below; keep both lists
        // aligned when adding or reordering tabs.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("书币");
        titles.add("书券");
        titles.add("充值记录");
        tabs.setTabMode(TabLayout.MODE_FIXED);
        tabs.addTab(tabs.newTab().setText("书币"));
        tabs.addTab(tabs.newTab().setText("书券"));
        tabs.addTab(tabs.newTab().setText("充值记录"));
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Both the coin and the coupon fragment are built with the same argument, 2.
        fragments.add(new Book_CurrencyFragment(2));
        fragments.add(new Book_CouponsFragment(2));
        fragments.add(new my_recharge_recordfragment());

        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // Links the tab strip and the pager, so tapping a tab changes the page and swiping changes
        // the selected tab.
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public String title() {
        return "消费记录";
    }

    @Override
    public void go_back() {
        finish();
    }
}
