/*
 * Shows a paged, refreshable list of books in one of two modes, chosen by the "ishotnewbook"
 * intent extra: a category's books through get_Info, or a ranking of new books through
 * getHotNewbooks. initDatas picks the mode, title and category id, wires the adapter and
 * listeners, then sends the first request. onLoad and onRefresh move the shared page counter and
 * call whichever loader the mode selects. Both loaders replace the list on page 1, append to it on
 * later pages, and end by calling complateLoad. A GoHome event on the bus closes the activity.
 */
package com.telrinor.home;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.telrinor.R;
import com.telrinor.adapter.CatStatusAdpter;
import com.telrinor.adapter.HotLvAdapter;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.GoHome;
import com.telrinor.bean.Type;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.callback.TypeCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.view.ListViewLoadMore;
import com.telrinor.view.RefreshView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryInfoActivity extends BaseTitleActivity implements ListViewLoadMore.IsLoadingListener, RecyclerRefreshLayout.OnRefreshListener {
    @Bind(R.id.lv_list)
    ListViewLoadMore lv_list;
    CatStatusAdpter status_adapter;
    HotLvAdapter hot_adapter;

    View view;

    String status = "is_hot";
    /**
     * A 1-based page counter shared by both loaders; it is advanced before a load-more request and
     * stepped back on failure.
     */
    int page = 1;

    List<Type> book_list;
    String title;
    int cat_id;
    @Bind(R.id.refresh_layout)
    RecyclerRefreshLayout refreshLayout;
    /**
     * Set once from the intent at startup; it picks which loader every later refresh and load-more
     * uses.
     */
    boolean isHotNewbookList = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_catinfo;
    }

    @Override
    public void initDatas() {
        isHotNewbookList = getIntent().getBooleanExtra("ishotnewbook", false);
        book_list = new ArrayList<Type>();
        EventBus.getDefault().register(this);

        // In the new-books mode the title is a fixed string and cat_id stays 0, since that loader
        // never reads it.
        if (this.isHotNewbookList) {
            title = "人气新书";
        } else {
            title = getIntent().getStringExtra("title");
            // The "type" extra only changes the fallback id used when no "id" extra is present; a
            // supplied "id" is used either way.
            if (getIntent().getIntExtra("type", 1) == 1) {
                cat_id = getIntent().getIntExtra("id", 15);
            } else {
                cat_id = getIntent().getIntExtra("id", 16);
            }
        }


        hot_adapter = new HotLvAdapter(this, book_list);
        lv_list.setAdapter(hot_adapter);
        lv_list.setOnLoadingListener(this);
        lv_list.setDividerHeight(1);


        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(CategoryInfoActivity.this, BookInfoActivity.class);
                intent.putExtra("book_id", book_list.get(i).getId());

                CategoryInfoActivity.this.startActivity(intent);
            }
        });

        if (this.isHotNewbookList) {
            getHotNewbooks();
        } else {
            // Only one of the two loaders is used for the life of the activity.
            get_Info(cat_id, status);
        }

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshView(new RefreshView(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

    }


    public void get_Info(int classify, String status) {

        // classify is the category id appended to the path; the page goes as a query parameter.
        String url = "https://api.bookapp.example/v2/category/" + classify;

        OkHttpUtils
                .get()
                .url(url)
                .addParams("page", page + "")
                .build()
                .execute(new TypeCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.setRefreshing(false);
                        // Undoes the increment from onLoad, so a failed page-3 load sets page back
                        // to 2 and the next scroll asks for page 3 again.
                        if (page > 1) {
                            page = page - 1;
                        }
                        lv_list.complateLoad();
                    }

                    @Override
                    public void onResponse(ResultList<Type> response, int id) {
                        refreshLayout.setRefreshing(false);
                        // Non-200 codes leave the list unchanged; complateLoad still runs below.
                        if (response.getCode() == 200) {
                            Log.d("size", response.getData().size() + "");
                            if (page == 1) {
                                // Keeps the server's list object, so later pages are appended into
                                // it.
                                book_list = response.getData();

                                hot_adapter.update(book_list);
                            } else {
                                List<Type> loading = response.getData();
                                // An empty later page shows a short toast and skips the adapter
                                // update.
                                if (loading.size() > 0) {
                                    for (Type lst : loading) {
                                        book_list.add(lst);
                                    }
                                    hot_adapter.update(book_list);
                                } else {
                                    Toast.makeText(CategoryInfoActivity.this, "没有数据啦!", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }


                        lv_list.complateLoad();
                    }
                });
    }

    public void getHotNewbooks() {

        // In this mode the page number is written into the URL string itself instead of being
        // added as a parameter.
        String url = "https://api.bookapp.example/v2/index/ranking/news?page=" + page;

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new TypeCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.setRefreshing(false);
                        if (page > 1) {
                            page = page - 1;
                        }
                        lv_list.complateLoad();
                    }

                    @Override
                    public void onResponse(ResultList<Type> response, int id) {

                        refreshLayout.setRefreshing(false);

                            // Page 1 replaces the list and later pages append to it; here the
                            // adapter is refreshed even when a later page comes back empty.
                            if (page == 1) {
                                book_list = response.getData();

                                hot_adapter.update(book_list);
                            } else {
                                List<Type> loading = response.getData();
                                if (loading.size() > 0) {
                                    for (Type book : loading) {
                                        book_list.add(book);
                                    }
                                } else {
                                    Toast.makeText(CategoryInfoActivity.this, "没有数据啦!", Toast.LENGTH_SHORT).show();
                                }
                                // Runs after both the append and the empty-page toast.
                                hot_adapter.update(book_list);
                            }

                        lv_list.complateLoad();
                    }
                });

    }


    @Override
    public void go_back() {
        finish();
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public void onLoad() {
        // Increments before choosing the loader, so both modes request the next page; their
        // onError reverts it.
        page = page + 1;
        if (isHotNewbookList) {
            getHotNewbooks();
            return;
        }
        get_Info(cat_id, status);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initDatas.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GoHome(GoHome goHome) {
        finish();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next response replace the list instead of appending to it.
        page = 1;
        if (this.isHotNewbookList) {
            getHotNewbooks();
            return;
        }
        get_Info(cat_id, status);
    }
}
