/*
 * Builds a search screen from one POST request and sends every search to SerchResultActivity.
 * onCreate wires the views and the keyboard search action, then calls loadData. On a result of 1,
 * the response fills a category grid of four text cells per row and a shop-logo grid of three
 * images per row, and it stores two link URLs. onClick uses the shared walkRows count to show or
 * hide the shop rows after the first two. A Handler scrolls to the bottom after they are expanded.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.application.MyApplication;
import com.belrevik.trendydistrict.dao.SerchMainDao;
import com.belrevik.trendydistrict.interfacedao.SerchMainItemContentDao;
import com.belrevik.trendydistrict.interfacedao.SerchMainItemImageDao;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.Helper;
import com.belrevik.trendydistrict.util.PromoteConfig;

import java.util.List;

/**
 * Each grid cell gets its own listener instance holding its data item, so a click never reads the
 * shared index fields afterwards.
 */
public class SearchActivity extends Activity implements View.OnClickListener {
	private LinearLayout mPlayLinear, mEatLinear, mWalkLinear, mLiveLinear,
			mBackLinear;
	private TextView mTodayCabbage, mHotGood;
	private EditText mSerchEdit;
	private String keyword;
	private ScrollView mScrollView = null;
	private List<SerchMainItemContentDao> liveList, playList, eatList;
	private List<SerchMainItemImageDao> walkList;
	/**
	 * liveIndex and walkIndex are cursors into liveList and walkList that advance once per filled
	 * cell; walkRows is set by onSuccess and read by the expand/collapse toggle in onClick, and
	 * stays 0 until a response arrives.
	 */
	int liveIndex = 0, walkIndex = 0, liveCount, walkCount, walkRows;
	private TableLayout table;
	/**
	 * Set only in onSuccess when the result is 1; a click on either link before that passes a null
	 * "linkurl" extra.
	 */
	private String todayCabbageUrl, hotGoodsUrl;
	private TextView clicktext;
	private View shopView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainserch);
		mBackLinear = (LinearLayout) findViewById(R.id.serch_back);
		mEatLinear = (LinearLayout) findViewById(R.id.contain1);
		mLiveLinear = (LinearLayout) findViewById(R.id.contain2);
		mWalkLinear = (LinearLayout) findViewById(R.id.contain3);

		mSerchEdit = (EditText) findViewById(R.id.serch_edit);
		mBackLinear.setOnClickListener(this);
		clicktext = (TextView) findViewById(R.id.serch_click_more);

		clicktext.setOnClickListener(this);
		mScrollView = (ScrollView) findViewById(R.id.serch_scrollview);
		mTodayCabbage = (TextView) findViewById(R.id.serch_today_cabbage);
		mHotGood = (TextView) findViewById(R.id.serch_hot_goods);
		mTodayCabbage.setOnClickListener(this);
		mHotGood.setOnClickListener(this);
		// The listener only acts for IME_ACTION_SEARCH; the raw text, even when empty, is sent as
		// the "serch" extra with the text type.
		mSerchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					keyword = mSerchEdit.getText().toString();
					Intent serchIntent = new Intent(SearchActivity.this,
							SerchResultActivity.class);
					serchIntent.putExtra("serch", keyword);
					serchIntent.putExtra("type", PromoteConfig.texttype);
					serchIntent.putExtra(PromoteConfig.SEACHTAG, "搜索结果");
					startActivity(serchIntent);
					((InputMethodManager) getSystemService(
							Activity.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Returning false for every action leaves the event unconsumed, so the framework's
				// default handling still runs.
				return false;
			}
		});
		// loadData runs once per creation, so the grids are only filled by that single request.
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking; this call is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.serch_back:
			finish();
			break;
		case R.id.serch_today_cabbage:
			intent = new Intent(SearchActivity.this, PurchursActivity.class);
			intent.putExtra("linkurl", todayCabbageUrl);
			startActivity(intent);
			break;
		case R.id.serch_hot_goods:
			intent = new Intent(SearchActivity.this, PurchursActivity.class);
			intent.putExtra("linkurl", hotGoodsUrl);
			startActivity(intent);
			break;
		case R.id.serch_click_more:
			// The toggle state is the label text itself. With walkRows 4, expanding shows children
			// 2 and 3, and collapsing hides them again. If the label matches neither string,
			// nothing happens.
			if (clicktext.getText().toString().trim().equals("查看更多商城")) {
				for (int i = 2; i < walkRows; i++) {
					mWalkLinear.getChildAt(i).setVisibility(View.VISIBLE);
				}
				// The scroll is queued on the activity's handler instead of being called directly
				// inside this click handler.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
				clicktext.setText("点击收起");
			} else if (clicktext.getText().toString().trim().equals("点击收起")) {
				for (int i = 2; i < walkRows; i++) {
					mWalkLinear.getChildAt(i).setVisibility(View.GONE);
				}
				clicktext.setText("查看更多商城");
			}

			break;
		}
	}

	// Scrolls to the bottom once the shop rows have been expanded
	private Handler handler = new Handler() {
		// msg.what is not checked; any message posted here scrolls to the bottom.
		public void handleMessage(Message msg) {
			mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
		}
	};

	/**
	 * Without a connection it only shows a toast and sends no request; otherwise the request runs
	 * asynchronously, and all view building happens in the callbacks.
	 */
	public void loadData() {
		if (!Helper.checkConnection(SearchActivity.this)) {
			Toast.makeText(
					SearchActivity.this,
					"亲~您的网络出问题啦，请检查您的网络设置",
					Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			// The substation value from the application singleton is sent as a query string
			// parameter.
			params.addQueryStringParameter("substation",
				Integer.toString(MyApplication.getInstance().getSustation()));

		GetSingleCase.getHttpUtilsInstance().send(
				HttpRequest.HttpMethod.POST,
				  "http://www.shop.example/api/interface.php?m=Search&a=searchpage",
				  params, new RequestCallBack<String>() {
		
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(SearchActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
					}
	
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						// The shared Gson instance maps the response body onto SerchMainDao; the
						// grids are built only when its result field equals 1.
						SerchMainDao serchmain = GetSingleCase.getGsonInstance()
								.fromJson(responseInfo.result, SerchMainDao.class);

						if (serchmain.getResult() == 1) {
							liveList = serchmain.getContent().getClassify();
							walkList = serchmain.getContent().getEshop();
							todayCabbageUrl = serchmain.getContent()
									.getCheapurl();
							hotGoodsUrl = serchmain.getContent().getHotsaleurl();
						// Rows are rounded up so partial rows still get a view. For example, 10
						// categories give ceil(2.5) = 3 rows, and the last row fills only item1
						// and item2.
						int liveRows = (int) Math.ceil(liveList.size() / 4.0);
						walkRows = (int) Math.ceil(walkList.size() / 3.0);
						liveCount = liveList.size();
						walkCount = walkList.size();

						for (int i = 0; i < liveRows; i++) {
							View view = LinearLayout.inflate(getApplicationContext(),
									R.layout.item_test, null);
							TextView item1 = (TextView) view
									.findViewById(R.id.item1);
							TextView item2 = (TextView) view
									.findViewById(R.id.item2);
							TextView item3 = (TextView) view
									.findViewById(R.id.item3);
							TextView item4 = (TextView) view
									.findViewById(R.id.item4);

							// Each cell checks the cursor separately, so cells past the end of the
							// list keep their layout defaults and get no listener.
							if (liveIndex < liveCount) {
								String tagname = liveList.get(liveIndex)
										.getName();
								item1.setText(tagname + "");
								// The post-increment hands this item to the listener and then
								// moves the cursor to the next cell.
								item1.setOnClickListener(new myOnclick(
										liveList.get(liveIndex++), tagname));
							}

							if (liveIndex < liveCount) {
								String tagname = liveList.get(liveIndex)
										.getName();
								item2.setText(liveList.get(liveIndex).getName());
								item2.setOnClickListener(new myOnclick(
										liveList.get(liveIndex++), tagname));
							}

							if (liveIndex < liveCount) {
								String tagname = liveList.get(liveIndex)
										.getName();
								item3.setText(liveList.get(liveIndex).getName());
								item3.setOnClickListener(new myOnclick(
										liveList.get(liveIndex++), tagname));
							}

							if (liveIndex < liveCount) {
								String tagname = liveList.get(liveIndex)
										.getName();
								item4.setText(liveList.get(liveIndex).getName());
								item4.setOnClickListener(new myOnclick(
										liveList.get(liveIndex++), tagname));
							}

							mLiveLinear.addView(view);
						}

						/******** WalkLinear 商城 ************/
						for (int i = 0; i < walkRows; i++) {
							// shopView is reassigned on every iteration, so after the loop it
							// holds only the last row.
							shopView = LinearLayout.inflate(getApplicationContext(),
									R.layout.serchitemshop, null);
							ImageView item1 = (ImageView) shopView
									.findViewById(R.id.image1);
							ImageView item2 = (ImageView) shopView
									.findViewById(R.id.image2);
							ImageView item3 = (ImageView) shopView
									.findViewById(R.id.image3);

							// With 7 shops, walkRows is ceil(7/3.0) = 3. The third row gets one
							// logo, and its image2 and image3 cells get no listener.
							if (walkIndex < walkCount) {
								String tagname = walkList.get(walkIndex).getName();
								ImageLoader.getInstance().displayImage(
										walkList.get(walkIndex).getMerchantlogo(),
										item1);
								item1.setOnClickListener(new myShopOnclick(walkList
										.get(walkIndex++),tagname));
								
							}

							if (walkIndex < walkCount) {
								String tagname = walkList.get(walkIndex).getName();
								ImageLoader.getInstance().displayImage(
										walkList.get(walkIndex).getMerchantlogo(),
										item2);
								item2.setOnClickListener(new myShopOnclick(walkList
										.get(walkIndex++),tagname));
							}

							if (walkIndex < walkCount) {
								String tagname = walkList.get(walkIndex).getName();
								ImageLoader.getInstance().displayImage(
										walkList.get(walkIndex).getMerchantlogo(),
										item3);
								item3.setOnClickListener(new myShopOnclick(walkList
										.get(walkIndex++),tagname));
							}

							// Inserting at index i places the shop rows at child positions 0 to
							// walkRows-1, which are the positions the visibility loops address.
							mWalkLinear.addView(shopView, i);
						}

						// Only the first two shop rows stay visible until expanded
						for (int i = 2; i < walkRows; i++) {
							mWalkLinear.getChildAt(i).setVisibility(View.GONE);
						}
						}

					}

				});
		}

	}

	/**
	 * Category cell click: sends the category id, converted to a string, as "serch", with the
	 * category name as the tag and classtype.
	 */
	class myOnclick implements View.OnClickListener {
		SerchMainItemContentDao serchdao;
		String tagname;

		public myOnclick(SerchMainItemContentDao serchdao, String tagname) {
			this.serchdao = serchdao;
			this.tagname = tagname;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(SearchActivity.this,
					SerchResultActivity.class);
			intent.putExtra("serch", Integer.toString(serchdao.getCid()));
			intent.putExtra(PromoteConfig.SEACHTAG, tagname);
			intent.putExtra("type", PromoteConfig.classtype);
			startActivity(intent);

		}

	}

	/**
	 * Shop logo click: sends the merchant id as "serch", with the shop name as the tag and
	 * shoptype.
	 */
	class myShopOnclick implements View.OnClickListener {
		SerchMainItemImageDao serchdao;
		private String tagname;

		public myShopOnclick(SerchMainItemImageDao serchdao, String tagname) {
			this.serchdao = serchdao;
			this.tagname = tagname;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(SearchActivity.this,
					SerchResultActivity.class);
			intent.putExtra("serch", serchdao.getMerchant_id());
			intent.putExtra(PromoteConfig.SEACHTAG, tagname);
			intent.putExtra("type", PromoteConfig.shoptype);
			startActivity(intent);
		}

	}
}
