/*
 * A serializable chapter record that combines server fields (id, order, name, VIP flag, counts,
 * content and dates) with flags that screens set. The nested data and child fields let this one
 * type describe both a single-chapter answer and a grouped chapter list.
 */
package com.telrinor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter. data holds the chapter with its content in the book/{id}/chapter/{chapterId} answer;
 * child, is_check, doing and had_done are the download screen's own state.
 */
public class Chatper implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private int sort;
    private int is_vip;
    private int word_count;
    private int subscribe_count;
    /**
     * These flags are fields of a Serializable, so they travel with the chapter when it is
     * serialized, and a copy keeps its check and progress state.
     */
    private int is_check;
    private int doing;
    private int had_done;
    private String name;
    private String updated_at;
    private String content;
    private String created_at;
    /**
     * In the chapter answer, the text sits one level down, so read getData().getContent();
     * getContent() on the outer object gives no chapter text there.
     */
    private Chatper data;
    /**
     * A nested list of the same type; setChild stores the list reference it is given rather than a
     * copy.
     */
    private List<Chatper> child;

    public int getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Together with setSubscribe_count, setName and setUpdated_at, this lets a chapter's fields be
     * changed in place without fetching it again.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getWord_count() {
        return word_count;
    }

    public int getSubscribe_count() {
        return subscribe_count;
    }

    public void setSubscribe_count(int subscribe_count) {
        this.subscribe_count = subscribe_count;
    }

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    public int getDoing() {
        return doing;
    }

    public void setDoing(int doing) {
        this.doing = doing;
    }

    public int getHad_done() {
        return had_done;
    }

    public void setHad_done(int had_done) {
        this.had_done = had_done;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Chatper getData() {
        return data;
    }

    public List<Chatper> getChild() {
        return child;
    }

    public void setChild(List<Chatper> child) {
        this.child = child;
    }
}
