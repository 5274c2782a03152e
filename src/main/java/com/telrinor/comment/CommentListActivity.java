/*
 * Shows a book's comments: a header list of hot comments above a paged list of newest comments,
 * and lets a logged-in user post a comment, reply to one, or like and unlike one. initDatas builds
 * both adapters and the popup editor, then loads page 1 through getData; reaching the end of the
 * list calls onLoad, which increments page and fetches more, appending only newest comments. The
 * popup's send button picks select_comment or reply from comment_type, and both reset page to 1
 * and reload on success. Posting, replying, liking and unliking share the same 401 handling:
 * broadcast UserOut, log out locally and open the login screen.
 */
package com.telrinor.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.adapter.BookInfoCommentAdapter;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.Book;
import com.telrinor.bean.Comment;
import com.telrinor.bean.ReplyComment;
import com.telrinor.bean.UserOut;
import com.telrinor.callback.BookCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.login.LoginActivity;
import com.telrinor.until.ToastUtils;
import com.telrinor.until.UserService;
import com.telrinor.view.ListViewLoadMore;
import com.telrinor.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表
 */

public class CommentListActivity extends BaseTitleActivity implements ListViewLoadMore.IsLoadingListener {
    @Bind(R.id.lv_comment)
    ListViewLoadMore lv_comment;
    /**
     * Replaced wholesale when page 1 arrives, then grown in place by later pages; the positions
     * the adapter callbacks pass back index into this list.
     */
    List<Comment> new_list;//最新评论
    /**
     * Only filled from a page 1 response; later pages leave it as it is.
     */
    List<Comment> hot_list;//热门评论
    UserService userService;
    BookInfoCommentAdapter new_adapter, hot_adapter;
    String book_id;
    /**
     * page is 1-based. parent_id is the comment being replied to and is read only by reply().
     */
    int page = 1, parent_id;
    EditText editText;
    InputMethodManager m;
    /**
     * Created in initPop, so pop and editText stay null until initDatas reaches that call.
     */
    PopupWindow pop = null;
    @Bind(R.id.rl_main)
    RelativeLayout rl_main;
    int comment_type = 0;//comment_type为0时，是评论书籍对应的api，为1时是回复评论对应的api
    @Bind(R.id.img_null)
    ImageView img_null;
    /**
     * Set when a later page comes back empty and never cleared here, so the "no more data" toast
     * appears at most once per activity instance.
     */
    boolean isLastPage=false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_commentlist;
    }

    @Override
    public String title() {
        return "评论列表";
    }

    @Override
    public void initDatas() {
        m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        book_id = getIntent().getStringExtra("book_id");
        // The header holds the hot-comment list and its title row; it is added before setAdapter,
        // which older ListView versions require.
        view = getLayoutInflater().inflate(R.layout.head_comment, null);
        view1 = view.findViewById(R.id.view);
        rl_hot = (RelativeLayout) view.findViewById(R.id.rl_hot);
        lv_hot = (MyListView) view.findViewById(R.id.lv_hot);
        // Paired with the unregister in onDestroy; while registered, Comment and ReplyComment
        // events posted anywhere reach the subscribers below.
        EventBus.getDefault().register(this);
        lv_comment.addHeaderView(view);
        new_list = new ArrayList<>();
        new_adapter = new BookInfoCommentAdapter(CommentListActivity.this, new_list);
        new_adapter.setOnMyClickListener(new BookInfoCommentAdapter.MyClickListener() {
            @Override
            public void dianzan(int position) {
                // A like_user_count of 0 means the current user has not liked this comment, so a
                // tap likes it; otherwise the tap cancels the like. Type 1 tells the response
                // handler to update new_list.
                if (new_list.get(position).getLike_user_count() == 0) {
                    dianzan1(new_list.get(position).getId(), position, 1);
                } else {
                    cancel_dianzan(new_list.get(position).getId(), position, 1);
                }
            }

            @Override
            public void replayto(int position) {
                // Storing the parent id and switching comment_type to 1 makes the send button call
                // reply() instead of select_comment().
                parent_id = new_list.get(position).getId();
                comment_type = 1;
                SpannableString message = new SpannableString("@" + new_list.get(position).getUser().getNickname());
                editText.setHint(message);
                pop.showAtLocation(rl_main, Gravity.BOTTOM, 0, 0);
                // toggleSoftInput flips the keyboard's current state rather than forcing it to
                // show.
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                editText.requestFocus();
            }
        });
        lv_comment.setAdapter(new_adapter);
        lv_comment.setDividerHeight(0);

        hot_list = new ArrayList<>();
        lv_comment.setOnLoadingListener(this);
        hot_adapter = new BookInfoCommentAdapter(CommentListActivity.this, hot_list);
        hot_adapter.setOnMyClickListener(new BookInfoCommentAdapter.MyClickListener() {
            @Override
            public void dianzan(int position) {
                if (hot_list.get(position).getLike_user_count() == 0) {
                    // Type 2 makes the like response update hot_list and hot_adapter instead.
                    dianzan1(hot_list.get(position).getId(), position, 2);
                } else {
                    cancel_dianzan(hot_list.get(position).getId(), position, 2);
                }
            }

            @Override
            public void replayto(int position) {
                parent_id = hot_list.get(position).getId();
                comment_type = 1;
                SpannableString message = new SpannableString("@" + hot_list.get(position).getUser().getNickname());
                editText.setHint(message);
                pop.showAtLocation(rl_main, Gravity.BOTTOM, 0, 0);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                editText.requestFocus();
            }
        });
        // The hot list lives inside the header, so it scrolls with the newest comments.
        lv_hot.setAdapter(hot_adapter);
        lv_hot.setDividerHeight(0);
        userService = UserService.getInstance(getApplicationContext());
        initPop();
        getData();
    }

    @Override
    public void go_back() {
        finish();
    }

    @Override
    public void onLoad() {
        // Example: page 1 is shown and the user scrolls to the end, so page 2 is requested; if
        // that request fails, onError drops page back to 1, and the next scroll asks for page 2
        // again.
        page++;
        getData();
    }

    //获取评论列表数据
    public void getData() {
        String url = "https://api.bookapp.example/v2/book/" + book_id + "/comment";
        Log.d("comment", url);
        // The token and page go as query parameters; BookCallBack turns the body into a
        // ResultBean<Book> before onResponse runs.
        OkHttpUtils.get().url(url).addParams("token", userService.getToken())
                .addParams("page", page + "")
                .build().execute(new BookCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Rolls back the increment made by onLoad so a failed page is retried rather than
                // skipped.
                if (page > 1) {
                    page--;
                }
                // complateLoad runs on both the error and the response path, so the list's loading
                // state always ends.
                lv_comment.complateLoad();
            }

            @Override
            public void onResponse(ResultBean<Book> bean, int id) {
                // Any code other than 200 leaves both lists unchanged and only ends the loading
                // state below.
                if (bean.getCode() == 200) {
                    if (page == 1) {
                        // Page 1 swaps both fields to the lists from the response, so later pages
                        // append to those same list objects.
                        hot_list = bean.getData().getHot_comment();
                        new_list = bean.getData().getComment();
                        //如果同时没有热评和新评论
                        if (hot_list.size() == 0 && new_list.size() == 0) {
                            lv_comment.setVisibility(View.GONE);
                            img_null.setVisibility(View.VISIBLE);
                        }
                        // Hot comments bring back the list and hide img_null even if the newest
                        // list is empty; without them, the header's title row, divider view and
                        // hot list are collapsed.
                        if (hot_list.size() > 0) {
                            rl_hot.setVisibility(View.VISIBLE);
                            view1.setVisibility(View.VISIBLE);
                            lv_hot.setVisibility(View.VISIBLE);
                            lv_comment.setVisibility(View.VISIBLE);
                            hot_adapter.update(hot_list);
                            img_null.setVisibility(View.GONE);
                        } else {
                            rl_hot.setVisibility(View.GONE);
                            view1.setVisibility(View.GONE);
                            lv_hot.setVisibility(View.GONE);
                        }
                        if (new_list.size() > 0) {
                            lv_comment.setVisibility(View.VISIBLE);
                            new_adapter.update(new_list);
                            img_null.setVisibility(View.GONE);
                        }
                    }else {
                        // Later pages carry only newest comments. Example: 10 shown plus 10
                        // returned gives 20, and the adapter is refreshed with all 20.
                        List<Comment> list1 = bean.getData().getComment();
                        if (list1.size() > 0) {
                            for (Comment comment : list1) {
                                new_list.add(comment);
                            }
                            new_adapter.update(new_list);
                        }else {
                            // An empty later page is taken as the end of the data.
                            if (!isLastPage){
                                Toast.makeText(CommentListActivity.this,"没有数据啦!",Toast.LENGTH_SHORT).show();
                                isLastPage=true;
                            }
                        }

                    }
                }
                lv_comment.complateLoad();
            }
        });
    }

    //点击评论按钮，未登录时跳转登录页
    @OnClick(R.id.bt_comment)
    void comment() {
        // Logged-in users only get a toast asking for content; anyone else is sent to
        // LoginActivity.
        if (userService.isLogin()) {
            ToastUtils.showToast("请输入内容!");
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    //底部弹出评论页面
    @OnClick(R.id.rl_comment)
    void pop_comment() {
        if (userService.isLogin()) {
            SpannableString message = new SpannableString("评论字数不少于3字");
            editText.setHint(message);
            // Resetting to 0 makes send post a book comment, even if an earlier reply set
            // parent_id.
            comment_type = 0;
            pop.showAtLocation(rl_main, Gravity.BOTTOM, 0, 0);
            m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    //初始化弹出框，并配有动画效果
    public void initPop() {
        // Full width and content height. The background drawable is needed on older Android
        // versions for outside touches and the back key to dismiss the popup.
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.comment_pop, null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.pop_style);
        editText = (EditText) view.findViewById(R.id.et_content);
        final Button bt_select = (Button) view.findViewById(R.id.bt_select);
        // The colour only signals readiness; the button stays clickable, and its handler checks
        // the length again.
        bt_select.setTextColor(0xffdddddd);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "ab" (length 2) keeps the first colour; "abc" (length 3) switches to
                // the second.
                if (s.length() < 3) {
                    bt_select.setTextColor(0xffdddddd);
                } else {
                    bt_select.setTextColor(0xff1671d9);
                }
            }
        });
        // Tapping the popup's root view, outside the edit box and button, closes it and toggles
        // the keyboard.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                m.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        bt_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enforces the three-character minimum at send time, because the colour change
                // does not disable the button.
                if (TextUtils.isEmpty(editText.getText()) || editText.getText().length() < 3) {
                    Toast.makeText(CommentListActivity.this, "评论字数不少于3字!", Toast.LENGTH_SHORT).show();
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

    /**
     * 发表书籍评论
     *
     * @param content 评论内容
     */

    public void select_comment(String content) {
        // Sends token, content and book_id as a form POST; with no parent_id, the comment is on
        // the book itself.
        OkHttpUtils.post().addParams("token", userService.getToken())
                .addParams("content", content)
                .addParams("book_id", book_id)
                .url("https://api.bookapp.example/v2/book/comment")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only toasts; the popup stays open with the text, so the user
                // can send again.
                Toast.makeText(CommentListActivity.this, "评论失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if (code == 200) {
                        Toast.makeText(CommentListActivity.this, "评论成功!", Toast.LENGTH_SHORT).show();
                        pop.dismiss();
                        // Resetting page before getData makes the reload replace both lists from
                        // page 1 instead of appending.
                        page = 1;
                        editText.setText(null);
                        getData();
                        // This event also reaches this activity's own Comment subscriber, which
                        // resets page and calls getData again.
                        EventBus.getDefault().post(new Comment());
                    } else if (code == 401) {
                        // A 401 means the token is no longer accepted: other screens are told
                        // through UserOut, local login state is cleared, and the login screen
                        // opens.
                        EventBus.getDefault().post(new UserOut());
                        userService.logout1();
                        Intent intent = new Intent();
                        intent.setClass(CommentListActivity.this, LoginActivity.class);
                        startActivity(intent);
                        ToastUtils.showToast("登录失效");
                    } else {
                        // Other codes show the server's message text.
                        ToastUtils.showToast(message);
                    }
                } catch (JSONException e) {
                    // A body that is not the expected JSON is only logged; the user sees no
                    // feedback.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Assigned in initDatas from the inflated header view, not by the view binder.
     */
    MyListView lv_hot;
    RelativeLayout rl_hot;
    View view;
    View view1;

    /**
     * 点赞
     *
     * @param commentId 评论id
     * @param positon   评论在列表中的位置
     * @param type      1为最新评论，2为热门评论
     */
    public void dianzan1(int commentId, final int positon, final int type) {
        // Example: like_count 4 becomes 5, and like_user_count becomes 1 so the next tap cancels.
        // The local change is made only after a 200, and positon indexes whichever list type
        // picks.
        OkHttpUtils.post().addParams("token", userService.getToken())
                .addParams("comment_id", commentId + "")
                .url("https://api.bookapp.example/v2/book/comment_like")
                .build().execute(new StringCallback() {
            // A failed request changes nothing locally, so the comment keeps its previous like
            // state.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 200) {
                        Toast.makeText(CommentListActivity.this, "点赞成功!", Toast.LENGTH_SHORT).show();
                        if (type == 1) {
                            new_list.get(positon).setLike_user_count(1);
                            int like_count = new_list.get(positon).getLike_count() + 1;
                            new_list.get(positon).setLike_count(like_count);
                            new_adapter.notifyDataSetChanged();
                        } else {
                            hot_list.get(positon).setLike_user_count(1);
                            int like_count = hot_list.get(positon).getLike_count() + 1;
                            hot_list.get(positon).setLike_count(like_count);
                            hot_adapter.notifyDataSetChanged();
                        }
                    } else if (code == 401) {
                        EventBus.getDefault().post(new UserOut());
                        userService.logout1();
                        Intent intent = new Intent();
                        intent.setClass(CommentListActivity.this, LoginActivity.class);
                        startActivity(intent);
                        ToastUtils.showToast("登录失效");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 取消点赞
     *
     * @param commentId 评论id
     * @param positon   评论在列表中的位置
     * @param type      1为最新评论，2为热门评论
     */
    public void cancel_dianzan(int commentId, final int positon, final int type) {
        // Unliking uses DELETE with the comment id in the path and the token in a form body. On
        // 200, like_user_count goes back to 0 and like_count drops by one, e.g. 5 to 4.
        String url1 = "https://api.bookapp.example/v2/book/comment_like/" + commentId;
        FormBody formBody = new FormBody.Builder()
                .add("token", userService.getToken())
                .build();
        OkHttpUtils.delete().url(url1).requestBody(formBody).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 200) {
                        if (type == 1) {
                            new_list.get(positon).setLike_user_count(0);
                            int like_count = new_list.get(positon).getLike_count() - 1;
                            new_list.get(positon).setLike_count(like_count);
                            new_adapter.notifyDataSetChanged();
                        } else {
                            hot_list.get(positon).setLike_user_count(0);
                            int like_count = hot_list.get(positon).getLike_count() - 1;
                            hot_list.get(positon).setLike_count(like_count);
                            hot_adapter.notifyDataSetChanged();
                        }

                    } else if (code == 401) {
                        EventBus.getDefault().post(new UserOut());
                        userService.logout1();
                        Intent intent = new Intent();
                        intent.setClass(CommentListActivity.this, LoginActivity.class);
                        startActivity(intent);
                        ToastUtils.showToast("登录失效");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //收到新评论时重新加载评论列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Comment(Comment comment) {
        // Runs on the main thread, so it can touch the views directly; it reloads from page 1
        // whenever any Comment event is posted.
        page = 1;
        getData();
    }

    //监听回复的评论
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RelayComment(ReplyComment comment) {
        // Takes the parent id from the event, puts fixed text into the editor and sends the reply
        // at once, without opening the popup.
        parent_id = comment.getId();
        editText.setText("haha");
        reply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery to the subscribers once the activity is gone.
        EventBus.getDefault().unregister(this);
    }

    //回复评论
    public void reply() {
        // Uses the same endpoint as select_comment; the parent_id parameter makes it a reply to
        // that comment. The content is read from editText when the request is built.
        OkHttpUtils.post().addParams("token", userService.getToken())
                .addParams("content", editText.getText().toString())
                .addParams("parent_id", parent_id + "")
                .addParams("book_id", book_id)
                .url("https://api.bookapp.example/v2/book/comment")
                .build().execute(new StringCallback() {
            // Failures are ignored; the popup and its text stay as they were.
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject object = new JSONObject(s);
                    int code = object.getInt("code");
                    final String message = object.getString("message");
                    if (code == 200) {
                        Toast.makeText(CommentListActivity.this, "评论成功!", Toast.LENGTH_SHORT).show();
                        pop.dismiss();
                        page = 1;
                        getData();
                        EventBus.getDefault().post(new Comment());
                        // The text is cleared after the reload is requested; the content has
                        // already gone out with the request, so the order does not affect what was
                        // sent.
                        editText.setText(null);
                    } else if (code == 401) {
                        EventBus.getDefault().post(new UserOut());
                        userService.logout1();
                        Intent intent = new Intent();
                        intent.setClass(CommentListActivity.this, LoginActivity.class);
                        startActivity(intent);
                        ToastUtils.showToast("登录失效");
                    } else {
                        ToastUtils.showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
