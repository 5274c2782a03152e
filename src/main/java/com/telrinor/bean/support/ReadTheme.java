/*
 * A mutable holder for a single int theme value.
 */
package com.telrinor.bean.support;

public class ReadTheme {
    public int theme;
}
