/*
 * An immutable event that carries one int tab type. The constructor accepts any int, not only
 * SHELF, STORE or MINE.
 */
package com.telrinor.bean;

public class TabDoubleClickEvent {
    public final static int SHELF = 1;
    public final static int STORE = 2;
    public final static int MINE = 3;
    public final int type;

    public TabDoubleClickEvent(int type) {
        this.type = type;
    }
}
