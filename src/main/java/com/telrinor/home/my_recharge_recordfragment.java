/*
 * Shows the user's recharge records in a ListView, fetched with the user's token. initDatas
 * registers with EventBus, attaches an adapter over currency_list and fetches the records.
 * UserUpdate and PaySuccess events refetch on the main thread, and onDestroy unregisters. A 200
 * response replaces the list and toggles rl_null, a 401 logs the user out and opens LoginActivity,
 * and the pay button opens PayActivity.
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
import com.telrinor.base.BaseFragment;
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

public class my_recharge_recordfragment extends BaseFragment {
    @Bind(R.id.lv_list)
    ListView lv_list;
    @Bind(R.id.rl_null)
    RelativeLayout rl_null;
    List<Record> currency_list = new ArrayList<Record>();
    int               type = 1;
    RechargeRecordAdapter adapter;
    String            url;
    UserService userService;

    @Override
    public int getLayoutResId() {
        return R.layout.my_recharge_currency;
    }

    @Override
    public void initDatas() {
         // Registering here lets the two @Subscribe handlers below receive events. onDestroy pairs
         // it with unregister.
         EventBus.getDefault().register(this);
        userService = UserService.getInstance(getActivity());

        adapter = new RechargeRecordAdapter(getActivity(),currency_list);
        lv_list.setAdapter(adapter);
        getData();
    }

    /**
     * Sends the token from UserService as a query parameter. onError does nothing, so a failed
     * request leaves the previous list and the rl_null state as they were.
     */
    public void getData() {
        url = "https://api.novel-app.example/v2/my/recharge";

        OkHttpUtils
                .get()
                .url(url)
                .addParams("token",userService.getToken())
                .build()

                .execute(new RecordListCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(ResultList<Record> response, int id) {
                        if (response.getCode()==200) {
                            // Replaces the field with the server's list. An empty list shows
                            // rl_null and clears the adapter.
                            currency_list = response.getData();
                            if (currency_list.size()>0){
                                rl_null.setVisibility(View.GONE);

                                adapter.update(currency_list);
                            } else {
                                rl_null.setVisibility(View.VISIBLE);
                                adapter.update(currency_list);
                            }
                        }else if (response.getCode()==401){
                            // A 401 clears the local login state and sends the user to the login
                            // screen with a short notice. Any code other than 200 or 401 changes
                            // nothing.
                            userService.logout1();
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(getActivity(), "登录失效", Toast.LENGTH_SHORT).show();

                        }
                    }
                });

    }
    @OnClick(R.id.bt_pay)
    void pay(){
        Intent intent = new Intent();
        intent.setClass(getActivity(),PayActivity.class);
        startActivity(intent);

    }
    /**
     * A user update and a successful payment both refetch, so the list picks up new recharge
     * records.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshUserInfo(UserUpdate update){
        getData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PaySuccess(PaySuccess success){
        getData();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
