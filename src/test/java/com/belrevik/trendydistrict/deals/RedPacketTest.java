/*
 * Drives the red-packet screens against StandInServer's store. The screens are the list reached
 * from the home tab, a packet's detail opened from a list row, and the result screen a grab leads
 * to. The helpers chain these: detail starts a fresh list and clicks a row, and grab clicks the
 * detail's bottom button, so each test walks the path a user takes. Assertions read both the
 * screens' text and the store's rows, so the seeded packets, users and grabs fix the expected
 * numbers. Tests that need a logged-in user call logIn before opening any screen.
 */
package com.belrevik.trendydistrict.deals;

import static com.belrevik.trendydistrict.deals.CheapGoodsTest.NET;
import static com.belrevik.trendydistrict.deals.CheapGoodsTest.fromHome;
import static com.belrevik.trendydistrict.deals.CheapGoodsTest.row;
import static com.belrevik.trendydistrict.deals.CheapGoodsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.GrapPacketDetailActivity;
import com.belrevik.trendydistrict.GrapPacketResultActivity;
import com.belrevik.trendydistrict.GrapRedPacketActivity;
import com.belrevik.trendydistrict.LoginActivity;
import com.belrevik.trendydistrict.MyWalletActivity;
import com.belrevik.trendydistrict.ProductDetailActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.pull.XListView;
import com.belrevik.trendydistrict.util.PromoteConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.StandInServer;

/** Red packets: the list and its countdowns, a packet's detail and winners, grabbing one into the wallet. */
public class RedPacketTest extends AppTestCase {

	/** The row's state cell once its countdown ticked. */
	private static String state(View row) {
		// Idling the main looper first runs any posted countdown ticks, so the text read is the
		// current one rather than the value set when the row was bound.
		shadowOf(Looper.getMainLooper()).idle();
		return text(row, R.id.grapredpacket_item_distance);
	}

	/**
	 * Positions count every adapter row, the rows before the first packet included.
	 */
	private static String state(ListView list, int position) {
		return state(row(list, position));
	}

	/** The detail of the list's packet at position (2: the first), opened from the list. */
	private static GrapPacketDetailActivity detail(int position) {
		// Each call starts a new list screen, so the detail always comes from a freshly loaded
		// list and never from one left by an earlier step.
		GrapRedPacketActivity a = start(GrapRedPacketActivity.class, null);
		ListView list = a.findViewById(R.id.grapredpack_main_listview);
		// Clicking through the list fires its item-click listener, which is what opens the detail
		// screen returned below.
		list.performItemClick(row(list, position), position, 0);
		return next(a);
	}

	private static GrapPacketResultActivity grab(GrapPacketDetailActivity d) {
		// The same button shows a countdown or a closed state when the packet is not running; on
		// those packets the click starts no screen, as the third test checks.
		d.findViewById(R.id.grappacketdetail_bottom_now).performClick();
		return next(d);
	}

	@Test
	public void listFromTheHomeTabCountsDownRefreshesAndAsksForALogin() {
		GrapRedPacketActivity a = fromHome(R.id.lifeselect_red_packet);
		ListView list = a.findViewById(R.id.grapredpack_main_listview);
		// Seven rows: two before the packets, four packets at positions 2 to 5, and the footer at
		// 6, whose progress view is checked below.
		assertEquals(7, list.getCount());
		View notStarted = row(list, 2);
		// The seconds are matched loosely because some time passes while the list loads, so any
		// 00:59:ss passes.
		assertTrue(state(notStarted).matches("距离开抢\n00:59:[0-5]\\d"));
		assertTrue(state(list, 3).matches("距离结束\n01:29:[0-5]\\d"));
		assertEquals("已结束", state(list, 4));
		assertEquals("已抢光", state(list, 5));
		// Advancing the looper's clock by an hour carries the not-started packet past its start.
		// The kept row view is read directly to show that the tick updated that same view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		assertEquals("立即开抢", text(notStarted, R.id.grapredpacket_item_distance));

		// Moving packet 3's end a minute past the store's clock turns the ended row at position 4
		// into a running one once the list refreshes, so its countdown starts with 00:0.
		StandInServer.store().find("redpackets", "red_id", 3).addProperty("end_time", StandInServer.store().now() + 60);
		pullDown(list);
		assertEquals(7, list.getCount());
		assertTrue(state(list, 4).startsWith("距离结束\n00:0"));
		row(list, 6).performClick();
		// Clicking the footer leaves its progress view hidden.
		assertEquals(View.GONE, row(list, 6).findViewById(R.id.xlistview_footer_progress).getVisibility());

		// No user is logged in here, so opening a running packet leads to LoginActivity instead of
		// the detail.
		list.performItemClick(row(list, 3), 3, 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRunningPacketShowsItsWinnersAndShopAndAGrabGoesToTheWalletOnce() {
		logIn(1);
		GrapPacketDetailActivity d = detail(3);
		assertEquals("双流老妈兔头 店庆红包", text(d, R.id.grappacket_detail_message));
		assertEquals("50.00", text(d, R.id.grappacket_detail_money));
		// User 1 has not grabbed this packet yet, so the result line shows the not-won message.
		assertEquals("对不起，你未抢到红包", text(d, R.id.grappacket_detail_result));
		ListView ranking = d.findViewById(R.id.grapredpacketdetail_listview);
		// header, 10 winners, "more"
		assertEquals(12, ranking.getCount());
		View first = row(ranking, 1);
		assertEquals("1 大熊抢到红包 3.2", text(first, R.id.grappack_result_item_rank) + " "
				+ text(first, R.id.grappack_result_item_name) + " " + text(first, R.id.grappack_result_item_money));
		// The bottom row asks for the next page of winners. Two more arrive, making 14 rows: the
		// header, 12 winners and "more".
		d.findViewById(R.id.grappacket_result_bottom).performClick();
		waitForAnswers();
		assertEquals(14, ranking.getCount());
		assertEquals("阿宝抢到红包", text(row(ranking, 11), R.id.grappack_result_item_name));
		assertEquals("12", text(row(ranking, 12), R.id.grappack_result_item_rank));
		// The shop button opens the packet's product detail for topic 1.
		d.findViewById(R.id.grappacketdetail_bottom_purchurs).performClick();
		Intent shop = shadowOf(d).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(1, shop.getIntExtra("topicid", 0));

		assertEquals("立即开抢", text(d, R.id.grappacketdetail_bottom_now));
		GrapPacketResultActivity won = grab(d);
		assertEquals("¥2.5", text(won, R.id.grapredpacket_succress_mounut));
		// The result screen's small-change link leads to the wallet, which shows the balance after
		// the 2.5 grab.
		won.findViewById(R.id.grappacket_smallchange_text).performClick();
		MyWalletActivity wallet = next(won);
		assertEquals("5.00", text(wallet, R.id.mywallet_balance));

		// A second grab from the still-open detail gets the already-grabbed message with an empty
		// amount. The store then holds 13 grabs: the 12 winners listed plus this user's one.
		GrapPacketResultActivity again = grab(d);
		assertEquals("您已经抢过这个红包了", text(again, R.id.grapredpacket_succress_say));
		assertEquals("", text(again, R.id.grapredpacket_succress_mounut));
		assertEquals(13, StandInServer.store().where("grabs", "red_id", 2).size());
	}

	@Test
	public void onlyARunningPacketCanBeGrabbedTheServerRefusingTheRest() {
		logIn(1);
		GrapPacketDetailActivity notStarted = detail(2);
		assertTrue(text(notStarted, R.id.grappacketdetail_bottom_now).matches("距离开抢\n00:59:[0-5]\\d"));
		// A packet that has not started shows its countdown on the button and hides the result
		// line.
		assertEquals(View.GONE, notStarted.findViewById(R.id.grappacket_detail_result).getVisibility());
		String[] closed = { "已结束", "已抢光" };
		for (int i = 0; i < 3; i++) {
			// For i of 0 and 1, the ended and sold-out packets at positions 4 and 5 are opened and
			// their button text is checked. For i of 2, the not-started detail is reused. In all
			// three cases the click starts no result screen.
			GrapPacketDetailActivity d = i < 2 ? detail(4 + i) : notStarted;
			if (i < 2) {
				assertEquals(closed[i], text(d, R.id.grappacketdetail_bottom_now));
			}
			d.findViewById(R.id.grappacketdetail_bottom_now).performClick();
			assertNull(shadowOf(d).getNextStartedActivity());
		}
		// user 1 grabbed packet 3 when it ran
		assertEquals("您抢到5.0元红包，排名第1", text(detail(4), R.id.grappacket_detail_result));

		// what the server says to another user's grab of an ended packet (the screen's caller sets red_id)
		logIn(2);
		PromoteConfig.red_id = 3;
		// The result screen is started directly after red_id is set, so it sends user 2's grab of
		// the ended packet 3 and shows the server's refusal.
		assertEquals("红包已结束", text(start(GrapPacketResultActivity.class, null), R.id.grapredpacket_succress_say));
		// The refused grab adds no wallet row for user 2.
		assertEquals(0, StandInServer.store().where("wallet", "user_id", 2).size());
	}

	@Test
	public void failedLoadsEndTheLoadingAndRefreshAndAFailedPageOfWinnersIsAskedAgain() throws Exception {
		// With the server stopped, every request fails until it is started again before the
		// winners page is retried.
		StandInServer.stop();
		GrapRedPacketActivity a = start(GrapRedPacketActivity.class, null);
		// A failed first load still hides the loading view, shows the main content and shows the
		// NET toast.
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.grappaket_main).getVisibility());
		assertEquals(NET, ShadowToast.getTextOfLatestToast());
		XListView list = a.findViewById(R.id.grapredpack_main_listview);
		pullDown(list);
		// A refresh height of 0 means the pull header closed after its refresh failed.
		assertEquals(0, list.getRefreshHeight());

		// The detail is started directly with its extras, because no list could load to open it
		// from.
		GrapPacketDetailActivity d = start(GrapPacketDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GrapPacketDetailActivity.class).putExtra("id", 2).putExtra("flag", 4));
		assertEquals(View.GONE, d.findViewById(R.id.loading).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.grapdetail_main).getVisibility());
		// Resetting toasts makes the check below see only the toast from the failed winners page.
		ShadowToast.reset();
		d.findViewById(R.id.grappacket_result_bottom).performClick();
		waitForAnswers();
		assertEquals(NET, ShadowToast.getTextOfLatestToast());
		StandInServer.start();
		// The failed attempt did not advance the page, so the retry asks for page 2 itself.
		d.findViewById(R.id.grappacket_result_bottom).performClick();
		waitForAnswers();
		// header, winners 11 and 12 (page 2), "more"
		assertEquals(4, ((ListView) d.findViewById(R.id.grapredpacketdetail_listview)).getCount());
	}
}
