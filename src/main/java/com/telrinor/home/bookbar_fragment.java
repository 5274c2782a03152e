/*
 * Hosts the /v2/bookbar web page in a WebView and reloads it with or without the current login
 * token. initDatas registers with EventBus, enables JavaScript, exposes a Data bridge as
 * "android", installs both clients and loads the URL. Login and logout events, and the fragment
 * becoming visible, each reload the page. WebClient routes navigation: payment schemes go to
 * external apps, list pages open separate activities, and everything else loads in this view.
 * rl_load and rl_null show the loading and failure states.
 */
package com.telrinor.home;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.Login;
import com.telrinor.bean.Task;
import com.telrinor.bean.UserOut;
import com.telrinor.login.LoginActivity;
import com.telrinor.until.UserService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class bookbar_fragment extends BaseFragment {

    @Bind(R.id.web_main)
    WebView webView;
    @Bind(R.id.rl_load)
    RelativeLayout rl_load;
    @Bind(R.id.rl_null)
    RelativeLayout rl_null;
    List<Task> day = new ArrayList<>();
    /**
     * is_show is set by initDatas. Until then setUserVisibleHint returns early, so refresh_url
     * never touches views that are not yet bound.
     */
    boolean is_show = false;
    UserService userService;
    Data data;
    /**
     * Holds the last address loaded, which fresh() reuses. It includes the token after login or
     * refresh and omits it after logout.
     */
    String url;

    @Override
    public int getLayoutResId() {
        return R.layout.bookbat_fragment;
    }

    @Override
    public void initDatas() {
        is_show = true;
        rl_load.setVisibility(View.VISIBLE);
        EventBus.getDefault().register(this);
        userService = UserService.getInstance(getActivity());
        data = new Data();
        url = "https://api.bookapp.example/v2/bookbar" + "?token=" + userService.getToken();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Page scripts reach only the methods of Data marked @JavascriptInterface, here login(),
        // which opens the login screen.
        webView.addJavascriptInterface(data, "android");
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//5.0以上允许加载混合内容
        }
        webView.setWebChromeClient(new WebViewClient_1());
        webView.setWebViewClient(new WebClient());
        webView.loadUrl(url);
    }

    public class Data {
        @JavascriptInterface
        public void login() {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UserOut(UserOut event) {
        url = "https://api.bookapp.example/v2/bookbar";
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshUserInfo(Login login) {
        url = "https://api.bookapp.example/v2/bookbar" + "?token=" + userService.getToken();
        webView.loadUrl(url);
    }

    @OnClick(R.id.bt_fresh)
    void fresh() {
        // Leaves the failure state: shows loading, hides the empty view and retries the same url.
        rl_load.setVisibility(View.VISIBLE);
        rl_null.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    public void refresh_url() {
        rl_load.setVisibility(View.VISIBLE);
        url = "https://api.bookapp.example/v2/bookbar" + "?token=" + userService.getToken();
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    public boolean isFirstExcute = true;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Once initDatas has run, every call that finds the fragment visible reloads the page with
        // the current token. isFirstExcute only records the first visible call.
        if(!is_show)return;
        if(isVisibleToUser && isFirstExcute){
            isFirstExcute = false;
            is_show = true;
        }
        if (getUserVisibleHint() ) {
            refresh_url();
        }
    }
    public class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Checks run in order and use contains, so a URL matching several patterns takes the
            // first matching branch. For example, any URL containing "weixin:" never reaches the
            // bookbar checks.
            if (url.contains("weixin:")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returns true even if no app handled the scheme, so the WebView does not try to
                // load it itself.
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

            } else if (url.contains("/bookbar/booklist")) {
                // List pages open BookBarInfoActivity and pass the address as the "url" extra.
                Intent intent = new Intent(getActivity(), BookBarInfoActivity.class);
                intent.putExtra("url",url);
                bookbar_fragment.this.startActivity(intent);
                return true;
            } else if (url.contains("/bookbar/bookbarmain/") || url.contains("/bookbar/bookselection")) {
                Intent intent = new Intent(getActivity(), BarListInfoActivity.class);
                intent.putExtra("url",url);
                bookbar_fragment.this.startActivity(intent);
                return true;
            } else
                view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            rl_load.setVisibility(View.GONE);
            // After each finished page, sets a global is_android variable to true inside that
            // page.
            webView.loadUrl("javascript:var is_android=true");
        }

        /*前版本兼容处理**/
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // From API 23 on, the request-based overload below handles failures, so this older
            // callback returns early there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            rl_load.setVisibility(View.GONE);
            rl_null.setVisibility(View.VISIBLE);
        }

        /*现版本处理办法**/
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures show the empty state. A failed image or script leaves the
            // page visible.
            if (request.isForMainFrame()) {
                rl_load.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Passes progress straight to the default handling; no progress UI is driven from it.
     */
    private class WebViewClient_1 extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
