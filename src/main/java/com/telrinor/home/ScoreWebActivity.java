/*
 * Hosts the user's points pages in a WebView. It loads a URL carrying the token and lets page
 * JavaScript call back through an object named android. WebClient records each navigated URL in
 * web_url, sets the title from the path, hands weixin: and alipays: links to outside apps, and
 * switches between the loading and empty-state layouts. The refresh button retries web_url. Back
 * steps through WebView history before closing. A page's success() call reaches the main thread
 * through mHandler and posts UserUpdate, so listening screens refetch.
 */
package com.telrinor.home;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.UserUpdate;
import com.telrinor.until.UserService;

import org.greenrobot.eventbus.EventBus;

public class ScoreWebActivity extends BaseTitleActivity {
    @Bind(R.id.web_info)
    WebView web_info;
    @Bind(R.id.rl_load)
    RelativeLayout rl_load;
    @Bind(R.id.rl_null)
    RelativeLayout rl_null;
    UserService userService;
    /**
     * The last URL navigated to, used by fresh(). It starts as the points page with the token.
     */
    String web_url;
    /**
     * The message code that mHandler turns into a UserUpdate event.
     */
    public static final int Success = 1;

    @OnClick(R.id.bt_fresh)
    void fresh() {
        rl_load.setVisibility(View.VISIBLE);
        rl_null.setVisibility(View.GONE);
        web_info.loadUrl(web_url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.webview_layout;
    }

    @Override
    public void initDatas() {
        userService = UserService.getInstance(this);
        web_url = "https://api.reader.example/v2/score/myscore?token=" + userService.getToken();
        web_info.getSettings().setJavaScriptEnabled(true);
        rl_load.setVisibility(View.VISIBLE);
        data = new Data();
        // Page scripts reach this object as window.android. Its two annotated methods, task() and
        // success(), are the calls they can make.
        web_info.addJavascriptInterface(data, "android");
        WebSettings webSettings = web_info.getSettings();
        // Mixed content mode exists only from API 21. Compatibility mode lets some http resources
        // load inside an https page.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        web_info.setWebChromeClient(new ChromeClient());
        web_info.setWebViewClient(new WebClient());
        web_info.loadUrl(web_url);
    }

    Data data;

    // Methods exposed to the page's JavaScript as "android"
    public class Data {
        @JavascriptInterface
        public void task() {
            Intent intent = new Intent(ScoreWebActivity.this, MyTaskActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void success() {
            // JavaScript interface calls arrive off the main thread, so the event is posted
            // through mHandler. The handler was created with the activity, on the main thread.
            mHandler.sendEmptyMessage(Success);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always consumes the key. It pops WebView history when there is any, otherwise it
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (web_info.canGoBack()) {
                web_info.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String title() {
        return "我的积分";
    }

    @Override
    public void go_back() {
        if (web_info.canGoBack()) {
            web_info.goBack();
        } else {
            finish();
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Success:
                    EventBus.getDefault().post(new UserUpdate());
                    break;
            }
        }
    };

    public class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A WebView cannot load these payment-app schemes, so they are sent to an installed
            // app through ACTION_VIEW. If no app handles them, nothing happens and the page stays.
            if (url.contains("weixin:")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
            if (url.contains("alipays:")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
            // Returning true without loading keeps the wechat auth page from opening in this view.
            if (url.contains("/auth?type=wechat")) {
                return true;
            }
            // The title follows the path. A URL that matches none of these keeps the current
            // title.
            if (url.contains("/score/rule")) {
                setTitle("积分说明");
            }
            if (url.contains("/score/shop")) {
                setTitle("积分商城");
            }
            if (url.contains("/score/myscore")) {
                setTitle("我的积分");
            }
            // Remembering the URL lets fresh() retry this page after an error.
            web_url = url;
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            rl_load.setVisibility(View.GONE);
            // After each page finishes, this script sets is_android so the page's scripts can
            // detect the app.
            web_info.loadUrl("javascript:var is_android=true");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On API 23 and above, the request-based overload below handles errors, so this older
            // callback does nothing there.
            if (Build.VERSION.SDK_INT >= 23) {
                return;
            }
            rl_load.setVisibility(View.GONE);
            rl_null.setVisibility(View.VISIBLE);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures swap in the empty state. A failed image or script leaves
            // the page visible.
            if (request.isForMainFrame()) {
                rl_load.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy releases the WebView.
        web_info.removeAllViews();
        web_info.destroy();
    }
}
