/*
 * Drives the reading screen for either a local text book, read through a DataSource, or an online
 * book whose chapter list and chapter texts come from the server and are cached through
 * CacheManager. For an online book, initDatas calls get_book, then getList, then initPageWidght,
 * then read, and showChapterRead finally hands the content to the page widget. The widget reports
 * back through ReadListener, which prefetches nearby chapters, triggers paid or automatic
 * purchases and opens the completion screen. The reader is shared mutable state kept in fields:
 * currentChapter, startRead, chatperList, user and mPageWidget. initPageWidght must create
 * mPageWidget before read and before any menu handler touches it. EventBus is registered in
 * initDatas and unregistered in onDestroy.
 */
package com.telrinor.book;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.adapter.MarginAdatper;
import com.telrinor.adapter.RewardAdapter;
import com.telrinor.adapter.ThemeAdapter;
import com.telrinor.base.BaseActivity;
import com.telrinor.bean.Book;
import com.telrinor.bean.BuySuccess;
import com.telrinor.bean.Chatper;
import com.telrinor.bean.GoHome;
import com.telrinor.bean.GoShelf;
import com.telrinor.bean.Login;
import com.telrinor.bean.Mode;
import com.telrinor.bean.NoBuy;
import com.telrinor.bean.PayCancel;
import com.telrinor.bean.PaySuccess;
import com.telrinor.bean.RefreshReadList;
import com.telrinor.bean.Reward;
import com.telrinor.bean.Screen;
import com.telrinor.bean.Task;
import com.telrinor.bean.User;
import com.telrinor.bean.UserBookMark;
import com.telrinor.bean.UserUpdate;
import com.telrinor.bean.support.BookMark;
import com.telrinor.bean.ReadTheme;
import com.telrinor.book.datasource.DataSource;
import com.telrinor.book.datasource.TxtDataSource;
import com.telrinor.callback.BookCallBack;
import com.telrinor.callback.ChapterCallBack;
import com.telrinor.callback.ChapterListCallBack;
import com.telrinor.callback.UserCallBack;
import com.telrinor.comment.CommentListActivity;
import com.telrinor.dbroom.entity.LocalBook;
import com.telrinor.gson.ResultBean;
import com.telrinor.gson.ResultList;
import com.telrinor.home.MyTaskActivity;
import com.telrinor.home.PayActivity;
import com.telrinor.home.SettingActivity;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.CacheManager;
import com.telrinor.manager.CollectionsManager;
import com.telrinor.manager.EventManager;
import com.telrinor.manager.SettingManager;
import com.telrinor.manager.ThemeManager;
import com.telrinor.until.AppUtils;
import com.telrinor.until.DipPx;
import com.telrinor.until.Header;
import com.telrinor.until.HttpClient;
import com.telrinor.until.ImageLoader;
import com.telrinor.until.LocalBookDecoder;
import com.telrinor.until.MyUntil;
import com.telrinor.until.NetworkUtils;
import com.telrinor.until.ScreenUtils;
import com.telrinor.until.SharedPreferencesUtil;
import com.telrinor.until.ToastUtils;
import com.telrinor.until.UserService;
import com.telrinor.view.CustomDialog;
import com.telrinor.view.NoticeView;
import com.telrinor.view.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ReadActivity extends BaseActivity {
    /**
     * Stays -1 until initDatas picks the theme. That is 7 while night mode is on, otherwise the
     * saved reader theme. The theme grid writes to the widget and root layout directly and does
     * not update this field.
     */
    int curTheme = -1;//当前主题
    /**
     * Sum of paid coins and giving coins from the last getUser_2 reply. Set to 0 when the user is
     * logged out or the device is offline.
     */
    int balance=0;
    User user=null;
    /**
     * Registered in initPageWidght and again in ModeChange, and unregistered once in onDestroy.
     * The unregister call is wrapped in a try because registration may never have happened.
     */
    private Receiver receiver = new Receiver();
    /**
     * Battery and time-tick actions are added in initDatas, before any registerReceiver call uses
     * this filter.
     */
    private IntentFilter intentFilter = new IntentFilter();
    private BaseReadView mPageWidget;
    /**
     * Gate for showChapterRead. Only the first chapter text that arrives after this is reset to
     * false initialises the widget or jumps it. Later prefetch replies only fill the cache.
     */
    private boolean startRead = false;//正在翻阅章节
    /**
     * One-based chapter number. The matching chatperList entry sits at index currentChapter - 1,
     * so 0 must never reach those lookups.
     */
    private int currentChapter = 1;//当前章节
    /**
     * Formats the clock shown by the page widget on each time-tick broadcast.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    @Bind(R.id.flReadWidget)
    FrameLayout ReadWidget;//页面显示
    @Bind(R.id.gv_theme)
    GridView gv_theme;
    @Bind(R.id.gv_margin)
    GridView gv_margin;
    @Bind(R.id.ll_my)
    LinearLayout ll_my;
    @Bind(R.id.ll_gift)
    LinearLayout ll_gift;
    /**
     * Not injected by ButterKnife. initPopReward assigns it, and initDatas calls initPopReward
     * before the login branch writes to it.
     */
    TextView tv_coin;
    @Bind(R.id.img_font_example)
    ImageView img_font_example;
    @Bind(R.id.img_font_explain)
    ImageView img_font_explain;
    @Bind(R.id.img_left_explain)
    ImageView img_left_explain;
    @Bind(R.id.img_menu_explain)
    ImageView img_menu_explain;
    @Bind(R.id.img_moon_example)
    ImageView img_moon_example;
    @Bind(R.id.img_moon_explain)
    ImageView img_moon_explain;
    @Bind(R.id.cb_agree)
    CheckBox cb_agree;
    @Bind(R.id.pop_reward)
    RelativeLayout popReward;
    @Bind(R.id.bt_buy)
    Button bt_buy;
    @Bind(R.id.tv_balance)
    TextView tv_balance;
    @Bind(R.id.tv_cost)
    TextView tv_cost;
    /**
     * tv_name, bt_pay and img_cover are also looked up in initPopReward. setupPaybuttonStyle and
     * get_book depend on that having already run.
     */
    TextView tv_name;
    Button bt_pay;
    ImageView img_cover;
    @Bind(R.id.rl_addshelf)
    RelativeLayout rl_addshelf;
    @Bind(R.id.rl_main)
    RelativeLayout rl_main;
    /**
     * Font size in dp. The +/- buttons keep it between 8 and 52, and it is converted to px with
     * dpToPxInt before it reaches the widget.
     */
    int font_size;
    @Bind(R.id.rl_chapter_chose)
    RelativeLayout rl_chapter_chose;
    @Bind(R.id.dismissPopLayout)
    View dismissPopLayout;
    UserService userService;
    @Bind(R.id.currFontSizeText)
    TextView currFontSizeText;//字号
    @Bind(R.id.seek_chapter)
    SeekBar seek_chapter;//阅读进度条
    @Bind(R.id.rl_explain)
    RelativeLayout rl_explain;

    @Bind(R.id.screenAlwaysOn)
    CheckBox screenAlwaysOn;
    @Bind(R.id.eyeProtection)
    CheckBox eyeProtection;//护眼
    @Bind(R.id.ll_read_bottom)
    LinearLayout ll_read_bottom;
    @Bind(R.id.skbar_brightness)
    SeekBar skbar_brightness;
    @Bind(R.id.ll_buy)
    LinearLayout ll_buy;
    @Bind(R.id.ll_brightness)
    LinearLayout ll_brightness;
    @Bind(R.id.rl_brightness)
    RelativeLayout rl_brightness;
    @Bind(R.id.rl_sys_brightess)
    RelativeLayout rl_sys_brightness;
    @Bind(R.id.rl_title)
    RelativeLayout ll_title;
    /**
     * Only read from the intent for online books. For local books it stays null, yet it is still
     * passed to the index fragment and to the cache keys.
     */
    String book_id;
    BookIndexFragment bookIndexFragment;
    List<ReadTheme> theme_list;
    ThemeAdapter adapter;
    MarginAdatper marginAdatper;
    @Bind(R.id.rl_font)
    LinearLayout ll_font;
    /**
     * Chapter the tv_back button returns to after a seek preview. It is set when a seek drag
     * starts and on each chapter change that is not caused by seeking.
     */
    int progress_chapter ;
    Boolean is_night;
    NoticeView noticeView;
    String localBook;
    @Bind(R.id.tv_chapter_name)
    TextView tv_chapter_name;
    @Bind(R.id.tv_chapter_progress)
    TextView tv_chapter_progress;
    @Bind(R.id.rl_chapter)
    RelativeLayout rl_chapter;
    @Bind(R.id.img_night)
    ImageView img_night;
    /**
     * Seek bar value captured when the user starts dragging, restored by chapeter_back.
     */
    int back_progress;
    UMWeb web;
    /**
     * True while brightness follows the system value. A manual drag on the brightness bar clears
     * it.
     */
    boolean is_sys;
    @Bind(R.id.indexLayout)
    DrawerLayout drawerLayout;
    DataSource dataSource;
    ProgressDialog dialog1;
    boolean is_first = false;
    /**
     * Paid coins only. Giving coins are ignored when deciding whether the chosen reward can be
     * paid.
     */
    int user_coin = 0;
    /**
     * Defaults to 10, which is the first amount in the reward grid, so an untouched grid matches
     * this value.
     */
    int reward_coin = 10;
    Book book = null;
    /**
     * Mode of the reward pay button. 1 sends the reward. Any other value opens the pay screen, or
     * the login screen when the user is logged out.
     */
    int type = 1;
    /**
     * Daily task list stored under "day_task". Share and reward successes mark entries in it and
     * write the whole list back.
     */
    List<Task> day = new ArrayList<>();
    private long currtime = 0;
    /**
     * Price of the chapter last seen by isVip. buyChapter and BuySuccess add it to the stored
     * "week_cost" total.
     */
    int cost = 0;
    UMImage image;
    /**
     * Set to 2 once a chosen reward exceeds the user's coins. PaySuccess only refreshes the user
     * while it is 2.
     */
    int pay_type = 1;
    ShareAction shareAction;
    /**
     * Tells add_book where the request started. 1 means the leave-prompt, which just closes. 2
     * means the shelf button, which also posts GoShelf.
     */
    int go_type = 0;
    /**
     * Last chapter reported by notVip or auto-bought by isVip. NoBuy returns the reader to it.
     */
    int last_chapter = 1;
    /**
     * Set while the user has picked a chapter with the seek bar. While true, ReadListener leaves
     * the bar where the user put it. toggleReadBar clears it when the bars close.
     */
    boolean is_progress = false;
    /**
     * Saved reading position. Only pos[0], the chapter, is read here: it sets the local start
     * chapter and decides whether an online book opens on its cover.
     */
    int[] pos = new int[0];
    String share_url;
    boolean isLocal = false;
    /**
     * Chapter list of the online book, from the server or from the "-list" cache entry. Indexes
     * and chapter numbers are offset by one.
     */
    List<Chatper> chatperList = new ArrayList<>();
    /**
     * dialog1 is shown when a share starts, and each outcome below dismisses it and shows a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享成功后标记每日任务(id 6)完成
            if (day!=null&&day.size()>0) {
                // Finds the daily task with id 6. If none matches, num stays -1 and no task is
                // marked. The same search is used elsewhere for task ids 8, 13, 14, 15 and 22.
                int num = -1;
                for (int i = 0; i < day.size(); i++) {
                    if (day.get(i).getId() == 6) {
                        num = i;
                        break;
                    }
                }
                if (num >= 0 && day.get(num).getIs_finish() != 1 && day.get(num).getIs_complete() != 1) {
                    day.get(num).setIs_finish(1);
                    SettingManager.getInstance().putTask("day_task", day);
                }
            }
            dialog1.dismiss();
            Toast.makeText(ReadActivity.this, " 分享成功!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dialog1.dismiss();
            Toast.makeText(ReadActivity.this, " 分享失败!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dialog1.dismiss();
            Toast.makeText(ReadActivity.this, " 分享取消!", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Opens the reader in local mode. The path is kept as localBook and also serves as the key for
     * progress and bookmarks.
     */
    public static void startLocalBook(Activity activity, String bookPath) {
        Intent intent = new Intent(activity, ReadActivity.class);
        intent.putExtra("islocal", true);
        intent.putExtra("localbook", bookPath);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // The window flag is set here, before the layout is inflated, so the page starts full
        // screen unless the system title bar is enabled.
        if (!SettingManager.getInstance().isSysTitle()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return R.layout.activity_read;
    }
    @Override
    public void initDatas() {
        // Local mode is decided first, because the progress key, the data source and many click
        // handlers branch on isLocal.
        isLocal = getIntent().getBooleanExtra("islocal", false);
        if (isLocal) {
            localBook = getIntent().getStringExtra("localbook");
        }
        hideSystemBar();
        // Start time of this reading session. onDestroy turns the difference into minutes and
        // milliseconds of reading time.
        currtime = System.currentTimeMillis();
        day = SettingManager.getInstance().getTask("day_task");
        // Small progress dialog used only while a share is in flight. It is cancelable, and
        // onResume dismisses it when the user comes back from the share target.
        dialog1 = new ProgressDialog(this);
        dialog1.setMessage("加载中...");
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setCancelable(true);
        // Subscribes this activity to the UserUpdate, pay, buy, mode, screen, login, home and
        // NoBuy events handled below. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The intent's chapter, default 1, only holds for online books. In local mode it is
        // replaced right away by the saved chapter.
        currentChapter = getIntent().getIntExtra("chapter", 1);
        userService = UserService.getInstance(this);
        SettingManager.getInstance().isSysTitle();
        if (isLocal) {
            // Saved progress is looked up by the file path in local mode and by book_id otherwise.
            pos = SettingManager.getInstance().getReadProgress(localBook);
            currentChapter = pos[0];
        } else {
            book_id = getIntent().getStringExtra("book_id");
            // Remembered as the last book being read. The finish override clears it again, so it
            // only survives while this screen is open.
            SharedPreferencesUtil.getInstance().putString("lastreadbook", book_id);
            pos = SettingManager.getInstance().getReadProgress(book_id);
        }
        //第一次进入时白天还是夜晚
        is_night = SharedPreferencesUtil.getInstance().getBoolean("isNight",false);
        // Night mode overrides the saved theme with theme 7 and shows the sun icon, which switches
        // back to day.
        if (is_night) {
            img_night.setImageDrawable(getResources().getDrawable(R.drawable.sun));
            ThemeManager.setReaderTheme(7, rl_main);
            curTheme = 7;
        } else {
            img_night.setImageDrawable(getResources().getDrawable(R.drawable.moon));
            curTheme = SettingManager.getInstance().getReadTheme();
            ThemeManager.setReaderTheme(curTheme, rl_main);
        }
        // Battery and time ticks feed the widget's status line through Receiver once
        // initPageWidght registers it.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        shareAction = new ShareAction(this);
        // The share link is built from book_id. Title, description and thumbnail are filled in by
        // get_book once the book arrives.
        share_url = "http://m.reader.example/book/" + book_id;
        web = new UMWeb(share_url);
        // The loading dialog stays up until read or showChapterRead hides it, or until a load
        // error closes the screen.
        showDialog();
        // Must run before the login branch below, because that branch writes to tv_coin and
        // bt_pay, which this call assigns.
        initPopReward();
        initAa();
        rl_addshelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_addshelf.setVisibility(View.GONE);
            }
        });
        // A logged-in user's balance arrives asynchronously from getUser_2. Logged out, the reward
        // panel is set to show zero and the button offers recharge.
        if (userService.isLogin()) {
            getUser_2();
        } else {
            user_coin = 0;
            balance = 0;
            tv_balance.setText("余额: " + 0 + "书币" + 0 + "书券");
            tv_coin.setText(0 + "书币");
            type = 2;
            setupPaybuttonStyle(false);
        }
        // A missing book file ends the screen at once. The return keeps the drawer setup below
        // from running on a finishing activity.
        if (isLocal) {
            File bookDir = LocalBookDecoder.getBookDir(this, localBook);
            try {
                dataSource =  new TxtDataSource(bookDir);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                finish();
                return;
            }
            // The load callback may arrive off the main thread, so widget creation and reading are
            // posted to the main looper.
            dataSource.loadData(new DataSource.LoadCallback() {
                @Override
                public void onComplete() {
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A book that yields no chapters is closed with a toast rather than
                            // opened empty.
                            if (dataSource.getChaptersSize() == 0) {
                                ToastUtils.showSingleToast("未找到内容");
                                finish();
                            } else {
                                initPageWidght();
                                read();
                            }
                        }
                    });
                }
            });
        } else {
            // Offline, the book opens from the chapter list cached by an earlier getList, provided
            // one exists. The balance is zeroed because no user data can be fetched.
            if (!NetworkUtils.isAvailable(AppUtils.getAppContext())) {
                chatperList = SettingManager.getInstance().getList(book_id + "-list");
                if (chatperList != null && chatperList.size() > 0) {
                    initPageWidght();
                    read();
                } else {
                    ToastUtils.showToast("没有网络!");
                    finish();
                }
                user_coin = 0;
                balance = 0;
                tv_balance.setText("余额: " + 0 + "书币" + 0 + "书券");
                tv_coin.setText(0 + "书币");
                type = 2;
                setupPaybuttonStyle(false);
            } else {
                // Online, loading is a chain: get_book fetches the metadata, then getList fetches
                // the chapters, and getList starts the widget.
                get_book();
            }
        }
        // The index fragment gets book_id, which is null for local books. It is placed in the
        // drawer frame right away, before any chapter data arrives.
        bookIndexFragment = BookIndexFragment.newInstance(book_id);
        getSupportFragmentManager().beginTransaction().replace(R.id.indexFrame, bookIndexFragment).commit();
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The fragment is told it is visible only when the drawer has fully opened.
                bookIndexFragment.onDisplay();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // The drawer is hidden whenever it closes. list() makes it visible again before
                // opening it.
                drawerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * true means the user can afford the selected reward and the button sends it. false turns it
     * into a recharge button. The caller updates type separately.
     */
    void setupPaybuttonStyle(boolean canReward) {
        if (canReward) {
            bt_pay.setBackgroundColor(0xFFE60012);
            bt_pay.setText("确认打赏");
        } else {
            bt_pay.setBackgroundColor(0xFFEB6100);
            bt_pay.setText("余额不足,立即充值");
        }
    }
    /**
     * Shows the bars while the menus are open. The flag used depends on whether the system title
     * bar setting is on.
     */
    private void showSystemBar() {
        if (SettingManager.getInstance().isSysTitle()) {
            rl_main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            rl_main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
    /**
     * Immersive sticky mode hides the navigation bar, and the status bar too unless the system
     * title setting is on. Bars swiped in by the user hide again on their own.
     */
    private void hideSystemBar() {
        if (SettingManager.getInstance().isSysTitle()) {
            rl_main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            rl_main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Restores the saved reader settings into the menu controls and wires their listeners. The
     * theme and margin listeners use mPageWidget, so they depend on initPageWidght having run.
     */
    public void initAa() {
        screenAlwaysOn.setChecked(SettingManager.getInstance().isScreenAlwaysOn());
        eyeProtection.setChecked(SettingManager.getInstance().isEyeProtection());
        // Keep-screen-on is applied from the restored checkbox state, not only when the user
        // clicks it.
        ScreenUtils.setScreenAlwaysOn(screenAlwaysOn.isChecked(), this);
        if (eyeProtection.isChecked()) {
            findViewById(R.id.eyeProtectionLayer).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.eyeProtectionLayer).setVisibility(View.GONE);
        }
        screenAlwaysOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingManager.getInstance().saveScreenAlwaysOn(screenAlwaysOn.isChecked());
                ScreenUtils.setScreenAlwaysOn(screenAlwaysOn.isChecked(), ReadActivity.this);
            }
        });
        eyeProtection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingManager.getInstance().saveEyeProtection(eyeProtection.isChecked());
                if (eyeProtection.isChecked()) {
                    findViewById(R.id.eyeProtectionLayer).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.eyeProtectionLayer).setVisibility(View.GONE);
                }
            }
        });
        adapter = new ThemeAdapter(this, curTheme);
        gv_theme.setAdapter(adapter);
        gv_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen theme is not saved here or copied into curTheme, so the night toggle
                // later goes back to the saved theme.
                adapter.select(position);
                mPageWidget.setTheme(position);
                ThemeManager.setReaderTheme(position, rl_main);
            }
        });
        // Brightness runs from 0 to 100. The listener is attached before setProgress, but it
        // ignores changes that do not come from the user, so restoring the value does not clear
        // is_sys.
        skbar_brightness.setMax(100);
        skbar_brightness.setOnSeekBarChangeListener(new BrightessListener());
        skbar_brightness.setProgress(SettingManager.getInstance().getReadBrightness());
        seek_chapter.setMax(100);
        seek_chapter.setOnSeekBarChangeListener(new ChapterListener());
        is_sys = SettingManager.getInstance().getSysBrignhtness();
        // When following the system, the current system brightness is applied to the window and
        // the toggle shows as pressed.
        if (is_sys) {
            int brightness1 = ScreenUtils.getScreenBrightness2(this);
            ScreenUtils.setBrightness(this, brightness1);
            rl_sys_brightness.setBackground(getResources().getDrawable(R.drawable.press_sys_bg));
        }
        // The saved size is in px and is converted back to dp for display and for the +/- steps.
        font_size = DipPx.px2dip(this, SettingManager.getInstance().getReadFontSize());
        currFontSizeText.setText(font_size + "");
        int margin = SettingManager.getInstance().getMargin();
        marginAdatper = new MarginAdatper(this, margin);
        gv_margin.setAdapter(marginAdatper);
        gv_margin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //调整间距后,标记成长任务(id 15)完成
                List<Task> task_list = new ArrayList<>();
                task_list = SettingManager.getInstance().getTask("grow_up");
                if (task_list!=null&&task_list.size()>0) {
                    int num = -1;
                    for (int i = 0; i < task_list.size(); i++) {
                        if (task_list.get(i).getId() == 15) {
                            num = i;
                            break;
                        }
                    }
                    if (num >= 0 && task_list.get(num).getIs_finish() != 1 && task_list.get(num).getIs_complete() != 1) {
                        task_list.get(num).setIs_finish(1);
                        SettingManager.getInstance().putTask("grow_up", task_list);
                    }
                }
                SettingManager.getInstance().saveMargin(position);
                marginAdatper.select(position);
                // Positions 0 to 3 map to line spacing of 16, 13, 10 and 7 dp. Any other position
                // saves the choice without changing the widget.
                switch (position) {
                    case 0:
                        mPageWidget.setLineSpace(ScreenUtils.dpToPxInt(16));
                        break;
                    case 1:
                        mPageWidget.setLineSpace(ScreenUtils.dpToPxInt(13));
                        break;
                    case 2:
                        mPageWidget.setLineSpace(ScreenUtils.dpToPxInt(10));
                        break;
                    case 3:
                        mPageWidget.setLineSpace(ScreenUtils.dpToPxInt(7));
                        break;
                }
            }
        });
    }

    /**
     * 初始化PageWidget
     */
    public void initPageWidght() {
        // Flip style 1, the default, creates the overlapped widget, which alone has a constructor
        // taking the local data source. Styles 2 and 4 always read book_id and chatperList.
        if (SharedPreferencesUtil.getInstance().getInt("flipStyle", 1) == 1) {
            if (isLocal) {
                mPageWidget = new OverlappedWidget(ReadActivity.this, getDataSource(), new ReadListener());
            } else {
                mPageWidget = new OverlappedWidget(ReadActivity.this, book_id, chatperList, new ReadListener());
            }
        } else if (SharedPreferencesUtil.getInstance().getInt("flipStyle", 1) == 2) {
            mPageWidget = new PageWidget(ReadActivity.this, book_id, chatperList, new ReadListener());
        } else if (SharedPreferencesUtil.getInstance().getInt("flipStyle", 1) == 4) {
            mPageWidget = new NoWidget(ReadActivity.this, book_id, chatperList, new ReadListener());
        }
        // Registration happens here because Receiver has nothing to update until a widget exists.
        registerReceiver(receiver, intentFilter);
        // Night mode is read again from preferences rather than from is_night, so the widget
        // follows the stored flag.
        if (SharedPreferencesUtil.getInstance().getBoolean("isNight", false)) {
            mPageWidget.setTheme(7);
        } else {
            mPageWidget.setTheme(curTheme);
        }
        // Any previous widget is removed, so the frame holds just the new one.
        ReadWidget.removeAllViews();
        ReadWidget.addView(mPageWidget);
    }

    /**
     * Must follow initPageWidght. On the first run ever, it shows the first step of the guide
     * overlay and stores read_explain = 1 so the guide does not appear again.
     */
    public void read() {
        //判断是否是第一次进入
        if (SharedPreferencesUtil.getInstance().getInt("read_explain", 0) == 0) {
            rl_explain.setVisibility(View.VISIBLE);
            img_menu_explain.setVisibility(View.VISIBLE);
            SharedPreferencesUtil.getInstance().putInt("read_explain", 1);
        }
        // A local book needs no fetch. The widget is initialised at once with 0 as its second
        // argument, and the loading dialog is hidden.
        if (isLocal) {
            mPageWidget.init(curTheme,0);
            hideDialog();
        } else {
            // A cached chapter is shown without saving anything, because the content is null.
            // Otherwise the chapter is fetched, and showChapterRead runs when the reply arrives.
            if (CacheManager.getInstance().getChapterFile(book_id, currentChapter) != null) {
                showChapterRead(null, currentChapter);
            } else {
                getChapterRead(chatperList.get(currentChapter - 1).getId(), currentChapter);
            }
        }
    }

    /**
     * 展示小说内容
     * @param content
     */
    public void showChapterRead(String content,int chapter) {
        // Each fetched chapter is cached, even when startRead is already set. That is how the
        // prefetch replies from ReadListener fill the cache without moving the page.
        if (content!=null) {
            CacheManager.getInstance().saveChapterFile(book_id, chapter, content);
        }
        if (!startRead) {
            startRead = true;
            // Before the first pagination, the widget opens on the cover only for chapter 1 with
            // no saved chapter, i.e. pos[0] == 0. Later calls jump to currentChapter.
            if (!mPageWidget.isPrepared) {//是否分页完成
                if (currentChapter>1) {
                    mPageWidget.init(curTheme, currentChapter, book);
                } else {
                    if (pos[0] !=0) {
                        mPageWidget.init(curTheme, currentChapter, book);
                    } else {
                        mPageWidget.initCover(curTheme, book);//带封面
                    }
                }
            } else {
                mPageWidget.jumpToChapter(currentChapter);
            }
            hideDialog();
        }
    }

    /**
     * Used after a purchase. It caches the bought text and jumps to currentChapter, whatever
     * startRead is, but only when content is present.
     */
    public void showChapterRead2(String content,int chapter) {
        if (content!=null) {
            CacheManager.getInstance().saveChapterFile(book_id, chapter, content);
            mPageWidget.jumpToChapter(currentChapter);
        }
    }

    protected boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Lollipop and later only. The status bar is drawn by the window and coloured black.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void show_status_bar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
    }

    //我的
    @OnClick(R.id.ll_my)
    void my() {
        // My and gift panels are mutually exclusive: opening one closes the other, and tapping the
        // open one closes it.
        ll_gift.setVisibility(View.GONE);
        if (isVisible(ll_my)) {
            ll_my.setVisibility(View.GONE);
        } else {
            ll_my.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ll_gift)
    void gift() {
        ll_my.setVisibility(View.GONE);
        if (isVisible(ll_gift)) {
            ll_gift.setVisibility(View.GONE);
        } else {
            ll_gift.setVisibility(View.VISIBLE);
        }
    }

    //点击了空白处
    @OnClick(R.id.dismissPopLayout)
    void dismissPopLayoutClicked() {
        // The full-screen catcher behind the menus closes them through toggleReadBar and then
        // hides itself.
        toggleReadBar();
        dismissPopLayout.setVisibility(View.GONE);
    }

    //亮度菜单
    @OnClick(2131231346)
    void sys_brightness() {
        // The brightness panel replaces the main menu: the bottom bar, title, chapter switcher,
        // night button and seek preview are all hidden.
        ll_brightness.setVisibility(View.VISIBLE);
        gone(ll_read_bottom, ll_title, rl_chapter_chose, img_night, rl_chapter);
    }

    //字号菜单
    @OnClick(2131231335)
    void font_pop() {
        ll_font.setVisibility(View.VISIBLE);
        gone(ll_read_bottom, ll_title, rl_chapter_chose, img_night, rl_chapter);
    }

    /**
     * Null arrays and null entries are skipped, so callers can pass views that may not be bound.
     */
    protected void gone(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    //夜间模式切换
    @OnClick(R.id.img_night)
    void night() {
        // Leaving night mode restores the saved theme in preferences, the icon, curTheme, the root
        // layout and the widget. Entering it applies theme 7 and marks grow-up task 14.
        if (is_night) {
            is_night = false;
            SharedPreferencesUtil.getInstance().putBoolean("isNight",false);
            img_night.setImageDrawable(getResources().getDrawable(R.drawable.moon));
            curTheme = SettingManager.getInstance().getReadTheme();
            ThemeManager.setReaderTheme(curTheme, rl_main);
            mPageWidget.setTheme(curTheme);
        } else {
            List<Task> task_list = new ArrayList<>();
            task_list = SettingManager.getInstance().getTask("grow_up");
            if (task_list!=null&&task_list.size()>0) {
                int num = -1;
                for (int i = 0; i < task_list.size(); i++) {
                    if (task_list.get(i).getId() == 14) {
                        num = i;
                        break;
                    }
                }
                if (num >= 0 && task_list.get(num).getIs_finish() != 1 && task_list.get(num).getIs_complete() != 1) {
                    task_list.get(num).setIs_finish(1);
                    SettingManager.getInstance().putTask("grow_up", task_list);
                }
            }
            is_night = true;
            SharedPreferencesUtil.getInstance().putBoolean("isNight",true);
            img_night.setImageDrawable(getResources().getDrawable(R.drawable.sun));
            mPageWidget.setTheme(7);
            ThemeManager.setReaderTheme(7,rl_main);
        }
    }
    //加入书架
    @OnClick(R.id.bt_my_shelf)
    void my_shelf() {
        // A logged-in user with a book not yet on the shelf (shelf count 0) triggers add_book.
        // That request then closes the screen itself, so there is no finish here.
        if (isLocal) {
            ToastUtils.showSingleToast("本地书籍");
            return;
        }
        if (userService.isLogin()) {
            if (book!=null) {
                if (book.getShelf_count()==0) {
                    go_type = 2;
                    add_book();
                } else {
                    EventBus.getDefault().post(new GoShelf());
                    finish();
                }
            } else {
                EventBus.getDefault().post(new GoShelf());
                finish();
            }
        } else {
            // Logged out, the shelf is the local CollectionsManager list. The book is added if
            // missing and the list refreshed before leaving.
            if (CollectionsManager.getInstance().isCollected(book_id)) {
                finish();
            } else {
                CollectionsManager.getInstance().add(book);
                EventManager.refreshCollectionList();
                EventBus.getDefault().post(new GoShelf());
                finish();
            }
        }
    }
    //书籍详情
    @OnClick(R.id.ll_book_info)
    void book_info() {
        if (isLocal) {
            ToastUtils.showSingleToast("本地书籍");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this,BookInfoActivity.class);
        intent.putExtra("book_id", book_id);
        startActivity(intent);
    }
    //字号-
    @OnClick(R.id.thin)
    void minus_Aa() {
        //调整字号后,标记成长任务(id 15)完成
        List<Task> task_list = new ArrayList<>();
        task_list = SettingManager.getInstance().getTask("grow_up");
        if (task_list!=null&&task_list.size()>0) {
            int num = -1;
            for (int i = 0; i < task_list.size(); i++) {
                if (task_list.get(i).getId() == 15) {
                    num = i;
                    break;
                }
            }
            if (num >= 0 && task_list.get(num).getIs_finish() != 1 && task_list.get(num).getIs_complete() != 1) {
                task_list.get(num).setIs_finish(1);
                SettingManager.getInstance().putTask("grow_up", task_list);
            }
        }
        // Clamped to the 8 to 52 range. At 8 a tap keeps 8, because 7 is raised back up. The new
        // size is not saved here.
        font_size = font_size - 1;
        if (font_size < 8) {
            font_size = 8;
        }
        if (font_size > 52) {
            font_size = 52;
        }
        mPageWidget.setFontSize(ScreenUtils.dpToPxInt(font_size));
        currFontSizeText.setText(font_size + "");
    }
    //字号+
    @OnClick(R.id.add)
    void add_Aa() {
        //调整字号后,标记成长任务(id 15)完成
        List<Task> task_list = new ArrayList<>();
        task_list = SettingManager.getInstance().getTask("grow_up");
        if (task_list!=null&&task_list.size()>0) {
            int num = -1;
            for (int i = 0; i < task_list.size(); i++) {
                if (task_list.get(i).getId() == 15) {
                    num = i;
                    break;
                }
            }
            if (num >= 0 && task_list.get(num).getIs_finish() != 1 && task_list.get(num).getIs_complete() != 1) {
                task_list.get(num).setIs_finish(1);
                SettingManager.getInstance().putTask("grow_up", task_list);
            }
        }
        // Same clamp upward: at 52 a tap computes 53, which is lowered back to 52.
        font_size = font_size + 1;
        if (font_size < 8) {
            font_size = 8;
        }
        if (font_size > 52) {
            font_size = 52;
        }
        mPageWidget.setFontSize(ScreenUtils.dpToPxInt(font_size));
        currFontSizeText.setText(font_size + "");
    }

    //跟随系统亮度
    @OnClick(R.id.rl_sys_brightess)
    void sys_brightess() {
        List<Task> task_list = new ArrayList<>();
        task_list = SettingManager.getInstance().getTask("grow_up");
        if (task_list!=null&&task_list.size()>0) {
            int num = -1;
            for (int i = 0; i < task_list.size(); i++) {
                if (task_list.get(i).getId() == 15) {
                    num = i;
                    break;
                }
            }
            if (num >= 0 && task_list.get(num).getIs_finish() != 1 && task_list.get(num).getIs_complete() != 1) {
                task_list.get(num).setIs_finish(1);
                SettingManager.getInstance().putTask("grow_up", task_list);
            }
        }
        // Turning the system setting off restores the saved manual brightness on both the bar and
        // the screen. Turning it on copies the system value onto the bar and the window.
        if (is_sys) {
            is_sys = false;
            int curr = SettingManager.getInstance().getReadBrightness();
            skbar_brightness.setProgress(curr);
            ScreenUtils.setScreenBrightness(curr, this);
            SettingManager.getInstance().saveSysBrignhtness(false);
            rl_sys_brightness.setBackground(getResources().getDrawable(R.drawable.sys_bg));
        } else {
            is_sys = true;
            int brightness = ScreenUtils.getScreenBrightness2(this);
            skbar_brightness.setProgress(brightness);
            ScreenUtils.setBrightness(this, brightness);
            SettingManager.getInstance().saveSysBrignhtness(true);
            rl_sys_brightness.setBackground(getResources().getDrawable(R.drawable.press_sys_bg));
        }
    }
    //章节目录
    @OnClick(R.id.ll_chapter)
    void list() {
        // The drawer is made visible first, and opening is posted so that it runs after that
        // visibility change is laid out.
        drawerLayout.setVisibility(View.VISIBLE);
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    /**
     * Local books use request code 1102 and online books 1001. onActivityResult handles each one
     * differently.
     */
    public void startBookListActivity() {
        hideBar();
        drawerLayout.closeDrawers();
        if (isLocal) {
            BookListActivity.startLocalBookForResult(this, localBook, 1102);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, BookListActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("book_id", book_id);
            // The list title falls back to a fixed label while the book metadata has not arrived.
            if (this.book == null) {
                intent.putExtra("title", "目录");
            } else {
                intent.putExtra("title", book.getName());
            }
            startActivityForResult(intent, 1001);
        }

    }

//返回触发
    @OnClick(R.id.img_return)
    void back() {
        // Local books simply close. Online books post a Book event first, then either close or
        // show the add-to-shelf prompt.
        if (isLocal) {
            finish();
            return;
        }
        //发送书籍刷新事件
        EventBus.getDefault().post(new Book());
        hideBar();
        // The prompt is shown only for a logged-in user whose book has a shelf count of 0, or for
        // a logged-out user whose book is not in the local collection.
        if (userService.isLogin()) {
            if (book!=null) {
                if (book.getShelf_count()==0) {
                    rl_addshelf.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            if (CollectionsManager.getInstance().isCollected(book_id)) {
                finish();
            } else {
                rl_addshelf.setVisibility(View.VISIBLE);
            }
        }
    }
//加入书架
    @OnClick(R.id.tv_add_shelf)
    void add_shelf() {
        // Logged in, closing waits for the add_book reply with go_type 1. Logged out, the book
        // goes into the local collection and the screen closes at once.
        if (userService.isLogin()) {
            go_type = 1;
            add_book();
        } else {
            CollectionsManager.getInstance().add(book);
            EventManager.refreshCollectionList();
            rl_addshelf.setVisibility(View.GONE);
            finish();
        }

    }
//取消加入书架
    @OnClick(R.id.tv_cancel)
    void cancel() {
        finish();
    }
    //默认字号
    @OnClick(R.id.default_Aa)
    void font() {
        // Resets to 18 dp without saving anything or touching task progress.
        font_size = 18;
        mPageWidget.setFontSize(ScreenUtils.dpToPxInt(18));
        currFontSizeText.setText(font_size + "");
    }
    //添加书签
    @OnClick(R.id.tv_bookmark)
    void addMark() {
        // A local bookmark id is the file path with the chapter number appended, so the same
        // chapter of one file always gets the same id.
        if (isLocal) {
            int[] readPos = mPageWidget.getReadPos();
            BookMark mark = new BookMark();
            mark.chapter = readPos[0];
            mark.chapter_id = localBook + readPos[0];
            mark.startPos = readPos[1];
            mark.endPos = readPos[2];
            mark.desc = mPageWidget.getHeadLine();
            // The title lookup subtracts one, because the widget reports a 1-based chapter and the
            // data source is 0-based.
            mark.title = dataSource.getChapterTitle(mark.chapter - 1);
            mark.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            if (SettingManager.getInstance().addBookMark(localBook, mark)) {
                Toast.makeText(this, "添加书签成功!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "书签已存在!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // readPos holds the chapter in [0] and the page's start and end offsets in [1] and
            // [2].
            int[] readPos = mPageWidget.getReadPos();
            BookMark mark = new BookMark();
            mark.chapter = readPos[0];
            mark.startPos = readPos[1];
            mark.endPos = readPos[2];
            mark.chapter_id = String.valueOf(chatperList.get(mark.chapter - 1).getId());
            if (mark.chapter >= 1 && mark.chapter <= chatperList.size()) {
                mark.title = chatperList.get(mark.chapter - 1).getName();
            }
            mark.desc = mPageWidget.getHeadLine();
            mark.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            // Logged in, the server bookmark is posted for currentChapter and its reply decides
            // the toast. The local bookmark is still stored, and its result is ignored.
            if (userService.isLogin()) {//登录模式
                loginMark();
                SettingManager.getInstance().addBookMark(book_id, mark);
            } else {//非登录模式
                // Logged out, the UserBookMark is stored only when the local bookmark is new. A
                // duplicate just shows the exists toast.
                if (SettingManager.getInstance().addBookMark(book_id, mark)) {
                    UserBookMark userMark = new UserBookMark();
                    userMark.setChapter(currentChapter);
                    userMark.setId(book_id);
                    userMark.setChatper_id(chatperList.get(currentChapter - 1).getId());
                    SettingManager.getInstance().addUserMark(userMark);
                    Toast.makeText(ReadActivity.this, "添加书签成功!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ReadActivity.this, "书签已存在!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    //打赏
    @OnClick(R.id.tv_dashang)
    void reward() {
        if (isLocal) {
            ToastUtils.showSingleToast("本地书籍");
            return;
        }
        // All menus are closed before the reward panel opens, or before the login screen opens for
        // a logged-out user.
        gone(ll_title, ll_read_bottom, rl_chapter_chose, img_night, rl_chapter, ll_my, ll_gift);
        if (userService.isLogin()) {
            popReward.setVisibility(View.VISIBLE);
        } else {
            Intent intent = new Intent(ReadActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }
//分享
    @OnClick(R.id.tv_share)
    void share() {
        if (isLocal) {
            ToastUtils.showSingleToast("本地书籍");
            return;
        }
        gone(ll_title, ll_read_bottom, rl_chapter_chose, img_night, rl_chapter, ll_gift, ll_my);
        // Nothing is shown until get_book has set book, because the dialog is filled from it.
        if (book!=null) {
            final ShareDialog shareDialog = ShareDialog.cereta(ReadActivity.this);
            shareDialog.setup(book);
            shareDialog.shareWechatcircleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each platform button shares the same web link through the one ShareAction,
                    // closes the chooser and shows dialog1 until umShareListener reports back.
                    shareAction.withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener).share();
                    shareDialog.dismiss();
                    dialog1.show();
                }
            });

            shareDialog.shareWechatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener)
                            .withMedia(web).share();
                    shareDialog.dismiss();
                    dialog1.show();
                }
            });
            shareDialog.shareQQView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareAction.setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(umShareListener)
                            .withMedia(web).share();
                    shareDialog.dismiss();
                    dialog1.show();
                }
            });
            shareDialog.shareSinaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This platform needs its client app. Without it a toast is shown and the
                    // chooser stays open.
                    if (MyUntil.isWeiboInstalled(ReadActivity.this)) {
                        shareAction.setPlatform(SHARE_MEDIA.SINA)
                                .setCallback(umShareListener)
                                .withMedia(web).share();
                        shareDialog.dismiss();
                        dialog1.show();
                    } else {
                        Toast.makeText(getApplicationContext(), "请安装微博客户端!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            shareDialog.show();
        }
    }
//点击设置
    @OnClick(R.id.img_set)
    void set() {
        Intent intent = new Intent();
        intent.setClass(this, SettingActivity.class);
        startActivity(intent);
    }
//上一章
    @OnClick(R.id.img_chapter_prex)
    void chapter_prex() {
        // On chapter 1 and not already on the cover, this goes to the cover. Below that, it steps
        // back a chapter.
        if (currentChapter == 1 && !mPageWidget.is_cover) {//跳去封面
            mPageWidget.jumpToCover();
        } else if (currentChapter > 1) {
            currentChapter--;
            // Offline, the step is only taken when the earlier chapter is cached. Otherwise
            // currentChapter is restored and a network toast is shown.
            if (!NetworkUtils.isAvailable(AppUtils.getAppContext())) {
                if (CacheManager.getInstance().getChapterFile(book_id, currentChapter) != null) {
                    mPageWidget.jumpToChapter(currentChapter);
                } else {
                    currentChapter ++;
                    ToastUtils.showToast("网络异常");
                }
            } else {
                mPageWidget.jumpToChapter(currentChapter);
            }
        }
    }
//下一章
    @OnClick(R.id.next)
    void chpater_next() {
        // Local books stop at the chapter count with a toast. Nothing is fetched, since all
        // chapters are already on disk.
        if (isLocal) {
            if (currentChapter>= dataSource.getChaptersSize()) {
                ToastUtils.showToast("已是最后一章");
                return;
            }
            currentChapter++;
            mPageWidget.jumpToChapter(currentChapter);
        } else {
            // On the last online chapter the completion screen opens instead of moving, and this
            // screen stays open.
            if (currentChapter == chatperList.size()) {
                Intent intent = new Intent();
                intent.setClass(this, ReadCompleteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("book", book);
                bundle.putString("book_id", book_id);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (mPageWidget.is_cover) {//是封面，跳转到第一章
                if (CacheManager.getInstance().getChapterFile(book_id, 1) != null) {
                    mPageWidget.jumpToChapter(1);
                } else {
                    ToastUtils.showToast("网络异常");
                }
            } else {
                // Moving ahead needs the next chapter in the cache, online or not. Otherwise the
                // increment is undone and a network toast is shown.
                currentChapter++;
                //检查有没有缓存
                if (CacheManager.getInstance().getChapterFile(book_id, currentChapter) != null) {
                    mPageWidget.jumpToChapter(currentChapter);
                } else {
                    currentChapter--;
                    ToastUtils.showToast("网络异常");
                }
            }
        }
    }

    @OnClick(R.id.tv_down)
    void down() {
        Intent intent = new Intent();
        intent.setClass(this,ListCacheActivity.class);
        intent.putExtra("book_id",book_id);
        startActivity(intent);
    }

    @OnClick(R.id.tv_back)
    void chapeter_back() {
        // Undoes a seek preview: the bar goes back to where the drag began, and the reader returns
        // to progress_chapter.
        seek_chapter.setProgress(back_progress);
        gone(rl_chapter);
        // An uncached chapter is fetched with startRead cleared, so showChapterRead jumps there
        // once it arrives.
        if (CacheManager.getInstance().getChapterFile(book_id, progress_chapter) == null) {
            startRead = false;
            getChapterRead(chatperList.get(progress_chapter - 1).getId(),progress_chapter);
        } else {
            mPageWidget.jumpToChapter(progress_chapter);
        }
    }

    @OnClick(R.id.bt_book_down)
    void book_down() {
        Intent intent = new Intent();
        intent.setClass(this,ListCacheActivity.class);
        intent.putExtra("book_id",book_id);
        startActivity(intent);
    }

    @OnClick(R.id.rl_task)
    void task() {
        if (userService.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(this, MyTaskActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }
//点击说明触发
    @OnClick(R.id.img_read_explain)
    void explain() {
        // The guide overlay is a four-step sequence: menu hint, left hint, font hint with the bars
        // open, moon hint. The last tap closes the bars and the overlay. Each tap moves one step.
        if (img_menu_explain.getVisibility() == View.VISIBLE) {
            img_left_explain.setVisibility(View.VISIBLE);
            img_menu_explain.setVisibility(View.GONE);
        } else if (img_left_explain.getVisibility() == View.VISIBLE) {
            img_left_explain.setVisibility(View.GONE);
            toggleReadBar();
            img_font_example.setVisibility(View.VISIBLE);
            img_font_explain.setVisibility(View.VISIBLE);
        } else if (img_font_explain.getVisibility() == View.VISIBLE) {
            img_font_example.setVisibility(View.GONE);
            img_font_explain.setVisibility(View.GONE);
            img_moon_explain.setVisibility(View.VISIBLE);
            img_moon_example.setVisibility(View.VISIBLE);
        } else if (img_moon_example.getVisibility() == View.VISIBLE) {
            img_moon_example.setVisibility(View.GONE);
            img_moon_explain.setVisibility(View.GONE);
            hideBar();
            rl_explain.setVisibility(View.GONE);
        }
    }
//书评
    @OnClick(R.id.ll_comment)
    void comment() {
        if (isLocal) {
            ToastUtils.showSingleToast("本地书籍");
            return;
        }
        Intent intent = new Intent(this, CommentListActivity.class);
        intent.putExtra("book_id", book_id);
        startActivity(intent);
    }

    /**
     * hide rather than dismiss keeps the same dialog, which showDialog shows again.
     */
    public void hideDialog() {
        if (dialog != null)
            dialog.hide();
    }
    private CustomDialog dialog;

    /**
     * Created lazily and reused, so repeated loads don't stack dialogs.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = CustomDialog.instance(this);
            dialog.setCancelable(true);
        }
        dialog.show();
    }
//获取该书列表
    public void getList() {
        String url = "https://api.reader.example/v2/book/" + book_id + "/list";
        // Any request failure closes the reader, because without a chapter list there is nothing
        // to show.
        OkHttpUtils.get().addParams("token", userService.getToken()).url(url).build().execute(new ChapterListCallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideDialog();
                ToastUtils.showToast("网络异常!");
                finish();
            }

            @Override
            public void onResponse(ResultList<Chatper> response, int id) {
                // A non-200 code does nothing, and the loading dialog stays up.
                if (response.getCode() == 200) {
                    chatperList = response.getData();
                    if (chatperList.size()>0) {
                        // The list is cached under book_id + "-list", which is the key initDatas
                        // reads back when offline.
                        SettingManager.getInstance().putList(book_id + "-list", chatperList);
                        //初始化页面
                        initPageWidght();
                        // A requested chapter past the end is clamped: asking for chapter 50 of a
                        // 40-chapter book reads chapter 40.
                        if (currentChapter>=chatperList.size()) {
                            currentChapter = chatperList.size();
                        }
                        read();
                    } else {
                        ToastUtils.showToast("书籍异常!");
                        finish();
                    }
                }
            }
        });
    }

    /**
     * The result is handled only on a parseable reply. A request error does nothing, and the
     * screen stays open.
     */
    public void add_book() {
        OkHttpUtils.post().addParams("token",userService.getToken())
                .addParams("book_id",book_id).url("https://api.reader.example/v2/book/collect")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // After the server accepts, the book is also added to the local
                        // collection, and grow-up task 13 is marked before leaving.
                        CollectionsManager.getInstance().add(book);
                        List<Task> task_list = new ArrayList<>();
                        task_list = SettingManager.getInstance().getTask("grow_up");
                        if (task_list!=null&&task_list.size()>0) {
                            int num = -1;
                            for (int i = 0; i < task_list.size(); i++) {
                                if (task_list.get(i).getId() == 13) {
                                    num = i;
                                    break;
                                }
                            }
                            if (num >= 0 && task_list.get(num).getIs_complete() != 1 && task_list.get(num).getIs_finish() != 1) {
                                task_list.get(num).setIs_finish(1);
                                SettingManager.getInstance().putTask("grow_up", task_list);
                            }
                        }
                        if (go_type == 1) {
                            EventManager.refreshCollectionList();
                            rl_addshelf.setVisibility(View.GONE);
                            finish();
                        } else {
                            EventManager.refreshCollectionList();
                            EventBus.getDefault().post(new GoShelf());
                            finish();
                        }
                    } else if (code == 401) {
                        userService.logout1();
                        Intent intent = new Intent();
                        intent.setClass(ReadActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(ReadActivity.this, "登录失效", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
//获取用户数据
    public void getUser_2() {
        // Refreshes the user and the reward panel. It is called on start when logged in, and on
        // UserUpdate, Login and PaySuccess when pay_type is 2.
        OkHttpUtils.get().url("https://api.reader.example/v2/u/0")
                .addParams("token", userService.getToken())
                .headers(Header.get_header(this))
                .build().execute(new UserCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(ResultBean<User> response, int id) {
                if (response.getCode() == 200) {
                    user = response.getData();
                    tv_balance.setText("余额: " + user.getCoin() + "书币" + user.getGiving_coin() + "书券");
                    balance = user.getCoin() + user.getGiving_coin();
                    user_coin = user.getCoin();
                    // Only paid coins are compared with the selected reward. For example, 5 coins
                    // against the default 10 sets type 2 and shows the recharge button.
                    if (user_coin<reward_coin) {
                        type = 2;
                        setupPaybuttonStyle(false);
                    } else {
                        setupPaybuttonStyle(true);
                    }
                    tv_coin.setText(user_coin + "书币");
                }
            }
        });
    }

    /**
     * is_record=no marks this fetch for content only. The reply goes to showChapterRead, which
     * caches it and, when startRead is false, opens it. Errors are ignored.
     */
    public void getChapterRead(int id,final int chapter) {
        Timber.e("getChapterRead:"+id);
        String url = "https://api.reader.example/v2/book/" + book_id + "/chapter/" + id;
        OkHttpUtils.get().addParams("token", userService.getToken()).addParams("is_record", "no").url(url).build().execute(new ChapterCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(ResultBean<Chatper> response, int id) {
                if (response.getCode() == 200) {
                    Chatper chapter1 = response.getData().getData();
                    String chapter_content1 = chapter1.getContent();
                    showChapterRead(chapter_content1, chapter);
                }
            }
        });
    }

    /**
     * Same chapter request without is_record, with the reply ignored. onChapterChanged sends it
     * for each chapter the reader reaches.
     */
    public void getChapterRead3(int id) {
        String url = "https://api.reader.example/v2/book/" + book_id + "/chapter/" + id;
        OkHttpUtils.get().addParams("token", userService.getToken()).url(url).build().execute(new ChapterCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(ResultBean<Chatper> response, int id) {
            }
        });
    }

    /**
     * Fetch used after buyChapter succeeds. The reply goes through showChapterRead2, which jumps
     * there whatever startRead is.
     */
    public void getChapterRead2(int id, final int chapter) {
        String url = "https://api.reader.example/v2/book/" + book_id + "/chapter/" + id;
        OkHttpUtils.get().addParams("token", userService.getToken()).url(url).build().execute(new ChapterCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(ResultBean<Chatper> response, int id) {
                if (response.getCode() == 200) {
                    Chatper chapter1 = response.getData().getData();
                    String chapter_content1 = chapter1.getContent();
                    showChapterRead2(chapter_content1, chapter);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded, because registration only happens once a widget was created. A failed book load
        // may never register the receiver.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        if (userService.isLogin()) {
            // Sends whole minutes of reading: 150000 ms becomes 150 s and then 2 minutes, because
            // of integer division.
            HttpClient.getInstance().postReadTime(userService.getToken(), (int) ((System.currentTimeMillis() - currtime) / 1000 / 60), new HttpClient.HttpJsonRequestWrapper() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                }

                @Override
                public void onComplete() {

                }
            });
        }
        // Day and week totals in preferences grow by this session's milliseconds.
        long load_day = SharedPreferencesUtil.getInstance().getLong("read_time_day", 0);
        load_day = load_day + System.currentTimeMillis() - currtime;
        long load_week = SharedPreferencesUtil.getInstance().getLong("read_time_week", 0);
        load_week = load_week + System.currentTimeMillis() - currtime;
        SharedPreferencesUtil.getInstance().putLong("read_time_day", load_day);
        SharedPreferencesUtil.getInstance().putLong("read_time_week", load_week);
        System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(load_day);
        String read_time_day = formatter.format(date);
        SharedPreferencesUtil.getInstance().putString("read_time"+book_id, read_time_day);
        // Unregistered here to match initDatas. The share SDK's resources for this activity are
        // released last.
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(this).release();
    }

    /**
     * Open brightness or font panels close first, and the tap stops there. Otherwise the bottom
     * bars and the title are toggled and the my and gift panels are closed.
     */
    public void toggleReadBar() {
        if (isVisible(ll_brightness)) {
            ll_brightness.setVisibility(View.GONE);
            hideSystemBar();
            return;
        }

        if (isVisible(ll_font)) {
            ll_font.setVisibility(View.GONE);
            hideSystemBar();
            return;
        }
        if (isVisible(ll_my)) {
            ll_my.setVisibility(View.GONE);
        }
        if (isVisible(ll_gift)) {
            ll_gift.setVisibility(View.GONE);
        }
        if (isVisible(ll_read_bottom)) {
            rl_chapter_chose.setVisibility(View.GONE);
            ll_read_bottom.setVisibility(View.GONE);
            img_night.setVisibility(View.GONE);
            rl_chapter.setVisibility(View.GONE);
            // Closing the bars ends the seek preview, so chapter changes move the seek bar again.
            is_progress = false;
            hideSystemBar();
        } else {
            dismissPopLayout.setVisibility(View.VISIBLE);
            img_night.setVisibility(View.VISIBLE);
            rl_chapter_chose.setVisibility(View.VISIBLE);
            ll_read_bottom.setVisibility(View.VISIBLE);
            showSystemBar();
        }
        // The title is toggled on its own after the bottom bars. dismissPopLayout appears whenever
        // either of them opens.
        if (isVisible(ll_title)) {
            ll_title.setVisibility(View.GONE);
        } else {
            dismissPopLayout.setVisibility(View.VISIBLE);
            ll_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes every menu panel and the tap catcher, and returns to immersive mode. It is used on
     * page flips and before jumps.
     */
    public void hideBar() {
        dismissPopLayout.setVisibility(View.GONE);
        hideSystemBar();
        gone(ll_title, ll_read_bottom, ll_brightness, ll_font, ll_my, ll_gift, rl_chapter_chose, img_night, rl_chapter);
    }

    /**
     * Empty handlers make these panels clickable, so taps on them are consumed instead of reaching
     * the catcher or page beneath.
     */
    @OnClick(R.id.rl_brightness)
    void brightness() {

    }

    @OnClick(R.id.rl_chapter)
    void chapter() {

    }

    @OnClick(R.id.rl_font)
    void font11() {

    }

    @OnClick(R.id.iv_top)
    void title() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The online chapter list answers with result code 1 and a chapter number. The seek bar is
        // set from it: chapter 3 of 40 gives (int)(3/40*100) = 7.
        if (requestCode == 1001 && resultCode == 1) {
            currentChapter = data.getIntExtra("chapter", 1);
            int a = (int) ((float)currentChapter /chatperList.size()*100f);
            seek_chapter.setProgress(a);
            hideBar();
            //检测有无缓存
            if (CacheManager.getInstance().getChapterFile(book_id, currentChapter) == null) {
                startRead = false;
                getChapterRead(chatperList.get(currentChapter - 1).getId(), currentChapter);
            } else {
                mPageWidget.jumpToChapter(currentChapter);
            }
        } else if (requestCode == 1102 && resultCode == RESULT_OK) {
            // The local chapter list answers with RESULT_OK. No fetch is needed, so it goes
            // straight to jumpToChapter.
            jumpToChapter(data.getIntExtra("chapter", 1));
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the share SDK as well, so share results that come back through activity
        // results reach umShareListener.
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
    }

    /**
     * Sets the chapter, moves the seek bar in proportion to the chapter count of the book's
     * source, closes the menus and the drawer, and jumps the widget. The chapter must already be
     * loadable.
     */
    public void jumpToChapter(int currentChapter) {
        this.currentChapter = currentChapter;
        if (isLocal) {
            int a = (int) ((float)this.currentChapter/dataSource.getChaptersSize()*100f);
            seek_chapter.setProgress(a);
        } else {
            int a = (int) ((float)this.currentChapter/chatperList.size()*100f);
            seek_chapter.setProgress(a);
        }
        hideBar();
        mPageWidget.jumpToChapter(this.currentChapter);
        drawerLayout.closeDrawers();
    }

    /**
     * Buys one chapter by its server id. chapter is the 1-based position used to update
     * chatperList and to jump.
     */
    public void buyChapter(int id, final int chapter) {
        OkHttpUtils.post().addParams("token",userService.getToken())
                .addParams("chapter_id",id+"").url("https://api.reader.example/v2/book/chapter/pay")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        // On success the text is fetched, the user's balance refresh is broadcast,
                        // the chapter is marked subscribed in memory and in the cached list, and
                        // grow-up task 22 is marked.
                        getChapterRead2(chatperList.get(chapter - 1).getId(), chapter);
                        EventBus.getDefault().post(new UserUpdate());
                        chatperList.get(chapter - 1).setSubscribe_count(1);
                        //写入本地list中
                        SettingManager.getInstance().putList(book_id + "-list", chatperList);
                        List<Task> task_list = new ArrayList<>();
                        task_list = SettingManager.getInstance().getTask("grow_up");
                        if (task_list!=null&&task_list.size()>0) {
                            int num = -1;
                            for (int i = 0; i < task_list.size(); i++) {
                                if (task_list.get(i).getId() == 22) {
                                    num = i;
                                    break;
                                }
                            }
                            if (num >= 0 && task_list.get(num).getIs_finish() != 1 && task_list.get(num).getIs_complete() != 1) {
                                task_list.get(num).setIs_finish(1);
                                SettingManager.getInstance().putTask("grow_up", task_list);
                            }
                        }
                        // The weekly spend grows by the cost field set in isVip, not by a value
                        // from the reply.
                        int week_cost = SharedPreferencesUtil.getInstance().getInt("week_cost", 0);
                        week_cost = week_cost + cost;
                        SharedPreferencesUtil.getInstance().putInt("week_cost", week_cost);
                    } else {
                        // A refused purchase jumps back to the chapter, so the widget can raise
                        // its paid-chapter handling again.
                        mPageWidget.jumpToChapter(chapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
//自动购买
    public void buyAutoChapter(int id, final int chapter, final int cost) {
        OkHttpUtils.post().addParams("token",userService.getToken())
                .addParams("chapter_id",id+"").url("https://api.reader.example/v2/book/chapter/pay")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        // Unlike buyChapter, the bought text goes through getChapterRead. When
                        // startRead is set, it only lands in the cache without moving the page.
                        getChapterRead(chatperList.get(chapter-1).getId(), chapter);
                        EventBus.getDefault().post(new UserUpdate());
                        chatperList.get(chapter - 1).setSubscribe_count(1);
                        //写入本地list中
                        SettingManager.getInstance().putList(book_id + "-list", chatperList);
                        List<Task> task_list = new ArrayList<>();
                        task_list = SettingManager.getInstance().getTask("grow_up");
                        if (task_list!=null) {
                            int num = -1;
                            for (int i = 0; i < task_list.size(); i++) {
                                if (task_list.get(i).getId() == 22) {
                                    num = i;
                                    break;
                                }
                            }
                            if (num >= 0 && task_list.get(num).getIs_finish() != 1 && task_list.get(num).getIs_complete() != 1) {
                                task_list.get(num).setIs_finish(1);
                                SettingManager.getInstance().putTask("grow_up",task_list);
                            }
                        }
                        int week_cost = SharedPreferencesUtil.getInstance().getInt("week_cost",0);
                        week_cost = week_cost + cost;
                        SharedPreferencesUtil.getInstance().putInt("week_cost",week_cost);
                    } else {
                        getChapterRead(chatperList.get(chapter-1).getId(), chapter);
                        EventBus.getDefault().post(new UserUpdate());
                        chatperList.get(chapter - 1).setSubscribe_count(1);
                        //写入本地list中
                        SettingManager.getInstance().putList(book_id + "-list", chatperList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshUserInfo(UserUpdate userInfo) {
        // Any UserUpdate, including the ones this screen posts after purchases and rewards,
        // refetches the balance.
        getUser_2();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PaySuccess(PaySuccess payInfo) {
        //充值成功
        if (pay_type == 2) {
            getUser_2();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayCancel(PayCancel payInfo) {
        // Cancelling payment leaves the reader entirely.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BuySuccess(BuySuccess init) {
        // Runs after a purchase made elsewhere. Clearing startRead makes the refetched
        // currentChapter open when it arrives. The list and task bookkeeping mirror buyChapter's
        // success path.
        startRead = false;
        getChapterRead(chatperList.get(currentChapter - 1).getId(), currentChapter);
        chatperList.get(currentChapter -1 ).setSubscribe_count(1);
        //写入本地list中
        SettingManager.getInstance().putList(book_id + "-list", chatperList);
        List<Task> task_list = new ArrayList<>();
        task_list = SettingManager.getInstance().getTask("grow_up");
        if (task_list!=null&&task_list.size()>0) {
            int num = -1;
            for (int i = 0; i < task_list.size(); i++) {
                if (task_list.get(i).getId() == 22) {
                    num = i;
                    break;
                }
            }
            if (num >= 0 && task_list.get(num).getIs_finish() != 1 && task_list.get(num).getIs_complete() != 1) {
                task_list.get(num).setIs_finish(1);
                SettingManager.getInstance().putTask("grow_up",task_list);
            }
        }
        int week_cost = SharedPreferencesUtil.getInstance().getInt("week_cost",0);
        week_cost = week_cost + cost;
        SharedPreferencesUtil.getInstance().putInt("week_cost",week_cost);
    }

    /**
     * Wires the reward panel. Tapping its background closes it, the grid picks an amount, and the
     * button sends or recharges. It also looks up the views that are not injected.
     */
    public void initPopReward() {
        // Grid positions 0 to 5 map to these amounts. user_reward has one message resource per
        // amount.
        final int[] moeny_list = new int[]{10,100,200,300,500,1000};
        popReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popReward.setVisibility(View.GONE);
            }
        });
        noticeView = (NoticeView) findViewById(R.id.noticeview);
        tv_name = (TextView)findViewById(R.id.tv_name);
        img_cover = (ImageView) findViewById(R.id.img_reward_cover);
        tv_coin = (TextView)findViewById(R.id.tv_coin);
        GridView gv_pay = (GridView) findViewById(R.id.gv_pay);
        final RewardAdapter adapter = new RewardAdapter(this, moeny_list);
        bt_pay = (Button) findViewById(R.id.bt_pay);
        gv_pay.setAdapter(adapter);
        gv_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reward_coin = moeny_list[position];
                adapter.select(position);
                // For example, picking 300 with 250 coins switches to recharge mode and sets
                // pay_type 2, so a later PaySuccess refreshes the balance.
                if (reward_coin > user_coin) {
                    pay_type = 2;
                    type = 2;
                    setupPaybuttonStyle(false);
                } else {
                    type = 1;
                    setupPaybuttonStyle(true);
                }
            }
        });
        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    user_reward();
                } else {
                    if (userService.isLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(ReadActivity.this,PayActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(ReadActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * First step of the online load chain. It fills the reward panel, the index title and the
     * share card, records the book as read, and then requests the chapter list.
     */
    public void get_book() {
        String url = "https://api.reader.example/v2/book/" + book_id;
        OkHttpUtils.get().addParams("token", userService.getToken()).url(url).build().execute(new BookCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request closes the reader.
                hideDialog();
                ToastUtils.showToast("网络异常!");
                finish();
            }

            @Override
            public void onResponse(ResultBean<Book> response, int id) {
                if (response.getCode() == 200) {
                    book = response.getData().getBooks();
                    ImageLoader.show_image(getApplicationContext(),book.getImg(),img_cover);
                    tv_name.setText(book.getName());
                    bookIndexFragment.setBookName(book.getName());
                    image = new UMImage(ReadActivity.this, book.getImg());
                    web.setTitle(book.getName());
                    web.setDescription(book.getDesc());
                    web.setThumb(image);
                    SettingManager.getInstance().addBookRead(book_id, book);
                    EventBus.getDefault().post(new RefreshReadList());
                    // The reward ticker is started only when the book has reward entries.
                    if (book.getReward_list().size()>0) {
                        initNotice(book.getReward_list());
                    }
                    getList();
                }
            }
        });
    }

    /**
     * Sends the selected reward with the message resource for its amount. Any amount outside the
     * six cases sends null content.
     */
    public void user_reward() {
        String content = null;
        switch (reward_coin) {
            case 10:
                content = getResources().getString(R.string.icon_10);
                break;
            case 100:
                content = getResources().getString(R.string.icon_100);
                break;
            case 200:
                content = getResources().getString(R.string.icon_200);
                break;
            case 300:
                content = getResources().getString(R.string.icon_300);
                break;
            case 500:
                content = getResources().getString(R.string.icon_500);
                break;
            case 1000:
                content = getResources().getString(R.string.icon_1000);
                break;
        }
        OkHttpUtils.post().addParams("token", userService.getToken())
                .addParams("book_id", book_id).addParams("coin", reward_coin + "")
                .addParams("content", content).url("https://api.reader.example/v2/book/reward").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        // On success the panel closes, a balance refresh is broadcast, daily task
                        // 8 is marked, and the reward amount is added to the weekly spend.
                        popReward.setVisibility(View.GONE);
                        //更新余额
                        EventBus.getDefault().post(new UserUpdate());
                        if (day!=null&&day.size()>0) {
                            int num = -1;
                            for (int i = 0; i < day.size(); i++) {
                                if (day.get(i).getId() == 8) {
                                    num = i;
                                    break;
                                }
                            }
                            if (num >= 0 && day.get(num).getIs_finish() != 1 && day.get(num).getIs_complete() != 1) {
                                day.get(num).setIs_finish(1);
                                SettingManager.getInstance().putTask("day_task", day);
                            }
                        }
                        int week_cost = SharedPreferencesUtil.getInstance().getInt("week_cost",0);
                        week_cost = week_cost + reward_coin;
                        SharedPreferencesUtil.getInstance().putInt("week_cost",week_cost);
                        Toast.makeText(ReadActivity.this,"打赏成功!",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ReadActivity.this,"打赏失败,请稍后再试!",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the bookmark for currentChapter's server id. The reply code picks the success or
     * already-exists toast.
     */
    public void loginMark() {
        String url = "https://api.reader.example/v2/book/" + book_id + "/bookmark";
        OkHttpUtils.post().addParams("token", userService.getToken()).addParams("book_id", book_id).addParams("chapter_id", chatperList.get(currentChapter - 1).getId() + "").url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        Toast.makeText(ReadActivity.this, "添加书签成功!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ReadActivity.this, "书签已存在!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
//监听点击键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (SettingManager.getInstance().isVolumeFlipEnable()) {
                mPageWidget.nextPage();
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (SettingManager.getInstance().isVolumeFlipEnable()) {
                mPageWidget.prePage();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
//监听点击键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled layer by layer: drawer, my panel, brightness panel, font panel, bottom
        // bars, title. Each press closes one layer before the leave logic below runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawers();
                    return true;
                }
                //如果正在操作 按钮 则取消
                if (isVisible(ll_my)) {
                    ll_my.setVisibility(View.GONE);
                    return true;
                }
                if (isVisible(ll_brightness)) {
                    ll_brightness.setVisibility(View.GONE);
                    return true;
                }
                if (isVisible(ll_font)) {
                    ll_font.setVisibility(View.GONE);
                    return true;
                }
                if (isVisible(ll_read_bottom)) {
                    rl_chapter_chose.setVisibility(View.GONE);
                    ll_read_bottom.setVisibility(View.GONE);
                    img_night.setVisibility(View.GONE);
                    ll_title.setVisibility(View.GONE);
                    return true;
                }
                if (isVisible(ll_title)) {
                    ll_read_bottom.setVisibility(View.GONE);
                    ll_title.setVisibility(View.GONE);
                    return true;
                }

                // Leaving an online book posts a Book event, then either finishes or shows the
                // add-to-shelf prompt. Returning true while the prompt shows keeps the activity
                // open.
                if (isLocal) {
                    finish();
                } else {
                    if (userService.isLogin()) {
                        if (book==null) {
                            EventBus.getDefault().post(new Book());
                            finish();
                        } else {
                            //发送书籍刷新事件
                            EventBus.getDefault().post(new Book());
                            if (book.getShelf_count()==0) {
                                rl_addshelf.setVisibility(View.VISIBLE);
                                return true;
                            } else {
                                finish();
                            }
                        }
                    } else {
                        //发送书籍刷新事件
                        EventBus.getDefault().post(new Book());
                        if (CollectionsManager.getInstance().isCollected(book_id)) {
                            finish();
                        } else {
                            rl_addshelf.setVisibility(View.VISIBLE);
                            return true;
                        }
                    }
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces the page widget when the flip style changes, and counts the change toward grow-up
     * task 15.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ModeChange (Mode mode){
        List<Task> task_list = new ArrayList<>();
        task_list = SettingManager.getInstance().getTask("grow_up");
        if (task_list!=null&&task_list.size()>0) {
            int num = -1;
            for (int i = 0; i < task_list.size(); i++) {
                if (task_list.get(i).getId() == 15) {
                    num = i;
                    break;
                }
            }
            if (num >= 0 && task_list.get(num).getIs_finish() != 1 && task_list.get(num).getIs_complete() != 1) {
                task_list.get(num).setIs_finish(1);
                SettingManager.getInstance().putTask("grow_up", task_list);
            }
        }
        switch (mode.getType()) {
            case 1:
                if (isLocal) {
                    mPageWidget = new OverlappedWidget(ReadActivity.this, getDataSource(), new ReadListener());
                } else {
                    mPageWidget = new OverlappedWidget(ReadActivity.this, book_id, chatperList, new ReadListener());
                }
                // startRead is cleared and showChapterRead is called with null content. The new,
                // unprepared widget therefore initialises at currentChapter, or on the cover,
                // before it is added to the frame.
                startRead = false;
                // Only night mode sets a theme on the new widget. Otherwise the widget keeps
                // whatever theme its constructor chose.
                if (SharedPreferencesUtil.getInstance().getBoolean("isNight",false)) {
                    mPageWidget.setTheme(7);
                }
                showChapterRead(null, currentChapter);
                ReadWidget.removeAllViews();
                ReadWidget.addView(mPageWidget);
                // The same receiver is registered again for each new widget. Receiver always
                // updates the current mPageWidget field.
                registerReceiver(receiver, intentFilter);
                break;
            case 2:
                mPageWidget = new PageWidget(ReadActivity.this, book_id, chatperList, new ReadListener());
                startRead = false;
                if (SharedPreferencesUtil.getInstance().getBoolean("isNight",false)) {
                    mPageWidget.setTheme(7);
                }
                showChapterRead(null, currentChapter);
                ReadWidget.removeAllViews();
                ReadWidget.addView(mPageWidget);
                registerReceiver(receiver, intentFilter);
                break;
            case 4:
                mPageWidget = new NoWidget(ReadActivity.this, book_id, chatperList, new ReadListener());
                startRead = false;
                if (SharedPreferencesUtil.getInstance().getBoolean("isNight",false)) {
                    mPageWidget.setTheme(7);
                }
                showChapterRead(null, currentChapter);
                ReadWidget.removeAllViews();
                ReadWidget.addView(mPageWidget);
                registerReceiver(receiver, intentFilter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Screen (Screen screen) {
        // Types 1 to 3 set screen timeouts of 5, 10 and 100 minutes, in milliseconds (300000,
        // 600000, 6000000). Type 4 reads the current system timeout and writes it back.
        switch (screen.getType()) {
            case 1:
                setScreenOffTime(5 * 60 * 1000);
                break;
            case 2:
                setScreenOffTime(10 * 60 * 1000);
                break;
            case 3:
                setScreenOffTime(100 * 60 * 1000);
                break;
            case 4:
                try {
                    int defalutNum = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
                    setScreenOffTime(defalutNum);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Lets the widget constructors in initPageWidght and ModeChange get the local source.
     */
    DataSource getDataSource(){
        return dataSource;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Login(Login init) {
        // After a login the balance and reward panel are loaded for the new user.
        getUser_2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GoHome(GoHome init) {
        finish();
    }

    //设置息屏的时间
    public void setScreenOffTime(int paramInt) {
        try {
            Settings.System.putInt(getContentResolver(), "screen_off_timeout", paramInt);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NoBuy(NoBuy init) {
        // Returns the seek bar and the widget to last_chapter, the last free or bought chapter,
        // after a purchase is declined.
        int a = (int) ((float)last_chapter/chatperList.size()*100f);
        seek_chapter.setProgress(a);
        mPageWidget.nobuy(last_chapter);
    }

    /**
     * Clears the fullscreen flag and pulls the layout up by the status bar height minus 12 px, so
     * the content does not drop when the bar appears.
     */
    public void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        decodeView = getWindow().getDecorView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rl_main.getLayoutParams();
        //上移布局,抵消状态栏高度
        params.topMargin = -(ScreenUtils.getStatusBarHeight() - 12);
        rl_main.setLayoutParams(params);
        show_status_bar();
    }

    private View decodeView;

    /**
     * Reverse of showStatusBar: it sets the fullscreen flag and makes the same 12 px adjustment to
     * the top margin in the other direction.
     */
    public void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        decodeView = getWindow().getDecorView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rl_main.getLayoutParams();
        //下移布局,留出状态栏高度
        params.topMargin = ScreenUtils.getStatusBarHeight() - 12;
        rl_main.setLayoutParams(params);
    }

    /**
     * Feeds the book's reward entries to the ticker and starts it flipping.
     */
    public void initNotice(List<Reward> reward_list) {

        final List<Reward> reward_list_notice = new ArrayList<>();

        noticeView.addColorNotice(reward_list);
        noticeView.startFlipping();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Coming back from a share target closes any share progress dialog still showing.
        dialog1.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Local progress is saved as a fraction of chapters: chapter 5 of 20 stores 0.25. The
        // guard skips books whose data source is missing or empty.
        if (isLocal && dataSource != null && dataSource.getChaptersSize() > 0) {
            LocalBook.updateProgressAsync(localBook, (float)currentChapter / dataSource.getChaptersSize());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        maskView.setVisibility(View.GONE);
    }

    //获取当前章节
    public int getCurrentChapter() {
        return currentChapter;
    }

    @Override
    public void finish() {
        SharedPreferencesUtil.getInstance().putString("lastreadbook", "");
        super.finish();
    }

    /**
     * Only acts once a widget exists. Broadcasts that arrive before initPageWidght are dropped.
     */
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mPageWidget != null) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    int level = intent.getIntExtra("level", 0);
                    // The widget is given 100 minus the reported level, so level 80 is passed as
                    // 20.
                    mPageWidget.setBattery(100 - level);
                } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                    mPageWidget.setTime(sdf.format(new Date()));
                }
            }
        }
    }

    /**
     * Callbacks from the page widget. They keep the seek bar, the purchase flow and chapter
     * prefetching in step with what the reader is viewing.
     */
    private class ReadListener implements OnReadStateChangeListener {
        @Override
        public void onChapterChanged(int progress) {
            if (isLocal) {
                // Local books only update the seek bar and the stored fraction, and only when the
                // user is not previewing with the seek bar.
                if (!is_progress) {
                    progress_chapter = progress;
                    int a = (int) ((float)progress/ dataSource.getChaptersSize() *100f);
                    LocalBook.updateProgressAsync(localBook, (float) progress / dataSource.getChaptersSize());
                    seek_chapter.setProgress(a);
                }
            } else {
                //发送阅读信息
                getChapterRead3(chatperList.get(progress - 1).getId());
                if (!is_progress) {
                    progress_chapter = progress;
                    int a = (int) ((float) progress / chatperList.size() * 100f);
                    seek_chapter.setProgress(a);
                }
                //判断是否有网络
                if (!NetworkUtils.isAvailable(AppUtils.getAppContext())) {
                    return;
                }
                // Prefetches a window around the current chapter. For progress 10, chapters 8 to
                // 15 are covered, 10 is skipped and 11 is handled specially. The loop stops at the
                // first number past the list end.
                for (int j = progress - 2; j <= progress + 5; j++) {
                    if (j <= chatperList.size()) {
                        //下一章:按需自动购买,否则直接获取
                        if (j == (progress + 1)) {
                            // Price rule, also used in isVip: words/1000 × 6, rounded. A 2500-word
                            // chapter costs 15.
                            int cost = Math.round(chatperList.get(progress - 1).getWord_count() / 1000f * 6);
                            // The next chapter is auto-bought only when book auto-buy is on, the
                            // chapter is VIP and not yet subscribed, the user is loaded, and
                            // either coin balance exceeds the cost. Otherwise it is fetched
                            // normally.
                            if (SettingManager.getInstance().getBookAutoBuy() && chatperList.get(j - 1).getIs_vip() == 1 && chatperList.get(j - 1).getSubscribe_count() == 0 && user != null && (user.getGiving_coin() > cost || user.getCoin() > cost)) {
                                buyAutoChapter(chatperList.get(j - 1).getId(), j, cost);
                            } else {
                                getChapterRead(chatperList.get(j - 1).getId(), j);
                            }
                        } else {
                            // Numbers below 1, and the current chapter, are skipped. Other
                            // chapters are fetched only when they are not cached.
                            if (j > 0) {
                                if (j != (progress)) {
                                    //检查有没有缓存
                                    if (CacheManager.getInstance().getChapterFile(book_id, j) == null) {
                                        getChapterRead(chatperList.get(j - 1).getId(), j);
                                    }
                                }
                            }
                        }
                    } else {
                        break;
                    }
                }
            }
        }

        @Override
        public void onPageChanged(int chapter, int page) {
            // Only the page number is stored, under the book id. The chapter argument is not
            // saved.
            SharedPreferencesUtil.getInstance().putInt("chapter_page" + book_id, page);
        }

        @Override
        public void onLoadChapterFailure(int chapter) {
            // Offline, the failed chapter is only recorded. Online, clearing startRead makes the
            // refetched text open once it arrives.
            currentChapter = chapter;
            if (!NetworkUtils.isAvailable(AppUtils.getAppContext())) {
                ToastUtils.showToast("网络异常!");
                return;
            }
            startRead = false;
            //获取该章节的内容
            if (CacheManager.getInstance().getChapterFile(book_id, chapter) == null) {
                // Chapter 0 has no list entry, so it is not fetched.
                if (chapter==0) {
                    return;
                }
                getChapterRead(chatperList.get(chapter - 1).getId(), chapter);
            }
        }

        @Override
        public void onCenterClick() {
            toggleReadBar();
        }

        @Override
        public void complete() {
            // Opens the end-of-book screen with the book and its id. This reader stays open
            // underneath.
            Intent intent = new Intent();
            intent.setClass(ReadActivity.this, ReadCompleteActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("book", book);
            bundle.putString("book_id", book_id);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onFlip() {
            hideBar();
        }
        //收费章节
        @Override
        public void isVip(int last_chapter) {
            currentChapter = last_chapter;
            int cost = Math.round(chatperList.get(currentChapter - 1).getWord_count() / 1000f * 6);
            ReadActivity.this.cost = cost;
            if (userService.isLogin()) {
                if (user!=null) {
                    // Uses the general auto-buy setting, not the book auto-buy setting checked
                    // during prefetch. Only then is last_chapter updated, and buyChapter runs
                    // directly.
                    if (SettingManager.getInstance().isAutoBuy() && (user.getGiving_coin() > cost || user.getCoin() > cost)) {
                        ReadActivity.this.last_chapter = last_chapter;
                        buyChapter(chatperList.get(currentChapter - 1).getId(), currentChapter);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(ReadActivity.this, BuyChapterActivity.class);
                        // The purchase screen receives the book and chapter names, the price, the
                        // chapter id, the word count and, when known, both balances. book must
                        // already be loaded here.
                        intent.putExtra("book_name", book.getName());
                        intent.putExtra("chapter", chatperList.get(currentChapter - 1).getName());
                        intent.putExtra("money", cost);
                        intent.putExtra("id", chatperList.get(currentChapter - 1).getId());
                        intent.putExtra("word_count", chatperList.get(currentChapter - 1).getWord_count());
                        if (userService.isLogin()) {
                            if (user!=null) {
                                intent.putExtra("user_money", user.getCoin());
                                intent.putExtra("user_curr", user.getGiving_coin());
                            }
                        }
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ReadActivity.this, BuyChapterActivity.class);
                    intent.putExtra("book_name", book.getName());
                    intent.putExtra("chapter", chatperList.get(currentChapter - 1).getName());
                    intent.putExtra("money", cost);
                    intent.putExtra("id", chatperList.get(currentChapter - 1).getId());
                    intent.putExtra("word_count", chatperList.get(currentChapter - 1).getWord_count());
                    if (userService.isLogin()) {
                        if (user!=null) {
                            intent.putExtra("user_money", user.getCoin());
                            intent.putExtra("user_curr", user.getGiving_coin());
                        }
                    }
                    startActivity(intent);
                }
            } else {
                finish();
                Intent intent = new Intent();
                intent.setClass(ReadActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }
        //免费章节
        @Override
        public void notVip(int last_chapter) {
            // Reaching a free chapter records it as both the current and the last good chapter,
            // and hides the buy bar.
            currentChapter = last_chapter;
            ReadActivity.this.last_chapter = last_chapter;
            ll_buy.setVisibility(View.GONE);
        }
    }

    /**
     * Seek bar for chapters, 0 to 100. Dragging previews the chapter name and number, and
     * releasing jumps there. Percent maps to a chapter by integer math: 40 chapters at 7% gives 2.
     */
    public class ChapterListener implements SeekBar.OnSeekBarChangeListener {//滚动条改变时候触发的动作

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (isLocal) {
                int curr1 = (dataSource.getChaptersSize()*seekBar.getProgress()/100);
                // A result of 0, e.g. 40 chapters at 1%, is raised to chapter 1 so the title
                // lookup at index curr - 1 stays valid.
                if (curr1 ==0) {
                    curr1 = 1;
                }
                if (dataSource!=null && dataSource.getChaptersSize()>0) {
                    tv_chapter_name.setText(dataSource.getChapterTitle(curr1 - 1));
                    tv_chapter_progress.setText(curr1 + "/" + dataSource.getChaptersSize());
                }
            } else {
                int curr = (chatperList.size()*seekBar.getProgress()/100);
                if (curr == 0) {
                    curr = 1;
                }
                if (chatperList!=null&&chatperList.size()>0) {
                    tv_chapter_name.setText(chatperList.get(curr - 1).getName());
                    tv_chapter_progress.setText(curr + "/" + chatperList.size());
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Shows the preview card and records where the drag began, so tv_back can undo it. It
            // always reads chatperList, which is empty for local books, so the preview stays blank
            // then.
            rl_chapter.setVisibility(View.VISIBLE);
            back_progress = seekBar.getProgress();
            int curr = (chatperList.size()*seekBar.getProgress()/100);
            if (curr == 0) {
                curr = 1;
            }
            // The chapter being read when the drag started becomes the return target for tv_back.
            progress_chapter = currentChapter;
            if (chatperList!=null&&chatperList.size()>0) {
                tv_chapter_name.setText(chatperList.get(curr - 1).getName());
                tv_chapter_progress.setText(curr + "/" + chatperList.size());
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Marks a user-chosen position, so ReadListener stops moving the bar until the menus
            // close.
            is_progress = true;
            if (isLocal) {
                currentChapter = (dataSource.getChaptersSize()*seekBar.getProgress()/100);
                if (currentChapter ==0) {
                    currentChapter = 1;
                }
                if (dataSource!=null && dataSource.getChaptersSize()>0) {
                    mPageWidget.jumpToChapter(currentChapter);
                }
            } else {
                // Online, 0% opens the cover with currentChapter set to 1. Otherwise an uncached
                // chapter is fetched with startRead cleared, so it opens on arrival.
                currentChapter = (chatperList.size() * seekBar.getProgress() / 100);
                if (currentChapter == 0) {
                    currentChapter = 1;
                    mPageWidget.jumpToCover();
                    return;
                }
                if (chatperList != null && chatperList.size() > 0) {
                    //检测有无缓存
                    if (CacheManager.getInstance().getChapterFile(book_id, currentChapter) == null) {
                        startRead = false;
                        getChapterRead(chatperList.get(currentChapter - 1).getId(), currentChapter);
                    } else {
                        mPageWidget.jumpToChapter(currentChapter);
                    }
                }
            }
        }
    }

    /**
     * Manual brightness control. Only changes made by the user switch off system brightness and
     * save the value, so programmatic setProgress calls leave is_sys alone.
     */
    public class BrightessListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (fromUser) {
                is_sys = false;
                SettingManager.getInstance().saveSysBrignhtness(false);
                rl_sys_brightness.setBackground(getResources().getDrawable(R.drawable.sys_bg));
                int num = -1;
                List<Task> task_list = new ArrayList<>();
                task_list = SettingManager.getInstance().getTask("grow_up");
                if (task_list!=null&&task_list.size()>0) {
                    for (int i = 0; i < task_list.size(); i++) {
                        if (task_list.get(i).getId() == 15) {
                            num = i;
                            break;
                        }
                    }
                    if (num >= 0 && task_list.get(num).getIs_finish() != 1 && task_list.get(num).getIs_complete() != 1) {
                        task_list.get(num).setIs_finish(1);
                        SettingManager.getInstance().putTask("grow_up", task_list);
                    }
                }
                // The progress value, 0 to 100, is applied to the screen and saved as the reader's
                // brightness for the next sys_brightess toggle or launch.
                ScreenUtils.setScreenBrightness(progress, ReadActivity.this);
                SettingManager.getInstance().saveReadBrightness(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
