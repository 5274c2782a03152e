package com.telrinor.bean.support;

/**
 * 从Detail页面直接返回时观察者刷新书架
 */
public class RefreshCollectionListEvent {
}
