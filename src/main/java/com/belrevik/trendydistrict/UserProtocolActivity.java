/*
 * Shows the user agreement from its layout alone, with no network load; the title bar's left
 * button closes the screen and its right button does nothing.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.util.TitleBar;

/**
 * 用户使用协议，注册页面打开
 */
public class UserProtocolActivity extends Activity {

	private TitleBar mTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userprotocol);
		mTitleBar = (TitleBar) findViewById(R.id.userpro_titlebar);
		mTitleBar.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {

			@Override
			public void rightclick() {
			}

			@Override
			public void leftclick() {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		// Umeng analytics is told of each resume and pause, in pairs.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
