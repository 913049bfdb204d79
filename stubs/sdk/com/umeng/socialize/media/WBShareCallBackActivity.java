package com.umeng.socialize.media;

import android.app.Activity;

/**
 * Stand-in for Umeng social share's Sina Weibo callback activity; the share stand-in never opens
 * Weibo, so it has nothing to receive.
 */
public class WBShareCallBackActivity extends Activity {
}
