/*
 * Membership purchase screen: the user picks an amount and duration from a grid and a payment
 * method from two check boxes that act as a radio pair, then taps pay. pay checks login and type,
 * and then payWX or payAli posts an order for the chosen amount. A WeChat reply becomes a PayReq
 * sent to the WeChat client. An Alipay reply is a URL opened in web_pay, whose payment links
 * MyWebViewClient passes to the Alipay SDK on a worker thread.
 */
package com.telrinor.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.telrinor.R;
import com.telrinor.adapter.OpenPrivilegeAdapter;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.login.LoginActivity;
import com.telrinor.until.UserService;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenPrivilegeActivity extends BaseTitleActivity {
    @Bind(R.id.gv_pay)
    GridView gv_pay;
    @Bind(R.id.web_pay)
    WebView web_pay;
    @Bind(R.id.check_wx)
    CheckBox check_wx;
    @Bind(R.id.check_ali)
    CheckBox check_ali;
    private IWXAPI api;
    OpenPrivilegeAdapter adapter;
    /**
     * Parallel arrays where index i pairs an amount with a day count. For example, index 2 is 50
     * for 180 days.
     */
    int moeny_list[] = {10, 20, 50, 100};
    int day_list[] = {30, 60, 180, 360};
    /**
     * Initial highlighted index passed to the adapter, and money starts at moeny_list[0] to match
     * it.
     */
    int curr = 0;
    int money = 10;
    /**
     * type is sent as "type" and also chooses payWX or payAli. trade_type is sent separately and
     * becomes "ali", not "ali_wap", for Alipay.
     */
    String type = null;
    String trade_type;
    UserService userService;

    @Override
    public int getLayoutId() {

        return R.layout.activity_openprivilege;
    }

    @Override
    public void initDatas() {
        // The app is registered with WeChat before any sendReq, using the same id that payWX puts
        // in PayReq.appId.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        userService = UserService.getInstance(this);
        adapter = new OpenPrivilegeAdapter(this, moeny_list, day_list, curr);
        gv_pay.setAdapter(adapter);
        gv_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the amount is kept, because the order request sends amount and not the day
                // count.
                adapter.update_curr(i);
                money = moeny_list[i];

            }
        });

        // Checking one box unchecks the other and makes the checked one unclickable, so it cannot
        // be cleared directly. Unchecking the other box fires its listener with false, which does
        // nothing.
        check_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    type = "wx_app";
                    trade_type = "wx_app";
                    check_wx.setClickable(false);
                    check_ali.setClickable(true);
                    check_wx.setChecked(true);
                    check_ali.setChecked(false);
                }
            }
        });
        check_ali.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    type = "ali_wap";
                    trade_type = "ali";
                    check_wx.setClickable(true);
                    check_ali.setClickable(false);
                    check_ali.setChecked(true);
                    check_wx.setChecked(false);
                }
            }
        });
        // Checked after both listeners exist, so when the box changes state the WeChat listener
        // sets type and trade_type.
        check_wx.setChecked(true);
        WebSettings settings = web_pay.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
        settings.setAllowFileAccess(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        web_pay.setVerticalScrollbarOverlay(true);
        web_pay.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public void go_back() {
        finish();
    }

    @OnClick(R.id.bt_pay)
    void pay() {
        // Users who are not logged in go to login instead. "wx_app" routes to payWX, and any other
        // non-null type routes to payAli.
        if (userService.isLogin()) {
            if (type == null) {
                Toast.makeText(this, "请选择支付类型!", Toast.LENGTH_SHORT).show();
            } else {
                if (type.equals("wx_app"))
                    payWX();
                else
                    payAli();

            }
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Posts the order and, on code 200, parses data as a JSON object of WeChat prepay fields into
     * a PayReq. Code 401 logs out and opens login.
     */
    public void payWX() {
        OkHttpUtils
                .post()
                .addParams("token", userService.getToken())
                .addParams("amount", money + "")
                .addParams("trade_type", trade_type)
                .addParams("type", type)
                .addParams("body", "开通特权")
                .addParams("new_pay", "1")
                .url("https://api.app.example/v2/order")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(OpenPrivilegeActivity.this, "网络错误,请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String arg0, int arg1) {

                        try {
                            JSONObject json = new JSONObject(arg0);
                            int code = json.getInt("code");
                            // The value is discarded, but a missing message key throws and lands
                            // in the outer catch, so the code is never acted on.
                            json.getString("message");

                            if (code == 200) {
                                String data = json.getString("data");
                                try {
                                    JSONObject json_weixin = new JSONObject(data);
                                    final PayReq req = new PayReq();
                                    req.appId = "YOUR_WECHAT_APP_ID";
                                    req.partnerId = json_weixin.getString("partnerid");
                                    req.prepayId = json_weixin.getString("prepayid");
                                    req.nonceStr = json_weixin.getString("noncestr");
                                    req.timeStamp = json_weixin.getString("timestamp");
                                    // packageValue, appId and extData are fixed, and the remaining
                                    // fields are copied from the reply.
                                    req.packageValue = "Sign=WXPay";

                                    req.sign = json_weixin.getString("sign");

                                    req.extData = "app data";
                                    api.sendReq(req);

                                } catch (JSONException e) {
                                    // A data object missing any prepay field only logs the stack
                                    // trace, and sendReq is skipped.
                                    e.printStackTrace();
                                }

                            } else if (code == 401) {
                                userService.logout1();
                                Intent intent = new Intent();
                                intent.setClass(OpenPrivilegeActivity.this, LoginActivity.class);
                                startActivity(intent);
                                Toast.makeText(OpenPrivilegeActivity.this, "登录失效", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * Sends the same order parameters as payWX. On code 200, data is treated as a URL, loaded into
     * web_pay and shown, and any other code changes nothing.
     */
    public void payAli() {
        OkHttpUtils
                .post()
                .addParams("token", userService.getToken())
                .addParams("amount", money + "")
                .addParams("trade_type", trade_type)
                .addParams("type", type)
                .addParams("body", "开通特权")
                .addParams("new_pay", "1")
                .url("https://api.app.example/v2/order")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(OpenPrivilegeActivity.this, "网络错误,请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String arg0, int arg1) {

                        try {
                            JSONObject json = new JSONObject(arg0);
                            int code = json.getInt("code");
                            json.getString("message");
                            if (code == 200) {
                                String data = json.getString("data");
                                web_pay.loadUrl(data);
                                web_pay.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Same interception as the recharge screen: an Alipay H5 payment link runs through PayTask on
     * a worker thread, and other http links load in the view.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // 非 http(s) 链接不加载
            if (!(url.startsWith("http") || url.startsWith("https"))) {
                // Returning true consumes the load, so URLs without an http prefix are neither
                // loaded nor passed on.
                return true;
            }
            final PayTask task = new PayTask(OpenPrivilegeActivity.this);
            String ex = task.fetchOrderInfoFromH5PayUrl(url);
            // An empty or null order string means a plain page, which the else branch loads
            // normally.
            if (!TextUtils.isEmpty(ex)) {
                final String orderInfo = ex;
                // h5Pay blocks until the payment ends, so it runs off the UI thread.
                new Thread(new Runnable() {
                    public void run() {
                        final H5PayResultModel result = task.h5Pay(orderInfo, true);
                        if (!TextUtils.isEmpty(result.getReturnUrl())) {
                            // loadUrl must run on the UI thread, so the return URL is posted
                            // there.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    view.loadUrl(result.getReturnUrl());
                                }
                            });
                        }

                        if (result.getResultCode() != null) {
                            if (result.getResultCode().equals("9000")) {

                            }
                        }
                    }
                }).start();
            } else
                view.loadUrl(url);
            // Both paths return true, so the WebView never loads a URL on its own.
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden on every resume, so the payment page opened by payAli does not stay over the
        // screen when the user returns.
        web_pay.setVisibility(View.GONE);
    }

    @Override
    public String title() {
        return "开通特权";
    }
}
