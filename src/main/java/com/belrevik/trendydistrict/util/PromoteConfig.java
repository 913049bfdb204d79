package com.belrevik.trendydistrict.util;

/**
 * App-wide settings and the signed-in user's state. MainActivity loads the user fields from the
 * "login" preferences at start; login and logout screens write them.
 */
public class PromoteConfig {

	// 当前用户，userid 0 表示未登录
	public static int userid = 0;
	public static boolean isLogin = false;
	public static String avator;
	public static String nickname;

	// Values written with editor.putBoolean("isLogin", ...)
	public static final boolean login = true;
	public static final boolean unlogin = false;

	// 微信登录：WXEntryActivity sets isWexinLogin so MainActivity opens the user tab on return
	public static boolean isWexinLogin = false;
	// true while a WeChat sign-in may be started, and while a phone login may be sent
	public static boolean weixinlogin = true;
	public static boolean EnableWXLogin = true;

	public static final String WXAPPID = "YOUR_WEIXIN_APP_ID";
	public static final String SECRET = "YOUR_WEIXIN_APP_SECRET";

	// Baidu push channel id, sent with a login; null until push has bound
	public static String channalid;

	// The red packet GrapPacketDetailActivity last opened
	public static int red_id;

	// 搜索：intent-extra key of the title, and the "type" values SerchResultActivity branches on
	public static final String SEACHTAG = "seachtag";
	public static final int texttype = 1;
	public static final int classtype = 2;
	public static final int shoptype = 3;
}
