/*
 * Holds the home page theme as a title, an int topic_id and an image string.
 */
package com.belrevik.trendydistrict.dao;

/**
 * The theme topic of the home page.
 */
public class LifeSelectThemeInfoDao {

	private String title;
	/**
	 * An int that reads 0 until setTopic_id is called.
	 */
	private int topic_id;
	private String img;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
