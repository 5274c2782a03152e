/*
 * Deprecated recharge screen that lists amounts and pays for the chosen one through the WeChat
 * SDK. initDatas reads the switch and the amount and coupon arrays from the arguments, fills the
 * list with a header and a footer, and registers the WeChat API. It also keeps money in step with
 * the selected row and the pay button label. Tapping the pay button runs payWX, which asks the
 * server for an order and hands the returned signed fields to WeChat as a PayReq; a 401 reply logs
 * the user out and opens the login screen. When the user is logged in, getUser fills the footer
 * prompt with the user's ID.
 */
package com.telrinor.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.adapter.NewPayAdapter;
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.Task;
import com.telrinor.bean.User;
import com.telrinor.bean.UserOut;
import com.telrinor.callback.UserCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.login.LoginActivity;
import com.telrinor.until.Header;
import com.telrinor.until.StringUtils;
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
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@SuppressLint("ValidFragment")
public class wxpay_fragment extends BaseFragment {
    @Bind(R.id.lv_list)
    ListView lv_list;
    @Bind(R.id.paybuttontext)
    TextView payButtonText; // 支付按钮的文字
    int money = 0;
    NewPayAdapter adapter;
    String type = null;
    String trade_type;
    TextView promptText;  // 提示文字
    TextView tv_type; // 顶部文字
    int pay_switch;
    /**
     * Amounts shown by the adapter; after initDatas, money is set from these entries by index.
     */
    int[] moeny_list;
    int[] coupons_list;
    ImageView tv_years;
    List<Task> grow_up = new ArrayList<>();


    @Override
    public int getLayoutResId() {
        return R.layout.pay_list;
    }

    UserService userService;

    public wxpay_fragment() {
    }

    /**
     * The values are stored in the arguments so initDatas can restore them after the fragment is
     * recreated through the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public wxpay_fragment(int pay_switch, int moeny_list[], int coupons_list[]) {
        this.pay_switch = pay_switch;
        this.moeny_list = moeny_list;
        this.coupons_list = coupons_list;
        Bundle bundle = new Bundle();
        bundle.putInt("pay_switch", pay_switch);
        bundle.putIntArray("moeny_list", moeny_list);
        bundle.putIntArray("coupons_list", coupons_list);
        setArguments(bundle);
    }

    @Override
    public void initDatas() {
        if (getArguments() != null) {
            pay_switch = getArguments().getInt("pay_switch");
            moeny_list = getArguments().getIntArray("moeny_list");
            coupons_list = getArguments().getIntArray("coupons_list");
        }
        // If the fragment was created with the empty constructor and given no arguments, both
        // arrays are null here.
        adapter = new NewPayAdapter(getActivity(), moeny_list, coupons_list);
        lv_list.setAdapter(adapter);
        type = "wx_app";
        trade_type = "wx_app";
        userService = UserService.getInstance(getActivity());
        api = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        // pay_top is inflated unattached and added as the list header; when pay_switch is 1 its
        // img_years image is shown and opens YearRechargeActivity, otherwise it stays as the
        // layout sets it.
        View view = getActivity().getLayoutInflater().inflate(R.layout.pay_top, null);
        tv_type = view.findViewById(R.id.tv_type);
        lv_list.addHeaderView(view);
        if (pay_switch == 1) {
            ImageView img_years = view.findViewById(R.id.img_years);
            img_years.setVisibility(View.VISIBLE);
            img_years.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), YearRechargeActivity.class);
                    startActivity(intent);
                }
            });
        }

        // promptText lives in this footer and keeps its laid-out text until getUser succeeds.
        View view1 = getActivity().getLayoutInflater().inflate(R.layout.pay_foot, null);
        promptText = view1.findViewById(R.id.promptText);
        lv_list.addFooterView(view1);
        adapter.setOnMyClickListener(new NewPayAdapter.MyClickListener() {
            @Override
            public void pay(int position) {
                // With moeny_list {30, 50, 100}, a callback with position 1 sets money to 50 and
                // the label to 微信支付50元; the payment itself waits for the pay button.
                money = moeny_list[position];
                payButtonText.setText("微信支付" + money + "元");
            }
        });
        // The first amount is preselected, so an empty moeny_list throws
        // ArrayIndexOutOfBoundsException here.
        money = moeny_list[0];
        payButtonText.setText("微信支付" + money + "元");
        // The pay button is looked up in the fragment's root view instead of being bound, so
        // getView must be non-null here.
        getView().findViewById(R.id.paybutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWX(); // 微信
            }
        });
        if (userService.isLogin()) {
            getUser();
        }


    }

    private IWXAPI api;

    public void payWX() {
        // money is sent as a whole-number string, so 50 becomes "50", together with the wx_app
        // trade type and new_pay set to 1.
        OkHttpUtils.post()
                .addParams("token", userService.getToken())
                .addParams("amount", money + "")
                .addParams("trade_type", trade_type)
                .addParams("type", type)
                .addParams("new_pay", "1")
                .url("https://api.reader.example/v2/order")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            // message is read before the code is checked, so a reply without it
                            // goes to the catch below and nothing is shown, even when the code is
                            // 200.
                            String message = object.getString("message");
                            if (code == 200) {
                                // data is read as a string and parsed again into the object that
                                // holds appid, partnerid, prepayid, noncestr, timestamp and sign.
                                String data = object.getString("data");
                                try {
                                    JSONObject dataObject = new JSONObject(data);
                                    // 微信支付
                                    PayReq request = new PayReq();
                                    request.appId = dataObject.getString("appid");
                                    request.partnerId = dataObject.getString("partnerid");
                                    request.prepayId = dataObject.getString("prepayid");
                                    request.nonceStr = dataObject.getString("noncestr");
                                    request.timeStamp = dataObject.getString("timestamp");
                                    // packageValue and extData are fixed values and are not taken
                                    // from the server reply.
                                    request.packageValue = "Sign=WXPay";
                                    request.sign = dataObject.getString("sign");
                                    request.extData = "app data";
                                    api.sendReq(request);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else if (code == 401) {
                                userService.logout1();
                                EventBus.getDefault().post(new UserOut());
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Fetches the current user with the token and the shared headers; failures are ignored, and
     * the footer then keeps its default text.
     */
    public void getUser() {
        OkHttpUtils
                .get()
                .url("https://api.reader.example/v2/u/0")
                .addParams("token", userService.getToken())
                .headers(Header.get_header(getActivity()))
                .build()
                .execute(new UserCallBack() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(ResultBean<User> response, int id) {
                        if (response.getCode() == 200) {
                            User result = response.getData();
                            StringUtils.SpannableBuilder builder = new StringUtils.SpannableBuilder();
                            // The prompt mixes grey (0xFF8A8A8A) and red (0xFFff6666) ARGB
                            // colours, with the user's ID and the phone number shown in red.
                            builder.appendColorText("3.若充值后帐户余额长时间无变化，请记录您的", 0xFF8A8A8A);
                            builder.appendColorText("ID " + result.getId(), 0xFFff6666);
                            builder.appendColorText("后致电书城 客服电话：", 0xFF8A8A8A);
                            builder.appendColorText("400-0000-000", 0xFFff6666);
                            promptText.setText(builder.build());
                        }
                    }
                });
    }

}
