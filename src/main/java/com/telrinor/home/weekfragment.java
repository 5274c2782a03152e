/*
 * Shows the weekly task list and lets the user claim tasks that have been met. initDatas reads the
 * task list from the arguments and marks the tasks with ids 9, 10 and 11 as finished once stored
 * counters pass their thresholds, saving the list under "week_task". It then wires up the adapter
 * and a details dialog. A finished but unclaimed task's button leads to select_task, and a
 * successful claim marks the task complete, moves it to the end, saves and refreshes the list and
 * posts a Task event.
 */
package com.telrinor.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.adapter.WeekTaskAdatper;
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
public class weekfragment extends BaseFragment {
    @Bind(R.id.lv_list)
    ListView lv_list;

    WeekTaskAdatper adapter;
    List<Task> week = new ArrayList<>();
    TextView tv_name, tv_desc;
    private Dialog DownloadDialog;
    UserService userService;

    public weekfragment() {
    }

    /**
     * The list is also put in the arguments as a Serializable so initDatas can read it back after
     * the system recreates the fragment through the empty constructor; the cast throws
     * ClassCastException if the passed List type is not Serializable.
     */
    @SuppressLint("ValidFragment")
    public weekfragment(List<Task> week) {
        this.week = week;
        Bundle bundle = new Bundle();
        bundle.putSerializable("week", (Serializable) week);
        setArguments(bundle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.task_list;
    }

    @Override
    public void initDatas() {
        if (getArguments() != null) {
            week = (List<Task>) getArguments().getSerializable("week");
        }
        userService = UserService.getInstance(getActivity());
        // read_time_week is divided by 60000, so it is taken as milliseconds and compared in
        // minutes: 30,000,000 gives 500 and meets the threshold, while 29,999,999 gives 499 and
        // does not.
        long read_time = SharedPreferencesUtil.getInstance().getLong("read_time_week") / (1000 * 60);
        if (read_time >= 500) {
            if (week != null && week.size() > 0) {
                // When no task has id 9, pos stays at -1, so no task is marked.
                int pos = -1;
                for (int i = 0; i < week.size(); i++) {
                    if (week.get(i).getId() == 9) {
                        pos = i;
                        break;
                    }
                    if (i == week.size() - 1) {
                        pos = -1;
                    }
                }
                // A task that is already finished or already complete is left alone, so the list
                // is saved only when a flag actually changes.
                if (pos >= 0 && week.get(pos).getIs_finish() != 1) {
                    if (week.get(pos).getIs_complete() != 1) {
                        week.get(pos).setIs_finish(1);
                        SettingManager.getInstance().putTask("week_task", week);
                    }
                }
            }
        }

        // week_cost is compared without conversion, and both of its blocks run in order, so 1200
        // marks task 10 and then task 11, while 700 marks only task 10.
        int time = SharedPreferencesUtil.getInstance().getInt("week_cost");

        if (time >= 500) {
            if (week != null && week.size() > 0) {
                int pos = -1;
                for (int i = 0; i < week.size(); i++) {
                    if (week.get(i).getId() == 10) {
                        pos = i;
                        break;
                    }
                    if (i == week.size() - 1) {
                        pos = -1;
                    }
                }
                if (pos >= 0 && week.get(pos).getIs_finish() != 1) {
                    if (week.get(pos).getIs_complete() != 1) {
                        week.get(pos).setIs_finish(1);
                        SettingManager.getInstance().putTask("week_task", week);
                    }
                }
            }
        }

        if (time >= 1000) {
            if (week != null && week.size() > 0) {
                // pos stays -1 when no task has id 11, and then no task is marked.
                int pos = -1;
                for (int i = 0; i < week.size(); i++) {
                    if (week.get(i).getId() == 11) {
                        pos = i;
                        break;
                    }
                }
                if (pos >= 0 && week.get(pos).getIs_finish() != 1) {
                    if (week.get(pos).getIs_complete() != 1) {
                        week.get(pos).setIs_finish(1);
                        SettingManager.getInstance().putTask("week_task", week);
                    }
                }
            }
        }

        // lv_list must already be bound by the generated binder before initDatas runs.
        adapter = new WeekTaskAdatper(getActivity(), week);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes week directly because this list adds no header;
                // full-width and ASCII semicolons in the description become line breaks, so
                // "a；b;c" shows as three lines.
                String content_str = week.get(position).getDesc();
                String new_content = content_str.replace("；", "\n").replace("； ", "\n").replace(";", "\n");
                tv_name.setText(week.get(position).getName());
                tv_desc.setText(new_content);
                // DownloadDialog and its two text views are created further down in initDatas;
                // this works because a row click can only arrive after initDatas has finished.
                DownloadDialog.show();
            }
        });
        adapter.setOnMyClickListener(new WeekTaskAdatper.MyClickListener() {
            @Override
            public void select(int pos) {
                // WeekItem is set before the checks so select_task reads the tapped index;
                // complete tasks are ignored, and tasks not yet finished send no request.
                WeekItem = pos;
                if (week.get(pos).getIs_complete() == 1) {
                    return;
                }
                if (week.get(pos).getIs_finish() == 1) {
                    select_task();
                }
            }
        });


        // 创建自定义样式dialog
        DownloadDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.task_dialog, null);
        tv_desc = v.findViewById(R.id.tv_desc);
        tv_name = v.findViewById(R.id.tv_name);
        DownloadDialog.setContentView(v);
    }

    /**
     * Index into week of the last tapped task button, read by select_task.
     */
    int WeekItem = 0;

    public void select_task() {
        // The task is captured before the request, so the reply updates this task even if WeekItem
        // changes in the meantime.
        final Task t = week.get(WeekItem);
        OkHttpUtils.post()
                .addParams("token", userService.getToken())
                .addParams("task_id", t.getId() + "")
                .url("https://api.reader.example/v2/task/post")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "领取失败!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            // Any code other than 200 is ignored without a message, and a reply
                            // that is not JSON or lacks code is only logged.
                            if (code == 200) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "领取成功!", Toast.LENGTH_SHORT).show();
                                }
                                // The task is taken when the request is sent, not when the reply
                                // arrives.
                                t.setIs_complete(1);
                                // Removing the task and adding it again moves the claimed task to
                                // the end of the list, so claiming the first of three tasks puts
                                // it third before the list is saved and the adapter refreshed.
                                week.remove(t);
                                week.add(t);
                                SettingManager.getInstance().putTask("week_task", week);
                                adapter.update(week);
                                // An empty Task object is posted on EventBus; it carries no data
                                // of its own.
                                EventBus.getDefault().post(new Task());

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
