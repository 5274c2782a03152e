/*
 * Lists the user's recharge records and offers a button that opens the payment screen. initDatas
 * registers for events, binds the adapter to currency_list and fetches the records with the stored
 * token. A UserUpdate or PaySuccess event refetches, so the list refreshes after a payment.
 * rl_null is the empty-state view, shown when there is nothing to list.
 */
package com.telrinor.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.adapter.RechargeRecordAdapter;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.PaySuccess;
import com.telrinor.bean.Record;
import com.telrinor.bean.UserUpdate;
import com.telrinor.callback.RecordListCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.login.LoginActivity;
import com.telrinor.until.UserService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeRecordActivity extends BaseTitleActivity {
    RechargeRecordAdapter adapter;
    @Bind(R.id.lv_list)
    ListView lv_list;
    /**
     * Starts as an empty list so the adapter and the error path have something to check before the
     * first response.
     */
    List<Record> currency_list = new ArrayList<>();
    UserService userService;
    int type = 1;
    String url;
    @Bind(R.id.rl_null)
    RelativeLayout rl_null;

    @OnClick(R.id.bt_pay)
    void pay() {
        Intent intent = new Intent();
        intent.setClass(this, PayActivity.class);
        startActivity(intent);
    }

    @Override
    public void initDatas() {
        EventBus.getDefault().register(this);
        // The user service supplies the token that every fetch sends as a query parameter.
        userService = UserService.getInstance(this);
        adapter = new RechargeRecordAdapter(this, currency_list);
        lv_list.setAdapter(adapter);
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshUserInfo(UserUpdate event) {
        getData();
    }

    public void getData() {
        url = "https://api.reader.example/v2/my/recharge";
        OkHttpUtils.get()
                .url(url)
                .addParams("token", userService.getToken())
                .build()
                .execute(new RecordListCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error keeps any rows already shown. It reveals the empty state only
                        // when nothing has loaded yet, and the toast appears in both cases.
                        if (currency_list.isEmpty()) {
                            rl_null.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(RechargeRecordActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ResultList<Record> response, int id) {
                        // Codes other than 200 and 401 leave the screen as it is.
                        if (response.getCode() == 200) {
                            // Non-empty data hides rl_null and hands the new list to the adapter.
                            // An empty result only shows rl_null.
                            currency_list = response.getData();
                            if (currency_list.size() > 0) {
                                rl_null.setVisibility(View.GONE);
                                adapter.update(currency_list);
                            } else {
                                rl_null.setVisibility(View.VISIBLE);
                            }
                        } else if (response.getCode() == 401) {
                            // session expired: log out and go to login
                            userService.logout1();
                            // This screen is not finished, so it stays underneath the login
                            // screen.
                            Intent intent = new Intent();
                            intent.setClass(RechargeRecordActivity.this, LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(RechargeRecordActivity.this, "登录失效", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_recharge_currency;
    }

    @Override
    public String title() {
        return "充值记录";
    }

    @Override
    public void go_back() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PaySuccess(PaySuccess event) {
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
