/*
 * Builds a four-tab store screen whose pager shows two channel pages, a rank index and a
 * completed-books page, with titles matching the tab labels. initDatas registers with EventBus,
 * adds the tabs and calls initDetail. initDetail creates the pages, links the tabs to the pager,
 * picks the starting page from the saved "sex" setting and wires the search and category buttons.
 * A More event switches the pager to the second page, and onDestroy unregisters.
 */
package com.telrinor.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.kekstudio.dachshundtablayout.DachshundTabLayout;
import com.telrinor.R;
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.More;
import com.telrinor.bean.Task;
import com.telrinor.home.bookstore.ChannelFragment;
import com.telrinor.home.bookstore.CompleteBooksFragment;
import com.telrinor.home.ranks.RankIndexFragment;
import com.telrinor.until.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class bookstore_fragment extends BaseFragment {
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.tabs)
    DachshundTabLayout tabs;
    List<Task> day= new ArrayList<Task>();
    int pos=0;
    boolean isInit=false;
    category_fragment category_fragment;
    @Override
    public int getLayoutResId() {
        return R.layout.bookstore_fragment;
    }

    @Override
    public void initDatas() {
        EventBus.getDefault().register(this);
        // The tabs are hidden here and shown again in initDetail, once the pager is set up.
        tabs.setVisibility(View.INVISIBLE);
        tabs.setTabMode(DachshundTabLayout.MODE_FIXED);
        tabs.addTab(tabs.newTab().setText("男频"));
        tabs.addTab(tabs.newTab().setText("女频"));
        tabs.addTab(tabs.newTab().setText("榜单"));
        tabs.addTab(tabs.newTab().setText("完本"));
        initDetail();
    }
    private void initDetail() {
        tabs.setVisibility(View.VISIBLE);
        ArrayList<Fragment> pageList = new ArrayList<Fragment>();
        category_fragment=new category_fragment();
        pageList.add(ChannelFragment.newInstance("boy"));
        pageList.add(ChannelFragment.newInstance("girl"));
        pageList.add(new RankIndexFragment());
        pageList.add(new CompleteBooksFragment());

        // lab_list must keep the same order as pageList, since getItem(i) and getPageTitle(i)
        // share the index. Index 2, for example, gives RankIndexFragment titled "榜单".
        ArrayList<String> lab_list = new ArrayList<String>();
        lab_list.add("男频");
        lab_list.add("女频");
        lab_list.add("榜单");
        lab_list.add("完本");
        viewPager.setAdapter(new KFragmentPagerAdapter(getChildFragmentManager(), pageList,lab_list));
        //预加载4页面
        viewPager.setOffscreenPageLimit(4);
        tabs.setupWithViewPager(viewPager);
        // A missing key defaults to 0 and opens the first page. Any other saved value, such as 2,
        // opens the second page.
        int i = SharedPreferencesUtil.getInstance().getInt("sex", 0);
        if (i == 0) {
            viewPager.setCurrentItem(0, false);
        } else {
            viewPager.setCurrentItem(1, false);
        }
        getView().findViewById(R.id.searchlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        getView().findViewById(R.id.category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), CategoryListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Serves pages and titles by position straight from the two lists it was given. The count
     * comes from the page list only.
     */
    public class KFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;
        ArrayList<String> titles;

        public KFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> pageList,ArrayList<String> lab_list) {
            super(fm);
            list = pageList;
            titles =lab_list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {

            return list.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


    public int getPos() {
        return pos;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void more(More more){
        // Jumps to index 1, the second channel page, with the pager's default smooth scroll.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
