/*
 * Pairs a Type-typed book with an end_time string, exposed through getters and setters.
 */
package com.telrinor.bean;

public class Free {
	private Type book;
	private String end_time;
	
	public Type getBook() {
		return book;
	}
	public void setBook(Type book) {
		this.book = book;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	
	

}
