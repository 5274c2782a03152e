package com.telrinor.home;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * In-app browser for the "url" extra; the bar shows the page's own title.
 */
public class WebActivity extends MessageWebActivity {

    @Override
    public void initDatas() {
        super.initDatas();
        web_info.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
    }

    @Override
    public String title() {
        return "";
    }
}
