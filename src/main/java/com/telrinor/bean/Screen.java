package com.telrinor.bean;

/**
 * Event: the reader's screen-off timeout setting changed to type.
 */
public class Screen {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
