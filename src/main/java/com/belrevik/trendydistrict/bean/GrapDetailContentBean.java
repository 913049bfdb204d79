/*
 * Holds one red packet's picture, name, share link and total amount, together with this user's
 * grabbed money, the user's rank and a list of ranking rows. The fields are plain and the
 * accessors do no checks.
 */
package com.belrevik.trendydistrict.bean;

import java.util.List;

/**
 * One red packet with what this user grabbed of it.
 */
public class GrapDetailContentBean {

	private String red_image;
	private String red_name;
	private String shareurl;
	/**
	 * The total is a string while userMoney is a double, so comparing them needs a parse first.
	 */
	private String amount;
	/**
	 * 0 when the user grabbed nothing.
	 */
	private double userMoney;
	/**
	 * Defaults to 0 when never set.
	 */
	private int rank;
	/**
	 * Null when absent. GrapPacketRankResultBean brings further pages that use the same row type,
	 * so rows from both can share one list.
	 */
	private List<GrapDetailContentListBean> userlist;

	public String getRed_image() {
		return red_image;
	}

	public void setRed_image(String red_image) {
		this.red_image = red_image;
	}

	public String getRed_name() {
		return red_name;
	}

	public void setRed_name(String red_name) {
		this.red_name = red_name;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public double getUserMoney() {
		return userMoney;
	}

	public void setUserMoney(double userMoney) {
		this.userMoney = userMoney;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public List<GrapDetailContentListBean> getUserlist() {
		return userlist;
	}

	public void setUserlist(List<GrapDetailContentListBean> userlist) {
		this.userlist = userlist;
	}

}
