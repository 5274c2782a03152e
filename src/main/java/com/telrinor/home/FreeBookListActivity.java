/*
 * Hosts the free-books list by placing FreeBooksFragment into the layout's frame under a title
 * bar.
 */
package com.telrinor.home;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.home.bookstore.FreeBooksFragment;

public class FreeBookListActivity extends BaseTitleActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_free_book_list;
    }

    @Override
    public void initDatas() {
        // Adds a new fragment into the frame on each call of initDatas.
        getSupportFragmentManager().beginTransaction().add(R.id.frame, new FreeBooksFragment()).commit();
    }

    @Override
    public String title() {
        return "免费";
    }

    @Override
    public void go_back() {
        onBackPressed();
    }
}
