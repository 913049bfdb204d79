/*
 * Holds the signed-in user's int id, avatar string and nickname as plain fields with getters and
 * setters.
 */
package com.belrevik.trendydistrict.bean;

/**
 * The user signed in through WeChat.
 */
public class WeChatLoginContentBean {

	/**
	 * An int, so it reads 0 until setUserid is called.
	 */
	private int userid;
	private String avatar;
	private String nickname;

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

}
