/*
 * Shows a list of payment amounts and, when the pay button is pressed, posts an order for the
 * selected amount and loads the returned page in the host activity's web view. initDatas wires
 * everything: it builds the adapter from the amount and coupon arrays, adds header and footer
 * views to the list, optionally shows a header button that opens the year/season card screen, and
 * installs the selection listener that keeps money and the button label in step. payAli reads
 * money, type and trade_type, which are set there, so it must run after initDatas. When the user
 * is logged in, getUser fills the footer prompt with the user's id.
 */
package com.telrinor.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
public class alipay_fragment extends BaseFragment {
    @Bind(R.id.lv_list)
    ListView lv_list;
    NewPayAdapter adapter;
    UserService userService;
    /**
     * Amount sent with the order. It starts as moeny_list[0] and is replaced whenever a list row
     * is picked.
     */
    int money = 0;
    /**
     * type and trade_type stay null until initDatas assigns the fixed values "ali_wap" and "ali".
     */
    String type = null;
    String trade_type;
    List<Task> grow_up = new ArrayList<Task>();
    TextView tv_type,promptText;
    /**
     * Only the value 1 reveals the card-purchase button in the list header.
     */
    int pay_switch;//是否打开年卡和季卡开关
    int[] moeny_list;
    int[] coupons_list;
    @Bind(R.id.paybuttontext)
    TextView payButtonText;

    @SuppressLint("ValidFragment")
    public alipay_fragment(int pay_switch, int[] moeny_list, int[] coupons_list) {
        this.pay_switch = pay_switch;
        this.moeny_list = moeny_list;
        this.coupons_list = coupons_list;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pay_list;

    }

    @Override
    public void initDatas() {
        adapter = new NewPayAdapter(getActivity(), moeny_list, coupons_list);
        lv_list.setAdapter(adapter);
        type = "ali_wap";
        trade_type = "ali";
        userService = UserService.getInstance(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.pay_top, null);
        tv_type = ((TextView) view.findViewById(R.id.tv_type));
        lv_list.addHeaderView(view);
        View view1 = getActivity().getLayoutInflater().inflate(R.layout.pay_foot, null);
        promptText = (TextView) view1.findViewById(R.id.promptText);
        lv_list.addFooterView(view1);

        //是否打开年卡和季卡开关
        if (pay_switch==1){
            ImageView img_years=(ImageView)view.findViewById(R.id.img_years);
            //显示开关
            img_years.setVisibility(View.VISIBLE);
            img_years.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    //购买年卡季卡界面
                    intent.setClass(getActivity(),YearRechargeActivity.class);
                    startActivity(intent);
                }
            });
        }

        adapter.setOnMyClickListener(new NewPayAdapter.MyClickListener() {
            @Override
            public void pay(int pos) {
                // pos indexes moeny_list directly, so the adapter's positions must line up with
                // that array; for example, pos 2 selects moeny_list[2].
                money = moeny_list[pos];
                payButtonText.setText("支付宝支付" + money + "元");
            }
        });
        // The first amount is preselected before any tap. With moeny_list {30, 50}, the button
        // ends in "30元" and payAli would send amount "30".
        money = moeny_list[0];
        payButtonText.setText("支付宝支付" + money + "元");
        // The pay button is looked up through getView() because it sits in the fragment's own
        // layout, not in the list header or footer. getView() returns a view only once the layout
        // has been created.
        getView().findViewById(R.id.paybutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payAli();
            }
        });
        // When logged out, no user request is made and the footer prompt keeps its layout text.
        if (userService.isLogin()) {
            getUser();
        }
    }

    public void payAli() {
        // The amount goes out as a decimal string, together with the token, both trade fields and
        // new_pay=1.
        OkHttpUtils.post().addParams("token", userService.getToken())
                .addParams("amount", money + "")
                .addParams("trade_type", trade_type)
                .addParams("type", type)
                .addParams("new_pay", "1")
                .url("https://api.bookapp.example/v2/order").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is JSON with an integer code. 200 carries a URL in data and 401 means
                // the token was refused. Any other code is ignored, and a parse failure only
                // prints the stack trace.
                try {
                    JSONObject j = new JSONObject(response);
                    int code = j.getInt("code");
                    j.getString("message");
                    if (code == 200) {
                        String url = j.getString("data");
                        // The host activity must be an OldPayActivity, otherwise this cast throws.
                        // Its web_pay view loads the URL first and is then made visible.
                        OldPayActivity ac = (OldPayActivity) getActivity();
                        ac.web_pay.loadUrl(url);
                        ac.web_pay.setVisibility(View.VISIBLE);
                    } else if (code == 401) {
                        // On 401 the local session is cleared, then a UserOut event is posted to
                        // subscribers, then the login screen opens. bookbar_fragment is one such
                        // subscriber and reloads without a token.
                        userService.logout1();
                        EventBus.getDefault().post(new UserOut());
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getUser() {
        OkHttpUtils.get().url("https://api.bookapp.example/v2/u/0").addParams("token", userService.getToken())
                .headers(Header.get_header(getActivity())).build().execute(new UserCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(ResultBean<User> response, int id) {
                // Only a 200 result updates the footer. The prompt joins four colored segments:
                // the id and the phone number are drawn in 0xffff6666, the other text in
                // 0xff8a8a8a.
                if (response.getCode() == 200) {
                    User user = response.getData();
                    StringUtils.SpannableBuilder promptText0=new StringUtils.SpannableBuilder();
                    promptText0.appendColorText("3.若充值后帐户余额长时间无变化，请记录您的",0xff8a8a8a);
                    promptText0.appendColorText("ID "+user.getId(),0xffff6666);
                    promptText0.appendColorText("后致电书城 客服电话：",0xff8a8a8a);
                    promptText0.appendColorText("400-0000-000",0xffff6666);
                    promptText.setText(promptText0.build());
                }
            }
        });
    }
}
