/*
 * Shows a user's trial orders and trial reports as two tabs over a pair of list views. onCreate
 * binds the views, wires the title bar and both tab headers to this activity, then sends two POST
 * requests for PromoteConfig.userid. Each callback appends the parsed content to its own backing
 * list and refreshes the matching adapter. onClick switches tabs by toggling list, underline and
 * no-data visibility, and it judges emptiness from those same lists. A tab opened before its
 * request has returned is therefore shown with the no-data view.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belrevik.trendydistrict.adapter.MyUseAdapter;
import com.belrevik.trendydistrict.adapter.MyUseReportAdapter;
import com.belrevik.trendydistrict.bean.MyUseBean;
import com.belrevik.trendydistrict.bean.MyUseContentBean;
import com.belrevik.trendydistrict.bean.MyUseReportBean;
import com.belrevik.trendydistrict.bean.MyUseReportContentBean;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的使用试用
 */
public class MyUseActivity extends Activity implements TitleBar.TitleBarOnClickListenr,
		View.OnClickListener {
	/**
	 * Activity context, stored in onCreate, for the adapters and for toasts built inside the
	 * request callbacks, where this refers to the anonymous callback rather than the activity.
	 */
	private Context context;
	private TitleBar myTiltlBar;
	//我的使用试用
	private RelativeLayout mMyUseRelative;
	//我的试用报告
	private RelativeLayout mMyReportRelative;
	private View mMyUseLine,mMyReportLine;
	private ListView mListView,mReportListView;
	private MyUseAdapter adapter;
	private MyUseReportAdapter reportadapter;
	/**
	 * Created once in initview and handed to the adapter; loadData only appends to it, and onClick
	 * reads its size to choose between the list and the no-data view.
	 */
	private List<MyUseContentBean> list;
	private List<MyUseReportContentBean> reportlist;
	//记载中
	private LinearLayout mLoadLinear;
	//无数据
	private LinearLayout mNoSouce;
	private LinearLayout mMainLinear;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myuse);
		context = this;
		// initview must run before setonclick and the two loads, since both use the views and
		// lists it assigns; the two requests are sent one after another without waiting, so their
		// callbacks may arrive in either order.
		initview();
		setonclick();
		loadData(PromoteConfig.userid);
		loadDateForMyReport(PromoteConfig.userid);
	}

	/**
	 * 初始化控件
	 */
	public void initview() {
		myTiltlBar = (TitleBar) findViewById(R.id.myuse_titlebar);
		mMyUseRelative = (RelativeLayout) findViewById(R.id.myuse_relative);
		mMyReportRelative = (RelativeLayout) findViewById(R.id.myreport_relative);
		mMyUseLine = findViewById(R.id.myuse_line);
		mMyReportLine = findViewById(R.id.myreport_line);
		mListView = (ListView) findViewById(R.id.myuse_listview);
		mReportListView = (ListView) findViewById(R.id.myreport_listview);
		mLoadLinear = (LinearLayout) findViewById(R.id.loading);
		mNoSouce = (LinearLayout) findViewById(R.id.load_nosource);
		//画分隔线
		mReportListView.setDivider(new ColorDrawable(getResources().getColor(R.color.purchursedisable)));
		//分隔线的高度
		mReportListView.setDividerHeight(10);
		mMainLinear = (LinearLayout) findViewById(R.id.main_myuse);
		
		
		list = new ArrayList<MyUseContentBean>();
		reportlist = new ArrayList<MyUseReportContentBean>();
		// Adapters are attached while their lists are still empty; rows appear only after a
		// callback appends data and calls notifyDataSetChanged.
		adapter = new MyUseAdapter(context, list);
		reportadapter = new MyUseReportAdapter(context, reportlist);
		mListView.setAdapter(adapter);
		mReportListView.setAdapter(reportadapter);
	}

	/**
	 * 设置点击事件
	 */
	public void setonclick() {
		myTiltlBar.setTietleBarOnClickListener(this);
		mMyUseRelative.setOnClickListener(this);
		mMyReportRelative.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	public void loadData(int uid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", Integer.toString(uid));
		// Runs after userId is added, so the parameter set it receives already contains it;
		// anything added after this call would not pass through it.
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				"http://www.trendyshop.example/appAPI/interface.php?m=UserCenter&a=getMytryorders", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failure swaps the loading panel for the main layout so the screen does
						// not stay on the loading view; both lists stay empty.
						mLoadLinear.setVisibility(View.GONE);
						mMainLinear.setVisibility(View.VISIBLE);
						Toast.makeText(context, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("tag", responseInfo.result);
						// The loading panel is hidden only by this request's callbacks; the report
						// request never touches it.
						mLoadLinear.setVisibility(View.GONE);
						mMainLinear.setVisibility(View.VISIBLE);
						MyUseBean usebean = GetSingleCase.getGsonInstance()
								.fromJson(responseInfo.result, MyUseBean.class);
						// Result 1 with content appends rows; result 1 with null content, or any
						// other result, hides the list and shows no-data. A null bean, which Gson
						// returns for an empty body, leaves every view as it was.
						if (usebean != null) {
							if (usebean.getResult() == 1) {
								if (usebean.getContent() != null) {
									// Appends rather than replaces, so a second call to loadData
									// would add the same orders again.
									list.addAll(usebean.getContent());
									adapter.notifyDataSetChanged();
								} else {
									mListView.setVisibility(View.GONE);
									mNoSouce.setVisibility(View.VISIBLE);
								}
							} else { 
								mListView.setVisibility(View.GONE);
								mNoSouce.setVisibility(View.VISIBLE);
							}
						}
					}
				});
	}
	/**
	 * 加载试用报告数据
	 */
	public void loadDateForMyReport(int uid){
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", Integer.toString(uid));
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				"http://www.trendyshop.example/appAPI/interface.php?m=UserCenter&a=getMyreports", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("tag", responseInfo.result+"dddd");
					    MyUseReportBean reportbean = GetSingleCase.getGsonInstance().fromJson(responseInfo.result, MyUseReportBean.class);
					    if(reportbean != null){
					    	if(reportbean.getResult() == 1){
					    		MyUseReportBean report = GetSingleCase.getGsonInstance().fromJson(responseInfo.result, MyUseReportBean.class);
					    		if(report != null){
					    			if(report.getResult() == 1){
					    				// Null content only hides the report list here; the
					    				// no-data view is shown for this case by onClick, when the
					    				// report tab is opened while reportlist is empty.
					    				if(report.getContent() != null){
					    					reportlist.addAll(report.getContent());
					    					reportadapter.notifyDataSetChanged();
					    				}else{
					    					mReportListView.setVisibility(View.GONE);
					    				}
					    			}
					    		}
					    	}
					    }
					}
				});
	}

	// ///////////////////点击事件////////////////////////

	@Override
	public void leftclick() {
		// Left title-bar button closes the activity; the right button does nothing.
		finish();
	}

	@Override
	public void rightclick() {

	}

	@Override
	public void onClick(View v) {
		// Each case first sets its tab's normal visibility and then overrides it when the backing
		// list is empty. For example, opening the report tab with reportlist size 0 ends with
		// mReportListView GONE and mNoSouce VISIBLE.
		switch (v.getId()) {
		case R.id.myuse_relative://我的使用试用
			mListView.setVisibility(View.VISIBLE);
			mMyUseLine.setVisibility(View.VISIBLE);
			mMyReportLine.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mReportListView.setVisibility(View.GONE);
			mNoSouce.setVisibility(View.GONE);
			if(list == null || list.size() == 0){
	            mListView.setVisibility(View.GONE);
	            mNoSouce.setVisibility(View.VISIBLE);
	          }
			break;
		case R.id.myreport_relative://我的试用报告
			mListView.setVisibility(View.GONE);
			mMyUseLine.setVisibility(View.GONE);
			mMyReportLine.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mReportListView.setVisibility(View.VISIBLE);
			mNoSouce.setVisibility(View.GONE);
		    if(reportlist == null || reportlist.size() == 0){
		    	mReportListView.setVisibility(View.GONE);
		    	mNoSouce.setVisibility(View.VISIBLE);
		    }
			break;

		default:
			break;
		}
	}
}
