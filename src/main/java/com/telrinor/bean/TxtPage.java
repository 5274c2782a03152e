package com.telrinor.bean;

import java.util.List;

/**
 * 文本阅读页面的实体类
 */
public class TxtPage {
    public int position;// 当前章节
    public String title;// 标题
    /**
     * Null until assigned; nothing here creates the list.
     */
    public List<String> lines;// 该页所要显示的内容
}
