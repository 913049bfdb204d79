/*
 * Checks XListView on its own inside a plain Activity. It puts a header of its own before the
 * caller's, refreshes only when a pull is dragged far enough and released, and calls onLoadMore
 * once per footer click until stopLoadMore. setUp records each listener call in calls, so a test
 * reads the order and count of calls as one string.
 */
package com.belrevik.trendydistrict.pull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {

	private XListView list;
	private View header;
	/**
	 * Listener calls in order, each followed by a space; a refresh also records the refresh height
	 * at the moment of the call.
	 */
	private final StringBuilder calls = new StringBuilder();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity);
		header = new View(activity);
		list.setPullLoadEnable(true);
		list.addHeaderView(header);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// every screen reloads only at 100
				calls.append("refresh" + list.getRefreshHeight() + " ");
			}

			@Override
			public void onLoadMore() {
				calls.append("more ");
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		activity.setContentView(list);
		// Idling lets the list lay out before any touch is sent.
		ShadowLooper.idleMainLooper();
	}

	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// A down, a move and an up at x 10 over 100 ms; only the distance of the move changes
		// between drags.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void theCallersHeaderIsAtOneAndRowsStartAtTwo() {
		// XListView's own header sits at position 0 and the caller's at 1, so the first item is at
		// 2.
		assertEquals(2, list.getHeaderViewsCount());
		assertSame(header, ((HeaderViewListAdapter) list.getAdapter()).getView(1, null, list));
		assertEquals("a", list.getItemAtPosition(2));
	}

	@Test
	public void onlyAFullReleasedPullRefreshes() {
		// A 50-pixel pull calls nothing and leaves the refresh height at 0.
		drag(10, 60);
		assertEquals("", calls.toString());
		assertEquals(0, list.getRefreshHeight());

		// A 590-pixel pull refreshes with height 100 at the callback, and stopRefresh brings the
		// height back to 0.
		drag(10, 600);
		assertEquals("refresh100 ", calls.toString());
		list.stopRefresh();
		assertEquals(0, list.getRefreshHeight());
	}

	@Test
	public void theFooterLoadsMoreOnceUntilStopped() {
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		// The second click, before stopLoadMore, adds no call; after the stop one more click
		// counts, giving "more more ".
		footer.performClick();
		footer.performClick();
		list.stopLoadMore();
		footer.performClick();
		assertEquals("more more ", calls.toString());
	}
}
