/*
 * A serializable task record with reward fields (giving_coin, score, stars), the settable status
 * flags is_complete and is_finish, and text fields. Three nested lists of the same type let this
 * one class describe both the whole task index answer and a single task.
 */
package com.telrinor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A task-centre task. In the task/index answer, everyday, weekly and grow_up hold the three lists.
 * Also posted on EventBus when a task was done.
 */
public class Task implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private int giving_coin;
    private int score;
    private int stars;
    /**
     * is_complete and is_finish are separate ints, and both have setters, so a task's state can be
     * changed in place on the object a screen holds.
     */
    private int is_complete;
    private int is_finish;
    private String name;
    private String title;
    private String desc;
    /**
     * On a single task these lists are not filled and stay null, so check for null before
     * iterating.
     */
    private List<Task> everyday;
    private List<Task> weekly;
    private List<Task> grow_up;

    public int getId() {
        return id;
    }

    public int getGiving_coin() {
        return giving_coin;
    }

    public int getScore() {
        return score;
    }

    public int getStars() {
        return stars;
    }

    public int getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(int is_complete) {
        this.is_complete = is_complete;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<Task> getEveryday() {
        return everyday;
    }

    public List<Task> getWeekly() {
        return weekly;
    }

    public List<Task> getGrow_up() {
        return grow_up;
    }
}
