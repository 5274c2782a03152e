/*
 * Shows one bookstore tab: a banner carousel header with category shortcuts, above a list of
 * blocks from the bookstore index fetched with "end". Loading runs as a chain. getAd fetches the
 * banners; on a good answer initVd builds the header and calls getData, which fills the
 * ChannelAdapter. The first load starts once, either from onViewCreated if the page is already
 * visible or from a later setUserVisibleHint. Pull-to-refresh on the outer RecyclerRefreshLayout
 * and a type 2 TabDoubleClickEvent reload only the list. The retry button restarts the chain at
 * getAd, and every callback toggles the shared loading and empty views.
 */
package com.telrinor.home.bookstore;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telrinor.R;
import com.telrinor.adapter.ChannelAdapter;
import com.telrinor.bean.Banners;
import com.telrinor.bean.TabDoubleClickEvent;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.callback.BannerCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.home.BoyChancelActivity;
import com.telrinor.home.CategoryInfoActivity;
import com.telrinor.home.FeaturedBooksActivity;
import com.telrinor.home.FreeBookListActivity;
import com.telrinor.home.GirlChancelActivity;
import com.telrinor.home.GlideImageLoader;
import com.telrinor.home.WebActivity;
import com.telrinor.until.HttpClient;
import com.telrinor.until.NetworkUtils;
import com.telrinor.view.RefreshView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Implements OnRefreshListener so that a pull on the outer refresh layout calls onRefresh.
 */
public class CompleteBooksFragment extends BookstoreChildFragment implements RecyclerRefreshLayout.OnRefreshListener {
    NestedScrollView nestedScrollView;
    LinearLayout linearLayout;
    RelativeLayout nullLayout;
    XRecyclerView recyclerView;
    FrameLayout headerView;
    ChannelAdapter adapter;
    /**
     * Replaced by each good banner response. The click listener reads this field at click time, so
     * a position indexes the latest list.
     */
    List<Banners> banners = new ArrayList<>();
    AnimationDrawable loadingAnime;
    ImageView loadingImage;
    RelativeLayout loadingLayout;
    RecyclerRefreshLayout refreshLayout;
    /**
     * Stays true until the first load has started, from onViewCreated or from setUserVisibleHint
     * while a view exists. After that, visibility changes do not reload.
     */
    boolean isFirst = true;
    /**
     * Set at the start of getData and cleared in its onComplete. tabDoubleClick ignores events
     * while it is true, so overlapping list requests are not started from there.
     */
    boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R. layout.fragment_complete_books, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, because tabDoubleClick touches
        // refreshLayout, which exists only while the view does.
        EventBus.getDefault().register(this);
        adapter = new ChannelAdapter();
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        linearLayout = view.findViewById(R.id.linearLayout);
        nullLayout = view.findViewById(R.id.rl_null);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Added once as the list header. initVd swaps its content, so a reload replaces the
        // header instead of adding another.
        headerView = new FrameLayout(getActivity());
        recyclerView.addHeaderView(headerView);

        recyclerView.setPullRefreshEnabled(false);//关闭下拉刷新，使用外面的下拉刷新
        loadingLayout = view.findViewById(R.id.rl_load);
        loadingImage = view.findViewById(R.id.loadinganime);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshView(new RefreshView(getActivity()), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // The loadinganime image must hold an AnimationDrawable, or this cast throws. getAd and
        // its callbacks start and stop this animation.
        loadingAnime = (AnimationDrawable) loadingImage.getDrawable();

        // Retry does nothing without a network, so the empty view stays up. With a network it
        // reloads both the banners and the list.
        view.findViewById(R.id.bt_fresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isAvailable(getActivity())) {
                    getAd();
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Already visible when the view is created, so load now. Clearing isFirst keeps
        // setUserVisibleHint from starting a second first load.
        if (getUserVisibleHint()) {
            isFirst = false;
            if (!NetworkUtils.isAvailable(getActivity())) {
                nullLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.VISIBLE);
                getAd();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists. isFirst then stays true and onViewCreated
        // does the load instead.
        if (isFirst && getView() != null) {
            isFirst = false;
            if (!NetworkUtils.isAvailable(getActivity())) {
                nullLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.VISIBLE);
                getAd();
            }
        }
    }

    /**
     * 获取广告
     */
    public void getAd() {
        // The book list is requested only from initVd. It therefore loads only after a 200
        // response with at least one banner; any other answer shows the empty/retry view.
        loadingAnime.start();
        OkHttpUtils.get()
                .url("https://api.bookapp.example/v2/adv/101")
                .build()
                .execute(new BannerCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed banner request ends the chain here, so getData is not called
                        // and the list is not loaded.
                        loadingLayout.setVisibility(View.GONE);
                        nullLayout.setVisibility(View.VISIBLE);
                        loadingAnime.stop();
                    }

                    @Override
                    public void onResponse(ResultList<Banners> response, int id) {
                        loadingAnime.stop();
                        // A code of 200 with an empty list takes the else branch, the same as any
                        // other code.
                        if (response.getCode() == 200 && response.getData().size() > 0) {
                            banners = response.getData();
                            initVd();
                        } else {
                            loadingLayout.setVisibility(View.GONE);
                            nullLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 初始化banner
     */
    public void initVd() {
        // The answer can come after the page has left its activity.
        if (getActivity() == null) {
            return;
        }
        // A new header is inflated on every call. The old one is dropped below, when headerView is
        // cleared.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.store_index_top, null);
        Banner vp_ad = header.findViewById(R.id.vp_ad);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Keeps the carousel at a 750:299 ratio to the screen width. For example, 1080 px wide
        // gives 1080 / 750 * 299 = 430.56, which is truncated to 430 px.
        vp_ad.getLayoutParams().height = (int) (dm.widthPixels / 750.0 * 299);

        // Images follow the order of banners, so the position passed to OnBannerClick picks the
        // matching banner.
        List<String> images = new ArrayList<>();
        for (Banners banner : banners) {
            images.add(banner.getPic());
        }
        vp_ad.setImages(images);
        vp_ad.setImageLoader(new GlideImageLoader());
        vp_ad.setIndicatorGravity(6);
        vp_ad.isAutoPlay(true);
        vp_ad.setDelayTime(1500);//设置轮播时间
        vp_ad.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent();
                // A null or empty link makes the click do nothing.
                if (banners.get(position).getLink() != null && !banners.get(position).getLink().equals("")) {
                    String path = banners.get(position).getLink();
                    if (path != null && !path.equals("")) {
                        // Links on this host open the book page. The id is the text between
                        // "book/" and "/chapter", so ".../book/123/chapter/..." gives "123". Links
                        // without both markers open in WebActivity.
                        if (path.contains("http://m.bookapp.example") && path.indexOf("book/") >= 0
                                && path.indexOf("/chapter") >= path.indexOf("book/") + 5) {
                            String book_id = path.substring(path.indexOf("book/") + 5, path.indexOf("/chapter"));
                            intent.setClass(getActivity(), BookInfoActivity.class);
                            intent.putExtra("book_id", book_id);
                            startActivity(intent);
                        } else {
                            intent.setClass(getActivity(), WebActivity.class);
                            intent.putExtra("url", path);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // Started only after the images, loader and listener are set, so the first frame uses all
        // of them.
        vp_ad.start();

        // Clearing first keeps exactly one header inside headerView across reloads.
        headerView.removeAllViews();
        headerView.addView(header);
        RelativeLayout rl_boy = header.findViewById(R.id.rl_boy);
        rl_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BoyChancelActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout rl_girl = header.findViewById(R.id.rl_girl);
        rl_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GirlChancelActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout rl_booklist = header.findViewById(R.id.rl_booklist);
        rl_booklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeaturedBooksActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout rl_city = header.findViewById(R.id.rl_city);
        rl_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                // The category id, type and display title go to CategoryInfoActivity as extras.
                // The workplace tile below follows the same pattern.
                intent.putExtra("id", 12);
                intent.putExtra("type", 1);
                intent.putExtra("title", "都市生活");
                startActivity(intent);
            }
        });
        RelativeLayout rl_workplace = header.findViewById(R.id.rl_workplace);
        rl_workplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                intent.putExtra("id", 20);
                intent.putExtra("type", 1);
                intent.putExtra("title", "官场职场");
                startActivity(intent);
            }
        });
        header.findViewById(R.id.rl_freelist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FreeBookListActivity.class);
                startActivity(intent);
            }
        });

        // Called last, so the list request goes out only after the header is in place.
        getData();
    }

    void getData(){
        isLoading = true;
        HttpClient.getInstance().getBookStoreIndex("end", new HttpClient.HttpJsonArrayRequestWrapper() {
            @Override
            public void onSuccess(JSONArray response) {
                loadingLayout.setVisibility(View.GONE);
                nullLayout.setVisibility(View.GONE);
                // The response is converted by the inherited toTemplateData and replaces the
                // adapter's contents, which are then redrawn.
                adapter.setupData(toTemplateData(response));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Exception e, String msg) {
                // The empty view is shown even if an earlier list is still in the adapter. The
                // adapter data is left untouched.
                loadingLayout.setVisibility(View.GONE);
                nullLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
                // Clears the guard that tabDoubleClick checks. It also ends the spinner, whether a
                // pull or a double-click started it.
                isLoading = false;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh reloads only the list. The banner header and its banners stay as they are.
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabDoubleClick(TabDoubleClickEvent event){
        // Acts only on type 2 events, when no list request is running and this page is visible.
        // setRefreshing(true) shows the spinner that onComplete later hides.
        if (event.type == 2 && !isLoading && getUserVisibleHint()){
            refreshLayout.setRefreshing(true);
            onRefresh();
        }
    }
}
