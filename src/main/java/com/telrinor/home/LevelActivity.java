/*
 * Shows the user's score page in a WebView that is created at runtime and added to web_main. The
 * account token goes in the query string, and vip=1 is added unless the "type" extra holds another
 * value. Page scripts can call the exposed android object to open MyTaskActivity, but only while
 * the current page shares its host and scheme with the starting URL; WebClient tracks that URL as
 * each page starts. The back key and the title-bar back step through the WebView history before
 * the activity closes.
 */
package com.telrinor.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.until.UserService;

public class LevelActivity extends BaseTitleActivity {
    @Bind(R.id.web_main)
    LinearLayout web_main;

    UserService userService;
    WebView webView;
    Data data;
    String url;
    /**
     * Written when a page starts and read by JavaScript interface calls, which run on a WebView
     * thread rather than the main thread, so it is volatile.
     */
    private volatile Uri pageUri;

    @Override
    public int getLayoutId() {
        return R.layout.activity_level;
    }

    @Override
    public String title() {
        return "会员中心";
    }

    @Override
    public void initDatas() {
        data = new Data();
        userService = UserService.getInstance(this);
        webView = new WebView(this);
        // Because the default is 1, a missing extra also gets the vip page.
        if (getIntent().getIntExtra("type", 1) == 1) {
            url = "https://api.bookapp.example/v2/score/index?token=" + userService.getToken() + "&&vip=1";
        } else url = "https://api.bookapp.example/v2/score/index?token=" + userService.getToken();
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        web_main.addView(webView);
        WebSettings webSettings = webView.getSettings();
        //打开js支持
        webSettings.setJavaScriptEnabled(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Exposes Data to page scripts as the global android, so a page calls android.task().
        webView.addJavascriptInterface(data, "android");
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new WebClient());
        webView.loadUrl(url);
    }

    @Override
    public void go_back() {
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
            } else {
                finish();
            }
            // Returns true in both cases, so the back key is consumed and the base handling never
            // runs as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class Data {

        @JavascriptInterface
        public void task() {
            if (!isOwnPage()) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(LevelActivity.this, MyTaskActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Compares host and scheme, ignoring case, between the current page and the starting URL; port
     * and path are not checked. Before any page has started, it returns false.
     */
    private boolean isOwnPage() {
        Uri current = pageUri;
        if (current == null || url == null) {
            return false;
        }
        Uri home = Uri.parse(url);
        return home.getHost() != null
                && home.getHost().equalsIgnoreCase(current.getHost())
                && home.getScheme() != null
                && home.getScheme().equalsIgnoreCase(current.getScheme());
    }

    public class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded on each page start so that isOwnPage judges the page now loading rather
            // than the first one.
            pageUri = url == null ? null : Uri.parse(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Payment-app URLs are handed to the system. If no app accepts the scheme, the
            // exception is swallowed and the WebView stays where it is.
            if (url.contains("weixin:")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app installed for this scheme.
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
                    // No app installed for this scheme.
                }
                return true;
            }
            // Matching auth URLs are dropped: returning true without loading anything leaves the
            // current page showing.
            if (url.contains("/auth?type=wechat")) {
                return true;
            }
            // Every other URL loads in this same WebView rather than in an outside browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Defines a global is_android flag after each page finishes, which page scripts can
            // test.
            webView.loadUrl("javascript:var " + "is_android" + "=true");
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its container before it is destroyed, so it is no longer in
        // the view tree.
        web_main.removeView(webView);
        webView.removeAllViews();
        webView.clearHistory();
        webView.destroy();
    }

}
