/*
 * Robolectric tests of the trial detail screen, the application form and the result screen, all
 * run against records held in StandInServer's store. Each test opens an activity through open()
 * with a "goodsid" extra and reads its labels through text(). It follows clicks either with next()
 * or with click(), and then checks views, toasts, started intents and store records. The failure
 * cases call StandInServer.stop() part-way through, so the next request fails and the shared
 * network-error toast is expected. Writes made by a submission are read back from the store, for
 * example a user's points through user().
 */
package com.belrevik.trendydistrict.trials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevik.trendydistrict.AllReportActivity;
import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.IntegralRuleActivity;
import com.belrevik.trendydistrict.MainActivity;
import com.belrevik.trendydistrict.MyAddressActivity;
import com.belrevik.trendydistrict.PurchursActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.UseApplicationDetailActivity;
import com.belrevik.trendydistrict.UseApplicationMakeSureOrderActivity;
import com.belrevik.trendydistrict.UseApplicationResultActivity;
import com.belrevik.trendydistrict.UseApplicationSuccessPersonsActivity;
import com.belrevik.trendydistrict.bean.UseDetailReportContentBean;
import com.belrevik.trendydistrict.pull.XListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import standin.server.StandInServer;

/** A trial's detail, its links, and applying for it. */
public class TrialDetailTest extends AppTestCase {

	/** A reason of n characters. */
	private static String reason(int n) {
		// Builds a string of n copies of one character, so only its length matters. The form
		// refuses 100 characters and accepts 101. Because equal n gives equal strings, the store
		// can later be searched by the same reason as the remark.
		char[] c = new char[n];
		Arrays.fill(c, '好');
		return new String(c);
	}

	/**
	 * Starts the given activity with the goods id as the "goodsid" extra. It is package-private
	 * and static, so other classes in this package can call it.
	 */
	static <T extends Activity> T open(Class<T> type, int goodsId) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("goodsid", goodsId));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the intent of the activity that the click started, or null when it started none.
	 * getNextStartedActivity consumes that intent, so a second call reports the one after it.
	 */
	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Reads the users record for this uid from the store; the tests use it to check points after a
	 * submission.
	 */
	private static JsonObject user(int uid) {
		return StandInServer.store().find("users", "uid", uid);
	}

	/**
	 * Trial 4 has ended. The test checks its figures, its one report and its applicant list, then
	 * the links to all reports, to buying, to the points rules and to sharing. Last, it checks a
	 * failed refresh.
	 */
	@Test
	public void endedTrialShowsItsFiguresReportsApplicantsAndLinks() {
		logIn(1);
		UseApplicationDetailActivity d = open(UseApplicationDetailActivity.class, 4);
		assertEquals("保湿修护精华面霜 50ml", text(d, R.id.usedetail_message));
		assertEquals("150", text(d, R.id.usedetail_integal));
		assertEquals("2", text(d, R.id.usedetail_numbers));
		assertEquals("268.00元", text(d, R.id.usedetail_price));
		assertEquals("2", text(d, R.id.usedetail_persons));
		assertEquals("已结束  2人申请成功", text(d, R.id.usedetail_over_time));
		// The state image is matched by the resource id its drawable was created from, not by
		// comparing pixels.
		assertEquals(R.drawable.usedetailexperence,
				shadowOf(((ImageView) d.findViewById(R.id.usedetail_state)).getDrawable()).getCreatedFromResId());
		// The web view must have loaded the trial's info page, with the goods id 4 in its query.
		assertEquals("http://www.shopapi.example/mobileAPI/interface.php?m=Trial&a=tryInfo&goods_id=4",
				shadowOf((android.webkit.WebView) d.findViewById(R.id.usedetail_web)).getLastLoadedUrl());
		ListView reports = d.findViewById(R.id.usedtail_pingce_listview);
		assertEquals(1, reports.getAdapter().getCount());
		UseDetailReportContentBean report = (UseDetailReportContentBean) reports.getAdapter().getItem(0);
		assertEquals("吃货阿花", report.getUsername());
		assertTrue(report.getContent().startsWith("质地偏厚"));

		// On an ended trial, the apply button shows the applicant-list label and opens
		// UseApplicationSuccessPersonsActivity instead of the form.
		assertEquals("查看名单", text(d, R.id.usedetail_applay_use));
		d.findViewById(R.id.usedetail_applay_use).performClick();
		UseApplicationSuccessPersonsActivity persons = next(d);
		GridView grid = persons.findViewById(R.id.success_mgridview);
		assertEquals(2, grid.getAdapter().getCount());
		// Passing null as convertView makes the adapter build a fresh row for position 0,
		// independent of what is on screen.
		assertEquals("吃货阿花", ((TextView) grid.getAdapter().getView(0, null, grid)
				.findViewById(R.id.usesuccess_result_name)).getText().toString());

		d.findViewById(R.id.usedetail_report_all).performClick();
		AllReportActivity all = next(d);
		assertEquals(2 + 1, ((ListView) all.findViewById(R.id.report_listview)).getAdapter().getCount());
		Intent buy = click(d, R.id.usedetail_purchues_buy);
		assertEquals(PurchursActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("http://www.shop.example/item/trial4.html", buy.getStringExtra("linkurl"));
		assertEquals(IntegralRuleActivity.class.getName(), click(d, R.id.usedetail_integral).getComponent().getClassName());
		// The share button opens a popup; the item is clicked inside the application's latest
		// popup window, and a toast reports the share as done.
		d.findViewById(R.id.alldetail_share).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.wx_share).performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// a refresh of the reports that fails stops and says so
		StandInServer.stop();
		// The all-reports activity is still alive, and its list now refreshes with the server
		// stopped.
		XListView allList = all.findViewById(R.id.report_listview);
		pullDown(allList);
		// A refresh height of 0 means the pull header has closed again after the failure.
		assertEquals(0, allList.getRefreshHeight());
		assertEquals("亲~您的网络出问题啦，请检查您的网络设置", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Trial 1 is still open. User 1 still owes a report, so applying is refused, while trial 2
	 * shows as already applied.
	 */
	@Test
	public void openTrialCountsDownAndAnOwedReportBlocksApplying() {
		logIn(1);
		UseApplicationDetailActivity d = open(UseApplicationDetailActivity.class, 1);
		// The message argument is the displayed text, so a failure prints it; only the leading
		// days-and-hours part is compared.
		assertTrue(text(d, R.id.usedetail_over_time), text(d, R.id.usedetail_over_time).startsWith("距离结束2天23小时"));
		assertEquals("申请试用", text(d, R.id.usedetail_applay_use));
		// A null intent shows that the click opened nothing; the toast gives the owed-report
		// reason instead.
		assertNull(click(d, R.id.usedetail_applay_use));
		assertEquals("亲爱的宝宝，您还有试用报告未发布，暂时无法申请新的产品哦。", ShadowToast.getTextOfLatestToast());
		assertEquals("已申请", text(open(UseApplicationDetailActivity.class, 2), R.id.usedetail_applay_use));
	}

	@Test
	public void leavingAnOpenTrialStopsItsCountdown() {
		// An ActivityController is built here instead of calling open(), so the test can drive
		// pause, stop and destroy itself.
		ActivityController<UseApplicationDetailActivity> c = Robolectric.buildActivity(UseApplicationDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UseApplicationDetailActivity.class).putExtra("goodsid", 1)).setup();
		// Lets the detail request answer, so the countdown has started before its text is read.
		waitForAnswers();
		String left = text(c.get(), R.id.usedetail_over_time);
		c.pause().stop().destroy();
		// Advances the main looper by 3 seconds. A countdown still running would change the text
		// in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(left, text(c.get(), R.id.usedetail_over_time));
	}

	@Test
	public void aFailedSubmissionOrDetailEndsItsWaitWithTheNetworkMessage() {
		logIn(2);
		// The form loads while the server is still up; the server is stopped only before the
		// submit.
		UseApplicationMakeSureOrderActivity form = open(UseApplicationMakeSureOrderActivity.class, 3);
		((EditText) form.findViewById(R.id.usemakesure_reason)).setText(reason(101));
		StandInServer.stop();
		form.findViewById(R.id.usemakesure_ok).performClick();
		waitForAnswers();
		// After the failure, the button goes back to its idle label; while a submission is waiting
		// it shows the submitting label.
		assertEquals("提交订单", text(form, R.id.usemakesure_ok));
		assertEquals("亲~您的网络出问题啦，请检查您的网络设置", ShadowToast.getTextOfLatestToast());
		// No result screen is started when the submission fails.
		assertNull(shadowOf(form).getNextStartedActivity());

		// Clears the earlier toast, so the next check can only pass if the detail screen's own
		// failure shows the message again.
		ShadowToast.reset();
		UseApplicationDetailActivity d = open(UseApplicationDetailActivity.class, 3);
		// With the server still stopped, the detail load fails, yet the spinner is hidden and the
		// main content shown.
		assertEquals(View.GONE, d.findViewById(R.id.loading).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.useapplicationdetail_main).getVisibility());
		assertEquals("亲~您的网络出问题啦，请检查您的网络设置", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * User 2 applies for trial 3. The form shows the trial, its 50-point cost and the default
	 * address. The submit then leads to the result screen, takes the points and records the
	 * application.
	 */
	@Test
	public void applyingSpendsThePointsAndShowsTheTrialAsApplied() {
		logIn(2);
		UseApplicationDetailActivity d = open(UseApplicationDetailActivity.class, 3);
		d.findViewById(R.id.usedetail_applay_use).performClick();
		UseApplicationMakeSureOrderActivity form = next(d);
		assertEquals("有机坚果礼盒 750g", text(form, R.id.usemakesure_message));
		assertEquals("¥128.00", text(form, R.id.usemakesure_money));
		assertEquals("50积分", text(form, R.id.usemakesure_paymoney));
		assertEquals("王阿花", text(form, R.id.usemakesure_name));
		assertEquals("13800000002", text(form, R.id.usemakesure_phone));
		((EditText) form.findViewById(R.id.usemakesure_reason)).setText(reason(101));
		form.findViewById(R.id.usemakesure_ok).performClick();
		assertEquals("正在提交订单,请稍等", text(form, R.id.usemakesure_ok));
		waitForAnswers();
		UseApplicationResultActivity result = next(form);
		assertEquals("亲，试用申请提交成功，我们将尽快审核", text(result, R.id.use_result_say));
		// 30 is 80 less the 50 points shown on the form; the refused case below leaves user 2 at
		// 80.
		assertEquals(30, user(2).get("points").getAsInt());
		JsonObject app = StandInServer.store().find("applications", "remark", reason(101));
		// The application is stored with address 4, the default address that the form showed.
		assertEquals(4, app.get("address_id").getAsInt());
		assertEquals("已申请", text(open(UseApplicationDetailActivity.class, 3), R.id.usedetail_applay_use));

		// The back button starts MainActivity and finishes the result screen.
		assertEquals(MainActivity.class.getName(), click(result, R.id.use_result_back).getComponent().getClassName());
		assertTrue(result.isFinishing());
	}

	@Test
	public void theFormChecksReasonAndAddressAndTakesOnePicked() {
		logIn(2);
		// Clearing is_default on address 4 leaves user 2 with no default, so the form opens
		// without an address.
		StandInServer.store().find("addresses", "address_id", 4).addProperty("is_default", 0);
		UseApplicationMakeSureOrderActivity form = open(UseApplicationMakeSureOrderActivity.class, 3);
		assertEquals(View.VISIBLE, form.findViewById(R.id.usemakesure_add_address).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.usemakesure_address1).getVisibility());
		// Each reason trips a different check in turn. Two spaces count as empty. 100 characters
		// is still too short. 101 passes the length check but meets the missing address.
		String[] reasons = { "  ", reason(100), reason(101) };
		String[] toasts = { "请填写申请理由", "请填写大于100字申请理由", "请填写申请地址" };
		for (int i = 0; i < 3; i++) {
			((EditText) form.findViewById(R.id.usemakesure_reason)).setText(reasons[i]);
			form.findViewById(R.id.usemakesure_ok).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// None of the three refused submits started an activity.
		assertNull(shadowOf(form).getNextStartedActivity());

		form.findViewById(R.id.usemakesure_add_address).performClick();
		// peek leaves the intent queued, so next(form) can still open it, and it is reused below
		// as the request to answer.
		Intent pick = shadowOf(form).peekNextStartedActivity();
		MyAddressActivity addresses = next(form);
		// The address list is opened with "choice" set, so picking a row hands the address back
		// instead of editing it.
		assertTrue(pick.getBooleanExtra("choice", false));
		ListView list = addresses.findViewById(R.id.myself_address_listview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The pick's result code and intent are delivered to the form by hand, as if the address
		// list had returned.
		shadowOf(form).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		assertEquals(View.VISIBLE, form.findViewById(R.id.usemakesure_address1).getVisibility());
		assertEquals("王阿花", text(form, R.id.usemakesure_name));
		form.findViewById(R.id.usemakesure_ok).performClick();
		waitForAnswers();
		// The result screen is opened with "success", so the picked address was accepted.
		assertEquals("success", shadowOf(form).getNextStartedActivity().getStringExtra("result"));
	}

	/**
	 * Trial 1 with user 2: the reason passes the form's checks, but the server refuses the
	 * application.
	 */
	@Test
	public void theServerRefusesAnApplicationWithTooFewPoints() {
		logIn(2);
		UseApplicationMakeSureOrderActivity form = open(UseApplicationMakeSureOrderActivity.class, 1);
		((EditText) form.findViewById(R.id.usemakesure_reason)).setText(reason(120));
		form.findViewById(R.id.usemakesure_ok).performClick();
		waitForAnswers();
		UseApplicationResultActivity result = next(form);
		assertEquals("fail", result.getIntent().getStringExtra("result"));
		assertEquals("对不起，试用申请失败", text(result, R.id.use_result_say));
		// The refusal leaves user 2's points at 80.
		assertEquals(80, user(2).get("points").getAsInt());
	}
}
