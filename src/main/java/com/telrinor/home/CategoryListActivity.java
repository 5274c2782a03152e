/*
 * Shows book categories split into a boy tab and a girl tab, loaded from a remote category
 * endpoint. initDatas wires the back button, starts the fetch and shows a one-time help overlay.
 * When the response succeeds, the first two top-level categories fill the boy and girl lists. A
 * two-page pager then shows one CategoryDetailFragment per tab, and the tab click handlers are
 * attached. Those handlers go through selectTab, which keeps the text colours, underlines and
 * current page in step.
 */
package com.telrinor.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.base.BaseActivity;
import com.telrinor.bean.Category;
import com.telrinor.callback.CategoryCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.until.SharedPreferencesUtil;
import com.telrinor.view.MyViewPager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

public class CategoryListActivity extends BaseActivity {
    @Bind(R.id.vp_fragment)
    MyViewPager vp_fragment;
    @Bind(R.id.girlText)
    TextView girlText;
    @Bind(R.id.boyText)
    TextView boyText;
    /**
     * The full category list from the last successful response; boy and girl hold the children of
     * its first and second entries and stay null until that response arrives.
     */
    List<Category> category;
    public List<Category> boy;
    public List<Category> girl;
    @Override
    public int getLayoutId() {
        return R.layout.activity_category_list;
    }
    @Bind(R.id.boyLine)
    View boyLine;
    @Bind(R.id.girlLine)
    View girlLine;
    @Bind(R.id.rl_gesture)
    View rl_gesture;
    @Override
    public void initDatas() {
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getCat();
        // The stored flag defaults to 0, so the overlay appears only on the first visit: it is
        // shown with the flag at 0, the flag is written as 1, and later visits read 1 and skip it.
        if (SharedPreferencesUtil.getInstance().getInt("is_cat_explain",0) == 0){
            rl_gesture.setVisibility(View.VISIBLE);
            SharedPreferencesUtil.getInstance().putInt("is_cat_explain",1);
        }
    }
    /**
     * Runs when the overlay itself is tapped, through the click binding, and hides it.
     */
    @OnClick(R.id.rl_gesture)
    void gesture(){
        rl_gesture.setVisibility(View.GONE);
    }
    /**
     * true selects the boy tab (boy text blue, boy underline shown, page 0); false selects the
     * girl tab (girl text red, girl underline shown, page 1). Each branch resets the other tab's
     * text to grey so only one tab looks active.
     */
    void selectTab(boolean tag){
        if (tag){
            girlText.setTextColor(0xFF333333);
            boyText.setTextColor(0xFF4487C9);
            boyLine.setVisibility(View.VISIBLE);
            girlLine.setVisibility(View.GONE);
            vp_fragment.setCurrentItem(0);
        }else{
            boyText.setTextColor(0xFF333333);
            girlText.setTextColor(0xFFE60012);
            boyLine.setVisibility(View.GONE);
            girlLine.setVisibility(View.VISIBLE);
            vp_fragment.setCurrentItem(1);
        }
    }
    /**
     * The pager adapter and the tab click handlers are set only inside the success branch. Until a
     * response with code 200 arrives, tapping either tab does nothing, and a response with any
     * other code changes nothing on screen.
     */
    public void getCat(){
        OkHttpUtils
                .get()
                .url("https://api.bookreader.example/v2/index/category")
                .build()
                .execute(new CategoryCallBack() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(CategoryListActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ResultList<Category> response, int id) {
                        if (response.getCode() == 200) {
                            category = response.getData();
                            // Relies on data holding at least two entries: index 0 feeds the boy
                            // page and index 1 the girl page.
                            boy = category.get(0).getChildren();
                            girl = category.get(1).getChildren();
                            vp_fragment.setAdapter(new ChannelPagerAdapter(getSupportFragmentManager()));
                            vp_fragment.setNoScroll(true);
                            findViewById(R.id.rl_boy).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectTab(true);
                                }
                            });
                            findViewById(R.id.rl_girl).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectTab(false);
                                }
                            });
                        }
                    }
                });
    }
    /**
     * Serves exactly two pages: position 0 builds the boy detail fragment with true, and every
     * other position builds the girl one with false.
     */
    private class ChannelPagerAdapter extends FragmentPagerAdapter {
        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public Fragment getItem(int position) {
            if (position == 0){
                return CategoryDetailFragment.newInstance(true);
            }else{
                return CategoryDetailFragment.newInstance(false);
            }
        }
        @Override public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0:
                    return "男频";
                case 1:
                    return "女频";
            }
            // Reached only for positions other than 0 and 1, which getCount never produces.
            return "";
        }
    }

}
