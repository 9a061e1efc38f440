/*
 * Holds one category's id, title, type text and word count.
 */
package com.welvotor.ocilvoc.model;

/**
 * One category of the categories table, with its word count.
 */
public class TypeData {
	private long id;
	private String title;
	private String type;
	/**
	 * The count is text, shown as is in the drawer, as in "Academic Words (4)".
	 */
	private String count;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
