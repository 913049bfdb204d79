/*
 * Shows the outcome of a trial application, based on the "result" extra sent by
 * UseApplicationMakeSureOrderActivity. "success" and "fail" each pick an image and a message; any
 * other value leaves the layout's defaults. The title's left button closes the page, and the back
 * button opens MainActivity.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.util.TitleBar;

public class UseApplicationResultActivity extends Activity {
	private TitleBar mTitleBar;
	private ImageView mImage;
	private TextView mBackFirst;
	private TextView mResult;
	private String result;
	private String reason;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useapplicationresult);
		// getExtras() is used directly, so the launching intent must carry extras. The value is
		// compared with equals, so it must be non-null.
		result=getIntent().getExtras().getString("result");
		mTitleBar=(TitleBar) findViewById(R.id.use_result_title);
		mImage=(ImageView) findViewById(R.id.use_result_image);
		mBackFirst=(TextView) findViewById(R.id.use_result_back);
		mResult=(TextView) findViewById(R.id.use_result_say);
		if (result.equals("success")) {
			// The reason is read only on success, because the fail intent does not include one.
			reason=getIntent().getExtras().getString("reason");
			mImage.setImageResource(R.drawable.grapresult);
			mResult.setText("亲，试用申请提交成功，我们将尽快审核");
			
		}else if(result.equals("fail")){
			mImage.setImageResource(R.drawable.error);
			mResult.setText("对不起，试用申请失败");
		}
		
		mTitleBar.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {
			
			@Override
			public void rightclick() {
				
			}
			
			@Override
			public void leftclick() {
				UseApplicationResultActivity.this.finish();
			}
		});
		mBackFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens MainActivity and then finishes, so this page is not kept on the back stack
				// behind it.
				Intent intent = new Intent(UseApplicationResultActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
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
