/*
 * A serializable bookmark record with public fields. desc starts as an empty string rather than
 * null.
 */
package com.telrinor.bean.support;

import java.io.Serializable;

public class BookMark implements Serializable {
    public String chapter_id;
    public int chapter;
    public int startPos;
    public int endPos;
    public String title;
    public String desc = "";
    public String time;
}
