/*
 * Feeds fixed JSON strings through the callbacks' parseNetworkResponse without touching the
 * network. response() wraps a string in an OkHttp Response. The anonymous callbacks exist only so
 * the parse method can be called, and their onError and onResponse stay empty. The tests cover
 * three cases: an object payload read into ResultBean<User>, an array payload read into
 * ResultList<Chatper>, and a rejected token whose data is null.
 */
package com.telrinor.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telrinor.bean.Chatper;
import com.telrinor.bean.User;
import com.telrinor.callback.ChapterListCallBack;
import com.telrinor.callback.UserCallBack;

import org.junit.Test;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The callbacks read the API envelope {code, message, data} into the types the screens use.
 */
public class ResultBeanTest {

    private static Response response(String json) {
        // Builds the response in memory. The request URL, protocol, status and message are set
        // because the builder needs them, but nothing is sent.
        return new Response.Builder()
                .request(new Request.Builder().url("http://localhost/v2/u/0").build())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json))
                .build();
    }

    /**
     * Both overrides do nothing, so only the inherited parseNetworkResponse is exercised.
     */
    private static UserCallBack userCallBack() {
        return new UserCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(ResultBean<User> response, int id) {
            }
        };
    }

    @Test
    public void userCallBackReadsResultBean() throws Exception {
        // Snake-case keys such as giving_coin and vip_lv land in values read through getters of
        // the same names. The expires value is a nested object of its own.
        ResultBean<User> bean = userCallBack().parseNetworkResponse(response(
                "{\"code\":200,\"message\":\"ok\",\"data\":{\"id\":7,\"uid\":7,\"token\":\"t1\","
                        + "\"nickname\":\"reader\",\"coin\":120,\"giving_coin\":30,\"vip_lv\":1,"
                        + "\"expires\":{\"created_at\":\"2026-01-01 00:00:00\",\"ended_at\":\"2027-01-01 00:00:00\"}}}"), 0);
        assertEquals(200, bean.getCode());
        User user = bean.getData();
        assertEquals(7, user.getUid());
        assertEquals("t1", user.getToken());
        assertEquals("reader", user.getNickname());
        assertEquals(120, user.getCoin());
        assertEquals(30, user.getGiving_coin());
        assertEquals(1, user.getVip_lv());
        // Reads ended_at from the nested expires object, which shows that nested objects are
        // filled too.
        assertEquals("2027-01-01 00:00:00", user.getExpires().getEnded_at());
    }

    @Test
    public void chapterListCallBackReadsResultList() throws Exception {
        // The two chapters carry different optional keys: word_count appears only in the first and
        // subscribe_count only in the second. Parsing still fills both entries.
        ResultList<Chatper> list = new ChapterListCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(ResultList<Chatper> response, int id) {
            }
        }.parseNetworkResponse(response("{\"code\":200,\"message\":\"ok\",\"data\":["
                + "{\"id\":11,\"name\":\"第一章\",\"sort\":1,\"is_vip\":0,\"word_count\":2000},"
                + "{\"id\":12,\"name\":\"第二章\",\"sort\":2,\"is_vip\":1,\"subscribe_count\":0}]}"), 0);
        assertEquals(200, list.getCode());
        // getData returns an ArrayList in the same order as the JSON array.
        ArrayList<Chatper> chatpers = list.getData();
        assertEquals(2, chatpers.size());
        assertEquals(11, chatpers.get(0).getId());
        assertEquals("第一章", chatpers.get(0).getName());
        assertEquals(2000, chatpers.get(0).getWord_count());
        assertEquals(2, chatpers.get(1).getSort());
        assertEquals(1, chatpers.get(1).getIs_vip());
    }

    @Test
    public void rejectedTokenKeepsCodeAndMessage() throws Exception {
        // A 401 envelope with null data still parses. The code and message come through, and the
        // data is null instead of the call throwing.
        ResultBean<User> bean = userCallBack().parseNetworkResponse(
                response("{\"code\":401,\"message\":\"token过期\",\"data\":null}"), 0);
        assertEquals(401, bean.getCode());
        assertEquals("token过期", bean.getMessage());
        assertNull(bean.getData());
    }
}
