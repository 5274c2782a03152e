/*
 * A system message record read through getters; is_read can only be set, and messages nests a list
 * of the same type for the paged answer.
 */
package com.telrinor.bean;

import java.util.List;

/**
 * A system message. In the u/0/message answer, messages holds the page of messages.
 */
public class Message {
    private int id;
    private String title;
    private String content;
    private String created_at;
    private String url;
    private int is_read;
    /**
     * The answer's wrapper and each message share this class, so at each level the fields the
     * answer leaves out stay at their defaults.
     */
    private List<Message> messages;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUrl() {
        return url;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
