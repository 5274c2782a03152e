/*
 * Serializable download record for one book: chapter numbers to fetch, cached Chatper entries,
 * start and end bounds, and start, cancel and finish flags.
 */
package com.telrinor.bean;

import java.io.Serializable;
import java.util.List;

public class DownloadQueue implements Serializable {
	public String bookId;public List<Integer> chapter_list;public List<Chatper> cache_list;
	public boolean isStartDownload=false;public int start;public int end;public boolean isCancel=false;
	public boolean isFinish=false;
	public DownloadQueue(String bookId, List<Integer> chapter_list, List<Chatper> cache_list) {
		super();
		this.bookId = bookId;
		this.chapter_list = chapter_list;
		this.cache_list = cache_list;
	}
	/**
	 * Leaves bookId and both lists null, start and end at 0, and every flag false.
	 */
	public DownloadQueue() {
	}
}
