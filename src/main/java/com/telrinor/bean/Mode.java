package com.telrinor.bean;

/**
 * Event: the reader's page-flip mode changed to type.
 */
public class Mode {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
