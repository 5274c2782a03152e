/*
 * Builds the boy channel screen as a vertical stack of sections inside ll_main, filled from
 * network responses. initDatas checks connectivity and either shows rl_null or starts getAd. getAd
 * adds a banner through initVd when ads exist, and either path then calls getData, which appends
 * one section per recognised type in response order. The selling grid and the free-reading section
 * keep state in fields (selling, sell_adapter, rec_adapter, free_view, timer) so later refreshes
 * and the countdown can update them. fresh clears ll_main and restarts the same chain.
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

public class BoyChancelActivity extends BaseTitleActivity {
    /**
     * Ads from getAd; the banner click handler indexes this list by position, so its order must
     * match the images given to the banner.
     */
    List<Banners> banners;
    @Bind(R.id.ll_main)
    LinearLayout ll_main;
    @Bind(R.id.sv_main)
    ScrollView sv_main;
    @Bind(R.id.rl_null)
    RelativeLayout rl_null;
    @Bind(R.id.rl_load)
    RelativeLayout rl_load;
    MyGridView gv_free;
    LinearLayout ll_time;
    /**
     * The countdown currently running, if any; add_time_free cancels it before starting a new one
     * and onDestroy cancels it.
     */
    CountDownTimer timer;
    /**
     * Adapter for gv_free, created over the empty rec list and filled by add_time_free.
     */
    NewRecGvAdapter rec_adapter;
    /**
     * Day, hour and minute buttons of the countdown, found inside free_view in initDatas;
     * startTime and MyCount write to them.
     */
    Button bt_min,bt_hour,bt_day;
    /**
     * End time of the first free book, in the yyyy-MM-dd HH:mm:ss form that startTime parses.
     */
    String time;
    /**
     * Books in the selling grid; replaced by getData and rand_books, and read when a grid item is
     * clicked so the click matches what sell_adapter shows.
     */
    List<Type> selling;
    List<Type> rec;
    /**
     * Free-reading section, inflated once in initDatas and reused by add_time_free; MyCount hides
     * it when the time runs out.
     */
    View free_view;
    int i = 0;
    NewRecGvAdapter sell_adapter;
    @Override
    public void initDatas() {
        selling = new ArrayList<>();
        rec = new ArrayList<>();
        rec_adapter=new NewRecGvAdapter(this,rec);
        sell_adapter = new NewRecGvAdapter(this,selling);
        if (NetworkUtils.isAvailable(this)){
            rl_load.setVisibility(View.VISIBLE);
            free_view= LayoutInflater.from(this).inflate(R.layout.index_time_free,null);
            bt_min = (Button) free_view.findViewById(R.id.bt_min);
            bt_hour = (Button) free_view.findViewById(R.id.bt_hour);
            bt_day = (Button) free_view.findViewById(R.id.bt_day);
            ll_time = (LinearLayout) free_view.findViewById(R.id.ll_time);
            getAd();
        }else {
            rl_null.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests banner ads; a failure swaps the loading view for rl_null. With a 200 response, a
     * non-empty list goes through initVd, which adds the banner and then calls getData itself,
     * while an empty list goes straight to getData, so a banner is added before any section.
     */
    public void getAd(){
        OkHttpUtils.get()
                .url("https://api.bookapp.example/v2/adv/108")
                .build()
                .execute(new BannerCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        rl_load.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(ResultList<Banners> response, int id) {
                        if (response.getCode()==200){
                            banners=response.getData();
                            if (banners.size()>0){
                                initVd();
                            }else {
                                getData();
                            }

                        }
                    }
                });
    }

    /**
     * Requests this channel's typed sections and appends one view per recognised type, in the
     * order the response lists them; a type matching none of the four names adds nothing.
     */
    public void getData(){
        OkHttpUtils.get()
                .url("https://api.bookapp.example/v2/index/chancel")
                .addParams("chancel","boy")
                .build()
                .execute(new TypeCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        rl_load.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(ResultList<Type> response, int id) {
                        if (response.getCode()==200){
                            // The loading and empty views are hidden only for a 200 response.
                            rl_load.setVisibility(View.GONE);
                            rl_null.setVisibility(View.GONE);
                            List<Type> types=new ArrayList<>();
                            types=response.getData();
                            for (int i=0;i<types.size();i++){
                                // Rec sections are added even when empty; selling needs at least
                                // one book; the boy section needs three or more because add_boy
                                // moves three into its grid; the free section needs at least one
                                // because add_time_free reads the first book's end time.
                                if (types.get(i).getType().equals("app_ch_boy_rec")){
                                    add_hot(types.get(i));
                                }
                                else if (types.get(i).getType().equals("app_ch_boy_selling")){
                                    if (types.get(i).getBooks().size()>0){
                                        // Stored in the field before add_rec runs, so the grid and
                                        // its click handler use these books.
                                        selling=types.get(i).getBooks();
                                        add_rec(types.get(i));
                                    }
                                }
                                else if (types.get(i).getType().equals("app_ch_boy")){
                                    if (types.get(i).getBooks().size()>=3){
                                        add_boy(types.get(i));
                                    }
                                }
                                else if (types.get(i).getType().equals("app_free_boy") && types.get(i).getBooks().size()>0){
                                    add_time_free(types.get(i));
                                }
                            }
                            // Runs after the sections are appended, scrolling the page near its
                            // top.
                            sv_main.smoothScrollTo(0,20);
                        }
                    }
                });
    }
    /**
     * Builds the banner from each ad's picture, auto-playing every 1500 ms, and adds it to ll_main
     * before calling getData so it stays above the sections.
     */
    public void initVd(){
        View view= LayoutInflater.from(this).inflate(R.layout.banner_top,null);
        Banner banner = (Banner) view.findViewById(R.id.vp_ad);
        List<String> images=new ArrayList<String>();
        for (Banners banner1:banners){
            images.add(banner1.getPic());
        }
        RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        banner.setImages(images);
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerStyle(0);

        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(0);
        //设置是否自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(1500);
        //banner设置方法全部调用完毕时最后调用
        banner.start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent=new Intent();
                // Ads with a null or empty link do nothing on click.
                if (banners.get(position).getLink()!=null && !banners.get(position).getLink().equals("")
                        ){
                    String url=banners.get(position).getLink();
                    if (url!=null && !url.equals("")){
                        // Book site links with book and chapter segments open the book page; any
                        // other link opens in WebActivity.
                        if (url.contains("http://m.bookapp.example") && url.indexOf("book/")!=-1
                                && url.indexOf("/chapter")>=url.indexOf("book/")+5){
                            // Example: a link containing book/123/chapter/4 gives b_id "123",
                            // since +5 skips the five characters of "book/"; the check above that
                            // /chapter lies at or after that point keeps the substring range
                            // valid.
                            String b_id=url.substring(url.indexOf("book/")+5
                                    ,url.indexOf("/chapter"));
                            intent.setClass(BoyChancelActivity.this,BookInfoActivity.class);
                            intent.putExtra("book_id",b_id);
                            startActivity(intent);
                        }else {
                            intent.setClass(BoyChancelActivity.this,WebActivity.class);
                            intent.putExtra("url",url);
                            startActivity(intent);
                        }

                    }
                }
            }
        });
        // Added before getData runs, so the banner is the first child of ll_main.
        ll_main.addView(view);
        getData();
    }

    /**
     * Adds the selling grid, backed by sell_adapter and the selling field. The change button
     * appears only when the type reports more than six books, and it fetches a new random set
     * through rand_books, which updates the same adapter in place.
     */
    public  void add_rec(Type type){
        final List<Type> books=type.getBooks();
        View view=LayoutInflater.from(this).inflate(R.layout.over_rec,null);
        MyGridView gv_rec = (MyGridView) view.findViewById(R.id.gv_rec);
        gv_rec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(BoyChancelActivity.this,BookInfoActivity.class);
                // Reads the field rather than a captured list, so after rand_books the position
                // maps to the books now shown.
                intent.putExtra("book_id",selling.get(position).getBook_id());
                startActivity(intent);
            }
        });
        gv_rec.setFocusable(false);
        gv_rec.setAdapter(sell_adapter);
        sell_adapter.update(selling);
        LinearLayout ll_index=(LinearLayout) view.findViewById(R.id.ll_index);
        ll_index.setVisibility(View.GONE);
        ImageView img_sign = (ImageView) view.findViewById(R.id.img_sign);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name1);
        img_sign.setVisibility(View.VISIBLE);
        tv_name.setVisibility(View.VISIBLE);
        tv_name.setText(type.getName());
        if (type.getCount()>6){
            RelativeLayout bt_change = (RelativeLayout) view.findViewById(R.id.rl_change);
            bt_change.setVisibility(View.VISIBLE);
            bt_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rand_books();
                }
            });
        }

        ll_main.addView(view);
    }

    /**
     * Adds a list of the type's books with its own NewHotLvAdapter; each row opens
     * BookInfoActivity with the book id at that position.
     */
    public void add_hot(Type type){
        final List<Type> books=type.getBooks();
        View view= LayoutInflater.from(this).inflate(R.layout.store_type_hot,null);
        MyListView lv_hot = (MyListView) view.findViewById(R.id.lv_hot);
        lv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(BoyChancelActivity.this,BookInfoActivity.class);
                intent.putExtra("book_id",books.get(position).getBook_id());
                startActivity(intent);
            }
        });
        lv_hot.setAdapter(new NewHotLvAdapter(this,books));
        LinearLayout ll_index=(LinearLayout) view.findViewById(R.id.ll_index);
        ll_index.setVisibility(View.GONE);
        ImageView img_sign = (ImageView) view.findViewById(R.id.img_sign);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name1);
        img_sign.setVisibility(View.VISIBLE);
        tv_name.setVisibility(View.VISIBLE);
        tv_name.setText(type.getName());
        ll_main.addView(view);
    }

    /**
     * Splits the type's books: the first three go into a grid and the rest into a list below it,
     * each with its own adapter and click handler. getData calls this only with three or more
     * books, so the three remove(0) calls always find an entry. Example: with books A to F, the
     * grid shows A, B, C and the list D, E, F.
     */
    public void add_boy(Type type){
        i++;
        final List<Type> books=type.getBooks();
        View view= LayoutInflater.from(this).inflate(R.layout.store_type_boy,null);
        final List<Type> boys=new ArrayList<>();
        for (int i=0;i<3;i++) {
            boys.add(books.get(0));
            books.remove(0);
        }
        MyGridView gv_boy = (MyGridView) view.findViewById(R.id.gv_boy);
        gv_boy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(BoyChancelActivity.this,BookInfoActivity.class);
                intent.putExtra("book_id",boys.get(position).getBook_id());
                startActivity(intent);
            }
        });
        gv_boy.setAdapter(new NewRecGvAdapter(this,boys));
        MyListView lv_book = (MyListView) view.findViewById(R.id.lv_boy);
        lv_book.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(BoyChancelActivity.this,BookInfoActivity.class);
                intent.putExtra("book_id",books.get(position).getBook_id());
                startActivity(intent);
            }
        });
        lv_book.setAdapter(new NewBoyAdapter(this,books));
        // The name is written both into the section's own header (tv_name) and into the shared
        // header row (tv_name1).
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(type.getName());
        LinearLayout ll_index=(LinearLayout) view.findViewById(R.id.ll_index);
        ll_index.setVisibility(View.GONE);
        ImageView img_sign = (ImageView) view.findViewById(R.id.img_sign);
        TextView tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
        img_sign.setVisibility(View.VISIBLE);
        tv_name1.setVisibility(View.VISIBLE);
        tv_name1.setText(type.getName());
        ll_main.addView(view);
    }

    /**
     * Adds two category shortcuts, then the free-reading section. The countdown uses the first
     * book's end time. free_view is one instance reused across refreshes, which works because
     * fresh removes all children of ll_main before rebuilding.
     */
    public void add_time_free(Type type){
        View view=LayoutInflater.from(this).inflate(R.layout.layout_chnacel_image,null);
        ImageView img_chancel1 = (ImageView) view.findViewById(R.id.img_chancel1);
        ImageView img_chancel2 = (ImageView) view.findViewById(R.id.img_chancel2);
        // Each image opens CategoryInfoActivity with a fixed category id, type 1 and a fixed
        // title.
        img_chancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BoyChancelActivity.this, CategoryInfoActivity.class);
                intent.putExtra("id",12);
                intent.putExtra("type",1);
                intent.putExtra("title","都市生活");
                startActivity(intent);
            }
        });
        img_chancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BoyChancelActivity.this, CategoryInfoActivity.class);
                intent.putExtra("id",20);
                intent.putExtra("type",1);
                intent.putExtra("title","官场职场");
                startActivity(intent);
            }
        });
        ll_main.addView(view);
        final List<Type> books=type.getBooks();
        time=books.get(0).getEnd_time();
        // Cancelled first so a rebuild does not leave two timers writing to the same buttons.
        if (timer!=null){
            timer.cancel();
        }
        startTime(time);
        // The grid and the controls below live in free_view, the instance initDatas inflated, not
        // in the view added above.
        gv_free = (MyGridView) free_view.findViewById(R.id.gv_free);
        gv_free.setAdapter(rec_adapter);
        rec_adapter.update(books);
        gv_free.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(BoyChancelActivity.this,BookInfoActivity.class);
                intent.putExtra("book_id",books.get(position).getBook_id());
                startActivity(intent);
            }
        });
        ImageView img_time= (ImageView) free_view.findViewById(R.id.img_time);
        img_time.setImageDrawable(getResources().getDrawable(R.drawable.free_boy));
        RelativeLayout rl_more = (RelativeLayout) free_view.findViewById(R.id.rl_more);
        rl_more.setVisibility(View.VISIBLE);
        rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a More event on the default EventBus for whichever subscriber handles it,
                // then closes this screen.
                More more=new More();
                EventBus.getDefault().post(more);
                finish();

            }
        });
        // Added after the category row, so the free section appears below it.
        ll_main.addView(free_view);
    }

    /**
     * Parses endTime, fills the buttons once right away, then starts MyCount for the remaining
     * time with one-minute ticks. A string that does not parse is printed and no new timer starts.
     */
    public void startTime(String endTime){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date endDate=sdf.parse(endTime);
            Date nowDate=new Date(System.currentTimeMillis());
            // Example: 90,061,000 ms left (1 day, 1 h, 1 min, 1 s) gives day 1, hour 25 − 24 = 1
            // and min 1501 − 1440 − 60 = 1; the seconds are dropped.
            long beforeT=endDate.getTime()-nowDate.getTime();
            //时间差换算为天数
            long day=beforeT/(1000 * 60 * 60 * 24);
            //减去天数的毫秒数,求出在这一天之后 在剩下的几个小时
            long hour = (beforeT/(60 * 60 * 1000) )- day * 24;
            //剩下几小时之后，剩下的时间，换算为分钟数
            long min = ((beforeT / (60 * 1000)) - day * 24 * 60) - hour * 60;
            bt_day.setText(day+"天");
            bt_hour.setText(hour+"");
            bt_min.setText(min+"");
            // Ticks every 60,000 ms; MyCount repeats the same day, hour and minute split on each
            // tick.
            timer=new MyCount(beforeT,60*1000);
            timer.start();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.chancel_main;
    }

    @Override
    public String title() {
        return "男频精选";
    }

    @Override
    public void go_back() {
        finish();
    }

    /**
     * Stops the countdown so it cannot tick or hide free_view after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (timer!=null){
            timer.cancel();
        }
        super.onDestroy();
    }
    /**
     * Bound to bt_fresh through the view binder. Does nothing while offline; otherwise removes
     * every section, including the reused free_view so it can be added again, then reruns getAd
     * and shows the loading view.
     */
    @OnClick(R.id.bt_fresh)
    void  fresh(){
        if (NetworkUtils.isAvailable(this           )){
            ll_main.removeAllViews();
            getAd();
            rl_load.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Countdown for the free section: each tick writes the remaining days, hours and minutes to
     * the three buttons using the same split as startTime, and finishing hides free_view.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            free_view.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //天数
            long day = millisUntilFinished / (1000 * 60 * 60 * 24);
            //减去天数的毫秒数,求出在这一天之后 在剩下的几个小时
            long hour = (millisUntilFinished / (60 * 60 * 1000) )- day * 24;
            //剩下几小时之后，剩下的时间，换算为分钟数
            long min = ((millisUntilFinished / (60 * 1000)) - day * 24 * 60) - hour * 60;
            bt_day.setText(day+"天");
            bt_hour.setText(hour+"");
            bt_min.setText(min+"");
        }
    }

    /**
     * Fetches a random set of selling books and swaps it into the selling field and sell_adapter,
     * so the existing grid updates without rebuilding its section. A failed request or a non-200
     * code changes nothing.
     */
    public void rand_books(){
        OkHttpUtils.get()
                .url("https://api.bookapp.example/v2/store_rand_books")
                .addParams("keyword","app_ch_boy_selling")
                .build()
                .execute(new TypeCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(ResultList<Type> response, int id) {
                        if (response.getCode()==200){
                            selling=response.getData();
                            sell_adapter.update(selling);
                        }
                    }
                });
    }
}
