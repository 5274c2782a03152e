/*
 * Shows one bookstore channel tab, chosen by the "channel" argument, as a list whose header holds
 * a banner carousel and category shortcuts and whose rows come from ChannelAdapter. Loading starts
 * once per fragment, either when the view is created while already visible or on the first
 * visibility change after the view exists. getAd fetches the banners, its success calls initVd to
 * rebuild the header, and initVd then calls getData to fill the adapter. Pull-to-refresh and a tab
 * double-click event rerun only getData. Failures hide the loading layout and show the empty
 * layout, whose button restarts the whole chain.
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
import com.telrinor.home.GirlChancelActivity;
import com.telrinor.home.GlideImageLoader;
import com.telrinor.home.HomeActivty;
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

import timber.log.Timber;

public class ChannelFragment extends BookstoreChildFragment implements RecyclerRefreshLayout.OnRefreshListener {

    NestedScrollView nestedScrollView;
    XRecyclerView recyclerView;
    FrameLayout headerView;
    LinearLayout linearLayout;
    RelativeLayout nullLayout;
    RelativeLayout loadingLayout;
    RecyclerRefreshLayout refreshLayout;

    ImageView loadingImage;

    ChannelAdapter adapter;

    LinearLayout contentLayout;

    AnimationDrawable loadingAnime;

    /**
     * Defaults to "boy" and is overwritten from the arguments in onViewCreated. Any value other
     * than "boy" takes the girl-channel branch in getAd, initVd and addCatView.
     */
    String channel = "boy";

    /**
     * Replaced by each successful banner response; OnBannerClick indexes it by carousel position,
     * so it must match the images given to the banner.
     */
    List<Banners> banners = new ArrayList<>();

    /**
     * True while getData's request is in flight; tabDoubleClick reads it so it does not start a
     * second refresh.
     */
    boolean isLoading = false;

    /**
     * Stores the channel in the arguments bundle, which onViewCreated reads back and expects to be
     * present.
     */
    public static ChannelFragment newInstance(String channel) {
        Bundle args = new Bundle();
        args.putString("channel", channel);
        ChannelFragment fragment = new ChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so tabDoubleClick receives events
        // only while the view exists.
        EventBus.getDefault().register(this);

        adapter = new ChannelAdapter();
        // The adapter gets the channel before any data arrives.
        channel = getArguments().getString("channel");
        adapter.setChannel(channel);


        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);

        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);

        // An empty FrameLayout serves as the list header. initVd swaps its single child, so the
        // header can be rebuilt without adding another header to the list.
        headerView = new FrameLayout(getActivity());

        recyclerView.addHeaderView(headerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // The list's own pull refresh is off; refreshing goes through refreshLayout, which calls
        // onRefresh.
        recyclerView.setPullRefreshEnabled(false);

        linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);

        nullLayout = (RelativeLayout) view.findViewById(R.id.rl_null);

        refreshLayout = (RecyclerRefreshLayout) view.findViewById(R.id.refresh_layout);

        refreshLayout.setOnRefreshListener(this);

        // The custom RefreshView is the pull indicator; it fills the width and wraps its content
        // height.
        refreshLayout.setRefreshView(new RefreshView(getActivity()),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        loadingLayout = (RelativeLayout) view.findViewById(R.id.rl_load);

        loadingImage = (ImageView) view.findViewById(R.id.loadinganime);
        // The loading image's drawable is cast to an AnimationDrawable, which getAd starts.
        loadingAnime = (AnimationDrawable) loadingImage.getDrawable();

        view.findViewById(R.id.bt_fresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the empty state restarts the whole chain, banners included. With
                // no network the tap does nothing.
                if (NetworkUtils.isAvailable(getActivity())) {
                    getAd();
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        // Covers a fragment that is already visible when its view is created. Clearing isFirst
        // stops setUserVisibleHint from loading a second time.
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
        Timber.e("setUserVisibleHint:" + isVisibleToUser);
        // setUserVisibleHint can run before the view exists. The getView() check leaves loading to
        // onViewCreated in that case, and isFirst limits the load to once.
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
     * Starts true; whichever of onViewCreated or setUserVisibleHint loads first sets it to false.
     */
    boolean isFirst = true;

    /**
     * The request URL depends only on whether channel is "boy". A response code other than 200 is
     * handled like a network error, showing the empty layout.
     */
    public void getAd() {
        loadingAnime.start();
        BannerCallBack callBack = new BannerCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingLayout.setVisibility(View.GONE);
                nullLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(ResultList<Banners> response, int id) {
                if (response.getCode() == 200) {
                    // initVd reads banners, so the field must be assigned before it runs.
                    banners = response.getData();
                    initVd();
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    nullLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        if ("boy".equals(channel)) {
            OkHttpUtils.get()
                    .url("https://api.novel-app.example/v2/adv/108")
                    .build()
                    .execute(callBack);
        } else {
            OkHttpUtils.get()
                    .url("https://api.novel-app.example/v2/adv/109")
                    .build()
                    .execute(callBack);
        }

    }

    /**
     * Returns early when the fragment is detached, since every step needs the activity; getData is
     * then not reached either. The local headerView shadows the field: the local is the inflated
     * layout, and this.headerView is the list's header container.
     */
    public void initVd() {
        if (getActivity() == null) {
            return;
        }
        View headerView = null;
        if ("boy".equals(channel)) {
            // Each shortcut opens CategoryInfoActivity with fixed id, type and title extras, which
            // differ per channel.
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_boych_top, null);
            RelativeLayout rl_ds = (RelativeLayout) headerView.findViewById(R.id.rl_cat_ds);
            rl_ds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 12);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "都市");
                    startActivity(intent);
                }
            });
            RelativeLayout rl_gc = (RelativeLayout) headerView.findViewById(R.id.rl_cat_gc);
            rl_gc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 20);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "官场");
                    startActivity(intent);
                }
            });
            headerView.findViewById(R.id.rl_cat_js).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 13);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "军事");
                    startActivity(intent);
                }
            });
            headerView.findViewById(R.id.rl_cat_xy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 21);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "悬疑");
                    startActivity(intent);
                }
            });

        } else {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_girlch_top, null);
            headerView.findViewById(R.id.rl_cat_dsyc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 4);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "都市");
                    startActivity(intent);
                }
            });
            headerView.findViewById(R.id.rl_cat_cy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 1);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "穿越");
                    startActivity(intent);
                }
            });
            headerView.findViewById(R.id.rl_cat_gd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 2);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "宫斗");
                    startActivity(intent);
                }
            });
            headerView.findViewById(R.id.rl_cat_ly).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 24);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "灵异");
                    startActivity(intent);
                }
            });
        }
        Banner banner = (Banner) headerView.findViewById(R.id.vp_ad);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Keeps the banner at a 750:299 ratio of the screen width. For example, a width of 1080 px
        // gives 1080 / 750 * 299 = 430.56, truncated to 430 px.
        banner.getLayoutParams().height = (int) (dm.widthPixels / 750.0 * 299);

        List<String> img = new ArrayList<>();
        // Image addresses are collected in banners order, so a carousel position maps back to the
        // same Banners entry in OnBannerClick.
        for (Banners b : banners) {
            img.add(b.getPic());
        }
        //设置图片集合和图片加载器
        banner.setImages(img);
        banner.setImageLoader(new GlideImageLoader());
        //设置指示器位置
        banner.setIndicatorGravity(6);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(1500);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent();
                // A banner without a link does nothing when clicked.
                if (banners.get(position).getLink() == null || banners.get(position).getLink().equals("")) {
                    return;
                }
                String url = banners.get(position).getLink();
                if (url == null || url.equals("")) {
                    return;
                }

                // On that host, a link with "book/" followed later by "/chapter" opens the book
                // detail screen, using the text between them as book_id; for example,
                // .../book/123/chapter/4 gives "123". Other links on that host, and all links on
                // other hosts, open WebActivity with the full URL.
                if (url.contains("http://m.novel-app.example")) {
                    int is = url.indexOf("book/");
                    int ie = url.indexOf("/chapter");
                    if (is >= 0 && ie >= is + 5) {
                        String id = url.substring(is + 5, ie);
                        intent.setClass(getActivity(), BookInfoActivity.class);
                        intent.putExtra("book_id", id);
                        startActivity(intent);
                    } else {
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else {
                    intent.setClass(getActivity(), WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();

        // Replaces any header from an earlier run, such as after a retry, instead of stacking
        // headers.
        this.headerView.removeAllViews();
        this.headerView.addView(headerView);

        // rl_boy and rl_girl are looked up in whichever layout was inflated, so both header
        // layouts need these ids.
        RelativeLayout rl_boy = (RelativeLayout) headerView.findViewById(R.id.rl_boy);
        rl_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BoyChancelActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout rl_girl = (RelativeLayout) headerView.findViewById(R.id.rl_girl);
        rl_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GirlChancelActivity.class);
                startActivity(intent);
            }
        });

        //更新banner数据之后加载内容
        getData();
    }

    /**
     * Called after the header is built, and again on each refresh. isLoading is set before the
     * request and cleared in onComplete, which also stops the refresh spinner.
     */
    void getData() {
        isLoading = true;
        HttpClient.getInstance().getBookStoreIndex(channel, new HttpClient.HttpJsonArrayRequestWrapper() {
            @Override
            public void onSuccess(JSONArray array) {
                loadingLayout.setVisibility(View.GONE);
                nullLayout.setVisibility(View.GONE);
                // toTemplateData flattens the JSON array into grouped template items before the
                // adapter is told to redraw.
                adapter.setupData(toTemplateData(array));
                adapter.notifyDataSetChanged();
                // The gesture hint is shown only for the boy channel, and only when the host
                // activity is HomeActivty.
                if ("boy".equals(channel) && getActivity() instanceof HomeActivty) {
                    ((HomeActivty) getActivity()).showGesture();
                }
            }

            @Override
            public void onFail(Exception error, String message) {
                loadingLayout.setVisibility(View.GONE);
                nullLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
                isLoading = false;
                refreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Inserts a two-image category strip at index 7 of contentLayout, only when that layout exists
     * and already has at least seven children. This keeps index 7 valid; with exactly seven
     * children the strip goes at the end.
     */
    void addCatView() {
        if (contentLayout == null || contentLayout.getChildCount() < 7) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_chnacel_image, null);
        if ("boy".equals(channel)) {
            ImageView chancel1 = (ImageView) view.findViewById(R.id.img_chancel1);
            ImageView chancel2 = (ImageView) view.findViewById(R.id.img_chancel2);
            chancel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 12);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "都市生活");
                    startActivity(intent);
                }
            });

            chancel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 20);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "官场职场");
                    startActivity(intent);
                }
            });
        } else {
            ImageView chancel1 = (ImageView) view.findViewById(R.id.img_chancel1);
            ImageView chancel2 = (ImageView) view.findViewById(R.id.img_chancel2);
            // The girl channel replaces both images; the boy channel keeps the images from the
            // layout.
            chancel1.setImageDrawable(getResources().getDrawable(R.drawable.girl_chancel_1));
            chancel2.setImageDrawable(getResources().getDrawable(R.drawable.girl_chancel_2));
            chancel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 4);
                    intent.putExtra("type", 2);
                    intent.putExtra("title", "都市言情");
                    startActivity(intent);
                }
            });
            chancel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 1);
                    intent.putExtra("type", 2);
                    intent.putExtra("title", "穿越架空");
                    startActivity(intent);
                }
            });
        }
        contentLayout.addView(view, 7);
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabDoubleClick(TabDoubleClickEvent event) {
        // Only type 2 double-clicks apply, and only while this tab is visible and no load is
        // running. Setting refreshing first shows the spinner, which onComplete later hides.
        if (event.type == 2) {
            if (!isLoading && getUserVisibleHint()) {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        }
    }
}
