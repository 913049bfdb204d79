/*
 * Shows the point-rules page from a fixed server address in a WebView; the title bar's left button
 * closes the screen and its right button does nothing.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.util.TitleBar;

/**
 * 积分规则：服务器给的规则页面
 */
public class IntegralRuleActivity extends Activity {

	private TitleBar mTitleBar;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integralrule);
		mTitleBar = (TitleBar) findViewById(R.id.rule_titlebar);
		mWebView = (WebView) findViewById(R.id.rule_web);
		mTitleBar.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {

			@Override
			public void rightclick() {
			}

			@Override
			public void leftclick() {
				finish();
			}
		});
		// Links opened from the rules page load in this WebView; JavaScript stays off, as no
		// setting here turns it on.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl("http://www.shop.example/api/interface.php?m=Trial&a=integralRule");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so Umeng counts the time this screen is shown.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
