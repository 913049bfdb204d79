/*
 * Shows the orders for the user id in PromoteConfig.userid in a five-page ViewPager, filled from
 * the all, unpaid, paid, shipped and cancel groups of one response. Each page is a separate
 * inflation of the same layout, holding a ListView and an empty-state panel. onCreate builds the
 * views, wires the listeners, then sends a single POST. Its success callback fills each page with
 * an adapter, or hides that page's list and shows its panel. The tab containers and the pager
 * listener keep one of five indicator views visible, so page index, tab, ListView and list must
 * stay in the same order everywhere.
 */
package com.belrevik.trendydistrict;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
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
import com.belrevik.trendydistrict.adapter.LifeSelectViewPagerAdapter;
import com.belrevik.trendydistrict.adapter.MyOrderAdapter;
import com.belrevik.trendydistrict.adapter.OrderAdapter;
import com.belrevik.trendydistrict.application.MyApplication;
import com.belrevik.trendydistrict.dao.MyAllOrderBean;
import com.belrevik.trendydistrict.dao.MyOrderBean;
import com.belrevik.trendydistrict.dao.MyOrderContentBean;
import com.belrevik.trendydistrict.dao.MyUnPaidOrderBean;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends Activity implements View.OnClickListener {
	private TitleBar mOrderTitle;

	private ListView mOrderListView;

	private ViewPager mViewPager;
	/**
	 * Pager pages in display order; indices 0 to 4 here must match the setCurrentItem calls in
	 * onClick and the cases in onPageSelected.
	 */
	private List<View> list;
	/**
	 * One ListView per page, each found inside its own inflated page; mNoPayListView is page 1 and
	 * mPayListView page 2, following the order the pages are added.
	 */
	private ListView mAllListView, mPayListView, mNoPayListView,
			mGoodListView, mCompleteView;
	/**
	 * Empty-state panels, one per page; the success callback shows a page's panel and hides its
	 * list when that page's group is null or empty.
	 */
	private LinearLayout mAllNoSourceLinear;
	private LinearLayout mPayNoSourceLinear;
	private LinearLayout mNoPayNoSourceLinear;
	private LinearLayout mGoodsNoSourceLinear;
	private LinearLayout mCompleteNoSourceLinear;
	
	/**
	 * mLoad is the loading panel and mMain the content; both request callbacks hide the first and
	 * show the second, so loading also ends on failure.
	 */
	private LinearLayout mMain,mLoad;

	/**
	 * Tab indicators; onClick and onPageSelected leave exactly one of the five visible.
	 */
	private View image1, image2, image3, image4,image5;
	/**
	 * Tab containers routed to onClick, mapped in order to pages 0 to 4.
	 */
	private RelativeLayout Linear1, Linear2, Linear3, Linear4,Linear5;
	/**
	 * Set to empty lists in iniView, then replaced by the lists from the response; the item click
	 * handlers index into whichever list is current.
	 */
	private List<MyAllOrderBean> allList = null;
	private List<MyUnPaidOrderBean> unpaidList,paidList,shippedList,cancelList;
	private MyOrderAdapter allAdapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder);
		iniView();
		setOnclick();
		// Must run after iniView and setOnclick, since the callback writes to the views and list
		// fields they set up.
		loadAllOrder(PromoteConfig.userid);

	}
	public void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call below for Umeng session tracking.
		MobclickAgent.onResume(this);
	}


	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@SuppressLint("WrongViewCast")
	public void iniView() {
		mOrderTitle = (TitleBar) findViewById(R.id.myself_order_titlebar);
		mOrderListView = (ListView) findViewById(R.id.myself_order);
		mViewPager = (ViewPager) findViewById(R.id.myself_order_viewpager);
		mMain = (LinearLayout) findViewById(R.id.myorder_main);
		mLoad = (LinearLayout) findViewById(R.id.loading);
		list = new ArrayList<View>();
		// Five distinct inflations of one layout, so every page owns its own ListView and panel
		// under the same ids; that is why findViewById is called on each page view and not on the
		// activity.
		View allView = LayoutInflater.from(MyOrderActivity.this).inflate(
				R.layout.myoderviewpageritem, null);
		View nopayview = LayoutInflater.from(MyOrderActivity.this).inflate(
				R.layout.myoderviewpageritem, null);
		View payview = LayoutInflater.from(MyOrderActivity.this).inflate(
				R.layout.myoderviewpageritem, null);
		View goodsview = LayoutInflater.from(MyOrderActivity.this).inflate(
				R.layout.myoderviewpageritem, null);
		View completeview = LayoutInflater.from(MyOrderActivity.this).inflate(
				R.layout.myoderviewpageritem, null);
		list.add(allView);
		list.add(nopayview);
		list.add(payview);
		list.add(goodsview);
		list.add(completeview);
		mAllListView = (ListView) allView
				.findViewById(R.id.myorder_viewpager_listview);
		mPayListView = (ListView) payview
				.findViewById(R.id.myorder_viewpager_listview);
		mNoPayListView = (ListView) nopayview
				.findViewById(R.id.myorder_viewpager_listview);
		mGoodListView = (ListView) goodsview
				.findViewById(R.id.myorder_viewpager_listview);
		mCompleteView = (ListView) completeview
				.findViewById(R.id.myorder_viewpager_listview);

		mAllNoSourceLinear = (LinearLayout) allView
				.findViewById(R.id.load_nosource);
		mPayNoSourceLinear = (LinearLayout) payview
				.findViewById(R.id.load_nosource);
		mNoPayNoSourceLinear = (LinearLayout) nopayview
				.findViewById(R.id.load_nosource);
		mGoodsNoSourceLinear = (LinearLayout) goodsview
				.findViewById(R.id.load_nosource);
		mCompleteNoSourceLinear = (LinearLayout) completeview
				.findViewById(R.id.load_nosource);
		// The adapter receives the pages in the order added above, which fixes the page indices
		// used elsewhere.
		mViewPager.setAdapter(new LifeSelectViewPagerAdapter(list));

		image1 = findViewById(R.id.image1);
		image2 = findViewById(R.id.image2);
		image3 = findViewById(R.id.image3);
		image4 = findViewById(R.id.image4);
		image5 = findViewById(R.id.image5);
		Linear1 = (RelativeLayout) findViewById(R.id.linear1);
		Linear2 = (RelativeLayout) findViewById(R.id.linear2);
		Linear3 = (RelativeLayout) findViewById(R.id.linear3);
		Linear4 = (RelativeLayout) findViewById(R.id.linear4);
		Linear5 = (RelativeLayout) findViewById(R.id.linear5);
		// Empty lists give the click handlers non-null targets before the response; with no
		// adapter set yet, the lists show no rows to click.
		allList = new ArrayList<MyAllOrderBean>();
		unpaidList = new ArrayList<MyUnPaidOrderBean>();
		paidList = new ArrayList<MyUnPaidOrderBean>();
		shippedList = new ArrayList<MyUnPaidOrderBean>();
		cancelList = new ArrayList<MyUnPaidOrderBean>();
		
		
	}

	public void setOnclick() {

		// Left click closes the screen; right click does nothing.
		mOrderTitle.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {

			@Override
			public void rightclick() {
			}

			@Override
			public void leftclick() {
				MyOrderActivity.this.finish();
			}
		});
		Linear1.setOnClickListener(this);
		Linear2.setOnClickListener(this);
		Linear3.setOnClickListener(this);
		Linear4.setOnClickListener(this);
		Linear5.setOnClickListener(this);
		
		// Each handler maps the clicked row position straight into the list backing that page,
		// e.g. position 3 on the all page sends allList.get(3).getOrder_id() as the "id" extra.
		mAllListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent1 = new Intent(MyOrderActivity.this,
						MyorderDetailActivity.class);
				intent1.putExtra("id", allList.get(position).getOrder_id());
				startActivity(intent1);
			}
		});
		// Page 2 reads paidList, not the unpaid list.
		mPayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent2 = new Intent(MyOrderActivity.this,
						MyorderDetailActivity.class);
				intent2.putExtra("id", paidList.get(position).getOrder_id());
				startActivity(intent2);
			}
		});
		mNoPayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent3 = new Intent(MyOrderActivity.this,
						MyorderDetailActivity.class);
				intent3.putExtra("id", unpaidList.get(position).getOrder_id());
				startActivity(intent3);
			}
		});
		// Page 3 reads shippedList.
		mGoodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent5 = new Intent(MyOrderActivity.this,
						MyorderDetailActivity.class);
				intent5.putExtra("id", shippedList.get(position).getOrder_id());
				startActivity(intent5);
			}
		});
		// Page 4 reads cancelList.
		mCompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent4 = new Intent(MyOrderActivity.this,
						MyorderDetailActivity.class);
				intent4.putExtra("id", cancelList.get(position).getOrder_id());
				startActivity(intent4);
			}
		});
		// Keeps the indicators in step when the user swipes; positions outside 0 to 4 change
		// nothing.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					image1.setVisibility(View.VISIBLE);
					image2.setVisibility(View.GONE);
					image3.setVisibility(View.GONE);
					image4.setVisibility(View.GONE);
					image5.setVisibility(View.GONE);
				} else if (position == 1) {
					image1.setVisibility(View.GONE);
					image2.setVisibility(View.VISIBLE);
					image3.setVisibility(View.GONE);
					image4.setVisibility(View.GONE);
					image5.setVisibility(View.GONE);
				} else if (position == 2) {
					image1.setVisibility(View.GONE);
					image2.setVisibility(View.GONE);
					image3.setVisibility(View.VISIBLE);
					image4.setVisibility(View.GONE);
					image5.setVisibility(View.GONE);
				} else if (position == 3) {
					image1.setVisibility(View.GONE);
					image2.setVisibility(View.GONE);
					image3.setVisibility(View.GONE);
					image4.setVisibility(View.VISIBLE);
					image5.setVisibility(View.GONE);
				}else if (position == 4) {
					image1.setVisibility(View.GONE);
					image2.setVisibility(View.GONE);
					image3.setVisibility(View.GONE);
					image4.setVisibility(View.GONE);
					image5.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}
	@Override
	public void onClick(View v) {
		// Sets the indicator directly, then moves the pager; when the page actually changes,
		// onPageSelected runs and sets the same visibility again.
		switch (v.getId()) {
		case R.id.linear1:
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.GONE);
			image3.setVisibility(View.GONE);
			image4.setVisibility(View.GONE);
			image5.setVisibility(View.GONE);
			mViewPager.setCurrentItem(0);
			break;
		case R.id.linear2:
			image1.setVisibility(View.GONE);
			image2.setVisibility(View.VISIBLE);
			image3.setVisibility(View.GONE);
			image4.setVisibility(View.GONE);
			image5.setVisibility(View.GONE);
			mViewPager.setCurrentItem(1);
			break;
		case R.id.linear3:
			image1.setVisibility(View.GONE);
			image2.setVisibility(View.GONE);
			image3.setVisibility(View.VISIBLE);
			image4.setVisibility(View.GONE);
			image5.setVisibility(View.GONE);
			mViewPager.setCurrentItem(2);
			break;
		case R.id.linear4:
			image1.setVisibility(View.GONE);
			image2.setVisibility(View.GONE);
			image3.setVisibility(View.GONE);
			image4.setVisibility(View.VISIBLE);
			image5.setVisibility(View.GONE);
			mViewPager.setCurrentItem(3);
			break;
		case R.id.linear5:
			image1.setVisibility(View.GONE);
			image2.setVisibility(View.GONE);
			image3.setVisibility(View.GONE);
			image4.setVisibility(View.GONE);
			image5.setVisibility(View.VISIBLE);
			mViewPager.setCurrentItem(4);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends one request that returns all five order groups at once; the views change only inside
	 * the callbacks.
	 */
	public void loadAllOrder(int id) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id",
				Integer.toString(PromoteConfig.userid));
		// Runs after user_id is added, so it receives the complete parameter set.
		Utils.getMd5ResultParams(params);
		// Uses the shared HttpUtils from GetSingleCase; the callbacks run later, after this method
		// has returned.
		GetSingleCase
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST,
						"http://www.shop-service.example/serviceAPI/interface.php?m=Users&a=getOrders",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								// On failure every page stays as iniView left it, with no adapter
								// and no empty panel, and a short toast is shown.
								mLoad.setVisibility(View.GONE);
								mMain.setVisibility(View.VISIBLE);
								Toast.makeText(MyOrderActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// Runs before parsing, so loading is cleared even when the bean is
								// null or the result is 0.
								mLoad.setVisibility(View.GONE);
								mMain.setVisibility(View.VISIBLE);
								MyOrderBean myorderbean = GetSingleCase
										.getGsonInstance().fromJson(responseInfo.result,
												MyOrderBean.class);
								if (myorderbean != null) {
									// A result of 0 returns early and leaves every page without an
									// adapter or an empty panel.
									if (myorderbean.getResult() == 0) {
										return;
									} else {
										MyOrderContentBean object =  myorderbean
												.getContent();
										if (object != null) {
											// Each group is checked on its own below, e.g. content
											// with three paid orders and a null unpaid field fills
											// page 2 and shows page 1's empty panel.
											allList = object
													.getAll();
											unpaidList = object.getUnpaid();
											paidList = object.getPaid();
											shippedList = object.getShipped();
											cancelList = object.getCancel();
											if (allList != null
													&& allList.size() != 0) {
												// Only the all page uses MyOrderAdapter over
												// MyAllOrderBean rows; the other four pages use
												// OrderAdapter.
												allAdapter = new MyOrderAdapter(
														MyOrderActivity.this,
														allList, MyApplication.api);
												mAllListView
														.setAdapter(allAdapter);
											} else {
												mAllListView
														.setVisibility(View.GONE);
												mAllNoSourceLinear
														.setVisibility(View.VISIBLE);

											}
											if (unpaidList != null
													&& unpaidList.size() != 0) {
												// The boolean is true only for the unpaid page; the
												// paid, shipped and cancel pages pass false.
												mNoPayListView
														.setAdapter(new OrderAdapter(
																MyOrderActivity.this,
																unpaidList,
																MyApplication.api,true));
											} else {
												mNoPayListView
														.setVisibility(View.GONE);
												mNoPayNoSourceLinear
														.setVisibility(View.VISIBLE);

											}
											if (paidList != null
													&& paidList.size() != 0) {
												mPayListView
														.setAdapter(new OrderAdapter(
																MyOrderActivity.this,
																paidList, MyApplication.api,false));
											} else {
												mPayNoSourceLinear
														.setVisibility(View.VISIBLE);
												mPayListView
												.setVisibility(View.GONE);

											}
											if (shippedList != null
													&& shippedList.size() != 0) {
												mGoodListView
														.setAdapter(new OrderAdapter(
																MyOrderActivity.this,
																shippedList,
																MyApplication.api,false));
											} else {
												mGoodListView
														.setVisibility(View.GONE);
												mGoodsNoSourceLinear
														.setVisibility(View.VISIBLE);
											}
											if (cancelList != null
													&& cancelList.size() != 0) {
												mCompleteView
														.setAdapter(new OrderAdapter(
																MyOrderActivity.this,
																cancelList,
																MyApplication.api,false));
											} else {
												mCompleteView
														.setVisibility(View.GONE);
												mCompleteNoSourceLinear
														.setVisibility(View.VISIBLE);
											}
										}
									}
								}

							}
						});
	}

}
