package com.telrinor.bean.support;

/**
 * 刷新书籍HomeActivity子页面的收藏状态
 */

public class RefreshCollectionIconEvent {
}
