/*
 * Logs a user in and opens the screen whose two tabs list that user's trials with their states and
 * that user's reports. The tests read rows straight from each list's adapter instead of from
 * laid-out children. They also publish a report with a picked picture and follow it to the server
 * store, the user's list and the trial detail. Each test edits the server store before it opens a
 * screen, so the screen loads the edited data.
 */
package com.belrevik.trendydistrict.trials;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.IntegralRuleActivity;
import com.belrevik.trendydistrict.MyUseActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.UseApplicationDetailActivity;
import com.belrevik.trendydistrict.UseApplicationMakeSureOrderActivity;
import com.belrevik.trendydistrict.UseApplicationSuccessPersonsActivity;
import com.belrevik.trendydistrict.UseReportPublishActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import standin.server.StandInServer;

/** My trials and reports, publishing a report, the applicants chosen at a trial's end, the points rules. */
public class MyTrialsTest extends AppTestCase {

	private static MyUseActivity mine(int uid) {
		// The login comes before the screen starts, so the screen loads this user's trials and
		// reports.
		logIn(uid);
		return start(MyUseActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyUseActivity.class));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		// Builds the row from the adapter with no view to reuse, so this works for rows that are
		// not on screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** The text of the report row's MoreTextView. */
	private static String report(View row) {
		// The MoreTextView's first child holds its text.
		return ((TextView) ((ViewGroup) row.findViewById(R.id.myusereport_moretext)).getChildAt(0)).getText().toString();
	}

	@Test
	public void myTrialsAndMyReportsListTheUsersOwn() {
		MyUseActivity a = mine(1);
		ListView trials = a.findViewById(R.id.myuse_listview);
		assertEquals(4, trials.getAdapter().getCount());
		// Rows come in this order of states, and only 待发布报告 shows the pay button that the publish
		// test uses.
		String[] states = { "审核中", "待发布报告", "未通过", "已完成" };
		for (int i = 0; i < 4; i++) {
			View row = row(trials, i);
			assertEquals(states[i], text(row, R.id.myuse_item_state));
			assertEquals(i == 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.myuse_item_pay).getVisibility());
		}
		View owed = row(trials, 1);
		assertEquals("SY100005", text(owed, R.id.myuse_item_number));
		assertEquals("保湿修护精华面霜 50ml", text(owed, R.id.myuse_item_message));
		assertEquals("150", text(owed, R.id.myuse_item_num));
		assertEquals(View.GONE, a.findViewById(R.id.load_nosource).getVisibility());

		// The report tab shows its own list and hides the trial list.
		a.findViewById(R.id.myreport_relative).performClick();
		ListView reports = a.findViewById(R.id.myreport_listview);
		assertEquals(View.VISIBLE, reports.getVisibility());
		assertEquals(View.GONE, trials.getVisibility());
		assertEquals(1, reports.getAdapter().getCount());
		View row = row(reports, 0);
		assertEquals("潮人小明", text(row, R.id.myusereport_name));
		assertEquals("手冲咖啡套装", text(row, R.id.myusereport_goodsname));
		assertTrue(report(row).startsWith("滤杯出水均匀"));
		assertEquals(2, ((GridView) row.findViewById(R.id.report_image_linear1)).getAdapter().getCount());
	}

	@Test
	public void noTrialsOrNoReportsShowTheNoSourcePanelOnTheirTabOnly() {
		// Only user 2's reports are removed, so the no-source panel shows on the reports tab
		// alone.
		StandInServer.store().table("reports").removeAll(StandInServer.store().where("reports", "uid", 2));
		MyUseActivity a = mine(2);
		View none = a.findViewById(R.id.load_nosource);
		assertEquals(View.GONE, none.getVisibility());
		a.findViewById(R.id.myreport_relative).performClick();
		assertEquals(View.VISIBLE, none.getVisibility());
		a.findViewById(R.id.myuse_relative).performClick();
		assertEquals(View.GONE, none.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.myuse_listview).getVisibility());

		// With user 2's applications gone as well, the panel shows on the trial tab as soon as the
		// screen opens, and the list is hidden.
		StandInServer.store().table("applications").removeAll(StandInServer.store().where("applications", "uid", 2));
		a = mine(2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.load_nosource).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.myuse_listview).getVisibility());
	}

	@Test
	public void aRecycledReportRowWithoutPicturesAndAFailedLoadShowNothingStale() {
		StandInServer.store().find("reports", "report_id", 3).remove("imgs");
		MyUseActivity a = mine(2);
		ListView reports = a.findViewById(R.id.myreport_listview);
		// Row 0 is built into the recycled view of row 1; its grid must lose row 1's picture
		// adapter, because report 3 has no imgs.
		View row = reports.getAdapter().getView(0, row(reports, 1), reports);
		assertNull(((GridView) row.findViewById(R.id.report_image_linear1)).getAdapter());

		// With the server down, loading still ends: the spinner hides, the main view shows and the
		// network toast appears.
		StandInServer.stop();
		a = mine(2);
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_myuse).getVisibility());
		assertEquals("亲~您的网络出问题啦，请检查您的网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPublishedReportShowsEverywhereAndNoLongerBlocksApplying() throws Exception {
		MyUseActivity a = mine(1);
		ListView trials = a.findViewById(R.id.myuse_listview);
		row(trials, 1).findViewById(R.id.myuse_item_pay).performClick();
		UseReportPublishActivity publish = next(a);
		assertEquals("保湿修护精华面霜 50ml", ((TextView) publish.findViewById(R.id.usepublish_goods)).getText().toString());
		((EditText) publish.findViewById(R.id.usepublsh_input_text)).setText("用了两周，起皮好多了。");
		// Choosing 不推荐 is stored on the server as recommend 0.
		publish.findViewById(R.id.usepublish_unrecomment).performClick();
		publish.findViewById(R.id.usepublish_chose_picture).performClick();
		// The popup's gallery option starts a picker, and its result is fed back as a file URI
		// that holds green.png's bytes.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.getphoto_location).performClick();
		File picture = new File(publish.getCacheDir(), "picked.png");
		byte[] png = Files.readAllBytes(new File("stubs/server/files/green.png").toPath());
		Files.write(picture.toPath(), png);
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		publish.findViewById(R.id.usepublish_publish).performClick();
		waitForAnswers();
		assertEquals("试用报告发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(publish.isFinishing());

		List<JsonObject> reports = StandInServer.store().where("reports", "order_sn", "SY100005");
		assertEquals(0, reports.get(0).get("recommend").getAsInt());
		String img = reports.get(0).get("imgs").getAsJsonArray().get(0).getAsString();
		// The stored image URL serves exactly the bytes that were picked.
		try (InputStream in = new URL(img).openStream()) {
			assertArrayEquals(png, in.readAllBytes());
		}
		ListView mine = mine(1).findViewById(R.id.myreport_listview);
		// The new report comes first, making 2 reports.
		assertEquals(2, mine.getAdapter().getCount());
		assertEquals("用了两周，起皮好多了。", report(row(mine, 0)));
		// Trial 4 now lists 2 reports, and trial 1's apply button leads to order confirmation.
		UseApplicationDetailActivity d = TrialDetailTest.open(UseApplicationDetailActivity.class, 4);
		assertEquals(2, ((ListView) d.findViewById(R.id.usedtail_pingce_listview)).getAdapter().getCount());
		d = TrialDetailTest.open(UseApplicationDetailActivity.class, 1);
		d.findViewById(R.id.usedetail_applay_use).performClick();
		assertEquals(UseApplicationMakeSureOrderActivity.class.getName(),
				shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTrialThatEndsChoosesItsFirstApplicantsUpToItsQuantity() {
		JsonObject trial = StandInServer.store().find("trials", "goods_id", 2);
		// Trial 2 ended one unit of the store's clock ago, and its quantity is 1.
		trial.addProperty("sale_end_time", StandInServer.store().now() - 1);
		trial.addProperty("store", 1);
		JsonObject late = new JsonObject();
		late.addProperty("uid", 2);
		late.addProperty("goods_id", 2);
		late.addProperty("flag", 1);
		// The store keeps this object, so the test sees its flag change without reading the table
		// again.
		StandInServer.store().insert("applications", "app_id", late);
		UseApplicationSuccessPersonsActivity persons = TrialDetailTest.open(UseApplicationSuccessPersonsActivity.class, 2);
		GridView grid = persons.findViewById(R.id.success_mgridview);
		// Only the first applicant, 潮人小明, is chosen, and the late application's flag becomes 2.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("潮人小明", text(grid.getAdapter().getView(0, null, grid), R.id.usesuccess_result_name));
		assertEquals(2, late.get("flag").getAsInt());
		// User 1's first trial row now reads 待发布报告.
		assertEquals("待发布报告", text(row(mine(1).findViewById(R.id.myuse_listview), 0), R.id.myuse_item_state));
	}

	@Test
	public void pointsRulesLoadTheServersRulesPage() {
		IntegralRuleActivity a = start(IntegralRuleActivity.class, null);
		// The rules screen loads the server's points-rules page URL into its web view.
		assertEquals("http://www.shop.example/api/interface.php?m=Trial&a=integralRule",
				shadowOf((WebView) a.findViewById(R.id.rule_web)).getLastLoadedUrl());
	}
}
