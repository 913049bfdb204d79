/*
 * Tests helper classes that act on a JdView: the login result handler, the title and user-name
 * update tasks, the retry listener, the event report task, the face callback listener and
 * ScrollWebView's scroll listener. Each test gets a fresh JdView on the Robolectric application.
 * The results are read through JdView's static accessors for its URL, title and name views, error
 * view and web view, and through Robolectric's shadows for toasts, logs and the main looper.
 */
package cn.jd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;


import com.kepler.jd.sdk.JdView;
import com.kepler.jd.sdk.JdView.InJavaScriptLocalObj;
import com.kepler.jd.sdk.JdView.JDMTA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JdViewTasksTest {

	private Context context;
	private JdView view;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		view = new JdView(context);
	}

	@Test
	public void authSuccessLoadsTheTargetAndACartBecomesTheFixedOne() {
		view.tourl = "http://store.example/item/1.html";
		new AuthResultHandler(view).authSuccess("ignored");
		// authSuccess loads tourl as it is, except for a static cart page: any query there is
		// replaced, so ?sku=9 becomes ?isExceed=yes.
		assertEquals("http://store.example/item/1.html", JdView.getUrl(view));

		view.tourl = "http://store.example/static/cartStatic.html?sku=9";
		new AuthResultHandler(view).authSuccess("ignored");
		assertEquals("http://store.example/static/cartStatic.html?isExceed=yes", JdView.getUrl(view));
	}

	@Test
	public void loginCompleteLoadsTheRedirectOnlyWhenSet() {
		view.loadURl("http://store.example/a", true);
		// ConfigStore is a shared singleton, so the redirect is cleared first and again at the
		// end, keeping other tests from seeing it.
		ConfigStore.getInstance().setRedirectUrl(null);
		new AuthResultHandler(view).onLoginComplete();
		// With no redirect set, onLoginComplete leaves the page loaded by loadURl in place.
		assertEquals("http://store.example/a", JdView.getUrl(view));

		ConfigStore.getInstance().setRedirectUrl("http://store.example/back");
		new AuthResultHandler(view).onLoginComplete();
		assertEquals("http://store.example/back", JdView.getUrl(view));
		ConfigStore.getInstance().setRedirectUrl(null);
	}

	@Test
	public void titleComesFromThePageOrIsFixedForPromoHosts() {
		InJavaScriptLocalObj obj = new InJavaScriptLocalObj(view);
		// The title is taken from the page's title tag with the surrounding newline, spaces and
		// tab trimmed and &amp; turned into &; for the second host the fixed title is expected
		// instead of the page's own.
		new TitleUpdateTask(obj, "http://store.example/c", "<html><title>\n Cart &amp; more\t</title>").run();
		assertEquals("Cart & more", JdView.getTitleNameView(view).getText().toString());
		new TitleUpdateTask(obj, "http://ads.example/x", "<title>Other</title>").run();
		assertEquals("精选热卖", JdView.getTitleNameView(view).getText().toString());
	}

	@Test
	public void userNameIsDecodedAndCutAfterTenCharacters() {
		InJavaScriptLocalObj obj = new InJavaScriptLocalObj(view);
		// The name arrives percent-encoded as UTF-8 and is shown decoded.
		new TextUpdateTask(obj, "%E5%BC%A0%E4%B8%89").run();
		assertEquals("张三", JdView.getUserNameView(view).getText().toString());
		// Twelve letters are cut to the first ten plus "...", and the same text is expected in the
		// title view as well.
		new TextUpdateTask(obj, "abcdefghijkl").run();
		assertEquals("abcdefghij...", JdView.getUserNameView(view).getText().toString());
		assertEquals("abcdefghij...", JdView.getTitleNameView(view).getText().toString());
	}

	@Test
	public void retryReloadsWhenOnlineAndToastsWhenOffline() {
		view.loadURl("http://store.example/r", true);
		JdView.getErrorView(view).setVisibility(View.VISIBLE);
		new RetryClickListener(view).onClick(view);
		assertEquals(View.GONE, JdView.getErrorView(view).getVisibility());
		assertEquals("http://store.example/r", shadowOf(JdView.getWebView(view)).getLastLoadedUrl());

		JdView.getErrorView(view).setVisibility(View.VISIBLE);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the view count as offline, so the error view must stay
		// visible and a toast must appear instead of a reload.
		shadowOf(cm).setActiveNetworkInfo(null);
		new RetryClickListener(view).onClick(view);
		assertEquals(View.VISIBLE, JdView.getErrorView(view).getVisibility());
		assertEquals("请检查您的网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eventReportSendsOneEvent() {
		new EventReportTask(new JDMTA(view), "E7", "350").run();
		String logged = ShadowLog.getLogsForTag("JDMA").get(0).msg;
		// A single event is logged under the JDMA tag, with the id used for both eid and eli and
		// the value used for both ela and loadTime.
		assertEquals("LOGCE eid=E7 eli=E7 ela=350 loadTime=350", logged);
	}

	@Test
	public void faceCallbackPostsARefreshOnlyWhenNeeded() {
		// The view is put into a real activity window, so work it posts has a looper to run on.
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
		FaceCallbackListener listener = new FaceCallbackListener(view);
		JdView.getErrorView(view).setVisibility(View.VISIBLE);
		// callBack returns false and does not hide the error view by itself; the refresh runs only
		// once the main looper is idled.
		assertEquals(false, listener.callBack(new Object[0]));
		assertEquals(View.VISIBLE, JdView.getErrorView(view).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, JdView.getErrorView(view).getVisibility());
	}

	@Test
	public void scrollWebViewHandsEveryScrollToItsListener() {
		final int[] seen = new int[2];
		ScrollWebView web = new ScrollWebView(context);
		web.setListener(new ScrollListener() {
			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				seen[0]++;
				seen[1] = t;
			}
		});
		web.scrollTo(0, 40);
		web.scrollTo(0, 90);
		// Each scrollTo triggers one callback, counted in seen[0], while seen[1] keeps the latest
		// top offset.
		assertEquals(2, seen[0]);
		assertTrue(seen[1] == 90);
	}
}
