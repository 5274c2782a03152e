package com.telrinor.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrinor.bean.Type;
import com.telrinor.gson.ResultList;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * Reads the response body into a ResultList<Type>. Callers handle onResponse and onError.
 */
public abstract class TypeCallBack extends Callback<ResultList<Type>> {

    @Override
    public ResultList<Type> parseNetworkResponse(Response response, int id) throws Exception {
        return new Gson().fromJson(response.body().string(), new TypeToken<ResultList<Type>>() {
        }.getType());
    }
}
