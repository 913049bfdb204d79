/*
 * Tests the coupon list, DiscountActivity, and its detail against the server's coupons table. tab
 * clicks one of the four tabs, checks that only that tab's underline is visible, and returns every
 * row's name followed by "+" for the nouse badge or "-" for any other; open clicks a row and
 * returns the detail screen it starts; coupon reads a row from the store. The tests reach the list
 * from the mine tab, use a coupon once, and check a refused reuse, the empty panel and recycled
 * rows.
 */
package com.belrevik.trendydistrict.deals;

import static com.belrevik.trendydistrict.deals.CheapGoodsTest.row;
import static com.belrevik.trendydistrict.deals.CheapGoodsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.DiscountActivity;
import com.belrevik.trendydistrict.DiscountDetailActivity;
import com.belrevik.trendydistrict.MainActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.util.Utils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** My coupons: the four tabs from the mine tab, a coupon's detail and rule, using it once. */
public class CouponTest extends AppTestCase {

	/**
	 * TABS[i] and LINES[i] belong to the same tab, so the two arrays must stay in the same order.
	 */
	private static final int[] TABS = { R.id.discount_main_all, R.id.discount_main_nouse, R.id.discount_main_use,
			R.id.discount_main_notime };
	private static final int[] LINES = { R.id.discount_main_view1, R.id.discount_main_view2, R.id.discount_main_view3,
			R.id.discount_main_view4 };

	/** The names and badges of the tab's coupons. */
	private static String tab(DiscountActivity a, int tab) {
		a.findViewById(TABS[tab]).performClick();
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < LINES.length; i++) {
			assertEquals(i == tab ? View.VISIBLE : View.GONE, a.findViewById(LINES[i]).getVisibility());
		}
		ListView list = a.findViewById(R.id.discount_main_listview);
		for (int i = 0; i < list.getCount(); i++) {
			View row = row(list, i);
			// The badge is identified by the resource id its drawable was created from.
			int badge = shadowOf(((ImageView) row.findViewById(R.id.discount_main_item_usrorno)).getDrawable())
					.getCreatedFromResId();
			// Coupon 1 unused appends "潮流街区 满100减10+".
			shown.append(text(row, R.id.discount_main_item_name)).append(badge == R.drawable.nouse ? "+" : "-");
		}
		return shown.toString();
	}

	private static DiscountDetailActivity open(DiscountActivity a, int position) {
		ListView list = a.findViewById(R.id.discount_main_listview);
		list.performItemClick(row(list, position), position, 0);
		return next(a);
	}

	private static JsonObject coupon(int id) {
		return StandInServer.store().find("coupons", "coupon_id", id);
	}

	@Test
	public void couponsFromTheMineTabByStateAndTheDetailUsesOne() {
		logIn(1);
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.main_myselcf_rb).performClick();
		waitForAnswers();
		main.getSupportFragmentManager().findFragmentByTag("myself").getView().findViewById(R.id.myself_integral)
				.performClick();
		DiscountActivity a = next(main);
		View first = row((ListView) a.findViewById(R.id.discount_main_listview), 0);
		assertEquals("¥10", text(first, R.id.discount_main_item_money));
		// The validity text is both store timestamps formatted by Utils.getTimeByMillis and joined
		// with "至".
		assertEquals(Utils.getTimeByMillis(5, coupon(1).get("start_time").getAsLong()) + "至"
				+ Utils.getTimeByMillis(5, coupon(1).get("end_time").getAsLong()), text(first, R.id.discount_main_item_time));
		// Each state tab shows only its own coupons, and the all tab lists all four in id order.
		assertEquals("潮流街区 满100减10+数码满200减30+", tab(a, 1));
		assertEquals("零食专享 满50减5-", tab(a, 2));
		assertEquals("新人礼 无门槛20元-", tab(a, 3));
		assertEquals("潮流街区 满100减10+零食专享 满50减5-新人礼 无门槛20元-数码满200减30+", tab(a, 0));

		DiscountDetailActivity d = open(a, 0);
		assertEquals("¥10", text(d, R.id.discountdetail_price));
		assertEquals("抢便宜好货下单满100元立减10元", text(d, R.id.discountdetail_main_text));
		// The rule button replaces the description in the same text view.
		d.findViewById(R.id.discountdetail_main_rule).performClick();
		assertEquals("每单限用一张，不与其他优惠同享", text(d, R.id.discountdetail_main_text));
		TextView use = d.findViewById(R.id.discountdetail_main_use);
		use.performClick();
		waitForAnswers();
		assertEquals("使用成功", ShadowToast.getTextOfLatestToast());
		// Using the coupon marks it used in the store and greys out the use button.
		assertEquals(1, coupon(1).get("used").getAsInt());
		assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.bottom_rb_colot_nocheked),
				use.getCurrentTextColor());
	}

	@Test
	public void theServerRefusesAUsedCoupon() {
		logIn(1);
		// Row 1, 零食专享, is the coupon the first test shows as used, so the server refuses it.
		DiscountDetailActivity d = open(start(DiscountActivity.class, null), 1);
		d.findViewById(R.id.discountdetail_main_use).performClick();
		waitForAnswers();
		assertEquals("该优惠券已使用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noCouponsShowTheNoSourcePanel() {
		logIn(2);
		DiscountActivity a = start(DiscountActivity.class, null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.discount_load_nosource).getVisibility());
	}

	@Test
	public void scrolledDownCouponsWithoutAnImageShowNone() {
		logIn(1);
		// Adds eight copies of coupon 4 with ids 5 to 12 and no image, for twelve coupons in all.
		for (int id = 5; id < 13; id++) {
			JsonObject c = coupon(4).deepCopy();
			c.addProperty("coupon_id", id);
			c.remove("coupon_image");
			StandInServer.store().table("coupons").add(c);
		}
		ListView list = start(DiscountActivity.class, null).findViewById(R.id.discount_main_listview);
		for (int step = 0; step < 20; step++) {
			// Twenty scrolls of 150 px, with the looper idled after each, reach the end of the
			// list.
			list.scrollListBy(150);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// at the end (rows recycled) only coupons 5-12, none with an image, show
		assertEquals(12, list.getLastVisiblePosition() + 1);
		// Recycled rows must not keep an image from a coupon shown earlier.
		for (int i = 0; i < list.getChildCount(); i++) {
			assertNull(((ImageView) list.getChildAt(i).findViewById(R.id.discount_main_item_merchant_img)).getDrawable());
		}
	}
}
