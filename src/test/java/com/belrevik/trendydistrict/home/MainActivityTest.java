/*
 * Robolectric tests of the home screen and the theme screen. Each test starts an activity through
 * the base class's start, then checks views, toasts, dialogs and started intents. The tab test
 * switches between the two bottom radio buttons and checks which tagged fragment is visible and
 * what text colour each button shows. The network test clears the shadowed active network before
 * start. The version tests depend on StandInServer's versions table: with the row as stored, the
 * update dialog appears, and after its versions property is set to 1, no dialog appears.
 */
package com.belrevik.trendydistrict.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.MainActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.ThemActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.server.StandInServer;

public class MainActivityTest extends AppTestCase {

	/**
	 * Resolves a colour resource through the application's resources, so the assertions compare
	 * the same int that getCurrentTextColor reports.
	 */
	private static int color(int id) {
		return RuntimeEnvironment.getApplication().getResources().getColor(id);
	}

	@Test
	public void tabsShowTheirFragmentAndColourTheirTexts() {
		// The lifeselect fragment must already be visible right after start, before any tab is
		// clicked.
		MainActivity main = start(MainActivity.class, null);
		RadioButton life = (RadioButton) main.findViewById(R.id.main_lifeselect_rb);
		RadioButton mine = (RadioButton) main.findViewById(R.id.main_myselcf_rb);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("lifeselect").isVisible());

		mine.performClick();
		waitForAnswers();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("myself").isVisible());
		assertFalse(main.getSupportFragmentManager().findFragmentByTag("lifeselect").isVisible());
		// The checked button takes bottom_rb_color_checked and the other button falls back to the
		// unchecked colour, so both colours are checked on each switch.
		assertEquals(color(R.color.bottom_rb_color_checked), mine.getCurrentTextColor());
		assertEquals(color(R.color.bottom_rb_colot_nocheked), life.getCurrentTextColor());

		life.performClick();
		waitForAnswers();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("lifeselect").isVisible());
		assertEquals(color(R.color.bottom_rb_color_checked), life.getCurrentTextColor());
	}

	@Test
	public void withoutNetworkItOnlyToasts() {
		Context app = RuntimeEnvironment.getApplication();
		// Setting the active network info to null before start is what makes the activity see no
		// network. The toast and an empty content frame are then expected instead of any fragment.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity main = start(MainActivity.class, null);
		assertEquals("亲~您的网络出问题啦，请检查您的网络设置", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((FrameLayout) main.findViewById(R.id.main_fragement_content)).getChildCount());
		// No dialog at all: the version question must not be asked when the network check fails.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aNewerVersionAsksAndOkHandsTheDownloadedApkToTheInstaller() throws Exception {
		start(MainActivity.class, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog is the version question, shown on start with the versions row as
		// stored.
		assertEquals("检测到新版本是否更新？", ((TextView) dialog.findViewById(R.id.chang_city)).getText().toString());

		dialog.findViewById(R.id.ok_chang).performClick();
		// The OK click dismisses the dialog at once, but the install intent is not started
		// synchronously, so the loop below polls for it.
		assertFalse(dialog.isShowing());
		Intent install = null;
		// Polls up to 1000 times with 10 ms sleeps (about 10 seconds at most) and idles the main
		// looper each round so posted work can run. If nothing is started, install stays null and
		// the getAction below throws.
		for (int i = 0; i < 1000 && install == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file the intent points at must hold exactly the bytes of the served APK, so the
		// whole download is compared, not just its presence.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/trendydistrict-2.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void cancelClosesTheQuestionAndAnEqualVersionAsksNothing() {
		start(MainActivity.class, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancel must close the dialog without starting any activity.
		dialog.findViewById(R.id.cancle_change).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// The reset clears the latest dialog, so a null below means the second start showed none.
		ShadowDialog.reset();
		// Setting the first versions row's versions property to 1 makes the server report the
		// version this test treats as equal, so no question is expected.
		StandInServer.store().table("versions").get(0).addProperty("versions", 1);
		start(MainActivity.class, null);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void themeScreenHasItsTitleBarAndTwoPages() {
		ThemActivity theme = start(ThemActivity.class, null);
		assertEquals("主题", ((TextView) theme.findViewById(R.id.title_bar_center)).getText().toString());
		// The pager's adapter must report exactly two pages.
		assertEquals(2, ((ViewPager) theme.findViewById(R.id.theme_main_viewpager)).getAdapter().getCount());
		// The title bar's left image acts as back and must finish the activity.
		theme.findViewById(R.id.title_bar_left_img).performClick();
		assertTrue(theme.isFinishing());
	}
}
