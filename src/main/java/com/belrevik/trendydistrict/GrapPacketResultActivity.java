/*
 * Submits a grab for the red packet whose id GrapPacketDetailActivity put in PromoteConfig.red_id,
 * on behalf of PromoteConfig.userid, and shows the returned amount or the server's message. The
 * JSON answer is read through the two nested bean classes. The two option texts open the wallet or
 * the cheap screen, and each of them closes this screen.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

public class GrapPacketResultActivity extends Activity {
	private TitleBar mTitleBar;
	// 抢到的什么东西
	private TextView mSmallChange,mCheap;
	private TextView mSuccessSay,mResultSay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grappacketresult);
		initview();
		setOnclick();
		// The ids come from shared static fields, so the detail screen must have set red_id before
		// this starts.
		grapPacket(PromoteConfig.userid, PromoteConfig.red_id);
	}

	
	public void onResume() {
		
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Gson fills these fields by name from the response's "content", "result" and "message" keys.
	 */
	class GrapResultBean {
		private GrapContentBean content;
		private int result;
		private String message;

		public int getResult() {
			return result;
		}

		public void setResult(int result) {
			this.result = result;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public GrapContentBean getContent() {
			return content;
		}

		public void setContent(GrapContentBean content) {
			this.content = content;
		}
	}

	/**
	 * Holds the grabbed amount from the response's "content" object.
	 */
	class GrapContentBean {
		private double money;

		public double getMoney() {
			return money;
		}

		public void setMoney(double money) {
			this.money = money;
		}
	}

	public void initview() {
		mTitleBar = (TitleBar)findViewById(R.id.grappacket_result_title);
		mResultSay=(TextView)findViewById(R.id.grapredpacket_succress_mounut);
		mSmallChange=(TextView) findViewById(R.id.grappacket_smallchange_text);
		mCheap=(TextView)findViewById(R.id.grappacket_cheap_text);
		mSuccessSay=(TextView)findViewById(R.id.grapredpacket_succress_say);
	}

	public void setOnclick() {
		mSmallChange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentsmallchange=new Intent(GrapPacketResultActivity.this,MyWalletActivity.class);
				startActivity(intentsmallchange);
				// Finishing means Back from the wallet does not come back to this result.
				finish();
			}
		});
		mCheap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentcheap=new Intent(GrapPacketResultActivity.this,GrapCheapActivity.class);
				startActivity(intentcheap);
				finish();
			}
		});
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
/**
 * The request runs once from onCreate; a failure leaves the layout's default texts in place.
 */
public void grapPacket(int uid,int redid){
	RequestParams params=new RequestParams();
	params.addQueryStringParameter("user_id", Integer.toString(uid));
	params.addQueryStringParameter("red_id", Integer.toString(redid));
	Utils.getMd5ResultParams(params);
	GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, "http://www.shop.example/mallAPI/interface.php?m=Mall&a=sumbitRedAction", params,new RequestCallBack<String>(){

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			GrapResultBean resultbean=GetSingleCase.getGsonInstance().fromJson(responseInfo.result, GrapResultBean.class);
			if(resultbean!=null){
				if(resultbean.getResult()==1){
					// With result 1 the amount is shown only when there is no message; result 1
					// with a message changes no text.
					if(resultbean.getMessage()==null){
						GrapContentBean object=resultbean.getContent();
						if(object!=null){
							// Double's string form is used, so
							// {"result":1,"content":{"money":2.5}} shows "¥2.5" and 3 shows
							// "¥3.0".
							mResultSay.setText("¥"+object.getMoney());
						}	
					}


				}else{
					// Any result other than 1 shows the server message and clears the amount.
					mSuccessSay.setText(resultbean.getMessage());
					mResultSay.setText("");
				}

			}
		}
	
		
	});
}
}
