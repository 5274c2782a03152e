/*
 * Opens the URL passed in the "url" intent extra inside a WebView with JavaScript enabled. It
 * exposes a Data object to page scripts under the name "android". WebClient decides each
 * navigation: weixin: and alipays: links are handed to another app through ACTION_VIEW, and wechat
 * auth links are swallowed. Every other URL loads in the same WebView.
 */
package com.telrinor.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;

public class MessageWebActivity extends BaseTitleActivity {

    String url;
    Data data;
    @Bind(R.id.web_info)
    WebView web_info;


    @Override
    public void initDatas() {
        url = getIntent().getStringExtra("url");
        WebSettings webSettings = web_info.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        data = new Data();
        // Page scripts reach this object as the global "android", and only its methods marked
        // @JavascriptInterface can be called.
        web_info.addJavascriptInterface(data, "android");
        web_info.setWebChromeClient(new ChromeClient());
        web_info.setWebViewClient(new WebClient());
        web_info.loadUrl(url);


    }

    @Override
    public void go_back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    public class Data {

        /**
         * Called from page script as android.loginQQ(...). It writes one debug log line and keeps
         * neither argument.
         */
        @JavascriptInterface
        public void loginQQ(String access_token, String openid) {

            Log.d("token:uid", "***:" + openid);

        }
    }


    public class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // contains is a substring test, so the scheme can appear anywhere in the URL. Because
            // weixin: is checked first, a URL holding both schemes goes to this branch.
            if (url.contains("weixin:")) { //判断是否有微信协议
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // If no installed app handles the scheme, the exception is caught and printed, and
                // true is still returned so the WebView does not try to load the URL itself.
                try {
                    startActivity(intent); //启动微信
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            if (url.contains("alipays:")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent); //启动支付宝
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Returning true without loading anything leaves the current page in place for these
            // links.
            if (url.contains("/auth?type=wechat")) { //拦截微信授权链接

                return true;
            }
            // Loading the URL here and returning true keeps every remaining link inside this
            // WebView rather than handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {//页面加载完成
            super.onPageFinished(view, url);

        }
    }


    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }


    }


    @Override
    public int getLayoutId() {
        return R.layout.webview_layout;
    }

    @Override
    public String title() {
        return "官方消息 ";
    }
}
