/*
 * Holds two int values, is_pay and pay_switch, and discount_pay, a list of int arrays whose length
 * and meaning this class does not fix; all three have getters and setters.
 */
package com.telrinor.bean;

import java.util.List;

public class Pay {

	private int is_pay,pay_switch;
	private List<int[]> discount_pay;
	
	public List<int[]> getDiscount_pay() {
		return discount_pay;
	}
	public void setDiscount_pay(List<int[]> discount_pay) {
		this.discount_pay = discount_pay;
	}
	public int getPay_switch() {
		return pay_switch;
	}
	public void setPay_switch(int pay_switch) {
		this.pay_switch = pay_switch;
	}
	public int getIs_pay() {
		return is_pay;
	}
	public void setIs_pay(int is_pay) {
		this.is_pay = is_pay;
	}

}
