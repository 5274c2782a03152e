/*
 * Turns the JSON body of each HTTP response into typed banner data before the subclass handles it.
 */
package com.telrinor.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrinor.bean.Banners;
import com.telrinor.gson.ResultList;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * Reads the response body into a ResultList<Banners>. Callers handle onResponse and onError.
 */
public abstract class BannerCallBack extends Callback<ResultList<Banners>> {

    @Override
    public ResultList<Banners> parseNetworkResponse(Response response, int id) throws Exception {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds Banners
        // elements; malformed JSON throws out of this method.
        return new Gson().fromJson(response.body().string(), new TypeToken<ResultList<Banners>>() {
        }.getType());
    }
}
