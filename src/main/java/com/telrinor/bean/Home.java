/*
 * Groups the lists of one Home object: Banners entries, five Type lists (rec, hot, news, boy,
 * girl), two Message lists (message and article), and Free entries in temporary_free. It only
 * stores and returns them. Fields stay null until their setters run, and getters hand back the
 * stored list itself, so changes made through it show in this Home.
 */
package com.telrinor.bean;

import java.util.List;

public class Home {
	
	private List<Banners> banner;
	private List<Type> rec;
	private List<Type> hot;
	private List<Type> news;
	private List<Type> boy;
	private List<Type> girl;
	private List<Message> message;
	private List<Free> temporary_free;
	private List<Message> article;
	
	public List<Banners> getBanner() {
		return banner;
	}
	public void setBanner(List<Banners> banner) {
		this.banner = banner;
	}
	public List<Type> getRec() {
		return rec;
	}
	public void setRec(List<Type> rec) {
		this.rec = rec;
	}
	public List<Type> getHot() {
		return hot;
	}
	public void setHot(List<Type> hot) {
		this.hot = hot;
	}
	public List<Type> getNews() {
		return news;
	}
	public void setNews(List<Type> news) {
		this.news = news;
	}
	public List<Type> getBoy() {
		return boy;
	}
	public void setBoy(List<Type> boy) {
		this.boy = boy;
	}
	public List<Type> getGirl() {
		return girl;
	}
	public void setGirl(List<Type> girl) {
		this.girl = girl;
	}

	public List<Message> getMessage() {
		return message;
	}
	public void setMessage(List<Message> message) {
		this.message = message;
	}
	public List<Free> getTemporary_free() {
		return temporary_free;
	}
	public void setTemporary_free(List<Free> temporary_free) {
		this.temporary_free = temporary_free;
	}
	public List<Message> getArticle() {
		return article;
	}
	public void setArticle(List<Message> article) {
		this.article = article;
	}

}
