/*
 * A category tree node, serializable so it can be put in a Bundle or Intent; children holds
 * further nodes of the same type.
 */
package com.telrinor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A book category with its sub-categories.
 */
public class Category implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private String cat_name;
    /**
     * This is the same type as its parent, so the tree may nest to any depth; a leaf may have a
     * null or empty list.
     */
    private List<Category> children;

    public int getId() {
        return id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public List<Category> getChildren() {
        return children;
    }
}
