/*
 * Drives the reset-password form. get_Code checks the number, disables the code button and asks
 * for an SMS code; on success a 60-second MyCount shows the seconds left and turns the button back
 * on at the end. select checks mobile, code and password in that order and posts them. reply reads
 * both server answers, toasts, and reports whether code was 200; a successful reset closes the
 * screen.
 */
package com.telrinor.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.constant.Constant;
import com.telrinor.until.MyUntil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resets the password: an SMS code to the mobile number (SMS_Forget), then mobile, code and the
 * new password to Find_PassWord.
 */
public class FindPasswordActivity extends BaseTitleActivity {
    EditText et_mobile;
    EditText et_code;
    EditText et_password;
    Button bt_code;
    /**
     * Created on the first successful send and restarted for each later one.
     */
    CountDownTimer timer;

    @Override
    public void initDatas() {
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_code = (EditText) findViewById(R.id.et_code);
        et_password = (EditText) findViewById(R.id.et_password);
        bt_code = (Button) findViewById(R.id.bt_code);
        bt_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_Code();
            }
        });
        findViewById(R.id.bt_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select();
            }
        });
    }

    void get_Code() {
        if (!MyUntil.isMobileNO(et_mobile.getText().toString())) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before the request so repeated taps cannot send several codes; the error path,
        // a non-200 reply and the timer's onFinish each turn it back on.
        bt_code.setClickable(false);
        OkHttpUtils.post().addParams("mobile", et_mobile.getText().toString())
                .url(Constant.SMS_Forget)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                bt_code.setClickable(true);
            }

            @Override
            public void onResponse(String s, int i) {
                if (reply(s, "发送短信成功!")) {
                    if (timer == null) {
                        // 60000 ms counted in 1000 ms steps, so the label counts down about one
                        // minute.
                        timer = new MyCount(60000, 1000);
                    }
                    timer.start();
                } else {
                    bt_code.setClickable(true);
                }
            }
        });
    }

    void select() {
        // Checks stop at the first failing field with a toast, so no request goes out for an
        // incomplete form.
        if (!MyUntil.isMobileNO(et_mobile.getText().toString())) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_code.getText().toString())) {
            Toast.makeText(getApplicationContext(), "请输入验证码!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_password.getText().toString())) {
            Toast.makeText(getApplicationContext(), "密码不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpUtils.post().addParams("mobile", et_mobile.getText().toString())
                .addParams("code", et_code.getText().toString())
                .addParams("password", et_password.getText().toString())
                .url(Constant.Find_PassWord)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String s, int i) {
                // Only a code-200 reply closes the screen; otherwise reply has already shown the
                // server's message.
                if (reply(s, "修改密码成功!")) {
                    finish();
                }
            }
        });
    }

    /**
     * Toasts success on code 200, otherwise the server's message; true on 200.
     */
    boolean reply(String s, String success) {
        // A body that is not JSON, or lacks "code", or lacks "message" on a non-200 reply, throws
        // JSONException; it is printed and treated as failure with no toast.
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getInt("code") == 200) {
                Toast.makeText(this, success, Toast.LENGTH_SHORT).show();
                return true;
            }
            Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59999 ms remaining shows 59.
            bt_code.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // Runs after the full minute, restoring the button for another request.
            bt_code.setClickable(true);
            bt_code.setText("获取验证码");
        }
    }

    @Override
    public void go_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    public String title() {
        return "找回密码";
    }
}
