/*
 * Builds the free-books page by checking the network, then loading a banner list and the free
 * index side by side, and appending one view per section to ll_main. The time-limited section gets
 * a header book, a grid of up to three more books and a countdown updated each minute. That
 * countdown hides the section when it runs out. Boy and girl sections get a grid of three books
 * and a list of the rest. rl_load and rl_null switch between the loading and empty states, and a
 * Top event scrolls the page back up.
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

import com.bumptech.glide.Glide;
import com.telrinor.R;
import com.telrinor.adapter.NewBoyAdapter;
import com.telrinor.adapter.NewRecGvAdapter;
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.Banners;
import com.telrinor.bean.Top;
import com.telrinor.bean.Type;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.callback.BannerCallBack;
import com.telrinor.callback.TypeCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.until.DateUntil;
import com.telrinor.until.ImageLoader;
import com.telrinor.until.NetworkUtils;
import com.telrinor.until.StringUtils;
import com.telrinor.view.MyGridView;
import com.telrinor.view.MyListView;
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

public class free_fragment extends BaseFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.free_fragment;

    }

    @Bind(R.id.rl_null)
    RelativeLayout rl_null;
    @Bind(R.id.sv_main)
    ScrollView sv_main;

    @Bind(R.id.ll_main)
    LinearLayout ll_main;
    /**
     * A new one is inflated on each initView. add_time_free fills it and attaches it to ll_main,
     * and the countdown writes into its buttons.
     */
    View free_view;
    MyGridView gv_free;
    NewRecGvAdapter rec_adapter;
    /**
     * Holds the current time-free book list, which rand_books replaces.
     */
    List<Type> rec;
    /**
     * Only one countdown runs at a time: add_time_free cancels the previous one before starting
     * another, and onDestroy cancels it too.
     */
    CountDownTimer timer;
    Button bt_day;
    Button bt_hour;
    Button bt_min;
    LinearLayout ll_time;
    RelativeLayout rl_change;

    @Override
    public void initDatas() {
        rec = new ArrayList<>();
        // This registration pairs with the unregister in onDestroy, and the Top subscriber depends
        // on it.
        EventBus.getDefault().register(this);
        // Without a network no request is made and only the empty view shows, and bt_fresh retries
        // through fresh.
        if (NetworkUtils.isAvailable(getActivity())) {
            rl_load.setVisibility(View.VISIBLE);
            initView();
        } else {
            rl_null.setVisibility(View.VISIBLE);
        }

    }

    public void initView() {
        free_view = LayoutInflater.from(getActivity()).inflate(R.layout.cell_timefree, null);
        bt_min = (Button) free_view.findViewById(R.id.bt_min);
        bt_hour = (Button) free_view.findViewById(R.id.bt_hour);
        bt_day = (Button) free_view.findViewById(R.id.bt_day);
        ll_time = (LinearLayout) free_view.findViewById(R.id.ll_time);
        // Both requests start together and their callbacks can arrive in any order, so the girl
        // section shows its banner only if getAd1 answered first.
        getAd1();
        getData();
    }

    public void getAd1() {
        OkHttpUtils.get()
                .url("https://api.bookstore.example/v2/adv/107")
                .build().execute(new BannerCallBack() {
            @Override
            public void onError(Call request, Exception e, int id) {

            }

            @Override
            public void onResponse(ResultList<Banners> response, int id) {
                // A non-200 code or an error leaves banners1 null, which add_boyorgirl treats as
                // no ad.
                if (response.getCode() == 200) {
                    banners1 = response.getData();
                }
            }
        });
    }

    List<Banners> banners1;

    public void getData() {
        OkHttpUtils.get().url("https://api.bookstore.example/v2/index/free").build().execute(new TypeCallBack() {
            @Override
            public void onError(Call request, Exception e, int id) {
                rl_load.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(ResultList<Type> object, int id) {
                // A non-200 code leaves the loading view shown.
                if (object.getCode() == 200) {
                    rl_load.setVisibility(View.GONE);
                    rl_null.setVisibility(View.GONE);
                    List<Type> list = new ArrayList<>();
                    list = object.getData();
                    // Sections are matched by their type string. Unknown types and sections
                    // without books add nothing, and response order becomes screen order.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getType().equals("app_time_free")) {
                            if (list.get(i).getBooks().size() > 0) {
                                rec = list.get(i).getBooks();
                                add_time_free(list.get(i));
                            }
                        } else if (list.get(i).getType().equals("app_free_boy")) {
                            if (list.get(i).getBooks().size() > 0) {
                                add_boyorgirl(list.get(i), 1);
                            }


                        } else if (list.get(i).getType().equals("app_free_girl")) {
                            if (list.get(i).getBooks().size() > 0) {
                                add_boyorgirl(list.get(i), 2);
                            }
                        }


                    }


                }
            }
        });
    }

    String time;

    public void add_time_free(final Type s) {

        final List<Type> list = s.getBooks();
        // The first book's end time drives the countdown for the whole section.
        time = list.get(0).getEnd_time();
        if (timer != null) {
            timer.cancel();
        }
        startTime(time);
        // Tapping rl_change fetches a new random set for the header and the grid.
        rl_change = (RelativeLayout) free_view.findViewById(R.id.rl_change);
        rl_change.setVisibility(View.VISIBLE);
        rl_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rand_books();
            }
        });


        updateTimefreeBook(list);
        ll_main.addView(free_view);

    }

    void updateTimefreeBook(final List<Type> list) {

        // The header item is filled from list[0], whose getAdditional needs at least three
        // entries: index 1 is shown as the category and index 2 as the status.
        View include = free_view.findViewById(R.id.firstItem);
        ImageView img_cover = (ImageView) include.findViewById(R.id.img_cover);
        TextView tv_intro = (TextView) include.findViewById(R.id.tv_introduce);
        TextView tv_name = (TextView) include.findViewById(R.id.tv_name);
        TextView tv_word = (TextView) include.findViewById(R.id.tv_word);

        TextView tv_cat = (TextView) include.findViewById(R.id.tv_cat);
        TextView bt_status = (TextView) include.findViewById(R.id.bt_status);
        TextView author = (TextView) include.findViewById(R.id.penName);
        final Type item = list.get(0);
        Glide.with(getActivity())
                .load(item.getImg())
                .into(img_cover);
        tv_name.setText(item.getBook().getName());
        final List<String> ss = item.getAdditional();
        tv_cat.setText(ss.get(1));
        tv_intro.setText(item.getTitle().replace("\n", ""));
        bt_status.setText(item.getAdditional().get(2));
        author.setText(item.getBook().getUser().getPen_name());

        // Word counts of 10000 or more are shown in units of 万. For example, 253000 gives 25万字,
        // while 8000 gives 0 and falls back to 字数: 8000字.
        int w = item.getBook().getWord_count() / 10000;
        if (w > 0) {
            tv_word.setText(w + "万字");

        } else {
            tv_word.setText("字数: " + item.getBook().getWord_count() + "字");
        }
        include.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                intent.putExtra("book_id", item.getBook_id());
                startActivity(intent);
            }
        });

        gv_free = (MyGridView) free_view.findViewById(R.id.gv_free);
        // The grid takes list[1] to list[3] when they exist, so a list of three books yields two
        // grid items.
        List<Type> rec1 = new ArrayList<>();
        for (int i = 1; i < 4; i++) {
            if (i < list.size()) {
                rec1.add(list.get(i));
            }
        }
        rec_adapter = new NewRecGvAdapter(getActivity(), rec1);
        gv_free.setAdapter(rec_adapter);
        // Dropping the header book shifts list so that grid position i matches list.get(i). For
        // [A,B,C,D,E] the grid shows B,C,D, and tapping position 1 opens C. This also shortens the
        // list object the caller passed in.
        list.remove(0);
        rec_adapter.update(rec1);

        gv_free.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                intent.putExtra("book_id", list.get(i).getBook_id());
                startActivity(intent);
            }
        });
    }

    public void add_boyorgirl(Type s, final int position) {

        final List<Type> list = s.getBooks();
        String end_time = list.get(0).getEnd_time();
        final View cell_boy = LayoutInflater.from(getActivity()).inflate(R.layout.index_free_boy, null);
        // The current time is formatted in the same pattern as end_time so that DateUntil can
        // compare the two strings.
        String curTime = StringUtils.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");

        // Only when isDate2Bigger(curTime, end_time) returns true is the cell filled and added to
        // ll_main. Otherwise it is hidden and never attached.
        if (DateUntil.isDate2Bigger(curTime, end_time)) {

            cell_boy.setVisibility(View.VISIBLE);
            final List<Type> boy_gird = new ArrayList<>();

            MyGridView gv_boy = (MyGridView) cell_boy.findViewById(R.id.gv_boy);
            MyListView lv_boy = (MyListView) cell_boy.findViewById(R.id.lv_boy);
            // the first three books go to the grid, the rest to the list
            for (int i = 0; i < 3 && list.size() > 0; i++) {
                // Each pass takes index 0, up to three books. What remains
                // goes to lv_boy in order.
                boy_gird.add(list.get(0));
                list.remove(0);
            }
            gv_boy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BookInfoActivity.class);
                    intent.putExtra("book_id", boy_gird.get(i).getBook_id());
                    startActivity(intent);
                }
            });
            gv_boy.setAdapter(new NewRecGvAdapter(getActivity().getApplicationContext(), boy_gird));
            // After the removals, list holds only the books past the first three, so list position
            // i is the tapped row.
            lv_boy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BookInfoActivity.class);
                    intent.putExtra("book_id", list.get(i).getBook_id());
                    startActivity(intent);
                }
            });
            ImageView img_ad = (ImageView) cell_boy.findViewById(R.id.img_ad);
            TextView tv_name = (TextView) cell_boy.findViewById(R.id.tv_name);
            // The position argument is the section kind passed by getData: 1 means boy, and any
            // other value means girl.
            if (position == 1) {
                tv_name.setText("男生免费");
                img_ad.setVisibility(View.GONE);
            } else {
                tv_name.setText("女生免费");
                // banners1 is used only if getAd1 has already filled it.
                if (banners1 != null && banners1.size() > 0) {
                    img_ad.setVisibility(View.VISIBLE);
                    ImageLoader.show_image(getActivity(), banners1.get(0).getPic(), img_ad);
                    img_ad.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            // Empty links do nothing. A link with the mobile site host and
                            // "/chapter" opens the book page using the text between "book/" and
                            // "/chapter", so ".../book/123/chapter/9" gives 123. Any other link
                            // opens in WebActivity.
                            if (banners1.get(0).getLink() == null || banners1.get(0).getLink().equals(""))
                                return;
                            String link = banners1.get(0).getLink();

                            if (link != null && !link.equals("")) {
                                if (link.contains("http://m.bookstore.example") && link.contains("/chapter")) {
                                    String book_id =
                                            link.substring(link.indexOf("book/") + 5, link.indexOf("/chapter"));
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
                    });
                }
            }

            lv_boy.setAdapter(new NewBoyAdapter(getActivity(), list));
            ll_main.addView(cell_boy);

        } else {
            cell_boy.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the time left until endtime into whole days, hours within the day and minutes within
     * the hour. For example, 90,061,000 ms gives 1 day, 25 - 24 = 1 hour and 1501 - 1440 - 60 = 1
     * minute. MyCount then counts down the same span, ticking each minute.
     */
    public void startTime(String endtime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date endDate = null;
        try {
            endDate = format.parse(endtime);
            Date startDate = new Date(System.currentTimeMillis());
            long dmilliseconds = endDate.getTime() - startDate.getTime();
            long day = dmilliseconds / (24 * 60 * 60 * 1000);
            long hour = (dmilliseconds / (60 * 60 * 1000) - day * 24);
            long min = ((dmilliseconds / (60 * 1000)) - day * 24 * 60 - hour * 60);
            bt_day.setText(day + "天");
            bt_hour.setText("" + hour);
            bt_min.setText("" + min);
            timer = new MyCount(dmilliseconds, 60 * 1000);
            timer.start();
        } catch (ParseException e) {
            // An unparsable end time leaves the buttons unchanged and starts no timer.
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks that would otherwise keep writing to the buttons after the
        // fragment is gone.
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Bind(R.id.rl_load)
    RelativeLayout rl_load;

    @OnClick(R.id.bt_fresh)
    void fresh() {
        // fresh calls initView again, which inflates a new free_view and reissues both requests.
        if (NetworkUtils.isAvailable(getActivity())) {
            initView();
            rl_load.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This handler runs on the main thread, and only pos 1 scrolls this page to the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void top(Top top) {
        if (top.getPos() == 1) {
            sv_main.smoothScrollTo(0, 0);
        }
    }

    /**
     * MyCount is an inner class so that its ticks can write to this fragment's countdown buttons
     * and free_view.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Uses the same breakdown as startTime, applied to the time still left.
            long day = millisUntilFinished / (24 * 60 * 60 * 1000);
            long hour = (millisUntilFinished / (60 * 60 * 1000) - day * 24);
            long min = ((millisUntilFinished / (60 * 1000)) - day * 24 * 60 - hour * 60);
            bt_day.setText(day + "天");
            bt_hour.setText("" + hour);
            bt_min.setText("" + min);
        }

        @Override
        public void onFinish() {
            // Hides the whole time-free section once the countdown reaches zero.
            free_view.setVisibility(View.GONE);
        }
    }

    /**
     * Requests a random book set with keyword "app_time_free", and errors or empty results keep
     * the current books.
     */
    public void rand_books() {
        OkHttpUtils.get().url("https://api.bookstore.example/v2/store_rand_books").addParams("keyword",
                "app_time_free").build().execute(new TypeCallBack() {
            @Override
            public void onError(Call request, Exception e, int id) {

            }

            @Override
            public void onResponse(ResultList<Type> object, int id) {
                if (object.getCode() == 200 && object.getData().size() > 0) {
                    rec = object.getData();
                    // updateTimefreeBook removes the first book from rec, just as it does with the
                    // initial list.
                    updateTimefreeBook(rec);
                }
            }
        });
    }
}
