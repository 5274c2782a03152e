/*
 * Hosts the web app in a WebView and connects it to WeChat login and payment. initDatas builds the
 * progress dialog and the WeChat API handle, then initView and createWeb load the start page with
 * the Data object exposed to scripts. WebClient sends weixin: and alipays: links to outside apps,
 * turns the login link into a UMShare OAuth call, and loads every other link in place. Login
 * results reach umAuthListener through onActivityResult, and the listener passes openid and access
 * token back to the page. The back key walks the WebView history, and on the home page it needs a
 * second press to exit.
 */
package com.telrinor;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.telrinor.base.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    WebView web_main;
    Bitmap bitmap;
    String url;
    Data data;
    String mch_id = "";
    /**
     * Becomes 1 after the first back press on the home page; stepping back to any other page
     * resets it to 0, so the exit warning is shown again next time.
     */
    int is_out = 0;
    ProgressDialog dialog1;
    /**
     * Registered in initDatas and used only by pay to hand payment requests to WeChat.
     */
    private IWXAPI api;
    //友盟登录相关变量
    UMShareAPI mShareAPI;
    /**
     * Filled, together with openid, by umAuthListener when a login completes.
     */
    String access_token;
    String openid;

    @Override
    public void initDatas() {
        dialog1 = new ProgressDialog(this);
        dialog1.setMessage("加载中...");
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setCancelable(true);
        // The same app id string is set as payReq.appId in pay.
        api = WXAPIFactory.createWXAPI(MainActivity.this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // initView must run before createWeb, which configures web_main and loads url.
        initView();
        createWeb();
    }

    public void initView() {
        web_main = (WebView) findViewById(R.id.web_main);
        url = "http://test.webapp.example/";
        mShareAPI = UMShareAPI.get(this);

    }


    public void createWeb() {
        data = new Data();
        WebSettings settings = web_main.getSettings();
        // Replaces the default user agent with the SDK level appended, e.g. "SY-Android-28" on API
        // 28.
        String ua = "SY-Android-" + Build.VERSION.SDK_INT;
        settings.setUserAgentString(ua);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        // Page scripts reach the Data object as window.APP, e.g. APP.callAction("pay", json).
        web_main.addJavascriptInterface(data, "APP");
        web_main.setWebChromeClient(new ProgressChromeClient());
        web_main.setWebViewClient(new WebClient());
        // Loading starts only after the bridge and both clients are attached, so the first page
        // already uses them.
        web_main.loadUrl(url);
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    public class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // contains matches the scheme text anywhere in the URL, not only at its start.
            if (url.contains("weixin:")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    // Without an app for the link, the exception is logged and the WebView stays
                    // on the current page, since true is returned.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (url.contains("alipays:")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (url.contains("/auth?type=wechat")) {
                // view.getUrl() is the page showing the link, not the link itself, so login starts
                // only from the app's own pages; elsewhere the link is dropped.
                if (isAppPage(view.getUrl())) {
                    login_WX();
                }
            } else {
                view.loadUrl(url);
            }
            // True in every branch, so the WebView never loads a link by itself; only the final
            // branch loads it explicitly.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Defines a global isApp=true in any finished page whose URL contains the pay address.
            if (url.contains("http://m.webapp.example/pay")) {
                web_main.loadUrl("javascript:var isApp=true");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, doOauthVerify results never reach umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // With no page shown yet (getUrl is null) there is nothing to go back to, as on the home page.
            if (web_main.getUrl() == null || web_main.getUrl().equals("http://m.webapp.example/")) {
                if (is_out == 0) {
                    is_out = 1;
                    Toast.makeText(getApplicationContext(), "再按一次退出!",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // finish followed by System.exit(0) ends the whole process, not just this
                    // screen.
                    finish();
                    System.exit(0);
                }
            } else {
                is_out = 0;
                web_main.goBack();
            }
            // The back key is consumed in both cases, so the default handling never closes the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Object exposed to page JavaScript under the name "APP"; its callbacks arrive off the UI
     * thread.
     */
    public class Data {

        /**
         * Runs on the bridge's own thread, so the work is handed to the UI thread. Only the app's
         * own pages may start a login or a payment.
         */
        @JavascriptInterface
        public void callAction(final String status, final String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isAppPage(web_main.getUrl())) {
                        return;
                    }
                    // Only "login" and "pay" are acted on; any other status is ignored.
                    if (status.equals("login")) {
                        login_WX();
                    } else if (status.equals("pay")) {
                        pay(data);
                    }
                }
            });
        }

        @JavascriptInterface
        private void addShortcut(String courseName) {
            new Thread() {
                public void run() {
                    getBitmap("http://cdn.webapp.example/FkZ0zfavNxQ0sWfHFtgd4H8Vub6U");
                }
            }.start();
        }
    }

    /**
     * A page of the app's own site (a webapp.example host). Pages of other sites that its links
     * lead to may not use the bridge or the login link.
     */
    boolean isAppPage(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && host.endsWith(".webapp.example");
    }

    public void login_WX() {
        // The dialog stays up until one of the listener callbacks dismisses it.
        dialog1.show();
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    //第三方登录回调
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Results for any other platform are ignored.
            if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.QQ) {
                dialog1.dismiss();
                access_token = data.get("access_token");
                openid = data.get("openid");
                // Calls the page's clientCallback(openid, token, 'android'); both values are
                // placed inside single quotes unchanged.
                web_main.loadUrl("javascript:clientCallback('" + openid + "','" + access_token + "','android')");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dialog1.dismiss();
            Toast.makeText(getApplicationContext(), "登录失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dialog1.dismiss();
            Toast.makeText(getApplicationContext(), "登录取消!", Toast.LENGTH_SHORT).show();
        }
    };


    public void thirdParty() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("openid", openid);
        params.put("device", "2");
    }


    /**
     * Starts a background thread that fetches a fixed image into bitmap through getBitmap;
     * courseName is not read.
     */
    private void addShortcut(String courseName) {
        new Thread() {
            public void run() {
                getBitmap("http://cdn.webapp.example/FkZ0zfavNxQ0sWfHFtgd4H8Vub6U");
            }
        }.start();
    }

    /**
     * Blocking network call, so it must run off the main thread; on success the decoded image
     * replaces bitmap, on any exception it is logged and bitmap stays as it was.
     */
    public void getBitmap(String url) {
        try {
            URL myurl = new URL(url);
            URLConnection conn = myurl.openConnection();
            // The content length becomes the buffer size; when the server sends none it is -1, the
            // BufferedInputStream constructor throws, and the catch below handles it.
            int fileSize = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is, fileSize);
            Bitmap bitmap1 = BitmapFactory.decodeStream(bis);
            this.bitmap = bitmap1;
            bis.close();
            is.close();
            Message msg = new Message();
            msg.what = 100;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付
     */
    public void pay(String data) {
        try {
            // data must be a JSON object with string fields partnerid, prepayid, noncestr,
            // timestamp and sign; bad JSON or a missing key throws JSONException, which is logged
            // and no request is sent.
            JSONObject json = new JSONObject(data);
            PayReq payReq = new PayReq();
            payReq.appId = "YOUR_WECHAT_APP_ID";
            payReq.partnerId = json.getString("partnerid");
            payReq.prepayId = json.getString("prepayid");
            payReq.nonceStr = json.getString("noncestr");
            payReq.timeStamp = json.getString("timestamp");
            payReq.packageValue = "Sign=WXPay";
            payReq.sign = json.getString("sign");
            payReq.extData = "app data";
            // Only sends the request; the payment outcome is not handled in this class.
            api.sendReq(payReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int getLayoutId() {
        // This layout must contain the web_main WebView that initView looks up.
        return R.layout.activity_main;
    }

}
