/*
 * Holds one entry of the trial list as plain fields with getters and setters. goods_id is the int
 * key of the campaign, and the other fields are what the list shows.
 */
package com.belrevik.trendydistrict.bean;

/**
 * One trial campaign of the list. flag is 1 applying, 2 in trial, 3 ended.
 */
public class UseTryContentBean {

	private int goods_id;
	private String img;
	private String name;
	private int score;
	/**
	 * store and score are separate ints that read 0 until set.
	 */
	private int store;
	/**
	 * The scale is the same 1 to 3 that the class comment of UseDetailGoodsInfoBean gives for
	 * try_mark; other values are stored as is.
	 */
	private int flag;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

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

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getStore() {
		return store;
	}

	public void setStore(int store) {
		this.store = store;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
