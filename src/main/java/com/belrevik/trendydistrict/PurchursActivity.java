/*
 * Opens a goods purchase link, passed as the linkurl extra, in a JavaScript-enabled WebView; with
 * no link it shows a toast and closes at once, and the back text closes it too.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

/**
 * 购买页面：在WebView里打开商品的购买链接（extra "linkurl"）
 */
public class PurchursActivity extends Activity implements View.OnClickListener {

	private TextView mBack;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purcurs);
		mBack = (TextView) findViewById(R.id.purchurs_back);
		mWebView = (WebView) findViewById(R.id.purchurs_webView);
		mBack.setOnClickListener(this);
		String linkurl = getIntent().getStringExtra("linkurl");
		// Some callers may pass a link that has not loaded yet
		if (TextUtils.isEmpty(linkurl)) {
			Toast.makeText(this, "暂无购买链接", Toast.LENGTH_SHORT).show();
			finish();
			// Returning here keeps the WebView setup and load from running on a screen that is
			// already finishing.
			return;
		}
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面内打开
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(linkurl);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume and pause is reported to Umeng analytics in pairs.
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
		// Only the back text is registered with this listener.
		case R.id.purchurs_back:
			finish();
			break;
		}
	}
}
