/*
 * Shows growth tasks in a ListView, opens a detail dialog when a row is tapped and lets the user
 * claim a task through the adapter's button callback. The list comes in through the constructor
 * and is put in the argument bundle. initDatas reads it back, so a fragment rebuilt through the
 * empty constructor still gets it. A claim posts the task id with the user token. On success the
 * task is marked complete, moved to the end of the list, saved through SettingManager and
 * announced on EventBus.
 */
package com.telrinor.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.adapter.GrowTaskAdapter;
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.Task;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.SharedPreferencesUtil;
import com.telrinor.until.UserService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import telrinor.MyApplicaton;

@SuppressLint("ValidFragment")
public class forevertaskfragment extends BaseFragment {
    /**
     * This list is shared by the row click, the claim callback and select_task, and select_task
     * reorders it in place after a successful claim.
     */
    List<Task> grow_up;

    public forevertaskfragment() {
    }

    @SuppressLint("ValidFragment")
    public forevertaskfragment(List<Task> grow_up) {
        this.grow_up = grow_up;
        Bundle bundle = new Bundle();
        bundle.putSerializable("grow_up", (Serializable) grow_up);
        setArguments(bundle);
        // Task 25 is marked finished when the app's version code is above the stored "firstver"
        // value, unless that value is 0. For example, a stored 3 with a current 5 sets is_finish
        // to 1, while a stored 0 changes nothing.
        for (Task task : grow_up) {
            if (task.getId() == 25) {
                int ver = SharedPreferencesUtil.getInstance().getInt("firstver");
                if (MyApplicaton.getsInstance().getVersionCode() > ver && ver != 0) {
                    task.setIs_finish(1);
                }
            }
        }

    }


    @Bind(R.id.lv_list)
    ListView lv_list;
    GrowTaskAdapter adapter;
    private Dialog DownloadDialog;
    TextView tv_desc;
    TextView tv_name;
    UserService userService;

    @Override
    public int getLayoutResId() {
        return R.layout.task_list;

    }

    @Override
    public void initDatas() {
        // The arguments take priority over the field, so the list survives the fragment being
        // recreated with the empty constructor.
        if (getArguments() != null) {
            grow_up = (List<Task>) getArguments().getSerializable("grow_up");
        }
        userService = UserService.getInstance(getActivity());
        adapter = new GrowTaskAdapter(getActivity(), grow_up);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                // Full-width and ASCII semicolons become line breaks, so each clause of the
                // description sits on its own line in the dialog.
                String desc = grow_up.get(pos).getDesc().replace("；", "\n").replace("； ", "\n").replace(";", "\n");
                tv_name.setText(grow_up.get(pos).getName());
                tv_desc.setText(desc);
                // tv_name, tv_desc and DownloadDialog are set further down in initDatas, which
                // works because a tap can only arrive after initDatas returns.
                DownloadDialog.show();
            }
        });


        adapter.setOnMyClickListener(new GrowTaskAdapter.MyClickListener() {
            @Override
            public void select(int pos) {
                // The tapped index is kept in the field so that select_task reads the same row.
                forevertaskfragment.this.pos = pos;
                // Rows that are already claimed ignore taps.
                if (grow_up.get(pos).getIs_complete() == 1) return;
                // Unfinished tasks 16 and 17 send the user to UserInfoActivity instead of
                // claiming.
                if (grow_up.get(pos).getIs_complete() != 1 && grow_up.get(pos).getIs_finish() != 1) {
                    if (grow_up.get(pos).getId() == 16 || grow_up.get(pos).getId() == 17) {
                        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                        startActivity(intent);
                    }
                }
                // Task 12 can be claimed even when it is not finished, while any other task needs
                // is_finish set.
                if (grow_up.get(pos).getId() == 12 || grow_up.get(pos).getIs_finish() == 1) {
                    select_task();
                }

            }
        });
        DownloadDialog = new Dialog(getActivity(), R.style.dialog);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.task_dialog, null);
        tv_desc = (TextView) rootView.findViewById(R.id.tv_desc);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        DownloadDialog.setContentView(rootView);

    }

    int pos = 0;

    public void select_task() {
        // The task is captured before the request, so the callback updates the tapped row even if
        // pos changes in the meantime.
        final Task task = grow_up.get(pos);
        OkHttpUtils.post().addParams("token", userService.getToken())
                .addParams("task_id", "" + grow_up.get(pos).getId())
                .url("https://api.bookstore.example/v2/task/post")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String resultStr, int id) {
                try {
                    JSONObject object = new JSONObject(resultStr);
                    int resultcode = object.getInt("code");
                    if (resultcode == 200) {
                        // The response can arrive after the fragment has left its activity. In
                        // that case only the toast is skipped, and the list is still updated.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "领取成功!", Toast.LENGTH_SHORT).show();
                        }
                        task.setIs_complete(1);
                        // Removing and re-adding the task moves it to the end, so claimed tasks
                        // collect at the bottom of the list.
                        grow_up.remove(task);
                        grow_up.add(task);
                        // The reordered list is saved under "grow_up", and an empty Task is posted
                        // on EventBus for its subscribers.
                        SettingManager.getInstance().putTask("grow_up", grow_up);
                        adapter.update(grow_up);
                        EventBus.getDefault().post(new Task());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
