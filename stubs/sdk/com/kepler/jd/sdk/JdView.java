package com.kepler.jd.sdk;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the JD Kepler SDK's JdView (a WebView page view; the SDK can't be had here): a
 * FrameLayout with a WebView, an error view and the user-name and title texts, and only the
 * members cn.jd.sdk calls.
 */
public class JdView extends FrameLayout {

	/** The page to show after a login. */
	public String tourl;

	private final WebView webView;
	private final TextView errorView;
	private final TextView userNameView;
	private final TextView titleNameView;
	private String url;

	public JdView(Context context) {
		super(context);
		webView = new WebView(context);
		errorView = new TextView(context);
		errorView.setVisibility(View.GONE);
		userNameView = new TextView(context);
		titleNameView = new TextView(context);
		addView(webView);
		addView(errorView);
		addView(userNameView);
		addView(titleNameView);
	}

	public void delBackList() {
		webView.clearHistory();
	}

	public void loadURl(String url, boolean clearHistory) {
		this.url = url;
		webView.loadUrl(url);
		if (clearHistory) {
			webView.clearHistory();
		}
	}

	/** A page that failed (its error view shows) needs a refresh. */
	public static boolean needsRefresh(JdView view) {
		return view.errorView.getVisibility() == View.VISIBLE;
	}

	public static void refresh(JdView view) {
		view.errorView.setVisibility(View.GONE);
		view.webView.reload();
	}

	public static View getErrorView(JdView view) {
		return view.errorView;
	}

	public static WebView getWebView(JdView view) {
		return view.webView;
	}

	public static String getUrl(JdView view) {
		return view.url;
	}

	public static TextView getUserNameView(JdView view) {
		return view.userNameView;
	}

	public static TextView getTitleNameView(JdView view) {
		return view.titleNameView;
	}

	/** The page's statistics bridge. */
	public static class JDMTA {
		private final JdView view;

		public JDMTA(JdView view) {
			this.view = view;
		}

		public static JdView getJdView(JDMTA mta) {
			return mta.view;
		}
	}

	/** The object the page's JavaScript calls. */
	public static class InJavaScriptLocalObj {
		private final JdView view;

		public InJavaScriptLocalObj(JdView view) {
			this.view = view;
		}

		public static JdView getJdView(InJavaScriptLocalObj obj) {
			return obj.view;
		}

		public void getTitleName(String title) {
			view.titleNameView.setText(title);
		}
	}
}
