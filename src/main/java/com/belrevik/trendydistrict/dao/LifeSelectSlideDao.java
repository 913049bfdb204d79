/*
 * Holds one banner as three strings, img, name and introduce, with getters and setters and no
 * checks.
 */
package com.belrevik.trendydistrict.dao;

/**
 * One banner of the home page.
 */
public class LifeSelectSlideDao {

	private String img;
	private String name;
	private String introduce;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

}
