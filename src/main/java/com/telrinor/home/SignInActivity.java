/*
 * Loads a sign-in web page in a WebView, passing the user's token as a query parameter. The page
 * can call task on the object registered as "android" to open MyTaskActivity. WebClient sends
 * weixin: and alipays: links to outside apps, drops wechat auth links and loads everything else in
 * the same view. After each page finishes, a script defines is_android. Back steps through web
 * history before closing, and onDestroy detaches and destroys the WebView.
 */
package com.telrinor.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.base.BaseActivity;
import com.telrinor.until.UserService;

@Deprecated
public class SignInActivity extends BaseActivity {
    @Bind(R.id.web_sign) WebView webView;
    @Bind(R.id.rl_main) RelativeLayout rl_main;
    String url;
    UserService userService;
    Data data;

    @Override
    public int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_signin;
    }

    @Override
    public void initDatas() {
        data=new Data();
        userService = UserService.getInstance(this);
        url = "https://api.novelapp.example/v2/sign?token=" +userService.getToken();
        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The interface is registered before loadUrl, so the first page can already reach the
        // "android" object.
        webView.addJavascriptInterface(data,"android");
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new WebClient());
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true in both branches, so the default handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.close) void close(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy webview
        rl_main.removeView(webView);
        webView.removeAllViews();
        webView.clearHistory();
        webView.destroy();
    }

    public class Data{
        @JavascriptInterface
        public void task(){
            Intent intent=new Intent();
            intent.setClass(SignInActivity.this,MyTaskActivity.class);
            startActivity(intent);
        }

    }

    public class WebClient extends WebViewClient {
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
            }else if (url.contains("/auth?type=wechat")) {
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page finishes, including pages reached by links, so each one gets
            // is_android defined.
            webView.loadUrl("javascript:var is_android=true");
        }


    }
    private class ChromeClient   extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only forwards to the base class, so it adds no progress handling.
            super.onProgressChanged(view, newProgress);
        }

    }

}
