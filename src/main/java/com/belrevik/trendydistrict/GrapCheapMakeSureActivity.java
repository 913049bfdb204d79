/*
 * Shows an order confirmation screen for one flash-sale item and drives it through three server
 * calls. orderConfirm fills the screen when the activity is created. calculateOrder reprices the
 * order whenever the quantity, the wallet choice or the delivery address changes. sumbitOrder
 * creates the order and hands its payment fields to WeChat. The fields num, addressid and iswallet
 * hold the current choices and are sent with each call, and each successful pricing response
 * overwrites num, addressid and every shown amount, so no totals are computed on the device. An
 * addressid of 0 means no address is chosen, which blocks quantity changes and submission until
 * MyAddressActivity returns one.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.application.MyApplication;
import com.belrevik.trendydistrict.bean.GrapCheapMakeSureBean;
import com.belrevik.trendydistrict.bean.GrapCheapMakeSureContentBean;
import com.belrevik.trendydistrict.bean.HandInBean;
import com.belrevik.trendydistrict.bean.HandInContentBean;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

public class GrapCheapMakeSureActivity extends Activity implements View.OnClickListener{
	private TitleBar mTitle;
	private ImageView mHeadImage;
	private TextView mMessage;
	private TextView mMoney;
	private ImageView mReduce;
	private ImageView mAdd;
	private TextView mText;
	private LinearLayout mXiaoqu;
	private LinearLayout mWeixin;
	private ImageView mXiaoquImage;
	private ImageView mWeixinImage;
	private TextView mTotalMoney;
	private TextView mPostage;
	private TextView mLitleMoney;
	private TextView mName;
	private TextView mPhone;
	private TextView mAddress;
	private TextView mActiurly;
	private TextView mFinallyOk;
	private TextView mXiaoquPacket;//钱包
	
	/**
	 * Whether the wallet box shows as checked. It is set from is_allow_wallet on the first load,
	 * then flipped by the wallet row, and kept in step with iswallet: true pairs with 0, false
	 * with 1.
	 */
	private boolean isFlage=true;
	/**
	 * Set only by the first response. While it is false, the wallet row ignores clicks, so
	 * iswallet stays at the 1 set on load.
	 */
	private boolean isallowuse;
	/**商品ID*/
	private int id;
	/**购买数量*/
	private int num;
	private double singleprice;
	private double resultMoney;
	/**小区红包*/
	private double xiaoqupacket;
	/**是否使用钱包 1:不使用，0使用*/
	private int iswallet;
	/**收获地址ID*/
	private int addressid;
	/**
	 * Filled from the submit response just before the PayReq is built. The timestamp is stored as
	 * a String because req.timeStamp is assigned a String.
	 */
	private String prepayid;
	private String noncestr;
	private String sign;
	private String timestamp;
	/**
	 * Fixed values copied into every PayReq alongside the four per-order fields above.
	 */
	private String partnerid="YOUR_PARTNER_ID";
	private String packege="Sign=WXPay";
	
	private LinearLayout mAddressLinear;
	private LinearLayout mAddAddressLinear;
	private LinearLayout mMain;
	private LinearLayout mLoad;
	
	/**
	 * These values must stay 1 and 2, because onActivityResult matches request codes as the
	 * literals 1 and 2, not through these fields.
	 */
	private int changerequestcode=1;//切换地址
	private int addrequestcode=2;//原无地址添加地址
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.makesureorder);
		// The starting intent must carry extras holding goodsid. getInt yields 0 if that key is
		// absent.
		id = getIntent().getExtras().getInt("goodsid");
		// initview must run before the request and before setOnclick, since both use the view
		// fields. Listeners are attached before the asynchronous response arrives, so early taps
		// see num and addressid still at 0.
		initview();
		getGoodsDetailInfo(Integer.toString(PromoteConfig.userid),Integer.toString(id));
		setOnclick();
	}
	@Override
	public void onResume() {    
	    super.onResume();
	    // Pairs with onPause to report this screen's session to the analytics SDK.
	    MobclickAgent.onResume(this);
	}
	
	 @Override
	 public void onPause() {
	       super.onPause();
	     
	       MobclickAgent.onPause(this);
	   }
	/**
	 * Each cast must match the view type in makesureorder, or a ClassCastException is thrown here.
	 */
	public void initview() {
		mTitle=(TitleBar)findViewById(R.id.makesure_titlebar);
		mHeadImage=(ImageView)findViewById(R.id.makesure_headimg);
		mMessage=(TextView)findViewById(R.id.makesure_message);
		mMoney=(TextView)findViewById(R.id.makesure_money);
		mReduce=(ImageView)findViewById(R.id.makesure_reduce);
		mAdd=(ImageView)findViewById(R.id.makesure_add);
		mText=(TextView)findViewById(R.id.makesure_text);
		mXiaoqu=(LinearLayout)findViewById(R.id.makesure_xiaoqu);
		mWeixin=(LinearLayout)findViewById(R.id.makesure_weixin);
		mXiaoquImage=(ImageView)findViewById(R.id.makesure_xiaoqu_image);
		mWeixinImage=(ImageView)findViewById(R.id.makesure_weixin_image);
		mTotalMoney=(TextView)findViewById(R.id.makesure_total_money);
		mPostage=(TextView)findViewById(R.id.makesure_postage);
		mLitleMoney=(TextView)findViewById(R.id.makesure_litle_money);
		mName=(TextView)findViewById(R.id.makesure_name);
		mPhone=(TextView)findViewById(R.id.makesure_phone);
		mAddress=(TextView)findViewById(R.id.makesure_address);
		mActiurly=(TextView)findViewById(R.id.makesure_acturely);
		mFinallyOk=(TextView)findViewById(R.id.makesure_finally_ok);
		mXiaoquPacket=(TextView)findViewById(R.id.makesure_xiaoqu_litle_money);
		
		mAddressLinear=(LinearLayout)findViewById(R.id.makesure_address1);
		mAddAddressLinear=(LinearLayout)findViewById(R.id.makesure_addaddress);
		mMain=(LinearLayout)findViewById(R.id.makesure_main);
		mLoad=(LinearLayout)findViewById(R.id.loading);
	}

	public void setOnclick() {
		mReduce.setOnClickListener(this);
		mAdd.setOnClickListener(this);
		mXiaoqu.setOnClickListener(this);
		mWeixin.setOnClickListener(this);
		mAddAddressLinear.setOnClickListener(this);
		mAddressLinear.setOnClickListener(this);
		mFinallyOk.setOnClickListener(this);
		// The left title button closes the screen; the right one does nothing.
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

	/**
	 * 获取抢购详情
	 */
	public void getGoodsDetailInfo(String uid,String goodsid) {
		// Called once, from onCreate. The response both fills the screen and sets num, addressid
		// and the wallet state that every later request sends.
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("goods_id", goodsid);
		params.addQueryStringParameter("user_id", uid);
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/api/interface.php?m=Mall&a=orderConfirm",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// After a failed load, num and addressid stay 0. The quantity buttons and
						// the submit button then only show the address prompt until an address is
						// picked.
						mMain.setVisibility(View.VISIBLE);
						mLoad.setVisibility(View.GONE);
						Toast.makeText(GrapCheapMakeSureActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						GrapCheapMakeSureBean makesure=GetSingleCase.getGsonInstance().fromJson(responseInfo.result, GrapCheapMakeSureBean.class);
						// The content is shown and the loading view hidden for any successful
						// response, even when result is not 1, and for a failed request.
						mMain.setVisibility(View.VISIBLE);
						mLoad.setVisibility(View.GONE);
						// A body that parses to null, or a result other than 1, leaves every field
						// and view unchanged apart from the visibility switch above.
						if (makesure!=null&&makesure.getResult()==1) {
							GrapCheapMakeSureContentBean object=makesure.getContent();
							if (object!=null) {
								//商品图片
								if (!TextUtils.isEmpty(object.getGoods_sku_pic())) {
									ImageLoader.getInstance().displayImage(object.getGoods_sku_pic(), mHeadImage);
								}
								mMessage.setText(object.getGoods_name()+"");//名称
								mMoney.setText("¥"+object.getSell_price());//单价
								mName.setText(object.getConsignee()+"");//收件人
								mPhone.setText(object.getMobile()+"");//电话
								mAddress.setText(object.getAddress()+"");//地址
								mTotalMoney.setText("¥"+object.getGoods_amount());//物品金额
								mPostage.setText("¥"+object.getShipping_price());//邮费
								singleprice=object.getSell_price();//单价
								mXiaoquPacket.setText("¥"+object.getAllow_use_money());//钱包
								mLitleMoney.setText("¥"+object.getMoneyPay());//实际应付
								mActiurly.setText("¥"+object.getTotleprice());//下面实际应付
								mText.setText(object.getQuantity()+"");//数量
								num=object.getQuantity();//数量
								addressid=object.getAddress_id();
								// An is_allow_wallet of 1 turns the wallet on by default, with
								// iswallet 0 and the box checked. Any other value turns it off and
								// locks the row through isallowuse.
								if (object.getIs_allow_wallet()==1) {
									mXiaoquImage.setImageResource(R.drawable.grapcheapsurecheck);
									isFlage=true;
									iswallet=0;
									isallowuse=true;
								}else{
									Toast.makeText(GrapCheapMakeSureActivity.this, "该产品不允许使用钱包", Toast.LENGTH_SHORT).show();
									iswallet=1;
									isFlage=false;
									isallowuse=false;
								}
								// With no saved address, the address block is swapped for the
								// add-address row. The reverse swap happens only when request code
								// 2 returns data.
								if (addressid==0) {
									mAddressLinear.setVisibility(View.GONE);
									mAddAddressLinear.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				});
	}
	
	/**
	 * 计算钱
	 */
	public void calculatorPrice(String uid,String goodsid,String addresIid,String quanty,String wallet){
		// Sends the current choices. Example: with addressid 7, num 3 and iswallet 0, it sends
		// address_id=7, quantity=3 and no_wallet=0, and the response then replaces every amount on
		// screen.
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("user_id", uid);
		params.addQueryStringParameter("goods_id", goodsid);
		params.addQueryStringParameter("address_id", addresIid);
		params.addQueryStringParameter("quantity", quanty);
		params.addQueryStringParameter("no_wallet", wallet);
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/api/interface.php?m=Mall&a=calculateOrder",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// num goes back to the quantity shown, which the last answer priced (0 before any)
						num=Integer.parseInt("0"+mText.getText());
						Toast.makeText(GrapCheapMakeSureActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						GrapCheapMakeSureBean makesure=GetSingleCase.getGsonInstance().fromJson(responseInfo.result, GrapCheapMakeSureBean.class);
						// Unlike the first load, this does not touch the wallet state or the
						// address views' visibility, so the wallet choice stays as the user set
						// it.
						if (makesure!=null&&makesure.getResult()==1) {
							GrapCheapMakeSureContentBean object=makesure.getContent();
							if (object!=null) {
								//商品图片
								if (!TextUtils.isEmpty(object.getGoods_sku_pic())) {
									ImageLoader.getInstance().displayImage(object.getGoods_sku_pic(), mHeadImage);
								}
								mMessage.setText(object.getGoods_name()+"");//名称
								mMoney.setText("¥"+object.getSell_price());//单价
								mName.setText(object.getConsignee()+"");//收件人
								mPhone.setText(object.getMobile()+"");//电话
								mAddress.setText(object.getAddress()+"");//地址
								mTotalMoney.setText("¥"+object.getGoods_amount());//物品金额
								mPostage.setText("¥"+object.getShipping_price());//邮费
								singleprice=object.getSell_price();//单价
								mXiaoquPacket.setText("¥"+object.getAllow_use_money());//钱包
								mLitleMoney.setText("¥"+object.getMoneyPay());//应付实际价格
								mActiurly.setText("¥"+object.getTotleprice());//下面应付价格
								mText.setText(object.getQuantity()+"");//数量
								num=object.getQuantity();//数量
								// The server's address id replaces the local one, so the id sent
								// next is whatever this response returns.
								addressid=object.getAddress_id();
							}
						}
					}
				});
	}
	
	/**
	 * 提交支付/微信
	 */
	public void makeSureHandin(String uid,String goodsid,String addresIid,String quanty,String wallet){
		// Sends the same five values as pricing. Only a successful response with result 1 leads
		// anywhere, and a failed request shows nothing.
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("user_id", uid);
		params.addQueryStringParameter("goods_id", goodsid);
		params.addQueryStringParameter("address_id", addresIid);
		params.addQueryStringParameter("quantity", quanty);
		params.addQueryStringParameter("no_wallet", wallet);
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/api/interface.php?m=Mall&a=sumbitOrder",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						HandInBean hand=GetSingleCase.getGsonInstance().fromJson(responseInfo.result, HandInBean.class);
						// Only result 1 proceeds, and the content is read without a null check, so
						// such a response must include it.
						if (hand!=null&&hand.getResult()==1) {
							HandInContentBean object=hand.getContent();
							prepayid=object.getPrepayid();
							noncestr=object.getNoncestr();
							sign=object.getSign();
							timestamp=String.valueOf(object.getTimestamp());
							//打开微信
							if (!MyApplication.api.isWXAppInstalled()) {
								Toast.makeText(GrapCheapMakeSureActivity.this, "请下载安装微信客户端", Toast.LENGTH_SHORT).show();
							}else{
								// The dialog is shown and dismissed around the sendReq call, which
								// runs on the UI thread in this callback.
								ProgressDialog pbr=new ProgressDialog(GrapCheapMakeSureActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
								pbr.setMessage("正在启动微信支付，请等待....");
								pbr.show();
									PayReq req=new PayReq();
									req.appId=PromoteConfig.WXAPPID;
									req.prepayId=prepayid;
									req.nonceStr=noncestr;
									req.sign=sign;
									req.timeStamp=timestamp;
									req.partnerId=partnerid;
									req.packageValue=packege;
									
									// When sent is true, the screen closes. When it is false, the
									// screen stays open and the user can tap submit again, which
									// sends a new submit request.
									boolean sent=MyApplication.api.sendReq(req);
									pbr.dismiss();
									if(sent){
										finish();
									}
								}
							}
						}
				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.makesure_reduce:
			num--;
			// Quantity never goes below 1 before it is sent: at 1, the decrement gives 0 and this
			// resets it to 1; without an address the branch below undoes the decrement instead.
			if (num<1&&addressid!=0) {
				num=1;
			}
			if (addressid==0) {
				num++;
				Toast.makeText(GrapCheapMakeSureActivity.this, "请选择收货地址", Toast.LENGTH_SHORT).show();
			}else{
				// The server recalculates the totals with the new quantity; nothing on screen
				// changes until the response arrives, and a failed request restores num.
				calculatorPrice(Integer.toString(PromoteConfig.userid),Integer.toString(id),Integer.toString(addressid),Integer.toString(num),Integer.toString(iswallet));
			}
			break;
		case R.id.makesure_add:
			// num changes before the response arrives, so quick repeated taps stack up. For
			// example, num 2 tapped twice sends 3 and then 4, and the screen ends on whichever
			// response comes last.
			num++;
			if (addressid==0) {
				num--;
				Toast.makeText(GrapCheapMakeSureActivity.this, "请选择收货地址", Toast.LENGTH_SHORT).show();
			}else{
				calculatorPrice(Integer.toString(PromoteConfig.userid),Integer.toString(id),Integer.toString(addressid),Integer.toString(num),Integer.toString(iswallet));
			}
			break;
		// Both address rows open the same picker in choice mode. Only the request code differs,
		// and code 2 also swaps the add-address row back for the address block on return.
		case R.id.makesure_address1:
			Intent changeintent=new Intent(this,MyAddressActivity.class);
			changeintent.putExtra("choice", true);
			startActivityForResult(changeintent, changerequestcode);
			break;
		case R.id.makesure_addaddress:
			Intent addintent=new Intent(this,MyAddressActivity.class);
			addintent.putExtra("choice", true);
			startActivityForResult(addintent, addrequestcode);
			break;
		case R.id.makesure_xiaoqu:
			// When the wallet is not allowed, the row does nothing. Otherwise each tap flips the
			// image, isFlage and iswallet together, so a checked box with iswallet 0 becomes
			// unchecked with iswallet 1, and then reprices. Unlike the quantity buttons, this is
			// not blocked when addressid is 0.
			if (isallowuse) {
				if (isFlage) {
					mXiaoquImage.setImageResource(R.drawable.grapcheapsurenocheck);
					iswallet=1;
					isFlage=false;
				}else{
					isFlage=true;
					mXiaoquImage.setImageResource(R.drawable.grapcheapsurecheck);
					iswallet=0;
				}
				calculatorPrice(Integer.toString(PromoteConfig.userid),Integer.toString(id),Integer.toString(addressid),Integer.toString(num),Integer.toString(iswallet));
			}
			break;
		case R.id.makesure_finally_ok:
			// Quantity and wallet choice are sent as last set on the device, even if a pricing
			// request for them is still pending.
			if (addressid==0) {
				Toast.makeText(GrapCheapMakeSureActivity.this, "请选择收货地址", Toast.LENGTH_SHORT).show();
			}else{
				makeSureHandin(Integer.toString(PromoteConfig.userid),Integer.toString(id),Integer.toString(addressid),Integer.toString(num),Integer.toString(iswallet));
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	    	case 1:
	    		// data is null when the picker closes without returning an intent. resultCode is
	    		// not checked, so any returned intent is applied, and a missing addressid extra
	    		// sets addressid to 0.
	    		if (data!=null) {
					String name=data.getStringExtra("name");
					String phone=data.getStringExtra("phone");
					String address=data.getStringExtra("address");
					addressid=data.getIntExtra("addressid", 0);
					mName.setText(name+"");
					mPhone.setText(phone+"");
					mAddress.setText(address+"");
				}
				break;
	    	case 2:
	    		if (data!=null) {
	    			mAddAddressLinear.setVisibility(View.GONE);
	    			mAddressLinear.setVisibility(View.VISIBLE);
					String addname=data.getStringExtra("name");
					String addphone=data.getStringExtra("phone");
					String addaddress=data.getStringExtra("address");
					addressid=data.getIntExtra("addressid", 0);
					mName.setText(addname+"");
					mPhone.setText(addphone+"");
					mAddress.setText(addaddress+"");
				}
				break;
			default:
				break;
	    	}
	    // The new address may change the postage and totals
	    if (data!=null) {
	    	// This also runs for any other request code that returns data, repricing with the
	    	// current choices.
	    	calculatorPrice(Integer.toString(PromoteConfig.userid),Integer.toString(id),Integer.toString(addressid),Integer.toString(num),Integer.toString(iswallet));
	    }
	}
}
