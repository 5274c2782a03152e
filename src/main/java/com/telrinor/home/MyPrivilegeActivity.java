/*
 * Privilege area screen that shows the user's profile, a VIP countdown, an ad banner and two book
 * lists. initDatas creates the grid adapter, then starts three separate requests. getAd fills the
 * banner through initVd, getUser_2 fills the name, avatar and levels, and getData loads the book
 * lists and the VIP end time. startTime turns that end time into a day, hour and minute countdown
 * that MyCount keeps updating. Responses can arrive in any order and errors are ignored, so each
 * part of the screen updates on its own.
 */
package com.telrinor.home;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.telrinor.R;
import com.telrinor.adapter.HotLvAdapter;
import com.telrinor.adapter.RecGvAdapter;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.Banners;
import com.telrinor.bean.Privilege;
import com.telrinor.bean.Type;
import com.telrinor.bean.User;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.callback.BannerCallBack;
import com.telrinor.callback.PrivilegeCallBack;
import com.telrinor.callback.UserCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.gson.ResultList;
import com.telrinor.until.Header;
import com.telrinor.until.ImageLoader;
import com.telrinor.until.UserService;
import com.telrinor.view.CircleImageView;
import com.telrinor.view.MyGridView;
import com.telrinor.view.MyListView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

public class MyPrivilegeActivity extends BaseTitleActivity{

    @Bind(R.id.gv_rec)
    MyGridView gv_rec;
    @Bind(R.id.lv_rec)
    MyListView lv_rec;
    @Bind(R.id.img_avatar)
    CircleImageView img_avatar;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_star)
    TextView tv_star;
    @Bind(R.id.tv_vip)
    TextView tv_vip;
    @Bind(R.id.bt_day)
    Button bt_day;
    @Bind(R.id.bt_min)
    Button bt_min;
    @Bind(R.id.bt_hour)
    Button bt_hour;
    @Bind(R.id.vp_ad)
    Banner vp_ad;

    /**
     * Shared by the click handlers. Each handler sets its target class before starting the
     * activity.
     */
    Intent intent;
    /**
     * Books for the list view lv_rec; getData replaces this list.
     */
    List<Type> rec= new ArrayList<>();
    /**
     * Books for the grid. The grid adapter is built on the initial empty list and is refreshed
     * later through update.
     */
    List<Type> best= new ArrayList<>();
    RecGvAdapter rec_adapter;
    /**
     * At most one countdown runs, because getData cancels the previous timer before startTime
     * creates a new one.
     */
    CountDownTimer timer;
    String time;
    User user;
    UserService userService;
    List<Banners> banners;
    @Override
    public int getLayoutId() {
        return R.layout.activity_privilege;
    }

    @Override
    public String title() {
        return "特权专区";
    }


    @Override
    public void initDatas() {
        intent= new Intent();
        // Built before any data arrives so the grid has an adapter; getData later pushes the
        // loaded list into it.
        rec_adapter= new RecGvAdapter(this,best);
        gv_rec.setAdapter(rec_adapter);
        // Must come before getUser_2 and getData, which read the token from it.
        userService= UserService.getInstance(MyPrivilegeActivity.this);
        getAd();
        getUser_2();
        getData();
    }

    @OnItemClick(R.id.gv_rec)
    void OnItemClick_rec(int position){
        intent.setClass(this,BookInfoActivity.class);
        // The position comes from the grid, which shows best, so the book id is taken from best.
        intent.putExtra("book_id",best.get(position).getId());
        startActivity(intent);
    }

    @OnItemClick(R.id.lv_rec)
    void OnItemClick_lvrec(int position){
        intent.setClass(this,BookInfoActivity.class);
        intent.putExtra("book_id",rec.get(position).getId());
        startActivity(intent);
    }
    /**
     * Fetches the banner list without a token. On code 200 it stores the list and builds the
     * banner. Other codes and errors leave the banner empty.
     */
    public void getAd(){
        OkHttpUtils.
                get()
                .url("https://api.readerapp.example/v2/adv/100")
                .build()
                .execute(new BannerCallBack() {
                    @Override
                    public void onResponse(ResultList<Banners> response, int id) {
                        if (response.getCode() == 200) {
                            MyPrivilegeActivity.this.banners=response.getData();
                            initVd();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });


    }

    public void initVd(){

        List<String> urls=new ArrayList<>();

        // The URLs keep the order of banners, so a click position maps back to the same entry.
        for (Banners b : banners){
            urls.add(b.getPic());
        }

        RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        vp_ad.setImages(urls);
        vp_ad.setImageLoader(new GlideImageLoader());
        // Hides the page indicator.
        vp_ad.setBannerStyle(BannerConfig.NOT_INDICATOR);
        vp_ad.start();

        vp_ad.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent= new Intent();
                // A banner without a link does nothing when clicked.
                if (banners.get(position).getLink()!=null&&!banners.get(position).getLink().equals("")){
                    String url=banners.get(position).getLink();
                    if (url!=null&&!url.equals("")){
                        // Links on the mobile site that contain book/ followed by /chapter open
                        // the book page. The last test keeps the substring range from being
                        // negative. For example, a path ending in book/42/chapter/7 gives book_id
                        // 42, taken from after the five characters of book/ up to the first
                        // /chapter.
                        if (url.contains("http://m.readerapp.example")&&url.indexOf("book/")>=0&&url.indexOf("/chapter")>=url.indexOf("book/")+5){
                            String book_id=url.substring(url.indexOf("book/")+5,url.indexOf("/chapter"));
                            intent.setClass(MyPrivilegeActivity.this,BookInfoActivity.class);
                            intent.putExtra("book_id",book_id);
                            startActivity(intent);
                        }else {
                            // Any other link opens in the in-app web screen.
                            intent.setClass(MyPrivilegeActivity.this,WebActivity.class);
                            intent.putExtra("url",url);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    public void getUser_2(){
        OkHttpUtils
                .get()
                .url("https://api.readerapp.example/v2/u/0")
                .addParams("token",userService.getToken())
                .headers(Header.get_header(MyPrivilegeActivity.this))
                .build()
                .execute(new UserCallBack() {
                    @Override
                    public void onResponse(ResultBean<User> response, int id) {
                        // Only code 200 fills the header; other codes and network errors leave it
                        // as laid out.
                        if (response.getCode() == 200) {
                            user=response.getData();
                            tv_name.setText(user.getNickname());
                            ImageLoader.show_avatar(MyPrivilegeActivity.this,user.getAvatar(), img_avatar);
                            // Levels are shown with fixed prefixes. For example, star level 3
                            // shows as LV.3 and VIP level 2 as VIP2.
                            tv_star.setText("LV."+user.getStars_lv());
                            tv_vip.setText("VIP"+user.getVip_lv());
                        } else if (response.getCode() == 0) {
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });


    }

    public void getData() {
            OkHttpUtils.
                    get()
                    .url("https://api.readerapp.example/v2/index/privileged")
                    .addParams("token",userService.getToken())
                    .build()
                    .execute(new PrivilegeCallBack() {
                        @Override
                        public void onResponse(ResultBean<Privilege> response, int id) {
                            if (response.getCode() == 200) {
                                // Both fields are replaced with the response lists. The click
                                // handlers read these fields, so they stay in step with what the
                                // adapters show.
                                rec= response.getData().getRec();
                                best= response.getData().getBest();
                                // The grid adapter gets best; the list view gets rec through
                                // changeUI.
                                rec_adapter.update(best);
                                // Without VIP data, the current countdown is left as it is.
                                if (response.getData().getVip()!=null){
                                    time=response.getData().getVip().getEnded_at();
                                    // Stops the old countdown so that two timers never write to
                                    // the same buttons.
                                    if (timer!=null){
                                        timer.cancel();
                                    }
                                    if (time!=null){
                                        startTime(time);
                                    }
                                }

                                changeUI();

                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }
                    });
    }



    public void  changeUI(){
        // A new adapter is set on every successful response instead of updating the old one.
        lv_rec.setAdapter(new HotLvAdapter(this,rec));
        vp_ad .setFocusableInTouchMode(true);
        // Moves focus to the banner once the list is filled.
        vp_ad.requestFocus();
    }


    @Override
    public void go_back() {
             finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick from writing to the buttons after the activity is
        // destroyed.
        if (timer!=null){
            timer.cancel();
            timer=null;
        }
        super.onDestroy();
    }

    /**
     * Parses end as a local date and time, computes the time left and shows it at once, then
     * starts MyCount to refresh it every minute. A string that does not parse prints its stack
     * trace and leaves the buttons and the timer untouched.
     */
    public void startTime(String end){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date end_date= null;
        try {
            end_date = sdf.parse(end);
            Date current = new Date(System.currentTimeMillis());
            //截止时间与当前时间差值  以毫秒计时
            long difference = end_date.getTime() - current.getTime();
            // Splits the remaining milliseconds into whole days, hours within the day and minutes
            // within the hour. For example, 90,061,000 ms gives day = 1, hour = 25 - 24 = 1 and
            // min = 1501 - 1440 - 60 = 1; the leftover second is dropped.
            long day =  difference / ( 60 * 60 * 1000*24);
            long hour = (difference / (60 * 60 * 1000) -  24*day);
            long min = ((difference / (60 * 1000)) - day*24 *60 - hour*60);
            bt_day.setText(day+"天");
            bt_hour.setText(hour+"");
            bt_min.setText(min+"");

            // Counts down the same difference with one tick every 60,000 ms.
            timer= new MyCount(difference,60*1000);
            timer.start();

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.bt_pay)void goto_OpenPrivilege(){
        intent.setClass(MyPrivilegeActivity.this,OpenPrivilegeActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_change) void change(){

    }

    /**
     * Countdown whose ticks redraw the day, hour and minute buttons. It writes to the outer
     * activity's buttons, so it is cancelled in onDestroy.
     */
    class MyCount extends CountDownTimer {

        //构造函数
        //millisInFuture:即作为CountDownTimer的millisInFuture属性
        //countDownInterval:即作为CountDownTimer的countDownInterval属性
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //倒计时完成时的布置

        }

        @Override
        public void onTick(long millisUntilFinished) {
                        // Same split as in startTime, applied to the time still left at this tick.
                        long day =  millisUntilFinished / ( 60 * 60 * 1000*24);
            long hour = (millisUntilFinished / (60 * 60 * 1000) -  24*day);
            long min = ((millisUntilFinished / (60 * 1000)) - day*24 *60 - hour*60);


            bt_day.setText(day+"天");
            bt_hour.setText(hour+"");
            bt_min.setText(min+"");
        }
    }

}
