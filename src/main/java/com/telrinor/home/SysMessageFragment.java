/*
 * Shows the user's system messages as a paged list. initDatas needs the bound views; it attaches
 * the adapter, registers this fragment as the list's load listener and fetches page 1. onLoad
 * advances the shared page counter and fetches again, and getData's callback either replaces
 * message_list or appends to it, switching between the list and the empty layout. Clicking an item
 * marks it read locally, reports this through hadRead and opens its url when it has one.
 */
package com.telrinor.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.adapter.SysMessageAdapter;
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.GoHome;
import com.telrinor.bean.Message;
import com.telrinor.callback.MessageCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.login.LoginActivity;
import com.telrinor.until.UserService;
import com.telrinor.view.ListViewLoadMore;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class SysMessageFragment extends BaseFragment implements ListViewLoadMore.IsLoadingListener {

    /**
     * Page number sent with each request: onLoad raises it before fetching, and onError lowers it
     * again so the same page is asked for on the next attempt.
     */
    int page = 1;

    @Bind(R.id.lv_list)
    ListViewLoadMore lv_list;
    SysMessageAdapter adapter;

    /**
     * Backing data for the adapter, indexed by click position. Page 1 results replace it, and
     * later pages are appended to it.
     */
    List<Message> message_list;
    UserService userService;

    @Bind(R.id.emptyLayout)
    View emptyLayout;

    @Override
    public void initDatas() {
        message_list = new ArrayList<>();
        userService = UserService.getInstance(getActivity());
        adapter = new SysMessageAdapter(getActivity(), message_list);
        lv_list.setOnLoadingListener(this);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Both branches set is_read to 1, refresh the adapter and call hadRead; only a
                // message with a non-null, non-empty url also opens MessageWebActivity with that
                // url.
                if (message_list.get(position).getUrl() != null && !message_list.get(position).getUrl().equals("")) {
                    Intent intent = new Intent(getActivity(), MessageWebActivity.class);
                    intent.putExtra("url", message_list.get(position).getUrl());
                    message_list.get(position).setIs_read(1);
                    adapter.update(message_list);
                    hadRead(message_list.get(position).getId());
                    startActivity(intent);
                } else {
                    message_list.get(position).setIs_read(1);
                    adapter.update(message_list);
                    hadRead(message_list.get(position).getId());
                }

            }
        });
        // First fetch, with page still 1, so the response replaces the list.
        getData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sysmessaage;
    }

    @OnClick(R.id.bt_fresh)
    void goHome() {
        // Posts GoHome, then returns to HomeActivty: CLEAR_TOP finishes the activities above it,
        // and SINGLE_TOP reuses the running instance instead of creating a new one.
        EventBus.getDefault().post(new GoHome());
        Intent intent = new Intent(getActivity(), HomeActivty.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void getData() {
        // Requests type 1 messages for the current page with the user's token; the callback checks
        // page to decide whether to replace or append.
        OkHttpUtils
                .get()
                .url("https://api.app-backend.example/v2/u/0/message")
                .addParams("token", userService.getToken())
                .addParams("type", "1")
                .addParams("page", page + "")
                .build()
                .execute(new MessageCallBack() {
                    @Override
                    public void onResponse(ResultBean<Message> bean, int id) {
                        if (bean.getCode() == 200) {
                            // On page 1 an empty result hides the list and shows emptyLayout;
                            // otherwise the list is shown and filled.
                            if (page == 1) {
                                message_list = bean.getData().getMessages();
                                if (message_list.size() > 0) {
                                    lv_list.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                    adapter.update(message_list);
                                } else {
                                    lv_list.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // For example, with 10 items shown, a page 2 response with 10
                                // messages leaves 20. An empty page only shows a toast, and page
                                // keeps its raised value.
                                List<Message> lists = bean.getData().getMessages();//获取到下一页得数据
                                if (lists.size() > 0) {
                                    for (Message bean1 : lists) {
                                        message_list.add(bean1);
                                    }
                                    adapter.update(message_list);
                                } else {
                                    Toast.makeText(getActivity().getApplicationContext(),
                                            "没有数据啦!", Toast.LENGTH_SHORT).show();
                                }

                            }

                        } else if (bean.getCode() == 401) {
                            // Code 401 logs the user out, opens LoginActivity and shows a toast.
                            userService.logout1();
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(getActivity(), "登录失效", Toast.LENGTH_SHORT).show();

                        }
                        // Runs for every response code, including codes other than 200 and 401, so
                        // the list's load always ends.
                        lv_list.complateLoad();
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Undoes onLoad's increment. Page 1 is never lowered, so page stays at 1
                        // or above.
                        if (page > 1) {
                            page--;
                        }
                        lv_list.complateLoad();
                    }
                });


    }

    /**
     * Sends a GET for the message id with the token. Both callbacks are empty, so the local read
     * flag stays set whether or not the request succeeds.
     */
    public void hadRead(int messageId) {
        String url = "https://api.app-backend.example/v2/message/" + messageId;
        OkHttpUtils
                .get()
                .url(url)
                .addParams("token", userService.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });


    }

    @Override
    public void onLoad() {
        // Invoked by the list when more items are wanted: page goes from 1 to 2 first, so getData
        // appends the results.
        page++;
        getData();
    }
}
