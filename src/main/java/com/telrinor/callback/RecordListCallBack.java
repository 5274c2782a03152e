/*
 * Decodes a record-list reply into a typed list envelope for the subclass's onResponse.
 */
package com.telrinor.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrinor.bean.Record;
import com.telrinor.gson.ResultList;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * Reads the response body into a ResultList<Record>. Callers handle onResponse and onError.
 */
public abstract class RecordListCallBack extends Callback<ResultList<Record>> {

    @Override
    public ResultList<Record> parseNetworkResponse(Response response, int id) throws Exception {
        // Without the TypeToken the list's elements would come back as Gson's generic maps; with
        // it each one is built as a Record.
        return new Gson().fromJson(response.body().string(), new TypeToken<ResultList<Record>>() {
        }.getType());
    }
}
