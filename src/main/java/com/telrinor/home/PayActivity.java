/*
 * Recharge screen. loadData fetches a list of price tiers into dataSet, and a two-column grid
 * shows them. Tapping a tier stores its index in adapter.selectPosition and relabels both pay
 * buttons. The WeChat button posts an order and passes the returned fields to the WeChat SDK. The
 * Alipay button posts an order whose data is a URL, and that URL loads in web_pay. MyWebViewClient
 * then runs the Alipay H5 payment on a worker thread and reports the outcome through mHandler. A
 * PaySuccess event reaches Success, which updates the cached task list, turns on auto-buy and
 * closes the screen. When start launched the screen, chapter cost details are shown and leaving
 * posts PayCancel.
 */
package com.telrinor.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.Pay;
import com.telrinor.bean.PayCancel;
import com.telrinor.bean.PaySuccess;
import com.telrinor.bean.Task;
import com.telrinor.bean.User;
import com.telrinor.bean.UserOut;
import com.telrinor.callback.PayCallBack;
import com.telrinor.callback.UserCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.Header;
import com.telrinor.until.StringUtils;
import com.telrinor.until.ToastUtils;
import com.telrinor.until.UserService;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseTitleActivity {
    @Bind(R.id.web_pay)
    WebView web_pay;
    @Bind(R.id.wechatButton)
    TextView wechatButton;
    @Bind(R.id.alipayButton)
    TextView alipayButton;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.promptText)
    TextView promptText;

    /**
     * True only when the screen was opened through start. It decides whether the chapter panel is
     * shown in initDatas, whether loadData may show the banner, and whether go_back and
     * onBackPressed post PayCancel.
     */
    boolean isFromChapterorder=false;

    /**
     * This is the only launcher that sets fromchapterorder. initDatas reads the four values back
     * and falls back to 0 for any missing int extra.
     */
    public static void start(Activity activity,String chapter,int cost,int currMoney,int currCop){
        Intent intent=new Intent(activity,PayActivity.class);
        intent.putExtra("chapter",chapter);
        intent.putExtra("cost",cost);
        intent.putExtra("currMoney",currMoney);
        intent.putExtra("currCop",currCop);
        intent.putExtra("fromchapterorder",true);
        activity.startActivity(intent);
    }

    /**
     * Each entry is one tier. Index [0] is the yuan amount: it is sent as the order amount, shown
     * as the price and used for the button labels. Index [1] is multiplied by 100 and shown as
     * coupons. Only loadData fills this list.
     */
    List<int[]> dataSet=new ArrayList<>();
    Adapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public String title() {
        return "充值";
    }

    private IWXAPI api;

    @Override
    public void initDatas() {
        // Read before anything else in initDatas because both the chapter panel below and the
        // later loadData response depend on it.
        isFromChapterorder=getIntent().getBooleanExtra("fromchapterorder",false);
        userService = UserService.getInstance(this);

        // The API object must be created and registered here, before any payWX response calls
        // api.sendReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        adapter=new Adapter();
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        recyclerView.setAdapter(adapter);

        // Shows what the chapter costs against the current balances and swaps the banner for the
        // book info block. Missing int extras show as "0".
        if(isFromChapterorder){
            ((TextView)findViewById(R.id.chapterText)).setText(getIntent().getStringExtra("chapter"));
            ((TextView)findViewById(R.id.costText)).setText(getIntent().getIntExtra("cost",0)+"");
            ((TextView)findViewById(R.id.balanceText1)).setText(getIntent().getIntExtra("currMoney",0)+"");
            ((TextView)findViewById(R.id.balanceText2)).setText(getIntent().getIntExtra("currCop",0)+"");
            findViewById(R.id.bannerImage).setVisibility(View.GONE);
            findViewById(R.id.bookinfo).setVisibility(View.VISIBLE);
        }

        // Both requests are asynchronous, so the grid and the prompt text fill in later from their
        // callbacks. Until then dataSet is empty and the pay buttons do nothing.
        loadData();
        getUser_2();
        // Registration lets Success receive PaySuccess events. onDestroy unregisters, so the two
        // calls stay paired.
        EventBus.getDefault().register(this);

        WebSettings webSettings = web_pay.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置支持使用多窗口
        webSettings.setSupportMultipleWindows(true);
        // 开启javascript支持
        webSettings.setJavaScriptEnabled(true);
        // 设置是否能使用密码保存表单
        webSettings.setSavePassword(false);
        // 设置是否允许JavaScript脚本在 WebView 中自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置最小字号
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);
        // 设置是否允许 WebView 使用 File 协议
        webSettings.setAllowFileAccess(false);
        // 设置文本大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        web_pay.setVerticalScrollbarOverlay(true);
        // Every navigation inside web_pay goes through MyWebViewClient, which is how the Alipay
        // order URL loaded by payAli reaches the Alipay SDK.
        web_pay.setWebViewClient(new MyWebViewClient());

        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard covers clicks before loadData has answered, or after it failed, when
                // there is no tier to index.
                if (dataSet.isEmpty()) return;
                // Orders the amount of the highlighted tier. For example, with tier {30, 5}
                // selected, payWX(30) is called.
                payWX(dataSet.get(adapter.selectPosition)[0]);
            }
        });

        alipayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataSet.isEmpty()) return;
                payAli(dataSet.get(adapter.selectPosition)[0]);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching a destroyed activity. The WebView's
        // children are removed before destroy releases it.
        EventBus.getDefault().unregister(this);
        web_pay.removeAllViews();
        web_pay.destroy();
    }

    List<Task> grow_up = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Success(PaySuccess paySuccess) {
        pay_success();
    }

    /**
     * Looks up the task with id 24 in the stored "grow_up" list. For example, given tasks [id 10,
     * id 24 with is_finish 0 and is_complete 0], index becomes 1, is_finish is set to 1, and the
     * list is written back. When no such task exists, nothing is written, but auto-buy is still
     * saved and the activity still finishes.
     */
    public void pay_success() {
        Toast.makeText(getApplicationContext(), "支付成功!", Toast.LENGTH_SHORT).show();
        grow_up = SettingManager.getInstance().getTask("grow_up");
        if(grow_up!=null && grow_up.size()>0){
            int index=-1;
            for (int i = 0; i < grow_up.size(); i++) {
                if(grow_up.get(i).getId()==24) {
                    index=i;
                    break;
                }
            }
            // The task is only rewritten while both flags are unset, so a task that is already
            // finished or complete is left untouched.
            if(index>=0 && grow_up.get(index).getIs_finish()!=1 && grow_up.get(index).getIs_complete()!=1){
                grow_up.get(index).setIs_finish(1);
                SettingManager.getInstance().putTask("grow_up", grow_up);
            }
        }
        SettingManager.getInstance().saveAutoBuy(true);
        finish();
    }

    @Override
    public void go_back() {
        // Tells the chapter order flow that the recharge was abandoned. onBackPressed posts the
        // same event, so both exits report it.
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

    /**
     * Message codes that the Alipay worker thread sends to mHandler.
     */
    private static final int Pay_Success = 1;
    private static final int Pay_Faild = 2;
    /**
     * The no-argument Handler is tied to the looper of the thread that creates the activity, the
     * main thread. That lets the worker's results post events and change web_pay visibility
     * safely.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Pay_Success:
                    // This posts to the bus instead of calling pay_success directly, so the
                    // payment completes through Success on the main thread.
                    EventBus.getDefault().post(new PaySuccess());
                    break;
                case Pay_Faild:
                    ToastUtils.showToast("支付取消");
                    // A failed or cancelled Alipay payment hides the payment page again. The tier
                    // grid stays usable for another try.
                    web_pay.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // 拦截不是以http或https开头的url
            if (!(url.startsWith("http") || url.startsWith("https"))) {
                // Returning true with no load drops any URL that does not start with "http", so
                // such schemes never open in the page.
                return true;
            }
            final PayTask task = new PayTask(PayActivity.this);
            // Returns order info only when the URL is an Alipay H5 payment page. Otherwise the
            // result is empty and the URL is loaded as usual further down.
            final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
            if (!TextUtils.isEmpty(orderInfo)) {
                // h5Pay blocks until the user finishes in the Alipay flow, so it runs off the main
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final H5PayResultModel result = task.h5Pay(orderInfo, true);
                        if (!TextUtils.isEmpty(result.getReturnUrl())) {
                            // WebView calls must happen on the UI thread, so the return page is
                            // loaded through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(result.getReturnUrl());
                                }
                            });
                        }

                        // A result code of "9000" sends Pay_Success, and any other non-null code
                        // sends Pay_Faild. With a null code no message is sent, so the page stays
                        // visible and no toast appears.
                        if(result.getResultCode()!=null){
                            if(result.getResultCode().equals("9000")){
                                mHandler.sendEmptyMessage(Pay_Success);
                            }else {
                                mHandler.sendEmptyMessage(Pay_Faild);
                            }
                        }
                    }
                }).start();
            } else {
                view.loadUrl(url);
            }
            // Always true: this client either hands the URL to the SDK, reloads it itself, or
            // drops it. The WebView never navigates on its own.
            return true;
        }
    }

    UserService userService;

    /**
     * For example, aidou 30 gives the labels "微信支付30元" and "支付宝支付30元".
     */
    public void refPayButton(int aidou){
        wechatButton.setText(String.format("微信支付%d元",aidou));
        alipayButton.setText(String.format("支付宝支付%d元",aidou));
    }

    public void loadData() {
        OkHttpUtils
                .get()
                .addParams("token", userService.getToken())
                .url("https://api.reader-app.example/v2/new_pay/android")
                .build()
                .execute(new PayCallBack() {
                    // Network failures are ignored here, leaving dataSet empty so the pay buttons
                    // stay inert.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(ResultBean<Pay> result, int id) {
                        if (result.getCode() == 200) {
                            Pay pay = result.getData();

                            // When is_pay is 1, the first-pay layout and the banner are hidden.
                            // Otherwise the first-pay layout shows, and the banner shows only
                            // outside the chapter flow, because initDatas already hid it there.
                            if (pay.getIs_pay() == 1) {
                                findViewById(R.id.firstPayLayout).setVisibility(View.GONE);
                                findViewById(R.id.bannerImage).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.firstPayLayout).setVisibility(View.VISIBLE);
                                if(!isFromChapterorder){
                                    findViewById(R.id.bannerImage).setVisibility(View.VISIBLE);
                                }
                            }

                            // The list contents are replaced and the selection reset to 0, so the
                            // highlighted row and the button labels both match the first tier.
                            List<int[]> discount_pay = pay.getDiscount_pay();
                            dataSet.clear();
                            dataSet.addAll(discount_pay);
                            adapter.selectPosition=0;
                            refPayButton(discount_pay.get(0)[0]);
                            adapter.notifyDataSetChanged();
                        } else if (result.getCode() == 401) {
                            userService.logout1();
                            Intent intent = new Intent();
                            intent.setClass(PayActivity.this, LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(PayActivity.this, "登录失效", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches the current user so the help prompt can include the user id. Only the id and the
     * hotline are drawn in the accent colour; the rest is drawn in fixed grey.
     */
    public void getUser_2() {
        OkHttpUtils
                .get()
                .url("https://api.reader-app.example/v2/u/0")
                .addParams("token", userService.getToken())
                .headers(Header.get_header(this))
                .build()
                .execute(new UserCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(ResultBean<User> result, int id) {
                        if (result.getCode() == 200) {
                            User user = result.getData();
                            int color= ContextCompat.getColor(PayActivity.this, R.color.colorAccent);
                            StringUtils.SpannableBuilder builder=new StringUtils.SpannableBuilder();
                            builder.appendColorText("2.如若发现充值未到账，请记录您的用户ID",0xFFA7A9B2);
                            builder.appendColorText(user.getId()+"",color);
                            builder.appendColorText("并拨打客服电话热线：",0xFFA7A9B2);
                            builder.appendColorText("400-0000-000",color);
                            promptText.setText(builder.build());
                        }
                    }
                });
    }

    /**
     * amount * 1 only turns the int into text, so 30 is sent as "30". A 200 response leads to a
     * WeChat PayReq. Any JSON error shows the order-failed toast.
     */
    public void payWX(int amount) {
        OkHttpUtils.post()
                .addParams("token", userService.getToken())
                .addParams("amount", (amount * 1) + "")
                .addParams("trade_type", "wx_app")
                .addParams("type", "wx_app")
                .addParams("new_pay", "1")
                .url("https://api.reader-app.example/v2/order")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        ToastUtils.showToast("下单失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            // message is never used, but because getString is called, a response
                            // without "message" throws and falls into the outer catch even when
                            // the code is 200.
                            String message = object.getString("message");
                            if (code == 200) {
                                // data holds a second JSON document in string form, which is why
                                // it is parsed again below.
                                String data = object.getString("data");
                                try {
                                    JSONObject json = new JSONObject(data);
                                    PayReq req = new PayReq();
                                    req.appId = json.getString("appid");
                                    req.partnerId = json.getString("partnerid");
                                    req.prepayId = json.getString("prepayid");
                                    req.nonceStr = json.getString("noncestr");
                                    req.timeStamp = json.getString("timestamp");
                                    // packageValue is the fixed string "Sign=WXPay" and extData is
                                    // the fixed string "app data". The other fields are copied
                                    // from the server's reply.
                                    req.packageValue = "Sign=WXPay";
                                    req.sign = json.getString("sign");
                                    req.extData = "app data";
                                    api.sendReq(req);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtils.showToast("下单失败");
                                }
                            } else if (code == 401) {
                                // Besides logging out, this posts UserOut so other subscribers can
                                // react, and then opens login.
                                userService.logout1();
                                EventBus.getDefault().post(new UserOut());
                                Intent intent = new Intent();
                                intent.setClass(PayActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("下单失败");
                        }
                    }
                });
    }

    /**
     * Same order request as payWX, but with trade_type "ali" and type "ali_wap". On 200, data is a
     * URL that loads into web_pay, and MyWebViewClient takes over from there.
     */
    public void payAli(int amount) {
        OkHttpUtils.post()
                .addParams("token", userService.getToken())
                .addParams("amount", (amount * 1) + "")
                .addParams("trade_type", "ali")
                .addParams("type", "ali_wap")
                .addParams("new_pay", "1")
                .url("https://api.reader-app.example/v2/order")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            String message = object.getString("message");
                            if (code == 200) {
                                String data = object.getString("data");
                                web_pay.loadUrl(data);
                                web_pay.setVisibility(View.VISIBLE);
                            } else if (code == 401) {
                                userService.logout1();
                                EventBus.getDefault().post(new UserOut());
                                Intent intent = new Intent();
                                intent.setClass(PayActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged, so unlike payWX no toast tells the
                            // user the order failed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast("下单失败");
                    }
                });

    }

    /**
     * selectPosition is shared state: the ViewHolder click handlers write it, the pay buttons read
     * it, and loadData resets it. Every change calls notifyDataSetChanged, so exactly one bound
     * row is highlighted.
     */
    class Adapter extends RecyclerView.Adapter<ViewHolder>{
        int selectPosition=0;
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay,parent,false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The position is stored on the holder because its click listener is created once, in
            // the constructor, and must read whichever row the holder currently shows.
            holder.position=position;
            if(position==selectPosition){
                holder.bgView.setBackgroundResource(R.drawable.payitembg1);
                holder.textView1.setTextColor(0xFFFFFFFF);
                holder.textView2.setTextColor(0xFFFFFFFF);
            }else{
                holder.bgView.setBackgroundResource(R.drawable.payitembg2);
                holder.textView1.setTextColor(ContextCompat.getColor(PayActivity.this,R.color.textblack));
                holder.textView2.setTextColor(0xFF4388E5);
            }
            int a=dataSet.get(position)[0];
            int b=dataSet.get(position)[1];
            // For example, tier {30, 5} shows "3000书币+500书券" and "￥30".
            holder.textView1.setText(String.format("%d书币+%d书券",100*a,100*b));
            holder.textView2.setText(String.format("￥%d",a));
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final View bgView;
        final TextView textView1;
        final TextView textView2;
        int position;
        public ViewHolder(View itemView) {
            super(itemView);
            bgView=itemView.findViewById(R.id.contentLayout);
            textView1=(TextView) itemView.findViewById(R.id.textView1);
            textView2=(TextView) itemView.findViewById(R.id.textView2);
            // At click time the listener reads the holder's position as last set by
            // onBindViewHolder. It then moves the selection, relabels the buttons, and rebinds
            // every row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.selectPosition=position;
                    refPayButton(dataSet.get(position)[0]);

                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

}
