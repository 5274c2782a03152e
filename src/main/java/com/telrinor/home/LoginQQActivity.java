package com.telrinor.home;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.LoginQQ;

import org.greenrobot.eventbus.EventBus;

/**
 * QQ login through the site's auth page ("url"); the page hands back the app token and uid via
 * android.loginQQ(token, uid), which is posted as a LoginQQ event for the login screens.
 */
public class LoginQQActivity extends BaseTitleActivity {

    WebView web_info;

    @Override
    public void initDatas() {
        web_info = (WebView) findViewById(R.id.web_info);
        web_info.getSettings().setJavaScriptEnabled(true);
        web_info.addJavascriptInterface(new Data(), "android");
        web_info.setWebViewClient(new WebViewClient());
        web_info.loadUrl(getIntent().getStringExtra("url"));
    }

    public class Data {

        @JavascriptInterface
        public void loginQQ(String token, String uid) {
            LoginQQ loginQQ = new LoginQQ();
            loginQQ.setToken(token);
            loginQQ.setUid(Integer.parseInt(uid));
            EventBus.getDefault().post(loginQQ);
            finish();
        }
    }

    @Override
    public void go_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.webview_layout;
    }

    @Override
    public String title() {
        return "QQ登录";
    }
}
