package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu push's PushManager (can't be had here): binding is written to the log and no
 * push message ever arrives.
 */
public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("BaiduPush", "startWork loginType=" + loginType + " apiKey=" + apiKey);
	}
}
