/*
 * Plain field holder for one word: its English form, meanings, type, pronunciation, audio, learn
 * state, like flag and like count, note, sync flag, pro flag and vote fields. Getters and setters
 * copy values straight through, with one conversion for the sync flag.
 */
package com.welvotor.ocilvoc.model;

/**
 * One word of the vocabularies table.
 */
public class Voc {
	private long id;
	private String en;
	private String mean;
	private String introMean;
	private String type;
	private String pronunciation;
	private String audio;
	private int state;
	/**
	 * Read by the like buttons through getLike; the tests see it true right after a tap.
	 */
	private boolean like;
	private String note;
	/**
	 * The like count, which the tests poll for after a like rather than read at once.
	 */
	private int numbLike;
	private boolean isSync;
	private int is_pro;
	private int vote;
	private int is_voted;
	private String updated;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getEn() {
		return en;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public String getMean() {
		return mean;
	}

	public void setMean(String mean) {
		this.mean = mean;
	}

	public String getIntroMean() {
		return introMean;
	}

	public void setIntroMean(String introMean) {
		this.introMean = introMean;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPronunciation() {
		return pronunciation;
	}

	public void setPronunciation(String pronunciation) {
		this.pronunciation = pronunciation;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean getLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getNumbLike() {
		return numbLike;
	}

	public void setNumbLike(int numbLike) {
		this.numbLike = numbLike;
	}

	public boolean getIsSync() {
		return isSync;
	}

	/**
	 * Takes the stored int: 1 becomes true, and any other value, such as 0 or 2, becomes false.
	 */
	public void setIsSync(int isSync) {
		this.isSync = isSync == 1;
	}

	public int getIs_pro() {
		return is_pro;
	}

	public void setIs_pro(int is_pro) {
		this.is_pro = is_pro;
	}

	public void setVote(int vote) {
		this.vote = vote;
	}

	public void setIs_voted(int is_voted) {
		this.is_voted = is_voted;
	}

	public String getUpdated() {
		return updated;
	}
}
