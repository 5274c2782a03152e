/*
 * Carries a bookId and a message; the constructor leaves isComplete at its initial false.
 */
package com.telrinor.bean;

public class DownloadMessage {
	public String bookId;public String message;public boolean isComplete=false;
	public DownloadMessage(String bookId, String message) {
		this.bookId = bookId;
		this.message = message;
		this.isComplete = isComplete;
	}
}
