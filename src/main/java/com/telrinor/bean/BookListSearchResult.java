/*
 * Public-field search response holding a total count in all, BookList entries of id, title and
 * img, and an Advinfo.
 */
package com.telrinor.bean;

import java.util.List;

public class BookListSearchResult {
	public int all;
	public List<BookList> books;
	public Advinfo adv_info;

	public static class BookList {
		public String id;
		public String title;
		public String img;
	}

	public static class Advinfo {
		public String pic;
		public String title;
		public String link;
	}
}
