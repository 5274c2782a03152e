package com.telrinor.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrinor.bean.Book;
import com.telrinor.gson.ResultList;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * Reads the response body into a ResultList<Book>. Callers handle onResponse and onError.
 */
public abstract class BookListCallBack extends Callback<ResultList<Book>> {

    @Override
    public ResultList<Book> parseNetworkResponse(Response response, int id) throws Exception {
        return new Gson().fromJson(response.body().string(), new TypeToken<ResultList<Book>>() {
        }.getType());
    }
}
