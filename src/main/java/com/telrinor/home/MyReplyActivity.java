/*
 * Lists replies addressed to the current user, fetched page by page from the reply endpoint with
 * the stored token. initDatas sets up the adapter, the load-more listener and item clicks before
 * it requests page 1, and onLoad bumps page and fetches again. The callback replaces comment_list
 * on page 1 and appends on later pages, toggling the empty-state image only for page 1. It calls
 * complateLoad after both success and error.
 */
package com.telrinor.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.adapter.MyReplayAdatper;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.Comment;
import com.telrinor.callback.CommentListCallBack;
import com.telrinor.comment.CommentListActivity;
import com.telrinor.gson.ResultList;
import com.telrinor.until.UserService;
import com.telrinor.view.ListViewLoadMore;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyReplyActivity extends BaseTitleActivity implements ListViewLoadMore.IsLoadingListener {
    MyReplayAdatper adapter;
    @Bind(R.id.lv_list)
    ListViewLoadMore lv_list;
    UserService userService;
    @Bind(R.id.img_null)
    ImageView img_null;
    /**
     * 1-based page number for the next request. It steps back when a later page fails to load.
     */
    int page=1;
    /**
     * Starts as the list handed to the adapter. It is reassigned to the server's page-1 list,
     * which later pages then extend.
     */
    List<Comment>comment_list=new ArrayList<>();
    @Override
    public void initDatas() {
        userService=UserService.getInstance(this);

        adapter=new MyReplayAdatper(this,comment_list);
        lv_list.setAdapter(adapter);
        lv_list.setOnLoadingListener(this);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // Unlike MyReplayFragment, a click here opens the book's comment list and passes
                // only book_id, read from comment_list at the clicked position.
                intent.setClass(MyReplyActivity.this, CommentListActivity.class);
                intent.putExtra("book_id",comment_list.get(position).getBook_id());
                startActivity(intent);
            }
        });
        getData();
    }
    public void getData(){
        OkHttpUtils
                .get()
                .url("https://api.shiyinwx.com/v2/u/0/message/reply")
                .addParams("token",userService.getToken())
                .addParams("page",page+"")
                .build()
                .execute(new CommentListCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Rolls page back after a failed load so that a retry requests it again: a
                        // failed page 2 resets page to 1, and the next onLoad asks for 2 again. At
                        // page 1 nothing changes.
                        if (page>1){
                            page--;
                        }
                        lv_list.complateLoad();
                    }

                    @Override
                    public void onResponse(ResultList<Comment> bean, int id) {
                        if (bean.getCode()==200){
                            // Page 1 replaces the whole list. The image shows when the first page
                            // is empty and is hidden otherwise.
                            if (page==1){
                                comment_list=bean.getData();
                                if (comment_list.size()>0){
                                    img_null.setVisibility(View.GONE);
                                    adapter.update(comment_list);
                                }else{
                                    img_null.setVisibility(View.VISIBLE);
                                }
                            }else{
                                List<Comment>comments=bean.getData();
                                // Items from a later page are appended in order. An empty page
                                // leaves the list as it is and shows a toast.
                                if (comments.size()>0){
                                    for (int i=0;i<comments.size();i++){
                                        comment_list.add(comments.get(i));
                                    }
                                    adapter.update(comment_list);
                                }else{
                                    Toast.makeText(MyReplyActivity.this,"没有数据啦!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        lv_list.complateLoad();
                    }
                });

    }
    @Override
    public void go_back() {
        finish();
    }

    @Override
    public void onLoad() {
        // Page advances before the request, so getData sends the new page number.
        page++;
        getData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_reply_activity;
    }

    @Override
    public String title() {
        return "回复我的";
    }
}
