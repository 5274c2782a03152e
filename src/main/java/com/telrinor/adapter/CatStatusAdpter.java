package com.telrinor.adapter;

/**
 * Category status filter adapter; only declared as a field type (CategoryInfoActivity), never built.
 */
public class CatStatusAdpter {
}
