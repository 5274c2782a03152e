/*
 * Runs the login screen in three modes, SMS code, account password and WeChat: changeMode chooses
 * the visible layouts and refButtonState decides whether the submit button is clickable. Every
 * login route ends the same way: store the uid and token in the userDetails.xml preferences, post
 * the Login, UserBookMark and Book_Shelf events, refresh collections, run onLoginComplete and
 * finish. The routes are form SMS or password, WeChat or Weibo OAuth through umAuthListener and
 * login(), and QQ through a LoginQQ event. The OAuth starters set type before the listener fills
 * in the access_token and openid that login() sends. EventBus registration in initDatas pairs with
 * unregistration in onDestroy.
 */
package com.telrinor.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.Book_Shelf;
import com.telrinor.bean.Login;
import com.telrinor.bean.LoginQQ;
import com.telrinor.bean.User;
import com.telrinor.bean.UserBookMark;
import com.telrinor.callback.UserCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.home.LoginQQActivity;
import com.telrinor.home.PayActivity;
import com.telrinor.manager.EventManager;
import com.telrinor.until.HttpClient;
import com.telrinor.until.MyUntil;
import com.telrinor.until.SharedPreferencesUtil;
import com.telrinor.view.SMSCodeWarningDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseTitleActivity {
    @Bind(R.id.title_top)
    View topBar;
    @Bind(R.id.tv_select)
    TextView tv_select;
    @Bind(R.id.mode)
    TextView modeText;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.et_code)
    EditText codeEdit;
    @Bind(R.id.et_mobile)
    EditText et_mobile;
    @Bind(R.id.bt_select)
    Button bt_select;
    @Bind(R.id.agreement)
    TextView agreementText;
    @Bind(R.id.img_see)
    ImageView img_see;
    @Bind(R.id.sendCode)
    TextView sendCodeText;

    /**
     * Progress dialog shown while WeChat or Weibo authorisation is pending; each umAuthListener
     * callback dismisses it, and the user can also cancel it by touch.
     */
    ProgressDialog dialog1;
    /**
     * toPay is set once from the launching intent and makes onLoginComplete open the payment
     * screen; mode holds one of the MODE_ constants and drives refButtonState, title and the
     * branch taken in loginByMobile.
     */
    Boolean is_see = false;
    boolean toPay = false;
    int mode;

    /**
     * Non-null only while the 60-second resend countdown runs; onFinish and onDestroy reset it.
     */
    private CountDownTimer countDownTimer;

    UMShareAPI mShareAPI;
    /**
     * type is "wechat" or "weibo", set before authorisation starts so that login() knows which
     * provider the token came from; access_token and openid are filled in by umAuthListener.
     */
    String type;
    String access_token;
    String openid;

    private static final int MODE_MOBILECODE = 0;
    private static final int MODE_PASSWORD = 1;
    private static final int MODE_WECHAT = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initDatas() {
        // Only the exact extra value "topay" turns on the payment redirect after login; a missing
        // extra leaves toPay false.
        if("topay".equals(getIntent().getStringExtra("action"))){
            toPay = true;
        }
        // Registration is needed for the LoginQQ subscriber at the end of the class, which is how
        // the QQ web login reports back.
        EventBus.getDefault().register(this);
        agreementText.setText(Html.fromHtml("注册代表同意<u><font color=\"#a8c4fa\">使用协议</font></u>和<u><font color=\"#a8c4fa\">隐私策略</font></u>"));
        dialog1 = new ProgressDialog(this);
        dialog1.setMessage("加载中...");
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setCancelable(true);
        mShareAPI = UMShareAPI.get(this);
        tv_select.setText("注册");
        tv_select.setVisibility(View.GONE);

        // Only the password and code fields are watched, so the button state is recomputed when
        // they change or when the mode changes, not on edits to the mobile field alone.
        et_password.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                refButtonState();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                refButtonState();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        // Starts unclickable; the refButtonState call inside changeMode just below recomputes it
        // from the current fields.
        bt_select.setClickable(false);

        // The screen opens in WeChat mode, with the mobile form hidden until rl_mobile is tapped.
        changeMode(MODE_WECHAT);
    }

    @OnClick(R.id.rl_back2)
    void backClicked() {
        go_back();
    }

    @OnClick(R.id.sendCode)
    void onSendcodeClicked() {
        sendCode(et_mobile.getText().toString());
    }

    void sendCode(String mobile){
        // The check reads the field again rather than the mobile argument; the two match only
        // because the click handler passes that same field's text.
        if (MyUntil.isMobileNO(et_mobile.getText().toString())) {
            // Disabled before the request so repeated taps cannot send several SMS requests. Each
            // failure path below re-enables it, and on success the countdown keeps it disabled for
            // 60 seconds.
            sendCodeText.setEnabled(false);
            OkHttpUtils
                    .post()
                    .addParams("mobile", mobile)
                    .url("https://api.service.example/v2/sms/login")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            sendCodeText.setEnabled(true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (code == 200) {
                                    // Ticks once a second for 60 seconds; for example, 42,600 ms
                                    // remaining shows "42S" because the integer division
                                    // truncates.
                                    countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            sendCodeText.setText(millisUntilFinished / 1000 + "S");
                                        }

                                        @Override
                                        public void onFinish() {
                                            sendCodeText.setText("获取验证码");
                                            sendCodeText.setEnabled(true);
                                            // Marks that no countdown is running, so onDestroy has
                                            // nothing to cancel.
                                            countDownTimer = null;
                                        }
                                    };
                                    countDownTimer.start();
                                } else {
                                    sendCodeText.setEnabled(true);
                                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // A reply without an int code or a string message lands here and
                                // only re-enables the button, with no toast.
                                e.printStackTrace();
                                sendCodeText.setEnabled(true);
                            }
                        }
                    });

        } else {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
        }
    }

    void changeMode(int mode) {
        // Stored first because refButtonState and title both read the field.
        this.mode = mode;
        // WeChat mode hides the whole form and the top bar, and swaps the bottom shortcut so the
        // mobile-login entry shows instead of the WeChat one. The two form modes do the reverse
        // and then choose between the code and password rows.
        if (mode == MODE_WECHAT) {
            setTitle("微信快捷登录");
            findViewById(R.id.loginLayout).setVisibility(View.GONE);
            findViewById(R.id.wechatLayout).setVisibility(View.VISIBLE);

            findViewById(R.id.rl_wx).setVisibility(View.GONE);
            findViewById(R.id.rl_mobile).setVisibility(View.VISIBLE);

            topBar.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.VISIBLE);
            findViewById(R.id.loginLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.wechatLayout).setVisibility(View.GONE);

            findViewById(R.id.rl_wx).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_mobile).setVisibility(View.GONE);

            if (mode == MODE_MOBILECODE) {
                modeText.setText("账号密码登录");
                setTitle("手机快捷登录");
                findViewById(R.id.tv_forget).setVisibility(View.GONE);
                findViewById(R.id.tv_warning).setVisibility(View.VISIBLE);

                findViewById(R.id.codeLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.passwordLayout).setVisibility(View.GONE);
            } else {
                modeText.setText("手机快捷登录");
                findViewById(R.id.tv_forget).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_warning).setVisibility(View.GONE);
                setTitle("账号密码登录");

                findViewById(R.id.codeLayout).setVisibility(View.GONE);
                findViewById(R.id.passwordLayout).setVisibility(View.VISIBLE);
            }
        }
        // Re-run on every switch because the button's rule depends on which input the new mode
        // checks.
        refButtonState();
    }

    @OnClick(R.id.mode)
    void onModeClicked() {
        // Toggles between the two form modes; from password or WeChat mode it lands on SMS code
        // mode.
        changeMode(mode == MODE_MOBILECODE ? MODE_PASSWORD : MODE_MOBILECODE);
    }

    @OnClick(R.id.mode2)
    void onMode2Clicked() {
        // Always switches to password mode, whatever the current mode.
        changeMode(MODE_PASSWORD);
    }

    /**
     * Makes the submit button clickable only when the mobile field has exactly 11 characters and
     * the mode's second input is non-empty. With mobile "13800138000" and an empty code in SMS
     * mode, it stays disabled. Password and WeChat modes check the password field.
     */
    void refButtonState() {
        String input;
        if (mode == MODE_MOBILECODE) {
            input = codeEdit.getText().toString();
        } else {
            input = et_password.getText().toString();
        }

        if ((et_mobile.getText().toString().length() != 11) || TextUtils.isEmpty(input)) {
            bt_select.setClickable(false);
            bt_select.setBackground(getResources().getDrawable(R.drawable.loginbtdis));
        } else {
            bt_select.setClickable(true);
            if (mode == MODE_MOBILECODE) {
                bt_select.setBackground(getResources().getDrawable(R.drawable.loginbt));
            } else {
                bt_select.setBackground(getResources().getDrawable(R.drawable.loginbt));
            }
        }
    }

    @Override
    public void go_back() {
        finish();
    }

    @Override
    public String title() {
        if (mode == MODE_MOBILECODE) return "手机快捷登录";
        if (mode == MODE_WECHAT) return "微信快捷登录";
        return "账号密码登录";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives the authorisation result through this call and then reports it to
        // umAuthListener, so WeChat and Weibo login depend on this forwarding.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.agreement)
    void user_agreement() {
        Intent intent = new Intent();
        intent.putExtra("url", "https://api.service.example/v2/agreement");
        intent.setClass(this, UserAgreementAcitivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_select)
    void register() {
        Intent intent = new Intent();
        intent.setClass(this, RegisterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.img_see)
    void see_password() {
        // Switches between masked and plain password text and swaps the eye icon to match; is_see
        // starts false, so the first tap reveals the text.
        if (is_see) {
            is_see = false;
            img_see.setImageDrawable(getResources().getDrawable(R.drawable.no_see));
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            is_see = true;
            img_see.setImageDrawable(getResources().getDrawable(R.drawable.see));
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    /**
     * Set by the SMS, password and third-party success handlers; it stays null on the QQ event
     * path, which onLoginComplete allows for.
     */
    User user;

    @OnClick(R.id.bt_select)
    void loginByMobile() {
        // SMS mode checks for empty fields itself, while password mode relies only on the
        // clickable state set by refButtonState.
        if (mode == MODE_MOBILECODE) {
            String mobile = et_mobile.getText().toString();
            String code = codeEdit.getText().toString();
            if(TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)){
                Toast.makeText(this, "请填写手机号和验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            HttpClient.getInstance().loginWithSms(mobile, code, new HttpClient.HttpJsonRequestWrapper() {

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // The whole JSON object passed to onSuccess is mapped onto User, so the uid
                    // and token must sit at its top level.
                    user = new Gson().fromJson(jsonObject.toString(), new TypeToken<User>() {
                    }.getType());

                    // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the token is stored
                    // before the events below make other screens reload with it.
                    SharedPreferences user_share = getSharedPreferences("userDetails.xml", 0);
                    SharedPreferences.Editor editor = user_share.edit();
                    editor.putInt("id", user.getUid());
                    editor.putString("token", user.getToken());
                    editor.commit();

                    EventBus.getDefault().post(new Login());
                    EventBus.getDefault().post(new UserBookMark());
                    EventBus.getDefault().post(new Book_Shelf());

                    EventManager.refreshCollectionList();
                    Toast.makeText(LoginActivity.this, "登录成功!", Toast.LENGTH_SHORT).show();

                    onLoginComplete();
                    finish();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // Password login posts the mobile and password as form fields. UserCallBack delivers
            // the reply as a ResultBean<User>; only code 200 counts as success, and any other code
            // shows the server's message.
            OkHttpUtils
                    .post()
                    .url("https://api.service.example/v2/login")
                    .addParams("mobile", et_mobile.getText().toString())
                    .addParams("password", et_password.getText().toString())
                    .build()
                    .execute(new UserCallBack() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(LoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(ResultBean<User> response, int id) {
                            if (response.getCode() == 200) {
                                user = response.getData();
                                SharedPreferences user_share = getSharedPreferences("userDetails.xml", 0);
                                SharedPreferences.Editor editor = user_share.edit();
                                editor.putInt("id", user.getUid());
                                editor.putString("token", user.getToken());
                                editor.commit();

                                EventBus.getDefault().post(new Login());
                                EventBus.getDefault().post(new UserBookMark());
                                EventBus.getDefault().post(new Book_Shelf());

                                EventManager.refreshCollectionList();
                                Toast.makeText(LoginActivity.this, "登录成功!", Toast.LENGTH_SHORT).show();
                                onLoginComplete();
                                finish();
                            } else {
                                Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
        }
    }

    @OnClick(R.id.rl_wx)
    void wechatLoginMode() {
        // The WeChat shortcut row starts authorisation directly instead of switching back to
        // WeChat mode.
        loginWX();
    }

    @OnClick(R.id.rl_mobile)
    void mobileLoginMode() {
        changeMode(MODE_MOBILECODE);
    }

    @OnClick(R.id.wechatLogin)
    void loginWX() {
        dialog1.show();
        // Must be set before authorisation starts, because login() reads it when umAuthListener
        // fires.
        type = "wechat";
        mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    @OnClick(R.id.rl_qq)
    void loginQQ() {
        // QQ login runs in a separate web screen. Its result arrives as a LoginQQ event handled by
        // Login(LoginQQ) below, not through umAuthListener.
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), LoginQQActivity.class);
        intent.putExtra("url", "https://m.service.example/auth?type=qq_auth");
        startActivity(intent);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            dialog1.dismiss();
            // For platforms other than WeChat, QQ and Weibo, this callback only dismisses the
            // dialog.
            if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.QQ) {
                access_token = data.get("access_token");
                openid = data.get("openid");
                login();
            } else if (platform == SHARE_MEDIA.SINA) {
                // Weibo reports its credentials under different keys
                access_token = data.get("accessToken");
                openid = data.get("uid");
                login();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dialog1.dismiss();
            Toast.makeText(getApplicationContext(), "登录失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dialog1.dismiss();
            Toast.makeText(getApplicationContext(), "登录取消!", Toast.LENGTH_SHORT).show();
        }
    };

    public void login() {
        // new_auth is "1" only for WeChat and is sent empty for Weibo or any other type.
        String new_auth = "";
        if ("wechat".equals(type)) {
            new_auth = "1";
        }
        // Third-party login sends the provider token, the provider's user id as id, and type to
        // the same login endpoint the password form uses.
        OkHttpUtils
                .post()
                .url("https://api.service.example/v2/login")
                .addParams("access_token", access_token)
                .addParams("id", openid)
                .addParams("type", type)
                .addParams("new_auth", new_auth)
                .build()
                .execute(new UserCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(LoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ResultBean<User> response, int id) {
                        if (response.getCode() == 200) {

                            user = response.getData();
                            SharedPreferences user_share = getSharedPreferences("userDetails.xml", 0);
                            SharedPreferences.Editor editor = user_share.edit();
                            editor.putInt("id", user.getUid());
                            editor.putString("token", user.getToken());
                            editor.commit();

                            // Same store-then-notify order as the form logins, so subscribers read
                            // the new token.
                            EventBus.getDefault().post(new UserBookMark());
                            EventBus.getDefault().post(new Book_Shelf());
                            EventBus.getDefault().post(new Login());

                            EventManager.refreshCollectionList();

                            onLoginComplete();
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @OnClick(R.id.tv_forget)
    void forgetPassword(){
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, FindPasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_warning)
    void showWarning(){
        SMSCodeWarningDialog.cereta(LoginActivity.this).show();
    }

    @OnClick(R.id.rl_weibo)
    void loginWB() {
        // Weibo login needs the Weibo client installed; without it only a prompt is shown, and the
        // progress dialog is never opened.
        boolean installed_sina = MyUntil.isWeiboInstalled(this);
        if (installed_sina) {
            dialog1.show();
            type = "weibo";
            // Weibo asks for platform info instead of plain authorisation; the reply still arrives
            // at umAuthListener.
            mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);
        } else {
            Toast.makeText(getApplicationContext(), "请安装微博客户端!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs after every successful login, just before finish. It opens the payment screen when
     * toPay is set, then fetches the read time with the new token and stores it under
     * read_time_week.
     */
    void onLoginComplete(){
        if(toPay){
            Intent intent = new Intent();
            intent.setClass(this, PayActivity.class);
            startActivity(intent);
        }

        // the QQ login path stores the token without setting user
        String token = user != null ? user.getToken() : getSharedPreferences("userDetails.xml", 0).getString("token", "");
        HttpClient.getInstance().getReadTime(token, new HttpClient.HttpJsonRequestWrapper() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // read time arrives in minutes
                int time = jsonObject.optInt("data");
                // Stored in milliseconds: 45 minutes becomes 60000 × 45 = 2,700,000. The long
                // literal keeps large values from overflowing int, and a missing data field stores
                // 0.
                SharedPreferencesUtil.getInstance().putLong("read_time_week", 60000L * time);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops its ticks from writing to the views of a destroyed activity.
        // The SDK release and the EventBus unregister pair with the setup in initDatas.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Login(LoginQQ lg) {
        SharedPreferences user_share = getSharedPreferences("userDetails.xml", 0);
        SharedPreferences.Editor editor = user_share.edit();
        editor.putInt("id", lg.getUid());
        editor.putString("token", lg.getToken());
        editor.commit();

        EventBus.getDefault().post(new UserBookMark());
        EventBus.getDefault().post(new Book_Shelf());
        EventBus.getDefault().post(new Login());
        EventManager.refreshCollectionList();

        onLoginComplete();
        finish();
    }
}
