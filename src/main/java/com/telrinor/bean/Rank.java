/*
 * Holds five separate lists of Type (selling, recommend, news, sentiment and complete), each null
 * until its setter runs.
 */
package com.telrinor.bean;

import java.util.List;

public class Rank {
	/**
	 * All five share one declaration and so the List<Type> element type; the getters return the
	 * stored lists themselves, not copies.
	 */
	private List<Type>  selling, recommend,news,sentiment,complete;

	public List<Type> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<Type> recommend) {
		this.recommend = recommend;
	}

	public List<Type> getComplete() {
		return complete;
	}

	public void setComplete(List<Type> complete) {
		this.complete = complete;
	}

	public List<Type> getSentiment() {
		return sentiment;
	}

	public void setSentiment(List<Type> sentiment) {
		this.sentiment = sentiment;
	}

	public List<Type> getNews() {
		return news;
	}

	public void setNews(List<Type> news) {
		this.news = news;
	}

	public List<Type> getSelling() {
		return selling;
	}

	public void setSelling(List<Type> selling) {
		this.selling = selling;
	}
	
	

}
