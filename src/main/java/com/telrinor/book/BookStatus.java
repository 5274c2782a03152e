/*
 * States a page turn or chapter load reports to its caller.
 */
package com.telrinor.book;

public enum  BookStatus {

    NO_PRE_PAGE,
    NO_NEXT_PAGE,
    PRE_CHAPTER_LOAD_FAILURE,
    NEXT_CHAPTER_LOAD_FAILURE,
    LOAD_SUCCESS
}
