/*
 * Tests the 我的 tab of MainActivity and the screens it opens. openTab starts MainActivity, taps the
 * tab and keeps the activity in main, which tab, tap and header then read. USER_ROWS and SCREENS
 * are parallel arrays: each row pairs with the screen it opens when logged in, and null means no
 * screen starts. header waits for the picture and turns the header into one string, so logged-in
 * and logged-out tabs compare as text. The tab's state comes from broadcasts, the login
 * preferences and PromoteConfig flags, which the tests set or read directly.
 */
package com.belrevik.trendydistrict.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrevik.trendydistrict.AboutUsActivity;
import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.DiscountActivity;
import com.belrevik.trendydistrict.LoginActivity;
import com.belrevik.trendydistrict.MainActivity;
import com.belrevik.trendydistrict.MoreActivity;
import com.belrevik.trendydistrict.MyAddressActivity;
import com.belrevik.trendydistrict.MyCollectionActoivity;
import com.belrevik.trendydistrict.MyMessageActivity;
import com.belrevik.trendydistrict.MyOrderActivity;
import com.belrevik.trendydistrict.MyReplayActivity;
import com.belrevik.trendydistrict.MyUseActivity;
import com.belrevik.trendydistrict.MyWalletActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.RegistActivity;
import com.belrevik.trendydistrict.SearchActivity;
import com.belrevik.trendydistrict.UpLoadImageActivity;
import com.belrevik.trendydistrict.WelcomActivity;
import com.belrevik.trendydistrict.application.MyApplication;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;

/** The mine tab in MainActivity, logged out and in, its broadcasts, and More and About. */
public class MineTest extends AppTestCase {

	/**
	 * R.id.main is the header itself. Logged out it opens login like every other row; logged in it
	 * opens nothing, hence the leading null in SCREENS.
	 */
	private static final int[] USER_ROWS = { R.id.main, R.id.myself_order, R.id.myself_address, R.id.myself_wallet,
			R.id.myself_message, R.id.myself_replay, R.id.myself_report, R.id.myself_integral,
			R.id.myself_collection };
	private static final Class<?>[] SCREENS = { null, MyOrderActivity.class, MyAddressActivity.class,
			MyWalletActivity.class, MyMessageActivity.class, MyReplayActivity.class, MyUseActivity.class,
			DiscountActivity.class, MyCollectionActoivity.class };

	private MainActivity main;

	/** MainActivity with the 我的 tab tapped. */
	private View openTab() {
		main = start(MainActivity.class, null);
		main.findViewById(R.id.main_myselcf_rb).performClick();
		waitForAnswers();
		return tab();
	}

	private View tab() {
		// The fragment tagged myself holds the tab, and its view is looked up afresh on each call.
		return main.getSupportFragmentManager().findFragmentByTag("myself").getView();
	}

	private Intent tap(View tab, int id) {
		tab.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each tap sees only what its own
		// click started.
		return shadowOf(main).getNextStartedActivity();
	}

	private static String name(Intent intent) {
		// Gives null when the click started no activity.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The header's name, and whether its picture is the user's (loaded) rather than the log-in circle. */
	private String header() throws InterruptedException {
		ImageView img = (ImageView) tab().findViewById(R.id.myself_headimg);
		// Waits up to 20 s for any pending load of the header picture, idling the looper so the
		// loaded image is set.
		for (long end = System.currentTimeMillis() + 20000; ImageLoader.getInstance().getLoadingUriForView(img) != null
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The resource id is -1 for a drawable not made from a resource, which here means the
		// loaded user picture. The assertion rejects dde.
		int res = shadowOf(img.getDrawable()).getCreatedFromResId();
		assertNotEquals(R.drawable.dde, res);
		// A logged-in user gives "潮人小明 +picture"; a logged-out tab gives "登录 / 注册" alone.
		return ((TextView) tab().findViewById(R.id.myself_username)).getText() + (res == -1 ? " +picture" : "");
	}

	private static SharedPreferences login() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
	}

	private static void send(String action) {
		// Idling after sending delivers the broadcast to the registered receivers before the
		// header is read.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static LoginActivity phoneLogin(LoginActivity login) {
		// Switches the login screen to phone login, fills in the number and password and submits.
		// waitForAnswers lets the server's reply arrive before the caller checks the result.
		login.findViewById(R.id.login_by_phone).performClick();
		((TextView) login.findViewById(R.id.login_main_number)).setText("13800000001");
		((TextView) login.findViewById(R.id.login_mian_password)).setText("123456");
		login.findViewById(R.id.login_main_login).performClick();
		waitForAnswers();
		return login;
	}

	@Test
	public void loggedOutTheHeaderInvitesToLogInAndEveryUserRowOpensLogin() throws Exception {
		View tab = openTab();
		assertEquals("登录 / 注册", header());
		for (int id : USER_ROWS) {
			// Logged out, every row in USER_ROWS, the header included, leads to LoginActivity.
			assertEquals(LoginActivity.class.getName(), name(tap(tab, id)));
		}
		assertEquals(SearchActivity.class.getName(), name(tap(tab, R.id.myself_serch)));
		assertEquals(MoreActivity.class.getName(), name(tap(tab, R.id.myself_more)));
	}

	@Test
	public void loggedInTheHeaderShowsTheUserAndEachRowOpensItsScreen() throws Exception {
		logIn(1);
		View tab = openTab();
		assertEquals("潮人小明 +picture", header());
		for (int i = 0; i < USER_ROWS.length; i++) {
			// Each row must start exactly the screen at the same index of SCREENS.
			assertEquals(SCREENS[i] == null ? null : SCREENS[i].getName(), name(tap(tab, USER_ROWS[i])));
		}
		Intent address = tap(tab, R.id.myself_address);
		// From the tab, the address screen is opened with choice false, and it lists one row for
		// each address of user 1 in the store.
		assertFalse(address.getBooleanExtra("choice", true));
		MyAddressActivity addresses = start(MyAddressActivity.class, address);
		assertEquals(StandInServer.store().where("addresses", "user_id", 1).size(),
				((ListView) addresses.findViewById(R.id.myself_address_listview)).getCount());
	}

	@Test
	public void aPhoneLoginFromTheTabShowsTheUser() throws Exception {
		View tab = openTab();
		tab.findViewById(R.id.main).performClick();
		LoginActivity login = phoneLogin(next(main));
		// A successful login finishes the login screen, and the tab still open behind it shows the
		// user.
		assertTrue(login.isFinishing());
		assertEquals("潮人小明 +picture", header());
	}

	@Test
	public void theBroadcastsSwitchTheHeaderWhileShown() throws Exception {
		openTab();
		// logIn changes only the stored state, and the header follows it when login_success
		// arrives. login_fail shows the logged-out header even though PromoteConfig still holds a
		// login, which top_back then shows again.
		logIn(1);
		send("login_success");
		assertEquals("潮人小明 +picture", header());
		send("login_fail");
		assertEquals("登录 / 注册", header());
		// leaving the log-in screens shows what PromoteConfig holds
		send("top_back");
		assertEquals("潮人小明 +picture", header());
		PromoteConfig.isLogin = false;
		// With isLogin cleared, key_back, whose action ends in a space, brings back the logged-out
		// header.
		send("key_back ");
		assertEquals("登录 / 注册", header());
	}

	@Test
	public void afterAWeChatLoginMainShowsTheTab() throws Exception {
		// MainActivity is built through a controller so it can be paused while the WeChat login
		// runs and resumed afterwards.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		main = controller.get();
		waitForAnswers();
		controller.pause();
		start(LoginActivity.class, null).findViewById(R.id.wechat_login).performClick();
		// Idles for up to 20 s until the application records a started activity, the WeChat entry
		// screen, which next(null) then returns.
		for (long end = System.currentTimeMillis() + 20000; shadowOf(RuntimeEnvironment.getApplication())
				.peekNextStartedActivity() == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		WXEntryActivity wx = next(null);
		wx.findViewById(R.id.wx_welcome_gointo).performClick();
		// Resuming main after the welcome button switches it to the 我的 tab with the WeChat user
		// shown. By then isWexinLogin is false.
		controller.resume();
		waitForAnswers();
		assertTrue(((RadioButton) main.findViewById(R.id.main_myselcf_rb)).isChecked());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("myself").isVisible());
		assertFalse(main.getSupportFragmentManager().findFragmentByTag("lifeselect").isVisible());
		assertEquals("微信小潮 +picture", header());
		assertFalse(PromoteConfig.isWexinLogin);
	}

	@Test
	public void moreShowsSignOutOnceLoggedInAndSignsOut() throws Exception {
		View tab = openTab();
		// More is started with the intent that the tab's More row produced.
		MoreActivity more = start(MoreActivity.class, tap(tab, R.id.myself_more));
		View signOut = more.findViewById(R.id.more_main_signout);
		assertEquals(View.GONE, signOut.getVisibility());
		// Logged out, More still opens search and About.
		more.findViewById(R.id.title_bar_right).performClick();
		assertEquals(SearchActivity.class.getName(), name(shadowOf(more).getNextStartedActivity()));
		more.findViewById(R.id.moredetail_about_us).performClick();
		assertEquals(AboutUsActivity.class.getName(), name(shadowOf(more).getNextStartedActivity()));

		// a login while More is open tells it ("hide")
		phoneLogin(start(LoginActivity.class, null));
		// The sign-out row appears on the same More screen without restarting it.
		assertEquals(View.VISIBLE, signOut.getVisibility());
		assertEquals("潮人小明 +picture", header());
		// Signing out shows the toast and stores isLogin false and usrid 0 in the login
		// preferences. It also clears PromoteConfig.isLogin, finishes More and sends login_fail
		// last, which the tab turns into the logged-out header.
		signOut.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("你已经退出登录", ShadowToast.getTextOfLatestToast());
		assertFalse(login().getBoolean("isLogin", true));
		assertEquals(0, login().getInt("usrid", -1));
		assertFalse(PromoteConfig.isLogin);
		assertTrue(more.isFinishing());
		assertEquals("登录 / 注册", header());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("login_fail", sent.get(sent.size() - 1).getAction());

		// logged out, a new More has no sign-out
		assertEquals(View.GONE, start(MoreActivity.class, null).findViewById(R.id.more_main_signout).getVisibility());
	}

	@Test
	public void aboutShowsItsTextAndClosesFromItsTitleBar() {
		AboutUsActivity about = start(AboutUsActivity.class, null);
		TextView text = (TextView) about.findViewById(R.id.aboutus);
		// About shows the aboutusdetail string, and its title bar's left image finishes the
		// screen.
		assertEquals(about.getString(R.string.aboutusdetail), text.getText().toString());
		assertTrue(text.isShown());
		about.findViewById(R.id.title_bar_left_img).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void backingOutOfTheAvatarStepLeavesRegistrationToBeClosedAtTheWelcome() {
		// the screens of earlier tests leave the list
		for (int i = 0; i < 50; i++) {
			// Repeated calls clear screens left in MyApplication's list, so the welcome button
			// below acts only on the screens this test starts.
			MyApplication.getInstance().removeTopActivity();
		}
		Activity regist = start(RegistActivity.class, null);
		Intent names = new Intent().putExtra("email", "a@mail.example").putExtra("nickname", "新潮人");
		// The first upload screen is left with its back button. A second one is then started with
		// the same extras, and the welcome button finishes both it and the registration screen.
		start(UpLoadImageActivity.class, names).findViewById(R.id.upimage_back).performClick();
		UpLoadImageActivity upload = start(UpLoadImageActivity.class, names);
		start(WelcomActivity.class, null).findViewById(R.id.welcome_gointo).performClick();
		assertTrue(upload.isFinishing());
		assertTrue(regist.isFinishing());
	}
}
