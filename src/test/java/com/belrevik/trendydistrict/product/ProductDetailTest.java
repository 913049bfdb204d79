/*
 * Tests the product detail screen for a topic, and holds static helpers that CommentsTest imports
 * as well. The helpers start the screen by topic id, read TextViews, click a view and return what
 * it started, fetch a URL's body, and seed older comments into the server store. The tests open a
 * topic from a home-list row and check its header, comment rows, paging and article web view,
 * including links that load another topic in place. They also cover rating, which needs a login
 * and counts once per user, the share call's logged message, and the buy button, which is absent
 * for a topic without a link.
 */
package com.belrevik.trendydistrict.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.LoginActivity;
import com.belrevik.trendydistrict.MainActivity;
import com.belrevik.trendydistrict.ProductDetailActivity;
import com.belrevik.trendydistrict.PurchursActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.dao.LifeSelectChoiceInfoDao;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer;

public class ProductDetailTest extends AppTestCase {

	/**
	 * Starts the detail screen with topic id topicid passed as the "topicid" extra.
	 */
	static ProductDetailActivity detail(int topicid) {
		return start(ProductDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("topicid", topicid));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static Intent clicked(Activity a, int id) {
		a.findViewById(id).performClick();
		waitForAnswers();
		// This is the next intent Robolectric recorded after the click and the wait, or null if
		// the click started nothing; the buy test relies on the null for a topic without a link.
		return shadowOf(a).getNextStartedActivity();
	}

	static String get(String url) throws Exception {
		// Reads the whole body as UTF-8; try-with-resources closes the stream even when reading
		// fails.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Adds n comments of user 2 to the topic, older than the seed's. */
	static void comments(int topic, int n) {
		for (int i = 1; i <= n; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("topic_id", topic);
			c.addProperty("uid", 2);
			c.addProperty("content", "旧评论" + i);
			// Times run from now minus 100001 down to now minus (100000 + n), so a higher i is
			// older; with n 5, 旧评论5 is the oldest and sorts last.
			c.addProperty("replytime", StandInServer.store().now() - 100000 - i);
			c.addProperty("source", 0);
			c.addProperty("reply_id", 0);
			StandInServer.store().insert("comments", "uniqueid", c);
		}
	}

	@Test
	public void aHomeRowOpensItsTopicWithArticleCommentsAndTheTopicsItLinks() throws Exception {
		// Topic 1 gets 5 old comments on top of its seed, giving the count of 7: 5 rows on the
		// first page and 2 more on page 2.
		comments(1, 5);
		MainActivity main = start(MainActivity.class, null);
		// MainActivity shows a dialog when it starts, and it is closed before the list is used.
		ShadowDialog.getLatestDialog().dismiss();
		ListView list = (ListView) main.findViewById(R.id.lifeselect_main_waterfall_list);
		// Rows start at position 2 because the list has two headers, as XListViewTest shows; the
		// loop walks on to the first row for topic 1 and expects one to exist.
		int at = 2;
		while (((LifeSelectChoiceInfoDao) list.getItemAtPosition(at)).getTopic_id() != 1) {
			at++;
		}
		list.performItemClick(null, at, 0);
		ProductDetailActivity d = next(main);

		assertEquals(View.GONE, d.findViewById(R.id.loading).getVisibility());
		assertEquals("潮人小明", text(d, R.id.product_main_person_name));
		assertTrue(text(d, R.id.product_main_time_money).startsWith("成都特产馆  |  "));
		assertEquals("59.0", text(d, R.id.product_main_money));
		assertEquals("100%", text(d, R.id.product_main_worthcore));
		assertEquals("收藏", text(d, R.id.product_detail_collection_text));
		assertEquals("7", text(d, R.id.productdetail_comments_numbers));
		ViewGroup rows = (ViewGroup) d.findViewById(R.id.productdetail_comment_contain);
		assertEquals(5, rows.getChildCount());
		View reply = rows.getChildAt(0);
		assertEquals("好吃，我一次买了三包", text(reply, R.id.productdetail_comment_message));
		assertEquals("吃货阿花", text(reply, R.id.productdetail_comment_name));
		assertEquals("来自APP", text(reply, R.id.productdetail_comment_client));
		assertEquals("潮人小明", text(reply, R.id.productdetail_comment_second_name));
		// The second row has no quoted reply, so its block for one is hidden.
		assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.producedetail_second_replay).getVisibility());
		assertEquals("来自微信", text(rows.getChildAt(2), R.id.productdetail_comment_client));

		// see more: page 2, then no more
		d.findViewById(R.id.productdetail_more_replay).performClick();
		waitForAnswers();
		assertEquals(7, rows.getChildCount());
		assertEquals("旧评论5", text(rows.getChildAt(6), R.id.productdetail_comment_message));
		// A second see more finds no third page: the rows stay at 7 and the button reads 没有更多回复.
		d.findViewById(R.id.productdetail_more_replay).performClick();
		waitForAnswers();
		assertEquals(7, rows.getChildCount());
		assertEquals("没有更多回复", text(d, R.id.productdetail_more_replay));

		// the article, and a topic it links to opens in place
		WebView web = (WebView) d.findViewById(R.id.webView);
		// Fetches the URL the web view loaded last and checks the article served there.
		String article = get(shadowOf(web).getLastLoadedUrl());
		assertTrue(article.contains("推荐理由：本地人常买"));
		// Captures the first quoted href that ends in tid=2.
		Matcher link = Pattern.compile("href=\"([^\"]*tid=2)\"").matcher(article);
		assertTrue(link.find());
		// The client returns true, so the web view does not follow the link; the screen loads
		// topic 2 in place instead, and that topic's author and count of 3 replace topic 1's.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
		waitForAnswers();
		assertEquals("吃货阿花", text(d, R.id.product_main_person_name));
		assertEquals("3", text(d, R.id.productdetail_comments_numbers));
		// a link whose tid is no number leaves the topic shown
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("tid=2", "tid=x")));
		assertEquals("吃货阿花", text(d, R.id.product_main_person_name));
	}

	@Test
	public void ratingNeedsALoginThenCountsOnceAndShowsItAsDone() {
		ProductDetailActivity d = detail(1);
		// While logged out, the worth button leads to LoginActivity.
		assertEquals(LoginActivity.class.getName(), clicked(d, R.id.product_main_value).getComponent().getClassName());

		logIn(1);
		d = detail(1);
		// stale is opened before any grade is given, so it still holds the ungraded state when d
		// grades.
		ProductDetailActivity stale = detail(1);
		d.findViewById(R.id.product_main_value).performClick();
		// The first click only reveals the two choices, with counts 5 and 0.
		assertEquals("值\n5", text(d, R.id.product_main_bottomvalue));
		assertEquals("不值\n0", text(d, R.id.product_main_bottomunvalue));
		d.findViewById(R.id.product_main_bottomunvalue).performClick();
		waitForAnswers();
		assertEquals("已打分\n5", text(d, R.id.product_main_bottomvalue));
		assertEquals("已打分\n1", text(d, R.id.product_main_bottomunvalue));
		// One 不值 against 5 值 gives 5 / 6 = 0.833, shown as 83%.
		assertEquals("83%", text(d, R.id.product_main_worthcore));

		// a second grade, from a screen opened before the first, is refused
		stale.findViewById(R.id.product_main_value).performClick();
		// The stale screen's grade is refused: its text stays unmarked and the server still has
		// worthy 5.
		stale.findViewById(R.id.product_main_bottomvalue).performClick();
		waitForAnswers();
		assertEquals("值\n5", text(stale, R.id.product_main_bottomvalue));
		assertEquals(5, StandInServer.store().find("topics", "topic_id", 1).get("worthy").getAsInt());
		// and on reopening the grade shows as done
		ProductDetailActivity again = detail(1);
		again.findViewById(R.id.product_main_value).performClick();
		assertEquals("已打分\n5", text(again, R.id.product_main_bottomvalue));
	}

	@Test
	public void shareHandsTitleLinkAndImageToTheShareService() {
		ProductDetailActivity d = detail(2);
		// The log is cleared so that the share call's line is the first one under the UMShare tag.
		ShadowLog.clear();
		d.findViewById(R.id.product_main_share).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.wx_share).performClick();
		waitForAnswers();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The logged line joins platform, title, topic page URL and image URL with spaces.
		assertEquals("WEIXIN 郫县豆瓣酱 一级红油 500g http://www.shop.example/api/interface.php?m=Index&a=topicpage&topic_id=2"
				+ " http://img.shop.example/files/blue.png", ShadowLog.getLogsForTag("UMShare").get(0).msg);
	}

	@Test
	public void buyOpensTheTopicsLinkAndATopicWithoutOneHasNoBuy() {
		// Topic 3's buy button passes its link as linkurl, which PurchursActivity then loads into
		// its web view.
		Intent buy = clicked(detail(3), R.id.product_main_purchars);
		assertEquals("http://www.shop.example/item/3.html", buy.getStringExtra("linkurl"));
		PurchursActivity p = start(PurchursActivity.class, buy);
		assertEquals("http://www.shop.example/item/3.html",
				shadowOf((WebView) p.findViewById(R.id.purchurs_webView)).getLastLoadedUrl());

		// Topic 7 has no link: buy starts nothing, and the price and worth views are hidden.
		ProductDetailActivity event = detail(7);
		assertNull(clicked(event, R.id.product_main_purchars));
		assertEquals(View.GONE, event.findViewById(R.id.product_main_money).getVisibility());
		assertEquals(View.GONE, event.findViewById(R.id.product_main_value).getVisibility());
	}
}
