/*
 * Plain field holder for one lesson: id, title, HTML content, status, update text and a pro flag,
 * each filled through its setter.
 */
package com.welvotor.ocilvoc.model;

/**
 * One lesson of the articles table.
 */
public class Article {
	private int id;
	private String title;
	private String content;
	private int status;
	private String updated;
	/**
	 * Kept as the raw int, not turned into a boolean the way Voc does for its sync flag.
	 */
	private int isPro;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public int getIsPro() {
		return isPro;
	}

	public void setIsPro(int isPro) {
		this.isPro = isPro;
	}
}
