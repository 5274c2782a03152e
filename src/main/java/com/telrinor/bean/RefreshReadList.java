package com.telrinor.bean;

/**
 * 刷新书籍列表
 */

public class RefreshReadList {
}
