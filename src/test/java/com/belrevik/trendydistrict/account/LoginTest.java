package com.belrevik.trendydistrict.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.LoginActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;

/** Phone and WeChat login: what is stored and told to the app, and the refusals. */
public class LoginTest extends AppTestCase {

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * After each click, waitForAnswers runs the main looper until the request the click started
	 * has answered, so the assertions see its outcome.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		waitForAnswers();
	}

	static SharedPreferences login() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
	}

	/**
	 * Gives the action of the most recent broadcast the application sent, or null if none was
	 * sent.
	 */
	static String lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.isEmpty() ? null : sent.get(sent.size() - 1).getAction();
	}

	/**
	 * Switches the screen to phone mode first, then fills the number and password and submits.
	 */
	static LoginActivity phoneLogin(String phone, String password) {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.login_by_phone);
		type(login, R.id.login_main_number, phone);
		type(login, R.id.login_mian_password, password);
		click(login, R.id.login_main_login);
		return login;
	}

	@Test
	public void phoneLoginStoresTheUserAndTellsTheApp() {
		LoginActivity login = phoneLogin("13800000001", "123456");
		assertEquals(1, login().getInt("usrid", 0));
		assertTrue(login().getBoolean("isLogin", false));
		assertEquals("潮人小明", login().getString("nickname", null));
		assertEquals("http://img.shop.example/files/avatar_default.png", login().getString("avator", null));
		assertEquals(1, PromoteConfig.userid);
		assertTrue(PromoteConfig.isLogin);
		assertEquals("潮人小明", PromoteConfig.nickname);
		assertEquals("login_success", lastBroadcast());
		assertTrue(login.isFinishing());
	}

	@Test
	public void phoneLoginChecksItsFieldsAndRefusesAWrongPassword() {
		LoginActivity login = phoneLogin("", "123456");
		assertEquals("用户名为空，请输入用户名", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_main_number, "13800000001");
		type(login, R.id.login_mian_password, "");
		click(login, R.id.login_main_login);
		assertEquals("密码名为空，请输入用密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_mian_password, "1234567");
		click(login, R.id.login_main_login);
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		// The default is true, so this passes only if a false value was actually stored, not
		// merely if the key is missing.
		assertFalse(login().getBoolean("isLogin", true));
		assertEquals("login_fail", lastBroadcast());
		assertFalse(PromoteConfig.isLogin);
		assertFalse(login.isFinishing());
		assertEquals("登录", ((TextView) login.findViewById(R.id.login_main_login)).getText().toString());
	}

	/** Runs the main looper until the WeChat stand-in has started WXEntryActivity. */
	static void waitForWeChat() {
		// Idles the main looper for up to 20 s. peek leaves the intent in place so that next(null)
		// can start WXEntryActivity from it.
		long end = System.currentTimeMillis() + 20000;
		while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
				&& System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void weChatLoginCreatesTheUserOnceAndShowsTheWelcome() {
		// The same WeChat account logs in twice; uid 3 both times and the final count show that
		// the user is created once and reused.
		for (int time = 0; time < 2; time++) {
			LoginActivity login = start(LoginActivity.class, null);
			click(login, R.id.wechat_login);
			assertTrue(login.isFinishing());
			waitForWeChat();
			WXEntryActivity wx = next(null);
			assertEquals(3, login().getInt("usrid", 0));
			assertTrue(login().getBoolean("isLogin", false));
			assertEquals("微信小潮", login().getString("nickname", null));
			assertEquals("http://img.shop.example/files/avatar_wechat.png", PromoteConfig.avator);
			List<Intent> all = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			// Each round adds two broadcasts, "hide" and then "login_success" with the weixin
			// extra, so round time owns indices 2*time and 2*time+1.
			assertEquals("hide", all.get(2 * time).getAction());
			Intent sent = all.get(2 * time + 1);
			assertEquals("login_success", sent.getAction());
			assertTrue(sent.getBooleanExtra("weixin", false));
			// Cleared before the welcome button is clicked, so the check afterwards proves that
			// the click sets the flag.
			PromoteConfig.isWexinLogin = false;
			click(wx, R.id.wx_welcome_gointo);
			assertTrue(PromoteConfig.isWexinLogin);
			assertTrue(wx.isFinishing());
		}
		JsonObject user = StandInServer.store().find("users", "openid", "oWx9Lq0stand1n");
		assertEquals(3, user.get("uid").getAsInt());
		// The seed holds two users, as the failure test shows, so three means exactly one user was
		// added by WeChat.
		assertEquals(3, StandInServer.store().table("users").size());
	}

	@Test
	public void aFailedWeChatLoginLeavesTheUserLoggedOut() {
		click(start(LoginActivity.class, null), R.id.wechat_login);
		waitForWeChat();
		// the code WeChat gave expires before the app trades it
		StandInServer.store().table("wechat_codes").clear();
		WXEntryActivity wx = next(null);
		assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(login().getBoolean("isLogin", true));
		assertEquals("login_fail", lastBroadcast());
		assertFalse(PromoteConfig.isLogin);
		assertEquals(2, StandInServer.store().table("users").size());
		assertFalse(wx.isFinishing());
	}
}
