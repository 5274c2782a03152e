/*
 * Shows the logged-in reader's profile, balances, tickets, yearly VIP progress and unread-message
 * badge, and sends taps to other screens or to LoginActivity. initDatas sets up the keyboard
 * manager, the gift-code popup and a shared Intent. It also registers with EventBus and, when
 * logged in, fetches the user and the message count over HTTP; getUser's callback fills the views.
 * EventBus events such as Login, UserOut, PaySuccess, Task, UserUpdate, Open, NewRead and
 * TabDoubleClickEvent re-run getUser, reset the views or reload the stored reading book. Several
 * click handlers first check userService.isLogin() and open LoginActivity when it is false.
 */
package com.telrinor.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.telrinor.R;
import com.telrinor.base.BaseActivity;
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.Book;
import com.telrinor.bean.Comment;
import com.telrinor.bean.Login;
import com.telrinor.bean.MessageNum;
import com.telrinor.bean.NewRead;
import com.telrinor.bean.Open;
import com.telrinor.bean.PaySuccess;
import com.telrinor.bean.TabDoubleClickEvent;
import com.telrinor.bean.Task;
import com.telrinor.bean.User;
import com.telrinor.bean.UserOut;
import com.telrinor.bean.UserUpdate;
import com.telrinor.book.ReadActivity;
import com.telrinor.callback.MessageNumCallBack;
import com.telrinor.callback.UserCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.Header;
import com.telrinor.until.ImageLoader;
import com.telrinor.until.SharedPreferencesUtil;
import com.telrinor.until.ToastUtils;
import com.telrinor.until.UserService;
import com.telrinor.view.CircleImageView;
import com.telrinor.view.RefreshView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

//v2版本的 功能界面
public class menu_fragment extends BaseFragment implements RecyclerRefreshLayout.OnRefreshListener {
    //用户头像
    @Bind(R.id.img_avatar)
    CircleImageView img_avatar;
    //用户名
    @Bind(R.id.tv_name)
    TextView tv_name;
    //刷新
    @Bind(R.id.refresh_layout)
    RecyclerRefreshLayout refreshLayout;
    //vip等级 etc. vip1
    @Bind(R.id.tv_vip)
    TextView tv_vip;
    //阅读者星级 LV.0
    @Bind(R.id.tv_star)
    TextView tv_star;
    //正在读的书
    @Bind(R.id.tv_reading)
    TextView tv_reading;
    //开通时间
    @Bind(R.id.tv_created)
    TextView tv_created_at;
    //结束时间
    @Bind(R.id.tv_end)
    TextView tv_end;
    //进度条
    @Bind(R.id.year_progress)
    ProgressBar year_progress;
    //包年vip栏
    @Bind(R.id.rl_yearvip)
    View rl_yearvip;
    //未登录时的登录入口
    @Bind(R.id.tv_name1)
    View tv_name1;
    //订阅金、赠金部分组件
    @Bind(R.id.tv_curr)
    TextView tv_curr;
    @Bind(R.id.tv_coupons)
    TextView tv_coupons;
    @Bind(R.id.ll_user)
    LinearLayout ll_user;
    //贵族vip订阅票
    @Bind(R.id.tv_ticket)
    TextView tv_ticket;
    //赠票
    @Bind(R.id.tv_rec_ticket)
    TextView tv_rec_ticket;
    @Bind(R.id.tv_user_score)
    TextView tv_user_score;
    @Bind(R.id.tv_num)
    TextView tv_num;
    //阅读控制
    @Bind(R.id.check_mode)
    CheckBox checkBoxRead;
    @Bind(R.id.check_night)
    CheckBox checkBoxNight;
    //获取到的用户
    User user=null;


    @Override
    public int getLayoutResId() {
        return R.layout.v2_layout_menu;
    }
    /**
     * Created once in initPop and shown again on every gift tap, so its input and listeners
     * persist between showings.
     */
    PopupWindow pop=null;
    /**
     * Holds the gift code; tapping the popup background or cancel empties it before dismissing.
     */
    EditText et_input;
    InputMethodManager inputMethodManager;
    /**
     * Order matters: inputMethodManager and userService must exist before the popup and click
     * handlers use them, and getView() must already return the inflated layout for the icon
     * tinting below.
     */
    @Override
    public void initDatas() {

        inputMethodManager= (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        dialog=new Dialog(getActivity(),R.style.dialog);
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.dialog,null);
        dialog.setContentView(view);

        // Paired with unregister in onDestroy; until then every @Subscribe method below receives
        // events on the main thread.
        EventBus.getDefault().register(this);

        // Must be set before isLogin() and the fetches, because getUser and getMessageNum read its
        // token.
        userService=UserService.getInstance(getActivity());

        // Logged out means pull-to-refresh is disabled and only the login entry is shown, so no
        // request is sent without a session.
        if (userService.isLogin()){
            refreshLayout.setEnabled(true);
            getUser();
            getMessageNum();
        }else {
            refreshLayout.setEnabled(false);
            ll_user.setVisibility(View.GONE);
            tv_name1.setVisibility(View.VISIBLE);

        }

        // Restores the last reading book saved under the key "reading"; when it is null,
        // tv_reading keeps its layout text and tapping it does nothing.
        reading_book= SharedPreferencesUtil.getInstance().getObject("reading",null);

        if (reading_book!=null){
            tv_reading.setText(reading_book.getName());
        }

        // One Intent reused by most click handlers through setClass; extras put on it stay on it
        // for later launches.
        intent=new Intent();

       initPop();
        //改变图标颜色
        changeImageColor(getView(), R.id.iconImage1);
        // findViewById is called on the fragment root, so each id must name an ImageView that
        // already has a drawable, or the cast or mutate call fails.
        changeImageColor(getView(), R.id.iconImage2);
        changeImageColor(getView(), R.id.iconImage3);
        changeImageColor(getView(), R.id.iconImage4);
        changeImageColor(getView(), R.id.iconImage6);
        changeImageColor(getView(), R.id.iconImage7);

        changeImageColor(getView(), R.id.two);
        changeImageColor(getView(), R.id.three);


        // Saves the eye-protection setting, then asks the host's mask view to redraw; if the host
        // is not a BaseActivity the value is only saved.
        checkBoxRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                SettingManager.getInstance().saveEyeProtection(isChecked);

                if (getActivity() instanceof BaseActivity){

                    ((BaseActivity) getActivity()).getMaskView().ref();

                }




            }
        });


        // Stored under "isNight", the same key onResume reads back to set this checkbox.
        checkBoxNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                SharedPreferencesUtil.getInstance().putBoolean("isNight",isChecked);

                if (getActivity() instanceof BaseActivity){

                    ((BaseActivity) getActivity()).getMaskView().ref();

                }


            }
        });

        // A pull calls onRefresh, which only re-runs getUser; the RefreshView header spans the
        // full width.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshView(new RefreshView(getActivity()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }
    public void initPop(){
        pop=new PopupWindow(getActivity());
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View view= getActivity().getLayoutInflater().inflate(R.layout.code_exchange,null);
        pop.setBackgroundDrawable(new BitmapDrawable());
        // The second setSoftInputMode call replaces this value, so the adjust-resize mode is the
        // one the popup keeps.
        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // Focusable lets the EditText inside the popup receive keyboard input.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        et_input=(EditText)view.findViewById(R.id.et_input);
        et_input.requestFocus();
        et_input.setFocusableInTouchMode(true);

        // A tap on the popup's root view clears the code, dismisses the popup and toggles the
        // keyboard, pairing with the toggle in gift() that opened it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_input.setText(null);
                pop.dismiss();
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });


        //取消
        Button button2=(Button)view.findViewById(R.id.bt_cancel);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_input.setText(null);
                pop.dismiss();
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
        //兑换
        Button button3=(Button)view.findViewById(R.id.bt_select);
        // An empty field only shows a toast; otherwise the text is sent as is, without trimming.
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(et_input.getText())){

                    Toast.makeText(getActivity(),"礼包码不能为空!",Toast.LENGTH_SHORT).show();
                    return;
                }

                exchangePage(et_input.getText().toString());
            }
        });

    }
    /**
     * Posts the token and the code; a failed request does nothing, so the popup stays open with
     * its text.
     */
    public void exchangePage(String code){
        OkHttpUtils
                .post()
                .addParams("token", userService.getToken())
                .addParams("code",code)
                .url("https://api.reader.example/v2/package/exchange")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // Code 200 closes the popup and reloads the user so new balances
                            // appear. Any other code shows the server's message. A response that
                            // is not JSON, or lacks these keys, is only logged.
                            if (jsonObject.getInt("code")==200){

                                Toast.makeText(getActivity(),"兑换成功!",Toast.LENGTH_SHORT).show();

                                pop.dismiss();
                                getUser();

                            }else {

                                String msg=jsonObject.getString("message");
                                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                });
    }
    //获取用户信息
    public void getUser(){
        // Sends the token both as a query parameter and alongside the headers built by
        // Header.get_header.
        OkHttpUtils
                .get()
                .url("https://api.reader.example/v2/u/0")
                .addParams("token",userService.getToken())
                .headers(Header.get_header(getActivity()))
                .build()
                .execute(new UserCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // Both callbacks stop the refresh spinner, so a pull or a double-tap
                        // refresh always ends.
                        refreshLayout.setRefreshing(false);

                    }

                    @Override
                    public void onResponse(ResultBean<User> bean, int id) {

                        refreshLayout.setRefreshing(false);

                        // Only 200 and 401 are handled; any other code leaves the views as they
                        // were.
                        if (bean.getCode()==200){
                            user=bean.getData();
                            ll_user.setVisibility(View.VISIBLE);
                            tv_name1.setVisibility(View.GONE);
                            tv_name.setText(user.getNickname());

                            ImageLoader.show_avatar(getActivity().getApplicationContext(),user.getAvatar(),img_avatar);

                            // Concatenating with an empty string hands setText text; a bare int
                            // would be read as a string resource id.
                            tv_coupons.setText(user.getGiving_coin()+"");
                            tv_curr.setText(user.getCoin()+"");
                            tv_star.setText("LV."+user.getStars_lv());

                            tv_vip.setText("VIP"+user.getVip_lv());

                            tv_ticket.setText(user.getMonth_ticket()+"票");
                            tv_rec_ticket.setText(user.getRec_ticket()+"票");

                            // With no expires object the year-VIP row is not touched, so it keeps
                            // its earlier visibility; only UserOut hides it again.
                            if (user.getExpires()!=null){
                                rl_yearvip.setVisibility(View.VISIBLE);
                                tv_created_at.setText(dateToString(user.getExpires().getCreated_at()));
                                tv_end.setText(dateToString(user.getExpires().getEnded_at()));
                                startTime(user.getExpires().getCreated_at());
                            }
                            tv_user_score.setVisibility(View.VISIBLE);

                            tv_user_score.setText(user.getScore()+"分");






                        }else if (bean.getCode()==401){
                            // Clears the local session, then posts UserOut, which this fragment
                            // also receives and uses to reset its views, before opening the login
                            // screen.
                            ToastUtils.showToast("登录失效");
                            userService.logout1();
                            EventBus.getDefault().post(new UserOut());
                            Intent intent=new Intent();
                            intent.setClass(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }


                    }
                });
    }
    //改变按钮图标的颜色
    void changeImageColor(View view, @IdRes int id){

        // mutate() gives this ImageView its own drawable state, so the tint does not spread to
        // other users of the same resource; SRC_ATOP colours only the opaque pixels and keeps the
        // icon's shape.
        ImageView imageView=(ImageView) view.findViewById(id);
        Drawable drawable= imageView.getDrawable().mutate();
        drawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        imageView.setImageDrawable(drawable);
    }
    /**
     * Same tinting as the overload above, but with a caller-supplied colour instead of
     * colorAccent.
     */
    void changeImageColor(View view, @IdRes int id,@ColorInt int color){
        ImageView imageView=(ImageView) view.findViewById(id);
        Drawable drawable= imageView.getDrawable().mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        imageView.setImageDrawable(drawable);
    }

    //v2 点击事件处理
    @OnClick(R.id.rl_vip)
    void vip(){

        // Logged in opens the privilege screen; otherwise the shared intent is pointed at
        // LoginActivity, the pattern most handlers below repeat.
        if (userService.isLogin()){

            intent.setClass(getActivity(),MyPrivilegeActivity.class);
            startActivity(intent);
        }else {
            intent.setClass(getActivity(),LoginActivity.class);
            startActivity(intent);

        }
    }
    @OnClick(R.id.bt_buy)
    void buy(){
    }
    @OnClick(R.id.ll_gift)
    void gift(){



        // Shows the full-screen code popup at the bottom of parentView and toggles the keyboard up
        // for the code field.
        if (userService.isLogin()){


            pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        }else {
            intent.setClass(getActivity(),LoginActivity.class);
            startActivity(intent);

        }

    }
    @OnClick(R.id.ll_score)
    void score(){
        if (userService.isLogin()){

            intent.setClass(getActivity(),ScoreWebActivity.class);
            startActivity(intent);
        }else {
            intent.setClass(getActivity(),LoginActivity.class);
            startActivity(intent);

        }
    }
    /**
     * Assigned in initDatas; every login check and request token comes from it.
     */
    UserService userService;
    @OnClick(R.id.ll_task)
    void task(){
        if (userService.isLogin()){

            intent.setClass(getActivity(), MyTaskActivity.class);
            startActivity(intent);
        }else {
            intent.setClass(getActivity(),LoginActivity.class);
            startActivity(intent);

        }
    }
    @OnClick(R.id.ll_read)
    void read(){

        intent.setClass(getActivity(), BookReadActivity.class);
        startActivity(intent);


    }
    /**
     * Shared by the handlers; after goto_vip or goto_star it still carries their "type" extra.
     */
    Intent intent;
    @OnClick(R.id.ll_signin)
    void signin(){

        if (!userService.isLogin()){
            intent.setClass(getActivity(),LoginActivity.class);
            startActivity(intent);

        }else {

            // Uses a fresh Intent, so no extra left on the shared one reaches the sign-in screen.
            startActivity(new Intent(getActivity(),NewSignInActivity.class));

        }

    }
    @OnClick(R.id.ll_free)
    void free(){

        startActivity(new Intent(getActivity(),FreeBookListActivity.class));
    }
    @OnClick(R.id.ll_game)
    void game(){

        // Opens the link in whatever app handles http URLs.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.games.example/")));

    }
    @OnClick(R.id.ll_logout)
    void logout(){

        // Only acts when logged in. It stores an empty list under each task key and clears the
        // time, cost and reading-book preferences, then logs out and posts UserOut so this
        // fragment resets its views.
        if (userService.isLogin()){

            ArrayList<Task> list=new ArrayList<>();
            SettingManager.getInstance().putTask("grow_up",list);
            SettingManager.getInstance().putTask("day_task",list);
            SettingManager.getInstance().putTask("week_task",list);

            SharedPreferencesUtil.getInstance().putString("day_time",null);
            SharedPreferencesUtil.getInstance().putString("week_time",null);
            SharedPreferencesUtil.getInstance().putInt("week_cost",0);
            SharedPreferencesUtil.getInstance().putObject("reading",null);
            SettingManager.getInstance().removeBookRead();

            userService.logout();
            EventBus.getDefault().post(new UserOut());


        }


    }
    @OnClick(R.id.bt_pay)
    void pay(){
        if (userService.isLogin()){

            intent.setClass(getActivity(), PayActivity.class);
            startActivity(intent);


        }else{

            intent.setClass(getActivity(),LoginActivity.class);
            startActivity(intent);
        }
    }
    /**
     * A null user means the profile was never loaded, so even with a session the tap goes to
     * login. After UserOut the old user object remains, and the isLogin() check then routes to
     * login.
     */
    @OnClick(R.id.img_avatar)
    void user_info(){
        if (user==null){
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }

        if (userService.isLogin()){

            if (user!=null){
                intent.setClass(getActivity(), UserInfoActivity.class);
                startActivity(intent);

            }

        }else {

            intent.setClass(getActivity(),LoginActivity.class);
            startActivity(intent);
        }



    }
    @OnClick(R.id.ll_setting)
    void setting(){

        intent.setClass(getActivity(), UserSetActivity.class);
        startActivity(intent);
    }
    /**
     * Casts the host to HomeActivty, so this fragment must be hosted by that activity for the tap
     * to work.
     */
    @OnClick(R.id.img_explain)
    void explain(){

        ((HomeActivty)getActivity()).show_explain();
    }
    @OnClick(R.id.ll_message)
    void my_message(){
        is_message=true;
        // Hides the badge at once; onResume fetches the count again when the user comes back.
        tv_num.setVisibility(View.GONE);

        intent.setClass(getActivity(), MyMesageAcitivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.ll_cost)
    void cost_record(){

        intent.setClass(getActivity(), ConsumeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initDatas, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
    //更改用户信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshUserInfo(UserUpdate userUpdate){

        getUser();

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void TaskCompelete(Task task){

        getUser();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabDoubleClick(TabDoubleClickEvent tabDoubleClickEvent){


        // Acts only on events whose type is 3 and only when logged in. setRefreshing(true) shows
        // the spinner because onRefresh is called directly rather than by a pull; getUser's
        // callback hides it again.
        if (tabDoubleClickEvent.type==3){

            if (userService.isLogin()){

                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        }


    }
    //跳转到特权界面(界面内容根据type不同可进入贵族或星级页面)
    @OnClick(R.id.ll_vip)
    void goto_vip(){

        if (userService.isLogin()){
            intent.setClass(getActivity(),LevelActivity.class);
            // Type 1 here and type 2 in goto_star let the same LevelActivity open different pages.
            intent.putExtra("type",1);
            startActivity(intent);
        }
        else{

            intent.setClass(getActivity(),LoginActivity.class);
            startActivity(intent);
        }

    }
    @OnClick(R.id.rl_star)
    void goto_star(){

        if (userService.isLogin()){
            intent.setClass(getActivity(),LevelActivity.class);
            intent.putExtra("type",2);
            startActivity(intent);
        }
        else{

            intent.setClass(getActivity(),LoginActivity.class);
            startActivity(intent);
        }




    }
    Book reading_book;
    @OnClick(R.id.tv_reading)
    void reading(){

        // Opens the reader with the stored book's id; with no stored book the tap is ignored.
        if (reading_book!=null){

            Intent intent_book=new Intent();
            intent_book.setClass(getActivity(),ReadActivity.class);
            intent_book.putExtra("book_id",reading_book.getId());
            startActivity(intent_book);
        }

    }
    @OnClick(R.id.tv_name1)
    void login(){

        startActivity(new Intent(getActivity(),LoginActivity.class));

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UserOut(UserOut userOut){

        // Disabling pull-to-refresh keeps getUser from being called without a session. The
        // balances, name, levels and avatar go back to logged-out defaults, and the badge and
        // score are hidden.
        refreshLayout.setEnabled(false);
        ll_user.setVisibility(View.GONE);
        tv_name1.setVisibility(View.VISIBLE);
        tv_num.setVisibility(View.GONE);

        tv_curr.setText("0");
        tv_coupons.setText("0");


        img_avatar.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar));

        tv_name.setText("立即登录");
        tv_star.setText("LV.0");

        tv_vip.setText("VIP0");

        tv_user_score.setVisibility(View.GONE);

        rl_yearvip.setVisibility(View.GONE);



    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reading(Book book){

         // Reloads from preferences instead of using the event's Book, so the text only changes if
         // something was saved under "reading"; a null keeps the old name.
         reading_book= SharedPreferencesUtil.getInstance().getObject("reading",null);

        if (reading_book!=null){
            tv_reading.setText(reading_book.getName());
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Login(Login login){

        // Re-enables pull-to-refresh; getUser's success path then shows the user block and hides
        // the login entry.
        refreshLayout.setEnabled(true);
        getUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PaySuccess(PaySuccess paySuccess){

        getUser();
    }

    private Dialog dialog;

    /**
     * DateFormat.parse reads only the leading yyyy-MM-dd part and ignores the rest, so text with a
     * trailing time comes back as the date alone. Text that does not start with a date returns an
     * empty string.
     */
    public static String dateToString(String datetime) {
        DateFormat formatter = null;
        Date one_date;
        try {

            formatter = new SimpleDateFormat("yyyy-MM-dd");
            one_date = formatter.parse(datetime);

        } catch (ParseException e) {
            e.printStackTrace();

            return "";
        }
        return formatter.format(one_date);
    }

    int pre=0;
    //计算包年开通以来已过时间占一年的百分比
    public void startTime(String startDate){
        // Expects created_at as yyyy-MM-dd HH:mm:ss; if parsing fails, the progress bar keeps its
        // previous value.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date d1 = null;
        try {
            d1 = sdf.parse(startDate);
            Date d2 = new Date(System.currentTimeMillis());
            long one_time = d1.getTime();
            long two_time = d2.getTime();
            // Whole elapsed days (integer division by 86,400,000 ms) as a share of 365, times 100,
            // truncated. For example, 73 days gives 73 / 365 × 100 = 20.
            int days = (int) ((two_time - one_time) / (1000 * 60 * 60 * 24) / 365f * 100);

             pre=days;

             year_progress.setProgress(days);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NewRead(NewRead newRead){

        // Same reload as reading(Book): the preferences, not the event, decide which book name is
        // shown.
        reading_book= SharedPreferencesUtil.getInstance().getObject("reading",null);

        if (reading_book!=null){
            tv_reading.setText(reading_book.getName());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Open(Open open){
        // Refreshes both the profile and the unread badge.
        getUser();

        getMessageNum();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Comment(Comment comment){
        getMessageNum();

    }

    boolean is_message=false;

    @Override
    public void onPause() {
        super.onPause();

    }

    public void getMessageNum(){
        // Sends the token and type "2" without the extra headers getUser adds; a failed request
        // leaves the badge unchanged.
        OkHttpUtils
                .get()
                .url("https://api.reader.example/v2/u/0/message")
                .addParams("token",userService.getToken())
                .addParams("type","2")
                .build()
                .execute(new MessageNumCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                    }

                    @Override
                    public void onResponse(ResultBean<MessageNum> bean, int id) {

                        if (bean.getCode()==200){


                            // The badge shows the sum of likes, comments and messages; for example
                            // 2 + 1 + 0 shows "3", and a total of 0 hides it.
                            int num=bean.getData().getLikes()+bean.getData().getComents()+bean.getData().getMessages();

                            if (num==0){
                                tv_num.setVisibility(View.GONE);
                            }else {
                                tv_num.setVisibility(View.VISIBLE);
                                tv_num.setText(""+num);
                            }

                        }else {
                            int code=bean.getCode();
                        }


                    }
                });
    }
    @Override
    public void onResume() {
        // Every resume refetches the badge count and syncs both checkboxes from storage.
        // setChecked calls a listener only when the state actually changes, which then saves the
        // same value back and redraws the mask.
        super.onResume();

            getMessageNum();

        is_message=false;

        checkBoxNight.setChecked(SharedPreferencesUtil.getInstance().getBoolean("isNight",false));


        checkBoxRead.setChecked(SettingManager.getInstance().isEyeProtection());


    }
    /**
     * Pull-to-refresh reloads the profile only; the message count is refreshed in onResume and by
     * Open and Comment events.
     */
    @Override
    public void onRefresh() {

        getUser();

    }
}
