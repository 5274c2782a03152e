/*
 * Confirms the purchase of one chapter: initDatas reads the book, chapter, price and the user's
 * coin and voucher counts from the launching Intent, shows them, and labels the pay button,
 * opening PayActivity at once when funds look short. Tapping the button opens payment or login, or
 * posts the purchase, and the server's code decides between finishing with success events, logging
 * out, or a toast. The activity is registered on EventBus from initDatas until onDestroy, so
 * payment, cancel and login events from other screens retry the purchase, close the screen, or
 * refresh the balance through getUser_2.
 */
package com.telrinor.book;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.BuySuccess;
import com.telrinor.bean.Login;
import com.telrinor.bean.NoBuy;
import com.telrinor.bean.PayCancel;
import com.telrinor.bean.PaySuccess;
import com.telrinor.bean.User;
import com.telrinor.bean.UserOut;
import com.telrinor.bean.UserUpdate;
import com.telrinor.callback.UserCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.home.PayActivity;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.Header;
import com.telrinor.until.UserService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyChapterActivity extends BaseTitleActivity {

    @Bind(R.id.tv_bookname)
    TextView tv_bookname;

    @Bind(R.id.tv_balance)
    TextView tv_balance;

    @Bind(R.id.tv_chaptername)
    TextView tv_chaptername;

    @Bind(R.id.tv_pay)
    TextView tv_pay;

    @Bind(R.id.tv_word_count)
    TextView tv_word_count;

    @Bind(R.id.bt_pay)
    Button bt_pay;

    /**
     * balance is coins plus vouchers; money is the chapter price from the Intent, 0 when the extra
     * is missing.
     */
    int balance = 0;
    int money = 0;


    UserService userService;


    /**
     * Chapter id sent to the server as chapter_id; 0 when the Intent lacks it.
     */
    int id;

    User user;

    /**
     * user_icon holds coins and user_curr vouchers; both stay 0 for a logged-out user until a
     * Login event refreshes them.
     */
    int user_icon = 0;
    int user_curr = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_buychapter;
    }

    @Override
    public void initDatas() {

        // Registration must come before any PaySuccess, PayCancel or Login event can arrive;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);

        userService = UserService.getInstance(this);
        tv_bookname.setText(getIntent().getStringExtra("book_name"));
        tv_chaptername.setText(getIntent().getStringExtra("chapter"));
        money = getIntent().getIntExtra("money", 0);

        id = getIntent().getIntExtra("id", 0);

        tv_word_count.setText(getIntent().getIntExtra("word_count", 0) + "字");
        // Balances come from Intent extras, not a server fetch; for example user_money 30 and
        // user_curr 5 show both counts and give balance 35.
        if (userService.isLogin()) {
            user_icon = getIntent().getIntExtra("user_money", 0);
            user_curr = getIntent().getIntExtra("user_curr", 0);
            tv_balance.setText(user_icon + "书币+" + user_curr + "书券");
            balance = user_curr + user_icon;
        } else {
            balance = 0;
            tv_balance.setText("0书币+0书券");
        }


        // Funds count as short only when coins and vouchers are each at most the price: price 20,
        // coins 15, vouchers 10 is short, while coins 25 enables buying. The short case opens
        // PayActivity right away with the chapter, price and both counts.
        if (user_icon <= money && user_curr <= money) {
            bt_pay.setBackground(getResources().getDrawable(R.drawable.cant_down_bg));
            bt_pay.setText("余额不足,请充值");
            PayActivity.start(this, getIntent().getStringExtra("chapter"), money, user_icon, user_curr);
        } else {
            bt_pay.setBackground(getResources().getDrawable(R.drawable.can_select));
            bt_pay.setText("购买");
        }
        String s = money + "书币";
        // Colours the price digits inside the text, for example the "20" of a price of 20.
        StringChangeColor(tv_pay, s, money + "");


    }


    @OnClick(R.id.bt_pay)
    void buy() {
        if (userService.isLogin()) {
            // Same shortness test as initDatas, but here PayActivity is opened without any extras.
            if (user_icon <= money && user_curr <= money) {
                Intent intent = new Intent();
                intent.setClass(BuyChapterActivity.this, PayActivity.class);
                startActivity(intent);
            } else {
                BuyChapterActivity.this.buyChapter(id);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(BuyChapterActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public String title() {
        return "订单信息确认";
    }

    public void buyChapter(int id) {

        // Posts the token and chapter id as form parameters; onError is empty, so a network
        // failure leaves the screen as it is.
        OkHttpUtils.post()
                .addParams("token", userService.getToken())
                .addParams("chapter_id", id + "")
                .url("https://api.reader.example/v2/book/chapter/pay")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            jsonObject.getString("message");
                            // 200 posts BuySuccess and UserUpdate for other screens, turns the
                            // auto-buy setting on and closes; 401 posts UserOut, logs out locally
                            // and opens login while this screen stays open; any other code shows a
                            // failure toast, and unparsable JSON is only printed.
                            if (code == 200) {
                                EventBus.getDefault().post(new BuySuccess());
                                EventBus.getDefault().post(new UserUpdate());
                                SettingManager.getInstance().saveAutoBuy(true);
                                finish();
                            } else if (code == 401) {
                                EventBus.getDefault().post(new UserOut());
                                userService.logout1();
                                Intent intent = new Intent();
                                intent.setClass(BuyChapterActivity.this, LoginActivity.class);
                                startActivity(intent);

                            } else {
                                Toast.makeText(BuyChapterActivity.this, "购买失败,请稍后再试!", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void go_back() {
        // NoBuy is posted before closing so listeners learn the chapter was not bought.
        EventBus.getDefault().post(new NoBuy());
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void StringChangeColor(TextView tv, String str, String target) {

        // target must occur in str; callers here pass a str that begins with it, so for "20书币" and
        // "20" the span runs from 0 to 2.
        int start = str.indexOf(target);
        int end = start + target.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(str);

        int white = Color.parseColor("#f9bb64");
        // SPAN_EXCLUSIVE_INCLUSIVE gives the colour to text inserted at the span's end but not at
        // its start.
        builder.setSpan(new ForegroundColorSpan(white), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tv.setText(builder);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PaySuccess(PaySuccess event) {
        // Runs on the main thread once payment finishes elsewhere, retrying the purchase for the
        // same stored chapter id.
        buyChapter(id);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayCancel(PayCancel event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Login(Login event) {
        // A login elsewhere triggers a fresh fetch of the user's balances.
        getUser_2();
    }

    public void getUser_2() {
        // Fetches the current user with the token and shared headers; onError is empty, so
        // failures change nothing.
        OkHttpUtils.get()
                .url("https://api.reader.example/v2/u/0")
                .addParams("token", userService.getToken())
                .headers(Header.get_header(this))
                .build().execute(new UserCallBack() {


            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(ResultBean<User> response, int id) {
                // Only code 200 updates state; the balance and button label are recomputed with
                // the same test as initDatas, but PayActivity is not opened here.
                if (response.getCode() == 200) {
                    user = response.getData();
                    user_icon = user.getCoin();
                    user_curr = user.getGiving_coin();
                    tv_balance.setText(user_icon + "书币+" + user_curr + "书券");
                    balance = user_curr + user_icon;

                    if (user_icon <= money && user_curr <= money) {
                        bt_pay.setBackground(getResources().getDrawable(R.drawable.cant_down_bg));
                        bt_pay.setText("余额不足,请充值");
                    } else {
                        bt_pay.setBackground(getResources().getDrawable(R.drawable.can_select));
                        bt_pay.setText("购买");
                    }
                }
            }
        });
    }
}
