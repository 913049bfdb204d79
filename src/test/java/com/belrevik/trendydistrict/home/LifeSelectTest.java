/*
 * Tests the home tab of MainActivity, found by the fragment tag lifeselect. It covers the header
 * parts, the choice list, the tag tabs in the view pager, paging, failed loads and city choice.
 * Expected lists come from the store: seed lists a substation's topics other than topic_type 300
 * newest first, firstTen cuts that to a first page of ten, and titles reads the same titles from a
 * shown list. home starts MainActivity and dismisses the new-version dialog, so question later
 * finds only city questions. Tests that set the standin.location.city property rely on noCity to
 * clear it after each test.
 */
package com.belrevik.trendydistrict.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.ExplosiveActivity;
import com.belrevik.trendydistrict.GrapCheapActivity;
import com.belrevik.trendydistrict.GrapRedPacketActivity;
import com.belrevik.trendydistrict.MainActivity;
import com.belrevik.trendydistrict.ProductDetailActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.SearchActivity;
import com.belrevik.trendydistrict.SerchResultActivity;
import com.belrevik.trendydistrict.UseApplicationActivity;
import com.belrevik.trendydistrict.application.MyApplication;
import com.belrevik.trendydistrict.dao.LifeSelectChoiceInfoDao;
import com.belrevik.trendydistrict.dao.LifeSelectTagSerchListBean;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;

public class LifeSelectTest extends AppTestCase {

	private MainActivity main;

	@After
	public void noCity() {
		// Runs after every test, so a city set by one test never carries into the next.
		System.clearProperty("standin.location.city");
	}

	private void home() {
		main = start(MainActivity.class, null);
		// question gives null when no such dialog is shown, so a missing new-version dialog fails
		// here with a NullPointerException.
		question("检测到新版本").dismiss();
	}

	/** The shown CustomDialog whose question starts so, or null. */
	private static Dialog question(String start) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only dialogs still showing count, because the shown-dialog list can hold dismissed
			// ones. The chang_city text holds the dialog's question.
			if (d.isShowing() && text(d.getWindow().getDecorView(), R.id.chang_city).startsWith(start)) {
				return d;
			}
		}
		return null;
	}

	private View view(int id) {
		// Every lookup goes through the lifeselect fragment's view, so the ids of the tab's parts
		// resolve there.
		return main.getSupportFragmentManager().findFragmentByTag("lifeselect").getView().findViewById(id);
	}

	private String text(int id) {
		return text(view(id), id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The list of a tag tab (pager page 1 to 4; pages are added in order as they are reached). */
	private ListView tag(int page) {
		return (ListView) ((ViewGroup) view(R.id.lifeselect_main_viewpager)).getChildAt(page);
	}

	/** The titles of the list's rows (the rows after the list's two headers). */
	private static String titles(ListView list) {
		StringBuilder titles = new StringBuilder();
		// Starts at 2, after the two headers, and stops before the last row, the load-more footer.
		// Rows are either choice items or tag-search items, each read through its own getTitle. An
		// empty list gives an empty string.
		for (int i = 2; i < list.getCount() - 1; i++) {
			Object row = list.getItemAtPosition(i);
			titles.append(row instanceof LifeSelectChoiceInfoDao ? ((LifeSelectChoiceInfoDao) row).getTitle()
					: ((LifeSelectTagSerchListBean) row).getTitle()).append('|');
		}
		return titles.toString();
	}

	/** The titles of the substation's topics of the list (choice, or the tag's), newest first. */
	private static String seed(int station, int tag) {
		StringBuilder titles = new StringBuilder();
		List<JsonObject> rows = new java.util.ArrayList<>(StandInServer.store().where("topics", "substation", station));
		// Sorts by passtime, largest first. Topics of type 300 are left out, and a tag of 0 means
		// no tag filter.
		rows.sort((a, b) -> Long.compare(b.get("passtime").getAsLong(), a.get("passtime").getAsLong()));
		for (JsonObject t : rows) {
			if (t.get("topic_type").getAsInt() != 300 && (tag == 0 || t.get("tag").getAsInt() == tag)) {
				titles.append(t.get("title").getAsString()).append('|');
			}
		}
		return titles.toString();
	}

	private static String firstTen(String titles) {
		// split drops the trailing empty string, so for 14 titles copyOf keeps 10, and the bar
		// added back matches the trailing bar from titles. With ten or fewer titles, all are kept.
		String[] all = titles.split("\\|");
		return String.join("|", java.util.Arrays.copyOf(all, Math.min(10, all.length))) + "|";
	}

	private static void loadMore(ListView list) {
		// The footer row is built through the adapter and clicked, the same as tapping load more,
		// and then the reply is awaited.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		waitForAnswers();
	}

	/** The footer's progress, hidden and the text back to 上滑查看更多 once a load more has ended. */
	private static void loadMoreEnded(ListView list) {
		// A fresh footer view built by the adapter reflects the current loading state.
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		assertEquals(View.GONE, footer.findViewById(R.id.xlistview_footer_progress).getVisibility());
		assertEquals("上滑查看更多", text(footer, R.id.load_more));
	}

	private Intent clicked(View v) {
		v.performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private void chooseCity(int id) {
		view(R.id.lifeselect_location).performClick();
		// The city popup is the latest popup window the application showed.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(id).performClick();
		waitForAnswers();
	}

	@Test
	public void homeTabShowsItsSubstationsBannerTagsCountdownThemeHotItemsAndChoices() {
		JsonObject chengdu = StandInServer.store().find("home", "substation", 1);
		// The end is 2 days, 3 hours, 4 minutes and 30 seconds ahead of the store's clock, shown
		// as 还剩02天03小时04分结束 with the seconds dropped.
		chengdu.addProperty("endtime", StandInServer.store().now() + 2 * 86400 + 3 * 3600 + 4 * 60 + 30);
		// The renamed tag appears in the top tag cell, so the cell's name comes from the store.
		StandInServer.store().find("tags", "tag_id", 2).addProperty("name", "日用");
		home();
		assertEquals(3, ((ViewGroup) view(R.id.banner_relative)).getChildCount());
		assertEquals("日用", text(R.id.lifeselect_main_toptag_daily));
		assertEquals("还剩02天03小时04分结束", text(R.id.lifeselect_live_time));
		assertEquals("成都人的下饭菜", text(R.id.lifeselect_main_theme_title));
		assertEquals(4, ((ViewGroup) view(R.id.lifeselect_hs_linearlayout)).getChildCount());

		ViewGroup hot = (ViewGroup) view(R.id.lifeselect_explosive_goods);
		assertEquals(3, hot.getChildCount());
		View rabbit = hot.getChildAt(0);
		assertEquals("双流老妈兔头 麻辣味 6只装", text(rabbit, R.id.lifeselect_explosive_item_message));
		assertEquals("¥59.0", text(rabbit, R.id.lifeselect_explosive_item_money));
		TextView old = (TextView) rabbit.findViewById(R.id.lifeselect_explosive_item_oldmoney);
		assertEquals("原价¥79.0", old.getText().toString());
		// The old price is drawn struck through.
		assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("限量5份/天", text(rabbit, R.id.lifeselect_explosive_item_limit));
		// The first hot item carries the upprice badge and the second the sellout badge.
		assertEquals(R.drawable.upprice, shadowOf(((ImageView) rabbit.findViewById(R.id.identification_image))
				.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.sellout, shadowOf(((ImageView) hot.getChildAt(1).findViewById(R.id.identification_image))
				.getDrawable()).getCreatedFromResId());
		assertEquals("不限量", text(hot.getChildAt(2), R.id.lifeselect_explosive_item_limit));

		// The choice list's first page is the first ten of the substation's topics.
		assertEquals(firstTen(seed(1, 0)), titles((ListView) view(R.id.lifeselect_main_waterfall_list)));
	}

	@Test
	public void rowsHotItemsThemeStripShortcutsMoreAndSearchOpenTheirScreens() {
		home();
		ListView list = (ListView) view(R.id.lifeselect_main_waterfall_list);
		// Position 3 is the second item after the two headers; its click opens the detail for that
		// item's topic id.
		list.performItemClick(null, 3, 0);
		Intent row = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), row.getComponent().getClassName());
		assertEquals(((LifeSelectChoiceInfoDao) list.getItemAtPosition(3)).getTopic_id(), row.getIntExtra("topicid", 0));
		// The second hot item opens topic 4, and the theme image opens topic 2.
		assertEquals(4, clicked(((ViewGroup) view(R.id.lifeselect_explosive_goods)).getChildAt(1))
				.getIntExtra("topicid", 0));
		assertEquals(2, clicked(view(R.id.lifeselect_main_theme_img)).getIntExtra("topicid", 0));

		// The third shortcut in the tag strip searches for 生鲜 with type 1, passing the name both
		// as serch and as seachtag.
		Intent tag = clicked(((ViewGroup) view(R.id.lifeselect_hs_linearlayout)).getChildAt(2));
		assertEquals(SerchResultActivity.class.getName(), tag.getComponent().getClassName());
		assertEquals("生鲜", tag.getStringExtra("serch"));
		assertEquals(1, tag.getIntExtra("type", 0));
		assertEquals("生鲜", tag.getStringExtra("seachtag"));

		assertEquals(GrapRedPacketActivity.class.getName(), clicked(view(R.id.lifeselect_red_packet)).getComponent().getClassName());
		assertEquals(GrapCheapActivity.class.getName(), clicked(view(R.id.lifeselect_cheap)).getComponent().getClassName());
		assertEquals(UseApplicationActivity.class.getName(),
				clicked(view(R.id.lifeselect_application)).getComponent().getClassName());
		// More opens ExplosiveActivity with the home row's url as posivelink.
		Intent more = clicked(view(R.id.lifeselect_explosive_more));
		assertEquals(ExplosiveActivity.class.getName(), more.getComponent().getClassName());
		assertEquals(StandInServer.store().find("home", "substation", 1).get("url").getAsString(),
				more.getStringExtra("posivelink"));
		assertEquals(SearchActivity.class.getName(), clicked(view(R.id.lifeselect_main_serch)).getComponent().getClassName());
	}

	@Test
	public void scrolledRowsShowABadgeOnlyForMarkupOrSellout() {
		home();
		ListView list = (ListView) view(R.id.lifeselect_main_waterfall_list);
		// Positions 2 to 11 are the ten rows of page one. Each is scrolled to the top, so
		// getChildAt(0) is its view. The badge has a drawable exactly when markup plus selloutflag
		// is above 0, and the row's title names any failure.
		for (int p = 2; p < 12; p++) {
			list.setSelection(p);
			shadowOf(Looper.getMainLooper()).idle();
			LifeSelectChoiceInfoDao row = (LifeSelectChoiceInfoDao) list.getItemAtPosition(p);
			ImageView badge = (ImageView) list.getChildAt(0).findViewById(R.id.identification_image);
			assertEquals(row.getTitle(), row.getMarkup() + row.getSelloutflag() > 0, badge.getDrawable() != null);
		}
	}

	@Test
	public void choiceListLoadsMorePagesUntilAnEmptyOneThenAnotherCitysAndRefreshesToPageOne() {
		home();
		// Showing the 吃货 tab first loads its page one, so that a later load more on it asks for
		// page 2.
		view(R.id.lifeselect_main_snack).performClick();
		waitForAnswers();
		view(R.id.lifeselect_main_recomment).performClick();
		ListView list = (ListView) view(R.id.lifeselect_main_waterfall_list);
		loadMore(list);
		assertEquals(seed(1, 0), titles(list));
		// Two further loads bring nothing new: the footer is back to idle and the list is
		// unchanged.
		loadMore(list);
		loadMore(list);
		loadMoreEnded(list);
		assertEquals(seed(1, 0), titles(list));
		// past the list's end, the 吃货 tab loaded before still loads its page 2
		view(R.id.lifeselect_main_snack).performClick();
		loadMore(tag(1));
		assertEquals(seed(1, 1), titles(tag(1)));

		// past the list's end, another city's list pages from its page 2
		view(R.id.lifeselect_main_recomment).performClick();
		chooseCity(R.id.location_chongqin);
		loadMore(list);
		assertEquals(seed(2, 0), titles(list));
		// A pull down brings the list back to the first ten.
		pullDown(list);
		assertEquals(firstTen(seed(2, 0)), titles(list));
	}

	@Test
	public void failedLoadsEndTheirSpinnersWithTheNetworkToastAndAreAskedAgain() throws Exception {
		// The network toast text the failed loads are expected to show.
		String net = "亲~您的网络出问题啦，请检查您的网络设置";
		StandInServer.stop();
		main = start(MainActivity.class, null);
		// home is not used here, and the list is read straight after the failed first load, which
		// ends the loading view and shows the list.
		ListView list = (ListView) view(R.id.lifeselect_main_waterfall_list);
		assertEquals(View.GONE, view(R.id.loading).getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(net, ShadowToast.getTextOfLatestToast());
		StandInServer.start();
		pullDown(list);
		assertEquals(firstTen(seed(1, 0)), titles(list));

		// load more: page 2 is asked again
		StandInServer.stop();
		ShadowToast.reset();
		// The failed load more ends its footer and shows the toast. The next load more asks for
		// page 2 again instead of moving on.
		loadMore(list);
		loadMoreEnded(list);
		assertEquals(net, ShadowToast.getTextOfLatestToast());
		StandInServer.start();
		loadMore(list);
		assertEquals(seed(1, 0), titles(list));

		// a tag tab's first page loads when the tab is shown again
		StandInServer.stop();
		view(R.id.lifeselect_main_snack).performClick();
		// With the server down, the tag tab's first load fails and its footer ends. Hiding and
		// showing the tab again asks for page one once the server is back.
		waitForAnswers();
		loadMoreEnded(tag(1));
		StandInServer.start();
		view(R.id.lifeselect_main_recomment).performClick();
		view(R.id.lifeselect_main_snack).performClick();
		waitForAnswers();
		assertEquals(firstTen(seed(1, 1)), titles(tag(1)));

		// pull refresh: the header closes, and load more asks page 1
		view(R.id.lifeselect_main_recomment).performClick();
		StandInServer.stop();
		pullDown(list);
		// The header view built by the adapter at position 0 shows 下拉刷新 again after the failed
		// pull.
		assertEquals("下拉刷新", text(list.getAdapter().getView(0, null, list), R.id.circle_refresh));
		StandInServer.start();
		loadMore(list);
		assertEquals(firstTen(seed(1, 0)), titles(list));
	}

	@Test
	public void tagTabsListTheirTagsGoodsUnderItsBannerAndPage() {
		home();
		view(R.id.lifeselect_main_snack).performClick();
		waitForAnswers();
		assertEquals(firstTen(seed(1, 1)), titles(tag(1)));
		ImageView banner = (ImageView) tag(1).findViewById(R.id.tagheader_image);
		// The banner's height is the width times 10 over 21 in integer arithmetic; a width of 1050
		// gives 500.
		assertEquals(banner.getLayoutParams().width * 10 / 21, banner.getLayoutParams().height);
		loadMore(tag(1));
		assertEquals(seed(1, 1), titles(tag(1)));
		pullDown(tag(1));
		assertEquals(firstTen(seed(1, 1)), titles(tag(1)));
	}

	@Test
	public void aChosenCityIsSavedAndTheShownListReloadedAndPagedFromOne() {
		// A saved location of 2 makes the home start on the second substation, whose first ten are
		// shown.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putInt("location", 2).commit();
		home();
		ListView list = (ListView) view(R.id.lifeselect_main_waterfall_list);
		assertEquals(firstTen(seed(2, 0)), titles(list));
		// A load more before switching city has page 2 loaded. Choosing Chengdu saves 1, sets the
		// application's substation and reloads from page one, so the next load more brings the
		// rest.
		loadMore(list);
		chooseCity(R.id.location_chengdu);
		assertEquals("成都", text(R.id.lifeselect_main_city));
		assertEquals(1, main.getSharedPreferences("login", 0).getInt("location", 2));
		assertEquals(1, MyApplication.getInstance().getSustation());
		assertEquals(firstTen(seed(1, 0)), titles(list));
		loadMore(list);
		assertEquals(seed(1, 0), titles(list));

		view(R.id.lifeselect_main_snack).performClick();
		waitForAnswers();
		loadMore(tag(1));
		// On a tag tab, choosing another city reloads that tab with the new substation's topics
		// for the tag.
		chooseCity(R.id.location_chongqin);
		assertEquals(seed(2, 1), titles(tag(1)));
		chooseCity(R.id.location_chengdu);
		loadMore(tag(1));
		assertEquals(seed(1, 1), titles(tag(1)));
	}

	@Test
	public void aLocatedOtherCityIsOfferedAndOkSwitchesToIt() {
		// The located city is 重庆市, and the question names it as 重庆.
		System.setProperty("standin.location.city", "重庆市");
		home();
		ListView list = (ListView) view(R.id.lifeselect_main_waterfall_list);
		loadMore(list);
		// OK on the question switches the city, saves 2 and reloads the list from page one.
		question("是否切换到当前城市：重庆").findViewById(R.id.ok_chang).performClick();
		waitForAnswers();
		assertEquals("重庆", text(R.id.lifeselect_main_city));
		assertEquals(2, main.getSharedPreferences("login", 0).getInt("location", 1));
		assertEquals(firstTen(seed(2, 0)), titles(list));
		loadMore(list);
		assertEquals(seed(2, 0), titles(list));
	}

	@Test
	public void aCityTakenOnOneTabIsShownByTheOthers() {
		System.setProperty("standin.location.city", "重庆市");
		home();
		view(R.id.lifeselect_main_snack).performClick();
		waitForAnswers();
		question("是否切换到当前城市：重庆").findViewById(R.id.ok_chang).performClick();
		waitForAnswers();
		// OK given on the tag tab switches that tab, and the choice list shows the same city when
		// it is shown.
		assertEquals(firstTen(seed(2, 1)), titles(tag(1)));
		view(R.id.lifeselect_main_recomment).performClick();
		ListView list = (ListView) view(R.id.lifeselect_main_waterfall_list);
		assertEquals(firstTen(seed(2, 0)), titles(list));

		chooseCity(R.id.location_chengdu);
		view(R.id.lifeselect_main_snack).performClick();
		waitForAnswers();
		assertEquals(firstTen(seed(1, 1)), titles(tag(1)));
	}

	@Test
	public void locatingAgainLeavesEveryCityOfThePopupReadable() {
		// Starting from a saved location of 0, locating again as 成都市 colours the Chengdu entry in
		// whitetext and other entries in blacktext, and offers the switch.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putInt("location", 0).commit();
		home();
		view(R.id.lifeselect_location).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		System.setProperty("standin.location.city", "成都市");
		popup.findViewById(R.id.location_again).performClick();
		waitForAnswers();
		assertEquals(main.getResources().getColor(R.color.whitetext),
				((TextView) popup.findViewById(R.id.location_chengdu)).getCurrentTextColor());
		assertEquals(main.getResources().getColor(R.color.blacktext),
				((TextView) popup.findViewById(R.id.location_other)).getCurrentTextColor());
		assertTrue(question("是否切换到当前城市：成都").isShowing());
	}

	@Test
	public void theChosenCityLocatedAsksNothing() {
		// When the located city is Chengdu, which the home shows without a saved location, no
		// switch question appears.
		System.setProperty("standin.location.city", "成都市");
		home();
		assertNull(question("是否切换"));
	}
}
