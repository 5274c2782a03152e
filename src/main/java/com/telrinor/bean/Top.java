package com.telrinor.bean;

/**
 * Event: scroll the page at pos back to the top.
 */
public class Top {
    private int pos;

    public int getPos() {
        return pos;
    }
}
