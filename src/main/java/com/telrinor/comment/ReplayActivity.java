/*
 * Shows one comment with its paged replies, and lets a signed-in user post a reply to it and like
 * or unlike the comment or any reply. initDatas reads the comment and book ids from the launching
 * intent, builds one adapter for the parent (inside a header view) and one for the replies,
 * creates the reply popup, then loads page 1. getData replaces or extends the reply list according
 * to the shared page counter, which onLoad advances and a successful reply resets to 1. Like
 * requests edit the cached Comment objects in place, and each request handler answers code 401 by
 * logging out and opening LoginActivity.
 */
package com.telrinor.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.adapter.CommentAdapter;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.Comment;
import com.telrinor.bean.UserOut;
import com.telrinor.callback.CommentCallBack;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ListViewLoadMore's loading listener so the list can ask for the next page through
 * onLoad once it is registered in initDatas.
 */
public class ReplayActivity extends BaseTitleActivity implements ListViewLoadMore.IsLoadingListener {

    /**
     * Drives the reply list; parent_adapter below shows only the single comment whose detail is
     * loaded.
     */
    CommentAdapter reply_adapter;
    CommentAdapter parent_adapter;
    /**
     * Next page to request from the detail endpoint; starts at 1, onLoad increments it and a
     * successful reply resets it.
     */
    int page = 1;
    /**
     * All replies loaded so far; the click listeners read this field at click time, so reassigning
     * it keeps positions in step with what the adapter shows.
     */
    List<Comment> commentList;
    @Bind(R.id.lv_comment)
    ListViewLoadMore lv_comment;
    /**
     * Id of the comment being shown, from the intent; used in the detail URL and as parent_id when
     * replying.
     */
    String id;
    RelativeLayout rl_main;
    @Bind(R.id.bt_comment)
    Button bt_commment;
    InputMethodManager inputMethodManager;
    String book_id;
    View view;
    MyListView lv_my;
    List<Comment> my_list;
    /**
     * Parent comment from the last page-1 response; the parent adapter's like handler always acts
     * on it, not on a position.
     */
    Comment parent;
    UserService userService;
    @Override
    public int getLayoutId() {
        return R.layout.activty_reply;
    }

    @Override
    public String title() {
        return "评论列表";
    }

    @Override
    public void initDatas() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        id = getIntent().getStringExtra("id");
        // Header layout holding a nested list for the parent comment and rl_main, the block hidden
        // when there are no replies.
        view=getLayoutInflater().inflate(R.layout.replay_item,null);
        lv_my=(MyListView)view.findViewById(R.id.lv_my);
        my_list=new ArrayList<Comment>();
        parent_adapter=new CommentAdapter(this,my_list);
        parent_adapter.setOnMyClickListener(new CommentAdapter.MyClickListener() {
            @Override
            public void dianzan(int position) {
                if(userService.isLogin()) {
                    // A like_user_count of 0 means the user has not liked the comment yet, so the
                    // tap sends a like; otherwise it removes the like. Type 2 tells the callbacks
                    // to update parent.
                    if (parent.getLike_user_count() == 0) {
                        dianzan1(parent.getId(), position, 2);
                    } else {
                        cancel_dianzan(parent.getId(), position, 2);

                    }
                }else{
                    Intent intent=new Intent();
                    intent.setClass(ReplayActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void replayto(int commentId) {

            }
        });
        lv_my.setAdapter(parent_adapter);
        book_id=getIntent().getStringExtra("book_id");
        rl_main=(RelativeLayout)view.findViewById(R.id.rl_main);
        // The header carrying the parent comment scrolls above the replies inside the same
        // load-more list.
        lv_comment.addHeaderView(view);
        commentList=new ArrayList<Comment>();
        lv_comment.setOnLoadingListener(this);
        reply_adapter=new CommentAdapter(this,commentList);
        reply_adapter.setOnMyClickListener(new CommentAdapter.MyClickListener() {
            @Override
            public void dianzan(int position) {
                if(userService.isLogin()) {
                    Comment comment = commentList.get(position);
                    // Same toggle as for the parent, but with type 1 so the callbacks update
                    // commentList at this position.
                    if (comment.getLike_user_count() == 0) {
                        dianzan1(commentList.get(position).getId(), position, 1);
                    } else {
                        cancel_dianzan(commentList.get(position).getId(), position, 1);

                    }
                }else{
                    Intent intent=new Intent();
                    intent.setClass(ReplayActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void replayto(int commentId) {
                // Opening this same activity for the tapped reply shows that reply as the new
                // parent with its own replies; book_id is passed through so replies posted there
                // keep the same book.
                Intent intent=new Intent();
                intent.setClass(ReplayActivity.this,ReplayActivity.class);
                intent.putExtra("id",""+commentId);
                intent.putExtra("book_id",book_id);
                startActivity(intent);
            }
        });
        lv_comment.setAdapter(reply_adapter);
        // Must be assigned before getData below, which reads the token; the click listeners only
        // use it later, at tap time.
        userService=UserService.getInstance(getApplicationContext());
        initPop();
        getData();

    }
    public void getData(){
        // Each request carries the stored token and the current page number as query parameters.
        String url= "https://api.novel-app.example/v2/book/comment/"+id+"/detail";
        OkHttpUtils.get().url(url)
                .addParams("token",userService.getToken())
                .addParams("page",page+"")
                .build()
                .execute(new CommentCallBack() {
                    @Override
                    public void onResponse(ResultBean<Comment> response, int id) {
                        if (response.getCode() == 200) {
                            // Page 1 replaces the screen. Responses for later pages, requested by
                            // onLoad, append their replies and still reach complateLoad below.
                            if(page==1) {
                                parent = response.getData();
                                List<Comment> list=new ArrayList<Comment>();
                                list.add(parent);
                                parent_adapter.update(list);
                                // Replaces the whole list with the first page of replies; rl_main
                                // is shown only when this page has at least one reply.
                                commentList = response.getData().getReply();
                                if (commentList.size() > 0) {
                                    if(rl_main.getVisibility()==View.GONE){
                                        rl_main.setVisibility(View.VISIBLE);
                                    }
                                        reply_adapter.update(commentList);


                                } else {
                                    rl_main.setVisibility(View.GONE);
                                }
                            }else{
                                // Later pages are copied onto a new list and appended, e.g. 10
                                // replies from page 1 plus 10 from page 2 give 20 rows.
                                List<Comment> more = new ArrayList<Comment>(commentList);
                                more.addAll(response.getData().getReply());
                                commentList = more;
                                reply_adapter.update(commentList);
                            }
                        }else if(response.getCode()== 401){
                            // A 401 means the token is no longer accepted: a UserOut event is
                            // posted on the default bus, the session is cleared and the login
                            // screen opens.
                            EventBus.getDefault().post(new UserOut());
                            userService.logout1();
                            Intent intent=new Intent();
                            intent.setClass(ReplayActivity.this, LoginActivity.class);
                            startActivity(intent);
                            ToastUtils.showToast("登录失效");
                        }
                        // Runs for every response code, not just 200, so the list's loading state
                        // always ends when a reply arrives.
                        lv_comment.complateLoad();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        lv_comment.complateLoad();
                        Toast.makeText(ReplayActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void go_back() {
        finish();
    }

    @Override
    public void onLoad() {
        // The counter is raised before the request because getData reads page when building its
        // query; after two load-more events the request asks for page 3.
        page++;
        getData();
    }

    PopupWindow pop = null;

    //创建popwindow
    public void initPop() {
        // Built once from initDatas and reused; comment() only shows it, so it must exist before
        // the button can be tapped.
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.comment_pop, null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set together with outside-touchable so touches outside the
        // popup can dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.setFocusable(true);
        final EditText et_comment = (EditText) view.findViewById(R.id.et_content);
        // Tapping the popup's root view, outside its inner controls, closes the popup and toggles
        // the soft keyboard back.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                        InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
        Button bt_cancle = (Button) view.findViewById(R.id.bt_select);
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty rejects only null or zero-length text, so a reply of only
                // spaces is still sent.
                if (TextUtils.isEmpty(et_comment.getText())) {
                    Toast.makeText(ReplayActivity.this, "回复内容不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    select_comment(et_comment.getText().toString());
                }
            }
        });
    }
    @OnClick(R.id.bt_comment)
    void comment() {
         // Signed-out users are sent to LoginActivity instead of seeing the popup; signed-in users
         // get the popup anchored at the bottom and the keyboard toggled on.
         if(userService.isLogin()) {
            pop.showAtLocation(bt_commment, Gravity.BOTTOM,0,0);
            inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }else{
             Intent intent=new Intent();
             intent.setClass(this,LoginActivity.class);
             startActivity(intent);
         }
    }

    public void select_comment(final String content){
        // Sends the reply with parent_id set to the shown comment's id, which attaches it under
        // that comment for the given book.
        OkHttpUtils.post()
                .addParams("token",userService.getToken())
                .addParams("content",content)
                .addParams("parent_id",id)
                .addParams("book_id",book_id)
                .url("https://api.novel-app.example/v2/book/comment")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // A body that is not JSON or has no integer code throws JSONException,
                            // which is only printed, so the popup stays open.
                            int code = new JSONObject(response).getInt("code");
                            if(code==200){
                                Toast.makeText(ReplayActivity.this,"评论成功!",Toast.LENGTH_SHORT).show();
                                pop.dismiss();
                                // After a successful reply the list restarts from page 1 so the
                                // new reply appears in a fresh first page; an empty Comment is
                                // also posted on the default bus.
                                page=1;
                                getData();
                                EventBus.getDefault().post(new Comment());
                            }else if(code==401){
                                EventBus.getDefault().post(new UserOut());
                                userService.logout1();
                                Intent intent=new Intent();
                                intent.setClass(ReplayActivity.this, LoginActivity.class);
                                startActivity(intent);
                                ToastUtils.showToast("登录失效");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ReplayActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    // type 1: a reply in commentList; otherwise the parent comment
    public void dianzan1(int id, final int positon, final int type) {
        // Likes the comment with this id; positon and type are only used in the callback to choose
        // which cached Comment and adapter to update.
        OkHttpUtils.post().addParams("token", userService.getToken())
                .addParams("comment_id", id + "")
                .url("https://api.novel-app.example/v2/book/comment_like")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            int code = new JSONObject(response).getInt("code");
                            if (code == 200) {
                                Toast.makeText(ReplayActivity.this, "点赞成功!", Toast.LENGTH_SHORT).show();
                                if(type==1) {
                                    // Marks the reply as liked and raises its count, e.g. 5
                                    // becomes 6, then redraws the reply list.
                                    commentList.get(positon).setLike_user_count(1);
                                    int like_count = commentList.get(positon).getLike_count() + 1;
                                    commentList.get(positon).setLike_count(like_count);
                                    reply_adapter.notifyDataSetChanged();
                                }else{
                                    // The parent branch applies the same update to the parent
                                    // comment and redraws its adapter.
                                    parent.setLike_user_count(1);
                                    int like_count=parent.getLike_count()+1;
                                    parent.setLike_count(like_count);
                                    parent_adapter.notifyDataSetChanged();
                                }
                            }else if(code==401){
                                EventBus.getDefault().post(new UserOut());
                                userService.logout1();
                                Intent intent=new Intent();
                                intent.setClass(ReplayActivity.this, LoginActivity.class);
                                startActivity(intent);
                                ToastUtils.showToast("登录失效");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }


    public void cancel_dianzan(int id, final int positon, final int type) {
        // Unliking sends a DELETE with the comment id in the path and the token in a form body.
        String url="https://api.novel-app.example/v2/book/comment_like/"+id;
        FormBody body=new FormBody.Builder()
                .add("token",userService.getToken())
                .build();
        OkHttpUtils.delete()
                .url(url)
                .requestBody(body)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            int code = new JSONObject(response).getInt("code");
                            if (code == 200) {
                                if(type==1){
                                    // Reverses the like: the flag goes back to 0 and the count
                                    // drops, e.g. 6 becomes 5.
                                    commentList.get(positon).setLike_user_count(0);
                                    int like_count=commentList.get(positon).getLike_count()-1;
                                    commentList.get(positon).setLike_count(like_count);
                                    reply_adapter.notifyDataSetChanged();
                                }else {
                                    // For any type other than 1 the parent comment is updated,
                                    // matching the type 2 passed from the parent adapter.
                                    parent.setLike_user_count(0);
                                   int like_count = parent.getLike_count() - 1;
                                    parent.setLike_count(like_count);
                                    parent_adapter.notifyDataSetChanged();
                                }
                            }else if(code==401){
                                EventBus.getDefault().post(new UserOut());
                                userService.logout1();
                                Intent intent=new Intent();
                                intent.setClass(ReplayActivity.this, LoginActivity.class);
                                startActivity(intent);
                                ToastUtils.showToast("登录失效");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
