/*
 * A serializable value holder with two int fields and a name string, reached only through getters
 * and setters named after the fields.
 */
package com.telrinor.bean;

import java.io.Serializable;

/**
 * 搜索热词
 */

public class Searchs implements Serializable {

    private int searchs;
    private int is_best;
    private String name;

    public int getSearchs() {
        return searchs;
    }

    public void setSearchs(int searchs) {
        this.searchs = searchs;
    }

    public int getIs_best() {
        return is_best;
    }

    public void setIs_best(int is_best) {
        this.is_best = is_best;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
