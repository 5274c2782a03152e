/*
 * Wraps OkHttpUtils for the app's REST calls behind one lazily made instance. httpGet, httpPost
 * and httpDelete send form parameters and pass the raw body to an HttpRequestCallback, calling
 * onComplete after either onSuccess or onFail. Three abstract callback classes parse that body as
 * JSON. They treat code 200 or 201 as success and hand on the "data" object, the whole object or
 * the "data" array. Other codes and parse errors go to onFail, which by default shows the message
 * as a toast. The endpoint methods only build a parameter map and URL and pick GET, POST or
 * DELETE.
 */
package com.telrinor.until;

import android.content.Context;
import android.support.annotation.MainThread;
import android.util.Log;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telrinor.MyApplicaton;

public class HttpClient {
    /**
     * Created on first use with no locking; getInstance is marked for the main thread so only one
     * instance is made.
     */
    private static HttpClient instance;

    private HttpClient() {
    }

    @MainThread
    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * Passes on the "data" object; optJSONObject gives null when that field is missing or not an
     * object, so subclasses may receive null.
     */
    public abstract static class HttpJsonRequestWrapper implements HttpRequestCallback {

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                // A body without "code" reads as 0 and fails; for example,
                // {"code":404,"message":"x"} calls onFail(null, "x", 404), and with no message a
                // default Chinese text is used.
                int code = json.optInt("code", 0);
                if ( code == 200 || code == 201) {
                    onSuccess(json.optJSONObject("data"));
                }
                else{
                    onFail(null, json.optString("message", "服务端返回错误"), code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFail(e, "数据解析错误" );
            }
        }
        /**
         * By default drops the code and falls through to the two-argument onFail; override this to
         * react to particular server codes.
         */
        public void onFail(Exception e, String message, int code) {
            onFail(e ,message);
        }
        @Override
        public void onFail(Exception e, String message) {
            // Uses the application context, so the toast can appear with no Activity in front.
            Toast.makeText(MyApplicaton.getsInstance(), message, Toast.LENGTH_SHORT).show();
        }
        public abstract void onSuccess( JSONObject response);
    }
    /**
     * Hands over the whole response object, for callers that need fields next to "data".
     */
    public abstract static class HttpFullJsonRequestWrapper implements HttpRequestCallback {

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                int code = json.optInt("code", 0);
                if ( code == 200 || code == 201) {
                    onSuccess(json );
                }
                else{
                    onFail(null, json.optString("message", "服务端返回错误"), code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFail(e, "数据解析错误" );
            }
        }
        public void onFail(Exception e, String message, int code) {
            onFail(e ,message);
        }
        @Override
        public void onFail(Exception e, String message) {
            Toast.makeText(MyApplicaton.getsInstance(), message, Toast.LENGTH_SHORT).show();
        }
        public abstract void onSuccess( JSONObject response);
    }
    /**
     * For responses whose "data" is an array; optJSONArray gives null when it is missing or not an
     * array.
     */
    public abstract static class HttpJsonArrayRequestWrapper implements HttpRequestCallback {

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                int code = json.optInt("code", 0);
                if ( code == 200 || code == 201) {
                    onSuccess(json.optJSONArray("data"));
                }
                else{
                    onFail(null, json.optString("message", "服务端返回错误"), code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFail(e, "数据解析错误" );
            }
        }
        public void onFail(Exception e, String message, int code) {
            onFail(e ,message);
        }
        @Override
        public void onFail(Exception e, String message) {
            Toast.makeText(MyApplicaton.getsInstance(), message, Toast.LENGTH_SHORT).show();
        }
        public abstract void onSuccess( JSONArray response);
    }
    /**
     * Network errors reach onFail with the fixed text "fail"; successful bodies are logged under
     * the "netlog" tag before parsing.
     */
    public void httpPost( String url, Map<String, String> params, HttpRequestCallback callback) {
        final HttpRequestCallback callback2 = callback;
        OkHttpUtils.post().params(params).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback2.onFail(e,"fail");
                e.printStackTrace();
                callback2.onComplete();
            }
            @Override
            public void onResponse(String response, int id) {
                Log.e("netlog",response);
               callback2.onSuccess(response);
                callback2.onComplete();
            }
        });
    }
    public void httpDelete( String url, Map<String, String> params, HttpRequestCallback callback) {
        final HttpRequestCallback callback2 = callback;
        // The DELETE builder takes a request body, so the parameters are packed into a form by
        // hand here.
        FormBody.Builder formBodyBuilder =new FormBody.Builder();
        Set<String> strings = params.keySet();
        Iterator<String> iterator = strings.iterator();
        while (iterator.hasNext()){
            String next = iterator.next();
            // addEncoded sends names and values as given without encoding them, so callers must
            // pass already-encoded text.
            formBodyBuilder.addEncoded(next,params.get(next));
        }
        RequestBody formBody=formBodyBuilder.build();
        OkHttpUtils.delete().requestBody(formBody).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback2.onFail(e,"fail");
                e.printStackTrace();
                callback2.onComplete();
            }
            @Override
            public void onResponse(String response, int id) {
                Log.e("netlog",response);
                callback2.onSuccess(response);
                callback2.onComplete();
            }
        });
    }
    /**
     * Parameters go into the query string; unlike httpPost, the body is not logged.
     */
    public void httpGet(String url, Map<String, String> params,final HttpRequestCallback callback) {
        OkHttpUtils.get().params(params).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFail(e,"fail");
                e.printStackTrace();
                callback.onComplete();
            }
            @Override
            public void onResponse(String response, int id) {
                callback.onSuccess(response);
                callback.onComplete();
            }
        });
    }
    /**
     * Takes the library's own callback, so no JSON handling and no onComplete call happen here.
     */
    public void httpPost( String url, Map<String, String> params, StringCallback callback) {
        OkHttpUtils.post().params(params).url(url).build().execute(callback);
    }
    /**
     * onComplete is called after every onSuccess or onFail from httpGet, httpPost and httpDelete,
     * for work such as hiding a progress HUD.
     */
    public interface HttpRequestCallback {
        void onSuccess(String response);
        void onFail(Exception e, String message);
        void onComplete();
    }
    public void loginWithSms(final String mobile, final String code, final HttpRequestCallback callback) {
        Map<String,String> m=new HashMap<String,String>();
        m.put("code",code);
        m.put("mobile",mobile);
        httpPost("https://api.reader.example/v2/sms_login",m,callback);
    }
    /**
     * Posts to the same like endpoint as likeFeaturedBookComment; type "1" with table "bl" selects
     * a book list rather than a comment.
     */
    public void likeFeaturedBookList(final String token, final String blid,final HttpRequestCallback callback) {
        Map<String,String> m=new HashMap<String,String>();
        m.put("type","1");
        m.put("table","bl");
        m.put("token",token);
        m.put("id",blid);
        m.put("status","1");
        httpPost("https://api.reader.example/v2/bookbar/like",m,callback);
    }
    public void likeFeaturedBookComment(final String token, final String blid,final HttpRequestCallback callback){
        Map<String,String> m=new HashMap<String,String>();
        m.put("type","2");
        m.put("table","bl_comment");
        m.put("token",token);
        m.put("id",blid);
        m.put("status","1");
        httpPost("https://api.reader.example/v2/bookbar/like",m,callback);
    }

    /**
     * The parent id is sent under both "pid" and "parent_id".
     */
    public void commentBookList( final String token, final String blid, final String parentId, final String content,final HttpRequestCallback callback ){
        Map<String,String> m=new HashMap<String,String>();
        m.put("type","1");
        m.put("id",blid);
        m.put("token",token);
        m.put("pid",parentId);
        m.put("parent_id",parentId);
        m.put("content",content);
        httpPost("https://api.reader.example/v2/bookbar/comment",m,callback);
    }

    /**
     * blid goes into the path, while token and page go into the query string.
     */
    public void getFeaturedBookDetail(final String blid, final String token, final String page, final HttpRequestCallback callback ){
        Map m=new HashMap<String,String>();
        m.put("type","json");
        m.put("token",token);
        m.put("page",page);
        String url="https://api.reader.example/v2/bookbar/booklistmain/"+blid;
        httpGet(url,m,callback);
    }

    public void getFeaturedBooks( final String token, final String page,final HttpRequestCallback callback ){
        Map<String,String> m=new HashMap<String,String>();
        m.put("type","json");
        m.put("token",token);
        m.put("page",page);
        String url="https://api.reader.example/v2/bookbar/booklist";
        httpGet(url,m,callback);
    }

    public void getSignInfo(final String token, final HttpRequestCallback callback) {
        Map m=new HashMap<String,String>();
        m.put("token",token);
        String url="https://api.reader.example/v2/new_sign";
        httpGet(url,m,callback);
    }

    public void getReadTime(final String token, final HttpRequestCallback callback) {
        Map m=new HashMap<String,String>();
        m.put("token",token);
        String url="https://api.reader.example/v2/read_time";
        httpGet(url,m,callback);
    }

    public void getMyCollect(final String token, final HttpRequestCallback callback) {
        Map m=new HashMap<String,String>();
        m.put("token",token);
        String url="https://api.reader.example/v2/my/collect";
        httpGet(url,m,callback);
    }

    public void postReadTime(final String token, final int readTime,final HttpRequestCallback callback){
        Map m =new HashMap<String,String>();
        m.put("token",token);
        m.put("time",readTime+"");
        httpPost("https://api.reader.example/v2/read_time_up",m,callback);
    }

    /**
     * The id is sent under the "time" key, next to the reward count.
     */
    public void receiveReward(final String token,final int id, final int rewardNum, final HttpRequestCallback callback){
        Map m=new HashMap<String,String>();
        m.put("token",token);
        m.put("time",id+"");
        m.put("reward",rewardNum+"");
        httpPost("https://api.reader.example/v2/receive_reward",m,callback);
    }

    public void deleteReadHistory(final String token,final String hid,final HttpRequestCallback callback){
        Log.e("netlog","hid:"+hid);
        Map<String,String> m=new HashMap<String,String>();
        m.put("token",token);
        m.put("id",hid);
        httpDelete("https://api.reader.example/v2/my/read_history",m,callback);
    }

    /**
     * Same URL as getSignInfo, but a POST instead of a GET.
     */
    public void sign(final String token, final HttpRequestCallback callback){
        Map m=new HashMap<String,String>();
        m.put("token",token);
        String url="https://api.reader.example/v2/new_sign";
        httpPost(url,m,callback);
    }

    /**
     * Sends no parameters; the shop value is the last path segment.
     */
    public void getBookStoreIndex(String shop,HttpRequestCallback callback){
        HashMap m=new HashMap<String,String>();
        String url="https://api.reader.example/v2/new_index/"+shop;
        httpGet(url,m,callback);
    }
    /**
     * The spinner cannot be dismissed by the user, so the caller must show it and dismiss it once
     * the request completes.
     */
    public static KProgressHUD progressDialog(Context context){
        return KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        .setCancellable(false);
    }

}
