package com.belrevik.trendydistrict.bean;

/**
 * A user as the upload and applicant answers give one: avatar URL and nickname.
 */
public class PersonInfoBean {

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
