/*
 * Shows a paged list of trial products under a header holding a rules link, and opens a product's
 * detail screen when a row is tapped. onCreate builds the views and fetches page 1. onLoadMore
 * fetches the next page and onRefresh clears and refetches page 1, and both go through loadData.
 * loadData posts a signed request and appends the parsed items to the list shared with the
 * adapter. The mHasRequestedMore flag and the page counter are set before a request and are reset
 * or rolled back in its callbacks.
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
import com.belrevik.trendydistrict.adapter.UseApplicationAdapter;
import com.belrevik.trendydistrict.bean.UseTryBean;
import com.belrevik.trendydistrict.bean.UseTryContentBean;
import com.belrevik.trendydistrict.pull.XListView;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 试用申请页面
 * 
 */
public class UseApplicationActivity extends Activity implements
		XListView.IXListViewListener, View.OnClickListener {
	private TitleBar mTitleBar;
	private ImageView mMainBack;
	private TextView mRule; // 积分规则
	private XListView mListView;
	private UseApplicationAdapter adapter;
	/**
	 * Backing list shared with the adapter; loadData appends to it and onRefresh clears it, each
	 * followed by notifyDataSetChanged.
	 */
	private List<UseTryContentBean> list;
	private LinearLayout mMian;
	private LinearLayout mLoad;

	/**
	 * Page number last requested, starting at 1. onLoadMore raises it before the request, a failed
	 * load-more lowers it again, and a refresh resets it.
	 */
	private int page = 1;

	// 判断是否加载更多
	private boolean mHasRequestedMore;
	/**
	 * firsttime is the time in ms of the last counted refresh attempt, with 0 meaning none yet.
	 * currenttime is the newest attempt.
	 */
	private long currenttime;
	private long firsttime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useapplication);
		initview();
		setOnClick();
		loadData(page);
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

	public void initview() {

		// The header is inflated without a parent and added to the list, so the rules link scrolls
		// with the rows and shifts their positions.
		View headview = LayoutInflater.from(this).inflate(
				R.layout.useapplicationhead, null);

		mTitleBar = (TitleBar) findViewById(R.id.useapplication_titlebar);
		mRule = (TextView) headview
				.findViewById(R.id.useapplication_integral_rule);
		mListView = (XListView) findViewById(R.id.useapplication_listview);
		mMian = (LinearLayout) findViewById(R.id.useapplication_main);
		mLoad = (LinearLayout) findViewById(R.id.loading);
		mMainBack = (ImageView) findViewById(R.id.useapplication_back);

		// 设置可加载更多
		mListView.setPullLoadEnable(true);
		// 设置监听
		mListView.setXListViewListener(this);

		list = new ArrayList<UseTryContentBean>();

		mRule.setOnClickListener(this);
		// The header is added before setAdapter, which older ListView releases require.
		mListView.addHeaderView(headview);
		adapter = new UseApplicationAdapter(UseApplicationActivity.this, list);
		mListView.setAdapter(adapter);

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

		mMainBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Users who are not logged in go to the login screen whatever row they tap.
				if (!PromoteConfig.isLogin) {
					Intent infointent = new Intent(UseApplicationActivity.this,
							LoginActivity.class);
					startActivity(infointent);
				} else {
					// Position 1 is ignored. From position 2 on, the row maps to list index
					// position - 2, so tapping position 2 opens list.get(0).
					if (position == 1) {

					} else {
						try {

							Intent intent = new Intent(
									UseApplicationActivity.this,
									UseApplicationDetailActivity.class);
							intent.putExtra("goodsid", list.get(position - 2)
									.getGoods_id());
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
		});

	}

	/**
	 * 
	 * @param page
	 *            ,页码
	 */
	public void loadData(int page) {

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("page", Integer.toString(page));
		// The parameters are signed before sending. The callbacks run later and act on the page
		// value passed in, not on the field.
		Utils.getMd5ResultParams(params);
		GetSingleCase
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST,
						"http://www.shopapi.example/mobileAPI/interface.php?m=Trial&a=tryList", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								mLoad.setVisibility(View.GONE);
								mMian.setVisibility(View.VISIBLE);
								mListView.stopLoadMore();
								mListView.stopRefresh();
								mListView.getLoadMoreText().setText("上滑查看更多");
								// Clearing the flag in both callbacks lets onLoadMore send the
								// next request.
								mHasRequestedMore = false;
								// 加载更多失败，页码退回
								if (page > 1) {
									UseApplicationActivity.this.page = page - 1;
								}
								Toast.makeText(UseApplicationActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								mLoad.setVisibility(View.GONE);
								mMian.setVisibility(View.VISIBLE);
								mListView.stopLoadMore();
								mListView.stopRefresh();
								mListView.getLoadMoreText().setText(
										"上滑查看更多");
								mHasRequestedMore = false;
								UseTryBean trybean = GetSingleCase
										.getGsonInstance().fromJson(responseInfo.result,
												UseTryBean.class);

								// Nothing is appended if parsing gives null, result is not 1, or
								// content is null, so the list keeps its current rows.
								if (trybean != null) {
									if (trybean.getResult() == 1) {
										if (trybean.getContent() != null) {
											list.addAll(trybean.getContent());
											adapter.notifyDataSetChanged();
										}

									}
								}
							}
						});

	}

	@Override
	public void onRefresh() {
		mListView.getRefreshText().setText(R.string.circle_onrefresh);
		// Refresh acts only when getRefreshHeight() returns 100. Any other value leaves the list
		// and the spinner alone.
		if (mListView.getRefreshHeight() == 100) {
			if (firsttime == 0) {
				page = 1;
				list.clear();
				adapter.notifyDataSetChanged();
				loadData(page);
				firsttime = System.currentTimeMillis();
			} else {
				// Refresh attempts are throttled to one reload per 60 s, counted from the previous
				// attempt. Example: reload at 0 s, skip at 30 s (firsttime becomes 30 s), skip
				// again at 80 s because 50 s < 60 s.
				currenttime = System.currentTimeMillis();

				if (currenttime - firsttime > 60000) {
					list.clear();
					adapter.notifyDataSetChanged();
					page = 1;
					loadData(page);
				} else {
					mListView.stopRefresh();
				}
				firsttime = currenttime;
			}

		}
	}

	@Override
	public void onLoadMore() {
		// Ignores load-more while a previous one is in flight, so pages are not requested twice.
		if (!mHasRequestedMore) {
			mHasRequestedMore = true;
			mListView.getLoadMoreText().setText("正在加载");
			page++;
			loadData(page);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.useapplication_integral_rule:
			Intent intent = new Intent(UseApplicationActivity.this,
					IntegralRuleActivity.class);
			startActivity(intent);
			break;

		}

	}

}
