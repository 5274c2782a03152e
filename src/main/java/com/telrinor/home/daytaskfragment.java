/*
 * Shows the day's tasks in a list and marks the reading task finished once today's stored reading
 * time reaches 30 minutes. It also lets the user claim a task reward through a POST request. The
 * constructor places the task list in the arguments bundle, and initDatas reads it back so that it
 * survives recreation. Tapping a row opens a dialog with the task's name and description. Tapping
 * an item's claim control sets pos and calls select_task, which on success moves the task to the
 * end, persists the list and posts a Task event.
 */
package com.telrinor.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class daytaskfragment extends BaseFragment {

    @Bind(R.id.lv_list)
    ListView lv_list;
    GrowTaskAdapter adapter;
    List<Task> day = new ArrayList<>();
    private Dialog DownloadDialog;
    TextView tv_desc;
    TextView tv_name;
    UserService userService;

    public daytaskfragment() {
    }

    /**
     * Stores the list in the arguments as Serializable, so the list passed in must be serializable
     * or the cast throws.
     */
    @SuppressLint("ValidFragment")
    public daytaskfragment(List<Task> day) {
        this.day = day;
        Bundle bundle = new Bundle();
        bundle.putSerializable("day", (Serializable) day);
        setArguments(bundle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.task_list;
    }

    @Override
    public void initDatas() {
        if (getArguments() != null) {
            day = (List<Task>) getArguments().getSerializable("day");
        }
        userService = UserService.getInstance(getActivity());
        // The stored value is divided by 60000 to get whole minutes; 1,860,000 gives 31, which
        // meets the 30-minute rule.
        long time = SharedPreferencesUtil.getInstance().getLong("read_time_day") / 60000;
        Log.d("time", time + "");
        // 30 minutes of reading today finishes the reading task (id 5)
        if (time >= 30) {
            if (day != null && day.size() > 0) {
                int pos = -1;
                for (int i = 0; i < day.size(); i++) {
                    if (day.get(i).getId() == 5) {
                        pos = i;
                        break;
                    }
                }
                Task task = pos >= 0 ? day.get(pos) : null;
                // Tasks already finished or complete are left alone, so the stored list is only
                // rewritten when a task changes.
                if (task != null && task.getIs_finish() != 1 && task.getIs_complete() != 1) {
                    task.setIs_finish(1);
                    SettingManager.getInstance().putTask("day_task", day);
                }
            }
        }
        adapter = new GrowTaskAdapter(getActivity(), day);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Full-width and ASCII semicolons become line breaks, so each clause shows on its
                // own line.
                String desc = day.get(i).getDesc().replace("；", "\n").replace("； ", "\n")
                        .replace(";", "\n");
                tv_name.setText(day.get(i).getName());
                tv_desc.setText(desc);
                // The dialog is created later in initDatas; this listener only runs after
                // initDatas has returned.
                DownloadDialog.show();
            }
        });
        adapter.setOnMyClickListener(new GrowTaskAdapter.MyClickListener() {
            @Override
            public void select(int position) {
                pos = position;
                // Claimed tasks are ignored; task id 1 can be claimed at any time, and other tasks
                // only once they are finished.
                if (day.get(position).getIs_complete() == 1) {
                    return;
                }
                if (day.get(position).getId() == 1 || day.get(position).getIs_finish() == 1) {
                    select_task();
                }
            }
        });
        DownloadDialog = new Dialog(getActivity(), R.style.dialog);
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.task_dialog, null);
        tv_desc = (TextView) v.findViewById(R.id.tv_desc);
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        DownloadDialog.setContentView(v);
    }

    /**
     * Position of the task being claimed; select sets it before select_task reads it.
     */
    int pos = 0;

    public void select_task() {
        // Captured once, so the callback updates this task object even if pos changes before the
        // response arrives.
        final Task task = day.get(pos);
        OkHttpUtils
                .post()
                .addParams("token", userService.getToken())
                .addParams("task_id", task.getId() + "")
                .url("https://api.bookhub.example/v2/task/post")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        Toast.makeText(getActivity(), "领取成功!",
                                Toast.LENGTH_SHORT).show();
                        // A claimed task moves to the end of the list, is persisted under
                        // day_task, and the adapter is refreshed; the empty Task event notifies
                        // other subscribers.
                        task.setIs_complete(1);
                        day.remove(task);
                        day.add(task);
                        SettingManager.getInstance().putTask("day_task", day);
                        adapter.update(day);
                        EventBus.getDefault().post(new Task());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
