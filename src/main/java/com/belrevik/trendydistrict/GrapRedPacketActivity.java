/*
 * Shows a pull-to-refresh list of red packet entries fetched from the server, with an inflated
 * header row that leads to another screen. onCreate binds views, wires listeners and then calls
 * loadData. The loadData callback swaps the loading layout for the main one and appends parsed
 * entries to list, the same instance the adapter displays. onRefresh sets isRefresh so that the
 * next successful load clears list before appending, and it allows at most one reload per 60
 * seconds. Item taps open the detail screen only when PromoteConfig.isLogin is set, and open the
 * login screen otherwise.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.adapter.GrapRedPacketAdapter;
import com.belrevik.trendydistrict.bean.RedPackBean;
import com.belrevik.trendydistrict.bean.RedPacketContentBean;
import com.belrevik.trendydistrict.pull.XListView;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class GrapRedPacketActivity extends Activity implements AdapterView.OnItemClickListener,XListView.IXListViewListener{
	private XListView mGrapListView;
	private GrapRedPacketAdapter adapter;
	private List<RedPacketContentBean> list;
	private View TopView;
	private LinearLayout mLoad,mMain;
	private TextView mCheap;
	private TitleBar mTitleBar;
	/**
	 * firsttime holds when the last refresh-triggered load started, and is 0 until the first one;
	 * currenttime is only a scratch value for the comparison.
	 */
	private long firsttime=0,currenttime;
	private ImageView mMainBack;
	/**
	 * Set by onRefresh and cleared by the next successful load, which then empties list before
	 * adding the fresh entries.
	 */
	private boolean isRefresh=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grapredpacket);
		initview();
		setOnClick();
		loadData();
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/*
	 *   初始化控件
	 */
	public void initview(){
		mGrapListView=(XListView)this.findViewById(R.id.grapredpack_main_listview);
		mTitleBar=(TitleBar)this.findViewById(R.id.grapredpacket_titlebar);
		mMain=(LinearLayout)this.findViewById(R.id.grappaket_main);
		mLoad=(LinearLayout)this.findViewById(R.id.loading);
		mMainBack=(ImageView)this.findViewById(R.id.grapredpacket_back);
		
		mGrapListView.setDividerHeight(0);
		TopView=LayoutInflater.from(this).inflate(R.layout.grapredpackettop, null);
		mCheap=(TextView)TopView.findViewById(R.id.grappacket_top_cheap);
		
		mGrapListView.setPullLoadEnable(true);
		mGrapListView.addHeaderView(TopView);
		mGrapListView.setXListViewListener(this);
		
		// The adapter keeps this list object, so loadData changes it in place and calls
		// notifyDataSetChanged rather than replacing it.
		list=new ArrayList<RedPacketContentBean>();
		adapter=new GrapRedPacketAdapter(this, list);
		mGrapListView.setAdapter(adapter);
		
	}
	
	/*
	 *   设置事件监听
	 */
	public void setOnClick(){
		mGrapListView.setOnItemClickListener(this);
		mMainBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mCheap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(GrapRedPacketActivity.this,GrapCheapActivity.class);
				startActivity(intent);
				// Because this activity finishes here, pressing back in the opened screen does not
				// return to this list.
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
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(!PromoteConfig.isLogin){
			Intent infointent=new Intent(this, LoginActivity.class);
			this.startActivity(infointent);
		}else{
			// Rows above the data shift positions by two: position 1 does nothing, and other
			// positions read list index position-2, so position 2 opens the first entry. A
			// position with no matching entry, such as 0 giving index -2, throws inside the try
			// and is only printed.
			switch (position) {
			case 1:
				break;
			default:
				try{
					Intent intent =new Intent(this, GrapPacketDetailActivity.class);
					intent.putExtra("id", list.get(position-2).getRed_id());
					intent.putExtra("flag", list.get(position-2).getFlag());
					intent.putExtra("time", list.get(position-2).getStart_time());
					intent.putExtra("link", list.get(position-2).getLink());
					intent.putExtra("tid", list.get(position-2).getTid());
					this.startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	/*
	 *   加载数据
	 */
	public void loadData() { 
		RequestParams params =new RequestParams();
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, "http://www.shopapp.example/appAPI/interface.php?m=Mall&a=redList", params, new  RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mLoad.setVisibility(View.GONE);
				mMain.setVisibility(View.VISIBLE);
				mGrapListView.stopRefresh();
				Toast.makeText(GrapRedPacketActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// If Gson yields null, the loading view is still hidden, but stopRefresh is not
				// called and list is left as it was.
				RedPackBean packet=GetSingleCase.getGsonInstance().fromJson(responseInfo.result, RedPackBean.class);
				mLoad.setVisibility(View.GONE);
				mMain.setVisibility(View.VISIBLE);
				if(packet!=null){
					// a refresh replaces the list
					if(isRefresh){
						list.clear();
						isRefresh=false;
					}
					// The first load from onCreate runs with isRefresh false, so it simply appends
					// to the empty list.
					list.addAll(packet.getContent());
					adapter.notifyDataSetChanged();
					mGrapListView.stopRefresh();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		mGrapListView.getRefreshText().setText(R.string.circle_onrefresh);
		isRefresh=true;
		// No load is attempted unless getRefreshHeight() returns exactly 100; otherwise isRefresh
		// stays set and stopRefresh is not called here.
		if(mGrapListView.getRefreshHeight()==100){
			if(firsttime==0){
				loadData();
				firsttime=System.currentTimeMillis();
			}else{
				// Example: after a load started at t=0 s, a pull at t=30 s only stops the spinner,
				// while a pull at t=61 s reloads and sets firsttime to 61 s.
				currenttime=System.currentTimeMillis();
				// the time moves on only with a load
				if(currenttime-firsttime>60000){
					loadData();
					firsttime=currenttime;
				}else{
					mGrapListView.stopRefresh();
				}
			}
		}
	}
	@Override
	public void onLoadMore() {
		// There is no paging, so load-more ends at once without requesting anything.
		mGrapListView.stopLoadMore();
	}

}
