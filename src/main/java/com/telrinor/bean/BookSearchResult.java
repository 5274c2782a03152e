package com.telrinor.bean;

import java.util.List;

public class BookSearchResult {
	public int all;
	public List<Book> books;
	public Advinfo adv_info;

	public static class Advinfo {
		public String pic;
		public String title;
		public String link;
	}

	/**
	 * This nested Book is distinct from com.telrinor.bean.Book. Inside this file, the name Book
	 * always refers to this one.
	 */
	public static class Book {
		public String id;
		public String name;
		public String img;
		public String desc;
		public String nickname;
		public String serial_text;
		public int view_count;
		public int shelf_count;
		public String cat_name;
		public int cat_id;
	}
}
