/*
 * Shows the user's coin and gift-coin balances, fetched from the user endpoint with the stored
 * token and request headers, and offers buttons to the record, payment and task screens. It
 * registers with the default EventBus in initDatas and unregisters in onDestroy. While registered,
 * each PaySuccess event calls getData again, so the balances refresh after a payment. A 401 reply
 * opens the login screen.
 */
package com.telrinor.home;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.PaySuccess;
import com.telrinor.bean.User;
import com.telrinor.callback.UserCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.login.LoginActivity;
import com.telrinor.until.Header;
import com.telrinor.until.UserService;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAccountActivity extends BaseTitleActivity {


    @Bind(R.id.tv_currency)
    TextView tv_currency;
    @Bind(R.id.tv_coupons)
    TextView tv_coupons;
    /**
     * Set from the last reply with code 200; it stays null until such a reply arrives.
     */
    User user;
    private Dialog dialog;

    @Override
    public void initDatas() {
        // Must be paired with the unregister in onDestroy, because EventBus delivers PaySuccess to
        // this instance only between the two calls.
        EventBus.getDefault().register(this);
        getData();
    }

    @Override
    public void go_back() {
        finish();
    }

    @OnClick(R.id.rl_recharge_record)
    void recharge_record() {
        Intent intent = new Intent();
        intent.setClass(this, RechargeRecordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_consumption_record)
    void consumption_record() {
        Intent intent = new Intent();
        intent.setClass(this, ConsumeActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_exchange_record)
    void exchange_record() {
        Intent intent = new Intent();
        intent.setClass(this, GiftRecordActivity.class);
        startActivity(intent);
    }

    public void getData() {
        OkHttpUtils.get().url("https://api.app.example/v2/u/0")
                .addParams("token", UserService.getInstance(MyAccountActivity.this).getToken())
                .headers(Header.get_header(this))
                .build().execute(new UserCallBack() {
            @Override
            public void onResponse(ResultBean<User> response, int id) {
                // Replies with codes other than 200 and 401 change nothing and show no message.
                if (response.getCode() == 200) {
                    user = response.getData();
                    tv_currency.setText(user.getCoin() + "");
                    tv_coupons.setText(user.getGiving_coin() + "");
                } else if (response.getCode() == 401) {
                    Intent intent = new Intent();
                    intent.setClass(MyAccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(MyAccountActivity.this, "登录失效", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(MyAccountActivity.this, "获取账户信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_myaccount;
    }

    @Override
    public String title() {
        return "我的账户";
    }

    @OnClick(R.id.bt_pay)
    void pay() {
        Intent intent = new Intent();
        intent.setClass(this, PayActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_get)
    void get_curr() {
        Intent intent = new Intent();
        intent.setClass(this, MyTaskActivity.class);
        // Same target and the same curr=1 extra as bt_get_curr below, so both buttons lead to the
        // same screen.
        intent.putExtra("curr", 1);
        startActivity(intent);
    }

    @OnClick(R.id.bt_free)
    void bt_get_curr() {
        Intent intent = new Intent();
        intent.setClass(this, MyTaskActivity.class);
        intent.putExtra("curr", 1);
        startActivity(intent);
    }



    /**
     * ThreadMode.MAIN delivers the event on the main thread whatever thread posted it. Any
     * PaySuccess triggers a full refetch of the balances.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PaySuccess(PaySuccess paySuccess) {
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
