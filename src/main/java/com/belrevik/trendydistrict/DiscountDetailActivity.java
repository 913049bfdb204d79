/*
 * Shows one coupon and lets the user redeem it. onCreate reads the "id" and "id_use" extras,
 * starts loadData for the coupon's details and wires the clicks, greying the use button unless
 * id_use is 2. loadData fills in the name, price, image, validity period and description, and
 * caches the description and rule text in detail and rule; the two tab clicks swap that cached
 * text into mText. useDiscount posts the user id and coupon id, toasts the server's message and
 * greys the button on result 1. The nested DiscountDetailDao and DiscountDetailContentDao classes
 * are the Gson shapes of the detail response.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.belrevik.trendydistrict.bean.PublishReportBean;
import com.belrevik.trendydistrict.util.CircleRoundImageView;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.Helper;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.Utils;

public class DiscountDetailActivity extends Activity implements View.OnClickListener {
	private LinearLayout mBack = null;
	private TextView mUse;
	private TextView mName;
	private TextView mPrice;

	private CircleRoundImageView mImage;
	private TextView mTime;
	/**
	 * Coupon id from the extras, used by both loadData and useDiscount; for id_use, only the value
	 * 2 keeps the use button in its normal style.
	 */
	private int id;
	private int id_use;

	private RelativeLayout mMainRela;
	private RelativeLayout mMianRelaRule;
	private View leftview;
	private View rightview;
	private TextView mText;
	/**
	 * Null until loadData succeeds, so tapping a tab before then shows empty text in mText.
	 */
	private String detail;
	private String rule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discountdetail);

		mBack = (LinearLayout) this.findViewById(R.id.discountdetail_main_back);
		mUse = (TextView) this.findViewById(R.id.discountdetail_main_use);
		mName = (TextView) this.findViewById(R.id.discountdetail_name);
		mPrice = (TextView) this.findViewById(R.id.discountdetail_price);
		mImage = (CircleRoundImageView) this
				.findViewById(R.id.discountdetail_headimg);
		mTime = (TextView) this.findViewById(R.id.discountdetail_time);
		mMainRela = (RelativeLayout) findViewById(R.id.discountdetail_main);
		mMianRelaRule = (RelativeLayout) findViewById(R.id.discountdetail_main_rule);
		leftview = findViewById(R.id.discountdetail_main_view1);
		rightview = findViewById(R.id.discountdetail_main_view2);
		mText = (TextView) findViewById(R.id.discountdetail_main_text);

		// getExtras() is non-null only when the starter put extras, and a missing key reads as 0.
		id = this.getIntent().getExtras().getInt("id");
		id_use = this.getIntent().getExtras().getInt("id_use");
		
		this.loadData(id);

		mBack.setOnClickListener(this);
		mUse.setOnClickListener(this);
		mMainRela.setOnClickListener(this);
		mMianRelaRule.setOnClickListener(this);

		// Any id_use other than 2, including 0 from a missing extra, gives grey text and no
		// background; the click listener stays attached either way.
		if (id_use != 2) {
			mUse.setTextColor(getResources().getColor(
					R.color.bottom_rb_colot_nocheked));
			mUse.setBackgroundDrawable(null);
		}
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

	/**
	 * The coupon_id parameter is added before the signing parameters. A failed request is ignored,
	 * and the screen keeps its layout defaults.
	 */
	public void loadData(int id) {
		RequestParams params = new RequestParams();

		params.addQueryStringParameter("coupon_id", Integer.toString(id));
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				"http://www.trendapi.example/api/interface.php?m=UserCenter&a=coupondetail",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						DiscountDetailDao discountdao = GetSingleCase
								.getGsonInstance().fromJson(responseInfo.result,
										DiscountDetailDao.class);
						// Only result 1 fills the views; any other result leaves them and the
						// cached texts untouched.
						if (discountdao.getResult() == 1) {
							mName.setText(discountdao.getContent()
									.getCoupon_card_name());
							// coupon_price is an int, so whole amounts are shown: 20 becomes
							// "¥20".
							mPrice.setText("¥" + discountdao.getContent().getCoupon_price());
							ImageLoader.getInstance().displayImage(
									discountdao.getContent().getCoupon_image(),
									mImage);
							// Start and end are int fields, each formatted by
							// Utils.getTimeByMillis with format code 5, and then joined with "至".
							mTime.setText(Utils.getTimeByMillis(5, discountdao
									.getContent().getStart_time())
									+ "至"
									+ Utils.getTimeByMillis(5, discountdao
											.getContent().getEnd_time()));
							// The description tab is the default text; detail and rule are kept so
							// that onClick can switch between them without a new request.
							mText.setText(discountdao.getContent()
									.getCoupon_info());
							detail = discountdao.getContent().getCoupon_info();
							rule = discountdao.getContent().getUse_info();
						}

					}

				});

	}
	
	/**
	 * Checks connectivity first; when offline it toasts and sends nothing. It sends userid from
	 * PromoteConfig and the coupon id read from the extras.
	 */
	public void useDiscount()
	{
		if (!Helper.checkConnection(this)) {
			Toast.makeText(this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		RequestParams params = new RequestParams();
		
		Utils.getMd5ResultParams(params);
		params.addQueryStringParameter("userid", Integer.toString(PromoteConfig.userid));
		params.addQueryStringParameter("coupon_id", Integer.toString(id));
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				"http://www.trendapi.example/api/interface.php?m=UserCenter&a=usecoupon",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// the server's answer; a used coupon's button greys
						PublishReportBean answer = GetSingleCase.getGsonInstance().fromJson(responseInfo.result, PublishReportBean.class);
						// The message is toasted whatever the result, so the server's text reports
						// both success and refusal.
						Toast.makeText(DiscountDetailActivity.this, answer.getMessage(), Toast.LENGTH_SHORT).show();
						// Success gives the same grey style that onCreate applies when id_use is
						// not 2; the id_use field itself is not updated.
						if (answer.getResult() == 1) {
							mUse.setTextColor(getResources().getColor(R.color.bottom_rb_colot_nocheked));
							mUse.setBackgroundDrawable(null);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.discountdetail_main_back:
			this.finish();
			break;

		case R.id.discountdetail_main_use:
			useDiscount();
			break;

		// The first tab shows the left indicator and the cached description; the rule tab below
		// does the mirror image with the cached use rules.
		case R.id.discountdetail_main:
			leftview.setVisibility(View.VISIBLE);
			rightview.setVisibility(View.GONE);
			mText.setText(this.detail);
			break;

		case R.id.discountdetail_main_rule:
			leftview.setVisibility(View.GONE);
			rightview.setVisibility(View.VISIBLE);
			mText.setText(this.rule);
			break;
		}
	}

	/**
	 * Gson fills these private fields by name through reflection; result 1 means success, and
	 * content holds the coupon.
	 */
	private class DiscountDetailDao {
		private int result;
		private DiscountDetailContentDao content;

		public int getResult() {
			return result;
		}

		public void setResult(int result) {
			this.result = result;
		}

		public DiscountDetailContentDao getContent() {
			return content;
		}

		public void setContent(DiscountDetailContentDao content) {
			this.content = content;
		}
	}

	/**
	 * The field names match the JSON keys because Gson maps fields by name; start_time and
	 * end_time are ints that are handed to Utils.getTimeByMillis.
	 */
	class DiscountDetailContentDao {
		private String coupon_image;
		private int start_time;
		private int end_time;
		private int coupon_price;
		private String coupon_info;
		private String use_info;
		private String coupon_card_name;

		public String getCoupon_image() {
			return coupon_image;
		}

		public void setCoupon_image(String coupon_image) {
			this.coupon_image = coupon_image;
		}

		public int getStart_time() {
			return start_time;
		}

		public void setStart_time(int start_time) {
			this.start_time = start_time;
		}

		public int getEnd_time() {
			return end_time;
		}

		public void setEnd_time(int end_time) {
			this.end_time = end_time;
		}

		public int getCoupon_price() {
			return coupon_price;
		}

		public void setCoupon_price(int coupon_price) {
			this.coupon_price = coupon_price;
		}

		public String getCoupon_info() {
			return coupon_info;
		}

		public void setCoupon_info(String coupon_info) {
			this.coupon_info = coupon_info;
		}

		public String getUse_info() {
			return use_info;
		}

		public void setUse_info(String use_info) {
			this.use_info = use_info;
		}

		public String getCoupon_card_name() {
			return coupon_card_name;
		}

		public void setCoupon_card_name(String coupon_card_name) {
			this.coupon_card_name = coupon_card_name;
		}
	}
}
