/*
 * Shows how many new likes and replies the user has and opens the related screens. initDatas
 * creates the UserService and then calls getData. getData requests the type "2" message counts,
 * shows each positive count as a badge and passes their sum to the host activity. Tapping a row
 * hides its badge and opens the matching screen. A 401 reply logs the user out and opens login.
 */
package com.telrinor.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.adapter.PrivateMessageAdatper;
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.Message;
import com.telrinor.bean.MessageNum;
import com.telrinor.callback.MessageNumCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.login.LoginActivity;
import com.telrinor.until.UserService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

public class PrivateMessageFragment extends BaseFragment {

    @Bind(R.id.tv_reply_num)
    TextView tv_reply_num;
    @Bind(R.id.tv_zan_num)
    TextView tv_zan_num;

    @OnClick(R.id.ll_my_comment)
    void my_comment() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MyCommentActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_reply)
    void my_reply() {
        // The badge is hidden before the reply list opens, and it only reappears when getData runs
        // again with a positive count.
        tv_reply_num.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setClass(getActivity(), MyReplyActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_zan)
    void like_me() {
        tv_zan_num.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setClass(getActivity(), LikeMeAcitivity.class);
        startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.my_message;
    }

    PrivateMessageAdatper adapter;
    int page = 1;
    List<Message> message_list;
    long view_time;
    /**
     * These hold the counts from the last successful getData response.
     */
    int like = 0, comments = 0;//点赞,评论

    @Override
    public void initDatas() {
        userService = UserService.getInstance(getActivity());
        getData();
    }

    UserService userService;
    public void getData() {
        OkHttpUtils
                .get()
                .url("https://api.reader-app.example/v2/u/0/message")
                .addParams("token", userService.getToken())
                .addParams("type", "2")
                .build()
                .execute(new MessageNumCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(ResultBean<MessageNum> result, int id) {
                        if (result.getCode() == 200) {
                            // The response arrives asynchronously, so it is dropped if the views
                            // are unbound or the fragment is detached by then.
                            if (tv_zan_num == null || tv_reply_num == null || getActivity() == null) {
                                return;
                            }
                            like = result.getData().getLikes();
                            comments = result.getData().getComents();
                            // Zero counts leave the badge's current visibility untouched. Only
                            // positive values make it visible with the number.
                            if (like > 0) {
                                tv_zan_num.setVisibility(View.VISIBLE);
                                tv_zan_num.setText("" + like);
                            }
                            if (comments > 0) {
                                tv_reply_num.setVisibility(View.VISIBLE);
                                tv_reply_num.setText("" + comments);
                            }

                            // For example, 3 likes and 2 comments give setNum(5). A zero total
                            // skips the call. The host must be a MyMesageAcitivity.
                            if (like + comments > 0) {
                                ((MyMesageAcitivity) getActivity()).setNum(like + comments);
                            }
                        } else if (result.getCode() == 401) {
                            // Logout happens even when the fragment is already detached. In that
                            // case it stops before trying to start login without a context.
                            userService.logout1();
                            if (getActivity() == null) {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(getActivity(), "登录失效", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
