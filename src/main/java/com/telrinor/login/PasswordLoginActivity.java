/*
 * Runs a login screen with four routes: mobile and password, WeChat and Weibo through the share
 * API, and QQ through a separate activity that reports back by event. Every successful route
 * stores the uid and token in the "userDetails.xml" preferences, posts Login, UserBookMark and
 * Book_Shelf events, refreshes the collection list and finishes. initDatas must run before any
 * click handler because it creates dialog1 and mShareAPI and registers with EventBus, and
 * onDestroy undoes both. The WeChat and Weibo routes pass the platform token to login() through
 * the shared access_token, openid and type fields.
 */
package com.telrinor.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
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
import com.telrinor.manager.EventManager;
import com.telrinor.until.MyUntil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasswordLoginActivity extends BaseTitleActivity {
    /**
     * Created in initDatas; onActivityResult forwards results to it so authorization started here
     * can report to umAuthListener.
     */
    UMShareAPI mShareAPI;
    @Bind(R.id.bt_select) Button bt_select;
    ProgressDialog dialog1;
    @Bind(R.id.et_password) EditText et_password;
    @Bind(R.id.img_see) ImageView img_see;
    @Bind(R.id.et_mobile) EditText et_mobile;
    /**
     * Whether the password is shown as plain text; it starts false to match the masked field.
     */
    Boolean is_see = false;
    /**
     * The WeChat and Weibo handlers set type, umAuthListener sets the other two, and login() reads
     * all three.
     */
    String access_token, openid, type;
    User user;
    @Bind(R.id.tv_select) TextView tv_select;

    @Override public int getLayoutId() {
        return R.layout.activity_password_login;
    }

    @Override public String title() {
        return "登录";
    }

    @Override public void initDatas() {
        // Registration is paired with the unregister in onDestroy and is what lets Login(LoginQQ)
        // receive the QQ result.
        EventBus.getDefault().register(this);
        dialog1 = new ProgressDialog(this);
        dialog1.setMessage("加载中...");
        dialog1.setCanceledOnTouchOutside(true);
        // The dialog can be dismissed by the user, so a platform that never calls back cannot
        // leave the screen blocked.
        dialog1.setCancelable(true);
        mShareAPI = UMShareAPI.get(this);
        tv_select.setText("注册");
        tv_select.setVisibility(View.VISIBLE);
        // One watcher is shared by both fields, so the check reruns whichever field changes.
        TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are read directly rather than s; the button is enabled only for
                // exactly 11 mobile characters and a non-empty password, so a 10 character number
                // with any password stays disabled.
                if (et_mobile.getText().toString().length() == 11 && !TextUtils.isEmpty(et_password.getText().toString())) {
                    bt_select.setClickable(true);
                    bt_select.setBackground(getResources().getDrawable(R.drawable.can_select));
                } else {
                    bt_select.setClickable(false);
                    bt_select.setBackground(getResources().getDrawable(R.drawable.cant_select));
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        };
        et_password.addTextChangedListener(watcher);
        et_mobile.addTextChangedListener(watcher);
        // The watcher has not fired yet, so the button starts unclickable to stop an empty form
        // from being sent.
        bt_select.setClickable(false);
    }

    @Override public void go_back() {
        finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share API needs the returned platform result to complete authorization and call
        // umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.tv_select) void register() {
        Intent intent = new Intent();
        intent.setClass(this, RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * Flips is_see and the icon together; the first tap shows the password, the second masks it
     * again.
     */
    @OnClick(R.id.img_see) void see_password() {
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

    @OnClick(R.id.bt_select) void loginByMobile() {
        // Sends the typed mobile and password as form parameters; UserCallBack hands back the
        // parsed ResultBean<User>.
        OkHttpUtils.post()
                .url("https://api.novelreader.example/v2/login")
                .addParams("mobile", et_mobile.getText().toString())
                .addParams("password", et_password.getText().toString())
                .build()
                .execute(new UserCallBack() {
                    @Override public void onError(Call call, Exception e, int id) {
                        Toast.makeText(PasswordLoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override public void onResponse(ResultBean<User> bean, int id) {
                        // Only code 200 counts as success; any other code shows the server's
                        // message and keeps the screen open.
                        if (bean.getCode() == 200) {
                            user = bean.getData();
                            SharedPreferences person = getSharedPreferences("userDetails.xml", MODE_PRIVATE);
                            SharedPreferences.Editor editor = person.edit();
                            editor.putInt("id", user.getUid());
                            editor.putString("token", user.getToken());
                            // commit writes synchronously, so the uid and token are stored before
                            // the events below are posted.
                            editor.commit();
                            EventBus.getDefault().post(new Login());
                            EventBus.getDefault().post(new UserBookMark());
                            EventBus.getDefault().post(new Book_Shelf());
                            EventManager.refreshCollectionList();
                            Toast.makeText(PasswordLoginActivity.this, "登录成功!", Toast.LENGTH_SHORT).show();
                            // The screen closes only after the events are posted, so subscribers
                            // see the login first.
                            finish();
                        } else {
                            Toast.makeText(PasswordLoginActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @OnClick(R.id.rl_wx) void loginWX() {
        // The dialog stays up until onComplete, onError or onCancel in umAuthListener dismisses
        // it.
        dialog1.show();
        // type must be set here, before the callback runs, because login() sends it to tell the
        // server which platform issued the token.
        type = "wechat";
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    @OnClick(R.id.rl_qq) void loginQQ() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), LoginQQActivity.class);
        // QQ does not go through the share API; the started activity reports back with a LoginQQ
        // event that Login(LoginQQ) handles.
        intent.putExtra("url", "https://m.novelreader.example/auth?type=qq_auth");
        startActivity(intent);
    }

    @OnClick(R.id.tv_forget) void forgetPassword() {
        Intent intent = new Intent();
        intent.setClass(this, FindPasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_weibo) void loginWB() {
        // Without the Weibo client, only a toast is shown and neither the dialog nor type is
        // touched; with it, getPlatformInfo is used, whose result map uses different key names.
        if (MyUntil.isWeiboInstalled(this)) {
            dialog1.show();
            type = "weibo";
            mShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthListener);
        } else {
            Toast.makeText(getApplicationContext(), "请安装微博客户端!", Toast.LENGTH_SHORT).show();
        }
    }


    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override public void onStart(SHARE_MEDIA share_media) {

        }

        @Override public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            dialog1.dismiss();
            // Token key names differ by platform: WeChat and QQ use access_token and openid, Weibo
            // uses accessToken and uid. Any other platform only dismisses the dialog.
            if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.QQ) {
                access_token = data.get("access_token");
                openid = data.get("openid");
                login();
            } else if (platform == SHARE_MEDIA.SINA) {
                access_token = data.get("accessToken");
                openid = data.get("uid");
                login();
            }
        }

        @Override public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dialog1.dismiss();
            Toast.makeText(getApplicationContext(), "登录失败！", Toast.LENGTH_SHORT).show();
        }

        @Override public void onCancel(SHARE_MEDIA platform, int action) {
            dialog1.dismiss();
            Toast.makeText(getApplicationContext(), "登录取消!", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sends the platform token, id and type to the same login endpoint; on code 200 it stores the
     * session and posts the same events as the mobile route, but shows no success toast.
     */
    public void login() {
        OkHttpUtils.post()
                .url("https://api.novelreader.example/v2/login")
                .addParams("access_token", access_token)
                .addParams("id", openid)
                .addParams("type", type)
                .build()
                .execute(new UserCallBack() {
                    @Override public void onError(Call call, Exception e, int id) {
                        Toast.makeText(PasswordLoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override public void onResponse(ResultBean<User> bean, int id) {
                        if (bean.getCode() == 200) {
                            user = bean.getData();
                            SharedPreferences person = getSharedPreferences("userDetails.xml", MODE_PRIVATE);
                            SharedPreferences.Editor editor = person.edit();
                            editor.putInt("id", user.getUid());
                            editor.putString("token", user.getToken());
                            editor.commit();
                            EventBus.getDefault().post(new UserBookMark());
                            EventBus.getDefault().post(new Book_Shelf());
                            EventBus.getDefault().post(new Login());
                            EventManager.refreshCollectionList();
                            finish();
                        } else {
                            Toast.makeText(PasswordLoginActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Releases the share API for this activity and unregisters, so the bus stops delivering to
        // a finished screen.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread when the QQ login activity posts its result, and is only delivered
     * while this screen is registered. It stores the event's uid and token under the same keys as
     * the other routes, posts the same events and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void Login(LoginQQ event) {
        SharedPreferences person = getSharedPreferences("userDetails.xml", MODE_PRIVATE);
        SharedPreferences.Editor editor = person.edit();
        editor.putInt("id", event.getUid());
        editor.putString("token", event.getToken());
        editor.commit();
        EventBus.getDefault().post(new UserBookMark());
        EventBus.getDefault().post(new Book_Shelf());
        EventBus.getDefault().post(new Login());
        EventManager.refreshCollectionList();
        finish();
    }
}
