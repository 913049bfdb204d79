/*
 * Lists mall goods in a pull-to-refresh XListView that carries an inflated header. onCreate runs
 * init for the views, header and item clicks, then setOnClick for the back buttons, then loadData.
 * loadData hides the loading layout, shows the main one and, on result 1 with content, replaces
 * list and binds a fresh adapter. onRefresh reloads only when the refresh height is 100 and either
 * no refresh has loaded yet or more than 60 seconds have passed since the last one; onLoadMore
 * only stops the footer. The header's grab view opens GrapRedPacketActivity and finishes this
 * screen.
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
import com.belrevik.trendydistrict.adapter.GrapCheapAdapter;
import com.belrevik.trendydistrict.bean.GrapCheapContentBean;
import com.belrevik.trendydistrict.bean.GrapCheapdBean;
import com.belrevik.trendydistrict.pull.XListView;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class GrapCheapActivity extends Activity implements XListView.IXListViewListener {
	private ImageView mMainBack;
	private TitleBar mTitleBar;
	private LinearLayout mLoad;
	private LinearLayout mMain;
	private XListView mXListView;
	private List<GrapCheapContentBean> list;
	private TextView mGrapPacket;
	/**
	 * Time of the last load started by a refresh, 0 until the first one; the load in onCreate does
	 * not set it, so the first qualifying pull always reloads.
	 */
	private long firsttime = 0;
	private long currenttime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grapcheape);
		this.init();
		this.setOnClick();
		this.loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);

	}

	public void init() {
		// The header is inflated without a parent and then added to the list, so mGrapPacket is
		// looked up in the header rather than the activity.
		View view = LayoutInflater.from(this).inflate(
				R.layout.grapcheaphead, null);
		mTitleBar = (TitleBar) this.findViewById(R.id.grapcheap_titlebar);
		mLoad = (LinearLayout) this.findViewById(R.id.loading);
		mMain = (LinearLayout) this.findViewById(R.id.grapcheap_main);
		mMainBack = (ImageView) this.findViewById(R.id.grapcheap_back);
		mGrapPacket = (TextView) view.findViewById(R.id.grapcheap_head_grap);

		list = new ArrayList<GrapCheapContentBean>();
		mXListView = (XListView) this
				.findViewById(R.id.grapcheap_main_listview);
	
		mXListView.addHeaderView(view);
		// 设置是否需要加载更多为true
		mXListView.setPullLoadEnable(true);
		// 设置监听
		mXListView.setXListViewListener(this);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				try {
					// Position 1 is ignored and data rows are offset by 2, so position 2 opens
					// list.get(0); any exception, such as an index out of range, is printed and
					// the tap does nothing.
					if (position == 1)
						return;
					Intent intent = new Intent(GrapCheapActivity.this,
							GrapCheapDetailActivity.class);
					// Reads the list field, which loadData replaces together with the adapter, so
					// positions stay in step with the rows shown.
					intent.putExtra("id", list.get(position - 2).getGoods_id());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		mGrapPacket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This screen finishes after opening the red packet screen, so going back from
				// there does not return here.
				Intent intent = new Intent(GrapCheapActivity.this,GrapRedPacketActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	public void setOnClick() {
		mTitleBar.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {

			@Override
			public void rightclick() {

			}

			@Override
			public void leftclick() {
				finish();
			}
		});

		// The image button and the title bar's left button both close the screen.
		mMainBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GrapCheapActivity.this.finish();
			}
		});
	}

	public void loadData() {
		RequestParams params = new RequestParams();
		// Only the signing parameters are sent; the goods list does not depend on the user.
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				"http://www.trendapi.example/api/interface.php?m=Mall&a=goodsList",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						mLoad.setVisibility(View.GONE);
						mMain.setVisibility(View.VISIBLE);
						// Stopping the refresh on failure keeps the pull header from staying open.
						mXListView.stopRefresh();
						Toast.makeText(GrapCheapActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						GrapCheapdBean cheap = GetSingleCase
								.getGsonInstance().fromJson(responseInfo.result,
										GrapCheapdBean.class);
						// The loading layout is swapped for the main one before the result is
						// checked, so a rejected or empty answer still shows the main layout with
						// the old list.
						mLoad.setVisibility(View.GONE);
						mMain.setVisibility(View.VISIBLE);

						if (cheap != null && cheap.getResult() == 1) {							
							if(cheap.getContent() != null)
							{
								// The list is replaced, not appended, and refreshing stops only on
								// this path.
								list = cheap.getContent();
								mXListView.stopRefresh();
								mXListView.setAdapter(new GrapCheapAdapter(
										GrapCheapActivity.this, list));
							}													
						}

					}
				});

	}

	@Override
	public void onRefresh() {
		mXListView.getRefreshText().setText(R.string.circle_onrefresh);
		// Only a refresh height of exactly 100 is acted on. Example: a pull at 0 s loads, one at
		// 30 s stops at once, and one at 75 s loads and moves firsttime to 75 s.
		if (mXListView.getRefreshHeight() == 100) {
			if (firsttime == 0) {
				loadData();
				firsttime = System.currentTimeMillis();
			} else {
				currenttime = System.currentTimeMillis();

				// the time moves on only with a load
				if (currenttime - firsttime > 60000) {
					loadData();
					firsttime = currenttime;
				} else {
					mXListView.stopRefresh();
				}
			}
		}

	}

	@Override
	public void onLoadMore() {
		// There is no paging, so load-more stops straight away.
		mXListView.stopLoadMore();
	}
}
