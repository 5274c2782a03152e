/*
 * Decodes a message-count reply into its typed envelope for the subclass's onResponse.
 */
package com.telrinor.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrinor.bean.MessageNum;
import com.telrinor.gson.ResultBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * Reads the response body into a ResultBean<MessageNum>. Callers handle onResponse and onError.
 */
public abstract class MessageNumCallBack extends Callback<ResultBean<MessageNum>> {

    @Override
    public ResultBean<MessageNum> parseNetworkResponse(Response response, int id) throws Exception {
        // The body is read once into a string; the TypeToken gives Gson the MessageNum type for
        // the data field.
        return new Gson().fromJson(response.body().string(), new TypeToken<ResultBean<MessageNum>>() {
        }.getType());
    }
}
