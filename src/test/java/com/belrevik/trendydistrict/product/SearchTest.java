/*
 * Tests the search page and the results screen for keyword (type 1), category (type 2) and shop
 * (type 3) searches in substation 1, which is set before each test. The results screen holds a
 * topic list and an evaluation list, switched by header tabs. The helpers read a list by clicking
 * each of its rows and collecting the topicid of the detail screen it opens, and they page a list
 * through its footer row. result must run before list, ids or loadMore, since those read the field
 * it sets.
 */
package com.belrevik.trendydistrict.product;

import static com.belrevik.trendydistrict.product.ProductDetailTest.clicked;
import static com.belrevik.trendydistrict.product.ProductDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.ProductDetailActivity;
import com.belrevik.trendydistrict.PurchursActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.SearchActivity;
import com.belrevik.trendydistrict.SerchResultActivity;
import com.belrevik.trendydistrict.application.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.StandInServer;

public class SearchTest extends AppTestCase {

	private SerchResultActivity result;

	@Before
	public void chengdu() {
		// Substation 1 makes the cheap and hot links below end in substation=1.
		MyApplication.getInstance().setSustation(1);
	}

	private static Intent opened(View v) {
		v.performClick();
		// The application's next started intent after the click, or null if the click started
		// nothing.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Checks that the intent opens the results screen with the term under "serch", the search
	 * type, and the title under "seachtag".
	 */
	private static void assertSearch(Intent search, String serch, int type, String title) {
		assertEquals(SerchResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(serch, search.getExtras().getString("serch"));
		assertEquals(type, search.getIntExtra("type", 0));
		assertEquals(title, search.getStringExtra("seachtag"));
	}

	private SerchResultActivity result(String serch, int type) {
		// The title "t" is a fixed value that no test checks.
		return result = start(SerchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				SerchResultActivity.class).putExtra("serch", serch).putExtra("type", type).putExtra("seachtag", "t"));
	}

	private ListView list(int id) {
		return (ListView) result.findViewById(id);
	}

	/** The topics the list's rows open. */
	private String ids(int id) {
		StringBuilder ids = new StringBuilder();
		ListView list = list(id);
		// Positions 0 and 1 are the two headers and the last is the load-more footer, so rows run
		// from 2 to count - 2; rows opening topics 1 and 2 give "1 2", and a row that opens any
		// other screen fails the test.
		for (int i = 2; i < list.getCount() - 1; i++) {
			list.performItemClick(null, i, 0);
			Intent detail = shadowOf(result).getNextStartedActivity();
			assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
			ids.append(detail.getIntExtra("topicid", 0)).append(' ');
		}
		return ids.toString().trim();
	}

	private void loadMore(int id) {
		ListView list = list(id);
		// The footer is built from the adapter as the last position; clicking it shows 正在加载 at
		// once, and the wait then lets the page arrive.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		assertEquals("正在加载", ((TextView) list.findViewById(R.id.load_more)).getText().toString());
		waitForAnswers();
	}

	@Test
	public void searchPageOffersKeywordCategoriesShopsAndTheTwoLinks() {
		SearchActivity s = start(SearchActivity.class, null);
		ViewGroup categories = (ViewGroup) s.findViewById(R.id.contain2);
		ViewGroup shops = (ViewGroup) s.findViewById(R.id.contain3);
		// There are two categories and three shops; the third shop stays hidden until "more" is
		// clicked, which also relabels the button 点击收起.
		assertEquals(2, categories.getChildCount());
		assertEquals("日用", text(categories.getChildAt(1), R.id.item3));
		assertEquals(3, shops.getChildCount());
		assertEquals(View.GONE, shops.getChildAt(2).getVisibility());
		s.findViewById(R.id.serch_click_more).performClick();
		assertEquals(View.VISIBLE, shops.getChildAt(2).getVisibility());
		assertEquals("点击收起", text(s, R.id.serch_click_more));

		// A category opens results with its id as the term, type 2 and its name as the title; a
		// shop does the same with type 3.
		assertSearch(opened(categories.getChildAt(0).findViewById(R.id.item2)), "2", 2, "家居");
		assertSearch(opened(shops.getChildAt(0).findViewById(R.id.image3)), "3", 3, "成都特产馆");
		EditText edit = (EditText) s.findViewById(R.id.serch_edit);
		// the field being typed in has the focus (Robolectric keeps the activity's own)
		shadowOf(s).setCurrentFocus(edit);
		edit.setText("兔头");
		// The search action on the focused field opens a keyword search, type 1, titled 搜索结果.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertSearch(shadowOf(s).getNextStartedActivity(), "兔头", 1, "搜索结果");

		// Both links open PurchursActivity with a server list URL as linkurl.
		Intent cheap = clicked(s, R.id.serch_today_cabbage);
		assertEquals(PurchursActivity.class.getName(), cheap.getComponent().getClassName());
		assertEquals("http://www.shop.example/api/interface.php?m=Search&a=cheaplist&substation=1",
				cheap.getStringExtra("linkurl"));
		assertEquals("http://www.shop.example/api/interface.php?m=Index&a=hotlist&substation=1",
				clicked(s, R.id.serch_hot_goods).getStringExtra("linkurl"));
	}

	@Test
	public void keywordResultsShowCountsBothTabsAndOpenTheirRows() {
		result("兔头", 1);
		// a frame lays out the shown list
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Each tab header shows its own count in brackets; here each list has one row.
		assertEquals("(1)", text(result, R.id.num1));
		assertEquals("(1)", text(result, R.id.num2));
		assertEquals("1", ids(R.id.serchresult_main_lifeselect));
		assertEquals("39", ids(R.id.serchresult_listview));

		result.findViewById(R.id.serchresult_header_evaluation).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.GONE, list(R.id.serchresult_main_lifeselect).getVisibility());
		assertEquals(View.VISIBLE, list(R.id.serchresult_listview).getVisibility());
		// the evaluation list shows tabs of its own (one view can't be in both lists), its tab marked
		View tabs = list(R.id.serchresult_listview).getChildAt(1);
		assertNotSame(list(R.id.serchresult_main_lifeselect).getChildAt(1), tabs);
		assertEquals("(1)", text(tabs, R.id.num2));
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.serchresult_header_right_view).getVisibility());
		assertEquals("39", ids(R.id.serchresult_listview));

		result.findViewById(R.id.serchresult_header_lifeselect).performClick();
		// The plain idle lets the shown list lay out again before its rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, list(R.id.serchresult_main_lifeselect).getVisibility());
		assertEquals("1", ids(R.id.serchresult_main_lifeselect));
	}

	@Test
	public void categoryResultsPageToTheirEnd() {
		result("1", 2);
		// Category 1 has 12 topics: the first page shows 10, and one footer load adds 11 and 12.
		assertEquals("(12)", text(result, R.id.num1));
		assertEquals("1 2 3 4 5 6 7 8 9 10", ids(R.id.serchresult_main_lifeselect));
		loadMore(R.id.serchresult_main_lifeselect);
		assertEquals("1 2 3 4 5 6 7 8 9 10 11 12", ids(R.id.serchresult_main_lifeselect));
		loadMore(R.id.serchresult_main_lifeselect);
		loadMore(R.id.serchresult_main_lifeselect);
		ListView list = list(R.id.serchresult_main_lifeselect);
		// Two more loads past the end add nothing; the 3 subtracted are the two headers and the
		// footer, leaving 12 rows.
		assertEquals(12, list.getCount() - 3);

		// scrolled through, each row's badge is its own (rows are recycled)
		for (int step = 0; step < 12; step++) {
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView title = (TextView) list.getChildAt(i).findViewById(R.id.serchresult_waterfall_item_message);
				ImageView badge = (ImageView) list.getChildAt(i).findViewById(R.id.identification_image);
				if (title != null) {
					String t = title.getText().toString();
					assertEquals(t, t.contains("兔头") ? R.drawable.upprice : t.contains("张飞") ? R.drawable.sellout : 0,
							badge.getDrawable() == null ? 0 : shadowOf(badge.getDrawable()).getCreatedFromResId());
				}
			}
			list.scrollListBy(150);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aFailedLoadMoreSaysSoAndTheNextLoadsThatPage() throws Exception {
		result("1", 2);
		// With the server stopped, the load shows the network toast; after a restart the next load
		// still fetches page 2, so each of the 12 topics appears once.
		StandInServer.stop();
		loadMore(R.id.serchresult_main_lifeselect);
		assertEquals("亲~您的网络出问题啦，请检查您的网络设置", ShadowToast.getTextOfLatestToast());
		StandInServer.start();
		loadMore(R.id.serchresult_main_lifeselect);
		assertEquals("1 2 3 4 5 6 7 8 9 10 11 12", ids(R.id.serchresult_main_lifeselect));
	}

	@Test
	public void shopResultsHoldOnlyThatShopsTopics() {
		result("3", 3);
		// Shop 3 has 8 topics; on the evaluation tab a load-more still leaves the single
		// evaluation, 39.
		assertEquals("(8)", text(result, R.id.num1));
		assertEquals("1 2 4 7 8 10 12 14", ids(R.id.serchresult_main_lifeselect));
		result.findViewById(R.id.serchresult_header_evaluation).performClick();
		loadMore(R.id.serchresult_listview);
		assertEquals("39", ids(R.id.serchresult_listview));
	}
}
