/*
 * Shows one channel of a book store home page, picked by the "channel" argument, as a vertical
 * stack of sections appended to ll_main. Loading is a chain of HTTP requests, each started from
 * the previous response: getAd fetches banners, initVd builds the header and calls getChancelData,
 * and getChancelData appends sections by type key and then calls getBookList, which stops the
 * loading animation and adds the book-list section. rl_load and rl_null are toggled along the
 * chain to show loading and failure, and fresh clears ll_main and restarts at getAd. The chain
 * starts once, the first time the fragment is visible with a view, and isFirstVisible guards that.
 * EventBus registration and the free-section countdown are both released in onDestroy.
 */
package com.telrinor.home;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telrinor.R;
import com.telrinor.adapter.NewBookAdapter;
import com.telrinor.adapter.NewBoyAdapter;
import com.telrinor.adapter.NewHotLvAdapter;
import com.telrinor.adapter.NewRecGvAdapter;
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.Banners;
import com.telrinor.bean.BookList;
import com.telrinor.bean.Top;
import com.telrinor.bean.Type;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.callback.BannerCallBack;
import com.telrinor.callback.BookBarListCallBack;
import com.telrinor.callback.TypeCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.until.ImageLoader;
import com.telrinor.until.NetworkUtils;
import com.telrinor.until.UserService;
import com.telrinor.view.MyGridView;
import com.telrinor.view.MyListView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页，根据不同的频道显示不同的UI
 */

public class HomeChannelFragment extends BaseFragment {


    /**
     * Every section is appended here in the order the responses produce them, and fresh empties it
     * before reloading.
     */
    @Bind(R.id.ll_main)
    LinearLayout ll_main;
    /**
     * Scrolled back to the top after the channel sections load, and when a Top event with position
     * 0 arrives.
     */
    @Bind(R.id.sv_main)
    NestedScrollView sv_main;
    /**
     * Made visible when there is no network at init or when the banner, channel or book-list
     * request fails; success callbacks hide it again.
     */
    @Bind(R.id.rl_null)
    RelativeLayout rl_null;
    /**
     * Loading overlay, shown by init and fresh and hidden when the channel response succeeds or
     * when the banner or channel request fails.
     */
    @Bind(R.id.rl_load)
    RelativeLayout rl_load;
    /**
     * init overwrites this default from the arguments. Any value other than "boy" selects the girl
     * layouts, endpoints and type keys.
     */
    String channel = "boy";
    @Bind(R.id.loadinganime)
    ImageView loadingImage;
    /**
     * Taken from loadingImage's drawable in init. getAd starts it, and only getBookList's two
     * callbacks stop it.
     */
    AnimationDrawable loadingAnime;
    UserService userService;
    //免费的列表
    MyGridView gv_free;
    /**
     * Adapter for the free grid. It starts over the empty rec list and is refilled through update
     * in add_time_free.
     */
    NewRecGvAdapter rec_adapter;
    /**
     * Inflated by each init and filled by add_time_free. It holds the countdown buttons, the large
     * first-book card, the free grid and its more link, and MyCount hides it when the countdown
     * ends.
     */
    View free_view;
    LinearLayout ll_time;
    Button bt_min, bt_hour, bt_day;
    /**
     * At most one countdown is kept here: add_time_free cancels the previous one before startTime
     * makes a new one, and onDestroy cancels it too.
     */
    CountDownTimer timer;

    //编辑推荐的列表，可换一批，还有小编推荐
    NewRecGvAdapter sell_adapter;
    /**
     * Current items of the selling grid. The channel response and rand_books replace it, and that
     * grid's click listener reads it, so it must stay in step with what sell_adapter shows.
     */
    List<Type> selling;
    List<Type> rec;


    /**
     * Replaced by each successful banner response. OnBannerClick indexes into it, so its order
     * must match the image list handed to the banner.
     */
    List<Banners> banners = new ArrayList<Banners>();

    /**
     * End time of the first free book, parsed by startTime as yyyy-MM-dd HH:mm:ss.
     */
    String time;

    /**
     * Stays true until init has run once. setUserVisibleHint uses it to load only on the first
     * visible hint, and top uses it to ignore events before anything is loaded.
     */
    boolean isFirstVisible = true;

    /**
     * Stores the channel under the "channel" key, which init reads back with getArguments, so the
     * fragment must be created with that argument.
     */
    public static HomeChannelFragment newInstance(String channel) {
        Bundle args = new Bundle();
        args.putString("channel", channel);
        HomeChannelFragment fragment = new HomeChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers for EventBus events in every case but loads content here only if the fragment is
     * already visible. Otherwise setUserVisibleHint starts the load later, and clearing
     * isFirstVisible keeps it from loading twice.
     */
    @Override
    public void initDatas() {
        EventBus.getDefault().register(this);
        if (getUserVisibleHint()) {
            init();
            isFirstVisible = false;
        }
    }

    /**
     * Creates the adapters and free_view before any request, so the callbacks further down the
     * chain find them ready. Without a network it shows rl_null and sends no request, and the
     * bt_fresh button can start the load later.
     */
    void init() {
        // The cast needs loadingImage to hold an AnimationDrawable.
        loadingAnime = (AnimationDrawable) loadingImage.getDrawable();
        channel = getArguments().getString("channel");
        userService = UserService.getInstance(getActivity());
        selling = new ArrayList<Type>();
        rec = new ArrayList<Type>();
        //免费是一个适配器，编辑推荐是一个适配器
        rec_adapter = new NewRecGvAdapter(getActivity(), rec);
        sell_adapter = new NewRecGvAdapter(getActivity(), selling);
        // The overlay stays up until the channel response succeeds or a request fails.
        rl_load.setVisibility(View.VISIBLE);
        //免费的界面
        free_view = LayoutInflater.from(getActivity()).inflate(R.layout.index_time_free_v2, null);

        // These controls live inside free_view, so startTime and MyCount can write to them before
        // free_view is added to ll_main.
        bt_min = (Button) free_view.findViewById(R.id.bt_min);
        bt_hour = (Button) free_view.findViewById(R.id.bt_hour);
        bt_day = (Button) free_view.findViewById(R.id.bt_day);
        ll_time = (LinearLayout) free_view.findViewById(R.id.ll_time);
        // The banner request is the first link of the load chain, and every later section depends
        // on it.
        if (NetworkUtils.isAvailable(getActivity())) {
            getAd();
        } else {
            rl_null.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Acts as the first-visible trigger. The getView check stops init from touching bound views
     * that do not exist yet, and in that case initDatas covers the load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Clearing the flag before init means a second visible hint never reloads. Only fresh
        // reloads after this.
        if (isVisibleToUser && isFirstVisible && getView() != null) {
            //相当于Fragment的onResume
            isFirstVisible = false;
            init();
        }

    }

    /**
     * Does nothing offline. Otherwise it drops every section and restarts the chain at getAd, and
     * it relies on init having run, because getAd uses loadingAnime. rl_null keeps its state until
     * a later callback hides it.
     */
    @OnClick(R.id.bt_fresh)
    void fresh() {
        if (NetworkUtils.isAvailable(getActivity())) {
            ll_main.removeAllViews();
            getAd();
            rl_load.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Starts the animation and asks the channel's ad endpoint for banners. With code 200 it stores
     * them and calls initVd; with any other code the chain stops and the overlay stays. A failed
     * request swaps rl_load for rl_null.
     */
    public void getAd() {
        loadingAnime.start();
        BannerCallBack callback = new BannerCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                rl_load.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(ResultList<Banners> bannersResultList, int i) {
                // The response is read only with code 200, so another code leaves banners as it
                // was and adds no header.
                if (bannersResultList.getCode() == 200) {
                    banners = bannersResultList.getData();
                    initVd();
                }

            }
        };
        // Every non-"boy" channel uses the second ad endpoint.
        if ("boy".equals(channel)) {
            OkHttpUtils.get().url("https://api.novel.example/v2/adv/108").build().execute(callback);
        } else {
            OkHttpUtils.get().url("https://api.novel.example/v2/adv/109").build().execute(callback);
        }
    }


    /**
     * Builds the header: category shortcuts for the channel, the banner carousel, and links to the
     * boy and girl channel activities. The header is added to ll_main before getChancelData runs,
     * so it is always the first section.
     */
    public void initVd() {
        final View topView;
        if ("boy".equals(channel)) {//宅男
            // The boy layout gets four shortcuts with ids 12, 20, 13 and 21; the girl layout gets
            // ids 4, 1, 2 and 24.
            topView = LayoutInflater.from(getActivity()).inflate(R.layout.home_boych_top, null);
            RelativeLayout rl_ds = (RelativeLayout) topView.findViewById(R.id.rl_cat_ds);
            rl_ds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each shortcut opens CategoryInfoActivity with a fixed category id, type 1
                    // and a display title.
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 12);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "都市");
                    startActivity(intent);
                }
            });
            RelativeLayout rl_gc = (RelativeLayout) topView.findViewById(R.id.rl_cat_gc);
            rl_gc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 20);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "官场");
                    startActivity(intent);
                }
            });
            topView.findViewById(R.id.rl_cat_js).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 13);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "军事");
                    startActivity(intent);
                }
            });
            topView.findViewById(R.id.rl_cat_xy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 21);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "悬疑");
                    startActivity(intent);
                }
            });
        } else {//闺蜜
            // The girl header uses a separate layout, and its shortcut views carry their own
            // resource ids.
            topView = LayoutInflater.from(getActivity()).inflate(R.layout.home_girlch_top, null);
            topView.findViewById(R.id.rl_cat_dsyc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 4);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "都市");
                    startActivity(intent);
                }
            });
            topView.findViewById(R.id.rl_cat_cy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 1);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "穿越");
                    startActivity(intent);
                }
            });
            topView.findViewById(R.id.rl_cat_gd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 2);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "宫斗");
                    startActivity(intent);
                }
            });
            topView.findViewById(R.id.rl_cat_ly).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 24);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "灵异");
                    startActivity(intent);
                }
            });
        }
        // vp_ad, rl_boy and rl_girl are looked up the same way for both header layouts, so both
        // layouts must contain these ids.
        Banner banner = (Banner) topView.findViewById(R.id.vp_ad);
        List<String> pics = new ArrayList<>();
        // URLs are collected in the order of banners, so a click at page i maps back to
        // banners.get(i).
        for (Banners bannerBook : banners) {
            pics.add(bannerBook.getPic());
        }

        // An empty banners list gives an empty image list, and the header is still added.
        banner.setImages(pics);

        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());

        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);

        // Auto-play moves to the next page every 1500 ms.
        banner.isAutoPlay(true);
        banner.setDelayTime(1500);


        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                Intent intent = new Intent();
                // A banner with a null or empty link does nothing when clicked.
                if (banners.get(i).getLink() != null && !banners.get(i).getLink().equals("")) {
                    String link = banners.get(i).getLink();
                    if (link != null && !link.equals("")) {
                        // A link containing the checked host, "book/" and "/chapter" opens the
                        // book page. The id is the text between "book/" and "/chapter", so
                        // "…/book/123/chapter/4" gives "123". Any other link opens in WebActivity.
                        if (link.contains("http://m.novel.example") && link.contains("book/") && link.contains("/chapter")) {
                            String book_id = link.substring(link.indexOf("book/") + 5, link.indexOf("/chapter"));
                            intent.setClass(getActivity(), BookInfoActivity.class);
                            intent.putExtra("book_id", book_id);
                            startActivity(intent);
                        } else {
                            intent.setClass(getActivity(), WebActivity.class);
                            intent.putExtra("url", link);
                            startActivity(intent);
                        }

                    }

                }
            }
        });

        //start为开始轮播，必须调用
        banner.start();
        // Added before getChancelData so that the channel sections come after the header.
        ll_main.addView(topView);

        // Both channel links are set in either channel, so each header offers both.
        topView.findViewById(R.id.rl_boy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BoyChancelActivity.class);
                startActivity(intent);
            }
        });
        topView.findViewById(R.id.rl_girl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GirlChancelActivity.class);
                startActivity(intent);
            }
        });

        // Next link of the chain; the channel sections depend on the header already being in
        // place.
        getChancelData();
    }

    //获取男频或者女频的UI
    public void getChancelData() {
        // Both branches send the same request with the channel as the "chancel" parameter and
        // differ only in the keys they match. The rec key goes to add_hot, a non-empty selling key
        // becomes selling and goes to add_rec, the plain channel key with at least 3 books goes to
        // add_boy, and the free key goes to add_time_free. Sections follow the response order, and
        // unknown types are skipped.
        if ("boy".equals(channel)) {//宅男频道
            OkHttpUtils.get().url("https://api.novel.example/v2/index/chancel").addParams("chancel", channel).build().execute(new TypeCallBack() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    rl_load.setVisibility(View.GONE);
                    rl_null.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(ResultList<Type> typeResultList, int i) {
                    // Only code 200 hides both overlays and continues to getBookList; any other
                    // code leaves rl_load showing and ends the chain here.
                    if (typeResultList.getCode() == 200) {
                        rl_load.setVisibility(View.GONE);
                        rl_null.setVisibility(View.GONE);
                        List<Type> b = new ArrayList<Type>();
                        b = typeResultList.getData();
                        for (int j = 0; j < b.size(); j++) {
                            if (b.get(j).getType().equals("app_ch_boy_rec")) {
                                add_hot(b.get(j));
                            } else if (b.get(j).getType().equals("app_ch_boy_selling")) {
                                if (b.get(j).getBooks().size() > 0) {
                                    // selling is assigned before add_rec because add_rec binds and
                                    // reads selling rather than its own argument.
                                    selling = b.get(j).getBooks();
                                    add_rec(b.get(j));
                                }
                            } else if (b.get(j).getType().equals("app_ch_boy")) {
                                // add_boy moves three books off the front of the list, so this
                                // check guarantees it has them.
                                if (b.get(j).getBooks().size() >= 3) {
                                    add_boy(b.get(j));
                                }
                            } else if (b.get(j).getType().equals("app_free_boy")) {
                                add_time_free(b.get(j));
                            }
                        }
                        //重置滚动条
                        sv_main.smoothScrollTo(0, 0);
                        // Called after all channel sections, so the book-list section lands at the
                        // bottom.
                        getBookList();
                    }
                }
            });
        } else {//闺蜜频道
            // Same flow as the boy branch, matching the girl type keys.
            OkHttpUtils.get().url("https://api.novel.example/v2/index/chancel").addParams("chancel", channel).build().execute(new TypeCallBack() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    rl_load.setVisibility(View.GONE);
                    rl_null.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(ResultList<Type> typeResultList, int i) {
                    if (typeResultList.getCode() == 200) {
                        rl_load.setVisibility(View.GONE);
                        rl_null.setVisibility(View.GONE);
                        List<Type> b = new ArrayList<Type>();
                        b = typeResultList.getData();
                        for (int j = 0; j < b.size(); j++) {
                            if (b.get(j).getType().equals("app_ch_girl_rec")) {
                                add_hot(b.get(j));
                            } else if (b.get(j).getType().equals("app_ch_girl_selling")) {
                                if (b.get(j).getBooks().size() > 0) {
                                    selling = b.get(j).getBooks();
                                    add_rec(b.get(j));
                                }
                            } else if (b.get(j).getType().equals("app_ch_girl")) {
                                if (b.get(j).getBooks().size() >= 3) {
                                    add_boy(b.get(j));
                                }
                            } else if (b.get(j).getType().equals("app_free_girl")) {
                                add_time_free(b.get(j));
                            }
                        }
                        //重置滚动条
                        sv_main.smoothScrollTo(0, 0);
                        getBookList();
                    }
                }
            });
        }
    }

    //获取推荐的数据
    public void getRecDatas() {
        // Requests the recommendation feed, appends every app_index_new section through add_new,
        // then continues with getBookList exactly as the channel path does.
        OkHttpUtils.get().url("https://api.novel.example/v2/index/app_rec").build().execute(new TypeCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                rl_load.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(ResultList<Type> typeResultList, int i) {
                if (typeResultList.getCode() == 200) {
                    rl_load.setVisibility(View.GONE);
                    rl_null.setVisibility(View.GONE);
                    List<Type> types = new ArrayList<Type>();
                    types = typeResultList.getData();
                    for (int j = 0; j < types.size(); j++) {
                        if (types.get(j).getType().equals("app_index_new")) {
                            add_new(types.get(j));
                        }
                    }
                    getBookList();
                    //重置滚动条
                    sv_main.smoothScrollTo(0, 0);

                }
            }
        });
    }

    /*
    获取精选书单
     */
    public void getBookList() {
        // Last link of the chain, so both callbacks stop the loading animation. A code-200
        // response with at least one list adds the book-list section. A failure shows rl_null over
        // the sections already added.
        OkHttpUtils.get().url("https://api.novel.example/v2/bookbar/booklists").build().execute(new BookBarListCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingAnime.stop();
                rl_null.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(ResultList<BookList> bookListResultList, int i) {
                loadingAnime.stop();
                if (bookListResultList.getCode() == 200) {
                    rl_null.setVisibility(View.GONE);
                    List<BookList> data = new ArrayList<BookList>();
                    data = bookListResultList.getData();
                    if (data.size() > 0) {
                        add_book_list(data);
                    }
                }
            }


        });
    }

    /*
   宅男的ui，展示小说列表，多行
    */
    public void add_hot(Type apptype) {
        // The click listener and the adapter share this list, so row position i is the book at
        // index i.
        final List<Type> list = apptype.getBooks();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.store_type_hot_new, null);
        MyListView lv_hot = (MyListView) view.findViewById(R.id.lv_hot);
        //图片单击，跳转到相应的书籍信息界面
        lv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                intent.putExtra("book_id", list.get(i).getBook_id());
                startActivity(intent);
            }
        });

        NewHotLvAdapter hotAdapter = new NewHotLvAdapter(getActivity(), list);
        lv_hot.setAdapter(hotAdapter);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        name.setText(apptype.getName());

        // Appended in the order the channel response lists this type.
        ll_main.addView(view);
    }

    /*
    编辑推荐，小编推荐
     */
    public void add_rec(Type apptype) {
        // Clicks read `selling`, the same list the grid shows through the shared sell_adapter.
        final List<Type> list = apptype.getBooks();
        // sell_adapter is shared by every call, so a reload or rand_books updates this grid in
        // place rather than creating a new one.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.over_rec_new, null);
        MyGridView gv_rec = (MyGridView) view.findViewById(R.id.gv_rec);
        //图片单击，跳转到相应的书籍信息界面
        gv_rec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                intent.putExtra("book_id", selling.get(i).getBook_id());
                startActivity(intent);
            }
        });
        // Turning focus off keeps the grid from taking focus inside the scroll view.
        gv_rec.setFocusable(false);
        gv_rec.setAdapter(sell_adapter);
        // Pushes the newly assigned selling list into the shared adapter.
        sell_adapter.update(selling);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        name.setVisibility(View.VISIBLE);
        name.setText(apptype.getName());
        //当上面的书籍大于6部的时候显示出换一批
        if (apptype.getCount() > 6) {
            // The change-batch control appears only when the section reports more than 6 books, so
            // a count of 8 shows it and a count of 6 does not.
            RelativeLayout rl_change = (RelativeLayout) view.findViewById(R.id.rl_change);
            rl_change.setVisibility(View.VISIBLE);
            rl_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rand_books();
                }
            });
        }

        ll_main.addView(view);
    }

    //编辑随机换一批
    public void rand_books() {
        // Asks for a random batch under the channel's selling key. It replaces selling and the
        // adapter data together, so grid clicks keep matching the shown books. Errors are ignored
        // and the current batch stays.
        OkHttpUtils.get().url("https://api.novel.example/v2/store_rand_books").addParams("keyword", "boy".equals(channel) ? "app_ch_boy_selling" : "app_ch_girl_selling").build().execute(new TypeCallBack() {
            @Override
            public void onResponse(ResultList<Type> schoolResultList, int i) {
                if (schoolResultList.getCode() == 200) {
                    selling = schoolResultList.getData();
                    sell_adapter.update(selling);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    int boyCount = 0;

    /*
    后台中表格宅男频道的渲染
     */
    public void add_boy(Type apptype) {
        // Counts how many add_boy sections have been built.
        boyCount++;
        final List<Type> list = apptype.getBooks();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.store_type_boy_new, null);
        final List<Type> boy_gird = new ArrayList<Type>();
        // Moves the first three books from the response list into the grid, removing them from
        // list, so list keeps only the rest. With 5 books, the grid gets books 0 to 2 and the list
        // view gets books 3 and 4.
        for (int i = 0; i < 3; i++) {
            boy_gird.add(list.get(0));
            list.remove(0);
        }
        MyGridView boy_gv = (MyGridView) view.findViewById(R.id.gv_boy);
        // Grid clicks read boy_gird, the list behind gvAdapter, so positions line up.
        boy_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                intent.putExtra("book_id", boy_gird.get(i).getBook_id());
                startActivity(intent);
            }
        });
        NewRecGvAdapter gvAdapter = new NewRecGvAdapter(getActivity(), boy_gird);
        boy_gv.setAdapter(gvAdapter);
        MyListView boy_lv = (MyListView) view.findViewById(R.id.lv_boy);
        // Row clicks read the shortened list, the same one behind NewBoyAdapter.
        boy_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                intent.putExtra("book_id", list.get(i).getBook_id());
                startActivity(intent);
            }
        });
        NewBoyAdapter boyAdapter = new NewBoyAdapter(getActivity(), list);
        boy_lv.setAdapter(boyAdapter);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        name.setText(apptype.getName());
        name = (TextView) view.findViewById(R.id.tv_name);
        name.setVisibility(View.VISIBLE);
        name.setText(apptype.getName());
        ll_main.addView(view);
    }

    //免费的UI创建
    public void add_time_free(Type apptype) {
        // Appends two category image tiles, then fills free_view: the first free book becomes the
        // large card and the rest go to the free grid. It needs at least one book, and that book's
        // additional list must have entries at index 1 and 2.
        final List<Type> list;
        View topView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_chnacel_image, null);
        // The boy tiles keep the layout's images and pass type 1. The girl tiles swap in their own
        // drawables and pass type 2.
        if ("boy".equals(channel)) {
            final ImageView chancel1 = (ImageView) topView.findViewById(R.id.img_chancel1);
            final ImageView chancel2 = (ImageView) topView.findViewById(R.id.img_chancel2);
            chancel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 12);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "都市生活");
                    startActivity(intent);
                }
            });
            chancel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 20);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "官场职场");
                    startActivity(intent);
                }
            });
            // The section title is set on free_view, not on the tile view.
            TextView name = (TextView) free_view.findViewById(R.id.typeName);
            name.setText(apptype.getName());

        } else {
            final ImageView chancel1 = (ImageView) topView.findViewById(R.id.img_chancel1);
            final ImageView chancel2 = (ImageView) topView.findViewById(R.id.img_chancel2);
            chancel1.setImageDrawable(getResources().getDrawable(R.drawable.girl_chancel_1));
            chancel2.setImageDrawable(getResources().getDrawable(R.drawable.girl_chancel_2));
            chancel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 4);
                    intent.putExtra("type", 2);
                    intent.putExtra("title", "都市言情");
                    startActivity(intent);
                }
            });
            chancel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                    intent.putExtra("id", 1);
                    intent.putExtra("type", 2);
                    intent.putExtra("title", "穿越架空");
                    startActivity(intent);
                }
            });
            TextView name = (TextView) free_view.findViewById(R.id.typeName);
            name.setText(apptype.getName());

        }
        // The tiles go into ll_main before free_view, so they sit directly above the free section.
        ll_main.addView(topView);

        list = apptype.getBooks();

        // The first book's end time drives the countdown for the whole section.
        time = list.get(0).getEnd_time();
        // Cancelling first keeps only one timer writing to the shared countdown buttons when the
        // section is rebuilt.
        if (timer != null) {
            timer.cancel();

        }
        startTime(time);
        // firstItem is the large card inside free_view, and all card fields below are looked up
        // inside it.
        View v = free_view.findViewById(R.id.firstItem);
        ImageView topCover = (ImageView) v.findViewById(R.id.img_cover);
        TextView top_des = (TextView) v.findViewById(R.id.tv_introduce);
        TextView top_name = (TextView) v.findViewById(R.id.tv_name);
        TextView top_word = (TextView) v.findViewById(R.id.tv_word);
        TextView top_cat = (TextView) v.findViewById(R.id.tv_cat);
        TextView top_status = (TextView) v.findViewById(R.id.bt_status);
        TextView top_auth = (TextView) v.findViewById(R.id.penName);

        final Type item = list.get(0);
        Glide.with(getActivity())
                .load(item.getImg())

                .into(topCover);
        top_name.setText(item.getBook().getName());
        // Entries 1 and 2 of additional are cast to CharSequence for the category and status
        // fields, so they must be strings.
        top_cat.setText((CharSequence) item.getAdditional().get(1));
        top_des.setText(item.getTitle().replace("\n", ""));
        top_status.setText((CharSequence) item.getAdditional().get(2));
        top_auth.setText(item.getBook().getUser().getPen_name());
        // Counts of 10000 or more show in units of 10000 with integer division: 123456 becomes
        // "12万字", while 8000 shows the full count, "字数: 8000字".
        if (item.getBook().getWord_count() / 10000 > 0) {
            top_word.setText(item.getBook().getWord_count() / 10000 + "万字");
        } else {
            top_word.setText("字数: " + item.getBook().getWord_count() + "字");
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                intent.putExtra("book_id", item.getBook_id());
                startActivity(intent);
            }
        });
        // rec_adapter is reused across reloads. The first book is removed before update, so the
        // grid shows only the rest, and the grid click reads the same shortened list, so index i
        // matches.
        gv_free = (MyGridView) free_view.findViewById(R.id.gv_free);
        gv_free.setAdapter(rec_adapter);
        list.remove(0);
        rec_adapter.update(list);
        //图片单击，跳转到相应的书籍信息界面
        gv_free.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                intent.putExtra("book_id", list.get(i).getBook_id());
                startActivity(intent);
            }
        });
        // The more link is always shown and opens FreeBookListActivity.
        RelativeLayout rl_more = (RelativeLayout) free_view.findViewById(R.id.rl_more);
        rl_more.setVisibility(View.VISIBLE);
        rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FreeBookListActivity.class);
                startActivity(intent);
            }
        });

        // free_view is added last, after the tiles and after all its contents are filled.
        ll_main.addView(free_view);

    }

    //免费倒计时
    public void startTime(String et) {

        // Parses et with the device's default time zone and shows the time left split into days,
        // hours and minutes, then starts a one-minute tick. For example, 90,061,000 ms gives day
        // 1, hour 25 − 24 = 1 and minute 1501 − 1440 − 60 = 1. A parse failure is only logged, so
        // the buttons keep their text and no timer starts.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date date = simpleDateFormat.parse(et);
            Date today = new Date(System.currentTimeMillis());
            long totals = date.getTime() - today.getTime();
            long day = totals / (1000 * 60 * 60 * 24);
            long hour = (totals / (1000 * 60 * 60) - day * 24);
            long min = ((totals / (60 * 1000)) - day * 24 * 60 - hour * 60);
            bt_day.setText(day + "天");
            bt_hour.setText("" + hour);
            bt_min.setText("" + min);

            // Assigning the field lets add_time_free and onDestroy cancel this countdown.
            timer = new MyCount(totals, 60 * 1000);
            timer.start();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * An inner class, so each tick writes straight to the fragment's countdown buttons. When the
     * time runs out, it hides the whole free section.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Same split as startTime, applied to the time left at each tick.
            long day = millisUntilFinished / (1000 * 60 * 60 * 24);
            long hour = (millisUntilFinished / (1000 * 60 * 60) - day * 24);
            long min = ((millisUntilFinished / (60 * 1000)) - day * 24 * 60 - hour * 60);
            bt_day.setText(day + "天");
            bt_hour.setText("" + hour);
            bt_min.setText("" + min);

        }

        @Override
        public void onFinish() {
            // Hiding free_view removes the grid and the first-book card together, while the
            // category tiles added before it stay visible.
            free_view.setVisibility(View.GONE);
        }
    }

    /*
  新上好书
   */
    public void add_new(Type apptype) {
        // Clicks read the same list that NewBookAdapter shows, so row positions match the books.
        final List<Type> list = apptype.getBooks();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.store_typenew_new, null);

        MyListView lv_news = (MyListView) view.findViewById(R.id.lv_news);
        // A divider height of 0 removes the gaps between rows.
        lv_news.setDividerHeight(0);
        NewBookAdapter newAdapter = new NewBookAdapter(getActivity(), list);
        lv_news.setAdapter(newAdapter);
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                intent.putExtra("book_id", list.get(i).getBook_id());
                startActivity(intent);
            }
        });
        ll_main.addView(view);
        // The more link opens CategoryInfoActivity with only the ishotnewbook flag and no category
        // id.
        view.findViewById(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), CategoryInfoActivity.class);
                intent1.putExtra("ishotnewbook", true);
                startActivity(intent1);
            }
        });
    }

    /*添加书单*/
    public void add_book_list(List<BookList> data) {
        // Fills up to four fixed image slots, stopping at whichever runs out first. With 2 book
        // lists only the first two images get pictures and listeners, and the other two are left
        // as inflated.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.store_index_booklist_new, null);
        List<ImageView> ivs = new ArrayList<>();
        ivs.add((ImageView) view.findViewById(R.id.jxsdImage1));
        ivs.add((ImageView) view.findViewById(R.id.jxsdImage2));
        ivs.add((ImageView) view.findViewById(R.id.jxsdImage3));
        ivs.add((ImageView) view.findViewById(R.id.jxsdImage4));

        for (int n = 0; n < ivs.size()&&n<data.size(); n++) {
            ImageView imageView = ivs.get(n);
            // Each BookList is stored in its image's tag, so one listener body serves every slot
            // and reads its own item on click. The id is passed as a string.
            imageView.setTag(R.id.booktag, data.get(n));
            ImageLoader.loadImage(getActivity(), data.get(n).getImg(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookList bookBarList = (BookList) v.getTag(R.id.booktag);
                    FeaturedBookDetailActivity.start(getActivity(), bookBarList.getId() + "");
                }
            });
        }

        // Added before its more link is wired, which works because the link belongs to this view.
        ll_main.addView(view);
        view.findViewById(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), FeaturedBooksActivity.class);
                startActivity(intent1);
            }
        });
    }

    /**
     * Runs on the main thread. Events are ignored until the first load, and only position 0
     * scrolls this channel back to the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void top(Top top) {
        if (isFirstVisible) {
            return;
        }
        if (top.getPos() == 0) {
            sv_main.smoothScrollTo(0, 0);//重置滚动条
        }
    }


    @Override
    public int getLayoutResId() {
        // The layout that bind expects, holding ll_main, sv_main, rl_null, rl_load, loadinganime
        // and bt_fresh.
        return R.layout.fragment_home_channel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the registration made in initDatas, so no Top event reaches a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        // Stops the countdown so its ticks do not keep writing to the fragment's views.
        if (timer != null) {
            timer.cancel();
        }
    }
}
