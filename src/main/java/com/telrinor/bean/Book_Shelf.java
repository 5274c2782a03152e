/*
 * Pairs a Book with an int check flag marking whether it is selected; the fields start as null and
 * 0.
 */
package com.telrinor.bean;

public class Book_Shelf {

	private Book book;//书本
	private int check;//是否选中
	public Book getBook() {
		return book;
	}
	public void setBook(Book book) {
		this.book = book;
	}
	public int getCheck() {
		return check;
	}
	public void setCheck(int check) {
		this.check = check;
	}

}
