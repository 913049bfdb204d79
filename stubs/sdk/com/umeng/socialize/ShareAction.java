package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for Umeng social share's ShareAction: takes the platform, text, link and image of a
 * share, writes them to the log (tag UMShare) and reports the share to the listener as done.
 * Nothing is sent anywhere.
 */
public class ShareAction {

	private Activity activity;
	private SHARE_MEDIA platform;
	private String text;
	private String targetUrl;
	private UMImage image;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		this.image = image;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public void share() {
		Log.i("UMShare", platform + " " + text + " " + targetUrl + " " + image);
		if (listener != null) {
			listener.onResult(platform);
		}
	}
}
