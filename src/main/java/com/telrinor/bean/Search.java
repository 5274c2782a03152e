/*
 * A serializable holder for a search response: an int count, a list of Type books and a list of
 * Searchs entries, read and written only through plain getters and setters.
 */
package com.telrinor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索列表实体类
 */

public class Search implements Serializable {

    /**
     * This is a primitive, so it reads 0 until setAll is called.
     */
    private int all;
    private List<Type> books;
    private List<Searchs> searchs;

    public List<Searchs> getSearchs() {
        return searchs;
    }

    public void setSearchs(List<Searchs> searchs) {
        this.searchs = searchs;
    }


    public List<Type> getBooks() {
        return books;
    }

    public void setBooks(List<Type> books) {
        this.books = books;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }
}
