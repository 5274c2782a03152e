package com.telrinor.bean;

/**
 * Event: reply to the comment with this id.
 */
public class ReplyComment {
    private int id;

    public int getId() {
        return id;
    }
}
