/*
 * Holds one book-list card whose fields are filled from the server answer and read through getters
 * only; there are no setters.
 */
package com.telrinor.bean;

import java.util.List;

/**
 * A book-list ("书单") card of bookbar/booklists.
 */
public class BookList {
    private int id;
    private String title;
    private String content;
    private String img;
    private String links;
    /**
     * Category names tagged on the list; this may be null when the answer leaves it out.
     */
    private List<String> cat_name;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getLinks() {
        return links;
    }

    public List<String> getCat_name() {
        return cat_name;
    }
}
