/*
 * Lists the user's own book comments from the comment message endpoint, page by page. Page 1 loads
 * in initDatas, and later pages load when the load-more list view calls onLoad. Both callbacks
 * update the shared page counter and comment_list, then end the list's loading state. Tapping a
 * row opens the book's info screen with that comment's book id.
 */
package com.telrinor.home;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.adapter.MyCommentAdapter;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.Comment;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.callback.CommentListCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.until.UserService;
import com.telrinor.view.ListViewLoadMore;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyCommentActivity extends BaseTitleActivity implements ListViewLoadMore.IsLoadingListener {


    @Bind(R.id.lv_list)
    ListViewLoadMore lv_list;
    @Bind(R.id.img_null)
    ImageView img_null;

    MyCommentAdapter adapter;
    UserService userService;
    /**
     * Starts empty and is replaced by the response list when page 1 arrives; later pages append
     * into whichever list it then holds.
     */
    List<Comment> comment_list = new ArrayList<>();
    /**
     * 1-based page counter raised by onLoad before each request and lowered by onError after a
     * failure.
     */
    int page = 1;

    @Override
    public void initDatas() {
        adapter = new MyCommentAdapter(this, comment_list);
        lv_list.setAdapter(adapter);
        lv_list.setOnLoadingListener(this);
        userService = UserService.getInstance(this);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(MyCommentActivity.this, BookInfoActivity.class);
                // Here the book id is read straight from the comment, and position indexes
                // comment_list directly.
                intent.putExtra("book_id", comment_list.get(position).getBook_id());
                startActivity(intent);
            }
        });
        getData();
    }

    public void getData() {
        OkHttpUtils.get().url("https://api.app.example/v2/u/0/message/comment")
                .addParams("token", userService.getToken())
                .addParams("page", "" + page)
                .build().execute(new CommentListCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("message", String.valueOf(e.getMessage()));
                // Example: a failed request for page 3 puts page back to 2, so the next load asks
                // for page 3 again. Failures are only logged, with no toast.
                if (page > 1) {
                    page--;
                }
                lv_list.complateLoad();
            }

            @Override
            public void onResponse(ResultList<Comment> response, int id) {
                if (response.getCode() == 200) {
                    // Page 1 swaps in the response list. An empty result shows img_null and does
                    // not touch the adapter.
                    if (page == 1) {
                        comment_list = response.getData();
                        if (comment_list.size() > 0) {
                            Log.d("size", comment_list.size() + "");
                            img_null.setVisibility(View.GONE);
                            adapter.update(comment_list);
                        } else {
                            img_null.setVisibility(View.VISIBLE);
                        }
                    } else {
                        List<Comment> message_list = response.getData();
                        // An empty later page adds nothing and shows a toast; page keeps its
                        // raised value.
                        if (message_list.size() > 0) {
                            for (Comment m : message_list) {
                                comment_list.add(m);
                            }
                            adapter.update(comment_list);
                        } else {
                            Toast.makeText(MyCommentActivity.this, "没有数据啦!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Runs for every response, including non-200 codes, so the list view always leaves
                // its loading state.
                lv_list.complateLoad();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_comment_activity;
    }

    @Override
    public String title() {
        return "我的书评";
    }

    @Override
    public void go_back() {
        finish();
    }


    @Override
    public void onLoad() {
        page++;
        getData();
    }
}
