package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng social share's PlatformConfig (the Umeng share SDK is not served here): keeps
 * the app ids and keys of each share platform; nothing is sent anywhere.
 */
public class PlatformConfig {

	private static final Map<String, String[]> configs = new HashMap<String, String[]>();

	public static void setWeixin(String appId, String appSecret) {
		configs.put("weixin", new String[] { appId, appSecret });
	}

	public static void setSinaWeibo(String appKey, String appSecret) {
		configs.put("sina", new String[] { appKey, appSecret });
	}

	public static void setQQZone(String appId, String appKey) {
		configs.put("qzone", new String[] { appId, appKey });
	}
}
