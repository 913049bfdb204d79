/*
 * Shows a welcome screen with two buttons, and registers itself with MyApplication's activity list
 * on creation. Each button broadcasts a "login_success" action. The back button then finishes this
 * screen and calls removeTopActivity. The enter button calls removeActivity instead and does not
 * call finish itself.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.application.MyApplication;

public class WelcomActivity extends Activity implements View.OnClickListener {
private ImageView mWelcomeBack;
private TextView mWelcomGointo;
/**
 * A single Intent is reused for each broadcast. Its action is set again before every send.
 */
private Intent welcomIntent = new Intent();
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.welcom);
	
	mWelcomeBack = (ImageView) findViewById(R.id.welcom_back);
	mWelcomGointo = (TextView) findViewById(R.id.welcome_gointo);
	mWelcomeBack.setOnClickListener(this);
	mWelcomGointo.setOnClickListener(this);
	
	// Registered after the views are set up, so MyApplication's removal calls in onClick can later
	// find this screen.
	MyApplication.getInstance().addActivity(this);
	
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
	
		
	case R.id.welcom_back:
		welcomIntent.setAction("login_success");
		sendBroadcast(welcomIntent);
		
		// finish() runs before removeTopActivity, so the screen is already marked finishing when
		// MyApplication updates its list.
		finish();
		MyApplication.getInstance().removeTopActivity();
		break;
	case R.id.welcome_gointo:
		welcomIntent.setAction("login_success");
		sendBroadcast(welcomIntent);
		MyApplication.getInstance().removeActivity();
		break;


	default:
		break;
	}
	
}
}
