package com.telrinor.adapter;

/**
 * Private-message list adapter; only declared as a field type (PrivateMessageFragment), never built.
 */
public class PrivateMessageAdatper {
}
