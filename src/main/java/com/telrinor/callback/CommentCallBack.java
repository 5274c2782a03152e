/*
 * Decodes a single-comment reply into its typed envelope for the subclass's onResponse.
 */
package com.telrinor.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrinor.bean.Comment;
import com.telrinor.gson.ResultBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * Reads the response body into a ResultBean<Comment>. Callers handle onResponse and onError.
 */
public abstract class CommentCallBack extends Callback<ResultBean<Comment>> {

    @Override
    public ResultBean<Comment> parseNetworkResponse(Response response, int id) throws Exception {
        // Malformed or mismatched JSON makes Gson throw here, and the exception leaves
        // parseNetworkResponse through its throws clause.
        return new Gson().fromJson(response.body().string(), new TypeToken<ResultBean<Comment>>() {
        }.getType());
    }
}
