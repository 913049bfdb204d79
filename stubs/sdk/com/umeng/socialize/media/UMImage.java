package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng social share's UMImage: the image of a share, by its url.
 */
public class UMImage {

	private String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return url;
	}
}
