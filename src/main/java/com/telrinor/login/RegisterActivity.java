/*
 * Runs a registration form where the user enters a mobile number, an SMS code and a password, then
 * accepts the agreement. Text watchers and a checkbox listener turn the code button and the
 * register button on or off by swapping their clickable state and background drawable. get_Code
 * posts the number to the SMS endpoint and, on a JSON code of 200, starts a 60-second countdown
 * that relabels the code button every second and re-enables it at the end. select re-validates
 * every input and then posts the three values to the register endpoint, closing the screen on
 * success. The timer and the password visibility flag are shared state between these handlers.
 */
package com.telrinor.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.until.MyUntil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseTitleActivity {
    @Bind(R.id.tv_select)
    TextView tv_select;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.et_mobile)
    EditText et_mobile;
    @Bind(R.id.bt_code)
    Button bt_code;
    @Bind(R.id.cb_agree)
    CheckBox cb_agree;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.bt_select)
    Button bt_select;
    @Bind(R.id.img_see) ImageView img_see;
    /**
     * The timer is created once on the first successful SMS send and reused for every later send.
     */
    CountDownTimer timer;
    /**
     * Set to false, it means the next tap on img_see reveals the password, and set to true, the
     * next tap masks it again.
     */
    boolean is_see = false;

    @Override
    public void initDatas() {
        // The title-bar text acts as a way back to login, because tapping it calls login, which
        // only finishes this screen.
        tv_select.setText("登录");
        tv_select.setVisibility(View.VISIBLE);
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is tested here, so "12345678901" enables the button. The real
                // format check happens later in get_Code through MyUntil.isMobileNO.
                if (et_mobile.getText().length() == 11) {
                    bt_code.setBackground(getResources().getDrawable(R.drawable.can_select));
                    bt_code.setClickable(true);
                } else {
                    bt_code.setBackground(getResources().getDrawable(R.drawable.cant_select));
                    bt_code.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same four-part rule appears in the code, password and checkbox listeners, so
                // a change to the rule has to be made in all three.
                if (et_mobile.getText().length() == 11 && !TextUtils.isEmpty(et_code.getText().toString()) && !TextUtils.isEmpty(et_password.getText().toString()) && cb_agree.isChecked()) {
                    bt_select.setClickable(true);
                    bt_select.setBackground(getResources().getDrawable(R.drawable.can_select));
                } else {
                    bt_select.setClickable(false);
                    bt_select.setBackground(getResources().getDrawable(R.drawable.cant_select));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This is the same register-button rule, evaluated again when the password
                // changes.
                if (et_mobile.getText().length() == 11 && !TextUtils.isEmpty(et_code.getText().toString()) && !TextUtils.isEmpty(et_password.getText().toString()) && cb_agree.isChecked()) {
                    bt_select.setClickable(true);
                    bt_select.setBackground(getResources().getDrawable(R.drawable.can_select));
                } else {
                    bt_select.setClickable(false);
                    bt_select.setBackground(getResources().getDrawable(R.drawable.cant_select));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The callback ignores its boolean and reads cb_agree.isChecked() directly, so the
                // result matches the other two listeners.
                if (et_mobile.getText().length() == 11 && !TextUtils.isEmpty(et_code.getText().toString()) && !TextUtils.isEmpty(et_password.getText().toString()) && cb_agree.isChecked()) {
                    bt_select.setClickable(true);
                    bt_select.setBackground(getResources().getDrawable(R.drawable.can_select));
                } else {
                    bt_select.setClickable(false);
                    bt_select.setBackground(getResources().getDrawable(R.drawable.cant_select));
                }
            }
        });
        // If the box starts unchecked, this fires the listener above, and with empty fields that
        // leaves bt_select disabled.
        cb_agree.setChecked(true);
        // Both buttons start non-clickable, and the watchers enable them only once their
        // conditions hold.
        bt_code.setClickable(false);
        bt_select.setClickable(false);
    }


    @Override
    public void go_back() {
        finish();
    }

    @OnClick(R.id.tv_select)
    void login(){
        finish();
    }

    @OnClick(R.id.bt_code)
    void get_Code() {
        if (MyUntil.isMobileNO(et_mobile.getText().toString())) {
            bt_code.setClickable(false);
            bt_code.setBackground(getResources().getDrawable(R.drawable.cant_select));
            OkHttpUtils.post().addParams("mobile", et_mobile.getText().toString())
                    .url("https://api.app.example/v2/sms/binding")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    bt_code.setClickable(true);
                    bt_code.setBackground(getResources().getDrawable(R.drawable.can_select));
                    Toast.makeText(RegisterActivity.this, "网络错误，请重试!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String s, int i) {
                    try {
                        // The body must be a JSON object with an int "code" and a string
                        // "message". If either is missing, JSONException is thrown and only its
                        // stack trace is printed.
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        if (code == 200) {
                            Toast.makeText(RegisterActivity.this, "发送短信成功!", Toast.LENGTH_SHORT).show();
                            created_timer();
                        } else {
                            // For any code other than 200, the server's own message is shown to
                            // the user.
                            Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
        }
    }

    public void created_timer() {
        if (timer == null) {
            // The timer runs for 60000 ms in total and ticks every 1000 ms, so onTick fires about
            // once a second for a minute.
            timer = new MyCount(60000, 1000);//倒计时60秒，调用接口的间隔时长为1秒
        }
        // Calling start on the existing timer begins a fresh full countdown from 60 seconds.
        timer.start(); //调用计数器的start() 方法开始计数
    }

    /**
     * 计时器
     **/
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time, so 59600 ms left shows as 59.
            bt_code.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button's clickable state, enabled background and
            // original label are all restored.
            bt_code.setClickable(true);
            bt_code.setBackground(getResources().getDrawable(R.drawable.can_select));
            bt_code.setText("获取验证码");
        }
    }

    @OnClick(R.id.img_see)
     void see_password(){
        // Tapping flips between masked input and plain text and swaps the eye icon to match.
        if(is_see){
            is_see=false;
            img_see.setImageDrawable(getResources().getDrawable(R.drawable.no_see));
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else{
            is_see=true;
            img_see.setImageDrawable(getResources().getDrawable(R.drawable.see));
            // HideReturnsTransformationMethod displays the typed characters as they are.
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    @OnClick(R.id.bt_select)
    void select(){
        // Every check is repeated here with its own toast, so the button cannot submit invalid
        // input even if its clickable state falls out of step. The mobile format is tested first.
        if(MyUntil.isMobileNO(et_mobile.getText().toString())) {
            if(TextUtils.isEmpty(et_code.getText().toString())){
                Toast.makeText(getApplicationContext(), "请输入验证码!", Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(et_password.getText().toString())){
                Toast.makeText(getApplicationContext(), "密码不能为空!", Toast.LENGTH_SHORT).show();
                return;
            }
            if(!cb_agree.isChecked()){
                Toast.makeText(getApplicationContext(), "请勾选用户协议!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The number, code and password are sent as form parameters in a single POST request.
            OkHttpUtils.post().addParams("mobile", et_mobile.getText().toString())
                         .addParams("code",et_code.getText().toString())
                         .addParams("password",et_password.getText().toString())
                    .url("https://api.app.example/v2/register")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a network error only a toast is shown, and the button state is left as it
                    // was.
                    Toast.makeText(RegisterActivity.this, "网络错误，请重试!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String s, int i) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        if (code == 200) {
                            Toast.makeText(RegisterActivity.this, "注册成功!", Toast.LENGTH_SHORT).show();
                            // On success the screen finishes, which returns the user to the screen
                            // that opened it.
                            finish();
                        } else {
                            Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tv_user_agreement)
    void user_agreement(){
        Intent intent=new Intent();
        // The agreement address is passed under the key "url" for UserAgreementAcitivity to read.
        intent.putExtra("url","https://api.app.example/v2/agreement");
        intent.setClass(this,UserAgreementAcitivity.class);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public String title() {
        return "注册";
    }
}
