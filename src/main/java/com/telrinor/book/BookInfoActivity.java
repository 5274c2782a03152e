/*
 * Shows one book's detail page and handles everything a reader can do on it. initDatas builds the
 * adapters, the comment input popup and the reward panel. If the network is available it then
 * starts separate requests for random recommendations, the book itself, an ad banner and the
 * user's coin balance. The book response fills book_info and runs change_UI, which renders the
 * fields and builds the share content. Listing, sharing, shelving, rewarding and voting all read
 * that state afterwards. A server answer of 401 logs the user out and opens the login screen.
 * EventBus registration in initDatas is paired with unregistering in onDestroy.
 */
package com.telrinor.book;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.telrinor.R;
import com.telrinor.adapter.BookInfoCommentAdapter;
import com.telrinor.adapter.RecGvAdapter;
import com.telrinor.adapter.RewardAdapter;
import com.telrinor.base.BaseActivity;
import com.telrinor.bean.Banners;
import com.telrinor.bean.Book;
import com.telrinor.bean.Chatper;
import com.telrinor.bean.Comment;
import com.telrinor.bean.GoHome;
import com.telrinor.bean.GoMy;
import com.telrinor.bean.GoShelf;
import com.telrinor.bean.Login;
import com.telrinor.bean.NewRead;
import com.telrinor.bean.Reward;
import com.telrinor.bean.Task;
import com.telrinor.bean.Type;
import com.telrinor.bean.User;
import com.telrinor.bean.UserOut;
import com.telrinor.bean.UserUpdate;
import com.telrinor.callback.BannerCallBack;
import com.telrinor.callback.BookCallBack;
import com.telrinor.callback.TypeCallBack;
import com.telrinor.callback.UserCallBack;
import com.telrinor.comment.CommentListActivity;
import com.telrinor.gson.ResultBean;
import com.telrinor.gson.ResultList;
import com.telrinor.home.HomeActivty;
import com.telrinor.home.PayActivity;
import com.telrinor.home.WebActivity;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.CollectionsManager;
import com.telrinor.manager.EventManager;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.DipPx;
import com.telrinor.until.Header;
import com.telrinor.until.ImageLoader;
import com.telrinor.until.MyUntil;
import com.telrinor.until.NetworkUtils;
import com.telrinor.until.SharedPreferencesUtil;
import com.telrinor.until.ToastUtils;
import com.telrinor.until.UserService;
import com.telrinor.view.MyGridView;
import com.telrinor.view.MyListView;
import com.telrinor.view.MyScrollview;
import com.telrinor.view.NoticeView;
import com.telrinor.view.RefreshView;
import com.telrinor.view.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BookInfoActivity extends BaseActivity implements RecyclerRefreshLayout.OnRefreshListener {

    /**
     * True while the description is collapsed to three lines; down flips it on each tap of the
     * description area.
     */
    Boolean flag = true;
    String book_id;
    /**
     * Replaced by every successful get_info or get_comment response; it stays null until the first
     * one arrives, which share checks for before doing anything.
     */
    Book book_info;

    @Bind(R.id.tv_cat)
    TextView tv_cat;

    @Bind(R.id.tv_time)
    TextView tv_time;

    @Bind(R.id.tv_month_ticket)
    TextView tv_month_ticket;

    @Bind(R.id.tv_rec_ticket)
    TextView tv_rec_ticket;

    @Bind(R.id.tv_reward_count)
    TextView tv_reward_count;

    @Bind(R.id.img_ad)
    ImageView img_ad;

    @Bind(R.id.img_cover)
    ImageView img_cover;

    @Bind(R.id.tv_word_count)
    TextView tv_word_count;

    @Bind(R.id.gv_like)
    MyGridView gv_like;

    @Bind(R.id.tv_view_count)
    TextView tv_view_count;

    @Bind(R.id.tv_desc)
    TextView tv_desc;

    @Bind(R.id.img_arrow)
    ImageView img_arrow;

    @Bind(R.id.tv_status)
    TextView tv_status;

    @Bind(R.id.tv_newchapter)
    TextView tv_newchapter;

    @Bind(R.id.tv_author)
    TextView tv_author;

    @Bind(R.id.refresh_layout)
    RecyclerRefreshLayout refreshLayout;

    @Bind(R.id.rl_main)
    RelativeLayout rl_main;

    @Bind(R.id.tv_bookname)
    TextView tv_bookname;

    @Bind(R.id.rl_title)
    RelativeLayout rl_title;

    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.pop_reward)
    RelativeLayout pop_reward;

    @Bind(R.id.rl_more)
    RelativeLayout rl_more;

    @Bind(R.id.tv_prompt)
    TextView tv_prompt;

    @Bind(R.id.rl_null)
    RelativeLayout rl_null;

    @Bind(R.id.lv_comment)
    MyListView lv_comment;

    @Bind(R.id.sv_main)
    MyScrollview sv_main;

    @Bind(R.id.ll)
    LinearLayout bottomLayout;

    @Bind(R.id.rl_load)
    RelativeLayout rl_load;

    @Bind(R.id.loadinganime)
    ImageView loadingImage;


    /**
     * Taken from loadingImage's drawable in initDatas and stopped by get_info on either error or a
     * 200 response.
     */
    AnimationDrawable loadingAnime;


    Book new_chapter;
    UMImage image;
    UMWeb web;
    String share_url;
    RecGvAdapter rec_adapter;
    ShareAction shareAction;
    BookInfoCommentAdapter comment_adapter;
    List<Comment> comments;
    /**
     * Starts as an empty list so it is never null before getAd1 replaces it with the server's
     * banners.
     */
    List<Banners> banners1 = new ArrayList<>();
    List<Type> like;
    List<Chatper> chatperList;
    ProgressDialog dialog1;
    /**
     * The comment input popup created in initPop; comment and replayto show it, and the send
     * button decides what to post from comment_type.
     */
    PopupWindow pop = null;
    EditText editText;
    ImageView img_reward_cover;
    InputMethodManager inputMethodManager;

    User user;


    Boolean is_replay = false;
    /**
     * Mirrors the shelf button label and is only changed through initCollection, so add_bookshelf1
     * reads it to choose between adding and removing.
     */
    Boolean isCollect = false;
    /**
     * Coin balance compared against reward_coin to pick the pay button mode; set to 0 when logged
     * out or when the server answers 401.
     */
    int user_coin;
    /**
     * Id of the comment being answered, set by replayto and sent by reply as the parent.
     */
    int parent_id;
    /**
     * Currently selected reward amount; the default of 10 equals the first entry of the amount
     * grid.
     */
    int reward_coin = 10;
    @Bind(R.id.tv_readstatus1)
    TextView tv_readstatus1;
    @Bind(R.id.tv_add1)
    TextView tv_add1;
    NoticeView noticeView;
    TextView tv_name;
    TextView tv_coin;
    Button bt_pay;

    int comment_type = 1;//0是选择评论，1是回复评论
    /**
     * Shared by all share buttons. Each button shows dialog1 before sharing, and every outcome
     * below dismisses it again.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dialog1.dismiss();
            List<Task> listtask = new ArrayList<Task>();
            // Looks up the stored daily task list and searches it for the entry with id 6,
            // stopping at the first match.
            listtask = SettingManager.getInstance().getTask("day_task");

            if (listtask != null && listtask.size() > 0) {
                int index = -1;
                for (int i = 0; i < listtask.size(); i++) {
                    if (listtask.get(i).getId() == 6) {
                        index = i;
                        break;
                    }
                }
                // Marks the task finished only when it was found and is neither finished nor
                // complete, then writes the whole list back so the change persists.
                if (index >= 0 && listtask.get(index).getIs_finish() != 1 && listtask.get(index).getIs_complete() != 1) {
                    listtask.get(index).setIs_finish(1);
                    SettingManager.getInstance().putTask("day_task", listtask);
                }
            }
            Toast.makeText(com.telrinor.book.BookInfoActivity.this, " 分享成功!", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dialog1.dismiss();
            Toast.makeText(com.telrinor.book.BookInfoActivity.this, " 分享失败!", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dialog1.dismiss();
            Toast.makeText(com.telrinor.book.BookInfoActivity.this, " 分享取消!", Toast.LENGTH_SHORT).show();

        }
    };
    UserService userService;
    /**
     * Set by the two vote handlers just before add_ticket, and read again inside the response to
     * decide which counter to bump.
     */
    String ticket_type;

    /**
     * Does nothing until the book has loaded. shareAction and web are built in change_UI, so each
     * platform button depends on that render having run.
     */
    @OnClick(R.id.img_share)
    void share() {
        if (book_info != null) {
            final ShareDialog shareDialog = ShareDialog.cereta(this);
            shareDialog.setup(book_info);
            shareDialog.shareWechatcircleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The chosen platform, the callback and the link content are set on the shared
                    // ShareAction, then the dialog closes and the progress dialog stays up until
                    // the listener reports back.
                    shareAction.withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
                    shareDialog.dismiss();
                    dialog1.show();
                }
            });

            shareDialog.shareWechatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(web).share();
                    shareDialog.dismiss();
                    dialog1.show();
                }
            });

            shareDialog.shareQQView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    shareAction.setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withMedia(web).share();
                    shareDialog.dismiss();
                    dialog1.show();
                }
            });

            shareDialog.shareSinaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This platform is only used when its client app is installed; otherwise a
                    // toast asks the user to install it and the share dialog stays open.
                    if (MyUntil.isWeiboInstalled(com.telrinor.book.BookInfoActivity.this)) {
                        shareAction.setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withMedia(web).share();
                        shareDialog.dismiss();
                        dialog1.show();
                    } else {
                        Toast.makeText(getApplicationContext(), "请安装微博客户端!", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            shareDialog.show();
        }


    }

    @OnClick(R.id.img_home)
    void go_Home() {
        // Other screens subscribed to GoHome react to the event; this activity also subscribes to
        // it, so any other open detail pages finish as well.
        EventBus.getDefault().post(new GoHome());
        finish();
    }

    @OnClick(R.id.img_back)
    void back() {
        finish();
    }

    @OnClick(R.id.rl_change)
    void change() {
        // Only refreshes the recommendation grid with a new random list; the rest of the page is
        // left as it is.
        get_rec();
    }

    @OnClick(R.id.rl_list)
    void list() {
        // Passes the id and the loaded book name to the chapter list, so book_info must already be
        // set by get_info.
        Intent intent = new Intent();
        intent.setClass(this, BookListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("book_id", book_id);
        bundle.putString("title", book_info.getName());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.rl_more)
    void more_comments() {
        Intent intent = new Intent();
        intent.setClass(this, CommentListActivity.class);
        intent.putExtra("book_id", book_id);
        startActivity(intent);
    }


    @OnClick(R.id.layout_desc)
    void down() {
        // Expanding: with flag now false, setSingleLine(false) lifts the line limit and the
        // ellipsis is removed. Collapsing puts back three lines with an end ellipsis. The arrow
        // icon follows the state.
        if (flag) {
            flag = false;

            tv_desc.setEllipsize(null);
            tv_desc.setSingleLine(flag);
            img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.up));


        } else {
            flag = true;
            tv_desc.setMaxLines(3);

            tv_desc.setEllipsize(TextUtils.TruncateAt.END);
            img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.down));

        }

    }

    @OnClick(R.id.ll_reward)
    void reward() {
        // Logged-in users see the reward panel as an overlay; the panel hides itself when tapped
        // outside its controls.
        if (userService.isLogin()) {
            pop_reward.setVisibility(View.VISIBLE);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @OnClick(R.id.rl_add1)
    void add_bookshelf1() {
        // Logged-in users change the shelf on the server; logged-out users only change the local
        // collection. Note that initCollection(false) means the book is now on the shelf.
        if (userService.isLogin()) {
            if (!isCollect) {
                add_book();
            } else {
                remove_book();
            }
        } else {
            if (isCollect == false) {
                CollectionsManager.getInstance().add(book_info);
                Toast.makeText(BookInfoActivity.this, "收藏成功!", Toast.LENGTH_SHORT).show();
                initCollection(false);
                EventManager.refreshCollectionList();

            } else {
                CollectionsManager.getInstance().remove(book_id);
                initCollection(true);
                EventManager.refreshCollectionList();
            }
        }
    }

    @OnClick(R.id.rl_read1)
    void read_book1() {
        // Stores the loaded book under the reading key and posts events before and after opening
        // the reader, so listeners can update their reading state.
        SharedPreferencesUtil.getInstance().putObject("reading", book_info);
        EventBus.getDefault().post(new Book());
        Intent intent = new Intent();
        intent.setClass(this, ReadActivity.class);
        intent.putExtra("book_id", book_id);
        startActivity(intent);
        EventBus.getDefault().post(new NewRead());
    }

    @OnClick(R.id.ll_month_ticket)
    void add_month_ticket() {

        // The ticket type string is sent to the server as is and matched again in the add_ticket
        // response.
        ticket_type = "month_ticket";
        add_ticket();
    }

    @OnClick(R.id.ll_rec_ticket)
    void add_rec_ticket() {

        ticket_type = "rec_ticket";
        add_ticket();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to the share API so that platforms which return through an activity
        // result can reach umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @OnClick(R.id.ll_comment)
    void comment() {

        //登录后发表新的评论，否则跳转登录页
        if (userService.isLogin()) {

            SpannableString ss = new SpannableString("评论字数不少于3字");
            editText.setHint(ss);
            // Type 0 makes the send button post a new top-level comment through select_comment
            // instead of a reply.
            comment_type = 0;
            pop.showAtLocation(rl_main, Gravity.BOTTOM, 0, 0);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            editText.requestFocus();

        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.bt_fresh)
    void fresh() {
        // Retry from the empty state. It repeats the same loads as the online branch of initDatas,
        // shows the loading view and hides the empty one.
        if (NetworkUtils.isAvailable(this)) {
            get_rec();
            get_info();
            getAd1();
            if (userService.isLogin()) {
                getUser_2();
            } else {
                user_coin = 0;
                tv_coin.setText("0书币");
                type = 2;
                setupPaybuttonStyle(false);
            }
            rl_load.setVisibility(View.VISIBLE);
            rl_null.setVisibility(View.GONE);
        }
    }

    @Override
    public void initDatas() {

        //播放加载动画
        loadingAnime = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnime.start();
        rl_load.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);

        // Created here because the share handlers show it and onResume dismisses it, so it must
        // exist before either of them runs.
        dialog1 = new ProgressDialog(this);
        dialog1.setMessage("加载中...");
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setCancelable(true);

        // Registered here and unregistered in onDestroy; the subscribers at the end of the class
        // receive events only in between.
        EventBus.getDefault().register(this);

        comments = new ArrayList<>();
        like = new ArrayList<>();
        // The book id arrives as a string extra and is used in every request URL and form below.
        book_id = getIntent().getStringExtra("book_id");
        userService = UserService.getInstance(this);


        comment_adapter = new BookInfoCommentAdapter(this, comments);

        comment_adapter.setOnMyClickListener(new BookInfoCommentAdapter.MyClickListener() {
            @Override
            public void dianzan(int position) {
                if (userService.isLogin()) {
                    if (comments.get(position).getLike_user_count() == 0) {
                        dianzan1(comments.get(position).getId(), position);
                    } else {
                        cancel_dianzan(comments.get(position).getId(), position);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(com.telrinor.book.BookInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void replayto(int position) {
                // Remembers which comment is being answered and sets type 1 so the send button
                // calls reply; the hint shows the author's nickname.
                parent_id = comments.get(position).getId();
                comment_type = 1;
                SpannableString ss = new SpannableString("@" + comments.get(position).getUser().getNickname());
                editText.setHint(ss);
                pop.showAtLocation(rl_main, Gravity.BOTTOM, 0, 0);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                editText.requestFocus();
            }
        });


        rec_adapter = new RecGvAdapter(this, like);
        rec_adapter.setType(1);
        gv_like.setAdapter(rec_adapter);
        gv_like.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击书籍跳转详情页
                Intent intent = new Intent();
                // Opening a recommended book starts another instance of this same activity with
                // that book's id.
                intent.setClass(com.telrinor.book.BookInfoActivity.this, BookInfoActivity.class);
                intent.putExtra("book_id", like.get(position).getId());
                startActivity(intent);

            }
        });

        //判断是否读过
        if (SettingManager.getInstance().isRead(book_id)) {
            // The read button label depends on whether the book has been read before, according to
            // the locally stored reading state.
            tv_readstatus1.setText("继续阅读");
        } else {

            tv_readstatus1.setText("立即阅读");
        }
        lv_comment.setAdapter(comment_adapter);
        lv_comment.setDividerHeight(0);
        int px_height = DipPx.dip2px(getApplicationContext(), 48);
        // Must run before the network calls: getUser_2 and the logged-out branch below write
        // tv_coin and bt_pay, and both are looked up inside initPopReward.
        initPopReward();
        // Builds the comment popup; comment and replayto show it later.
        initPop();
        // Without a network connection no request is made and the empty view is shown; fresh can
        // retry later.
        if (NetworkUtils.isAvailable(this)) {


            rl_load.setVisibility(View.VISIBLE);
            get_rec();
            get_info();
            getAd1();

            //如果用户登录了就要查看余额是否足够
            if (userService.isLogin()) {
                getUser_2();
            } else {
                user_coin = 0;
                tv_coin.setText("0书币");

                type = 2;
                setupPaybuttonStyle(false);

            }


        } else {
            rl_null.setVisibility(View.VISIBLE);
        }

        // A pull to refresh only calls get_info; recommendations, the ad and the balance are not
        // reloaded.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshView(new RefreshView(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

    }


    public void getUser_2() {
        // Request errors are ignored, so the balance and the pay button keep their previous state.
        OkHttpUtils.get().url("https://api.novel.example/v2/u/0").addParams("token", userService.getToken()).headers(Header.get_header(this)).build().execute(new UserCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(ResultBean<User> response, int id) {
                if (response.getCode() == 200) {

                    user = response.getData();
                    user_coin = user.getCoin();
                    // For example, with 5 coins the button switches to top-up mode; with 50 coins
                    // and the default 10 selected it becomes a confirm button. With 50 coins and
                    // 100 selected neither branch runs, so type keeps its previous value.
                    if (user_coin < 10) {
                        type = 2;
                        setupPaybuttonStyle(false);


                    } else if (reward_coin <= user_coin) {
                        type = 1;
                        setupPaybuttonStyle(true);
                    }
                    tv_coin.setText(user_coin + "书币");
                } else if (response.getCode() == 401) {
                    user_coin = 0;
                    tv_coin.setText("0书币");
                    type = 2;
                    setupPaybuttonStyle(false);

                }
            }
        });
    }

    /**
     * Used when logged out: the local collection decides the label. initCollection is given the
     * inverse of the collected state.
     */
    public void refreshinitCollect() {
        if (CollectionsManager.getInstance().isCollected(book_id)) {
            initCollection(false);
        } else {
            initCollection(true);
        }
    }


    /**
     * add true means the book is not on the shelf, so the button offers adding it; false shows the
     * added label. isCollect always ends up as the opposite of add.
     */
    private void initCollection(boolean add) {
        if (add) {
            tv_add1.setText("加入书架");
            isCollect = false;

        } else {
            tv_add1.setText("已加入");
            isCollect = true;

        }
    }

    /**
     * Returns null for null input. Otherwise it parses the start of the text with the pattern and
     * formats the result with that same pattern, so any text after the date part is dropped.
     */
    public static String StringToDate(String x) {
        String y = "";
        Date d = null;
        if (x != null) {
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("yyyy-mm-dd");
            try {
                d = simpleDateFormat.parse(x);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            y = simpleDateFormat.format(d);
        } else {
            return null;
        }
        return y;
    }

    public void get_info() {
        String url = "https://api.novel.example/v2/book/" + book_id;
        // Error: shows the empty view and stops the loading state. On 200 the loading and empty
        // views are hidden. Any other code only stops the pull refresh and leaves the loading view
        // up.
        OkHttpUtils.get().addParams("token", userService.getToken()).url(url).build().execute(new BookCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                rl_null.setVisibility(View.VISIBLE);
                rl_load.setVisibility(View.GONE);
                loadingAnime.stop();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(ResultBean<Book> response, int id) {
                refreshLayout.setRefreshing(false);
                if (response.getCode() == 200) {
                    rl_load.setVisibility(View.GONE);
                    rl_null.setVisibility(View.GONE);
                    loadingAnime.stop();


                    book_info = response.getData().getBooks();
                    new_chapter = response.getData().getNew_chapter();


                    if (new_chapter != null) {
                        // The newest chapter's count is copied onto the book as its last sort
                        // value, so later readers of the book object get it without the chapter
                        // object.
                        book_info.setLast_sort(new_chapter.getNew_count());
                    }
                    // Fills the reward panel's cover and title, using the views that initPopReward
                    // looked up.
                    ImageLoader.show_image(getApplicationContext(), book_info.getImg(), img_reward_cover);
                    tv_name.setText(book_info.getName());
                    tv_title.setText(book_info.getName());
                    change_UI();
                    // The scrolling notice of past rewards starts only when the book has at least
                    // one reward entry.
                    if (book_info.getReward_list().size() > 0) {
                        initNotice(book_info.getReward_list());

                    }
                }
            }
        });
    }


    /**
     * Fetches the whole book again but only refreshes the comment list and the prompt. It also
     * replaces book_info, and errors are ignored.
     */
    public void get_comment() {
        String url = "https://api.novel.example/v2/book/" + book_id;
        OkHttpUtils.get().addParams("token", userService.getToken()).url(url).build().execute(new BookCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(ResultBean<Book> response, int id) {
                if (response.getCode() == 200) {
                    book_info = response.getData().getBooks();
                    Book latest = response.getData().getNew_chapter();
                    if (latest != null) {
                        book_info.setLast_sort(latest.getNew_count());
                    }

                    // The adapter gets the new list, and the like and reply callbacks index into
                    // this same list from now on.
                    comments = book_info.getComment();
                    comment_adapter.update(comments);

                    // Only switches from the empty prompt after the first comment appears;
                    // otherwise the text set by change_UI is left alone.
                    if (tv_prompt.getText().toString().contains("书籍暂无评论，快来为你的爱书写下评论吧~")) {
                        tv_prompt.setText("查看全部评论 >");
                        tv_prompt.setTextColor(getResources().getColor(R.color.more));
                        rl_more.setClickable(true);
                    }

                }
            }
        });
    }

    public void get_rec() {
        OkHttpUtils.get().url("https://api.novel.example/v2/rand_books").build()
                .execute(new TypeCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(ResultList<Type> response, int id) {
                        // The field is replaced as well as the adapter data, because the grid
                        // click handler reads names and ids from like by position.
                        like = response.getData();
                        rec_adapter.update(like);

                    }
                });
    }


    public void change_UI() {

        // When logged in, the server's shelf count decides the label; otherwise the local
        // collection is used.
        if (userService.isLogin()) {
            if (book_info.getShelf_count() != 0) {
                initCollection(false);
            } else {
                initCollection(true);
            }
        } else {
            refreshinitCollect();
        }


        tv_bookname.setText(book_info.getName());
        if (book_info.getUser() != null) {
            tv_author.setText("作者: " + book_info.getUser().getPen_name());
        }

        if (book_info.getCategory() != null) {
            tv_cat.setText("分类: " + book_info.getCategory().getCat_name());
        }

        // Integer division gives whole units of ten thousand: 123456 words becomes 12 and uses
        // that unit, while 9999 becomes 0 and shows the raw count.
        int world = book_info.getWord_count() / 10000;
        if (world > 0) {
            tv_word_count.setText("字数: " + world + "万字");
        } else {
            tv_word_count.setText("字数: " + book_info.getWord_count() + "字");
        }


        if (book_info.getView_count() >= 10000) {
            // Counts of ten thousand or more are shown with one decimal in that unit: 15321
            // becomes 1.5321, formatted as 1.5.
            float view_cont = (float) book_info.getView_count() / 10000;
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            String s_view_cont = decimalFormat.format(view_cont);
            tv_view_count.setText("人气: " + s_view_cont + "万人在追");
        } else {
            tv_view_count.setText("人气: " + book_info.getView_count() + "人在追");
        }


        // Only statuses 1, 2 and 3 have labels; any other value leaves the previous text.
        switch (book_info.getSerial_status()) {
            case 1:
                tv_status.setText("状态: 连载中");
                break;
            case 2:
                tv_status.setText("状态: 下架");
                break;
            case 3:
                tv_status.setText("状态: 完本");
                break;
        }


        tv_month_ticket.setText(book_info.getMonth_ticket() + "票");
        tv_rec_ticket.setText(book_info.getRec_ticket() + "票");
        tv_reward_count.setText(book_info.getReward() + "次");


        // The share objects are rebuilt on every render, so a refresh points the link, title,
        // description and thumbnail at the latest data.
        shareAction = new ShareAction(this);
        share_url = "http://m.novel.example/book/" + book_id;
        image = new UMImage(this, book_info.getImg());
        web = new UMWeb(share_url);
        web.setTitle(book_info.getName());
        web.setDescription(book_info.getDesc());
        web.setThumb(image);

        tv_desc.setText(book_info.getDesc());
        // The arrow appears only when the description needs more than three lines, and the text is
        // then capped to three.
        if (tv_desc.getLineCount() > 3) {
            tv_desc.setMaxLines(3);
            img_arrow.setVisibility(View.VISIBLE);
        }

        if (new_chapter != null) {
            tv_newchapter.setText("更至:" + new_chapter.getName());
            tv_time.setText(StringToDate(new_chapter.getCreated_at()));
        }


        comments = book_info.getComment();


        // With comments the prompt becomes a clickable link to the comment list. Without any, it
        // shows the empty text and rl_more stops taking clicks.
        if (comments.size() > 0) {
            tv_prompt.setText("进入圈子 >");
            tv_prompt.setTextColor(getResources().getColor(R.color.more));
            rl_more.setClickable(true);
        } else {
            tv_prompt.setText("书籍暂无评论，快来为你的爱书写下评论吧~");
            tv_prompt.setTextColor(getResources().getColor(R.color.list_word_color));
            rl_more.setClickable(false);
        }
        comment_adapter.update(comments);
        Glide.with(this).load(book_info.getImg()).into(img_cover);
        // Scrolls back to the top after a render, including after pull to refresh.
        sv_main.smoothScrollTo(0, 0);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bookinfo;
    }


    public void initPop() {
        // Builds a full-screen focusable popup around the comment input. Its send button colour
        // and its click behaviour both follow the three-character minimum.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.comment_pop, null);


        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        editText = (EditText) view.findViewById(R.id.et_content);
        final Button bt_select = (Button) view.findViewById(R.id.bt_select);
        bt_select.setTextColor(0xFFDDDDDD);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Gray below three characters and blue from three on: "ab" stays gray, "abc" turns
                // blue.
                if (s.length() < 3) {
                    bt_select.setTextColor(0xFFDDDDDD);

                } else {
                    bt_select.setTextColor(0xFF1671D9);
                }
            }
        });
        editText.requestFocus();

        editText.setFocusableInTouchMode(true);


        // Taps on the popup's root view clear the draft, close the popup and toggle the keyboard.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editText.setText(null);
                pop.dismiss();
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


            }
        });

        bt_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button checks the same minimum again, then routes by comment_type: 0
                // posts a new comment, anything else posts a reply to parent_id.
                if (TextUtils.isEmpty(editText.getText()) || editText.getText().length() < 3) {
                    Toast.makeText(BookInfoActivity.this, "评论字数不少于3字!", Toast.LENGTH_SHORT).show();

                } else {
                    if (comment_type == 0) {
                        select_comment(editText.getText().toString());
                    } else {
                        reply();
                    }
                }

            }
        });
    }


    public void reply() {
        // Posts the text with parent_id as the parent. On 200 the popup closes, comments are
        // reloaded and the draft is cleared; other codes only show a toast or the login flow.
        // Network errors are ignored.
        OkHttpUtils.post().addParams("token", userService.getToken()).addParams("content", editText.getText().toString()).addParams("parent_id", parent_id + "").addParams("book_id", book_id).url("https://api.novel.example/v2/book/comment").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("message");
                    if (code == 200) {
                        Toast.makeText(BookInfoActivity.this, "评论成功!", Toast.LENGTH_SHORT).show();
                        pop.dismiss();
                        get_comment();
                        editText.setText(null);


                    } else if (code == 401) {

                        // A 401 means the token is no longer valid: a logout event is posted, the
                        // local session is cleared and the login screen opens.
                        EventBus.getDefault().post(new UserOut());
                        userService.logout1();
                        Intent intent = new Intent();
                        intent.setClass(com.telrinor.book.BookInfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                        ToastUtils.showToast("登录失效");
                    } else {
                        ToastUtils.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 选择评论
     */
    public void select_comment(String content) {

        // A top-level comment sends the loaded book's own id and no parent. On success the draft
        // is cleared, the popup and keyboard close, and comments are reloaded.
        OkHttpUtils.post().addParams("token", userService.getToken()).addParams("content", content).addParams("book_id", book_info.getId()).url("https://api.novel.example/v2/book/comment").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("message");
                    if (code == 200) {
                        Toast.makeText(BookInfoActivity.this, "评论成功!", Toast.LENGTH_SHORT).show();
                        editText.setText(null);
                        pop.dismiss();
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        get_comment();
                    } else if (code == 401) {

                        userService.logout1();
                        EventBus.getDefault().post(new UserOut());
                        Intent intent = new Intent();
                        intent.setClass(com.telrinor.book.BookInfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(BookInfoActivity.this, "登录失效", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void cancel_dianzan(int comment_id, final int positon) {
        String url = "https://api.novel.example/v2/book/comment_like/" + comment_id;
        // The token goes in a form body of the DELETE request, while the comment id is part of the
        // path.
        FormBody requestBody = new FormBody.Builder().add("token", userService.getToken()).build();
        OkHttpUtils.delete().url(url).requestBody(requestBody).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Toast.makeText(BookInfoActivity.this, "取消点赞!", Toast.LENGTH_SHORT).show();
                        // Updates the local item without reloading: the user flag goes to 0 and
                        // the count drops by one, so 5 likes become 4.
                        comments.get(positon).setLike_user_count(0);
                        int num = comments.get(positon).getLike_count() - 1;
                        comments.get(positon).setLike_count(num);
                        comment_adapter.notifyDataSetChanged();
                    } else if (code == 401) {
                        EventBus.getDefault().post(new UserOut());
                        userService.logout1();
                        Intent intent = new Intent();
                        intent.setClass(com.telrinor.book.BookInfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(BookInfoActivity.this, "登录失效", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 点赞
     */

    public void dianzan1(int comment_id, final int positon) {


        // Posts the like. On 200 the flag goes to 1 and the count rises by one at the same
        // position, so 4 likes become 5.
        OkHttpUtils.post().addParams("token", userService.getToken()).addParams("comment_id", comment_id + "").url("https://api.novel.example/v2/book/comment_like").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Toast.makeText(BookInfoActivity.this, "点赞成功!", Toast.LENGTH_SHORT).show();
                        comments.get(positon).setLike_user_count(1);
                        int num = comments.get(positon).getLike_count() + 1;
                        comments.get(positon).setLike_count(num);
                        comment_adapter.notifyDataSetChanged();
                    } else if (code == 401) {

                        EventBus.getDefault().post(new UserOut());
                        userService.logout1();
                        Intent intent = new Intent();
                        intent.setClass(com.telrinor.book.BookInfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(BookInfoActivity.this, "登录失效", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 订阅
     */

    public void add_book() {


        // Adds the book to the server shelf. On 200 it also adds the book locally, marks growth
        // task 13 as finished if it is still open, refreshes the shelf and switches the label.
        OkHttpUtils.post().addParams("token", userService.getToken()).addParams("book_id", book_id).url("https://api.novel.example/v2/book/collect").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        CollectionsManager.getInstance().add(book_info);
                        Toast.makeText(BookInfoActivity.this, "收藏成功!", Toast.LENGTH_SHORT).show();


                        //订阅成功，完成成长任务
                        List<Task> listtask = new ArrayList<Task>();
                        listtask = SettingManager.getInstance().getTask("grow_up");

                        if (listtask != null && listtask.size() > 0) {
                            int index = -1;
                            for (int i = 0; i < listtask.size(); i++) {
                                if (listtask.get(i).getId() == 13) {
                                    index = i;
                                    break;
                                }
                            }
                            // Same check as the daily tasks: the task is only marked when found
                            // and neither finished nor complete, and the whole list is stored
                            // back.
                            if (index >= 0 && listtask.get(index).getIs_complete() != 1 && listtask.get(index).getIs_finish() != 1) {
                                listtask.get(index).setIs_finish(1);
                                SettingManager.getInstance().putTask("grow_up", listtask);
                            }
                        }
                        EventManager.refreshCollectionList();
                        initCollection(false);


                    } else if (code == 401) {
                        EventBus.getDefault().post(new UserOut());
                        userService.logout1();
                        Intent intent = new Intent();
                        intent.setClass(com.telrinor.book.BookInfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(BookInfoActivity.this, "登录失效", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });


    }

    /**
     * 取消订阅
     */
    public void remove_book() {


        // Token and book id go in a form body of the DELETE request. On 200 the local collection,
        // the shelf page and the button label are all updated.
        FormBody requestBody = new FormBody.Builder().add("token", userService.getToken()).add("book_id", book_id).build();
        OkHttpUtils.delete().url("https://api.novel.example/v2/book/collect").requestBody(requestBody).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        CollectionsManager.getInstance().remove(book_id);
                        EventManager.refreshCollectionList();//收藏变了，通知书架页刷新
                        initCollection(true);//初始化（变更）添加收藏的 ui
                        Toast.makeText(BookInfoActivity.this, "取消收藏成功!", Toast.LENGTH_SHORT).show();
                    } else if (code == 401) {

                        EventBus.getDefault().post(new UserOut());
                        userService.logout1();
                        Intent intent = new Intent();
                        intent.setClass(com.telrinor.book.BookInfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(BookInfoActivity.this, "登录失效", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each mode's notice is shown once: its flag is saved before the dialog appears, so later
        // starts skip it. Both dialogs can appear on the same start.
        if (SettingManager.getInstance().isEyeProtection()) {
            if (!SharedPreferencesUtil.getInstance().getBoolean("alreadyshoweyesdialog", false)) {
                SharedPreferencesUtil.getInstance().putBoolean("alreadyshoweyesdialog", true);
                AlertDialog.Builder builder = new AlertDialog.Builder(com.telrinor.book.BookInfoActivity.this)
                        .setMessage("护眼模式开启中 \n您可在【我的-设置】中关闭")
                        //设置对话框的按钮
                        .setNegativeButton("去关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The button that turns the mode off posts GoMy and brings the
                                // existing home activity to the front instead of stacking a new
                                // one.
                                EventBus.getDefault().post(new GoMy());
                                Intent intent = new Intent(BookInfoActivity.this, HomeActivty.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                        }).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.show();
                // The buttons only exist after show(), so their colours are set after the dialog
                // is displayed.
                Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

                negativeButton.setTextColor(0xff666666);
                positiveButton.setTextColor(0xff2F74BB);

            }
        }
        if (SharedPreferencesUtil.getInstance().getBoolean("isNight", false)) {
            if (!SharedPreferencesUtil.getInstance().getBoolean("alreadyshownightdialog", false)) {
                SharedPreferencesUtil.getInstance().putBoolean("alreadyshownightdialog", true);
                AlertDialog.Builder builder = new AlertDialog.Builder(com.telrinor.book.BookInfoActivity.this)
                        .setMessage("夜间模式开启中 \n您可在【我的-设置】中关闭")
                        //设置对话框的按钮
                        .setNegativeButton("去关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventBus.getDefault().post(new GoMy());
                                Intent intent = new Intent(BookInfoActivity.this, HomeActivty.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                        }).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.show();
                Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                negativeButton.setTextColor(0xff666666);
                positiveButton.setTextColor(0xff2F74BB);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshUserInfo(UserUpdate event) {
        // UserUpdate is posted by user_reward and add_ticket in this activity, so a reward or a
        // vote reloads the balance here as well.
        getUser_2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Comment(Comment event) {
        // A posted Comment event reloads the comment list through get_comment.
        get_comment();
    }


    /**
     * Both navigation events close this page, so every open detail page leaves the stack when the
     * user jumps home or to the shelf.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void home(GoHome event) {
        finish();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void home(GoShelf event) {
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initDatas; the share API is released after it.
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(this).release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Login(Login event) {
        getUser_2();
    }


    public void initNotice(List<Reward> list) {

        ArrayList<String> list2 = new ArrayList<>();

        // Hands the reward list to the notice view and starts it cycling through the entries.
        noticeView.addColorNotice(list);
        noticeView.startFlipping();
    }


    public void initPopReward() {
        // The amounts offered in the reward grid; user_reward has a resource string for each of
        // them.
        final int[] moeny_list = new int[]{
                10, 100, 200, 300, 500, 1000

        };
        pop_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_reward.setVisibility(View.GONE);
            }
        });
        // These views belong to the activity's own layout and are found directly rather than
        // through the binder; several other methods depend on this lookup having run.
        tv_name = (TextView) findViewById(R.id.tv_name);
        img_reward_cover = (ImageView) findViewById(R.id.img_reward_cover);
        tv_coin = (TextView) findViewById(R.id.tv_coin);
        GridView gv_pay = (GridView) findViewById(R.id.gv_pay);
        noticeView = (NoticeView) findViewById(R.id.noticeview);
        final RewardAdapter adapter = new RewardAdapter(this, moeny_list);
        bt_pay = (Button) findViewById(R.id.bt_pay);
        gv_pay.setAdapter(adapter);
        gv_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picks the tapped amount and compares it with the balance: with 150 coins, 100
                // sets confirm mode and 200 sets top-up mode.
                reward_coin = moeny_list[position];
                adapter.select(position);
                if (reward_coin > user_coin) {
                    type = 2;
                    setupPaybuttonStyle(false);
                } else {
                    type = 1;
                    setupPaybuttonStyle(true);

                }
            }
        });
        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In confirm mode the reward is sent; in any other mode the user is taken to the
                // top-up screen.
                if (type == 1) {
                    user_reward();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(com.telrinor.book.BookInfoActivity.this, PayActivity.class);
                    startActivity(intent);
                }

            }
        });
    }


    /**
     * Only changes the button's colour and text. The parameter hides the type field, so callers
     * set that field themselves.
     */
    void setupPaybuttonStyle(boolean type) {
        if (type) {
            bt_pay.setBackgroundColor(0xFF63A3F8);
            bt_pay.setText("确认打赏");
        } else {
            bt_pay.setBackgroundColor(0xFFF86367);
            bt_pay.setText("余额不足,立即充值");

        }
    }

    /**
     * 1 means the balance covers the selected amount and 2 means a top-up is needed; bt_pay reads
     * it on click.
     */
    int type = 1;

    public void user_reward() {

        String content = null;
        // Picks the message resource that matches the amount; an amount outside the six cases
        // leaves content null.
        switch (reward_coin) {
            case 10:
                content = getResources().getString(R.string.icon_10);
                break;
            case 100:
                content = getResources().getString(R.string.icon_100);
                break;
            case 200:
                content = getResources().getString(R.string.icon_200);
                break;
            case 300:
                content = getResources().getString(R.string.icon_300);
                break;
            case 500:
                content = getResources().getString(R.string.icon_500);
                break;
            case 1000:
                content = getResources().getString(R.string.icon_1000);
                break;
        }
        OkHttpUtils.post().addParams("token", userService.getToken()).addParams("book_id", book_id).addParams("coin", reward_coin + "").addParams("content", content).url("https://api.novel.example/v2/book/reward").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("message");
                    if (code == 200) {
                        pop_reward.setVisibility(View.GONE);

                        List<Task> listtask1 = new ArrayList<Task>();
                        // On success, daily task 8 is marked finished when it is still open, the
                        // comments are reloaded and the week's spending is increased.
                        listtask1 = SettingManager.getInstance().getTask("day_task");

                        if (listtask1 != null && listtask1.size() > 0) {
                            int index = -1;
                            for (int i = 0; i < listtask1.size(); i++) {
                                if (listtask1.get(i).getId() == 8) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index >= 0 && listtask1.get(index).getIs_finish() != 1 && listtask1.get(index).getIs_complete() != 1) {
                                listtask1.get(index).setIs_finish(1);
                                SettingManager.getInstance().putTask("day_task", listtask1);
                            }
                        }
                        get_comment();
                        // Adds the reward to a running total kept in preferences: 300 already
                        // spent plus a 100 reward stores 400.
                        int week_cost = SharedPreferencesUtil.getInstance().getInt("week_cost", 0);
                        week_cost = week_cost + reward_coin;
                        SharedPreferencesUtil.getInstance().putInt("week_cost", week_cost);
                        //-----------------------更新余额----------------------------


                        EventBus.getDefault().post(new UserUpdate());
                        Toast.makeText(BookInfoActivity.this, "打赏成功!", Toast.LENGTH_SHORT).show();
                        // Raises the displayed reward count locally instead of reloading the book.
                        int num = book_info.getReward() + 1;
                        book_info.setReward(num);
                        tv_reward_count.setText(num + "次");

                    } else if (code == 401) {
                        EventBus.getDefault().post(new UserOut());
                        userService.logout1();
                        Intent intent = new Intent();
                        intent.setClass(com.telrinor.book.BookInfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(BookInfoActivity.this, "登录失效", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the share progress dialog when the user returns, even if the share callback has
        // not fired yet.
        dialog1.dismiss();
    }


    public void add_ticket() {
        // Sends one vote of the current ticket_type. On 200 the matching counter goes up by one
        // locally, a balance refresh is posted and the server message is shown.
        OkHttpUtils.post().addParams("token", userService.getToken()).addParams("book_id", book_id).addParams("type", ticket_type).url("https://api.novel.example/v2/book/add_ticket").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("message");
                    if (code == 200) {
                        if (ticket_type.equals("rec_ticket")) {


                            int num = book_info.getRec_ticket() + 1;
                            book_info.setRec_ticket(num);
                            tv_rec_ticket.setText(num + "票");
                        } else if (ticket_type.equals("month_ticket")) {

                            int num = book_info.getMonth_ticket() + 1;
                            book_info.setMonth_ticket(num);
                            tv_month_ticket.setText(num + "票");
                        }


                        EventBus.getDefault().post(new UserUpdate());
                        ToastUtils.showToast(msg);

                    } else if (code == 401) {
                        EventBus.getDefault().post(new UserOut());
                        userService.logout1();
                        Intent intent = new Intent();
                        intent.setClass(com.telrinor.book.BookInfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(BookInfoActivity.this, "登录失效", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    public void getAd1() {
        // Requests a fixed ad slot and, when it returns banners, shows the first one and makes it
        // clickable. Errors and empty lists leave the image hidden.
        OkHttpUtils.get().url("https://api.novel.example/v2/adv/113").build().execute(new BannerCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(ResultList<Banners> response, int id) {
                if (response.getCode() == 200) {
                    banners1 = response.getData();
                    if (banners1.size() > 0) {

                        img_ad.setVisibility(View.VISIBLE);
                        ImageLoader.show_image(com.telrinor.book.BookInfoActivity.this, banners1.get(0).getPic(), img_ad);

                        img_ad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();

                                // Empty or missing links make the tap do nothing.
                                if (banners1.get(0).getLink() != null && !banners1.get(0).getLink().equals("")) {
                                    String url = banners1.get(0).getLink();

                                    if (url != null && !url.equals("")) {
                                        // Links on the site's mobile host are read as book pages.
                                        // The id is the text after "book/", up to "/chapter" if present, so
                                        // ".../book/42/chapter/1" opens book 42 here. Other links
                                        // open in WebActivity.
                                        if (url.contains("http://m.novel.example")) {


                                            int index_a = url.indexOf("book/");
                                            int index_b = url.indexOf("/chapter");
                                            if (index_b < 0) {
                                                index_b = url.length();
                                            }
                                            String b_id = url.substring(index_a + 5, index_b);

                                            intent.setClass(com.telrinor.book.BookInfoActivity.this, BookInfoActivity.class);
                                            intent.putExtra("book_id", b_id);
                                            startActivity(intent);
                                        } else {
                                            intent.setClass(com.telrinor.book.BookInfoActivity.this, WebActivity.class);
                                            intent.putExtra("url", url);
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


    @Override
    public void onRefresh() {
        // Only reloads the book; get_info stops the refresh indicator on both error and response.
        get_info();
    }
}
