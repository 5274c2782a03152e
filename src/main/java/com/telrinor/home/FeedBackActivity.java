/*
 * Shows a feedback page in a web view under a titled bar, with JavaScript enabled, and frees the
 * web view when the activity is destroyed.
 */
package com.telrinor.home;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;

public class FeedBackActivity extends BaseTitleActivity {

    @Bind(R.id.web_info)
     WebView web_info;

    @Override
    public int getLayoutId() {
        return R.layout.webview_layout;
    }

    @Override
    public void initDatas() {
        WebSettings webSettings = web_info.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21. The setting lets the page load subresources
        // over plain HTTP.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        web_info.loadUrl("https://api.bookreader.example/v2/feedback");
    }

    @Override
    public String title() {
        return "意见反馈";
    }

    @Override
    public void go_back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and both calls come after super.onDestroy.
        web_info.removeAllViews();
        web_info.destroy();
    }
}
