/*
 * Shows a web page from the "url" extra in a WebView and exposes a JavaScript bridge object named
 * "android". Through it the page can open the login, book and comment screens, add a book to the
 * shelf, record a praise, and hand over share content. Bridge calls arrive on a non-UI thread, so
 * the calls that touch views or shared state post a message to mHandler, which acts on the main
 * thread. Sharing goes through the Umeng ShareAction with a listener that reports success to the
 * server and marks a local daily task. Shelf adds go to the server when the user is logged in, or
 * to the local collection otherwise. EventBus events for login, navigation and comments reload the
 * page, close the activity, or call into the page's JavaScript.
 */
package com.telrinor.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.bean.Book;
import com.telrinor.bean.Comment;
import com.telrinor.bean.GoHome;
import com.telrinor.bean.GoShelf;
import com.telrinor.bean.Login;
import com.telrinor.bean.Task;
import com.telrinor.bean.UserOut;
import com.telrinor.bean.UserUpdate;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.callback.BookCallBack;
import com.telrinor.comment.CommentListActivity;
import com.telrinor.gson.ResultBean;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.CollectionsManager;
import com.telrinor.manager.EventManager;
import com.telrinor.manager.MyActivityManager;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.AndroidBug5497Workaround;
import com.telrinor.until.ToastUtils;
import com.telrinor.until.UserService;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BarListInfoActivity extends Activity {
    @Bind(R.id.web_info)
    WebView web_info;
    @Bind(R.id.pop_share)
    RelativeLayout pop_share;
    @Bind(R.id.rl_load)
    RelativeLayout rl_load;
    @Bind(R.id.rl_null)
    RelativeLayout rl_null;
    @Bind(R.id.tv_title)
    TextView tv_title;
    /**
     * Single bridge instance: the page's calls fill its fields, and the share, shelf and comment
     * code reads them back. What that code reads is whatever the latest relevant bridge call
     * stored.
     */
    Data data;
    String title;
    /**
     * Current page URL. It starts as the intent extra and is replaced on each in-WebView
     * navigation and on login; fresh reloads it.
     */
    String web_url;
    /**
     * Host of the starting URL; updateBridge attaches the bridge only while the page being shown
     * has this same host.
     */
    private String trustedHost;
    /**
     * Message codes for mHandler; the values only need to differ from each other.
     */
    private static final int Share = 1001;
    private static final int AddShelf = 1002;
    private static final int Praise = 1003;
    /**
     * The field initializer runs on the main thread, so the no-argument Handler binds to the main
     * looper. handleMessage therefore runs there even though the bridge posts from its own thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Share:
                    // Reads the cover, title, URL and description that Data.share stored just
                    // before sending this message, and builds the web card that the share buttons
                    // later send.
                    pop_share.setVisibility(View.VISIBLE);
                    image = new UMImage(BarListInfoActivity.this, data.getCover());
                    web = new UMWeb(data.getShare_url());
                    web.setTitle(data.getShare_title());//标题
                    web.setDescription(data.getDesc());//描述
                    web.setThumb(image);  //分享图标
                    break;
                case AddShelf:
                    // Logged-in users add through the server. Otherwise the local collection is
                    // checked first, so a book already saved is not fetched again.
                    if (userService.isLogin()) {
                        add_book();
                    } else {
                        if (CollectionsManager.getInstance().isCollected(data.getId())) {
                            ToastUtils.showToast("该书已经在书架中,请勿重复操作!");
                        } else {
                            get_info();
                        }
                    }

                    break;
                case Praise:
                    // Marks the task with id 20 in the "grow_up" list as finished, but only when
                    // it exists and is neither finished nor complete. The whole list is written
                    // back so the change persists. Example: tasks [id 13, id 20 unfinished] give
                    // position 1, which is set to finished and stored.
                    List<Task> tasks;
                    int position = -1;
                    tasks = new ArrayList<>();
                    tasks = SettingManager.getInstance().getTask("grow_up");
                    if (tasks != null && tasks.size() > 0) {
                        for (int i = 0; i < tasks.size(); i++) {
                            if (tasks.get(i).getId() == 20) {
                                position = i;
                                break;
                            }
                        }
                        if (position < 0 || tasks.get(position).getIs_finish() == 1 || tasks.get(position).getIs_complete() == 1) {

                        } else {
                            tasks.get(position).setIs_finish(1);
                            SettingManager.getInstance().putTask("grow_up", tasks);
                        }
                    }
                    break;
            }
        }
    };
    Book book;
    UserService userService;
    ProgressDialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before ButterKnife.bind, and bind must come before initDatas, which
        // uses the bound views.
        setContentView(R.layout.barinfo);
        AndroidBug5497Workaround.assistActivity(this);
        MyActivityManager.getInstance();
        MyActivityManager.addActivity(this);
        initBar();
        transportStatus(this);
        ButterKnife.bind(this);
        initDatas();
    }

    /**
     * From API 19 the status bar is translucent, with content laid out beneath it. From API 23
     * that flag is swapped for a transparent, app-drawn status bar with dark icons.
     */
    public void initBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Starts from the framework's config_showNavigationBar resource, then lets the
     * qemu.hw.mainkeys system property override it. "1" means no bar, "0" means a bar, and any
     * other value keeps the resource result. The property is read by reflection, and any failure
     * there leaves the resource value as the answer.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    /**
     * 设置透明导航栏
     *
     * @param activity
     */
    public static void transportStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//版本不低于19
            if (!checkDeviceHasNavigationBar(activity)) {//如果没有虚拟导航栏
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }

        }
    }

    public void initDatas() {
        // The loading overlay stays visible until onPageFinished or an error hides it.
        rl_load.setVisibility(View.VISIBLE);
        dialog1 = new ProgressDialog(this);
        dialog1.setMessage("加载中...");
        // The dialog is shown while a share is in progress and dismissed by the share listener or
        // by onResume.
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setCancelable(true);
        // The "url" extra is required; a null value fails in the parsing and path checks below.
        web_url = getIntent().getStringExtra("url");
        trustedHost = Uri.parse(web_url).getHost();
        // Registered here and unregistered in onDestroy; the subscriber methods below depend on
        // it.
        EventBus.getDefault().register(this);
        userService = UserService.getInstance(BarListInfoActivity.this);
        // The title is chosen by URL path; if none of the three paths matches, title stays null.
        if (web_url.contains("/bookbar/bookbarmain/")) {
            title = "话题详情";
        } else if (web_url.contains("/bookbar/bookselection")) {
            title = "十音严选";
        } else if (web_url.contains("/bookbar/booklistmain")) {
            title = "书单详情";
        }
        tv_title.setText(title);
        data = new Data();
        WebSettings webSettings = web_info.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The bridge is exposed for the first page; updateBridge adds or removes it on later
        // navigations.
        web_info.addJavascriptInterface(data, "android");
        shareAction = new ShareAction(BarListInfoActivity.this);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, HTTP subresources may load inside HTTPS pages in compatibility mode.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        web_info.setWebChromeClient(new WebChromeClientImpl());
        web_info.setWebViewClient(new WebClient());
        web_info.loadUrl(web_url);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (web_info.canGoBack()) {
                WebBackForwardList list = web_info.copyBackForwardList();
                // canGoBack guarantees an entry before the current one, so the current index minus
                // one is valid. The bridge is set for that entry's host before goBack, so the page
                // being returned to gets the matching bridge state.
                updateBridge(list.getItemAtIndex(list.getCurrentIndex() - 1).getUrl());
                web_info.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Compares the host to trustedHost exactly, and a URL with no host removes the bridge.
     * Example: starting on host h, a later page on h keeps the bridge, while a page on any other
     * host loses it.
     */
    private void updateBridge(String url) {
        String host = Uri.parse(url).getHost();
        if (host != null && host.equals(trustedHost)) {
            web_info.addJavascriptInterface(data, "android");
        } else {
            web_info.removeJavascriptInterface("android");
        }
    }

    @OnClick(R.id.pop_share)
    void main() {
        pop_share.setVisibility(View.GONE);
    }


    @OnClick(R.id.img_back)
    void back() {
        finish();
    }

    public class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Links with the weixin: or alipays: scheme go to an external app through ACTION_VIEW.
            // When no app handles them the exception is only printed, and either way the WebView
            // does not load them.
            if (url.contains("weixin:")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("alipays:")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            else if (url.contains("/auth?type=wechat")) {
                // WeChat auth URLs are consumed without loading anything.
                return true;
            }
            Log.d("url", url);
            // Other URLs are recorded as the current page, so fresh and the login reload use them.
            // They are then loaded in the same WebView after the bridge is adjusted for their
            // host.
            web_url = url;
            updateBridge(url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            rl_load.setVisibility(View.GONE);
            // Sets a global is_android variable to true in each page once it finishes loading.
            web_info.loadUrl("javascript:var is_android=true");

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On API 23 and above the request-based overload below handles errors, so this older
            // one returns early there.
            if (Build.VERSION.SDK_INT >= 23) {
                return;
            }
            rl_load.setVisibility(View.GONE);
            rl_null.setVisibility(View.VISIBLE);
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only failures of the page itself show the empty view; a failing subresource leaves
            // the page shown.
            if (request.isForMainFrame()) {
                rl_load.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only forwards progress to the default implementation.
     */
    private class WebChromeClientImpl extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    ShareAction shareAction;
    UMImage image;
    UMWeb web;

    /**
     * Each case picks a platform, sends the web card built from the page's share data, hides the
     * share sheet, and shows the progress dialog until the listener reports back. web stays null
     * until the page has called share.
     */
    @OnClick({R.id.rl_zone, R.id.rl_wx, R.id.rl_circle, R.id.rl_weibo, R.id.rl_qq,})
    void share(RelativeLayout relativeLayout) {
        switch (relativeLayout.getId()) {
            case R.id.rl_wx:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(web).share();
                pop_share.setVisibility(View.GONE);
                dialog1.show();
                break;
            case R.id.rl_circle:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(web).share();
                pop_share.setVisibility(View.GONE);
                dialog1.show();
                break;
            case R.id.rl_weibo:
                shareAction.setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withMedia(web).share();
                pop_share.setVisibility(View.GONE);
                dialog1.show();
                break;
            case R.id.rl_qq:
                shareAction.setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withMedia(web).share();
                pop_share.setVisibility(View.GONE);
                dialog1.show();
                break;
            case R.id.rl_zone:
                shareAction.setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withMedia(web).share();
                pop_share.setVisibility(View.GONE);
                dialog1.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so that shares can deliver their callbacks to
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from an external share app dismisses the progress dialog even if the listener
        // never reported.
        dialog1.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshUserInfo(Login login) {
        // Replaces the token value in place, or appends one. start is the index just past
        // "?token=" (7 characters), and end is the next '&' after it or -1. Example:
        // "p?token=abc&x=1" with new token T gives "p?token=T&x=1", "p?token=abc" gives
        // "p?token=T", and "p" gives "p?token=T".
        if (web_url.contains("?token=")) {
            int start = web_url.indexOf("?token=") + 7;
            int end = web_url.indexOf('&', start);
            web_url = web_url.substring(0, start) + userService.getToken() + (end < 0 ? "" : web_url.substring(end));
        } else {
            web_url = web_url + "?token=" + userService.getToken();
        }
        web_info.loadUrl(web_url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GoHome(GoHome goHome) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void home(GoShelf goShelf) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Comment(Comment comment) {
        // Calls the page's comment function with the id last stored by the bridge, passed as a
        // quoted JavaScript string.
        web_info.loadUrl("javascript:comment(" + jsString(data.getId()) + ")");
    }

    private static String jsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initDatas; release lets the share SDK drop what it holds
        // for this activity.
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(this).release();
    }

    public class Data {
        String cover;
        String share_title;
        String share_url;
        String desc;
        String id;
        String list_id;
        String type;

        public String getCover() {
            return cover;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getDesc() {
            return desc;
        }

        public String getId() {
            return id;
        }

        public String getList_id() {
            return list_id;
        }

        public String getType() {
            return type;
        }

        @JavascriptInterface
        public void login() {
            Intent intent1 = new Intent();
            intent1.setClass(BarListInfoActivity.this, LoginActivity.class);
            startActivity(intent1);
        }

        /**
         * Posts GoHome so screens subscribed to it can react, then closes this one.
         */
        @JavascriptInterface
        public void gotostore() {
            EventBus.getDefault().post(new GoHome());
            finish();
        }

        //跳转阅读
        @JavascriptInterface
        public void read(String id) {
            // The stored id is also the one the Comment event and the shelf code use later.
            this.id = id;
            Intent intent = new Intent(BarListInfoActivity.this, BookInfoActivity.class);
            intent.putExtra("book_id", id);
            startActivity(intent);
        }

        @JavascriptInterface
        public void add_shelf(String id) {
            // Only stores the id here; the shelf logic runs on the main thread through the
            // AddShelf message.
            this.id = id;
            mHandler.sendEmptyMessage(AddShelf);

        }

        /**
         * Stores the passed id in list_id, not id, so it feeds the server share report rather than
         * the shelf and comment calls.
         */
        @JavascriptInterface
        public void share(String cover, String share_title, String share_url, String desc, String id,String type) {
            this.cover = cover;
            this.share_title = share_title;
            this.share_url = share_url;
            this.desc = desc;
            this.list_id = id;
            this.type = type;
            mHandler.sendEmptyMessage(Share);
        }

        @JavascriptInterface
        public void comment(String id) {
            this.id = id;
            Intent comment = new Intent(BarListInfoActivity.this, CommentListActivity.class);
            comment.putExtra("book_id", id);
            startActivity(comment);
        }

        /**
         * Only posts a message; the task update happens in mHandler.
         */
        @JavascriptInterface
        public void praise() {
            mHandler.sendEmptyMessage(Praise);
        }

        @JavascriptInterface
        public void toast(String message) {
            ToastUtils.showToast(message);

        }

        /**
         * Accepts an id and does nothing.
         */
        @JavascriptInterface
        public void info(String id) {
        }

    }

    /**
     * Retry button. It hides the empty view, shows loading, and reloads the current web_url, which
     * navigation or login may have changed.
     */
    @OnClick(R.id.bt_fresh)
    void fresh() {
        rl_load.setVisibility(View.VISIBLE);
        rl_null.setVisibility(View.GONE);
        web_info.loadUrl(web_url);
    }

    /**
     * Used when the user is not logged in: fetches the book by the bridge's id with the current
     * token. On code 200 the page's book_shelf function is told, the book is added to the local
     * collection, and the collection list is refreshed. Any other code or a network error changes
     * nothing.
     */
    public void get_info() {
        String url = "https://api.bookapp.example/v2/book/" + data.getId();
        OkHttpUtils
                .get()
                .addParams("token", userService.getToken())
                .url(url)
                .build()
                .execute(new BookCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(ResultBean<Book> bookResultBean, int id) {
                        if (bookResultBean.getCode() == 200) {
                            book = bookResultBean.getData().getBooks();
                            web_info.loadUrl("javascript:book_shelf(" + jsString(data.getId()) + ")");
                            CollectionsManager.getInstance().add(book);
                            EventManager.refreshCollectionList();
                        }
                    }
                });
    }

    /**
     * Logged-in path: posts the bridge's book id to the collect endpoint.
     */
    public void add_book() {
        OkHttpUtils
                .post()
                .addParams("token", userService.getToken())
                .addParams("book_id", data.getId())
                .url("https://api.bookapp.example/v2/book/collect")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int state = jsonObject.getInt("code");
                            // On success, marks the "grow_up" task with id 13 finished under the
                            // same rule as the praise task, then tells the page and refreshes the
                            // collection list.
                            if (state == 200) {
                                Toast.makeText(BarListInfoActivity.this, "加入书架成功!", Toast.LENGTH_SHORT).show();
                                List<Task> tasks = new ArrayList<>();
                                tasks = SettingManager.getInstance().getTask("grow_up");
                                int position = -1;
                                if (tasks != null && tasks.size() > 0) {
                                    for (int i = 0; i < tasks.size(); i++) {
                                        if (tasks.get(i).getId() == 13) {
                                            position = i;
                                            break;
                                        }
                                    }
                                    if (position < 0 || tasks.get(position).getIs_complete() == 1 || tasks.get(position).getIs_finish() == 1) {

                                    } else {
                                        tasks.get(position).setIs_finish(1);
                                        SettingManager.getInstance().putTask("grow_up", tasks);
                                    }

                                }
                                web_info.loadUrl("javascript:book_shelf(" + jsString(data.getId()) + ")");
                                EventManager.refreshCollectionList();
                            } else if (state == 401) {
                                EventBus.getDefault().post(new UserOut());
                                userService.logout1();
                                Intent intent = new Intent();
                                intent.setClass(BarListInfoActivity.this, LoginActivity.class);
                                startActivity(intent);
                                Toast.makeText(BarListInfoActivity.this, "登录失效", Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtils.showToast("该书已经在书架中,请勿重复操作!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Listener shared by all share buttons; each outcome dismisses the progress dialog and shows a
     * toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dialog1.dismiss();
            // The page's share function is called on every success, logged in or not; the server
            // report and the task update follow only for logged-in users.
            web_info.loadUrl("javascript:share()");
            Toast.makeText(BarListInfoActivity.this, " 分享成功!", Toast.LENGTH_SHORT).show();
            if (userService.isLogin()) {
                share();
                List<Task> tasks = new ArrayList<>();
                tasks = SettingManager.getInstance().getTask("day_task");
                int position = -1;
                if (tasks != null && tasks.size() > 0) {
                    for (int i = 0; i < tasks.size(); i++) {
                        // Marks task id 7 in "day_task" finished, under the same exists, not
                        // finished, not complete rule as the other tasks.
                        if (tasks.get(i).getId() == 7) {
                            position = i;
                            break;
                        }
                    }
                    if (position < 0 || tasks.get(position).getIs_finish() == 1 || tasks.get(position).getIs_complete() == 1) {

                    } else {
                        tasks.get(position).setIs_finish(1);
                        SettingManager.getInstance().putTask("day_task", tasks);
                    }
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dialog1.dismiss();
            Toast.makeText(BarListInfoActivity.this, " 分享失败!", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dialog1.dismiss();
            Toast.makeText(BarListInfoActivity.this, " 分享取消!", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Reports a finished share to the server using list_id and type from the page's share call.
     * Code 200 posts UserUpdate, and 401 logs out and opens login. Other codes and network errors
     * leave things unchanged.
     */
    public void share() {
        OkHttpUtils
                .post()
                .addParams("token", userService.getToken())
                .addParams("id", data.getList_id())
                .addParams("type", data.getType())
                .url("https://api.bookapp.example/v2/bookbar/share")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int state = jsonObject.getInt("code");
                            if (state == 200) {
                                EventBus.getDefault().post(new UserUpdate());
                            } else if (state == 401) {
                                EventBus.getDefault().post(new UserOut());
                                userService.logout1();
                                Intent intent = new Intent();
                                intent.setClass(BarListInfoActivity.this, LoginActivity.class);
                                startActivity(intent);
                                Toast.makeText(BarListInfoActivity.this, "登录失效", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
