package com.telrinor.bean;

/**
 * Unread counts of likes, comments ("coments" as the API spells it) and messages.
 */
public class MessageNum {
    private int likes;
    private int coments;
    private int messages;

    public int getLikes() {
        return likes;
    }

    public int getComents() {
        return coments;
    }

    public int getMessages() {
        return messages;
    }
}
