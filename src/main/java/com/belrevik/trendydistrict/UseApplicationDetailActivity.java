/*
 * Shows one trial product, fetched by the goods id passed in the intent, with its image, name,
 * points, stock, price, applicant count, an HTML detail page and a list of reviews. onCreate must
 * run initview before loadData because initview reads the goods id. The response fills fields
 * (link, share data, and the state, mark and report flags) that onClick later reads to choose
 * between sharing, buying, applying and viewing the winners. A product still open for trial gets
 * an OverDownTimer countdown, which onDestroy cancels.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.belrevik.trendydistrict.adapter.UseDetailReportAdapter;
import com.belrevik.trendydistrict.bean.UseDetailBean;
import com.belrevik.trendydistrict.bean.UseDetailContentBean;
import com.belrevik.trendydistrict.bean.UseDetailGoodsInfoBean;
import com.belrevik.trendydistrict.bean.UseDetailReportContentBean;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.ShareUtils;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class UseApplicationDetailActivity extends Activity implements
		View.OnClickListener {
	private TitleBar mTitle;
	private ImageView mHeadImage;
	private TextView mOverTime;
	private TextView mApplayUse;
	private TextView mPurchurs;
	private TextView mReportAll;
	private ImageView mStateImage;
	private TextView mMessage;
	private TextView mIntegal;
	private TextView mNumbers;
	private TextView mPrice;
	private TextView mPersons;
	private WebView mDetailInfoWebView;
	private ListView mPingceListView;
	private LinearLayout mPingceLinear;
	private LinearLayout mDetailInfoLinear;
	private String link;
	private LinearLayout mLoad;
	private LinearLayout mMain;
	/**
	 * Read from the "goodsid" extra, sent with the detail request and passed on to the reports,
	 * winners and order screens.
	 */
	private int goodsid;
	private ImageView mBack;
	private ImageView mShare;
	/**
	 * stateflag and markflag come from the response and stay 0 until it arrives. onClick branches
	 * on them.
	 */
	private int stateflag;
	private int markflag;
	private ShareUtils mShareUtils;
	private LinearLayout mIntegralLinear = null;
	/**
	 * Starts at 1000 so the pending-report check in onClick cannot block before the response sets
	 * the real value.
	 */
	private int reportflag = 1000;
	/**
	 * shareurl, imgurl and messageinfo stay null until the response fills them, and the share
	 * popup receives them as they are.
	 */
	private String shareurl;
	private String imgurl;
	private String messageinfo;
	/**
	 * width is the screen width and height is width / 1.6, truncated, for example 1080 gives 675.
	 * height is passed to the review adapter.
	 */
	private int width;
	private int height;
	// 倒计时，页面销毁时取消
	private OverDownTimer overTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useapplicationdetail);
		initview();
		// The user id comes from the shared login config. The goods id is already set by initview
		// at this point.
		loadData(Integer.toString(PromoteConfig.userid),
				Integer.toString(goodsid));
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from writing to the countdown text after the screen is gone.
		if (overTimer != null) {
			overTimer.cancel();
		}
	}

	public void initview() {
		// Bundle.getInt returns 0 when the key is absent.
		goodsid = getIntent().getExtras().getInt("goodsid");
		mTitle = (TitleBar) findViewById(R.id.usedetail_titlebar);
		mHeadImage = (ImageView) findViewById(R.id.usedetail_headimage);
		mStateImage = (ImageView) findViewById(R.id.usedetail_state);
		mMessage = (TextView) findViewById(R.id.usedetail_message);
		mIntegal = (TextView) findViewById(R.id.usedetail_integal);
		mNumbers = (TextView) findViewById(R.id.usedetail_numbers);
		mPrice = (TextView) findViewById(R.id.usedetail_price);
		mPersons = (TextView) findViewById(R.id.usedetail_persons);
		mOverTime = (TextView) findViewById(R.id.usedetail_over_time);
		mDetailInfoWebView = (WebView) findViewById(R.id.usedetail_web);
		mPingceListView = (ListView) findViewById(R.id.usedtail_pingce_listview);
		mPingceLinear = (LinearLayout) findViewById(R.id.usedetail_pingce_linear);
		mDetailInfoLinear = (LinearLayout) findViewById(R.id.usedetail_info_linear);
		mApplayUse = (TextView) findViewById(R.id.usedetail_applay_use);
		mPurchurs = (TextView) findViewById(R.id.usedetail_purchues_buy);
		mReportAll = (TextView) findViewById(R.id.usedetail_report_all);
		mIntegralLinear = (LinearLayout) findViewById(R.id.usedetail_integral);
		mLoad = (LinearLayout) findViewById(R.id.loading);
		mMain = (LinearLayout) findViewById(R.id.useapplicationdetail_main);
		mBack = (ImageView) findViewById(R.id.alldetail_back);
		mShare = (ImageView) findViewById(R.id.alldetail_share);
		mShareUtils = new ShareUtils(getApplicationContext(), this);
		RelativeLayout.LayoutParams parmas = (RelativeLayout.LayoutParams) mHeadImage
				.getLayoutParams();
		// The header image is sized with the same 1.6 ratio used for height below.
		Utils.setImageWhileHeight(this, parmas, 0, 0, mHeadImage, 1.6f);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = (int) (width / 1.6);

		mDetailInfoWebView.requestFocus();
		mDetailInfoWebView.setWebViewClient(new WebViewClient() {
			// Opens followed links inside this WebView instead of handing them to a browser.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
				view.loadUrl(url);
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		});

		// Brings the back and share buttons to the front so they draw above overlapping siblings.
		mBack.bringToFront();
		mShare.bringToFront();
		mIntegralLinear.setOnClickListener(this);
		mApplayUse.setOnClickListener(this);
		mPurchurs.setOnClickListener(this);
		mReportAll.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mTitle.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {

			@Override
			public void rightclick() {

			}

			@Override
			public void leftclick() {
				finish();

			}
		});

	}

	public void loadData(String uid, String goodsid) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("goods_id", goodsid);
		params.addQueryStringParameter("userId", uid);
		Utils.getMd5ResultParams(params);
		GetSingleCase
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST,
						"http://www.shopapi.example/mobileAPI/interface.php?m=Trial&a=tryItem", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								// Both outcomes swap the loading view for the main content. A
								// failure leaves the fields at their defaults.
								mMain.setVisibility(View.VISIBLE);
								mLoad.setVisibility(View.GONE);
								Toast.makeText(UseApplicationDetailActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								mMain.setVisibility(View.VISIBLE);
								mLoad.setVisibility(View.GONE);
								UseDetailBean bean = GetSingleCase
										.getGsonInstance().fromJson(
												responseInfo.result, UseDetailBean.class);
								if (bean != null) {
									if (bean.getResult() == 1) {
										UseDetailContentBean contentBean = bean
												.getContent();
										if (contentBean != null) {
											shareurl = contentBean
													.getShareurl();
											UseDetailGoodsInfoBean goodsInfobean = contentBean
													.getGoodsinfo();
											List<UseDetailReportContentBean> reportList = contentBean
													.getReports();
											imgurl = goodsInfobean.getGoods_img();
											if (!TextUtils.isEmpty(imgurl)) {
												ImageLoader
														.getInstance()
														.displayImage(
																goodsInfobean
																		.getGoods_img(),
																mHeadImage);
											}

											// Any name containing "amp" has every "&amp;" removed,
											// for example "A&amp;B" becomes "AB". A name with
											// "amp" but no "&amp;" is shown unchanged.
											if (goodsInfobean.getName().contains(
													"amp")) {
												mMessage.setText(goodsInfobean
														.getName().replace(
																"&amp;", ""));
											} else {
												mMessage.setText(goodsInfobean
														.getName());
											}
											// Share text is taken from the displayed name, after
											// the replacement above, and trimmed.
											messageinfo = mMessage.getText()
													.toString().trim();
											mIntegal.setText(String.valueOf(goodsInfobean
													.getScore()));
											mNumbers.setText(String.valueOf(goodsInfobean
													.getStore()));
											// Always two decimals, for example a price of 12.5
											// shows "12.50元".
											DecimalFormat dcmFmt = new DecimalFormat(
													"0.00");
											mPrice.setText(dcmFmt
													.format(goodsInfobean
															.getPrice())
													+ "元");
											mPersons.setText(String.valueOf(goodsInfobean
													.getApplytotalnum()));
											// These flags and link drive the button handling in
											// onClick.
											stateflag = contentBean.getFlag();
											markflag = goodsInfobean
													.getTry_mark();
											reportflag = contentBean
													.getReportflag();
											link = goodsInfobean.getLink();
											try {
												if (goodsInfobean.getContent() != null) {
													mDetailInfoWebView
															.loadUrl(goodsInfobean
																	.getContent());
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											try {
												// The review section is hidden when the list is null
												// or empty. Otherwise it gets a new adapter each
												// time data loads.
												if (reportList == null
														|| reportList.size() == 0) {
													mPingceLinear
															.setVisibility(View.GONE);
												} else {
													mPingceLinear
															.setVisibility(View.VISIBLE);
													UseDetailReportAdapter adapter = new UseDetailReportAdapter(
															UseApplicationDetailActivity.this,
															reportList, height);
													mPingceListView
															.setAdapter(adapter);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}

											// try_mark 1 means the trial is still running. It gets
											// the running badge, a live countdown and an apply
											// button that depends on stateflag.
											if (goodsInfobean.getTry_mark() == 1) {
												mStateImage
														.setImageResource(R.drawable.usedetailing);
												long currentTime = System
														.currentTimeMillis();
												long overTime = 0;
												long mtime = 0;
												// Multiplying by 1000L turns the end time in seconds
												// into ms using long arithmetic. Example: an end
												// 90061 s from now gives mtime of about 90 061 000
												// ms.
												overTime = goodsInfobean
														.getSale_end_time() * 1000L;
												mtime = overTime - currentTime;
												overTimer = new OverDownTimer(
														mtime, 1000, mOverTime);
												overTimer.start();
												// A stateflag of 1 shows "applied" with the finished
												// background and 2 shows the apply button. Any other
												// value keeps the layout's default.
												if (stateflag == 1) {
													mApplayUse.setText("已申请");
													mApplayUse
															.setBackgroundResource(R.drawable.grappacketover);
												} else if (stateflag == 2) {
													mApplayUse
															.setText("申请试用");
													mApplayUse
															.setBackgroundResource(R.drawable.usedetailapplay);
												}

											} else if (goodsInfobean
													.getTry_mark() == 2) {
												mStateImage
														.setImageResource(R.drawable.usedetailexperence);
												mOverTime
														.setText("已结束  "
																+ goodsInfobean
																		.getSuccessnum()
																+ "人申请成功");
												mApplayUse.setText("查看名单");
												mApplayUse
														.setBackgroundResource(R.drawable.usedetailapplay);
											} else if (goodsInfobean
													.getTry_mark() == 3) {
												mStateImage
														.setImageResource(R.drawable.usedetailover);
												mOverTime
														.setText("已结束  "
																+ goodsInfobean
																		.getSuccessnum()
																+ "人申请成功");
												mApplayUse.setText("查看名单");
												mApplayUse
														.setBackgroundResource(R.drawable.usedetailapplay);
											}

										}

									}

								}
							}
						});
	}

	/**
	 * Writes "距离结束" plus the remaining days and time to the given TextView about once per
	 * interval.
	 */
	public class OverDownTimer extends CountDownTimer {

		private TextView mtext;
		private String st;

		public OverDownTimer(long millisInFuture, long countDownInterval,
				TextView mtext) {
			super(millisInFuture, countDownInterval);
			this.mtext = mtext;

		}

		public OverDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Nothing happens at zero, so the text keeps the last tick's value.
		 */
		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Converts the remaining ms to whole seconds before formatting.
			String text = getTimeByMillis(0, millisUntilFinished / 1000);
			mtext.setText("距离结束" + text);
		}

		/**
		 * Formats a span in seconds as days plus HH小时mm分ss秒 by treating it as a GMT instant after
		 * the epoch. Example: 90061 s is Jan 2 01:01:01 GMT, which gives "1天01小时01分01秒".
		 */
		public String getTimeByMillis(int style, long time) {
			Date curDate = new Date(time * 1000);// 获取时间戳
			SimpleDateFormat formatter = new SimpleDateFormat("dd");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
			SimpleDateFormat sdf = new SimpleDateFormat("HH小时mm分ss秒");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			String day = formatter.format(curDate);
			// The epoch falls on day 01, so day-of-month minus 1 is the number of whole days
			// elapsed. The result is clamped at 0.
			int newday = Integer.parseInt(day) - 1;
			if (newday <= 0) {
				newday = 0;
			}
			String hour = sdf.format(curDate);
			return newday + "天" + hour;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alldetail_back:
			finish();
			break;
		case R.id.alldetail_share:
		
			// Before data loads, the image URL, share URL and text are still null.
			mShareUtils.sharePopupwindow(imgurl,shareurl,mTitle,messageinfo);
			break;
		case R.id.usedetail_integral:
			Intent intent1 = new Intent(UseApplicationDetailActivity.this,
					IntegralRuleActivity.class);
			startActivity(intent1);
			break;
		case R.id.usedetail_report_all:
			Intent intent = new Intent(UseApplicationDetailActivity.this,
					AllReportActivity.class);
			intent.putExtra("goodsid", goodsid);
			startActivity(intent);
			break;
		case R.id.usedetail_purchues_buy:
			// Buying does nothing until the response supplies a link.
			if (link != null) {
				Intent intent2 = new Intent(UseApplicationDetailActivity.this,
						PurchursActivity.class);
				intent2.putExtra("linkurl", link);
				startActivity(intent2);
			}
			break;
		case R.id.usedetail_applay_use:
			// A pending report (reportflag 1) blocks new applications only while the trial runs
			// (markflag 1).
			if (reportflag == 1 && markflag == 1) {
				Toast.makeText(UseApplicationDetailActivity.this, "亲爱的宝宝，您还有试用报告未发布，暂时无法申请新的产品哦。", Toast.LENGTH_SHORT).show();
			} else {
				// Outside a running trial, the button opens the winners list for this product.
				if (markflag != 1) {
					Intent successintent = new Intent(
							UseApplicationDetailActivity.this,
							UseApplicationSuccessPersonsActivity.class);
					successintent.putExtra("goodsid", goodsid);
					startActivity(successintent);
				} else if (markflag == 1 && stateflag == 2) {
					Intent intent3 = new Intent(
							UseApplicationDetailActivity.this,
							UseApplicationMakeSureOrderActivity.class);
					intent3.putExtra("goodsid", goodsid);
					startActivity(intent3);
				}
			}

			break;

		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share SDK, which handles results returned to this activity
		// during sharing.
		UMShareAPI.get(UseApplicationDetailActivity.this).onActivityResult(requestCode, resultCode, data);
	}

}
