/*
 * A serializable comment that holds its text, author, book, reward and replies. reply is a list of
 * the same type, while comment and reply_now each hold a single related comment. The public fields
 * is_like, like_num and isExpand are read and written directly, with no accessors.
 */
package com.telrinor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A book comment with its replies. Also posted on EventBus when a comment was sent.
 * is_like, like_num and isExpand are set by the screens.
 */
public class Comment implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private int reply_count;
    private int like_count;
    private int like_user_count;
    private String content;
    private String created_at;
    /**
     * book_id and parent_id are Strings, unlike the int id, so convert a parent_id before
     * comparing it with a comment's id.
     */
    private String book_id;
    private String parent_id;
    private List<Comment> reply;
    private Reward reward;
    private User user;
    private Book book;
    private Comment comment;
    private Comment reply_now;
    public int is_like;
    public int like_num;
    /**
     * Defaults to false, so every comment starts collapsed until a screen sets this field.
     */
    public boolean isExpand;

    public int getId() {
        return id;
    }

    public int getReply_count() {
        return reply_count;
    }

    public int getLike_count() {
        return like_count;
    }

    /**
     * This setter and setLike_user_count let both counts be changed in place on the object the
     * screen already holds.
     */
    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getLike_user_count() {
        return like_user_count;
    }

    public void setLike_user_count(int like_user_count) {
        this.like_user_count = like_user_count;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public List<Comment> getReply() {
        return reply;
    }

    public Reward getReward() {
        return reward;
    }

    public User getUser() {
        return user;
    }

    public Book getBook() {
        return book;
    }

    public Comment getComment() {
        return comment;
    }

    public Comment getReply_now() {
        return reply_now;
    }
}
