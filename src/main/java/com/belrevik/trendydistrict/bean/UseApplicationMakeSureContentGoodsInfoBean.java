/*
 * Holds the goods of a trial application as plain fields with getters and setters. Nothing here
 * checks or converts a value; each setter stores what it is given.
 */
package com.belrevik.trendydistrict.bean;

/**
 * A trial goods item: image, price, name and the points it costs.
 */
public class UseApplicationMakeSureContentGoodsInfoBean {

	private String img;
	private double price;
	private String name;
	/**
	 * Whole points as an int, so it reads 0 until setScore is called.
	 */
	private int score;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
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

}
