package com.belrevik.trendydistrict.dao;

/**
 * A user as a topic or comment shows them.
 */
public class ProductInfoUseInfoDao {

	private String avatar;
	private String nickname;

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
