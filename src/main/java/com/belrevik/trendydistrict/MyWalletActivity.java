/*
 * Shows the current user's wallet balance and a list of wallet entries. onCreate binds the views
 * and builds the list and adapter, attaches that adapter, and sends one POST with user_id in the
 * query string. The success callback writes the balance and appends the returned entries to the
 * adapter's backing list. The back image finishes the activity, and onResume/onPause report to the
 * analytics agent.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.adapter.MyWalletAdapter;
import com.belrevik.trendydistrict.dao.MyWalletBean;
import com.belrevik.trendydistrict.dao.MyWalletContentBean;
import com.belrevik.trendydistrict.dao.MyWalletContentListBean;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的钱包
 */
public class MyWalletActivity extends Activity implements View.OnClickListener{
    //返回
	private ImageView mBack;
	//listview
	private ListView mWalletListView;
	//我的余额
	private TextView mBalance;
	/**
	 * Created in initview and only ever appended to by the success callback.
	 */
	private List<MyWalletContentListBean> list;
	private MyWalletAdapter adapter;
	
	
	private LinearLayout mNosoureLinear;
	//主体
	private LinearLayout mMain;
	//加载中
	private LinearLayout mLoad;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywallet);
		// Must run before setAdapter below, because adapter stays null until initview creates it.
		initview();
		setOnclick();
		// A transparent cache color hint keeps the list from painting a solid background behind
		// its rows while scrolling.
		mWalletListView.setCacheColorHint(Color.TRANSPARENT);
		mWalletListView.setAdapter(adapter);
		loadData(PromoteConfig.userid);
	}
	@Override
	public void onResume() {
	    super.onResume();
	    // onResume and onPause are paired so the analytics SDK can track when this screen is in
	    // the foreground.
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	/**
	 * 初始化控件
	 */
	public void initview(){
		mBack = (ImageView) findViewById(R.id.mywallet_back);
		mWalletListView = (ListView) findViewById(R.id.myself_wallet_listview);
		mBalance = (TextView) findViewById(R.id.mywallet_balance);
		mNosoureLinear = (LinearLayout) findViewById(R.id.load_nosource);
		mMain = (LinearLayout) findViewById(R.id.mywallet_main);
		mLoad = (LinearLayout) findViewById(R.id.loading);
		
		list = new ArrayList<MyWalletContentListBean>();
		adapter = new MyWalletAdapter(MyWalletActivity.this, list);
	}
	
	
	/**
	 * 点击事件
	 */
	public void setOnclick(){
		mBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mywallet_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 加载钱包余额数据
	 */
	public void loadData(int id){
		RequestParams params = new RequestParams();
		// user_id goes in the query string here, while MyUseActivity sends userId in the POST
		// body.
		params.addQueryStringParameter("user_id", Integer.toString(id));
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, "http://www.trendyshop.example/appAPI/interface.php?m=Users&a=getWallet", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				mMain.setVisibility(View.VISIBLE);
				mLoad.setVisibility(View.GONE);
				Toast.makeText(MyWalletActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MyWalletBean walletbean = GetSingleCase.getGsonInstance().fromJson(responseInfo.result, MyWalletBean.class);
				// The main panel is shown and the loading panel hidden whatever the parse
				// produced, so a null bean leaves the screen at its layout defaults.
				mMain.setVisibility(View.VISIBLE);
				mLoad.setVisibility(View.GONE);
				// Only result 1 with non-null content updates the screen; result 0, for example,
				// leaves the balance text as laid out and shows no no-data view.
				if(walletbean != null){
					if(walletbean.getResult() == 1){
						MyWalletContentBean object = walletbean.getContent();
						if(object != null){
							// String.valueOf turns the money value into text, so a balance of 12.5
							// displays as 12.5 with no currency sign or rounding.
							mBalance.setText(String.valueOf(object.getMoney()));
							if(object.getList()!= null){
								list.addAll(object.getList());
								adapter.notifyDataSetChanged();
							}else{
								// The no-data panel replaces the list only when the content's own
								// list is null; an empty but non-null list leaves an empty
								// ListView showing.
								mNosoureLinear.setVisibility(View.VISIBLE);
								mWalletListView.setVisibility(View.GONE);
							}
						}
					}
				}
			}	
		});
	}
}
