/*
 * Shows the current user's coupons in one list with four tabs: all, unused, used and expired.
 * onCreate wires the views, binds an empty adapter and calls loadData with PromoteConfig.userid.
 * loadData posts a signed request and, when the server answers with result 1, stores the four
 * lists it returns and shows the all list. onClick swaps mList to the chosen tab's list, shows
 * that tab's indicator and binds a new adapter. The item click listener reads from mList, so mList
 * must always be the list the adapter shows; tapping a row opens DiscountDetailActivity.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.adapter.DiscountAdapter;
import com.belrevik.trendydistrict.dao.DiscoutInfoDao;
import com.belrevik.trendydistrict.interfacedao.DiscountInterface;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.Helper;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class DiscountActivity extends Activity implements View.OnClickListener {

	/**
	 * Tab buttons; onClick matches on their ids to choose which list is shown.
	 */
	private RelativeLayout mAllLinear;
	private RelativeLayout mNoUseLinear;
	private RelativeLayout mNotimeLinear;
	private RelativeLayout mUseLinear;

	/**
	 * Tab indicators in order all, unused, used, expired; each onClick case makes exactly one of
	 * them visible.
	 */
	private View mDiscoutView1;
	private View mDiscoutView2;
	private View mDiscoutView3;
	private View mDiscoutView4;

	private ListView mListView;
	/**
	 * Filled only by a successful loadData and null until then; the server may leave any one of
	 * them null independently.
	 */
	private List<DiscountInterface> AllList = null;
	private List<DiscountInterface> NoUseList = null;
	private List<DiscountInterface> UseList = null;
	private List<DiscountInterface> noTimeList = null;
	/**
	 * The list bound to the adapter right now; onItemClick indexes it by position, so it is always
	 * replaced together with the adapter.
	 */
	private List<DiscountInterface> mList = null;
	private DiscountAdapter mDiscountAdapter = null;

	private TitleBar mTitleBar = null;
	/**
	 * Made visible when the request fails or the server returns no all-coupon list.
	 */
	private LinearLayout mLoadNoSouce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount);

		mAllLinear = (RelativeLayout) this.findViewById(R.id.discount_main_all);
		mNoUseLinear = (RelativeLayout) this.findViewById(R.id.discount_main_nouse);
		mNotimeLinear = (RelativeLayout) this
				.findViewById(R.id.discount_main_notime);
		mUseLinear = (RelativeLayout) this.findViewById(R.id.discount_main_use);
		mListView = (ListView) this.findViewById(R.id.discount_main_listview);
		mDiscoutView1 = this.findViewById(R.id.discount_main_view1);
		mDiscoutView2 = this.findViewById(R.id.discount_main_view2);
		mDiscoutView3 = this.findViewById(R.id.discount_main_view3);
		mDiscoutView4 = this.findViewById(R.id.discount_main_view4);
		mTitleBar = (TitleBar) this.findViewById(R.id.dicount_titlebar);
		mLoadNoSouce = (LinearLayout) this.findViewById(R.id.discount_load_nosource);
		mAllLinear.setOnClickListener(this);
		mNoUseLinear.setOnClickListener(this);
		mNotimeLinear.setOnClickListener(this);
		mUseLinear.setOnClickListener(this);

		// Left title button closes the screen; the right one does nothing.
		mTitleBar.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {

			@Override
			public void rightclick() {

			}

			@Override
			public void leftclick() {
				finish();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// No header is added to this ListView, so position indexes mList directly; the
				// detail screen reads both extras back under the same keys "id" and "id_use".
				Intent intent = new Intent(DiscountActivity.this,DiscountDetailActivity.class);
				intent.putExtra("id", mList.get(position).getCoupon_id());
				intent.putExtra("id_use", mList.get(position).getIs_use());
				startActivity(intent);
				
			}
		});

		// An empty list and adapter are bound first so the list view has an adapter before the
		// asynchronous load answers.
		mList = new ArrayList<DiscountInterface>();
		mDiscountAdapter = new DiscountAdapter(this, mList);
		mListView.setAdapter(mDiscountAdapter);
		this.loadData(PromoteConfig.userid);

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

	@Override
	public void onClick(View v) {

		// Example: tapping discount_main_nouse shows mDiscoutView2, hides the other three
		// indicators and binds NoUseList.
		switch (v.getId()) {
		case R.id.discount_main_all:
			mListView.setAdapter(mDiscountAdapter);
			mDiscoutView1.setVisibility(View.VISIBLE);
			mDiscoutView2.setVisibility(View.GONE);
			mDiscoutView3.setVisibility(View.GONE);
			mDiscoutView4.setVisibility(View.GONE);
			mList = AllList;
			mDiscountAdapter = new DiscountAdapter(this, mList);
			mListView.setAdapter(mDiscountAdapter);

			break;

		case R.id.discount_main_nouse:
			mDiscoutView1.setVisibility(View.GONE);
			mDiscoutView2.setVisibility(View.VISIBLE);
			mDiscoutView3.setVisibility(View.GONE);
			mDiscoutView4.setVisibility(View.GONE);
			mList = NoUseList;
			mDiscountAdapter = new DiscountAdapter(this, mList);
			mListView.setAdapter(mDiscountAdapter);
			break;

		case R.id.discount_main_use:
			mDiscoutView1.setVisibility(View.GONE);
			mDiscoutView2.setVisibility(View.GONE);
			mDiscoutView3.setVisibility(View.VISIBLE);
			mDiscoutView4.setVisibility(View.GONE);
			mList = UseList;
			mDiscountAdapter = new DiscountAdapter(this, mList);
			mListView.setAdapter(mDiscountAdapter);

			break;

		case R.id.discount_main_notime:
			mDiscoutView1.setVisibility(View.GONE);
			mDiscoutView2.setVisibility(View.GONE);
			mDiscoutView3.setVisibility(View.GONE);
			mDiscoutView4.setVisibility(View.VISIBLE);
			mList = noTimeList;
			mDiscountAdapter = new DiscountAdapter(this, mList);
			mListView.setAdapter(mDiscountAdapter);

			break;
		}

	}

	/**
	 * When offline it only shows the network toast and returns, without sending a request and
	 * without showing the no-source layout.
	 */
	public void loadData(int usrid) {
		boolean network = Helper.checkConnection(this);
		if (!network) {
			Toast.makeText(this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		RequestParams params = new RequestParams();
		// The signing parameters are added before userid.
		Utils.getMd5ResultParams(params);
		params.addQueryStringParameter("userid",Integer.toString(usrid));

		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				"http://www.trendapi.example/api/interface.php?m=UserCenter&a=mycoupon",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the no-source layout and the network toast are both shown,
						// and the lists keep their previous values.
						mLoadNoSouce.setVisibility(View.VISIBLE);
						Toast.makeText(DiscountActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The response is parsed by Gson into DiscoutInfoDao; any result other
						// than 1 leaves the lists and the screen unchanged.
						DiscoutInfoDao discount = GetSingleCase.getGsonInstance().fromJson(
								responseInfo.result, DiscoutInfoDao.class);
						if (discount.getResult() == 1) {
							AllList = discount.getContent().getAllcoupon();
							UseList = discount.getContent().getHadusedcoupon();
							NoUseList = discount.getContent().getUnusedcoupon();
							noTimeList = discount.getContent()
									.getOverduecoupon();
							// After a load the all list is bound, the same list that tapping the
							// all tab binds.
							mList = AllList;
							if(AllList != null)
							{
								mDiscountAdapter = new DiscountAdapter(
										DiscountActivity.this, mList);
								mListView.setAdapter(mDiscountAdapter);
							}
							else
							{
								 // A null all list leaves the adapter on its previous list and
								 // reveals the no-source layout.
								 mLoadNoSouce.setVisibility(View.VISIBLE);
							}

						}

					}

				});

	}
}
