package com.welvotor.ocilvoc.model;

/**
 * One example sentence of the sentences table.
 */
public class Sentence {
	private long id;
	private String sentence;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getSentence() {
		return sentence;
	}

	public void setSentence(String sentence) {
		this.sentence = sentence;
	}
}
