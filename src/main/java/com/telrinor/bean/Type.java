/*
 * A serializable entry used at two levels. A section carries type, name, count and a books list of
 * the same class, while a book entry carries ids, title, img and view_count and may nest a Book
 * and a User. There are only getters, so the values stay as they were parsed.
 */
package com.telrinor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An item of the store, rank and channel lists: a section (type, name, count, books) or a book entry.
 */
public class Type implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * id and book_id are Strings here, while Category and Task use int ids, so parse them before
     * comparing across those types.
     */
    private String id;
    private String book_id;
    private String name;
    private String img;
    private String title;
    private String desc;
    /**
     * Kept exactly as it was received; nothing in this class parses it.
     */
    private String end_time;
    private String type;
    private int count;
    private int view_count;
    private List<String> additional;
    private List<Type> books;
    private Book book;
    private User user;

    public String getId() {
        return id;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public int getView_count() {
        return view_count;
    }

    public List<String> getAdditional() {
        return additional;
    }

    public List<Type> getBooks() {
        return books;
    }

    public Book getBook() {
        return book;
    }

    public User getUser() {
        return user;
    }
}
