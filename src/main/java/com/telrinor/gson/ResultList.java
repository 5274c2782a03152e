package com.telrinor.gson;

import java.util.ArrayList;

/**
 * The API envelope {code, message, data} whose data is a list. code 200 is success, 401 means
 * the token was rejected.
 */
public class ResultList<T> {
    private int code;
    private String message;
    private ArrayList<T> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<T> getData() {
        return data;
    }
}
