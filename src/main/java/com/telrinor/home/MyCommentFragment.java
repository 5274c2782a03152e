/*
 * Shows a paged list of the user's comments, and a tap on a row opens the comment screen for that
 * book. initDatas wires up the adapter, the load-more listener and the row click, then asks for
 * the first page. onLoad raises page and asks for the next one. getData's callback replaces the
 * list on page 1 and appends to it on later pages, toggles the empty-state image, and ends the
 * loading state. page and comment_list are shared by the request, its callback and the click
 * handler.
 */
package com.telrinor.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.adapter.MyCommentAdapter;
import com.telrinor.base.BaseFragment;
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

@Deprecated
public class MyCommentFragment extends BaseFragment implements ListViewLoadMore.IsLoadingListener{

    @Bind(R.id.lv_list)
    ListViewLoadMore lv_list;
    @Bind(R.id.img_null)
    ImageView img_null;

    /**
     * Rows shown by the adapter. The click handler indexes into this list by row position, so it
     * must hold what the adapter displays.
     */
    List<Comment> comment_list= new ArrayList<>();
    MyCommentAdapter adapter;
    UserService userService;
    /**
     * Page number sent to the server. It starts at 1, is increased by onLoad and is stepped back
     * when the request for that page fails.
     */
    int page = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.my_comment_fragment;
    }

    @Override
    public void initDatas() {
        adapter= new MyCommentAdapter(getActivity(),comment_list);
        lv_list.setAdapter(adapter);
        lv_list.setOnLoadingListener(this);
        // Must be set before getData below, which reads the token from it.
        userService= UserService.getInstance(getActivity());
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent= new Intent();
                intent.setClass(getActivity(),CommentListActivity.class);
                // Passes the tapped comment's book id to the comment list screen.
                intent.putExtra("book_id",comment_list.get(position).getBook_id());
                startActivity(intent);
            }
        });
        getData();

    }

    public void getData(){
        OkHttpUtils.
                get()
                .url("https://api.readerapp.example/v2/my/dynamic")
                .addParams("token",userService.getToken())
                .addParams("type","1")
                .addParams("page",page+"")
                .build()
                .execute(new CommentListCallBack() {
                    @Override
                    public void onResponse(ResultList<Comment> response, int id) {
                        // Any other code leaves the list untouched, but the loading state is still
                        // ended below.
                        if (response.getCode() == 200) {
                            if(page==1){
                                // The first page replaces the list object itself, so later pages
                                // append to the list the server returned.
                                comment_list=response.getData();
                                if (comment_list.size()>0){
                                img_null.setVisibility(View.GONE);
                                adapter.update(comment_list);
                                }else {
                                    img_null.setVisibility(View.VISIBLE);
                                }
                            }else {
                                List<Comment> list_add= response.getData();
                                // An empty later page means there is nothing more to load, and the
                                // user gets a toast instead of an update.
                                if (list_add.size()>0){
                                    for (Comment c : list_add){
                                        comment_list.add(c);
                                    }
                                    adapter.update(comment_list);
                                }else {
                                    Toast.makeText(getActivity(),"没有数据啦!",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Runs for every response, whatever its code, so the list view can start
                        // its next load.
                        lv_list.complateLoad();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Steps page back so the failed page is asked for again. A failure on page
                        // 3 leaves page at 2, and the next onLoad requests 3 once more. Page 1 is
                        // never lowered.
                        if (page > 1) {
                            page = page - 1;
                        }
                        lv_list.complateLoad();
                    }
                });
    }

    @Override
    public void onLoad() {
        // Called through the list view's loading listener. The page is raised before the fetch so
        // that getData sends the new number.
        page=page+1;
        getData();
    }
}
