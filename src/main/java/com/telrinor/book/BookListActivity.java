/*
 * A two-page pager screen for one book, with an index fragment first and a bookmark fragment
 * second, linked to a TabLayout. initDatas reads the intent extras and the saved read progress. It
 * then builds local-book fragments or online fragments depending on the islocal extra, and finally
 * ties the tabs to the pager. startLocalBookForResult sets the extras that initDatas expects for a
 * local book.
 */
package com.telrinor.book;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.adapter.MyFragmentPagerAdapter;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.book.localbook.LocalBookIndexFragment;
import com.telrinor.manager.SettingManager;

import java.util.ArrayList;

/**
 * 目录（包含书签和目录）
 */
public class BookListActivity extends BaseTitleActivity {
    /**
     * Defaults to 1 when the intent has no type extra, and is passed to both online fragments.
     */
    int type = 1;
    String title = null;
    String book_id;
    int chapter = 1;
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.vp)
    ViewPager viewPager;

    public static final int LOCALINDEX_REQUEST_CODE = 1102;

    public static void startLocalBookForResult(Activity activity,
                                               String bookId, int requestCode) {
        Intent intent = new Intent(activity, BookListActivity.class);
        intent.putExtra("islocal", true);
        intent.putExtra("book_id", bookId);
        // title() later returns this extra.
        intent.putExtra("title", "\u76ee\u5f55");
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initDatas() {
        type = getIntent().getIntExtra("type", 1);
        title = getIntent().getStringExtra("title");
        book_id = getIntent().getStringExtra("book_id");
        boolean isLocal = getIntent().getBooleanExtra("islocal", false);
        // The first element of the saved read progress for book_id becomes the chapter handed to
        // ListFragment.
        chapter = SettingManager.getInstance().getReadProgress(book_id)[0];
        // These page titles go to the pager adapter, so their order must match fragmentArrayList:
        // index first, bookmarks second.
        ArrayList<String> titleList = new ArrayList<String>();
        titleList.add("\u76ee\u5f55");
        titleList.add("\u4e66\u7b7e");
        tabs.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager later removes these tabs and rebuilds them from the adapter's page
        // titles.
        tabs.addTab(tabs.newTab().setText("\u76ee\u5f55"));
        tabs.addTab(tabs.newTab().setText("\u4e66\u7b7e"));
        ArrayList<Fragment> fragmentArrayList = new ArrayList<Fragment>();
        // Local books use factory-built fragments keyed only by book id. Online books also pass
        // the chapter and the type.
        if (isLocal) {
            fragmentArrayList.add(LocalBookIndexFragment.newInstance(book_id));
            fragmentArrayList.add(BookMarkFragment.newLocalBookInstance(book_id));
        } else {
            fragmentArrayList.add(new ListFragment(book_id, chapter, type));
            fragmentArrayList.add(new BookMarkFragment(book_id, type));
        }
        viewPager.setAdapter(new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragmentArrayList, titleList));
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public void go_back() {
        finish();
    }

    @Override
    public String title() {
        // Yields null when the launching intent had no title extra.
        if (title != null)
            return title;
        else
            return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_booklist;
    }

}
