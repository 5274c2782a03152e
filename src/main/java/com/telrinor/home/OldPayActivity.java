/*
 * Recharge screen where the user picks WeChat or Alipay, and the matching payment fragment is
 * shown in a pager that cannot be swiped. On start it queries the pay endpoint with the user's
 * token. A 200 reply builds both fragments from the returned amount and coupon pairs and enables
 * the pay-type buttons, while a 401 logs the user out and opens login. Payment links loaded in
 * web_pay are intercepted by MyWebViewClient, which runs the Alipay SDK on a worker thread and
 * reports through mHandler. A PaySuccess event reaches pay_success, which updates the cached
 * growth task, enables auto-buy and closes the screen.
 */
package com.telrinor.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.telrinor.R;
import com.telrinor.adapter.MyFragmentPagerAdapter;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.Pay;
import com.telrinor.bean.PayCancel;
import com.telrinor.bean.PaySuccess;
import com.telrinor.bean.Task;
import com.telrinor.callback.PayCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.ToastUtils;
import com.telrinor.until.UserService;
import com.telrinor.view.MyViewPager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值
 */

@Deprecated
public class OldPayActivity extends BaseTitleActivity {

    /**
     * Message codes that the payment worker thread sends to mHandler.
     */
    private final static int Pay_Success = 1;
    private final static int Pay_Faild = 2;
    private IWXAPI api;
    @Bind(R.id.viewpager)
    MyViewPager viewPager;

    @Bind(R.id.pay_wechat)
    View payWechatView;

    @Bind(R.id.pay_ali)
    View payAliView;

    @Bind(R.id.web_pay)
    WebView web_pay;

    View decorView;
    int money = 30;
    int coupons = 0;
    int[] moeny_list = {30, 50, 100, 200};
    int[] coupons_list = {500, 1000, 2500, 6000};
    /**
     * Set to "ali_wap" or "wx_app" by the pay-type buttons and null until one is tapped.
     */
    String type = null;
    List<Task> grow_up = new ArrayList<>();
    /**
     * Copied from the server reply and passed to both fragments.
     */
    int pay_switch = 0;
    UserService userService;
    /**
     * True only when opened through start. It swaps the banner for chapter cost details and makes
     * both exits post PayCancel.
     */
    boolean isFromChapterorder = false;
    /**
     * Packs the three display strings and the fromchapterorder flag under the keys that initDatas
     * reads back.
     */
    public static void start(Activity activity ,String chapter, String costString, String balanceString) {
        Intent intent = new Intent(activity, OldPayActivity.class);
        intent.putExtra("chapter", chapter);
        intent.putExtra("costString",costString);
        intent.putExtra("balanceString", balanceString);
        intent.putExtra("fromchapterorder", true);
        activity.startActivity(intent);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread. handleMessage can therefore touch web_pay even though the messages come
     * from the payment worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Pay_Success:
                    EventBus.getDefault().post(new PaySuccess());
                    break;
                case Pay_Faild:
                    ToastUtils.showToast("支付取消");
                    web_pay.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_oldpay;
    }

    @Override
    public void initDatas() {
        isFromChapterorder = getIntent().getBooleanExtra("fromchapterorder",false);
        // Pages change only through the two pay-type buttons, which jump without animation.
        viewPager.setNoScroll(true);

        payAliView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped button gets paytypebt_un and the other gets paytypebt_. Alipay maps
                // to page 1 and WeChat to page 0.
                type = "ali_wap";
                payWechatView.setBackgroundResource(R.drawable.paytypebt_);
                payAliView.setBackgroundResource(R.drawable.paytypebt_un);
                viewPager.setCurrentItem(1, false);
            }
        });
        payWechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "wx_app";

                payWechatView.setBackgroundResource(R.drawable.paytypebt_un);
                payAliView.setBackgroundResource(R.drawable.paytypebt_);
                viewPager.setCurrentItem(0, false);
            }
        });

        userService = UserService.getInstance(this);
        // The request is asynchronous, so the pager has no adapter and the buttons are not made
        // clickable until the reply arrives.
        check_switch();
        // Paired with unregister in onDestroy, and lets Success receive PaySuccess events.
        EventBus.getDefault().register(this);
        WebSettings settings = web_pay.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the minimum font size 8 above the WebView default.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
        settings.setAllowFileAccess(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        web_pay.setVerticalScrollbarOverlay(true);
        web_pay.setWebViewClient(new MyWebViewClient());

        // The text views are only filled when start supplied the extras. Otherwise the default
        // banner header stays.
        if (isFromChapterorder) {
            ((TextView)findViewById(R.id.chapterText)).setText(getIntent().getStringExtra("chapter"));
            ((TextView)findViewById(R.id.costText)).setText(getIntent().getStringExtra("costString"));
            ((TextView)findViewById(R.id.balanceText)).setText(getIntent().getStringExtra("balanceString"));
            findViewById(R.id.bannerImage).setVisibility(View.GONE);
            findViewById(R.id.bookinfo).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void go_back() {
        // The title back arrow and the system back button both post PayCancel in the chapter-order
        // case, so either exit is reported the same way.
        if(isFromChapterorder){
            EventBus.getDefault().post(new PayCancel());
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if(isFromChapterorder){
            EventBus.getDefault().post(new PayCancel());
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden on every resume so an old payment page is not left over the screen when the user
        // returns.
        web_pay.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus before web_pay is destroyed. web_pay must not be used after
        // destroy.
        EventBus.getDefault().unregister(this);
        web_pay.removeAllViews();
        web_pay.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Success(PaySuccess event) {
        pay_success();
    }

    /**
     * Intercepts every load in web_pay. Alipay H5 payment links are handed to the SDK and other
     * http links are loaded in the view.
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

            final PayTask task = new PayTask(OldPayActivity.this);
            // An empty or null result means the URL is not a payment link, so the else branch
            // loads it normally.
            String ex = task.fetchOrderInfoFromH5PayUrl(url);
            if (!TextUtils.isEmpty(ex)) {
                final String orderInfo = ex;
                // h5Pay blocks until the payment ends, so it runs on a new thread instead of the
                // UI thread.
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

                        // When the result code is null, no message is sent. "9000" posts success,
                        // and any other code shows the cancel toast and hides web_pay.
                        if (result.getResultCode() != null) {

                            if (result.getResultCode().equals("9000")) {
                                mHandler.sendEmptyMessage(Pay_Success);
                            } else
                                mHandler.sendEmptyMessage(Pay_Faild);
                        }
                    }
                }).start();
            } else
                view.loadUrl(url);
            // Both paths return true, so the WebView never loads a URL on its own.
            return true;
        }
    }

    public void pay_success() {

        Toast.makeText(getApplicationContext(), "支付成功!", Toast.LENGTH_SHORT).show();

        // Looks for task id 24 in the cached grow_up list. If no task has that id, num stays -1 and
        // no task is changed.
        grow_up = SettingManager.getInstance().getTask("grow_up");
        // A null or empty list skips the task update, but auto-buy is still saved and the screen
        // still finishes.
        if (grow_up != null && grow_up.size() > 0) {
            int num = -1;
            for (int i = 0; i < grow_up.size(); i++) {
                if (grow_up.get(i).getId() == 24) {
                    num = i;
                    break;
                }
            }
            // The task is changed and the list written back only when it is neither finished nor
            // complete already.
            if (num >= 0 && grow_up.get(num).getIs_finish() != 1 && grow_up.get(num).getIs_complete() != 1) {
                grow_up.get(num).setIs_finish(1);
                SettingManager.getInstance().putTask("grow_up", grow_up);
            }
        }
        SettingManager.getInstance().saveAutoBuy(true);
        finish();
    }


    /**
     * Loads payment options for the current token and builds the pager from the reply. Only codes
     * 200 and 401 are handled.
     */
    public void check_switch() {
        OkHttpUtils
                .get()
                .addParams("token", userService.getToken())
                .url("https://api.app.example/v2/new_pay/android")
                .build()
                .execute(new PayCallBack() {

                    @Override
                    public void onResponse(ResultBean<Pay> response, int id) {

                        if (response.getCode() == 200) {
                            pay_switch = response.getData().getPay_switch();
                            // When Is_pay is 1, the first-pay layout and the banner are hidden.
                            // Otherwise the first-pay layout shows, and the banner shows only
                            // outside the chapter-order flow, where book info replaces it.
                            if (response.getData().getIs_pay() == 1) {
                                findViewById(R.id.firstPayLayout).setVisibility(View.GONE);
                                findViewById(R.id.bannerImage).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.firstPayLayout).setVisibility(View.VISIBLE);
                                if(!isFromChapterorder) {
                                    findViewById(R.id.bannerImage).setVisibility(View.VISIBLE);
                                }
                            }
                            // Each discount_pay item is read as an int array with the amount at 0
                            // and the coupons at 1. For example, an item [50, 1000] gives
                            // moeny_list[i]=50 and coupons_list[i]=1000.
                            List discount_pay = new ArrayList<>();
                            discount_pay = response.getData().getDiscount_pay();
                            int[] moeny_list = new int[discount_pay.size()];
                            int[] coupons_list = new int[discount_pay.size()];

                            for (int i = 0; i < discount_pay.size(); i++) {
                                moeny_list[i] = ((int[]) (discount_pay.get(i)))[0];
                                coupons_list[i] = ((int[]) (discount_pay.get(i)))[1];
                            }

                            // Titles and fragments share one order, so page 0 is WeChat and page 1
                            // is Alipay, matching the indices the buttons select.
                            ArrayList<String> titles = new ArrayList<>();
                            titles.add("微信充值");
                            titles.add("支付宝充值");
                            ArrayList<Fragment> fragments = new ArrayList<>();
                            fragments.add(new wxpay_fragment(pay_switch, moeny_list, coupons_list));
                            fragments.add(new alipay_fragment(pay_switch, moeny_list, coupons_list));
                            viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
                            // The buttons become clickable only once the adapter exists, so a tap
                            // always has a page to show.
                            payAliView.setClickable(true);
                            payWechatView.setClickable(true);
                            // WeChat gets the selected look because the pager starts at page 0.
                            payWechatView.setBackgroundResource(R.drawable.paytypebt_un);
                        } else if (response.getCode() == 401) {
                            userService.logout1();
                            Intent intent = new Intent();
                            intent.setClass(OldPayActivity.this, LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(OldPayActivity.this, "登录失效", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // Errors are ignored, so no adapter is set and the buttons keep their layout
                    // state.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }


                });
    }


    @Override
    public String title() {
        return "充值中心";
    }
}
