/*
 * Drives the order confirmation screen, GrapCheapMakeSureActivity, against the server's goods,
 * addresses, wallet and orders tables. confirm opens it for a goods id, tap clicks and then waits
 * for the server replies the click triggers, and assertShown reads the price fields in SHOWN
 * order. The tests check that quantity, the wallet toggle and the address reprice the order; that
 * submitting stores an unpaid order and leads through WXPayEntryActivity to the unpaid tab; and
 * that failed requests end the loading state.
 */
package com.belrevik.trendydistrict.deals;

import static com.belrevik.trendydistrict.deals.CheapGoodsTest.NET;
import static com.belrevik.trendydistrict.deals.CheapGoodsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.GrapCheapDetailActivity;
import com.belrevik.trendydistrict.GrapCheapMakeSureActivity;
import com.belrevik.trendydistrict.MyAddressActivity;
import com.belrevik.trendydistrict.MyOrderActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.server.StandInServer;

/** Buying cheap goods: the order's quantity, address, wallet and totals, the unpaid order after WeChat pay. */
public class BuyTest extends AppTestCase {

	/**
	 * Order matters: quantity, goods amount, postage, wallet, then two payable fields that
	 * assertShown fills from the same expected text.
	 */
	private static final int[] SHOWN = { R.id.makesure_text, R.id.makesure_total_money, R.id.makesure_postage,
			R.id.makesure_xiaoqu_litle_money, R.id.makesure_litle_money, R.id.makesure_acturely };

	private static GrapCheapMakeSureActivity confirm(int goods) {
		return start(GrapCheapMakeSureActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GrapCheapMakeSureActivity.class).putExtra("goodsid", goods));
	}

	/**
	 * Clicks on this screen send requests whose replies update the views, so the assertions must
	 * wait for them.
	 */
	private static void tap(GrapCheapMakeSureActivity m, int id) {
		m.findViewById(id).performClick();
		waitForAnswers();
	}

	/** Quantity, goods amount, postage, wallet, payable (twice) as shown. */
	private static void assertShown(GrapCheapMakeSureActivity m, String... texts) {
		for (int i = 0; i < SHOWN.length; i++) {
			// When fewer texts than fields are given, the last text repeats: with five texts, i =
			// 5 reads texts[4], so "¥57.00" is checked in both payable fields.
			assertEquals(texts[Math.min(i, texts.length - 1)], text(m, SHOWN[i]));
		}
	}

	@Test
	public void anOrderIsSubmittedUnpaidAndWaitsInTheUnpaidTab() {
		logIn(1);
		GrapCheapDetailActivity d = start(GrapCheapDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GrapCheapDetailActivity.class).putExtra("id", 1));
		d.findViewById(R.id.grapdetail_purchurs_now).performClick();
		GrapCheapMakeSureActivity m = next(d);
		assertEquals("进口零食大礼包", text(m, R.id.makesure_message));
		assertEquals("¥49.5", text(m, R.id.makesure_money));
		assertEquals("张小明", text(m, R.id.makesure_name));
		assertEquals("浙江省杭州市西湖区文三路90号东部软件园1号楼", text(m, R.id.makesure_address));
		// Payable = goods + postage − wallet: 49.50 + 10.00 − 2.50 = 57.00.
		assertShown(m, "1", "¥49.50", "¥10.00", "¥2.50", "¥57.00");
		tap(m, R.id.makesure_add);
		// Two units: 99.00 + 10.00 − 2.50 = 106.50.
		assertShown(m, "2", "¥99.00", "¥10.00", "¥2.50", "¥106.50");
		// Turning the wallet off shows the unchecked image and drops the deduction from the
		// payable (99.00 + 10.00 = 109.00), while the wallet field still shows ¥2.50.
		tap(m, R.id.makesure_xiaoqu);
		assertEquals(R.drawable.grapcheapsurenocheck,
				shadowOf(((ImageView) m.findViewById(R.id.makesure_xiaoqu_image)).getDrawable()).getCreatedFromResId());
		assertShown(m, "2", "¥99.00", "¥10.00", "¥2.50", "¥109.00");
		tap(m, R.id.makesure_xiaoqu);
		assertShown(m, "2", "¥99.00", "¥10.00", "¥2.50", "¥106.50");

		// Submitting finishes the screen; the WeChat progress dialog has already been dismissed
		// when it is read.
		tap(m, R.id.makesure_finally_ok);
		assertTrue(m.isFinishing());
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在启动微信支付，请等待....", shadowOf(wait).getMessage());
		assertFalse(wait.isShowing());
		List<JsonObject> orders = StandInServer.store().table("orders");
		JsonObject o = orders.get(orders.size() - 1);
		// The stored order has goods 1, quantity 2, status 0, amount 106.5, wallet 2.5 and address
		// 1.
		assertEquals("{1, 2, 0, 106.5, 2.5, 1}", "{" + o.get("goods_id") + ", " + o.get("goods_number") + ", "
				+ o.get("order_status") + ", " + o.get("order_amount") + ", " + o.get("discount_price") + ", "
				+ o.get("address_id") + "}");
		assertTrue(o.has("prepay_id"));
		// stock and wallet stay until it is paid
		assertEquals(120, StandInServer.store().find("goods", "goods_id", 1).get("goods_number").getAsInt());
		assertEquals(2, StandInServer.store().where("wallet", "user_id", 1).size());

		// The pay screen reports failure because no payment completes, and it leads to the order
		// list.
		WXPayEntryActivity pay = next(null);
		assertEquals("付款失败", text(pay, R.id.pay_success_text));
		pay.findViewById(R.id.pay_success_see_order).performClick();
		MyOrderActivity list = next(pay);
		// Opens the unpaid tab; idling 100 ms lets the pager settle on page 1.
		list.findViewById(R.id.linear2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ViewPager pager = list.findViewById(R.id.myself_order_viewpager);
		View page = pager.getChildAt(1);
		ListView rows = page.findViewById(R.id.myorder_viewpager_listview);
		// Two unpaid rows, with the new order first.
		assertEquals(2, rows.getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("订单" + o.get("order_sn").getAsString(), text(row, R.id.myorder_item_number));
		assertEquals("￥106.50", text(row, R.id.myorder_item_money));
		// Paying from the row starts WXPayEntryActivity again from the application context.
		row.findViewById(R.id.myorder_item_pay).performClick();
		waitForAnswers();
		assertEquals(WXPayEntryActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void quantityStaysBetweenOneAndTheStockAndAWalletTheGoodsRefuseIsNotUsed() {
		logIn(1);
		GrapCheapMakeSureActivity m = confirm(3);
		// Goods 3 refuses the wallet, so the deduction is ¥0.00 and the payable is 89.00 + 8.00 =
		// 97.00.
		assertEquals("该产品不允许使用钱包", ShadowToast.getTextOfLatestToast());
		assertShown(m, "1", "¥89.00", "¥8.00", "¥0.00", "¥97.00");
		// Reducing at quantity 1 changes nothing.
		tap(m, R.id.makesure_reduce);
		assertShown(m, "1", "¥89.00", "¥8.00", "¥0.00", "¥97.00");
		// Three adds stop at 3 instead of 4: 3 × 89.00 = 267.00, plus 8.00 postage gives 275.00.
		for (int i = 0; i < 3; i++) {
			tap(m, R.id.makesure_add);
		}
		assertShown(m, "3", "¥267.00", "¥8.00", "¥0.00", "¥275.00");
		// The wallet toggle has no effect on goods that refuse the wallet.
		tap(m, R.id.makesure_xiaoqu);
		assertShown(m, "3", "¥267.00", "¥8.00", "¥0.00", "¥275.00");
	}

	@Test
	public void withoutAnAddressNothingChangesUntilOneIsAddedWhichRepricesTheOrder() {
		logIn(2);
		List<JsonObject> addresses = StandInServer.store().table("addresses");
		JsonObject home = StandInServer.store().find("addresses", "user_id", 2);
		// Taking user 2's only address out of the table leaves the screen without a delivery
		// address; home is kept so it can be put back.
		addresses.remove(home);
		GrapCheapMakeSureActivity m = confirm(6);
		assertEquals(View.GONE, m.findViewById(R.id.makesure_address1).getVisibility());
		// With no address the postage is 0 and the payable equals the goods price.
		assertShown(m, "1", "¥39.90", "¥0.00", "¥0.00", "¥39.90");
		for (int id : new int[] { R.id.makesure_reduce, R.id.makesure_add, R.id.makesure_finally_ok }) {
			// Resetting before each click makes sure the toast that is read came from this click.
			ShadowToast.reset();
			tap(m, id);
			assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		}
		// The orders table keeps its 7 rows, so the submit created no order.
		assertEquals(7, StandInServer.store().table("orders").size());

		// the user adds an address in the picker and picks it
		addresses.add(home);
		m.findViewById(R.id.makesure_addaddress).performClick();
		// The address button starts the picker for a result; the test runs the picker with that
		// same intent and hands its result code and intent back.
		ShadowActivity.IntentForResult asked = shadowOf(m).getNextStartedActivityForResult();
		MyAddressActivity picker = start(MyAddressActivity.class, asked.intent);
		ListView list = picker.findViewById(R.id.myself_address_listview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(m).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitForAnswers();
		assertEquals(View.VISIBLE, m.findViewById(R.id.makesure_address1).getVisibility());
		assertEquals("王阿花", text(m, R.id.makesure_name));
		// The chosen address brings 6.00 postage: 39.90 + 6.00 = 45.90, and two units give 79.80 +
		// 6.00 = 85.80.
		assertShown(m, "1", "¥39.90", "¥6.00", "¥0.00", "¥45.90");
		tap(m, R.id.makesure_add);
		assertShown(m, "2", "¥79.80", "¥6.00", "¥0.00", "¥85.80");
	}

	@Test
	public void failedRequestsEndTheLoadingAndLeaveTheQuantityShown() throws Exception {
		logIn(1);
		// With the server stopped before opening, the screen must still hide the loader, show its
		// main view and toast NET.
		StandInServer.stop();
		GrapCheapMakeSureActivity m = confirm(1);
		assertEquals(View.GONE, m.findViewById(R.id.loading).getVisibility());
		assertEquals(View.VISIBLE, m.findViewById(R.id.makesure_main).getVisibility());
		assertEquals(NET, ShadowToast.getTextOfLatestToast());
		StandInServer.start();
		m = confirm(1);
		// Stopping after the screen loads makes the quantity request fail, and the shown values
		// are not asserted until the server is back.
		StandInServer.stop();
		ShadowToast.reset();
		tap(m, R.id.makesure_add);
		assertEquals(NET, ShadowToast.getTextOfLatestToast());
		StandInServer.start();
		tap(m, R.id.makesure_add);
		// After restarting, one add reaches quantity 2 with the same totals as the first test.
		assertShown(m, "2", "¥99.00", "¥10.00", "¥2.50", "¥106.50");
	}
}
