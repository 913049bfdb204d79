/*
 * Robolectric tests of three util views, each placed on a bare Activity that setUp builds afresh
 * for every test under a plain Application. They check that TitleBar sends its left and right
 * clicks to its listener, that CustomDialog.Builder's dialog holds the given view, and that a
 * share from ShareUtils' popup closes the popup and reports success.
 */
package com.belrevik.trendydistrict.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrevik.trendydistrict.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilViewsTest {

	private Activity activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so views can attach and a
		// dialog can show.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void titleBarClicksReachItsListener() {
		TitleBar bar = new TitleBar(activity);
		// Recording into one builder checks both callbacks and their order together.
		final StringBuilder clicks = new StringBuilder();
		bar.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {
			@Override
			public void leftclick() {
				clicks.append("left ");
			}

			@Override
			public void rightclick() {
				clicks.append("right");
			}
		});
		bar.findViewById(R.id.title_bar_left_img).performClick();
		bar.findViewById(R.id.title_bar_right).performClick();
		assertEquals("left right", clicks.toString());
	}

	@Test
	public void dialogShowsExactlyTheGivenView() {
		TextView content = new TextView(activity);
		Dialog dialog = new CustomDialog.Builder(activity).create(content);
		dialog.show();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
		// The view's root being the dialog window's decor view shows that it was placed in that
		// dialog's window.
		assertSame(dialog.getWindow().getDecorView(), content.getRootView());
	}

	@Test
	public void aShareFromThePopupIsReportedDone() {
		View anchor = new View(activity);
		// The anchor is attached to the activity's window, which the popup is shown against.
		activity.setContentView(anchor);
		new ShareUtils(activity, activity).sharePopupwindow("http://img.example/a.png",
				"http://www.shop.example/t/1", anchor, "好物推荐");
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.wxcircle_share).performClick();
		// Runs the work posted to the main looper, so the dismissal and the toast have happened
		// before the checks.
		ShadowLooper.idleMainLooper();
		assertEquals(false, popup.isShowing());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
