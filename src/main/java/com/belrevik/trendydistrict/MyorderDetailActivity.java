/*
 * Shows one order's details in two switchable panes, a tracking timeline and an order-info sheet.
 * initview reads the order id from the launching intent and binds every view, so it must run
 * before loadDetailDatById. That method sends the user id and order id and fills the views from
 * the parsed response. The tracking pane takes four stages (commit, pay, check, shipping) and sets
 * a check icon on each stage the server flags, next to its timestamp. The title-bar back button
 * finishes the activity, and onClick toggles the panes.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.belrevik.trendydistrict.dao.MyOrderDetailBean;
import com.belrevik.trendydistrict.dao.MyOrderDetailContentBean;
import com.belrevik.trendydistrict.dao.MyOrderDetailItem;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

/**
 * 
 * 订单详情页
 */
public class MyorderDetailActivity extends Activity implements View.OnClickListener{
     //标题栏
     private TitleBar mTitleBar;
     //跟踪
     private RelativeLayout mTrackRelative;
     //跟踪点击
     private TextView mTrackText;
     //跟踪下划线
     private View mTrackImage;
     //信息点击
     private TextView mInfoText;
     // 信息点击下划线
     private View mInfoImage;
     // 订单信息
     private RelativeLayout mInfoRelative;
     //订单号
     private TextView mOrderNumber;
     //订单状态
     private TextView mOrderSate;
     //订单状态展示
     private TextView mOrderShow;
     //订单时间
     private TextView mOrderTime;
     //手机号
     private TextView mPhone;
     //姓名
     private TextView mName;
     //地址
     private TextView mAddress;
     //商家图片
     private ImageView mMerchantImage;
     //商品介绍
     private TextView mMerchantMessage;
     //商品数量
     private TextView mMerchantNum;
     //商品总价
     private TextView mTotalMoney;
     //优惠金额
     private TextView mDiscountMoney;
     //运费
     private TextView mFreightMoney;
     //实付款
     private TextView mPayMoney;
     //跟踪显示
     private LinearLayout mTrackLinear;
     //订单详情显示
     private LinearLayout mDetailLinear;
   //订单提交图片
     private ImageView mSuccessImage;
     //订单提交时间
     private TextView mSuccessTime;
     //第一张中间图片
     private ImageView mImage1;
   //第二张中间图片
     private ImageView mImage2;
     //第三张中间图片
     private ImageView mImage3;
     //第四张中间图片
     private ImageView mImage4;
     //订单完成图片
     private ImageView mFinishImage;
     //订单完成时间
     private TextView mFinishTime;
   //订单通过图片
     private ImageView mThroughImage;
     //订单通过时间
     private TextView mThroughTime;
   //商品流转图片
     private ImageView mGoodsImage;
     //商品流转文字
     private TextView mGoodsText;
     //商品流转时间
     private TextView mGoodsTime;
   //货物配送图片
     private ImageView mSendToImage;
     /**
      * main显示
      */
     private LinearLayout mMain;
     //加载
     private LinearLayout mLoad;
     
     //获取订单详情Id
     private int id = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorderdetail);
		initview();
		setOnClick();
		// Uses the id that initview just read; calling this before initview would send 0 and leave
		// the callbacks writing to null views.
		loadDetailDatById(PromoteConfig.userid, id);
	}
	@Override
	public void onResume() {
	    super.onResume();
	    // Paired with MobclickAgent.onPause below so the analytics SDK can track when this screen
	    // is in the foreground.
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
		
		// Requires the launching intent to carry extras, because getExtras() returns null when
		// none were added; if extras exist without an "id" key, getInt returns 0 and that is sent
		// as order_id.
		id = getIntent().getExtras().getInt("id");
		mInfoRelative = (RelativeLayout) findViewById(R.id.myorderdetail_info);
		mTrackRelative = (RelativeLayout) findViewById(R.id.myorderdetail_track);
		mTrackText = (TextView) findViewById(R.id.myorder_track_text);
		mTrackImage = findViewById(R.id.myorder_track_image);
		mInfoText = (TextView) findViewById(R.id.myorder_info_text);
		mInfoImage = findViewById(R.id.myorder_info_img);
		mOrderNumber = (TextView) findViewById(R.id.myorderdetail_number);
		mOrderSate = (TextView) findViewById(R.id.myorderdetail_state);
		mOrderShow = (TextView) findViewById(R.id.myorderdetail_state_show);
		mOrderTime = (TextView) findViewById(R.id.myorderdetail_time);
		mPhone = (TextView) findViewById(R.id.myorderdetail_phone);
		mName = (TextView) findViewById(R.id.myorderdetail_name);
		mAddress = (TextView) findViewById(R.id.myorderdetail_address);
		mMerchantImage = (ImageView) findViewById(R.id.myorderdetail_goods_img);
		mMerchantMessage = (TextView) findViewById(R.id.myorderdetail_goods_message);
		mMerchantNum = (TextView) findViewById(R.id.myorderdetail_goods_nums);
		mTotalMoney = (TextView) findViewById(R.id.myorderdetail_total_money);
		mDiscountMoney = (TextView) findViewById(R.id.myorderdetail_discount_money);
		mFreightMoney = (TextView) findViewById(R.id.myorderdetail_freight_money);
		mPayMoney = (TextView) findViewById(R.id.myorderdetail_pay_money);
		mSuccessImage = (ImageView) findViewById(R.id.track_success_image);
		mSuccessTime = (TextView) findViewById(R.id.track_success_time);
		mImage1 = (ImageView) findViewById(R.id.track_to_image1);
		mImage2 = (ImageView) findViewById(R.id.track_to_image2);
		mImage3 = (ImageView) findViewById(R.id.track_to_image3);
		mImage4 = (ImageView) findViewById(R.id.track_to_image4);
		mFinishImage = (ImageView) findViewById(R.id.track_finish_image);
		mFinishTime = (TextView) findViewById(R.id.track_finish_time);
		mThroughImage = (ImageView) findViewById(R.id.track_through_image);
		mThroughTime = (TextView) findViewById(R.id.track_through_time);
		mGoodsImage = (ImageView) findViewById(R.id.track_goods_image);
		mGoodsText = (TextView) findViewById(R.id.track_goods_text);
		mGoodsTime = (TextView) findViewById(R.id.track_goods_time);
		mSendToImage = (ImageView) findViewById(R.id.track_sendto_image);
		mTitleBar = (TitleBar) findViewById(R.id.myorderdetail_order_titlebar);
		mTrackLinear = (LinearLayout) findViewById(R.id.tack_linear);
		mDetailLinear = (LinearLayout) findViewById(R.id.detail_linear);
		mMain = (LinearLayout) findViewById(R.id.myordetail_main);
		mLoad = (LinearLayout) findViewById(R.id.loading);
		
	}
	
	/**
	 * 设置点击事件
	 */
	public void setOnClick(){
		// An anonymous listener is used here instead of the activity implementing the interface;
		// its left button finishes through the outer instance.
		mTitleBar.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {
			
			@Override
			public void rightclick() {
				
			}
			
			@Override
			public void leftclick() {
				MyorderDetailActivity.this.finish();
			}
		});
		mTrackRelative.setOnClickListener(this);
		mInfoRelative.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
          // The two cases mirror each other. The chosen tab gets the myordertag color and a
          // visible underline, while the other gets myorderheise and a hidden underline, and only
          // the matching content pane stays visible.
          switch (v.getId()) {
		case R.id.myorderdetail_track://订单跟踪
			mTrackText.setTextColor(getResources().getColor(R.color.myordertag));
			mTrackImage.setVisibility(View.VISIBLE);
			mInfoText.setTextColor(getResources().getColor(R.color.myorderheise));
			mInfoImage.setVisibility(View.GONE);
			mTrackLinear.setVisibility(View.VISIBLE);
			mDetailLinear.setVisibility(View.GONE);
			break;
		case R.id.myorderdetail_info://订单信息
			mTrackText.setTextColor(getResources().getColor(R.color.myorderheise));
			mTrackImage.setVisibility(View.GONE);
			mInfoText.setTextColor(getResources().getColor(R.color.myordertag));
			mInfoImage.setVisibility(View.VISIBLE);
			mTrackLinear.setVisibility(View.GONE);
			mDetailLinear.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	/**
	 * ####################加载数据##############
	 */
	public void loadDetailDatById(int usrid,int orderid){
		RequestParams params = new RequestParams();
		// Both ids go into the query string as decimal text, e.g. user 7 and order 1024 give
		// user_id=7 and order_id=1024; Utils.getMd5ResultParams is called only after both are
		// present.
		params.addQueryStringParameter("user_id", Integer.toString(usrid));
		params.addQueryStringParameter("order_id", Integer.toString(orderid));
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, "https://www.trendyshop.example/appAPI/interface.php?m=Users&a=getOrderItem", params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure still reveals the main layout, showing its layout defaults, and hides
				// the loading panel.
				mMain.setVisibility(View.VISIBLE);
				mLoad.setVisibility(View.GONE);
				Toast.makeText(MyorderDetailActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mMain.setVisibility(View.VISIBLE);
				mLoad.setVisibility(View.GONE);
				MyOrderDetailBean detail = GetSingleCase.getGsonInstance().fromJson(responseInfo.result, MyOrderDetailBean.class);
				// Success here means any result other than 0, which is broader than the result ==
				// 1 test in MyUseActivity; a result of 2 still fills the page.
				if(detail != null && detail.getResult()!=0){
					MyOrderDetailContentBean object = detail.getContent();
					if(object != null){
						// Concatenating an empty string turns whatever the getter returns, numbers
						// included, into text that setText accepts.
						mOrderNumber.setText(object.getOrder_sn()+"");
						mOrderShow.setText(object.getOrder_status()+"");
						mOrderTime.setText(object.getAdd_time());
						mName.setText(object.getConsignee()+"");
						mPhone.setText(object.getMobile()+"");
						mAddress.setText(object.getAddress()+"");
						// Universal Image Loader loads the image URL into the view asynchronously;
						// its singleton has to be configured before displayImage is called.
						ImageLoader.getInstance().displayImage(object.getGoods_sku_img(), mMerchantImage);
						mMerchantMessage.setText(object.getGoods_name()+"");
						// Quantity and prices get fixed prefixes: goods_number 3 shows "x3", a
						// discount of 5 shows "-¥5", shipping 10 shows "+¥10", and the total and
						// paid amounts get a plain "¥".
						mMerchantNum.setText("x"+object.getGoods_number());
						mDiscountMoney.setText("-¥"+object.getDiscount_price());
						mFreightMoney.setText("+¥"+object.getShipping_price());
						mTotalMoney.setText("¥"+object.getGoods_amount());//商品总价
						mPayMoney.setText("¥"+object.getOrder_amount());
						// Each stage maps to fixed views: commit to the success image and time,
						// pay to the finish image and time, check to the through image and time,
						// shipping to the goods image and time.
						MyOrderDetailItem commitItem = object.getList_commit();
						MyOrderDetailItem payItem = object.getList_pay();
						MyOrderDetailItem checkItem = object.getList_check();
						MyOrderDetailItem shippingItem = object.getList_shipping();
						// A null stage leaves its image and time untouched. A non-null stage
						// always gets its timestamp text, but it gets the check drawable only when
						// isShowstatus is true; otherwise it keeps the icon from the layout.
						if(commitItem != null){
							if(commitItem.isShowstatus()){
								mSuccessImage.setImageResource(R.drawable.ordertrackcheck);
							}
							mSuccessTime.setText(commitItem.getTimestamp()+"");
						}
						if(payItem != null){
							if(payItem.isShowstatus()){
								mFinishImage.setImageResource(R.drawable.ordertrackcheck);
							}
							mFinishTime.setText(payItem.getTimestamp()+"");
						}
						if(checkItem != null){
							if(checkItem.isShowstatus()){
								mThroughImage.setImageResource(R.drawable.ordertrackcheck);
							}
							mThroughTime.setText(checkItem.getTimestamp()+"");
						}
						if(shippingItem != null){
							if(shippingItem.isShowstatus()){
								mGoodsImage.setImageResource(R.drawable.ordertrackcheck);
							}
							mGoodsTime.setText(shippingItem.getTimestamp()+"");
						}
					}
				}
			}
		});
	}
}
