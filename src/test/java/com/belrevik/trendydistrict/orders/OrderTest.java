/*
 * Robolectric tests of the order list with its five status tabs and of an order's detail screen,
 * checked against StandInServer's orders table. The tab helper clicks a tab header, idles the main
 * looper for 100 ms, and picks the shown page out of the pager's children by its left edge,
 * because a ViewPager also keeps neighbouring pages as children. The row helper builds list rows
 * through the adapter, so rows off screen can be read too. Paying goes through the server and ends
 * on the pay result screen, and failed loads are tested by stopping the server.
 */
package com.belrevik.trendydistrict.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.MyOrderActivity;
import com.belrevik.trendydistrict.MyorderDetailActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.util.Utils;
import com.belrevik.trendydistrict.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.StandInServer;

/** My orders: the tabs by status, paying an unpaid order, an order's detail. */
public class OrderTest extends AppTestCase {

	/**
	 * Tab headers and their underline images share an index; tab 0 lists orders of every status.
	 */
	private static final int[] TABS = { R.id.linear1, R.id.linear2, R.id.linear3, R.id.linear4, R.id.linear5 };
	private static final int[] LINES = { R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5 };

	private static MyOrderActivity orders(int uid) {
		logIn(uid);
		return start(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
	}

	/** Taps the tab and returns the page the pager shows (a page lies at its position times the width). */
	private static View tab(Activity a, int tab) {
		a.findViewById(TABS[tab]).performClick();
		// Idles 100 ms of main-looper time so that anything the tap posted, such as the page
		// scroll, has run before the current item and the children are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ViewPager pager = a.findViewById(R.id.myself_order_viewpager);
		assertEquals(tab, pager.getCurrentItem());
		for (int i = 0; i < pager.getChildCount(); i++) {
			// For tab 3 on a pager 480 wide, the page sought starts at 1440. If no child has that
			// left edge, the tab has no page.
			if (pager.getChildAt(i).getLeft() == tab * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("tab " + tab + " shows no page");
	}

	private static View row(View page, int position) {
		ListView list = page.findViewById(R.id.myorder_viewpager_listview);
		// A null convertView makes the adapter build a fresh row for any position, not only for
		// those on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static JsonObject order(int id) {
		return StandInServer.store().find("orders", "order_id", id);
	}

	@Test
	public void eachTabShowsTheOrdersOfItsStatus() {
		MyOrderActivity a = orders(1);
		String[][] states = { { "待付款", "待发货", "已发货", "已完成", "已取消" }, { "待付款" }, { "待发货" }, { "已发货" },
				{ "已完成", "已取消" } };
		// Tabs are walked from 4 down to 0. After each tap only that tab's underline is visible,
		// the list count matches the expected statuses, and the pay button shows only on unpaid
		// rows.
		for (int t = 4; t >= 0; t--) {
			View page = tab(a, t);
			for (int i = 0; i < 5; i++) {
				assertEquals(i == t ? View.VISIBLE : View.GONE, a.findViewById(LINES[i]).getVisibility());
			}
			assertEquals(states[t].length, ((ListView) page.findViewById(R.id.myorder_viewpager_listview)).getCount());
			for (int r = 0; r < states[t].length; r++) {
				View row = row(page, r);
				assertEquals(states[t][r], text(row, R.id.myorder_item_state));
				assertEquals(states[t][r].equals("待付款") ? View.VISIBLE : View.GONE,
						row.findViewById(R.id.myorder_item_pay).getVisibility());
			}
		}
		View first = row(tab(a, 0), 0);
		assertEquals("订单2016010210001", text(first, R.id.myorder_item_number));
		// The time text is compared with Utils.getTimeByMillis applied to the stored add_time, so
		// the check follows that formatter rather than a fixed string.
		assertEquals(Utils.getTimeByMillis(1, order(1).get("add_time").getAsLong()), text(first, R.id.myorder_item_time));
		assertEquals("进口零食大礼包", text(first, R.id.myorder_item_message));
		assertEquals("￥109.00", text(first, R.id.myorder_item_money));
		assertEquals("x2", text(first, R.id.myorder_item_num));
	}

	@Test
	public void anEmptyTabShowsTheNoSourcePanel() {
		// User 2 has nothing under tab 2, so that page shows the no-source panel instead of the
		// list.
		View page = tab(orders(2), 2);
		assertEquals(View.VISIBLE, page.findViewById(R.id.load_nosource).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.myorder_viewpager_listview).getVisibility());
	}

	@Test
	public void payingAnUnpaidOrderEndsUnpaidOnThePayResult() {
		MyOrderActivity a = orders(1);
		// the "all" tab's adapter and the unpaid tab's, each on its own host
		for (int t : new int[] { 0, 1 }) {
			row(tab(a, t), 0).findViewById(R.id.myorder_item_pay).performClick();
			waitForAnswers();
			// next(null) takes the activity the app started. The pay result screen shows the
			// failure text, yet order 1 now holds a prepay_id and its status stays 0.
			WXPayEntryActivity result = next(null);
			assertEquals("付款失败", text(result.getWindow().getDecorView(), R.id.pay_success_text));
			assertTrue(order(1).has("prepay_id"));
			assertEquals(0, order(1).get("order_status").getAsInt());
		}
		// an order paid meanwhile gets no prepay, and nothing goes to WeChat
		order(1).addProperty("order_status", 1);
		row(tab(a, 1), 0).findViewById(R.id.myorder_item_pay).performClick();
		waitForAnswers();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static void endsWithTheNetworkToast(Activity a, int main) {
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(main).getVisibility());
		assertEquals("亲~您的网络出问题啦，请检查您的网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedLoadEndsTheLoadingWithTheNetworkToast() {
		logIn(1);
		// Stopping the server before start makes both screens' loads fail. Each screen must hide
		// its loading view, show its main layout and raise the network toast.
		StandInServer.stop();
		Context app = RuntimeEnvironment.getApplication();
		endsWithTheNetworkToast(start(MyOrderActivity.class, new Intent(app, MyOrderActivity.class)), R.id.myorder_main);
		endsWithTheNetworkToast(start(MyorderDetailActivity.class, new Intent(app, MyorderDetailActivity.class).putExtra("id", 3)),
				R.id.myordetail_main);
	}

	private static int step(Activity a, int image) {
		// Resource id of the step image's drawable, telling a reached step (ordertrackcheck) from
		// one not reached.
		return shadowOf(((ImageView) a.findViewById(image)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void detailShowsGoodsAmountsAddressAndTracking() {
		MyOrderActivity a = orders(1);
		// Tab 3 lists the shipped order, and an item click on its first row opens the detail.
		View page = tab(a, 3);
		ListView list = page.findViewById(R.id.myorder_viewpager_listview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		MyorderDetailActivity d = next(a);
		assertEquals("2015123010003", text(d.getWindow().getDecorView(), R.id.myorderdetail_number));
		String[] shown = { "已发货", "张小明", "13800000001", "北京北京市朝阳区建国路88号SOHO现代城A座", "保温杯 500ml", "x1",
				"¥89.00", "-¥0.00", "+¥8.00", "¥97.00", Utils.getTimeByMillis(1, order(3).get("shipping_time").getAsLong()) };
		int[] ids = { R.id.myorderdetail_state_show, R.id.myorderdetail_name, R.id.myorderdetail_phone,
				R.id.myorderdetail_address, R.id.myorderdetail_goods_message, R.id.myorderdetail_goods_nums,
				R.id.myorderdetail_total_money, R.id.myorderdetail_discount_money, R.id.myorderdetail_freight_money, R.id.myorderdetail_pay_money,
				R.id.track_goods_time };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(d.getWindow().getDecorView(), ids[i]));
		}
		// For a shipped order all four tracking steps must show as reached.
		for (int image : new int[] { R.id.track_success_image, R.id.track_finish_image, R.id.track_through_image,
				R.id.track_goods_image }) {
			assertEquals(R.drawable.ordertrackcheck, step(d, image));
		}
		// Tapping the info header swaps the panels: detail shown, tracking hidden.
		d.findViewById(R.id.myorderdetail_info).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.detail_linear).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.tack_linear).getVisibility());
		// an unpaid order has reached only its first step
		d = start(MyorderDetailActivity.class, new Intent(a, MyorderDetailActivity.class).putExtra("id", 1));
		assertEquals(R.drawable.ordertrackcheck, step(d, R.id.track_success_image));
		assertEquals(R.drawable.ordertrackuncheck, step(d, R.id.track_finish_image));
		// A step not reached also shows an empty time.
		assertEquals("", text(d.getWindow().getDecorView(), R.id.track_finish_time));
	}
}
