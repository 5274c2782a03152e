package com.telrinor.bean;

import java.io.Serializable;

/**
 * A tip ("打赏") of amount coins by user.
 */
public class Reward implements Serializable {

    private static final long serialVersionUID = 1L;
    private int amount;
    private User user;

    public int getAmount() {
        return amount;
    }

    public User getUser() {
        return user;
    }
}
