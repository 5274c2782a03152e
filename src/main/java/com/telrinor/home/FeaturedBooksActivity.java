/*
 * Shows a paged list of featured books. Pages are fetched with the user's token and appended to a
 * shared list that the adapter renders. onStart resets to page 1 through onRefresh, and scrolling
 * to the end triggers onLoadMore for the next page. A loading overlay with an animation covers the
 * list until the first request completes.
 */
package com.telrinor.home;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telrinor.R;
import com.telrinor.adapter.BookListAdapter;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.until.HttpClient;
import com.telrinor.until.UserService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 十音推荐
 */

public class FeaturedBooksActivity extends BaseTitleActivity implements XRecyclerView.LoadingListener{
    UserService userService;
    @Bind(R.id.list)
    XRecyclerView recyclerView;
    BookListAdapter adapter;
    /**
     * One-based page number, sent as a string. onRefresh sets it to 1 and onLoadMore adds 1 before
     * each request, so a first load followed by two load-mores requests pages "1", "2", then "3".
     */
    protected int currPage = 1;
    protected boolean isLastPage;
    /**
     * The same list instance is handed to the adapter, so loadData changes it in place and then
     * notifies the adapter instead of replacing it.
     */
    List<JSONObject> dataSet = new ArrayList<>();
    @Bind(R.id.rl_load)
    RelativeLayout loadingLayout;
    @Bind(R.id.loadinganime)
    ImageView loadingImage;
    AnimationDrawable loadingAnime;
    @Override
    public void initDatas() {
        // The loading image's drawable must be an AnimationDrawable for this cast to succeed.
        loadingAnime = (AnimationDrawable)loadingImage.getDrawable();
        loadingAnime.start();
        loadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        adapter = new BookListAdapter(this,dataSet);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off, so page 1 is fetched only through onRefresh from onStart.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(this);
        // loadData reads the token from this service, so it must be set before the first load.
        userService = UserService.getInstance(getApplicationContext());
    }
    void loadData(){
        HttpClient.getInstance().getFeaturedBooks(userService.getToken(), currPage + "", new HttpClient.HttpJsonRequestWrapper() {
            @Override
            public void onSuccess(JSONObject object) {
                // Page 1 replaces the list, and every later page appends. After a refresh, rows
                // from earlier pages do not stay in front of the new first page.
                if (currPage == 1){
                    dataSet.clear();
                }
                // Each element of the response's data array becomes one row, kept in server order.
                JSONArray array = object.optJSONArray("data");
                for (int i=0;i<array.length();i++){
                    dataSet.add(array.optJSONObject(i));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {
                // Hides the overlay, reveals the list and calls refreshComplete so XRecyclerView
                // leaves its loading state and can fire onLoadMore again.
                loadingAnime.stop();
                loadingLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.refreshComplete();
            }
        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_featured_books;
    }

    @Override
    public String title() {
        return "十音书单";
    }
    @Override public void go_back() {
        onBackPressed();
    }
    @Override
    public void onRefresh() {
        currPage = 1;
        isLastPage = false;
        loadData();
    }

    @Override
    public void onLoadMore() {
        currPage++;
        loadData();
    }

    /**
     * Fetches from the first page each time the screen becomes visible.
     */
    @Override protected void onStart() {
        super.onStart();
        onRefresh();
    }
}
