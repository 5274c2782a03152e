/*
 * Serializable holder of an ended_at string, best and rec lists of Type, and a nested Privilege in
 * vip, so one Privilege can wrap another with its own ended_at and lists.
 */
package com.telrinor.bean;

import java.io.Serializable;
import java.util.List;

public class Privilege  implements Serializable{
	private String ended_at;
	private Privilege vip;
	private List<Type>  best,rec;
	
	public List<Type> getRec() {
		return rec;
	}
	public void setRec(List<Type> rec) {
		this.rec = rec;
	}
	public List<Type> getBest() {
		return best;
	}
	public void setBest(List<Type> best) {
		this.best = best;
	}
	public Privilege getVip() {
		return vip;
	}
	public void setVip(Privilege vip) {
		this.vip = vip;
	}
	public String getEnded_at() {
		return ended_at;
	}
	public void setEnded_at(String ended_at) {
		this.ended_at = ended_at;
	}
}
