/*
 * Runs the app's main screen: a three-page pager (shelf, store, "my") with a custom bottom tab
 * bar, plus overlay panels for level-up, reward, tutorial and explanation, and an embedded
 * WebView. initDatas starts everything. For logged-in users it fetches the user, fetches tasks and
 * schedules a midnight task refresh, and it registers for EventBus events that re-trigger those
 * fetches. Task lists from the server are reordered and cached through SettingManager, and their
 * day or week freshness is tracked in SharedPreferences. Two Handlers bring work back to the main
 * thread: mHandler serves the timer and the WebView bridge, and mHandler1 registers the push alias
 * with retry.
 */
package com.telrinor.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.telrinor.R;
import com.telrinor.adapter.MyFragmentPagerAdapter;
import com.telrinor.base.BaseActivity;
import com.telrinor.base.SystemBarTintManager;
import com.telrinor.bean.GoHome;
import com.telrinor.bean.GoMy;
import com.telrinor.bean.GoShelf;
import com.telrinor.bean.Login;
import com.telrinor.bean.Pay;
import com.telrinor.bean.TabDoubleClickEvent;
import com.telrinor.bean.Task;
import com.telrinor.bean.User;
import com.telrinor.bean.UserOut;
import com.telrinor.bean.UserUpdate;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.book.ReadActivity;
import com.telrinor.callback.PayCallBack;
import com.telrinor.callback.TaskCallBack;
import com.telrinor.callback.UserCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.SettingManager;
import com.telrinor.service.DownLoadService;
import com.telrinor.until.Header;
import com.telrinor.until.SharedPreferencesUtil;
import com.telrinor.until.ToastUtils;
import com.telrinor.until.UpdateManager;
import com.telrinor.until.UserService;
import com.telrinor.view.Event1111Dialog;
import com.telrinor.view.FirstPayDialog;
import com.telrinor.view.MidAutumnDialog;
import com.telrinor.view.MyViewPager;
import com.telrinor.view.NationalDayDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivty extends BaseActivity {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance through
     * getDateFormat instead of sharing one static formatter.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();
    /**
     * What codes for mHandler. MSG_SET_ALIAS belongs to mHandler1, so the values can overlap
     * without clashing.
     */
    private static final int Update_Task = 0;
    private static final int Gone = 1;
    @Bind(R.id.vp_fragment)
    public MyViewPager vp_fragment;
    @Bind(R.id.rl_gesture)
    RelativeLayout rl_gesture;
    @Bind(R.id.img_newcat_explain)
    ImageView img_newcat_explain;
    @Bind(R.id.img_usercenter_explain)
    ImageView img_usercenter_explain;
    @Bind(R.id.rl_level_bg)
    RelativeLayout rl_level_bg;
    @Bind(R.id.rl_level)
    RelativeLayout rl_level;
    @Bind(R.id.tv_user_lv)
    TextView tv_user_lv;
    @Bind(R.id.rl_reward)
    RelativeLayout rl_reward;
    @Bind(R.id.tv_reward)
    TextView tv_reward;
    @Bind(R.id.tv_gift)
    TextView tv_gift;
    @Bind(R.id.bottomBar)
    public View bottomBar;
    @Bind(R.id.web_info)
    WebView web_info;
    @Bind(R.id.rl_explain)
    RelativeLayout rl_explain;

    SystemBarTintManager tintManager;
    View decorView;
    /**
     * Built with the no-argument Handler constructor during field initialisation, so it is tied to
     * the thread creating the activity, the main thread. The Timer task and the JavaScript bridge
     * post here instead of touching views from their own threads.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case Update_Task:
                    getTask();
                    break;
                // Sent by the page's close() bridge call. Hiding the WebView is followed by a
                // UserUpdate event, which RefreshUserInfo turns into a fresh user fetch.
                case Gone:
                    web_info.setVisibility(View.GONE);
                    EventBus.getDefault().post(new UserUpdate());
                    break;
                default:
                    break;
            }

        }

    };
    bookshelf_fragment bookshelf_fragment;
    bookstore_fragment bookstore_fragment;
    menu_fragment menu_fragment;
    /**
     * Index of the page currently shown. onPageSelected keeps it current, and onKeyDown reads it
     * to decide whether Back returns to the shelf page.
     */
    int pos;
    @Bind({R.id.tab1text, R.id.tab2text, R.id.tab4text})
    List<TextView> tabTexts;
    @Bind({R.id.tab1image, R.id.tab2image, R.id.tab4image})
    List<ImageView> tabImages;
    @Bind({R.id.tab1, R.id.tab2, R.id.tab4})
    List<View> bottomTabs;
    /**
     * These three arrays are indexed by tab position 0..2, in the same order as bottomTabs,
     * tabTexts and tabImages.
     */
    int[] tabUnselectImageRes = new int[]{R.drawable.bottomicon1, R.drawable.bottomicon2, R.drawable.bottomicon4};
    int[] tabSelectImageRes = new int[]{R.drawable.bottomicon1_sel, R.drawable.bottomicon2_sel, R.drawable.bottomicon4_sel};
    int[] bottomTextColor = new int[]{-1742034, -12743783, -2248654};
    Boolean show_sign = false;
    Timer timer;
    /**
     * The task lists are replaced wholesale by getTask responses and then reordered by the
     * init*Task methods.
     */
    List<Task> week = new ArrayList<Task>();
    List<Task> day = new ArrayList<Task>();
    List<Task> grow_up = new ArrayList<Task>();
    User user;
    /**
     * Set by getUser_2 when the server level exceeds the stored one. It is consumed in onResume to
     * show the level-up panel.
     */
    boolean is_upgrade = false;
    boolean had_get = false;
    UserService userService;
    String url;
    private static final int MSG_SET_ALIAS = 1001;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * Setup order matters. Push starts before anything else, and the login-only fetches come
     * before the launch intent is handled. initWeb must run before any page is loaded. EventBus
     * registration happens before the pager is built so that later events reach this activity.
     */
    @Override
    public void initDatas() {
        //消息推送
        JPushInterface.init(this);
        if (!SettingManager.getInstance().isPushEnable()) {
            JPushInterface.stopPush(getApplicationContext());
        }
        //升级
        new UpdateManager(this, 0).checkUpdate();
        userService = UserService.getInstance(this);
        // Everything in this block needs a token. Logged-out users get these calls later through
        // the Login event handler.
        if (userService.isLogin()) {
            startCollegeIPDay();
            getUser_2();
            getTask();
            // The first-pay check runs at most once per calendar day. The key holds the time the
            // dialog last appeared, and a missing key reads as 0, which is never today.
            if (!DateUtils.isToday(SharedPreferencesUtil.getInstance().getLong("lasttimefirstpaydialog", 0)))
                checkFirstPay();
            String alias = String.valueOf(userService.getUid());
            // The push alias is the user id as text. It goes through mHandler1 so that the retry
            // path in mAliasCallback can resend the same message.
            mHandler1.sendMessage(mHandler1.obtainMessage(MSG_SET_ALIAS, alias));
        }
        // The "type" extra picks a deep link. 0 opens WebActivity with "value" as its url, and any
        // other value below 2 opens BookInfoActivity with "value" as the book id. The default 2,
        // or anything larger, opens nothing. For example, type -1 takes the book branch.
        int id = getIntent().getIntExtra("type", 2);
        if (id < 2) {
            if (id == 0) {
                Intent intent = new Intent();
                String msg_content = getIntent().getStringExtra("value");
                intent.setClass(this, WebActivity.class);
                intent.putExtra("url", msg_content);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                String book_id = getIntent().getStringExtra("value");
                intent.setClass(this, BookInfoActivity.class);
                intent.putExtra("book_id", book_id);
                startActivity(intent);
            }
        }
        initWeb();
        decorView = getWindow().getDecorView();
        // The "curr" extra picks the starting tab. It defaults to 1, the store page.
        int curr = getIntent().getIntExtra("curr", 1);
        startService(new Intent(this, DownLoadService.class));
        EventBus.getDefault().register(this);
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        bookshelf_fragment = new bookshelf_fragment();
        bookstore_fragment = new bookstore_fragment();
        menu_fragment = new menu_fragment();
        fragmentList.add(bookshelf_fragment);
        fragmentList.add(bookstore_fragment);
        fragmentList.add(menu_fragment);
        // The page order shelf, store, "my" must match the tab order, because selectTab uses one
        // index for both the pager and the tab bar.
        vp_fragment.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, new ArrayList<String>() {{
            add("书架");
            add("书城");
            add("我的");
        }}));
        vp_fragment.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
                selectTabUI(position);
                // Leaving the shelf while its edit mode is showing closes that mode, so it is not
                // still open when the user swipes back.
                if (position != 0) {
                    if (bookshelf_fragment.is_show) {
                        bookshelf_fragment.done();
                    }
                    // Opening the store page marks the cached daily task with id 3 as finished,
                    // unless it is already finished or completed. Only the locally cached
                    // "day_task" list is changed, and no server call is made.
                    if (position == 1) {
                        List<Task> merge_task = new ArrayList<>();
                        List<Task> task_week = SettingManager.getInstance().getTask("day_task");
                        if (task_week != null && task_week.size() > 0) {
                            int num = -1;
                            for (int i = 0; i < task_week.size(); i++) {
                                if (task_week.get(i).getId() == 3) {
                                    num = i;
                                    break;
                                }
                            }
                            if (num >= 0 && task_week.get(num).getIs_finish() != 1 && task_week.get(num).getIs_complete() != 1) {
                                task_week.get(num).setIs_finish(1);
                                SettingManager.getInstance().putTask("day_task", task_week);
                            }
                        }

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Asks parent views not to intercept touches from the pager during the current gesture.
        vp_fragment.requestDisallowInterceptTouchEvent(true);
        selectTab(curr);

        // If a last-read book id is stored, the reader opens straight away on top of the home
        // screen.
        String lastbook = SharedPreferencesUtil.getInstance().getString("lastreadbook");
        if (!TextUtils.isEmpty(lastbook)) {
            Intent intent = new Intent();
            intent.setClass(this, ReadActivity.class);
            intent.putExtra("book_id", lastbook);
            startActivity(intent);
        }

        // Each dated campaign block shows its dialog only while the current time is strictly
        // between its two millisecond bounds, and at most once per day. The per-day marker sits in
        // its own preferences file under "lastdate".
        if (System.currentTimeMillis() > 1537545600000l && System.currentTimeMillis() < 1537804799000l) {
            SharedPreferences sharedPreferences = getSharedPreferences("midautumn", Context.MODE_PRIVATE);
            if (!DateUtils.isToday(sharedPreferences.getLong("lastdate", 0))) {
                MidAutumnDialog midAutumnDialog = MidAutumnDialog.cereta(this);
                midAutumnDialog.show();
                sharedPreferences.edit().putLong("lastdate", System.currentTimeMillis()).apply();
            }
        }
        if (System.currentTimeMillis() > 1538323200000l && System.currentTimeMillis() < 1538927999000l) {
            SharedPreferences sharedPreferences = getSharedPreferences("national", Context.MODE_PRIVATE);
            if (!DateUtils.isToday(sharedPreferences.getLong("lastdate", 0))) {
                NationalDayDialog nationalDayDialog = NationalDayDialog.cereta(this);
                nationalDayDialog.show();
                sharedPreferences.edit().putLong("lastdate", System.currentTimeMillis()).apply();
            }
        }

        if (System.currentTimeMillis() > 1541779200000l && System.currentTimeMillis() < 1542038399000l) {
            SharedPreferences sharedPreferences = getSharedPreferences("event11", Context.MODE_PRIVATE);
            if (!DateUtils.isToday(sharedPreferences.getLong("lastdate", 0))) {
                // Logged-out users are sent to login, and no date is recorded. The dialog or login
                // prompt therefore comes back on the next launch within the window.
                if (!userService.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Event1111Dialog event1111Dialog = Event1111Dialog.cereta(this);
                    event1111Dialog.show();
                    sharedPreferences.edit().putLong("lastdate", System.currentTimeMillis()).apply();
                }
            }
        }
    }

    /**
     * Handles taps on the three tabs. A second tap on the same tab within 300 ms counts as a
     * double tap and posts a TabDoubleClickEvent carrying the 1-based tab number. For example,
     * taps at 1000 and 1200 ms give a gap of 200, so event 1 is posted for tab 0. A slower tap
     * just switches to that tab.
     */
    @OnClick({R.id.tab1, R.id.tab2, R.id.tab4})
    public void onTabClicked(View view) {
        int idx = bottomTabs.indexOf(view);
        // The timestamp is read before it is overwritten. The first tap on a tab compares against
        // 0, so it always counts as a plain selection.
        long lastTime = lastTabClick[idx];
        lastTabClick[idx] = System.currentTimeMillis();
        if (lastTabClick[idx] - lastTime < 300) {
            switch (idx) {
                case 0:
                    EventBus.getDefault().post(new TabDoubleClickEvent(1));
                    break;
                case 1:
                    EventBus.getDefault().post(new TabDoubleClickEvent(2));
                    break;
                case 2:
                    EventBus.getDefault().post(new TabDoubleClickEvent(3));
                    break;
            }
        } else {
            selectTab(idx);
        }
    }

    /**
     * Moves the pager without a scroll animation and updates the tab bar immediately.
     * onPageSelected will also repaint the tab bar if the page actually changes.
     */
    void selectTab(int idx) {
        selectTabUI(idx);
        vp_fragment.setCurrentItem(idx, false);
    }

    /**
     * The tutorial overlay is shown only once ever. The flag is set as soon as it appears, not
     * when it is dismissed.
     */
    public void showGesture() {
        if (SharedPreferencesUtil.getInstance().getInt("is_rec_explain", 0) == 0) {
            rl_gesture.setVisibility(View.VISIBLE);
            img_newcat_explain.setVisibility(View.VISIBLE);
            SharedPreferencesUtil.getInstance().putInt("is_rec_explain", 1);
        }
    }


    /**
     * Resets all tabs to the grey unselected look, then highlights only idx with its own colour
     * and selected icon.
     */
    void selectTabUI(int idx) {
        for (int i = 0; i < bottomTabs.size(); i++) {
            tabTexts.get(i).setTextColor(0xFF666666);
            tabImages.get(i).setImageResource(tabUnselectImageRes[i]);
        }
        tabTexts.get(idx).setTextColor(bottomTextColor[idx]);
        tabImages.get(idx).setImageResource(tabSelectImageRes[idx]);
    }

    /**
     * Fetches the daily, weekly and growth task lists. On code 200 it replaces the three fields
     * and runs each init step. Non-200 codes and network errors leave the cached lists unchanged.
     */
    public void getTask() {
        OkHttpUtils.get()
                .url("https://api.novelapp.example/v2/task/index")
                .addParams("token", userService.getToken())
                .headers(Header.get_header(this))
                .build()
                .execute(new TaskCallBack() {
                    @Override
                    public void onResponse(ResultBean<Task> response, int id) {
                        if (response.getCode() == 200) {
                            day = response.getData().getEveryday();
                            week = response.getData().getWeekly();
                            grow_up = response.getData().getGrow_up();

                            initDayTask();
                            initGrowTask();
                            initWeekTask();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * The growth list is cached only when nothing is cached yet. The list is split into incomplete
     * and completed tasks, the completed ones are appended after the incomplete ones, and both
     * groups keep their order. For example, [A done, B open, C done] becomes [B, A, C].
     */
    public void initGrowTask() {
        List<Task> merge_task = new ArrayList<>();
        List<Task> task_week = SettingManager.getInstance().getTask("grow_up");
        if (task_week == null || task_week.size() <= 0) {
            List<Task> temp1 = new ArrayList<>();
            List<Task> temp2 = new ArrayList<>();
            for (int i = 0; i < grow_up.size(); i++) {
                // A completed growth task with id 12 sets the "noice_packs" flag to 1 while the
                // list is being scanned.
                if (grow_up.get(i).getId() == 12 && grow_up.get(i).getIs_complete() == 1) {
                    SharedPreferencesUtil.getInstance().putInt("noice_packs", 1);
                }
                if (grow_up.get(i).getIs_complete() == 1) {
                    temp1.add(grow_up.get(i));
                } else {
                    temp2.add(grow_up.get(i));
                }
            }
            for (int i = 0; i < temp1.size(); i++) {
                temp2.add(temp1.get(i));
            }
            grow_up = temp2;
            SettingManager.getInstance().putTask("grow_up", grow_up);
        }
    }

    /**
     * Refreshes the daily cache only when the stored "day_time" is missing or is not today. It
     * then stores the list with incomplete tasks first, stamps the time and zeroes the daily
     * reading time. A timestamp from today keeps the cached list, and the fresh server list stays
     * only in the day field.
     */
    public void initDayTask() {
        String temp = SharedPreferencesUtil.getInstance().getString("day_time");
        if (temp != null) {
            try {
                // IsToday parses only the leading date part of the full timestamp written by
                // getTime. A ParseException skips the refresh, so the caches stay as they were.
                if (!IsToday(temp)) {
                    List<Task> temp1 = new ArrayList<>();
                    List<Task> temp2 = new ArrayList<>();
                    for (int i = 0; i < day.size(); i++) {
                        if (day.get(i).getIs_complete() == 1) {
                            temp1.add(day.get(i));
                        } else {
                            temp2.add(day.get(i));
                        }
                    }
                    for (int i = 0; i < temp1.size(); i++) {
                        temp2.add(temp1.get(i));
                    }
                    day = temp2;
                    SettingManager.getInstance().putTask("day_task", day);
                    SharedPreferencesUtil.getInstance().putString("day_time", getTime());
                    SharedPreferencesUtil.getInstance().putLong("read_time_day", 0);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            List<Task> temp1 = new ArrayList<>();
            List<Task> temp2 = new ArrayList<>();
            for (int i = 0; i < day.size(); i++) {
                if (day.get(i).getIs_complete() == 1) {
                    temp1.add(day.get(i));
                } else {
                    temp2.add(day.get(i));
                }
            }
            for (int i = 0; i < temp1.size(); i++) {
                temp2.add(temp1.get(i));
            }
            day = temp2;
            SettingManager.getInstance().putTask("day_task", day);
            SharedPreferencesUtil.getInstance().putString("day_time", getTime());
            SharedPreferencesUtil.getInstance().putLong("read_time_day", 0);
        }
    }

    /**
     * Weekly counterpart of initDayTask. It keys on "week_time" and checks it with IsWeek. On a
     * new week it also resets "read_time_week" and "week_cost".
     */
    public void initWeekTask() {
        String temp = SharedPreferencesUtil.getInstance().getString("week_time");
        if (temp != null) {
            try {
                if (!IsWeek(temp)) {
                    List<Task> temp1 = new ArrayList<>();
                    List<Task> temp2 = new ArrayList<>();
                    for (int i = 0; i < week.size(); i++) {
                        if (week.get(i).getIs_complete() == 1) {
                            temp1.add(week.get(i));
                        } else {
                            temp2.add(week.get(i));
                        }
                    }
                    for (int i = 0; i < temp1.size(); i++) {
                        temp2.add(temp1.get(i));
                    }
                    week = temp2;
                    SettingManager.getInstance().putTask("week_task", week);
                    SharedPreferencesUtil.getInstance().putString("week_time", getTime());
                    SharedPreferencesUtil.getInstance().putLong("read_time_week", 0);
                    SharedPreferencesUtil.getInstance().putInt("week_cost", 0);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            List<Task> temp1 = new ArrayList<>();
            List<Task> temp2 = new ArrayList<>();
            for (int i = 0; i < week.size(); i++) {
                if (week.get(i).getIs_complete() == 1) {
                    temp1.add(week.get(i));
                } else {
                    temp2.add(week.get(i));
                }
            }
            for (int i = 0; i < temp1.size(); i++) {
                temp2.add(temp1.get(i));
            }
            week = temp2;
            SettingManager.getInstance().putTask("week_task", week);
            SharedPreferencesUtil.getInstance().putString("week_time", getTime());
            SharedPreferencesUtil.getInstance().putLong("read_time_week", 0);
        }
    }

    /**
     * Shows the first-pay dialog when the server reports is_pay other than 1. The time is stored
     * before the dialog appears, which limits it to once a day through the check in initDatas.
     */
    public void checkFirstPay() {
        OkHttpUtils.get()
                .addParams("token", userService.getToken())
                .url("https://api.novelapp.example/v2/new_pay/android")
                .build()
                .execute(new PayCallBack() {
                    @Override
                    public void onResponse(ResultBean<Pay> response, int id) {
                        if (response.getCode() == 200) {
                            if (response.getData().getIs_pay() != 1) {
                                SharedPreferencesUtil.getInstance().putLong("lasttimefirstpaydialog", System.currentTimeMillis());
                                FirstPayDialog firstPayDialog = FirstPayDialog.cereta(HomeActivty.this);
                                firstPayDialog.show();
                            }
                        }
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * The first successful fetch after login or logout stores the level as a baseline, without
     * flagging an upgrade. Later fetches set is_upgrade only when the level rises. For example,
     * stored 3 and server 4 sets the flag and stores 4. A drop or an equal level changes nothing.
     */
    public void getUser_2() {
        OkHttpUtils.get()
                .url("https://api.novelapp.example/v2/u/" + 0)
                .addParams("token", userService.getToken())
                .headers(Header.get_header(HomeActivty.this))
                .build()
                .execute(new UserCallBack() {
                    @Override
                    public void onResponse(ResultBean<User> response, int id) {
                        if (response.getCode() == 200) {
                            user = response.getData();

                            if (SharedPreferencesUtil.getInstance().getInt("first_level", 0) == 0) {
                                SharedPreferencesUtil.getInstance().putInt("user_level", user.getStars_lv());
                                SharedPreferencesUtil.getInstance().putInt("first_level", 1);
                            } else {
                                if (user.getStars_lv() > SharedPreferencesUtil.getInstance().getInt("user_level", 0)) {
                                    is_upgrade = true;
                                    SharedPreferencesUtil.getInstance().putInt("user_level", user.getStars_lv());
                                }
                            }
                        } else {
                            if (response.getCode() == 401) {

                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Writes date and time. The day and week checks later parse only the leading date of this
     * string.
     */
    @SuppressLint("SimpleDateFormat")
    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(System.currentTimeMillis()));
    }

    public void statusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.rec_word_color);

        }
    }

    /**
     * Sets or clears the translucent status bar flag with a bitwise OR or AND-NOT, leaving the
     * other window flags as they were.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshUserInfo(UserUpdate update) {
        getUser_2();
    }

    /**
     * Any Task event, such as the one get_reward posts after a successful claim, refetches the
     * user so the level and balance are current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void TaskCompelete(Task task) {
        getUser_2();
    }

    /**
     * Runs the login-only startup work that initDatas skipped for logged-out users, and restarts
     * the midnight refresh timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Login(Login login) {
        url = "https://api.novelapp.example/v2/sign?token=" + userService.getToken();
        getUser_2();
        getTask();
        startCollegeIPDay();
    }

    @Deprecated
    public void show_Sign() {
        if (UserService.getInstance(this).isLogin()) {
            url = "https://api.novelapp.example/v2/sign?token=" + userService.getToken();
            web_info.setVisibility(View.GONE);
        } else {
            url = "https://api.novelapp.example/v2/sign";
        }
    }

    public void sign() {

        startActivity(new Intent(this, NewSignInActivity.class));

    }

    /**
     * Set up once, before any page loads. JavaScript is enabled, mixed content is allowed on API
     * 21 and above, and an object is exposed to pages as "android", offering close(). The
     * background is transparent, so the activity shows through.
     */
    @SuppressLint("JavascriptInterface")
    public void initWeb() {
        WebSettings websetting = web_info.getSettings();
        websetting.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            websetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        web_info.setWebChromeClient(new ChromeClient());
        web_info.setWebViewClient(new WebClient());
        Data nui = new Data();
        web_info.addJavascriptInterface(nui, "android");
        web_info.setBackgroundColor(0);
    }

    public void show_Title(Boolean show) {
    }

    public class WebClient extends WebViewClient {

        /**
         * Every navigation is handled here, and the method always returns true. Payment-app
         * schemes go to an external ACTION_VIEW intent, and a missing app is swallowed. The wechat
         * auth path is dropped. Any other url is loaded into the same WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("weixin:")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("alipays:")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("/auth?type=wechat")) {
                return true;
            } else {
                view.loadUrl(url);
                return true;
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Defines is_android in the loaded page after each page finishes, so page scripts can
            // detect the app.
            web_info.loadUrl("javascript:var is_android=true");
        }


        /**
         * Old-style error callback. On API 23 and above it returns early because the request-based
         * overload below handles errors there, so the toast is not shown twice.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            web_info.setVisibility(View.GONE);
            ToastUtils.showToast("网络异常");
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures hide the WebView. Errors on sub-resources such as images
            // are ignored.
            if (request.isForMainFrame()) {
                web_info.setVisibility(View.GONE);
                ToastUtils.showToast("网络异常");
            }
        }
    }

    /**
     * Bridge methods are called on a WebView thread, not the main thread, so close() only posts a
     * message to mHandler.
     */
    public class Data {
        @JavascriptInterface
        public void close() {
            mHandler.sendEmptyMessage(Gone);
        }

    }

    private class ChromeClient extends WebChromeClient {
        public ChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Widens the drawer's left-edge swipe area by reflecting into the support library's private
     * drag helper. The new size is the screen width times the percentage, but never less than the
     * current size. For example, 1080 px at 0.3 gives 324. If either field is not found or cannot
     * be accessed, the exception is caught and the edge is left unchanged.
     */
    private void setDrawerLeftEdgeSize(Activity activity, DrawerLayout drawerLayout, float displayWidthPercentage) {
        if (activity == null || drawerLayout == null) return;
        try {
            // 找到 ViewDragHelper 并设置 Accessible 为true
            Field leftDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");

            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);


            // 找到 edgeSizeField 并设置 Accessible 为true
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(leftDragger);


            // 设置新的边缘大小
            Point displaySize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(displaySize);

            int value = (int) (displaySize.x * displayWidthPercentage);
            edgeSizeField.setInt(leftDragger, Math.max(edgeSize, value));
        } catch (NoSuchFieldException e) {

        } catch (IllegalArgumentException e) {

        } catch (IllegalAccessException e) {

        }
    }

    private long currentBackPressedTime = 0;
    private static final int BACK_PRESSED_INTERVAL = 2000;

    /**
     * Back is handled in priority order. First it closes shelf edit mode, then it returns to the
     * shelf page, then it hides the WebView. Only after that does it need a second press within
     * 2000 ms to exit. For example, a press at t shows the toast, and another at t+1500 finishes
     * the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bookshelf_fragment.is_show) {
                bookshelf_fragment.done();
                return true;
            } else if (pos != 0) {
                pos = 0;
                vp_fragment.setCurrentItem(0);
                return true;
            } else if (web_info.getVisibility() == View.VISIBLE) {
                EventBus.getDefault().post(new UserUpdate());
                web_info.setVisibility(View.GONE);
                return true;
            } else if (System.currentTimeMillis() - currentBackPressedTime > BACK_PRESSED_INTERVAL) {
                currentBackPressedTime = System.currentTimeMillis();
                Toast.makeText(getApplicationContext(), "再按一次退出应用!", Toast.LENGTH_SHORT).show();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Undoes initDatas: unregisters from EventBus and stops the midnight timer so its daemon
     * thread stops posting to mHandler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Resetting first_level makes the next successful user fetch store a fresh baseline, so a
     * different account's level is not reported as an upgrade.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UserOut(UserOut userOut) {
        url = "https://api.novelapp.example/v2/sign";
        SharedPreferencesUtil.getInstance().putInt("first_level", 0);
        SharedPreferencesUtil.getInstance().putInt("user_level", 0);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * These three handlers let other screens switch tabs through EventBus. Indices 0, 1 and 2 are
     * shelf, store and "my".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GoShelf(GoShelf goShelf) {
        selectTab(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GoHome(GoHome goHome) {
        selectTab(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GoMy(GoMy goMy) {
        selectTab(2);
    }

    /**
     * Steps through the two-step tutorial. The first tap swaps the first hint for the second, and
     * the next tap hides the second hint and the whole overlay. A tap with neither hint visible
     * does nothing.
     */
    @OnClick(R.id.rl_gesture)
    void gesture() {
        if (img_newcat_explain.getVisibility() == View.VISIBLE) {
            img_newcat_explain.setVisibility(View.GONE);
            img_usercenter_explain.setVisibility(View.VISIBLE);
        } else {
            if (img_usercenter_explain.getVisibility() == View.VISIBLE) {
                img_usercenter_explain.setVisibility(View.GONE);
                rl_gesture.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tapping the dimmed backdrop closes whichever of the level or reward panels is open, together
     * with the backdrop.
     */
    @OnClick(R.id.rl_level_bg)
    void level_bg() {
        rl_level_bg.setVisibility(View.GONE);
        if (rl_level.getVisibility() == View.VISIBLE) {
            rl_level.setVisibility(View.GONE);
        }
        if (rl_reward.getVisibility() == View.VISIBLE) {
            rl_reward.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.img_level_close)
    void level_close() {
        rl_level_bg.setVisibility(View.GONE);
        rl_level.setVisibility(View.GONE);
    }

    @OnClick(R.id.img_reward_close)
    void reward_close() {
        rl_level_bg.setVisibility(View.GONE);
        rl_reward.setVisibility(View.GONE);
    }

    @OnClick(R.id.rl_explain)
    void explain() {
        rl_explain.setVisibility(View.GONE);
    }

    @OnClick(R.id.img_explain_close)
    void explain_close() {
        rl_explain.setVisibility(View.GONE);
    }

    /**
     * Closes the explanation, returns the pager to the shelf and opens the sign-in screen.
     */
    @OnClick(R.id.bt_go_sign)
    void go_sign() {
        rl_explain.setVisibility(View.GONE);
        vp_fragment.setCurrentItem(0);
        sign();
    }

    @OnClick(R.id.bt_go_pay)
    void go_pay() {
        Intent intent = new Intent();
        intent.setClass(this, PayActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.bt_receive)
    void receive_reward() {
        get_reward();
    }

    /**
     * Claims the reward for the user's current level. This needs user from a successful getUser_2.
     * On code 200 the level panel is swapped for the reward panel, which shows the "stars" amount.
     * It then posts a Task event so the user data is refetched. Any non-200 code, JSON error or
     * network error shows the same failure toast.
     */
    public void get_reward() {
        OkHttpUtils.post()
                .url("https://api.novelapp.example/v2/score/receive_stars")
                .addParams("token", userService.getToken())
                .addParams("receive", user.getStars_lv() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("message");
                            String data = jsonObject.getString("data");
                            if (code == 200) {
                                JSONObject jsonObject1 = new JSONObject(data);
                                String stars = jsonObject1.getString("stars");
                                rl_level.setVisibility(View.GONE);
                                rl_reward.setVisibility(View.VISIBLE);
                                tv_reward.setText(stars + "书券");
                                tv_gift.setText("恭喜您获得LV." + user.getStars_lv() + "级礼包");
                                EventBus.getDefault().post(new Task());

                            } else {
                                Toast.makeText(HomeActivty.this, "领取失败请稍后再试!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(HomeActivty.this, "领取失败请稍后再试!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(HomeActivty.this, "领取失败请稍后再试!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void gotoStore() {
        selectTab(1);
    }


    /**
     * The upgrade flag is read and cleared before super.onResume. A level rise detected while the
     * activity was in front therefore appears the next time it resumes.
     */
    @Override
    public void onResume() {
        if (is_upgrade) {
            is_upgrade = false;
            rl_level_bg.setVisibility(View.VISIBLE);
            rl_level.setVisibility(View.VISIBLE);
            tv_user_lv.setText("LV." + user.getStars_lv());
        }

        super.onResume();
    }

    /**
     * True only when the parsed date falls in the current year and on the current day of the year.
     * For example, day 40 against day 40 gives a difference of 0, so true. Any date from another
     * year returns false.
     */
    public static boolean IsToday(String day) throws ParseException {

        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date = HomeActivty.getDateFormat().parse(day);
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
     * Compares week of year within the same year. Calendar.getInstance uses the default locale for
     * its week rules. As with IsToday, any date from another year returns false.
     */
    public static boolean IsWeek(String day) throws ParseException {

        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date = HomeActivty.getDateFormat().parse(day);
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
     * Parses only the "yyyy-MM-dd" prefix. DateFormat.parse(String) ignores any trailing time
     * text, so strings from getTime are accepted.
     */
    public static SimpleDateFormat getDateFormat() {
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }

    /**
     * Cancels any earlier timer so only one schedule exists. The new timer first fires at the next
     * local midnight and then every 24 hours after that.
     */
    private void startCollegeIPDay() {
        if (timer != null) {
            timer.cancel();
        }
        // A daemon Timer, so its thread never keeps the process alive.
        timer = new Timer(true);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date date = calendar.getTime(); //第一次执行定时任务的时间
        timer.schedule(new CollegeIPTask(), date, 86400000);//24 * 60 * 60 * 1000
    }

    /**
     * Runs on the Timer's thread and only hands the refresh to mHandler, which calls getTask on
     * the main thread.
     */
    public class CollegeIPTask extends TimerTask {
        @Override
        public void run() {
            try {
                mHandler.sendEmptyMessage(Update_Task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void show_explain() {
        rl_explain.setVisibility(View.VISIBLE);
    }


    private long double_time = 0;
    /**
     * Last tap time per tab, in milliseconds, indexed like bottomTabs. onTabClicked uses these
     * times to detect double taps.
     */
    private long[] lastTabClick = new long[]{0, 0, 0};

    //极光推送
    private final Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Registers the user id as the push alias, with no tags. The outcome is reported to
            // mAliasCallback.
            JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            // Code 0 needs no action. 6002 requeues the same alias through mHandler1, and any
            // other code only builds a local message.
            switch (code) {
                case 0:
                    break;

                case 6002:
                    // timed out, retry after 60s
                    mHandler1.sendMessageDelayed(mHandler1.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "极光推送设置失败，Failed with errorCode = " + code;
            }
        }
    };
}
