/*
 * Loads the user's tasks in one request and shows them on three tabs: growth, daily and weekly. A
 * 200 response fills day, week and grow_up, and each init*Task method then reorders or replaces
 * its list using a cache in SettingManager and timestamps in SharedPreferencesUtil. initFragment
 * builds the pages from the resulting lists. Daily and weekly caches are kept only while their
 * stored timestamp falls in the current day or week, while the growth cache is reused with no such
 * check. A 401 response logs the user out and sends them to login.
 */
package com.telrinor.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.adapter.MyFragmentPagerAdapter;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.Task;
import com.telrinor.bean.UserOut;
import com.telrinor.callback.TaskCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.Header;
import com.telrinor.until.SharedPreferencesUtil;
import com.telrinor.until.ToastUtils;
import com.telrinor.until.UserService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MyTaskActivity extends BaseTitleActivity {
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    UserService userService;
    @Bind(R.id.tabs)
    TabLayout tabs;
    /**
     * All three lists start empty and are overwritten from the response. They may then be replaced
     * by sorted or cached copies before the fragments receive them.
     */
    List<Task> week=new ArrayList<>();
    List<Task> day= new ArrayList<>();
    List<Task> grow_up = new ArrayList<>();
    @Override
    public void initDatas() {
        userService=UserService.getInstance(this);
        getData();
    }
    /**
     * Sends the token both as a query parameter and alongside the headers built by
     * Header.get_header. In this class getData is called only from initDatas, so the tabs are
     * built once per successful response.
     */
    public void getData(){
        OkHttpUtils
                .get()
                .url("https://api.shiyinwx.com/v2/task/index")
                .addParams("token", userService.getToken())
                .headers(Header.get_header(this))
                .build()
                .execute(new TaskCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast, and no tabs or pages are created.
                        ToastUtils.showToast("网络错误");
                    }

                    @Override
                    public void onResponse(ResultBean<Task> bean, int id) {
                        if (bean.getCode()==200){
                            day=bean.getData().getEveryday();
                            week=bean.getData().getWeekly();
                            grow_up=bean.getData().getGrow_up();
                            // The init*Task calls must come before initFragment, because the
                            // fragments are built with whatever lists the fields hold at that
                            // moment. Reversing the order would hand them the unsorted server
                            // lists.
                            initDayTask();
                            initGrowTask();
                            initWeekTask();
                            initFragment();
                        }else if (bean.getCode()==401){
                            // On 401 the session is cleared, a UserOut event is posted for
                            // EventBus subscribers, the login screen is opened and this activity
                            // finishes.
                            ToastUtils.showToast("登录失效");
                            userService.logout1();
                            EventBus.getDefault().post(new UserOut());
                            Intent intent=new Intent();
                            intent.setClass(MyTaskActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });

    }
    /**
     * Reuses the cached growth list whenever one exists, so once it is cached the server's order
     * and completion flags are ignored. Otherwise it puts incomplete tasks first and completed
     * ones (is_complete 1) last, keeping the relative order within each group, then caches the
     * result. For example, A1, B0, C1, D0 becomes B, D, A, C.
     */
    public void initGrowTask(){
        List<Task>tasks=new ArrayList<>();
        tasks = SettingManager.getInstance().getTask("grow_up");
        if (tasks==null){
            //按照完成情况排序
            List<Task>one=new ArrayList<>();
            List<Task>zero=new ArrayList<>();
            for (int i=0;i<grow_up.size();i++){
                if (grow_up.get(i).getIs_complete()==1){
                    one.add(grow_up.get(i));
                }else{
                    zero.add(grow_up.get(i));
                }
            }
            for (int i=0;i<one.size();i++){
                zero.add(one.get(i));
            }
            grow_up=zero;
            SettingManager.getInstance().putTask("grow_up",grow_up);
        }else{
            grow_up=tasks;
        }
    }
    public void initDayTask(){
        //判断是否同一天 是同一天 直接获取旧数据 不是同一天 清除旧数据
        String time= SharedPreferencesUtil.getInstance().getString("day_time");
        List<Task>tasks=new ArrayList<>();
        tasks=SettingManager.getInstance().getTask("day_task");
        // There are three cases. With no stored day_time (first run), or a day_time from another
        // day, the fresh server list is sorted, read_time_day is reset to 0, the list is cached
        // and the current time is stored. With a day_time from today the cache is reused, or, if
        // the cache is empty, the list is sorted and cached without resetting read_time_day.
        if (time!=null){
            try {
                if (IsToday(time)){
                    if (tasks==null){
                        //按照完成情况排序
                        List<Task>one=new ArrayList<>();
                        List<Task>zero=new ArrayList<>();
                        for (int i=0;i<day.size();i++){
                            if (day.get(i).getIs_complete()==1){
                                one.add(day.get(i));
                            }else{
                                zero.add(day.get(i));
                            }
                        }
                        for (int i=0;i<one.size();i++){
                            zero.add(one.get(i));
                        }
                        day=zero;
                        SettingManager.getInstance().putTask("day_task",day);
                        SharedPreferencesUtil.getInstance().putString("day_time",getTime());
                    }else{
                        day=tasks;
                    }
                }else{
                            //按照完成情况排序
                    List<Task>one=new ArrayList<>();
                    List<Task>zero=new ArrayList<>();
                    for (int i=0;i<day.size();i++){
                        if (day.get(i).getIs_complete()==1){
                            one.add(day.get(i));
                        }else{
                            zero.add(day.get(i));
                        }
                    }
                    for (int i=0;i<one.size();i++){
                        zero.add(one.get(i));
                    }
                    day=zero;
                    SharedPreferencesUtil.getInstance().putLong("read_time_day",0);
                    SettingManager.getInstance().putTask("day_task",day);
                    SharedPreferencesUtil.getInstance().putString("day_time",getTime());
                }
            } catch (ParseException e) {
                // If day_time can't be parsed, day stays in server order and nothing is written,
                // so the same path is taken on the next visit.
                e.printStackTrace();
            }

        }else{
            //按照完成情况排序
            List<Task>one=new ArrayList<>();
            List<Task>zero=new ArrayList<>();
            for (int i=0;i<day.size();i++){
                if (day.get(i).getIs_complete()==1){
                    one.add(day.get(i));
                }else{
                    zero.add(day.get(i));
                }
            }
            for (int i=0;i<one.size();i++){
                zero.add(one.get(i));
            }
            day=zero;
            SharedPreferencesUtil.getInstance().putLong("read_time_day",0);
            SettingManager.getInstance().putTask("day_task",day);
            SharedPreferencesUtil.getInstance().putString("day_time",getTime());
        }
    }
    /**
     * Returns true only when the parsed date has the same year and day of year as the current time
     * in the default time zone. The day string may carry a time part, because
     * DateFormat.parse(String) stops after the pattern and ignores trailing text, so values from
     * getTime parse here.
     */
    public  static boolean IsToday(String day) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date =getDateFormat().parse(day);
        cal.setTime(date);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the same check as IsToday but on WEEK_OF_YEAR, whose week boundaries follow the
     * default locale's first day of the week. A different year always yields false.
     */
    public  static boolean IsWeek(String day) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date =getDateFormat().parse(day);
        cal.setTime(date);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.WEEK_OF_YEAR)
                    - pre.get(Calendar.WEEK_OF_YEAR);

            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, created lazily
     * through getDateFormat.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();

    public static SimpleDateFormat getDateFormat() {
        if (DateLocal.get() == null) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }
    /**
     * Mirrors initDayTask using week_time, week_task and read_time_week. A stored timestamp in the
     * current week keeps the cache; anything else re-sorts the server list, resets read_time_week
     * to 0 and restarts the timestamp.
     */
    public void initWeekTask(){
        String time= SharedPreferencesUtil.getInstance().getString("week_time");
        List<Task>tasks=new ArrayList<>();
        tasks=SettingManager.getInstance().getTask("week_task");
        if (time!=null){
            try {
                if (IsWeek(time)){
                    if (tasks==null){
                        //按照完成情况排序
                        List<Task>one=new ArrayList<>();
                        List<Task>zero=new ArrayList<>();
                        for (int i=0;i<week.size();i++){
                            if (week.get(i).getIs_complete()==1){
                                one.add(week.get(i));
                            }else{
                                zero.add(week.get(i));
                            }
                        }
                        for (int i=0;i<one.size();i++){
                            zero.add(one.get(i));
                        }
                        week=zero;
                        SettingManager.getInstance().putTask("week_task",week);
                        SharedPreferencesUtil.getInstance().putString("week_time",getTime());
                    }else{
                        week=tasks;
                    }
                }else{
                    //按照完成情况排序
                    List<Task>one=new ArrayList<>();
                    List<Task>zero=new ArrayList<>();
                    for (int i=0;i<week.size();i++){
                        if (week.get(i).getIs_complete()==1){
                            one.add(week.get(i));
                        }else{
                            zero.add(week.get(i));
                        }
                    }
                    for (int i=0;i<one.size();i++){
                        zero.add(one.get(i));
                    }
                    week=zero;
                    SharedPreferencesUtil.getInstance().putLong("read_time_week",0);
                    SettingManager.getInstance().putTask("week_task",week);
                    SharedPreferencesUtil.getInstance().putString("week_time",getTime());
                }
            } catch (ParseException e) {
                // As with the daily list, an unparsable week_time leaves week unsorted and
                // uncached.
                e.printStackTrace();
            }

        }else{
            //按照完成情况排序
            List<Task>one=new ArrayList<>();
            List<Task>zero=new ArrayList<>();
            for (int i=0;i<week.size();i++){
                if (week.get(i).getIs_complete()==1){
                    one.add(week.get(i));
                }else{
                    zero.add(week.get(i));
                }
            }
            for (int i=0;i<one.size();i++){
                zero.add(one.get(i));
            }
            week=zero;
            SharedPreferencesUtil.getInstance().putLong("read_time_week",0);
            SettingManager.getInstance().putTask("week_task",week);
            SharedPreferencesUtil.getInstance().putString("week_time",getTime());
        }
    }
    //当前年月日时分秒
    private String getTime() {
        // Writes the date and time in the default locale. IsToday and IsWeek read back only the
        // leading date part.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }
    public void initFragment(){
       // The curr extra picks the starting page by index, defaulting to 0: 0 is growth, 1 daily
       // and 2 weekly, matching the order in which fragments and titles are added.
       int curr = getIntent().getIntExtra("curr",0);
        ArrayList<Fragment> fragments = new ArrayList<>();
        tabs.setTabMode(TabLayout.MODE_FIXED);
        tabs.addTab(tabs.newTab().setText("成长任务"));
        tabs.addTab(tabs.newTab().setText("每日任务"));
        tabs.addTab(tabs.newTab().setText("每周任务"));
        // The fragment order here must match the order of mTitles, since the pager adapter pairs
        // fragments and titles by index.
        fragments.add(new forevertaskfragment( grow_up));
        fragments.add(new daytaskfragment( day));
        fragments.add(new weekfragment( week));

        ArrayList<String> mTitles = new ArrayList<>();
        mTitles.add("成长任务");
        mTitles.add("每日任务");
        mTitles.add("每周任务");

        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so mTitles decides
        // the labels shown.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, mTitles  ));
        viewPager.setCurrentItem(curr);
        //关联ViewPager
        tabs.setupWithViewPager(viewPager);
    }
    @Override
    public void go_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mytask;
    }

    @Override
    public String title() {
        return "我的任务";
    }

}
