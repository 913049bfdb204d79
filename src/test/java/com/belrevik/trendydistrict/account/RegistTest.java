/*
 * Drives the registration and password-reset screens through Robolectric and checks the results in
 * StandInServer's store and log and in the app's login state. Verification codes come back through
 * sms, which reads the server's SMS log, so a test must click a get-code button before it reads
 * the code it types. expectToast, text, and LoginTest's type and click are the shared steps. The
 * first and third tests move from screen to screen with next. The second and fourth stay on one
 * screen, and each expectToast call fills one more field so that the next toast in line is
 * expected.
 */
package com.belrevik.trendydistrict.account;

import static com.belrevik.trendydistrict.account.LoginTest.click;
import static com.belrevik.trendydistrict.account.LoginTest.lastBroadcast;
import static com.belrevik.trendydistrict.account.LoginTest.login;
import static com.belrevik.trendydistrict.account.LoginTest.phoneLogin;
import static com.belrevik.trendydistrict.account.LoginTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.BasicInfoActivity;
import com.belrevik.trendydistrict.LoginActivity;
import com.belrevik.trendydistrict.LookForPwdActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.RegistActivity;
import com.belrevik.trendydistrict.SetNewPwdActivity;
import com.belrevik.trendydistrict.UpLoadImageActivity;
import com.belrevik.trendydistrict.UserProtocolActivity;
import com.belrevik.trendydistrict.WelcomActivity;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import standin.server.StandInServer;

/** Registration (RegistActivity to WelcomActivity) and the password reset, with their checks. */
public class RegistTest extends AppTestCase {

	/** The last code the server's SMS log shows for the phone and type. */
	static String sms(String phone, String type) {
		// Starting from null means sms returns null when no line matches, which the second test
		// relies on after an invalid phone; the loop keeps overwriting, so after two sends the
		// newer code wins.
		String code = null;
		for (String line : StandInServer.log()) {
			if (line.startsWith("SMS to " + phone + " (" + type + "): ")) {
				// The code is whatever follows the last space, so "SMS to 13900000003 (register):
				// 123456" yields "123456".
				code = line.substring(line.lastIndexOf(' ') + 1);
			}
		}
		return code;
	}

	/**
	 * Throws ClassCastException if the id is not a TextView.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types the texts into the ids, clicks, and checks the toast. */
	static void expectToast(Activity a, int button, String toast, Object... idsAndTexts) {
		// Arguments come in pairs, an Integer id at even indexes and its String at odd ones; an
		// odd count throws on the missing text. Fields typed in earlier calls keep their values,
		// so callers pass only the fields that change.
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			type(a, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
		}
		click(a, button);
		// Only the latest toast is compared, so it must be the one this click raised.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registrationCreatesTheUserWithNicknameEmailAndAvatar() throws Exception {
		RegistActivity regist = start(RegistActivity.class, null);
		type(regist, R.id.regist_number, "13900000003");
		// Requesting a code starts a countdown: the button shows the remaining seconds and stops
		// taking clicks.
		click(regist, R.id.regist_get_vertifacation);
		assertEquals("60秒后重新获取", text(regist, R.id.regist_get_vertifacation));
		assertFalse(regist.findViewById(R.id.regist_get_vertifacation).isClickable());
		// Idling the main looper for 61 seconds runs the 60-second countdown past zero, so the
		// label returns to its idle text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", text(regist, R.id.regist_get_vertifacation));
		// Uses the code sent by the click above; without that click sms would return null.
		type(regist, R.id.regist_vertifacation, sms("13900000003", "register"));
		type(regist, R.id.regist_pwd, "secret1");
		click(regist, R.id.regist_now);
		// The new user gets id 3, after the two users that the next test counts in the store.
		assertEquals(3, login().getInt("usrid", 0));
		assertTrue(PromoteConfig.isLogin);

		// next returns the activity the given one started, so each screen must have been advanced
		// by the preceding click.
		BasicInfoActivity basic = next(regist);
		type(basic, R.id.basicinfo_nickname, "新潮人");
		type(basic, R.id.basicinfo_email, "new@mail.example");
		click(basic, R.id.basicinfo_next);
		UpLoadImageActivity upload = next(basic);
		// Tapping the avatar starts a picker; the test then writes a real PNG into the cache and
		// hands its Uri back as a RESULT_OK reply to that picker intent.
		click(upload, R.id.upimage_person);
		File picture = new File(upload.getCacheDir(), "picked.png");
		byte[] png = Files.readAllBytes(new File("stubs/server/files/red.png").toPath());
		Files.write(picture.toPath(), png);
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		click(upload, R.id.upimage_next);
		WelcomActivity welcome = next(upload);

		// The server side must hold the password, nickname and email typed on the earlier screens.
		JsonObject user = StandInServer.store().find("users", "phone", "13900000003");
		assertEquals("secret1", user.get("password").getAsString());
		assertEquals("新潮人", user.get("nickname").getAsString());
		assertEquals("new@mail.example", user.get("email").getAsString());
		String avatar = user.get("avatar").getAsString();
		// Downloads the avatar URL the server stored and compares it byte for byte with the picked
		// file.
		assertArrayEquals(png, upload(avatar));
		// The login store spells this key "avator", and it must hold the same URL the server
		// saved.
		assertEquals(avatar, login().getString("avator", null));
		assertEquals("新潮人", login().getString("nickname", null));
		assertEquals("新潮人", PromoteConfig.nickname);

		// Entering broadcasts login_success and finishes every screen of the flow, including the
		// first one.
		click(welcome, R.id.welcome_gointo);
		assertEquals("login_success", lastBroadcast());
		for (Activity a : new Activity[] { regist, basic, upload, welcome }) {
			assertTrue(a.isFinishing());
		}
		assertTrue(login().getBoolean("isLogin", false));
	}

	/** The bytes the server serves at the URL. */
	static byte[] upload(String url) throws Exception {
		// try-with-resources closes the stream after the whole body has been read.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void registrationChecksItsFieldsTheCodeAndThePhone() {
		RegistActivity regist = start(RegistActivity.class, null);
		// A 10-digit number is refused before any SMS is sent, which the assertNull below proves.
		expectToast(regist, R.id.regist_get_vertifacation, "请输入正确的手机号", R.id.regist_number, "1390000000");
		assertNull(sms("1390000000", "register"));
		// The phone is now valid but the code field is still empty.
		expectToast(regist, R.id.regist_now, "请填写正确的验证码", R.id.regist_number, "13900000003");
		// A well-formed code moves the check on to the empty password.
		expectToast(regist, R.id.regist_now, "请设置登录密码", R.id.regist_vertifacation, "123456");
		// Five characters is below the 6-character minimum.
		expectToast(regist, R.id.regist_now, "请设置6位以上登录密码", R.id.regist_pwd, "12345");
		type(regist, R.id.regist_pwd, "secret1");
		// The first click on the checkbox withdraws agreement; the second click below restores it.
		click(regist, R.id.regist_check);
		expectToast(regist, R.id.regist_now, "请同意使用协议");
		click(regist, R.id.regist_check);
		// no code was sent to this phone yet, then a wrong one
		expectToast(regist, R.id.regist_now, "验证码错误");
		click(regist, R.id.regist_get_vertifacation);
		String code = sms("13900000003", "register");
		// Picks a wrong code that is sure to differ from the one sent: 111111 if the sent code is
		// 000000, otherwise 000000.
		expectToast(regist, R.id.regist_now, "验证码错误", R.id.regist_vertifacation, code.equals("000000") ? "111111" : "000000");
		// With a correct code, switching to an already registered phone gives the duplicate-phone
		// toast.
		expectToast(regist, R.id.regist_now, "该手机号已注册", R.id.regist_number, "13800000001",
				R.id.regist_vertifacation, code);
		// None of these attempts added a user or logged anyone in.
		assertEquals(2, StandInServer.store().table("users").size());
		assertFalse(PromoteConfig.isLogin);
		// The protocol link only starts UserProtocolActivity; the test reads the started intent
		// without running that screen.
		click(regist, R.id.user_protocal);
		assertEquals(UserProtocolActivity.class.getName(),
				shadowOf(regist).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aResetPasswordLogsInAndTheOldOneNoLonger() {
		LoginActivity login = start(LoginActivity.class, null);
		// The forgot-password link is reached in phone-login mode.
		click(login, R.id.login_by_phone);
		click(login, R.id.login_forget_pwd);
		LookForPwdActivity look = next(login);
		type(look, R.id.lookforpwd_phone, "13800000001");
		click(look, R.id.lookforpwd_get_vertifacation);
		// Reset codes are logged under the "changepasswd" type, not "register".
		type(look, R.id.lookforpwd_vertifacation, sms("13800000001", "changepasswd"));
		click(look, R.id.lookforpwd_pwd);
		SetNewPwdActivity set = next(look);
		type(set, R.id.setpwd_pwd, "newpass1");
		type(set, R.id.setpwd_pwd_again, "newpass1");
		click(set, R.id.setpwd_ok);
		// Confirming the success screen leads back to a fresh login screen.
		click(next(set), R.id.setpwdok_ok);
		LoginActivity again = next(null);
		assertTrue(look.isFinishing());
		click(again, R.id.login_by_phone);
		// The old password 123456 is refused after the reset.
		expectToast(again, R.id.login_main_login, "手机号或密码错误", R.id.login_main_number, "13800000001",
				R.id.login_mian_password, "123456");
		// Logging in with the new password finishes the login screen and sets user id 1.
		assertTrue(phoneLogin("13800000001", "newpass1").isFinishing());
		assertEquals(1, PromoteConfig.userid);
	}

	@Test
	public void theResetChecksItsFieldsAndTakesOnlyAVerifiedChangeCode() {
		LookForPwdActivity look = start(LookForPwdActivity.class, null);
		// An empty phone, then a 10-digit one, are refused in turn.
		expectToast(look, R.id.lookforpwd_get_vertifacation, "请您输入手机号码");
		expectToast(look, R.id.lookforpwd_get_vertifacation, "请您输入正确的手机号码", R.id.lookforpwd_phone, "1380000000");
		expectToast(look, R.id.lookforpwd_pwd, "请您输入验证码", R.id.lookforpwd_phone, "13800000001");
		// a registration code is not a password-reset code
		RegistActivity regist = start(RegistActivity.class, null);
		type(regist, R.id.regist_number, "13800000001");
		click(regist, R.id.regist_get_vertifacation);
		expectToast(look, R.id.lookforpwd_pwd, "验证码错误", R.id.lookforpwd_vertifacation, sms("13800000001", "register"));

		// Started directly with the phone extra, so no reset code has been verified for this
		// screen.
		SetNewPwdActivity set = start(SetNewPwdActivity.class, new Intent().putExtra("phone", "13800000001"));
		expectToast(set, R.id.setpwd_ok, "请输入新密码");
		// The new password must be 6 to 20 characters: 5 and 21 characters both get the range
		// toast.
		expectToast(set, R.id.setpwd_ok, "请输入6-20位新密码", R.id.setpwd_pwd, "12345");
		expectToast(set, R.id.setpwd_ok, "请输入6-20位新密码", R.id.setpwd_pwd, "123456789012345678901");
		expectToast(set, R.id.setpwd_ok, "请再次输入新密码", R.id.setpwd_pwd, "newpass1");
		expectToast(set, R.id.setpwd_ok, "请输入6-20位重复新密码", R.id.setpwd_pwd_again, "new");
		expectToast(set, R.id.setpwd_ok, "两次输入的密码不同", R.id.setpwd_pwd_again, "newpass2");
		// a code sent but not verified does not allow the change
		click(look, R.id.lookforpwd_get_vertifacation);
		expectToast(set, R.id.setpwd_ok, "请先验证手机号", R.id.setpwd_pwd_again, "newpass1");
		// The stored password stays 123456 and no next screen is started.
		assertEquals("123456", StandInServer.store().find("users", "uid", 1).get("password").getAsString());
		assertNull(shadowOf(set).getNextStartedActivity());
	}
}
