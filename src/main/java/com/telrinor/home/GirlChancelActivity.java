/*
 * Builds a scrolling page of book sections inside ll_main from two chained network requests.
 * initDatas, or fresh after clearing the page, starts with getAd. A non-empty banner list adds a
 * carousel through initVd, and in either case getData then fetches the section list and appends
 * one block per recognised type key, in the order the server sends them. Book taps open
 * BookInfoActivity with the item's book_id. The selling list with its adapter, the reusable
 * free_view and the single CountDownTimer are shared state that links section building to the
 * reshuffle request and the countdown.
 */
package com.telrinor.home;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.adapter.NewBoyAdapter;
import com.telrinor.adapter.NewHotLvAdapter;
import com.telrinor.adapter.NewRecGvAdapter;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.Banners;
import com.telrinor.bean.More;
import com.telrinor.bean.Type;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.callback.BannerCallBack;
import com.telrinor.callback.TypeCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.until.NetworkUtils;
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

public class GirlChancelActivity extends BaseTitleActivity {

    @Bind(R.id.ll_main)
    LinearLayout ll_main;
    @Bind(R.id.sv_main)
    ScrollView sv_main;
    @Bind(R.id.rl_null)
    RelativeLayout rl_null;
    @Bind(R.id.rl_load)
    RelativeLayout rl_load;
    /**
     * Holds the banners from the last ad response; the carousel click handler indexes into this
     * list by position.
     */
    List<Banners> banners;
    /**
     * The timed-free block is inflated once in initDatas, together with its countdown buttons, and
     * is later filled and appended by add_time_free.
     */
    View free_view;
    MyGridView gv_free;
    /**
     * rec_adapter feeds the timed-free grid and sell_adapter the selling grid; both exist before
     * any request, so the callbacks can update them.
     */
    NewRecGvAdapter rec_adapter, sell_adapter;
    /**
     * selling is replaced wholesale by getData and rand_books; the selling grid's click handler
     * reads it at click time, so a tap matches the list last shown.
     */
    List<Type> rec, selling;
    Button bt_min, bt_hour, bt_day;
    LinearLayout ll_time;
    /**
     * Holds the end-time string of the first timed-free book, which startTime parses.
     */
    String time;
    /**
     * The one running countdown; it is cancelled before being replaced and again in onDestroy.
     */
    CountDownTimer timer;

    @Override
    public int getLayoutId() {
        return R.layout.chancel_main;
    }

    @Override
    public String title() {
        return "女频精选";
    }

    @Override
    public void initDatas() {
        selling = new ArrayList<>();
        rec = new ArrayList<>();
        rec_adapter = new NewRecGvAdapter(this, rec);
        sell_adapter = new NewRecGvAdapter(this, selling);
        // With no network only the empty view is shown and no request is sent; the refresh button
        // can try again.
        if (NetworkUtils.isAvailable(this) == true) {
            rl_load.setVisibility(View.VISIBLE);
            free_view = LayoutInflater.from(GirlChancelActivity.this).inflate(R.layout.index_time_free, null);
            bt_min = (Button) free_view.findViewById(R.id.bt_min);
            bt_hour = (Button) free_view.findViewById(R.id.bt_hour);
            bt_day = (Button) free_view.findViewById(R.id.bt_day);
            ll_time = (LinearLayout) free_view.findViewById(R.id.ll_time);
            getAd();
        } else {
            rl_null.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.bt_fresh})
    void fresh() {
        if (NetworkUtils.isAvailable(this) == true) {
            // Removing every section first keeps a reload from stacking a second copy of each
            // block under the first.
            ll_main.removeAllViews();
            getAd();
            rl_load.setVisibility(View.VISIBLE);
        }
    }

    public void getAd() {
        OkHttpUtils.get()
                .url("https://api.bookapp.example/v2/adv/109")
                .build()
                .execute(new BannerCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        rl_load.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(ResultList<Banners> response, int id) {
                        // Any code other than 200 does nothing here, so the loading view stays as
                        // it was.
                        if (response.getCode() == 200) {
                            banners = response.getData();
                            // With banners, the carousel is added first and initVd then calls
                            // getData, so the carousel sits above every section; an empty list
                            // goes straight to the sections.
                            if (banners.size() > 0) {
                                initVd();
                            } else {
                                getData();
                            }
                        }
                    }
                });
    }

    public void getData() {
        OkHttpUtils.get()
                .url("https://api.bookapp.example/v2/index/chancel")
                .addParams("chancel", "girl")
                .build()
                .execute(new TypeCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        rl_load.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(ResultList<Type> response, int id) {
                        if (response.getCode() == 200) {
                            rl_load.setVisibility(View.GONE);
                            rl_null.setVisibility(View.GONE);
                            List<Type> ads = new ArrayList<>();
                            List<Type> types = response.getData();
                            // Each known type key maps to one builder and unknown keys are
                            // skipped. The selling block needs at least one book, and the
                            // app_ch_girl block needs three, because add_boy moves exactly three
                            // books into its grid.
                            for (int i = 0; i < types.size(); i++) {
                                if (types.get(i).getType().equals("app_ch_girl_rec")) {
                                    add_hot(types.get(i));
                                } else if (types.get(i).getType().equals("app_ch_girl_selling")) {
                                    if (types.get(i).getBooks().size() > 0) {
                                        // selling must be set before add_rec runs, because add_rec
                                        // renders this field through sell_adapter rather than the
                                        // books of the type passed in.
                                        selling = types.get(i).getBooks();
                                        add_rec(types.get(i));
                                    }
                                } else if (types.get(i).getType().equals("app_ch_girl")) {
                                    if (types.get(i).getBooks().size() >= 3)
                                        add_boy(types.get(i));
                                } else if (types.get(i).getType().equals("app_free_girl")) {
                                    add_time_free(types.get(i));
                                }

                            }
                            // Scrolls 20 pixels down once all sections are in place.
                            sv_main.smoothScrollTo(0, 20);
                        }
                    }
                });
    }

    /**
     * Adds a carousel of each banner's picture, autoplaying every 1500 ms, to the top of ll_main,
     * then calls getData so the sections are appended after it.
     */
    public void initVd() {
        View view = LayoutInflater.from(this).inflate(R.layout.banner_top, null);
        Banner vp_ad = (Banner) view.findViewById(R.id.vp_ad);
        List<String> urls = new ArrayList<>();

        for (Banners banner : banners) {
            urls.add(banner.getPic());
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


        vp_ad.setImages(urls);
        vp_ad.setImageLoader(new GlideImageLoader());

        //设置banner样式
        vp_ad.setBannerStyle(0);
        //设置指示器位置（当banner模式中有指示器时）
        vp_ad.setIndicatorGravity(0);
        //设置是否自动轮播
        vp_ad.isAutoPlay(true);
        //设置轮播时间
        vp_ad.setDelayTime(1500);

        //banner开始轮播
        vp_ad.start();

        vp_ad.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent();
                // A banner with no link does nothing when tapped.
                if (banners.get(position).getLink() == null || banners.get(position).getLink().equals(""))
                    return;
                String link = banners.get(position).getLink();
                if (link == null || link.equals(""))
                    return;
                // Links on the site's mobile host open the in-app book page and any other link
                // opens in WebActivity. The book id is the text between "book/" and "/chapter": a
                // path ending in book/123/chapter/9 gives 123. With no "/chapter", indexOf returns
                // -1, which is below start, so the id runs to the end and book/123 also gives 123.
                if (link.contains("http://m.bookapp.example")) {
                    int start = link.indexOf("book/") + 5;
                    int end = link.indexOf("/chapter");
                    if (end < start) {
                        end = link.length();
                    }
                    String book_id = link.substring(start, end);
                    intent.setClass(GirlChancelActivity.this, BookInfoActivity.class);
                    intent.putExtra("book_id", book_id);
                    startActivity(intent);
                } else {
                    intent.setClass(GirlChancelActivity.this, WebActivity.class);
                    intent.putExtra("url", link);
                    startActivity(intent);
                }
            }
        });
        ll_main.addView(view);
        getData();
    }

    /**
     * Adds the selling grid under a section header. The grid shows sell_adapter's data, which is
     * the selling field, so a reshuffle from rand_books refreshes it in place without rebuilding
     * the view.
     */
    public void add_rec(Type type) {
        final List<Type> list = type.getBooks();
        View view = LayoutInflater.from(this).inflate(R.layout.over_rec, null);
        MyGridView gv_rec = (MyGridView) view.findViewById(R.id.gv_rec);
        gv_rec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(GirlChancelActivity.this, BookInfoActivity.class);
                intent.putExtra("book_id", selling.get(position).getBook_id());
                startActivity(intent);
            }
        });
        gv_rec.setFocusable(false);
        gv_rec.setAdapter(sell_adapter);
        sell_adapter.update(selling);
        LinearLayout ll_index = (LinearLayout) view.findViewById(R.id.ll_index);
        ll_index.setVisibility(View.GONE);
        ImageView img_sign = (ImageView) view.findViewById(R.id.img_sign);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name1);
        img_sign.setVisibility(View.VISIBLE);
        img_sign.setImageDrawable(getResources().getDrawable(R.drawable.chancel_girl));
        tv_name.setVisibility(View.VISIBLE);
        tv_name.setText(type.getName());

        // The change button appears only when the type reports more than six books; with six or
        // fewer there is nothing to reshuffle.
        if (type.getCount() > 6) {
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

    /**
     * Adds a list section for the recommended books. Taps read the same hots list the adapter
     * shows, so click positions line up with the rows.
     */
    public void add_hot(Type type) {
        final List<Type> hots = type.getBooks();
        View view = LayoutInflater.from(this).inflate(R.layout.store_type_hot, null);
        MyListView lv_hot = (MyListView) view.findViewById(R.id.lv_hot);
        lv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(GirlChancelActivity.this, BookInfoActivity.class);
                intent.putExtra("book_id", hots.get(position).getBook_id());
                startActivity(intent);
            }
        });
        NewHotLvAdapter hot_adapter = new NewHotLvAdapter(GirlChancelActivity.this, hots);
        lv_hot.setAdapter(hot_adapter);
        LinearLayout ll_index = (LinearLayout) view.findViewById(R.id.ll_index);
        ll_index.setVisibility(View.GONE);
        ImageView img_sign = (ImageView) view.findViewById(R.id.img_sign);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name1);
        img_sign.setVisibility(View.VISIBLE);
        img_sign.setImageDrawable(getResources().getDrawable(R.drawable.chancel_girl));
        tv_name.setVisibility(View.VISIBLE);
        tv_name.setText(type.getName());
        ll_main.addView(view);
    }

    /**
     * Splits the type's books into a grid of the first three and a list of the rest. The caller
     * guarantees at least three books: with five, the grid shows books 0 to 2 and the list shows
     * the remaining two.
     */
    public void add_boy(final Type type) {
        final List<Type> boys = type.getBooks();
        View view = LayoutInflater.from(GirlChancelActivity.this).inflate(R.layout.store_type_boy, null);
        final List<Type> boy_gird = new ArrayList<>();
        // Removing index 0 three times shifts the list each time, so this takes the first three
        // books in order and shrinks the type's own list, which the list section below then shows.
        for (int i = 0; i < 3; i++) {
            boy_gird.add(boys.get(0));
            boys.remove(0);
        }

        MyGridView gv_boy = (MyGridView) view.findViewById(R.id.gv_boy);
        gv_boy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(GirlChancelActivity.this, BookInfoActivity.class);
                intent.putExtra("book_id", boy_gird.get(position).getBook_id());
                startActivity(intent);
            }
        });
        NewRecGvAdapter gv_adapter = new NewRecGvAdapter(GirlChancelActivity.this, boy_gird);
        gv_boy.setAdapter(gv_adapter);

        MyListView lv_boy = (MyListView) view.findViewById(R.id.lv_boy);
        lv_boy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(GirlChancelActivity.this, BookInfoActivity.class);
                intent.putExtra("book_id", boys.get(position).getBook_id());
                startActivity(intent);
            }
        });
        NewBoyAdapter adapter = new NewBoyAdapter(GirlChancelActivity.this, boys);
        lv_boy.setAdapter(adapter);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(type.getName());
        LinearLayout ll_index = (LinearLayout) view.findViewById(R.id.ll_index);
        ll_index.setVisibility(View.GONE);
        ImageView img_sign = (ImageView) view.findViewById(R.id.img_sign);
        TextView tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
        img_sign.setVisibility(View.VISIBLE);
        img_sign.setImageDrawable(getResources().getDrawable(R.drawable.chancel_girl));
        tv_name1.setVisibility(View.VISIBLE);
        tv_name1.setText(type.getName());
        ll_main.addView(view);
    }

    /**
     * Adds two fixed category shortcuts, then the timed-free block. The countdown end time is
     * taken from the first book only, so an empty list adds no timed-free block.
     */
    public void add_time_free(Type type) {
        // The two category shortcut images are added even when the timed-free list turns out to be
        // empty.
        View view = LayoutInflater.from(GirlChancelActivity.this).inflate(R.layout.layout_chnacel_image, null);
        ImageView img_chancel1 = (ImageView) view.findViewById(R.id.img_chancel1);
        ImageView img_chancel2 = (ImageView) view.findViewById(R.id.img_chancel2);
        img_chancel1.setImageDrawable(getResources().getDrawable(R.drawable.girl_chancel_1));
        img_chancel2.setImageDrawable(getResources().getDrawable(R.drawable.girl_chancel_2));
        img_chancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GirlChancelActivity.this, CategoryInfoActivity.class);
                // Each shortcut passes a fixed category id, type and title to
                // CategoryInfoActivity.
                intent.putExtra("id", 4);
                intent.putExtra("type", 2);
                intent.putExtra("title", "都市言情");
                startActivity(intent);
            }
        });
        img_chancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GirlChancelActivity.this, CategoryInfoActivity.class);
                intent.putExtra("id", 1);
                intent.putExtra("type", 2);
                intent.putExtra("title", "穿越架空");
                startActivity(intent);
            }
        });

        ll_main.addView(view);

        final List<Type> list = type.getBooks();
        if (list.isEmpty()) {
            return;
        }
        time = list.get(0).getEnd_time();
        free_view.setVisibility(View.VISIBLE);
        // Cancelling the earlier timer before startTime replaces it keeps a single countdown
        // writing to the shared buttons.
        if (timer != null) {
            timer.cancel();
        }
        startTime(time);
        gv_free = (MyGridView) free_view.findViewById(R.id.gv_free);
        // The shared rec_adapter has its contents replaced by update, while taps read the list
        // captured in this method.
        gv_free.setAdapter(rec_adapter);
        rec_adapter.update(list);
        gv_free.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(GirlChancelActivity.this, BookInfoActivity.class);
                intent.putExtra("book_id", list.get(position).getBook_id());
                startActivity(intent);
            }
        });
        ((ImageView) free_view.findViewById(R.id.img_time)).setImageDrawable(getResources().getDrawable(R.drawable.free_girl));

        RelativeLayout rl_more = (RelativeLayout) free_view.findViewById(R.id.rl_more);
        rl_more.setVisibility(View.VISIBLE);
        rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a More event on the default EventBus for whichever subscriber handles it,
                // then closes this page.
                EventBus.getDefault().post(new More());
                finish();
            }
        });

        ll_main.addView(free_view);
    }

    /**
     * Parses the end time with the pattern below in the device's default time zone, shows the
     * remaining days, hours and minutes at once, and starts a MyCount that refreshes them. For
     * 90,061,000 ms left: minutes 1501, hours 25, days 1; hours become 25 − 24 = 1 and minutes
     * 1501 − 60 − 1440 = 1, giving 1天, 1, 1. A string that cannot be parsed is only logged, and
     * the buttons and timer are left untouched.
     */
    public void startTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date end = null;
        try {
            end = sdf.parse(time);
            Date now = new Date(System.currentTimeMillis());
            long diff = end.getTime() - now.getTime();
            long mi = diff / (1000 * 60);
            long hour = diff / (1000 * 60 * 60);
            long day = diff / (1000 * 60 * 60 * 24);
            bt_day.setText(day + "天");
            hour = hour - 24 * day;
            bt_hour.setText(hour + "");
            mi = mi - hour * 60 - 24 * day * 60;
            bt_min.setText(mi + "");
            // The 60000 ms interval makes onTick fire once a minute until the end time.
            timer = new MyCount(diff, 60000);
            timer.start();

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats startTime's day, hour and minute split on each tick's remaining milliseconds, and
     * hides the timed-free block when the countdown ends.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            long diff = l;
            long mi = diff / (1000 * 60);
            long hour = diff / (1000 * 60 * 60);
            long day = diff / (1000 * 60 * 60 * 24);
            bt_day.setText(day + "天");
            hour = hour - 24 * day;
            bt_hour.setText(hour + "");
            mi = mi - hour * 60 - 24 * day * 60;
            bt_min.setText(mi + "");
        }

        @Override
        public void onFinish() {
            free_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void go_back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from reaching the views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Asks the server for a random set of selling books and swaps them into selling and
     * sell_adapter. Errors are ignored, so the current books stay on screen.
     */
    public void rand_books() {
        OkHttpUtils.get()
                .url("https://api.bookapp.example/v2/store_rand_books")
                .addParams("keyword", "app_ch_girl_selling")
                .build()
                .execute(new TypeCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(ResultList<Type> response, int id) {
                        if (response.getCode() == 200) {
                            selling = response.getData();
                            sell_adapter.update(selling);
                        }
                    }
                });
    }
}
