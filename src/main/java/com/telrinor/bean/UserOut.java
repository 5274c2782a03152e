package com.telrinor.bean;

/**
 * 用户注销
 */

public class UserOut {
}
