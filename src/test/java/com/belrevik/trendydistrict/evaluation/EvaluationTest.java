/*
 * Tests the evaluation tab of MainActivity. openTab shows the tab and keeps the activity and the
 * tab's view in fields, which the other helpers read, so every test calls it first. drag imitates
 * a finger pull with touch events, so the list's own pull handling decides between reloading page
 * one and loading the next page. The expected evaluations come from the store's topics of
 * topic_type 300, and nineMore adds copies of one of them to make further pages.
 */
package com.belrevik.trendydistrict.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.MainActivity;
import com.belrevik.trendydistrict.ProductDetailActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.SearchActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import standin.server.StandInServer;

/** The evaluation tab: its list, the pulls that reload or page it, a row and search. */
public class EvaluationTest extends AppTestCase {

	private MainActivity main;
	private View tab;

	/** Opens MainActivity's 评测 tab and waits for its first load (started 300 ms after). */
	private void openTab() {
		main = start(MainActivity.class, null);
		main.findViewById(R.id.main_evaluation_rb).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Idling alone runs only the click's immediate work. Moving the clock 300 ms sends the
		// delayed first request, whose reply waitForAnswers then delivers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		waitForAnswers();
		// The fragment tagged evalue holds the tab, and its view is where the list is found.
		tab = main.getSupportFragmentManager().findFragmentByTag("evalue").getView();
	}

	private PullToRefreshListView pull() {
		return (PullToRefreshListView) tab.findViewById(R.id.evaluation_pull_listview);
	}

	/** The evaluations shown (the list's own header row left out). */
	private int shown() {
		// For example, a getCount of 7 means 6 evaluations.
		return pull().getRefreshableView().getCount() - 1;
	}

	/** A finger drag of dy pixels on the list, scrolled first to its end (up) or start (down). */
	private void drag(int dy) {
		ListView list = pull().getRefreshableView();
		// A pull up starts from the last row, and a pull down first scrolls back until the list
		// cannot go further up, so each gesture begins at the edge it needs.
		if (dy < 0) {
			list.setSelection(list.getCount() - 1);
		}
		while (dy > 0 && list.canScrollList(-1)) {
			list.scrollListBy(-list.getHeight());
		}
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// The touch starts at y 10 when dragging down. When dragging up it starts at -dy + 10 so
		// that it ends at 10: for dy of -600 it goes from 610 to 10.
		int y = dy > 0 ? 10 : -dy + 10;
		pull().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Four moves 50 ms apart cover the distance in quarters, 150 pixels each for 600, and the
		// up event at 250 ms ends the gesture at y + dy.
		for (int i = 1; i <= 4; i++) {
			pull().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 10, y + dy * i / 4, 0));
		}
		pull().dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 10, y + dy, 0));
		waitForAnswers();
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theTabListsTheEvaluationsAndOpensOneOrSearch() throws Exception {
		openTab();
		assertEquals(6, shown());
		JsonObject newest = null;
		// The newest topic is the one with the largest passtime, and it is expected in the first
		// row after the header.
		for (JsonObject t : StandInServer.store().where("topics", "topic_type", 300)) {
			if (newest == null || t.get("passtime").getAsLong() > newest.get("passtime").getAsLong()) {
				newest = t;
			}
		}
		ListView list = pull().getRefreshableView();
		View row = list.getChildAt(1);
		// passtime is in seconds, hence the factor of 1000. The row splits the date into day,
		// month and year cells, which are joined here in dd/MM/yyyy order.
		String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date(newest.get("passtime").getAsLong() * 1000));
		assertEquals(date, text(row, R.id.evalution_item_time_day) + "/" + text(row, R.id.evalution_item_time_month)
				+ "/" + text(row, R.id.evalution_item_time_year));
		assertEquals(newest.get("title").getAsString(), text(row, R.id.evalution_item_title));
		assertEquals(newest.get("merchantname").getAsString(), text(row, R.id.evalution_item_name));
		ImageView img = (ImageView) row.findViewById(R.id.evaluation_item_headimg);
		// Waits up to 20 s for the image loader to finish the row's picture, idling the looper so
		// its result is delivered. The drawable must then differ from R.drawable.dde.
		for (long end = System.currentTimeMillis() + 20000; ImageLoader.getInstance().getLoadingUriForView(img) != null
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotEquals(R.drawable.dde, shadowOf(img.getDrawable()).getCreatedFromResId());
		// The height is the screen width divided by 1.6 and cut to an int; a 480-pixel-wide screen
		// gives 300.
		assertEquals((int) (main.getWindowManager().getDefaultDisplay().getWidth() / 1.6), img.getLayoutParams().height);

		// Clicking the first evaluation row opens its product detail with its topic_id.
		list.performItemClick(row, 1, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(newest.get("topic_id").getAsInt(), detail.getIntExtra("topicid", 0));
		tab.findViewById(R.id.title_bar_right).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** The seed has 6 evaluations: 9 more make a page of 10 and one of 5. */
	private static void nineMore() {
		for (int i = 0; i < 9; i++) {
			// Each copy of an evaluation topic gets its own passtime, from 1000 to 1008, and is
			// inserted keyed on topic_id.
			JsonObject t = StandInServer.store().find("topics", "topic_type", 300).deepCopy();
			t.addProperty("passtime", 1000 + i);
			StandInServer.store().insert("topics", "topic_id", t);
		}
	}

	@Test
	public void pullsReloadPageOneOrAddTheNextUntilTheEndAndAgainAfterARefresh() throws Exception {
		nineMore();
		openTab();
		// The first page shows 10 of the 15 evaluations.
		assertEquals(10, shown());
		// a pull from the end that fails adds nothing; the next one adds that page
		StandInServer.stop();
		// A drag of -600 is a pull up from the list's end.
		drag(-600);
		assertEquals(10, shown());
		StandInServer.start();
		nineMore();
		drag(-600);
		assertEquals(15, shown());
		drag(-600);
		// A further pull up finds no more data, shows the toast and leaves the list at 15.
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(15, shown());
		ShadowToast.reset();
		// at the end only the pull from the top is left
		drag(-600);
		assertEquals(15, shown());
		assertEquals(null, ShadowToast.getLatestToast());
		// A pull down reloads page one only, dropping the list to 10. The next pull up loads a
		// further page again, so the refresh reset the paging.
		drag(600);
		assertEquals(10, shown());
		drag(-600);
		assertEquals(15, shown());
	}
}
