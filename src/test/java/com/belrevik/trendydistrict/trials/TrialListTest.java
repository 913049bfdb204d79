/*
 * Robolectric tests of the trials list, reached from the home screen's shortcut. open() starts
 * MainActivity, clicks the shortcut in the fragment tagged "lifeselect", keeps the started
 * UseApplicationActivity in list and returns its ListView. The helpers read rows straight from the
 * adapter. Positions 0 and 1 are headers and the last position is the load-more footer, so the
 * first trial sits at position 2. loadMore() clicks that footer and waits for the page to arrive.
 */
package com.belrevik.trendydistrict.trials;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.IntegralRuleActivity;
import com.belrevik.trendydistrict.LoginActivity;
import com.belrevik.trendydistrict.MainActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.UseApplicationActivity;
import com.belrevik.trendydistrict.UseApplicationDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The trials list: from the home tab's shortcut, its rows, the login gate, paging and refresh. */
public class TrialListTest extends AppTestCase {

	/**
	 * Set by open(), so each test calls open() before using it.
	 */
	private UseApplicationActivity list;

	private ListView open() {
		MainActivity main = start(MainActivity.class, null);
		main.getSupportFragmentManager().findFragmentByTag("lifeselect").getView()
				.findViewById(R.id.lifeselect_application).performClick();
		list = next(main);
		return list.findViewById(R.id.useapplication_listview);
	}

	/** The trials' rows: the list's rows less its two headers and its footer. */
	private static int rows(ListView l) {
		// For example, an adapter count of 13 means 10 trials.
		return l.getAdapter().getCount() - 3;
	}

	private static View row(ListView l, int position) {
		// A null convertView makes the adapter inflate a new row, so rows past the screen can be
		// read too.
		return l.getAdapter().getView(position, null, l);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void loadMore(ListView l) {
		// The footer is the adapter's last position; clicking it asks for the next page.
		row(l, l.getAdapter().getCount() - 1).performClick();
		waitForAnswers();
	}

	@Test
	public void homeShortcutListsTrialsAndOpensThemOnceLoggedIn() {
		ListView l = open();
		assertEquals(View.GONE, list.findViewById(R.id.loading).getVisibility());
		// The first page holds 10 trials.
		assertEquals(10, rows(l));
		View first = row(l, 2);
		assertEquals("北欧风陶瓷马克杯 350ml", text(first, R.id.useapplication_item_message));
		assertEquals("100积分", text(first, R.id.useapplication_item_integral));
		assertEquals("数量5", text(first, R.id.useapplication_item_amount));
		int[] states = { R.drawable.applicationing, R.drawable.experenceing, R.drawable.applicationover };
		for (int i = 0; i < 3; i++) {
			// trials 1, 4 and 5: open, trying (a report owed), ended
			ImageView state = row(l, new int[] { 2, 5, 6 }[i]).findViewById(R.id.useapplication_item_state);
			assertEquals(states[i], shadowOf(state.getDrawable()).getCreatedFromResId());
		}

		// Before logIn, tapping a trial opens LoginActivity instead of the detail.
		l.performItemClick(first, 2, 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		logIn(1);
		l.performItemClick(row(l, 3), 3, 0);
		UseApplicationDetailActivity detail = next(list);
		// Position 3 is the second trial, which carries goods id 2.
		assertEquals(2, detail.getIntent().getExtras().getInt("goodsid"));
		// the app's header row opens nothing; its "积分规则" the rules
		l.performItemClick(row(l, 1), 1, 0);
		assertEquals(null, shadowOf(list).getNextStartedActivity());
		row(l, 1).findViewById(R.id.useapplication_integral_rule).performClick();
		assertEquals(IntegralRuleActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loadMoreEndsWithTheLastPageAndRefreshStartsAgainAtPageOne() {
		ListView l = open();
		loadMore(l);
		// The second page adds 2 trials, making 12; the last of them is at position 13, that is 11
		// plus the two headers.
		assertEquals(12, rows(l));
		assertEquals("天然乳胶枕", text(row(l, 13), R.id.useapplication_item_message));
		// Asking past the last page adds nothing and returns the footer to its idle label.
		loadMore(l);
		assertEquals(12, rows(l));
		assertEquals("上滑查看更多", text(row(l, l.getAdapter().getCount() - 1), R.id.load_more));

		// Pulling down reloads from page one, so the list falls back to that page's 10 trials.
		pullDown(l);
		assertEquals(10, rows(l));
		assertEquals("北欧风陶瓷马克杯 350ml", text(row(l, 2), R.id.useapplication_item_message));
	}

	@Test
	public void aFailedLoadMoreEndsItsWaitAndTheNextLoadsThatPage() throws Exception {
		ListView l = open();
		StandInServer.stop();
		// The failed request leaves the footer at its idle label. Loading again once the server is
		// back fetches the same second page.
		loadMore(l);
		assertEquals("上滑查看更多", text(row(l, l.getAdapter().getCount() - 1), R.id.load_more));
		assertEquals("亲~您的网络出问题啦，请检查您的网络设置", ShadowToast.getTextOfLatestToast());
		StandInServer.start();
		loadMore(l);
		assertEquals(12, rows(l));
		assertEquals("天然乳胶枕", text(row(l, 13), R.id.useapplication_item_message));
	}
}
