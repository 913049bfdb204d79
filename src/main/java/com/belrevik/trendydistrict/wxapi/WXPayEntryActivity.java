/*
 * Shows the outcome of a WeChat Pay request. onCreate builds the result screen and only then
 * registers the WeChat API and passes the launch intent to handleIntent, so the views are found
 * before onResp updates them. onNewIntent does the same for intents delivered to an existing
 * instance. onResp switches the screen between its success and failure states, and the two buttons
 * lead to the order list or the main screen and close this one.
 */
package com.belrevik.trendydistrict.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.MainActivity;
import com.belrevik.trendydistrict.MyOrderActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.TitleBar;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler,OnClickListener{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    private TextView mSeeOrder;
    private TextView mBackFirst;
    private ImageView mImage;
    private TextView mSuccessText;
    private TextView mMessage;
    private TitleBar mTitle;
		
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grapcheapsureresult);
        mSeeOrder = (TextView)findViewById(R.id.pay_success_see_order);
        mBackFirst = (TextView)findViewById(R.id.pay_success_back_first);
        mImage = (ImageView)findViewById(R.id.pay_success_image);
        mSuccessText = (TextView)findViewById(R.id.pay_success_text);
        mMessage = (TextView)findViewById(R.id.pay_success_message);
        mTitle = (TitleBar)findViewById(R.id.grappacket_result_title);
        mSeeOrder.setOnClickListener(this);
        mBackFirst.setOnClickListener(this);
        mTitle.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {
			
			@Override
			public void rightclick() {
					
			}
			
			@Override
			public void leftclick() {
					WXPayEntryActivity.this.finish();
			}
		});
    	api = WXAPIFactory.createWXAPI(this, PromoteConfig.WXAPPID, false);
        api.registerApp(PromoteConfig.WXAPPID);
		api.handleIntent(getIntent(), this);
	}
    
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery before it is handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses change the screen; other response types leave the layout as it was
		// inflated.
		if(resp.getType() ==  ConstantsAPI.COMMAND_PAY_BY_WX){
			// errCode 0 shows the image and message; any nonzero code, user cancel included, hides
			// both and shows the failure text.
			if(resp.errCode == 0){
				mImage.setVisibility(View.VISIBLE);
				mSuccessText.setText("付款成功");
				mMessage.setVisibility(View.VISIBLE);
			}else{
				mImage.setVisibility(View.GONE);
				mSuccessText.setText("付款失败");
				mMessage.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Each button starts its target activity and then finishes this one, so back navigation
		// does not return to the result screen.
		switch (view.getId()) {
		case R.id.pay_success_see_order:
			Intent ordeintent = new Intent(this,MyOrderActivity.class);
			startActivity(ordeintent);
			finish();
			break;
		case R.id.pay_success_back_first:
			Intent backintent = new Intent(this,MainActivity.class);
			startActivity(backintent);
			finish();
			break;
		}
		
	}
}
