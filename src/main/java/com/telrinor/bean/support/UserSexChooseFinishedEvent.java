package com.telrinor.bean.support;

/**
 * 用户选择完性别后，通知主页刷新
 */

public class UserSexChooseFinishedEvent {
}
