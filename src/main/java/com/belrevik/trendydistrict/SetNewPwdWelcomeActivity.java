/*
 * Confirms a password change and offers a way back to login. The back image removes the top entry
 * from the application's activity list and finishes this screen. The login button opens
 * LoginActivity and then calls the application's removeActivity.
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

public class SetNewPwdWelcomeActivity extends Activity{
	private ImageView mBackImage;
	private TextView mLoginGo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setnewpwdwelcome);
		mBackImage=(ImageView) findViewById(R.id.setpwdok_back);
		mLoginGo=(TextView) findViewById(R.id.setpwdok_ok);
		// Adds this screen to the application's activity list, so the back button's
		// removeTopActivity has an entry to remove.
		MyApplication.getInstance().addActivity(this);
		mBackImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().removeTopActivity();
				SetNewPwdWelcomeActivity.this.finish();
			}
		});
		mLoginGo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SetNewPwdWelcomeActivity.this,LoginActivity.class);
				// LoginActivity is started before removeActivity is called on the application's
				// list.
				startActivity(intent);
				MyApplication.getInstance().removeActivity();
			}
		});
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
}
