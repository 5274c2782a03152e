/*
 * Holds one page's text lines, copied into a new Vector so later changes to the caller's vector
 * don't reach it, plus begin and end positions.
 */
package com.telrinor.book;

import java.util.Vector;

public class PageData {
	final Vector<String> lines;
	final int endPos;
	final int beginPos;
	public PageData(Vector<String> lines, int pageEndPos, int beginPos) {
		this.lines = new Vector<String>(lines);
		this.endPos = pageEndPos;
		this.beginPos = beginPos;
	}
	@Override
	public String toString() {
		return "[size:" + (lines == null ? "null" : lines.size()) + "]";
	}
}
