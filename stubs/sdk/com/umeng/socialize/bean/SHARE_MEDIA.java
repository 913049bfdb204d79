package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng social share's SHARE_MEDIA: the share platforms of the share popup.
 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
