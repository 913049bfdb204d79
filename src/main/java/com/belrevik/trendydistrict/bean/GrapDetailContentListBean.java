/*
 * Holds one ranking row's avatar, rank, nickname and grabbed money, stored unchanged.
 */
package com.belrevik.trendydistrict.bean;

/**
 * One row of a red packet's ranking.
 */
public class GrapDetailContentListBean {

	private String avatar;
	private int rank;
	private String nickname;
	/**
	 * A double, so summing rows can show rounding; for example, 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double money;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

}
