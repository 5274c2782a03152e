/*
 * Shows one category's books as a paged list with pull-to-refresh and load-more, and closes the
 * host activity on a GoHome event. initDatas wires the adapter, listeners and EventBus
 * subscription, then starts the first request. onLoad and onRefresh change the shared page counter
 * before calling get_Info, whose callback replaces the list on page 1 and appends to it on later
 * pages. Each callback hides the loading overlay, stops the refresh spinner and calls complateLoad
 * so the list can ask for another page.
 */
package com.telrinor.home;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.telrinor.R;
import com.telrinor.adapter.HotLvAdapter;
import com.telrinor.base.BaseFragment;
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

public class CategoryBookListFragment extends BaseFragment implements ListViewLoadMore.IsLoadingListener, RecyclerRefreshLayout.OnRefreshListener {
    @Bind(R.id.lv_list)
    ListViewLoadMore lv_list;
    HotLvAdapter hot_adapter;

    View view;

    /**
     * A 1-based page number shared by onLoad, onRefresh and the request callbacks; it holds the
     * page of the latest request sent.
     */
    int page = 1;

    /**
     * Replaced by the server's list on page 1 and appended to after that; the click listener reads
     * tapped positions from it, so it must match what the adapter shows.
     */
    List<Type> book_list;
    @Bind(R.id.rl_load)
    RelativeLayout loadingLayout;
    AnimationDrawable loadingAnime;
    @Bind(R.id.loadinganime)
    ImageView loadingImage;
    @Bind(R.id.refresh_layout)
    RecyclerRefreshLayout refreshLayout;
    int cat_id;


    /**
     * The category id goes into the arguments bundle under "cid", the key that initDatas reads
     * last.
     */
    public static CategoryBookListFragment newInstance(int catId) {
        CategoryBookListFragment f = new CategoryBookListFragment();
        Bundle args = new Bundle();
        args.putInt("cid", catId);

        f.setArguments(args);
        return f;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_category_book_list;
    }

    @Override
    public void initDatas() {
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        loadingAnime = (AnimationDrawable) loadingImage.getDrawable();

        book_list = new ArrayList<Type>();
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        this.cat_id = getArguments().getInt("id", 0);

        hot_adapter = new HotLvAdapter(getActivity(), book_list);
        lv_list.setAdapter(hot_adapter);
        lv_list.setOnLoadingListener(this);
        lv_list.setDividerHeight(1);


        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                intent.putExtra("book_id", book_list.get(i).getId());
                CategoryBookListFragment.this.startActivity(intent);
            }
        });


        // Overwrites the value read from "id" above, so the "cid" argument set by newInstance
        // picks the category; with no such key getInt returns 0.
        this.cat_id = getArguments().getInt("cid");

        // The overlay and its animation stay up until the first response or error hides them.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnime.start();

        get_Info(this.cat_id);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshView(new RefreshView(getActivity()), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }


    public void get_Info(int cat_id) {
        String url = "https://api.bookapp.example/v2/category/" + cat_id;
        // Records the page this request is for, so the callbacks can tell whether onLoad or
        // onRefresh changed page while the request was in flight.
        final int requestPage = page;
        OkHttpUtils
                .get()
                .url(url)
                .addParams("page", page + "")
                .build()
                .execute(new TypeCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingLayout.setVisibility(View.GONE);
                        loadingAnime.stop();
                        refreshLayout.setRefreshing(false);
                        // Rolls back the increment from onLoad, but only when this request is
                        // still the latest and was past page 1. For example, if loading page 3
                        // fails, page returns to 2, so the next scroll retries page 3. An error
                        // from an older request leaves the counter alone.
                        if (requestPage == page && page > 1) {
                            page = page - 1;
                        }
                        lv_list.complateLoad();
                    }

                    @Override
                    public void onResponse(ResultList<Type> response, int id) {
                        refreshLayout.setRefreshing(false);

                        loadingLayout.setVisibility(View.GONE);
                        loadingAnime.stop();
                        lv_list.setVisibility(View.VISIBLE);

                        // Drops replies for a page that is no longer current. For example, a
                        // page-2 reply arriving after a refresh has reset page to 1 would
                        // otherwise be appended to the fresh list. complateLoad still runs below.
                        if (response.getCode() == 200 && requestPage == page) {
                            Log.d("size", response.getData().size() + "");
                            if (page == 1) {
                                // Keeps the response's own list object, so later pages are
                                // appended into it in place.
                                book_list = response.getData();

                                hot_adapter.update(book_list);
                            } else {
                                List<Type> loading = response.getData();
                                // An empty later page leaves the list as it is and shows a short
                                // toast instead of updating the adapter.
                                if (loading.size() > 0) {
                                    for (Type book : loading) {
                                        book_list.add(book);
                                    }

                                    hot_adapter.update(book_list);
                                } else {
                                    Toast.makeText(getActivity(), "没有数据啦!", Toast.LENGTH_SHORT).show();
                                }
                            }


                        }


                        // Runs after every response, including rejected ones, so the load-more
                        // footer is always released.
                        lv_list.complateLoad();
                    }
                });
    }


    @Override
    public void onLoad() {
        // Advances the counter before the request; onError undoes this on failure.
        page = page + 1;
        get_Info(cat_id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view is destroyed, matching the register in initDatas.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GoHome(GoHome goHome) {
        // Any GoHome event closes the whole host activity, not just this page.
        getActivity().finish();
    }

    @Override
    public void onRefresh() {
        // Resetting to the first page makes the response replace the list rather than append to
        // it.
        page = 1;
        get_Info(cat_id);
    }
}
