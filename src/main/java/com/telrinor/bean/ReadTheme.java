/*
 * Holds a single int theme; this class places no range on its value.
 */
package com.telrinor.bean;

public class ReadTheme {

	private int theme;

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}
}
