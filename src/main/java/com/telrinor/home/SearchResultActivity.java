/*
 * Shows search results for a word taken from the intent's "search" extra, on two pages (books and
 * book lists) in a ViewPager with tabs. initDatas sets up the status bar, EventBus, tabs and
 * pager, then runs the first search. Later searches come from the keyboard's search action or the
 * search text view. Each one updates word, passes it to every page fragment and records it in the
 * search history, which is kept newest first, without duplicates and capped at 20 entries. A
 * GoHome event finishes the screen, and the EventBus registration is undone in onDestroy.
 */
package com.telrinor.home;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.kekstudio.dachshundtablayout.DachshundTabLayout;
import com.kekstudio.dachshundtablayout.indicators.KLineMoveIndicator;
import com.telrinor.R;
import com.telrinor.base.BaseActivity;
import com.telrinor.base.SystemBarTintManager;
import com.telrinor.bean.GoHome;
import com.telrinor.manager.CacheManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultActivity extends BaseActivity {
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.tabs)
    DachshundTabLayout tabs;
    @Bind(R.id.et_content)
    EditText et_content;

    RelativeLayout rl_all;
    RelativeLayout rl;
    /**
     * Shared with the pager adapter; search walks this same list to reach the page fragments.
     */
    ArrayList<Fragment> fragmentList;
    InputMethodManager inputMethodManager;
    /**
     * Last searched term, set before each search so it matches the query the pages were given.
     */
    String word;
    SystemBarTintManager tintManager;

    /**
     * Pages and titles are read by the same index, so titles must have at least as many entries as
     * list.
     */
    public class KFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;
        ArrayList<String> titles;

        public KFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list, ArrayList<String> titles) {
            super(fm);
            this.list = list;
            this.titles = titles;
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }


    @Override
    public void initDatas() {
        statusBar();
        // Registration lets GoHome receive events and must be paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tabs.setVisibility(View.INVISIBLE);

        tabs.setTabMode(TabLayout.MODE_FIXED);
        tabs.addTab(tabs.newTab().setText("书名"));
        tabs.addTab(tabs.newTab().setText("作者"));
        tabs.addTab(tabs.newTab().setText("书单"));

        KLineMoveIndicator kLineMoveIndicator = new KLineMoveIndicator(tabs);
        // Converts 120 dp to pixels, e.g. density 3 gives an indicator 360 px wide.
        kLineMoveIndicator.setIndicatorWidth(120 * getResources().getDisplayMetrics().density);
        tabs.setAnimatedIndicator(kLineMoveIndicator);

        et_content.clearFocus();
        // word is null when the intent has no "search" extra, and that null is what the fragments
        // and the first search receive.
        word = getIntent().getStringExtra("search");
        et_content.setText(word);
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled and consumed; returning false for
                // other actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty input shows a toast and consumes the action without searching or
                    // touching the history.
                    if (TextUtils.isEmpty(et_content.getText())) {
                        Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    word = et_content.getText().toString();
                    search(et_content.getText().toString());
                    saveSearchHistory(et_content.getText().toString());
                    // 隐藏软键盘
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        tabs.setVisibility(View.VISIBLE);
        fragmentList = new ArrayList<>();
        fragmentList.add(SearchResultFragment.newInstance(word, "1"));
        fragmentList.add(BookListSearchResultFragment.newInstance(word));
        ArrayList<String> titles = new ArrayList<String>();
        titles.add("书籍");
        titles.add("书单");
        viewPager.setAdapter(new KFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles));
        // With only two pages, a limit of 4 keeps both page fragments alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(4);

        // Rebuilds the tab strip from the adapter's page titles, so the visible tabs come from
        // titles rather than from the tabs added earlier.
        tabs.setupWithViewPager(viewPager);
        search(word);
    }

    /**
     * Dispatches by fragment type, so each fragment of either result type gets the word and
     * fragments of any other type are skipped.
     */
    public void search(String word) {
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof SearchResultFragment) {
                SearchResultFragment searchResultFragment = (SearchResultFragment) fragment;
                searchResultFragment.search(word);
            }
            if (fragment instanceof BookListSearchResultFragment){
                ((BookListSearchResultFragment) fragment).search(word);
            }
        }
    }

    @OnClick(R.id.img_back)
    void back() {
        finish();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void statusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.white_1);
        }
        initBar();
    }

    @OnClick(R.id.tv_search)
    void cancel() {
        if (TextUtils.isEmpty(et_content.getText())) {
            Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        word = et_content.getText().toString();
        search(et_content.getText().toString());
        saveSearchHistory(et_content.getText().toString());
        // 隐藏软键盘
        inputMethodManager.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
    }

    @OnClick(R.id.img_close)
    void close() {
        // Only empties the field; a search made right after this hits the empty-input toast.
        et_content.setText("");
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Example: history [a, b, c] and search b gives [a, c] after the removal, then [b, a, c] after
     * the insert at the front. A null history starts a new list holding only the word.
     */
    private void saveSearchHistory(String searchWord) {
        List<String> history = CacheManager.getInstance().getSearchHistory();
        if (history == null) {
            history = new ArrayList<>();
            history.add(searchWord);
        } else {
            // The iterator's remove is used so entries can be deleted during the loop without a
            // ConcurrentModificationException; TextUtils.equals also tolerates null entries.
            Iterator<String> iterator = history.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(searchWord, iterator.next())) {
                    iterator.remove();
                }
            }
            history.add(0, searchWord);
        }
        int size = history.size();
        if (size > 20) {
            // Removes from the end backwards so the indexes still to be removed stay valid, e.g.
            // size 22 removes index 21, then index 20.
            for (int i = size - 1; i >= 20; i--) {
                history.remove(i);
            }
        }
        // The whole trimmed list is written back through CacheManager, replacing the stored
        // history.
        CacheManager.getInstance().saveSearchHistory(history);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GoHome(GoHome goHome) {
        finish();
    }
}
