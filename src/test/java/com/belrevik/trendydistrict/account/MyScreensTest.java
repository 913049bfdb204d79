package com.belrevik.trendydistrict.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.MainActivity;
import com.belrevik.trendydistrict.MyMessageActivity;
import com.belrevik.trendydistrict.MyOrderActivity;
import com.belrevik.trendydistrict.MyReplayActivity;
import com.belrevik.trendydistrict.MyWalletActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.application.MyApplication;
import com.belrevik.trendydistrict.util.Utils;
import com.belrevik.trendydistrict.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import standin.server.StandInServer;

/** My messages, my wallet, my replies and the WeChat pay result. */
public class MyScreensTest extends AppTestCase {

	/** The texts of the list's row at position, for the ids. */
	static String[] row(Activity a, int list, int position, int... ids) {
		// The row is built by the adapter directly with no convertView, so the list does not need
		// to be laid out or scrolled for the row to be checked.
		ListView view = (ListView) a.findViewById(list);
		View row = view.getAdapter().getView(position, null, view);
		String[] texts = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			texts[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
		}
		return texts;
	}

	static void assertRow(Activity a, int list, int position, int[] ids, String... texts) {
		assertArrayEquals(texts, row(a, list, position, ids));
	}

	/** The list is gone and the no-source panel shows. */
	static void assertNoSource(Activity a, int list, int panel) {
		assertEquals(View.GONE, a.findViewById(list).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(panel).getVisibility());
	}

	static long seconds(String table, String key, Object value, String timeKey) {
		return StandInServer.store().find(table, key, value).get(timeKey).getAsLong();
	}

	@Test
	public void myMessagesShowTheUsersMessagesNewestFirst() {
		logIn(1);
		MyMessageActivity a = start(MyMessageActivity.class, null);
		int[] ids = { R.id.message_name, R.id.message_info, R.id.message_time };
		// User 1 has exactly two messages, and row 0 is expected to be the newer one.
		assertEquals(2, ((ListView) a.findViewById(R.id.myself_message_listview)).getAdapter().getCount());
		assertRow(a, R.id.myself_message_listview, 0, ids, "订单助手", "您的订单已发货，请注意查收",
				Utils.getTimeByMillis(1, seconds("messages", "name", "订单助手", "publishtime")));
		assertRow(a, R.id.myself_message_listview, 1, ids, "系统消息", "欢迎来到潮流街区，完善资料可获得50积分",
				Utils.getTimeByMillis(1, seconds("messages", "name", "系统消息", "publishtime")));
		assertEquals(View.GONE, a.findViewById(R.id.mymessage_load_nosource).getVisibility());
	}

	@Test
	public void noMessagesShowTheNoSourcePanelInsteadOfTheList() {
		logIn(2);
		assertNoSource(start(MyMessageActivity.class, null), R.id.myself_message_listview, R.id.mymessage_load_nosource);
	}

	@Test
	public void myWalletShowsTheBalanceOfItsEntriesAndAWonRedPacket() {
		logIn(1);
		// a red packet won, as the deals area records it
		JsonObject won = new JsonObject();
		// The entry is tied to user 1 and dated with the store's own clock, so it sorts as the
		// newest and shows in row 0.
		won.addProperty("user_id", 1);
		won.addProperty("name", "红包");
		won.addProperty("time", StandInServer.store().now());
		won.addProperty("amount", "+10.00");
		StandInServer.store().table("wallet").add(won);
		MyWalletActivity a = start(MyWalletActivity.class, null);
		// There are three rows and one was added, so user 1's seed has two entries; 12.50 minus
		// the added 10.00 leaves 2.50 from the seed, and with 抢红包 at +5.00 the other seed entry
		// must come to -2.50.
		assertEquals("12.50", ((TextView) a.findViewById(R.id.mywallet_balance)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.mywallet_main).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
		int[] ids = { R.id.mywallet_item_name, R.id.mywallet_item_amount, R.id.mywallet_item_time };
		assertRow(a, R.id.myself_wallet_listview, 0, ids, "红包", "+10.00",
				Utils.getTimeByMillis(1, won.get("time").getAsLong()));
		assertRow(a, R.id.myself_wallet_listview, 2, ids, "抢红包", "+5.00",
				Utils.getTimeByMillis(1, seconds("wallet", "name", "抢红包", "time")));
		assertEquals(3, ((ListView) a.findViewById(R.id.myself_wallet_listview)).getAdapter().getCount());
	}

	@Test
	public void anEmptyWalletShowsNothingLeftAndTheNoSourcePanel() {
		// User 2 has no wallet entries, so the balance is zero and the list gives way to the
		// no-source panel.
		logIn(2);
		MyWalletActivity a = start(MyWalletActivity.class, null);
		assertEquals("0.00", ((TextView) a.findViewById(R.id.mywallet_balance)).getText().toString());
		assertNoSource(a, R.id.myself_wallet_listview, R.id.load_nosource);
	}

	@Test
	public void aFailedWalletRequestEndsTheLoadingAndSaysSo() {
		logIn(1);
		// The server is stopped before the screen starts, so the wallet request fails and the
		// screen must still leave its loading state.
		StandInServer.stop();
		MyWalletActivity a = start(MyWalletActivity.class, null);
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.mywallet_main).getVisibility());
		assertEquals("亲~您的网络出问题啦，请检查您的网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myRepliesShowOtherUsersAnswersToMyCommentsWithTheirTopics() {
		logIn(1);
		List<JsonObject> topics = StandInServer.store().table("topics");
		// Only topic 2 is left in the table, so one reply shows that topic's title and the other,
		// whose topic is missing, shows the replier's name.
		topics.clear();
		JsonObject topic = new JsonObject();
		topic.addProperty("topic_id", 2);
		topic.addProperty("title", "进口零食大促");
		topics.add(topic);
		MyReplayActivity a = start(MyReplayActivity.class, null);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		int[] ids = { R.id.myreplay_item_merchant, R.id.myreplay_item_message, R.id.myreplay_item_time };
		// the user's own answer to the own comment is not among them; a topic not there gives the replier
		assertEquals(2, ((ListView) a.findViewById(R.id.myreplay_listview)).getAdapter().getCount());
		assertRow(a, R.id.myreplay_listview, 0, ids, "进口零食大促", "活动价已经很低了",
				format.format(new Date(seconds("comments", "uniqueid", 5, "replytime") * 1000)));
		assertRow(a, R.id.myreplay_listview, 1, ids, "吃货阿花", "好吃，我一次买了三包",
				format.format(new Date(seconds("comments", "uniqueid", 2, "replytime") * 1000)));
	}

	@Test
	public void noRepliesShowTheNoSourcePanel() {
		logIn(2);
		assertNoSource(start(MyReplayActivity.class, null), R.id.myreplay_listview, R.id.load_nosource);
	}

	/** Pays through the WeChat stand-in, as the order screens do, and opens its answer. */
	static WXPayEntryActivity pay() {
		// An empty PayReq goes to the application's API object; after one idle, the answer's
		// activity is started from the application, and next(null) opens it.
		MyApplication.api.sendReq(new PayReq());
		shadowOf(Looper.getMainLooper()).idle();
		return next(null);
	}

	@Test
	public void anUnpaidOrderShowsTheFailureAndLeadsToOrdersOrHome() {
		WXPayEntryActivity a = pay();
		assertEquals("付款失败", ((TextView) a.findViewById(R.id.pay_success_text)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.pay_success_image).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.pay_success_message).getVisibility());
		a.findViewById(R.id.pay_success_see_order).performClick();
		// The see-order button opens MyOrderActivity, and a second payment then checks that the
		// back-to-home button opens MainActivity and finishes the screen.
		assertEquals(MyOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a = pay();
		a.findViewById(R.id.pay_success_back_first).performClick();
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
