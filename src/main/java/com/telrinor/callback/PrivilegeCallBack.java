/*
 * Decodes a privilege reply into its typed envelope for the subclass's onResponse.
 */
package com.telrinor.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrinor.bean.Privilege;
import com.telrinor.gson.ResultBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * Reads the response body into a ResultBean<Privilege>. Callers handle onResponse and onError.
 */
public abstract class PrivilegeCallBack extends Callback<ResultBean<Privilege>> {

    @Override
    public ResultBean<Privilege> parseNetworkResponse(Response response, int id) throws Exception {
        // Gson ignores JSON keys with no matching field and leaves absent fields at their
        // defaults, so code reads 0 when it is missing.
        return new Gson().fromJson(response.body().string(), new TypeToken<ResultBean<Privilege>>() {
        }.getType());
    }
}
