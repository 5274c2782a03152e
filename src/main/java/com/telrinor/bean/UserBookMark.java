package com.telrinor.bean;

import java.io.Serializable;

/**
 * A bookmark kept on the server: book id, chapter id and chapter number.
 * Also posted on EventBus after login to sync the marks.
 */
public class UserBookMark implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private int chatper_id;
    private int chapter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getChatper_id() {
        return chatper_id;
    }

    public void setChatper_id(int chatper_id) {
        this.chatper_id = chatper_id;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }
}
