/*
 * Decodes a category-list reply into a typed list envelope for the subclass's onResponse.
 */
package com.telrinor.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrinor.bean.Category;
import com.telrinor.gson.ResultList;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * Reads the response body into a ResultList<Category>. Callers handle onResponse and onError.
 */
public abstract class CategoryCallBack extends Callback<ResultList<Category>> {

    @Override
    public ResultList<Category> parseNetworkResponse(Response response, int id) throws Exception {
        // A TypeToken subclass is needed because a plain class literal cannot carry the Category
        // element type; the whole body is read into one string first.
        return new Gson().fromJson(response.body().string(), new TypeToken<ResultList<Category>>() {
        }.getType());
    }
}
