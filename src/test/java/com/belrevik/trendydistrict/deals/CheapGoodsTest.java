/*
 * Tests the cheap-goods list and detail screens and holds the helpers the other deals tests
 * import. NET is the network-error toast, text reads a TextView from a view or from an activity's
 * decor view, row builds a list row through the adapter, and fromHome starts MainActivity and
 * clicks a shortcut in its "lifeselect" fragment. The first test goes through the list, refresh,
 * load-more, detail, share and a logged-out purchase. The second stops the server and checks that
 * every loading state ends.
 */
package com.belrevik.trendydistrict.deals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.GrapCheapActivity;
import com.belrevik.trendydistrict.GrapCheapDetailActivity;
import com.belrevik.trendydistrict.LoginActivity;
import com.belrevik.trendydistrict.MainActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.pull.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Cheap goods: the list from the home tab, refresh and load-more, the detail, share, buy while logged out. */
public class CheapGoodsTest extends AppTestCase {

	static final String NET = "亲~您的网络出问题啦，请检查您的网络设置";

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static View row(ListView list, int position) {
		// Passing a null convertView builds a fresh row from the adapter's data, whether or not
		// that row is on screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** Opens the home tab's shortcut and returns the screen it starts. */
	static <T extends Activity> T fromHome(int shortcut) {
		MainActivity main = start(MainActivity.class, null);
		// Needs the "lifeselect" fragment to be attached with its view created by the time
		// MainActivity has started.
		main.getSupportFragmentManager().findFragmentByTag("lifeselect").getView().findViewById(shortcut).performClick();
		return next(main);
	}

	@Test
	public void listFromTheHomeTabRefreshesLoadsMoreAndOpensTheDetail() {
		GrapCheapActivity a = fromHome(R.id.lifeselect_cheap);
		ListView list = a.findViewById(R.id.grapcheap_main_listview);
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
		// XListView's header, the tabs, 6 goods, the footer
		assertEquals(9, list.getCount());
		// Position 2 is the first goods row, after the header and the tabs.
		assertEquals("已售:356", text(row(list, 2), R.id.grapcheap_item_nums));
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.grapcheap_item_hot).getVisibility());
		assertEquals(View.GONE, row(list, 4).findViewById(R.id.grapcheap_item_hot).getVisibility());

		// Changing the store and then pulling down shows that a refresh fetches the list again.
		StandInServer.store().find("goods", "goods_id", 1).addProperty("sale_nums", 400);
		pullDown(list);
		assertEquals("已售:400", text(row(list, 2), R.id.grapcheap_item_nums));
		// Clicking the footer triggers load-more, and the footer's progress must be hidden again
		// once the reply arrives.
		row(list, list.getCount() - 1).performClick();
		assertEquals(View.GONE, row(list, list.getCount() - 1).findViewById(R.id.xlistview_footer_progress).getVisibility());

		// Position 3 holds the goods with id 2, which the detail receives as its "id" extra.
		list.performItemClick(row(list, 3), 3, 0);
		GrapCheapDetailActivity d = next(a);
		assertEquals(2, d.getIntent().getIntExtra("id", 0));
		assertEquals("蓝牙运动耳机", text(d, R.id.grapcheapdetail_product_message));
		assertEquals("199.0", text(d, R.id.grapcheapdetail_product_money));
		assertEquals("已售 88", text(d, R.id.grapcheapdetail_product_sold));
		assertEquals("库存 30", text(d, R.id.grapcheapdetail_product_stock));
		assertEquals("包邮", text(d, R.id.grapcheapdetail_product_express));
		assertEquals("http://www.shop.example/api/interface.php?m=Mall&a=goodsPage&goods_id=2",
				shadowOf((WebView) d.findViewById(R.id.grapcheap_detail_webview)).getLastLoadedUrl());

		d.findViewById(R.id.alldetail_share).performClick();
		// Sharing opens a popup, and its WeChat button reports success with a toast.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wx_share)
				.performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// While logged out, buying sends the user to LoginActivity.
		d.findViewById(R.id.grapdetail_purchurs_now).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedLoadsEndTheListsRefreshAndLoadingAndTheDetailsLoading() {
		GrapCheapActivity a = start(GrapCheapActivity.class, null);
		StandInServer.stop();
		XListView list = a.findViewById(R.id.grapcheap_main_listview);
		// A failed refresh must collapse the pull-down header back to height 0.
		pullDown(list);
		assertEquals(0, list.getRefreshHeight());
		assertEquals(NET, ShadowToast.getTextOfLatestToast());
		// A fresh start with the server down still hides the loader and shows the main view, as
		// does the detail below.
		a = start(GrapCheapActivity.class, null);
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.grapcheap_main).getVisibility());
		GrapCheapDetailActivity d = start(GrapCheapDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GrapCheapDetailActivity.class).putExtra("id", 1));
		assertEquals(View.GONE, d.findViewById(R.id.loading).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.grapcheapdetail_main).getVisibility());
	}
}
