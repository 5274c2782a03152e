/*
 * Screen where the signed-in user binds a mobile number: enter an 11-character number, request an
 * SMS code, enter the code and confirm. Text watchers gate the two buttons. get_Code posts the
 * number and, on success, starts a 60-second MyCount countdown; select posts the code, token and
 * number. The watcher and the countdown share the counting flag, which keeps the code button off
 * while the timer runs. On success the number goes back to the caller with result code 1; a 401
 * logs out and opens the login screen.
 */
package com.telrinor.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.bean.UserOut;
import com.telrinor.login.LoginActivity;
import com.telrinor.until.MyUntil;
import com.telrinor.until.UserService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BindMobileActivity extends AppCompatActivity {

    @Bind(R.id.bt_code)
    Button bt_code;
    @Bind(R.id.bt_select)
    Button bt_select;
    @Bind(R.id.et_mobile)
    EditText et_mobile;
    @Bind(R.id.et_code)
    EditText et_code;


    UserService userService;
    CountDownTimer timer;
    /**
     * True from created_timer until MyCount.onFinish. While it is true, the mobile watcher keeps
     * bt_code unclickable even for an 11-character number.
     */
    boolean counting;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindmobile);
        // Views must be bound before initDatas, because it adds listeners to them.
        ButterKnife.bind(this);
        initDatas();
    }

    public void initDatas() {
        userService= UserService.getInstance(this);

        // Both buttons start unclickable until the text watchers see suitable input.
        bt_code.setClickable(false);
        bt_select.setClickable(false);

        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked here; get_Code checks the format with
                // MyUntil.isMobileNO before sending. Example: typing the 11th digit during a
                // countdown still leaves the button off.
                if (et_mobile.getText().toString().length()==11 && !counting){
                    bt_code.setClickable(true);
                }else {
                    bt_code.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        TextWatcher selectWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The confirm button needs 11 characters in the mobile field and a non-empty code.
                // Both fields have this watcher, so the check runs when either changes.
                if (et_mobile.getText().toString().length()==11&&!TextUtils.isEmpty(et_code.getText().toString())){
                    bt_select.setClickable(true);
                    bt_select.setBackground(getResources().getDrawable(R.drawable.can_select));
                }else {
                    bt_select.setClickable(false);
                    bt_select.setBackground(getResources().getDrawable(R.drawable.cant_select));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_code.addTextChangedListener(selectWatcher);
        et_mobile.addTextChangedListener(selectWatcher);



    }
    @OnClick(R.id.bt_code)
    void get_Code(){
        String phone=et_mobile.getText().toString();
        if (MyUntil.isMobileNO(phone)){
            // The button is disabled before the request so that repeated presses cannot send
            // again. MyCount.onFinish re-enables it after a 200 response, and a failed request
            // re-enables it. On any other code, it stays disabled until the mobile field is edited
            // and the watcher resets it.
            bt_code.setClickable(false);
            OkHttpUtils
                    .post()
                    .addParams("mobile",et_mobile.getText().toString())
                    .url("https://api.bookapp.example/v2/sms/binding")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The button is turned back on only if the field still holds 11
                            // characters, the same rule the watcher uses.
                            bt_code.setClickable(et_mobile.getText().toString().length()==11);
                            Toast.makeText(BindMobileActivity.this, "获取验证码失败!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject=new JSONObject(response);
                                int code=jsonObject.getInt("code");
                                String message=jsonObject.getString("message");
                                if (code==200){
                                    Toast.makeText(BindMobileActivity.this, "发送短信成功!", Toast.LENGTH_SHORT).show();
                                    // On code 200 the countdown starts, and bt_code stays off
                                    // until MyCount.onFinish turns it back on after 60 seconds.
                                    created_timer();



                                }else {
                                    Toast.makeText(BindMobileActivity.this, message,Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that is not JSON, or has no code or message, is handled
                                // like a network failure.
                                bt_code.setClickable(et_mobile.getText().toString().length()==11);
                                Toast.makeText(BindMobileActivity.this, "获取验证码失败!", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }else {
            // An invalid number only shows a toast; no request is sent.
            Toast.makeText(getApplicationContext(), "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
        }


    }

    @OnClick(R.id.bt_select)
    void select(){
        // No input check runs here. The watcher's clickable state is the only guard, and the token
        // comes from UserService.
        OkHttpUtils
                .post()
                .addParams("code",et_code.getText().toString())
                .addParams("token",userService.getToken())
                .addParams("mobile",et_mobile.getText().toString())
                .url("https://api.bookapp.example/v2/my/bindingmobile")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(BindMobileActivity.this, "绑定手机失败!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            int code=jsonObject.getInt("code");
                            String messages=jsonObject.getString("message");
                            if (code==200){
                                Toast.makeText(BindMobileActivity.this, "绑定手机成功!", Toast.LENGTH_SHORT).show();

                                Intent intent=new Intent();
                                intent.putExtra("mobile",et_mobile.getText().toString());
                                // Result code 1 with a "mobile" extra hands the bound number back
                                // to the activity that started this one.
                                setResult(1,intent);
                                finish();


                            }else if (code==401){
                                // On 401 it posts UserOut on EventBus, calls userService.logout1
                                // and starts LoginActivity. This screen is not finished.
                                EventBus.getDefault().post(new UserOut());
                                userService.logout1();
                                Intent intent=new Intent();
                                intent.setClass(BindMobileActivity.this,LoginActivity.class);
                                startActivity(intent);
                                Toast.makeText(BindMobileActivity.this, "登录失效", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(BindMobileActivity.this, messages, Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            // A reply that cannot be parsed is only logged, and the user sees no
                            // message.
                            e.printStackTrace();
                        }

                    }
                });

    }



    @OnClick(R.id.cancel)
    void cancel(){
        finish();
    }

    public void created_timer() {
        // The timer is created once and reused. Calling start() again runs it from the full 60000
        // ms, with a tick every 1000 ms.
        if (timer==null){
            timer=new MyCount(60000, 1000);
        }
        // counting is set before start, so the mobile watcher cannot turn bt_code on during the
        // countdown.
        counting=true;
        timer.start();
    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down. Example: 59500 ms left shows "重新获取(59)".
            bt_code.setText("重新获取(" + millisUntilFinished / 1000+")");


        }

        @Override
        public void onFinish() {
            // Clearing counting gives control of bt_code back to the mobile watcher. The button is
            // made clickable here even if the field no longer holds 11 characters.
            counting=false;
            bt_code.setClickable(true);
            bt_code.setText("获取验证码");

        }
    }
}
