/*
 * Shows the end-of-book screen: a status line and title, a scrolling strip of past rewards, a grid
 * of randomly recommended books and one banner image. It also offers actions for rewarding coins,
 * commenting, casting month or recommendation tickets and opening the book's detail page.
 * initDatas builds two overlays, the in-layout reward panel and a comment PopupWindow, reads the
 * "book" and "book_id" extras, and starts network requests whose callbacks fill the views. The
 * reward panel's state lives in user_coin, reward_coin and type, which the balance load and the
 * amount grid both rewrite. Successful rewards and tickets post UserUpdate over EventBus, and this
 * activity receives that event itself to reload the balance; GoHome closes the activity.
 */
package com.telrinor.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.adapter.NewRecGvAdapter;
import com.telrinor.adapter.RewardAdapter;
import com.telrinor.base.BaseActivity;
import com.telrinor.bean.Banners;
import com.telrinor.bean.Book;
import com.telrinor.bean.GoHome;
import com.telrinor.bean.Reward;
import com.telrinor.bean.Task;
import com.telrinor.bean.Type;
import com.telrinor.bean.User;
import com.telrinor.bean.UserOut;
import com.telrinor.bean.UserUpdate;
import com.telrinor.callback.BannerCallBack;
import com.telrinor.callback.TypeCallBack;
import com.telrinor.callback.UserCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.gson.ResultList;
import com.telrinor.home.PayActivity;
import com.telrinor.home.WebActivity;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.Header;
import com.telrinor.until.ImageLoader;
import com.telrinor.until.SharedPreferencesUtil;
import com.telrinor.until.ToastUtils;
import com.telrinor.until.UserService;
import com.telrinor.view.MyGridView;
import com.telrinor.view.NoticeView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadCompleteActivity extends BaseActivity {
    /**
     * Book from the "book" extra. When it is null, changeUI never runs, so the status, title,
     * reward strip and recommendation grid stay as the layout left them.
     */
    Book book;
    Button bt_pay;
    ImageView img_cover;
    TextView tv_name;
    TextView tv_coin;
    User user;
    /**
     * Read from its own "book_id" extra, not from book. It is sent with every reward, comment and
     * ticket request and passed to the detail page.
     */
    String book_id;
    UserService userService;


    @Bind(R.id.tv_status)
    TextView tv_status;
    @Bind(R.id.img_ad)
    ImageView img_ad;


    List<Banners> banners1 =new ArrayList<>();

    @Bind(R.id.pop_reward)
    RelativeLayout popReward;
    @Bind(R.id.tv_title) TextView tv_title;
    @Bind(R.id.rl_main) RelativeLayout rl_main;
    EditText editText;
    InputMethodManager inputManager;
    /**
     * Coins that can pay for a reward. balance also counts giving_coin, but every affordability
     * check in this class compares against user_coin only.
     */
    int user_coin=0;
    /**
     * Amount selected in the reward grid; it starts at 10, the grid's first entry. user_reward has
     * a message case for each of the six grid values.
     */
    int reward_coin=10;
    int balance=0;
    /**
     * When type is 1, the pay button sends the reward; any other value sends the user to
     * PayActivity, or to LoginActivity when logged out. It is rewritten whenever the balance loads
     * or the grid selection changes.
     */
    int type=1;
    int pay_type=1;
    PopupWindow pop=null;
    /**
     * Keyword for the random-books request; changeUI chooses it from the book's category.
     */
    String rec_type="app_ch_girl_selling";
    @Bind(R.id.gv_rec)MyGridView gv_rec;
    List<Type> rec=new ArrayList<>();
    NewRecGvAdapter rec_adapter;
    NoticeView noticeView;
    String ticket_type;
    /**
     * Category ids searched with Arrays.binarySearch, so the array must stay in ascending order or
     * a present id can be missed.
     */
    int[] boy={8,9,10,12,13,15,19,20,21,23};
    @Override
    public int getLayoutId() {
        return R.layout.activity_readcomplete;
    }

    @Override
    public void initDatas() {
        getAd1();

        rec_adapter=new NewRecGvAdapter(this, rec);
        gv_rec.setAdapter(rec_adapter);
        // initPopReward must run before changeUI and the logged-out branch below. It looks up
        // bt_pay, tv_coin, tv_name, img_cover and noticeView, which those steps write to. initPop
        // likewise creates pop, inputManager and editText, which comment() needs.
        initPop();
        initPopReward();
        // Registered here and unregistered in onDestroy; the two @Subscribe methods only receive
        // events in between.
        EventBus.getDefault().register(this);
        userService=UserService.getInstance(this);
        book= (Book) getIntent().getSerializableExtra("book");
        book_id=getIntent().getStringExtra("book_id");
        if(book!=null){
            changeUI();
        }
        // A logged-out user gets a zero balance and type 2, so tapping bt_pay opens LoginActivity.
        if(userService.isLogin()){
            getUser_2();
        }else {
            user_coin=0;
            balance=0;
            tv_coin.setText("余额: 0书币");
            type=2;
            bt_pay.setBackgroundColor(0xFFF86367);
            bt_pay.setText("余额不足,请充值后再打赏");
        }
        gv_rec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ReadCompleteActivity.this,BookInfoActivity.class);
                // Reads from rec, which getRec replaces in step with the adapter's data, so a
                // tapped position matches the book shown there.
                intent.putExtra("book_id",rec.get(position).getBook().getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Requires a non-null book. The status text is set only for serial_status 1 or 3; other values
     * keep the layout's text. Example: a cat_id of 12 is found in boy, giving the boy keyword,
     * while 11 is not found and gives the girl keyword.
     */
    public void changeUI(){
        if(book.getSerial_status()==1){
            tv_status.setText("作者努力码字中,后续章节敬请期待");
        }else if(book.getSerial_status()==3){
            tv_status.setText("恭喜您,又读完一本");
        }
        tv_title.setText(book.getName());
        ImageLoader.show_image(this,book.getImg(),img_cover);
        // An empty reward list leaves the notice view without entries and not flipping.
        if(book.getReward_list().size()>0){
            initNotice(book.getReward_list());
        }
        tv_name.setText(book.getName());
        if(Arrays.binarySearch(boy,book.getCat_id())>=0){
            rec_type="app_ch_boy_selling";
        }else {
            rec_type="app_ch_girl_selling";
        }
        getRec();
        getAd1();

    }
    /**
     * Requests a random set of books for rec_type. On code 200 it replaces rec and pushes the new
     * list to the adapter. Errors and other codes keep the current grid. rl_change calls this
     * again to fetch a new set.
     */
    public void getRec(){
        OkHttpUtils.get().url("https://api.bookstore.example/v2/store_rand_books").addParams("keyword",rec_type)
                .build().execute(new TypeCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(ResultList<Type> response, int id) {
                if(response.getCode()==200){
                    rec=response.getData();
                    rec_adapter.update(rec);
                }
            }
        });

    }
    /**
     * Loads the profile with the stored token and recomputes the reward panel. Example: coin 30
     * and giving_coin 20 give balance 50 and user_coin 30. With reward_coin 10, 30 is not below
     * 10, so type becomes 1 and the button confirms the reward; with reward_coin 100, type becomes
     * 2.
     */
    public void getUser_2(){
        OkHttpUtils.get().url("https://api.bookstore.example/v2/u/0").addParams("token",userService.getToken())
                .headers(Header.get_header(this)).build().execute(new UserCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(ResultBean<User> response, int id) {
                if(response.getCode()==200){
                    user=response.getData();
                    balance=user.getCoin()+user.getGiving_coin();
                    user_coin=user.getCoin();
                    if(user_coin<reward_coin){
                        type=2;
                        bt_pay.setBackground(getResources().getDrawable(R.drawable.cant_down_bg));
                        bt_pay.setText("余额不足,请充值后再打赏");
                    }else {
                        type=1;
                        bt_pay.setBackground(getResources().getDrawable(R.drawable.can_select));
                        bt_pay.setText("确认打赏");
                    }
                    tv_coin.setText("余额: "+user_coin+"书币");
                }

            }
        });
    }

    /**
     * Looks up the reward panel's child views by id and fills the amount grid with the six fixed
     * amounts. popReward itself acts as the backdrop, so a tap that reaches it hides the panel.
     */
    public void initPopReward(){
        int[] moeny_list={10,100,200,300,500,1000};
        popReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popReward.setVisibility(View.GONE);
            }
        });
        noticeView= (NoticeView) findViewById(R.id.noticeview);
        tv_name= (TextView) findViewById(R.id.tv_name);
        img_cover= (ImageView) findViewById(R.id.img_reward_cover);
        tv_coin= (TextView) findViewById(R.id.tv_coin);
        GridView gridView= (GridView) findViewById(R.id.gv_pay);
        RewardAdapter adapter=new RewardAdapter(this,moeny_list);
        bt_pay= (Button) findViewById(R.id.bt_pay);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with user_coin 150, tapping 200 sets reward_coin to 200, which is more
                // than 150, so type becomes 2 and the button offers recharge. Tapping 100 gives
                // type 1. An amount equal to the balance counts as affordable.
                reward_coin=moeny_list[position];
                adapter.select(position);
                if(reward_coin>user_coin){
                    pay_type=2;
                    type=2;
                    bt_pay.setBackground(getResources().getDrawable(R.drawable.cant_down_bg));
                    bt_pay.setText("余额不足,请充值后再打赏");
                }else {
                    type=1;
                    bt_pay.setBackground(getResources().getDrawable(R.drawable.can_select));
                    bt_pay.setText("确认打赏");
                }
            }
        });
        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is read at tap time, so it reflects the latest balance load or grid
                // selection.
                if(type==1){
                    user_reward();
                }else {
                    if(userService.isLogin()){
                        Intent intent=new Intent();
                        intent.setClass(ReadCompleteActivity.this,PayActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent=new Intent();
                        intent.setClass(ReadCompleteActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });


    }

    /**
     * Sends reward_coin together with a message string chosen by amount. reward_coin only ever
     * holds a grid value, and each grid value has a case below.
     */
    public void user_reward(){
        String content=null;
        switch (reward_coin){
            case 10:
                content=getResources().getString(R.string.icon_10);
                break;
            case 100:
                content=getResources().getString(R.string.icon_100);
                break;
            case 200:
                content=getResources().getString(R.string.icon_200);
                break;
            case 300:
                content=getResources().getString(R.string.icon_300);
                break;
            case 500:
                content=getResources().getString(R.string.icon_500);
                break;
            case 1000:
                content=getResources().getString(R.string.icon_1000);
                break;
        }
        OkHttpUtils.post().addParams("token",userService.getToken())
                .addParams("book_id",book_id)
                .addParams("coin",reward_coin+"")
                .addParams("content",content)
                .url("https://api.bookstore.example/v2/book/reward")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ReadCompleteActivity.this,"打赏失败,请稍后再试!",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object=new JSONObject(response);
                    int code=object.getInt("code");
                    // getString throws JSONException when "message" is absent, so such a response
                    // goes to the catch and shows no toast, even with code 200.
                    object.getString("message");
                    if(code==200){
                        popReward.setVisibility(View.GONE);
                        // This activity receives the UserUpdate too, through RefreshUserInfo,
                        // which reloads the balance and resets type.
                        EventBus.getDefault().post(new UserUpdate());
                        List<Task> list=SettingManager.getInstance().getTask("day_task");
                        if(list!=null&&list.size()>0){
                            // daily task with id 8; falls back to the first entry if absent
                            int index=-1;
                            // Searches day_task for the entry with id 8. If none matches, index
                            // stays -1 and the list is left unchanged. A match is marked finished
                            // only when it is neither finished nor complete, and the list is then
                            // written back.
                            for(int i=0;i<list.size();i++){
                                if(list.get(i).getId()==8){
                                    index=i;
                                    break;
                                }
                            }
                            if(index>=0&&list.get(index).getIs_finish()!=1&&list.get(index).getIs_complete()!=1){
                                list.get(index).setIs_finish(1);
                                SettingManager.getInstance().putTask("day_task",list);
                            }
                        }
                        // Keeps a running "week_cost" total in shared preferences; for example, a
                        // stored 300 plus a 100 reward stores 400.
                        int week_cost_coin= SharedPreferencesUtil.getInstance().getInt("week_cost",0);
                        week_cost_coin=week_cost_coin+reward_coin;
                        SharedPreferencesUtil.getInstance().putInt("week_cost",week_cost_coin);
                        Toast.makeText(ReadCompleteActivity.this,"打赏成功!",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ReadCompleteActivity.this,"打赏失败,请稍后再试!",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.rl_reward)
    void reward(){
        if(userService.isLogin()){
            popReward.setVisibility(View.VISIBLE);
        }else {
            startActivity(new Intent(this,LoginActivity.class));
        }

    }
    @OnClick(R.id.img_back)
    void back(){
        finish();
    }
    @OnClick(R.id.rl_comment)
    void comment(){
        // Shows the comment popup over rl_main, toggles the soft keyboard and focuses the text
        // field.
        if(userService.isLogin()){
            pop.showAtLocation(rl_main,Gravity.BOTTOM,0,0);
            inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            editText.requestFocus();
        }else {
            Intent intent=new Intent();
            intent.setClass(ReadCompleteActivity.this,LoginActivity.class);
            startActivity(intent);
        }

    }
    @OnClick(R.id.rl_month_ticket)
    void month_ticket(){
        // ticket_type must be set before add_ticket runs, because add_ticket reads the field when
        // it builds the request.
        ticket_type="month_ticket";
        add_ticket();
    }
    @OnClick(R.id.rl_rec_ticket)
    void rec_ticket(){
        ticket_type="rec_ticket";
        add_ticket();

    }
    @OnClick(R.id.bt_bookinfo)
    void book_info(){
        Intent intent=new Intent();
        intent.setClass(ReadCompleteActivity.this,BookInfoActivity.class);
        intent.putExtra("book_id",book_id);
        startActivity(intent);
    }
    @OnClick(R.id.rl_change)
    void rl_change(){
        // Fetches a fresh random set of recommendations for the same rec_type.
        getRec();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshUserInfo(UserUpdate userUpdate){
        getUser_2();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void home(GoHome goHome){
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops UserUpdate and GoHome delivery to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    public void initNotice(List<Reward> list){
        // Adds the reward entries to the notice view and starts it cycling through them.
        noticeView.addColorNotice(list);
        noticeView.startFlipping();
    }
    /**
     * Builds a full-screen popup around the comment layout. A click that reaches the content view
     * itself clears the text, dismisses the popup and toggles the keyboard. The second
     * setSoftInputMode call replaces the value set by the first.
     */
    public void initPop(){
        inputManager= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        pop=new PopupWindow(this);
        View view=getLayoutInflater().inflate(R.layout.comment_pop,null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        editText= (EditText) view.findViewById(R.id.et_content);
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(null);
                pop.dismiss();
                inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        Button button= (Button) view.findViewById(R.id.bt_select);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input only shows a toast and sends no request.
                if(TextUtils.isEmpty(editText.getText())){
                    Toast.makeText(ReadCompleteActivity.this,"评论内容不能为空!",Toast.LENGTH_SHORT).show();
                }else {
                    select_comment(editText.getText().toString());
                }
            }
        });

    }
    /**
     * Posts the comment. On 200 it clears the text and closes the popup. On 401 it logs out, posts
     * UserOut and opens login. Any other code shows the server's message. Network errors are
     * ignored and leave the popup open.
     */
    public void select_comment(String content){
        OkHttpUtils.post().addParams("token",userService.getToken())
                .addParams("content",content)
                .addParams("book_id",book_id)
                .url("https://api.bookstore.example/v2/book/comment")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object=new JSONObject(response);
                    int code=object.getInt("code");
                    String message=object.getString("message");
                    if(code==200){
                        Toast.makeText(ReadCompleteActivity.this,"评论成功!",Toast.LENGTH_SHORT).show();
                        editText.setText(null);
                        pop.dismiss();
                        inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                    }else if(code==401){
                        userService.logout1();
                        EventBus.getDefault().post(new UserOut());
                        Intent intent=new Intent();
                        intent.setClass(ReadCompleteActivity.this,LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(ReadCompleteActivity.this,"登录失效",Toast.LENGTH_SHORT).show();
                    }else {
                        ToastUtils.showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Casts one ticket of ticket_type for book_id. On 200 it posts UserUpdate so the balance
     * reloads and shows the server's message. On 401 it posts UserOut, logs out and opens login.
     * Network errors are ignored.
     */
    public void add_ticket(){
        OkHttpUtils.post().addParams("token",userService.getToken())
                .addParams("book_id",book_id)
                .addParams("type",ticket_type)
                .url("https://api.bookstore.example/v2/book/add_ticket")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object=new JSONObject(response);
                    int code=object.getInt("code");
                    String message=object.getString("message");
                    if(code==200){
                        EventBus.getDefault().post(new UserUpdate());
                        ToastUtils.showToast(message);
                    }else if(code==401){
                        EventBus.getDefault().post(new UserOut());
                        userService.logout1();
                        Intent intent=new Intent();
                        intent.setClass(ReadCompleteActivity.this,LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(ReadCompleteActivity.this,"登录失效",Toast.LENGTH_SHORT).show();
                    }else {
                        ToastUtils.showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Fetches the banner list. When it is non-empty, the first banner's picture is shown in
     * img_ad, which becomes clickable. Errors or an empty list leave img_ad as the layout set it.
     */
    public void getAd1() {
        OkHttpUtils.get().url("https://api.bookstore.example/v2/adv/112").build().execute(new BannerCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(ResultList<Banners> response, int id) {
                if (response.getCode() == 200) {
                    banners1 = response.getData();
                    if (banners1.size() > 0) {
                        img_ad.setVisibility(View.VISIBLE);
                        ImageLoader.show_image(ReadCompleteActivity.this, banners1.get(0).getPic(), img_ad);
                        img_ad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                if (banners1.get(0).getLink() != null && !banners1.get(0).getLink().equals("")) {
                                    String type = banners1.get(0).getLink();
                                    if (type != null && !type.equals("")) {
                                        // A link on the site's mobile host that has book/ followed
                                        // later by /chapter opens BookInfoActivity, with the text
                                        // between them as the id; a path of book/123/chapter/7
                                        // yields 123. The comparison keeps the substring range
                                        // valid and fails when /chapter is absent, since indexOf
                                        // then gives -1. Any other non-empty link opens in
                                        // WebActivity.
                                        if (type.contains("http://m.bookstore.example") && type.indexOf("book/") >= 0
                                                && type.indexOf("/chapter") >= type.indexOf("book/") + 5) {
                                            String album_id = type.substring(type.indexOf("book/") + 5, type.indexOf("/chapter"));
                                            intent.setClass(ReadCompleteActivity.this, BookInfoActivity.class);
                                            intent.putExtra("book_id", album_id);
                                            startActivity(intent);
                                        } else {
                                            intent.setClass(ReadCompleteActivity.this, WebActivity.class);
                                            intent.putExtra("url", type);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

}
