/*
 * Shows the web page named by the intent's posivelink extra in a WebView with JavaScript on, and
 * closes when the back row is tapped; Umeng analytics is told of each resume and pause.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

/**
 * 爆款更多：在WebView里打开首页给的链接（extra "posivelink"）
 */
public class ExplosiveActivity extends Activity implements View.OnClickListener {

	private LinearLayout mBackLinear;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explosivelink);
		mBackLinear = (LinearLayout) findViewById(R.id.explosive_linear);
		mWebView = (WebView) findViewById(R.id.posive_webview);
		mBackLinear.setOnClickListener(this);
		String posivelink = getIntent().getStringExtra("posivelink");
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		mWebView.setWebViewClient(new WebViewClient());
		// Without the extra the view stays blank.
		if (posivelink != null) {
			mWebView.loadUrl(posivelink);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.explosive_linear:
			finish();
			break;
		}
	}
}
