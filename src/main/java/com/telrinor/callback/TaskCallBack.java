package com.telrinor.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrinor.bean.Task;
import com.telrinor.gson.ResultBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * Reads the response body into a ResultBean<Task>. Callers handle onResponse and onError.
 */
public abstract class TaskCallBack extends Callback<ResultBean<Task>> {

    @Override
    public ResultBean<Task> parseNetworkResponse(Response response, int id) throws Exception {
        return new Gson().fromJson(response.body().string(), new TypeToken<ResultBean<Task>>() {
        }.getType());
    }
}
