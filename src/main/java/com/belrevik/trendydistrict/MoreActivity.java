/*
 * Shows the "more" menu: about us, a title bar, and a sign-out entry. The sign-out entry is
 * visible only while the saved login flag is true, or after a "hide" broadcast arrives. Signing
 * out writes the logged-out state to the "login" preferences and resets the PromoteConfig statics.
 * It also broadcasts "login_fail" so other screens can react, then closes this screen.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.TitleBar;

/**
 * 更多的界面
 *
 */
public class MoreActivity extends Activity implements View.OnClickListener {

	private TextView mClearCatch;
	private TextView mGivePonit;
	private TextView mLoginout;
	private TextView mAboutUs;
	private TextView mSignOut;
	private TitleBar mTitleBar = null;
	private SharedPreferences sp = null;
	private Intent loginOutIntent = new Intent();
	private ReceiveBroadCast reciever;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moredetail);
		mTitleBar = (TitleBar) findViewById(R.id.moredetail_titlebar);
		mClearCatch = (TextView) findViewById(R.id.moredetail_clear_catch);
		mSignOut = (TextView) findViewById(R.id.more_main_signout);
		// Both mSignOut and mLoginout are looked up with the same id, so they refer to one view.
		mLoginout = (TextView) findViewById(R.id.more_main_signout);
		mAboutUs = (TextView) findViewById(R.id.moredetail_about_us);
		sp = getSharedPreferences("login", MODE_PRIVATE);
		if (sp.getBoolean("isLogin", false)) {
			mSignOut.setVisibility(View.VISIBLE);
		}
		 //recieve the broadCast
	    reciever = new ReceiveBroadCast();
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("hide");
	    // The receiver is registered here and unregistered in onDestroy; the two calls must stay
	    // paired for each instance.
	    registerReceiver(reciever, filter);
	    
		mTitleBar.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {
			
			@Override
			public void rightclick() {
				Intent intent = new Intent(MoreActivity.this,SearchActivity.class);
				startActivity(intent);
			
			}
			
			@Override
			public void leftclick() {
				MoreActivity.this.finish();
			}
		});
		
		mLoginout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sp.edit();
				// The preference value written is PromoteConfig.unlogin, while the in-memory flag
				// below is set to false directly.
				editor.putBoolean("isLogin", PromoteConfig.unlogin);
				editor.putInt("usrid", 0);
				editor.commit();
				Toast.makeText(MoreActivity.this, "你已经退出登录", Toast.LENGTH_SHORT).show();
				loginOutIntent.setAction("login_fail");
				// The "login_fail" action tells other registered screens that the user signed out.
				sendBroadcast(loginOutIntent);
				PromoteConfig.isLogin = false;
				PromoteConfig.userid = 0;
				finish();
				// This runs after finish(), which only schedules closing the screen, so the view
				// is still there to hide.
				mLoginout.setVisibility(View.GONE);
			}
		});
		mAboutUs.setOnClickListener(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public boolean onKeyDown(int key, KeyEvent event) {
	
		return super.onKeyDown(key, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(reciever);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moredetail_about_us:
			Intent intent = new Intent(MoreActivity.this,AboutUsActivity.class);
			startActivity(intent);
			break;
		}
		
	}
	
	public class ReceiveBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the "hide" action is registered, and despite its name it makes the sign-out
			// entry visible.
			if (intent.getAction().equals("hide")) {
				mLoginout.setVisibility(View.VISIBLE);
			}
		}
		
	}

}
