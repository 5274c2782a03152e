package com.telrinor.bean;

/**
 * 修改用户信息
 */

public class UserUpdate {
}
