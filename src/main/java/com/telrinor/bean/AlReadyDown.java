package com.telrinor.bean;

import java.util.List;

/**
 * Fields are package-private with no accessors, so only code in com.telrinor.bean can read them.
 */
public class AlReadyDown {
	String book_id;
	List<Chatper> cache_list;

	public AlReadyDown(String book_id, List<Chatper> cache_list) {
		this.book_id = book_id;
		this.cache_list = cache_list;
	}

}
