/*
 * Carries only a book_id, set by its single constructor.
 */
package com.telrinor.bean;

public class Complete {
	public String book_id;

	public Complete(String book_id) {
		this.book_id = book_id;
	}
}
