// Stand-in for okhttputils (com.zhy.http.okhttp), written for this project because no registry serves it.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;
import okhttp3.RequestBody;

/** PUT and DELETE requests with a body given by the caller. */
public class OtherRequestBuilder {
    private final String method;
    private String url;
    private RequestBody requestBody;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).method(method, requestBody).build());
    }
}
