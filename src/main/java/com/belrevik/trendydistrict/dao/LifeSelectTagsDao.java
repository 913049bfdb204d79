package com.belrevik.trendydistrict.dao;

/**
 * One tag of the home page; its name is the tag tab's search keyword.
 */
public class LifeSelectTagsDao {

	private String name;
	private String img;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
