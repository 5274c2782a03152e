/*
 * Carries a bookId and a chapter number; the constructor leaves message null and isAlreadyDownload
 * false.
 */
package com.telrinor.bean;

public class DownloadProgress {
	public String bookId;public int chapter;public String message;public boolean isAlreadyDownload=false;
	public DownloadProgress(String bookId, int chapter) {
		this.bookId = bookId;
		this.chapter = chapter;
	}
}
