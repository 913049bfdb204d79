/*
 * Robolectric tests of the collection screen and of collecting from the product detail screen. The
 * collection screen shows collected choices in one staggered grid and evaluations in another, each
 * under its own header tab with a count. The topic helper taps an item and reads the topicid extra
 * from the ProductDetailActivity intent it starts; this is how the tests tell which item sits
 * where. The detail, clicked and text helpers come from ProductDetailTest. The reload and failure
 * cases hold the server store's monitor or stop the server.
 */
package com.belrevik.trendydistrict.product;

import static com.belrevik.trendydistrict.product.ProductDetailTest.clicked;
import static com.belrevik.trendydistrict.product.ProductDetailTest.detail;
import static com.belrevik.trendydistrict.product.ProductDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.LoginActivity;
import com.belrevik.trendydistrict.MyCollectionActoivity;
import com.belrevik.trendydistrict.ProductDetailActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.xx.StaggeredGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.StandInServer;

public class CollectionTest extends AppTestCase {

	/** The topic the item at the position opens. */
	private static int topic(StaggeredGridView grid, int position) {
		grid.performItemClick(null, position, 0);
		// The intent is read from the shadow of the activity that owns the grid, so the grid's
		// context must be that activity.
		Intent detail = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		return detail.getIntExtra("topicid", 0);
	}

	private static void tap(MyCollectionActoivity c, int id) {
		c.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void myCollectionShowsChoicesAndEvaluationsUnderTheirTabsAndOpensThem() {
		logIn(1);
		MyCollectionActoivity c = start(MyCollectionActoivity.class, null);
		StaggeredGridView grid = (StaggeredGridView) c.findViewById(R.id.collection_grid_view);
		StaggeredGridView list = (StaggeredGridView) c.findViewById(R.id.collection_listview);
		assertEquals(View.GONE, c.findViewById(R.id.loading).getVisibility());
		assertEquals(View.VISIBLE, grid.getVisibility());
		// num1 and num2 show each tab's count in parentheses: user 1 has two choices and one
		// evaluation.
		assertEquals("(2)", text(c, R.id.num1));
		assertEquals("(1)", text(c, R.id.num2));
		// Item positions in these checks start at 1, since the tab headers sit inside the views,
		// as the ancestor check below shows for the evaluation view.
		assertEquals(5, topic(grid, 1));
		assertEquals(2, topic(grid, 2));

		tap(c, R.id.serchresult_header_evaluation);
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		// num2's fourth ancestor must be the evaluation view, so the header with the counts is
		// placed inside it.
		assertEquals(list, c.findViewById(R.id.num2).getParent().getParent().getParent().getParent());
		assertEquals(39, topic(list, 1));

		tap(c, R.id.serchresult_header_lifeselect);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(2, topic(grid, 2));
	}

	@Test
	public void aReloadLeavesNoStaleItemToTapAndAFailedLoadShowsTheEmptyPanel() {
		logIn(1);
		ActivityController<MyCollectionActoivity> c = Robolectric.buildActivity(MyCollectionActoivity.class,
				new Intent()).setup().visible();
		waitForAnswers();
		StaggeredGridView grid = (StaggeredGridView) c.get().findViewById(R.id.collection_grid_view);
		// The tap point is taken from child 1 before the reload, one pixel inside its top-left
		// corner.
		View item = grid.getChildAt(1);
		float x = item.getLeft() + 1, y = item.getTop() + 1;
		// the reload is held at the server while the user taps where the first item was
		synchronized (StandInServer.store()) {
			// Pausing and resuming starts a reload that stays unanswered while the monitor is
			// held. After 100 ms of idling, a tap at the old item's spot must start no activity,
			// so no item from before the reload answers it.
			c.pause().resume();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			long t = SystemClock.uptimeMillis();
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			assertNull(shadowOf(c.get()).getNextStartedActivity());
		}
		waitForAnswers();
		// Once the reload is answered, position 1 again opens topic 5.
		assertEquals(5, topic(grid, 1));

		StandInServer.stop();
		// With the server stopped the screen must hide its loading view and end on the empty panel
		// with the network toast.
		MyCollectionActoivity failed = start(MyCollectionActoivity.class, null);
		assertEquals(View.GONE, failed.findViewById(R.id.loading).getVisibility());
		assertEquals(View.VISIBLE, failed.findViewById(R.id.mycollection_load_nosource).getVisibility());
		assertEquals("亲~您的网络出问题啦，请检查您的网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nothingCollectedShowsTheEmptyPanel() {
		logIn(2);
		MyCollectionActoivity c = start(MyCollectionActoivity.class, null);
		assertEquals(View.VISIBLE, c.findViewById(R.id.mycollection_load_nosource).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.collection_grid_view).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.collection_listview).getVisibility());
	}

	@Test
	public void collectingNeedsALoginAndTheCollectionFollowsTheButton() {
		// Without a login the collect button opens LoginActivity instead of collecting.
		assertEquals(LoginActivity.class.getName(),
				clicked(detail(1), R.id.product_detail_collection).getComponent().getClassName());

		logIn(1);
		ProductDetailActivity d = detail(1);
		d.findViewById(R.id.product_detail_collection).performClick();
		waitForAnswers();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已收藏", text(d, R.id.product_detail_collection_text));
		// A collected product must show the pd_collection image next to the collected label.
		assertEquals(R.drawable.pd_collection,
				shadowOf(((ImageView) d.findViewById(R.id.product_detail_collection)).getDrawable()).getCreatedFromResId());
		ActivityController<MyCollectionActoivity> mine = Robolectric.buildActivity(MyCollectionActoivity.class,
				new Intent()).setup().visible();
		waitForAnswers();
		StaggeredGridView grid = (StaggeredGridView) mine.get().findViewById(R.id.collection_grid_view);
		// The newly collected topic 1 comes first in the grid, and the choice count rises to 3.
		assertEquals(1, topic(grid, 1));
		assertEquals("(3)", text(mine.get(), R.id.num1));

		d.findViewById(R.id.product_detail_collection).performClick();
		waitForAnswers();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("收藏", text(d, R.id.product_detail_collection_text));
		// After the collection is removed, resuming the open collection screen reloads it: the
		// count returns to 2 and position 1 opens topic 5 again.
		mine.pause().resume();
		waitForAnswers();
		assertEquals("(2)", text(mine.get(), R.id.num1));
		assertEquals(5, topic(grid, 1));
	}
}
