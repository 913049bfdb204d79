/*
 * Holds the profile fields of WeChat's user info answer under WeChat's own key names.
 */
package com.belrevik.trendydistrict.bean;

/**
 * WeChat's answer of sns/userinfo.
 */
public class WeiXinGetUsrInfoBean {

	private String openid;
	private String nickname;
	private String headimgurl;
	/**
	 * unionid is kept apart from openid; the two are separate strings, and neither is derived from
	 * the other here.
	 */
	private String unionid;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

}
