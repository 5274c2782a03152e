/*
 * Message screen with two tabs, one for official messages and one for interaction messages, each
 * backed by a fragment in a ViewPager. initDatas builds the title list and the fragment list in
 * matching order, hands them to the pager adapter and links the tabs to the pager. setNum shows
 * the reply-count label, and selecting the second tab hides it.
 */
package com.telrinor.home;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.adapter.MyFragmentPagerAdapter;
import com.telrinor.base.BaseTitleActivity;

import java.util.ArrayList;

public class MyMesageAcitivity extends BaseTitleActivity{

    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.vp)
    ViewPager viewPager;
    @Bind(R.id.tv_reply_num)
    TextView tv_reply_num;
    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_record;
    }

    @Override
    public String title() {
        return "我的消息";
    }

    @Override
    public void initDatas() {

        ArrayList<String> mTitleList = new ArrayList<>();
        mTitleList.add("官方消息");
        mTitleList.add("互动消息");

        // The two tabs added here are replaced when setupWithViewPager below refills the strip
        // from the pager adapter.
        tabs.setTabMode(TabLayout.MODE_FIXED);
        tabs.addTab(tabs.newTab().setText("官方消息"));
        tabs.addTab(tabs.newTab().setText("互动消息"));

        ArrayList<Fragment> fragments = new ArrayList<>();

        SysMessageFragment consume_fragment = new SysMessageFragment();

        PrivateMessageFragment reCommului=new PrivateMessageFragment();

        // Order must match mTitleList: index 0 is the system message fragment and index 1 the
        // private message fragment.
        fragments.add(consume_fragment);
        fragments.add(reCommului);

        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, mTitleList);

        viewPager.setAdapter(fragmentPagerAdapter);

        tabs.setupWithViewPager(viewPager);


        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Selecting the second tab hides the reply count. Reselecting it does nothing, so
                // a count set by setNum while that tab is open stays visible until the tab is left
                // and chosen again.
                if(tab.getPosition()==1){
                    tv_reply_num.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Shows num as text in the label and makes the label visible. For example, 3 displays "3".
     */
    public void setNum(int num){
        tv_reply_num.setText(num+"");
        tv_reply_num.setVisibility(View.VISIBLE);
    }


    @Override
    public void go_back() {
        finish();
    }



}
