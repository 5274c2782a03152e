package com.telrinor.gson;

/**
 * The API envelope {code, message, data} whose data is one object. code 200 is success, 401 means
 * the token was rejected.
 */
public class ResultBean<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
