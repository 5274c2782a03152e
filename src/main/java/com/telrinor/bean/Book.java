/*
 * Serializable data holder for a book and the records around it: book details, counts, tickets,
 * payment and trade info, reading progress and timestamps, each with a getter and setter. Several
 * fields are themselves Book (books, book, new_chapter, chapter), so one Book can wrap others.
 * UserMarkAdapter, for instance, reads a mark's created_at and its chapter's name and content.
 * Lists of Comment, Reward and Chatper hang off the same object.
 */
package com.telrinor.bean;

import java.io.Serializable;
import java.util.List;

public class Book implements Serializable{


	/**
	 * A fixed serialVersionUID keeps earlier serialized Books readable after field changes that
	 * Java serialization treats as compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String book_id, id, name,img, content, desc, detail, created_at, img_help;
	/**
	 * Every int field starts at 0 when never set, so a 0 count cannot be told apart from a missing
	 * value.
	 */
	private int last_sort, serial_status, shelf_count, read_chapter, view_count, word_count, amount, sort, new_count, chapter_id, rec_ticket, month_ticket;
	private Category category;
	/**
	 * These nest Book inside Book. Serializing a Book also writes every non-null nested object, so
	 * each referenced type such as Category, User, Comment, Reward, Chatper and Search must be
	 * Serializable too.
	 */
	private Book books, book, new_chapter, chapter;
	private Chatper user_book, last_chapter;
	private User user;
	/**
	 * comment and hot_comment are separate lists; the getters return the stored list itself, so
	 * edits made through it change this Book.
	 */
	private List<Comment> comment, hot_comment;
	private List<Reward> reward_list;
	private List<Chatper> book_list;
	/**
	 * progress is a float while read_chapter and last_sort are ints; nothing here derives one from
	 * the others.
	 */
	private float progress;
	private String pay_at;

	public String getUpdated_at() {
		return updated_at;
	}
	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}
	/**
	 * These are declared after the updated_at accessors; Java lets methods use fields declared
	 * anywhere in the class body.
	 */
	private String trade_type, updated_at;
	//检索
	private Search search;

	public Book getBook() {
		return book;
	}
	public void setBook(Book book) {
		this.book = book;
	}

	/**
	 * check and cat_id default to 0 until their setters run.
	 */
	private int  check,cat_id;
	public int getReward() {
		return reward;
	}
	public void setReward(int reward) {
		this.reward = reward;
	}
	private int  reward;
	//阅读记录时间
	private String readingTime;

	public String getImg_help() {
		return img_help;
	}
	public void setImg_help(String img_help) {
		this.img_help = img_help;
	}


	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public Category getCategory() {
		return category;
	}
	public void setCategory(Category category) {
		this.category = category;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public int getWord_count() {
		return word_count;
	}
	public void setWord_count(int word_count) {
		this.word_count = word_count;
	}
	public int getView_count() {
		return view_count;
	}
	public void setView_count(int view_count) {
		this.view_count = view_count;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public Book getBooks() {
		return books;
	}
	public void setBooks(Book books) {
		this.books = books;
	}
	public Book getNew_chapter() {
		return new_chapter;
	}
	public void setNew_chapter(Book new_chapter) {
		this.new_chapter = new_chapter;
	}
	public List<Comment> getComment() {
		return comment;
	}
	public void setComment(List<Comment> comment) {
		this.comment = comment;
	}
	public List<Chatper> getBook_list() {
		return book_list;
	}
	public void setBook_list(List<Chatper> book_list) {
		this.book_list = book_list;
	}
	public String getCreated_at() {
		return created_at;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	public int getSerial_status() {
		return serial_status;
	}
	public void setSerial_status(int serial_status) {
		this.serial_status = serial_status;
	}
	public List<Comment> getHot_comment() {
		return hot_comment;
	}
	public void setHot_comment(List<Comment> hot_comment) {
		this.hot_comment = hot_comment;
	}
	public int getShelf_count() {
		return shelf_count;
	}
	public void setShelf_count(int shelf_count) {
		this.shelf_count = shelf_count;
	}
	public String getReadingTime() {
		return readingTime;
	}
	public void setReadingTime(String readingTime) {
		this.readingTime = readingTime;
	}
	public int getCheck() {
		return check;
	}
	public void setCheck(int check) {
		this.check = check;
	}
	public Search getSearch() {
		return search;
	}
	public void setSearch(Search search) {
		this.search = search;
	}
	public String getLog() {
		return log;
	}
	public void setLog(String log) {
		this.log = log;
	}
	public int getNew_count() {
		return new_count;
	}
	public void setNew_count(int new_count) {
		this.new_count = new_count;
	}
	public String getBook_id() {
		return book_id;
	}
	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Returns a Book, not a Chatper, so a chapter here exposes Book's getters; UserMarkAdapter
	 * calls getContent and getName on it.
	 */
	public Book getChapter() {
		return chapter;
	}
	public void setChapter(Book chapter) {
		this.chapter = chapter;
	}
	public String getPay_at() {
		return pay_at;
	}
	public void setPay_at(String pay_at) {
		this.pay_at = pay_at;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	/**
	 * amount is stored as an int and widened on return, so setAmount(7) reads back as 7.0f; values
	 * above 2^24 can lose precision in the float.
	 */
	public float getAmount() {
		return amount;
	}
	public String getTrade_type() {
		return trade_type;
	}
	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public int getChapter_id() {
		return chapter_id;
	}
	public void setChapter_id(int chapter_id) {
		this.chapter_id = chapter_id;
	}
	private String log;
	public List<Reward> getReward_list() {
		return reward_list;
	}
	public void setReward_list(List<Reward> reward_list) {
		this.reward_list = reward_list;
	}
	public int getRec_ticket() {
		return rec_ticket;
	}
	public void setRec_ticket(int rec_ticket) {
		this.rec_ticket = rec_ticket;
	}
	public int getMonth_ticket() {
		return month_ticket;
	}
	public void setMonth_ticket(int month_ticket) {
		this.month_ticket = month_ticket;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public int getLast_sort() {
		return last_sort;
	}
	public void setLast_sort(int last_sort) {
		this.last_sort = last_sort;
	}
	public float getProgress() {
		return progress;
	}
	public void setProgress(float progress) {
		this.progress = progress;
	}
	public int getRead_chapter() {
		return read_chapter;
	}
	public void setRead_chapter(int read_chapter) {
		this.read_chapter = read_chapter;
	}
	/**
	 * user_book and last_chapter are Chatper, unlike chapter and new_chapter, which are Book.
	 */
	public Chatper getUser_book() {
		return user_book;
	}
	public void setUser_book(Chatper user_book) {
		this.user_book = user_book;
	}
	public Chatper getLast_chapter() {
		return last_chapter;
	}
	public void setLast_chapter(Chatper last_chapter) {
		this.last_chapter = last_chapter;
	}
	public int getCat_id() {
		return cat_id;
	}
	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}


}
