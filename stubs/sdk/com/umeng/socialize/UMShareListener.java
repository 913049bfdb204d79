package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng social share's UMShareListener: told when a share is done.
 */
public interface UMShareListener {
	void onResult(SHARE_MEDIA platform);
}
