/*
 * Lists the signed-in user's messages. onCreate wires the title bar, whose left button closes the
 * screen and right button opens SearchActivity, then calls loadDataForMessage once. That method
 * posts the user id to the message endpoint and, on a result of 1, fills a ListView through
 * MyselfMessageAdapter, or swaps in the empty view when the content is null.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.adapter.MyselfMessageAdapter;
import com.belrevik.trendydistrict.dao.MessageContentDao;
import com.belrevik.trendydistrict.dao.MessageDao;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.Helper;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

import java.util.List;

public class MyMessageActivity extends Activity{

	private ListView mMessageListView;
	private List<MessageContentDao>mMessageContentList;

	private LinearLayout mLinearNoSouce;
	private TitleBar mTitleBar=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myselfmessage);
		mMessageListView=(ListView) findViewById(R.id.myself_message_listview);
		mTitleBar=(TitleBar) findViewById(R.id.myself_message_titlebar);

		mLinearNoSouce=(LinearLayout) findViewById(R.id.mymessage_load_nosource);
		mTitleBar.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {

			@Override
			public void rightclick() {
				Intent intent=new Intent(MyMessageActivity.this, SearchActivity.class);
				startActivity(intent);
			}

			@Override
			public void leftclick() {
				finish();
			}
		});

		// Loaded only from onCreate, so messages are not refreshed when the screen is resumed.
		loadDataForMessage();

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


	/**
	 * 根据userid请求我的消息的数据
	 */
	public void loadDataForMessage(){

		// When offline the only feedback is a toast; the list and the empty view are left
		// untouched.
		if (!Helper.checkConnection(this)) {
			Toast.makeText(MyMessageActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
		}else{
			//加载个人消息数据
			RequestParams params=new RequestParams();
			params.addQueryStringParameter("userid", Integer.toString(PromoteConfig.userid));
			Utils.getMd5ResultParams(params);
			GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, "http://www.shop-api.example/shopAPI/interface.php?m=UserCenter&a=mymessage", params, new RequestCallBack<String>() {

				// A failed request leaves the screen unchanged, with no toast and no empty view.
				@Override
				public void onFailure(HttpException error, String msg) {
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					MessageDao messagedao=GetSingleCase.getGsonInstance().fromJson(responseInfo.result, MessageDao.class);
					// A null parse or any result other than 1 is ignored in the same way as a
					// failure.
					if(messagedao!=null&&messagedao.getResult()==1){
						mMessageContentList=messagedao.getContent();
						// Only a null content list shows the empty view; an empty list still gets
						// an adapter and shows zero rows.
						if(mMessageContentList!=null){
							mMessageListView.setAdapter(new MyselfMessageAdapter(MyMessageActivity.this, mMessageContentList));
						}else{
							mMessageListView.setVisibility(View.GONE);
							mLinearNoSouce.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}
	}
}
