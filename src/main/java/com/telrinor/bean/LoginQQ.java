package com.telrinor.bean;

/**
 * Event: a QQ login finished with this account.
 */
public class LoginQQ {
    private int uid;
    private String token;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
