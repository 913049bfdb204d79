/*
 * Shows a confirmation page for a trial application. On creation it reads the goods id from the
 * launching intent, then posts that id with the user id to load the goods details and the default
 * shipping address, and fills the views from the reply. The address rows open MyAddressActivity
 * for a result, which replaces the shown address and addressid. The submit button checks the
 * reason text and the address, posts the application, and opens UseApplicationResultActivity with
 * a success or fail flag. The fields goodsid and addressid carry state between loading, address
 * picking and submitting.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.bean.UseApplicationMakeSureBean;
import com.belrevik.trendydistrict.bean.UseApplicationMakeSureContentAddressBean;
import com.belrevik.trendydistrict.bean.UseApplicationMakeSureContentBean;
import com.belrevik.trendydistrict.bean.UseApplicationMakeSureContentGoodsInfoBean;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

import java.text.DecimalFormat;

public class UseApplicationMakeSureOrderActivity extends Activity implements View.OnClickListener{
    
	private TitleBar mTitle;
	private ImageView mHeadImage;
	private TextView  mMessage;
	private TextView  mMoney;
	private EditText  mEditReson;
	private TextView  mTotalMoney;
	private TextView  mPostage;
	private TextView  mPayMoney;
	private TextView  mName;
	private TextView  mPhone;
	private TextView  mAddress;
	//添加地址
	private LinearLayout mAddAddressLinear;
	private LinearLayout mAddressLinear;
	//提交
	private TextView  mTijiao;
	//总数据
	private LinearLayout mAllLinear;
	
	/**
	 * Filled from the intent extra in initview; it must be set before loadDateOfGoods runs.
	 */
	private int goodsid = 0;
	private String content;
	/**
	 * Zero means no address is chosen, and submitting is refused. It becomes nonzero from the load
	 * reply or from MyAddressActivity's result.
	 */
	private int addressid=0;
	
	/**
	 * The two request codes tell onActivityResult whether an existing address was changed or a
	 * first one was added. Both launch the same screen.
	 */
	private final int changerequestcode = 1;
	private final int addrequestcode = 2;
	/**
	 * Gson target for the submit reply. A nonzero result counts as success, and message is
	 * forwarded as the "reason" extra.
	 */
	private class UseApplication{
		private int result;
		private String message;
		public int getResult() {
			return result;
		}
		public void setResult(int result) {
			this.result = result;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
	}
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useapplicationmakesureorder);
		initview();
		// Runs after initview because initview is what assigns goodsid from the intent.
		loadDateOfGoods(Integer.toString(PromoteConfig.userid), Integer.toString(goodsid));
		mTitle.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {
			
			@Override
			public void rightclick() {
				
			}
			
			@Override
			public void leftclick() {
				UseApplicationMakeSureOrderActivity.this.finish();
			}
		});
		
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
	
	public void initview(){
		
		// Reads the goods id with getInt. If the "goodsid" extra is absent, goodsid is 0.
		goodsid=getIntent().getExtras().getInt("goodsid");
		//标题
		mTitle=(TitleBar) findViewById(R.id.usemakesure_titlebar);
		//头图
		mHeadImage=(ImageView) findViewById(R.id.usemakesure_image);
		//内容
		mMessage=(TextView) findViewById(R.id.usemakesure_message);
		//钱
		mMoney=(TextView) findViewById(R.id.usemakesure_money);
		
		mEditReson=(EditText) findViewById(R.id.usemakesure_reason);
		//总计金额
		mTotalMoney=(TextView) findViewById(R.id.usemakesure_totalmoney);
		//邮费
		mPostage=(TextView) findViewById(R.id.usemakesure_postage);
		//应付金额
		mPayMoney=(TextView) findViewById(R.id.usemakesure_paymoney);
		//名字
		mName=(TextView) findViewById(R.id.usemakesure_name);
		//电话
		mPhone=(TextView) findViewById(R.id.usemakesure_phone);
		//地址
		mAddress=(TextView) findViewById(R.id.usemakesure_address);
		//总数据
		mAllLinear=(LinearLayout) findViewById(R.id.usemakesure_all);
		
		//添加地址linear
		mAddAddressLinear=(LinearLayout) findViewById(R.id.usemakesure_add_address);
		mAddAddressLinear.setOnClickListener(this);
		
		//地址
		mAddressLinear=(LinearLayout) findViewById(R.id.usemakesure_address1);
		mAddressLinear.setOnClickListener(this);
		//提交
		mTijiao=(TextView) findViewById(R.id.usemakesure_ok);
		// The checks run in order: empty reason, then reason length, then address. Only the first
		// failing check shows a toast, and nothing is sent.
		mTijiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				content=mEditReson.getText().toString().trim();
				// The reason is trimmed first, so text made only of spaces counts as empty.
				if(TextUtils.isEmpty(content)){
					Toast.makeText(UseApplicationMakeSureOrderActivity.this, "请填写申请理由", Toast.LENGTH_SHORT).show();
				}else if(content.length()<101){
					
					Toast.makeText(UseApplicationMakeSureOrderActivity.this, "请填写大于100字申请理由", Toast.LENGTH_SHORT).show();
					
				}else if(addressid==0){
					Toast.makeText(UseApplicationMakeSureOrderActivity.this, "请填写申请地址", Toast.LENGTH_SHORT).show();
				}
				else{
					// The button shows a progress text while the request runs. The submit
					// callbacks set it back to "提交订单".
					mTijiao.setText("正在提交订单,请稍等");
					makeSure(Integer.toString(PromoteConfig.userid),
							Integer.toString(goodsid),
							content,
							Integer.toString(addressid)
							);
				}
				
			}
		});
	}
	//刷新页面
	public void loadDateOfGoods(String uid,String goodsid){
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("userId", uid);
		params.addQueryStringParameter("goods_id", goodsid);
		// Called only after every query parameter has been added, so whatever it does to params
		// covers the full set.
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, "http://www.shop.example/shopAPI/interface.php?m=Trial&a=confrimTry",params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(UseApplicationMakeSureOrderActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// If the reply does not parse, nothing on screen changes. A result other than 1,
				// or a missing content object, hides the whole page through mAllLinear.
				UseApplicationMakeSureBean makesure=GetSingleCase.getGsonInstance().fromJson(responseInfo.result, UseApplicationMakeSureBean.class);
				UseApplicationMakeSureContentBean object;
				if (makesure!=null) {
					if (makesure.getResult()==1) {
						object=makesure.getContent();
						if (object!=null) {
							UseApplicationMakeSureContentAddressBean address;
							UseApplicationMakeSureContentGoodsInfoBean goodinfo;
							address=object.getAddress();
							goodinfo=object.getGoodsinfo();
							if (goodinfo!=null) {
								ImageLoader.getInstance().displayImage(goodinfo.getImg(), mHeadImage);
								// "0.00" always gives two decimals, so a price of 12.5 shows as
								// "¥12.50".
								DecimalFormat dcmFmt = new DecimalFormat("0.00");
								mMoney.setText("¥"+dcmFmt.format(goodinfo.getPrice()));
								mMessage.setText(goodinfo.getName()+"");
								// The total and the payable amount both show the goods' score in
								// points. Postage is a fixed "¥00.00".
								mTotalMoney.setText(goodinfo.getScore()+"积分");
								mPostage.setText("¥"+"00.00");
								mPayMoney.setText(goodinfo.getScore()+"积分");
								
							}
							if (address!=null) {
								
								mName.setText(address.getConsignee()+"");
								mPhone.setText(address.getMobile()+"");
								// Joins the parts with province, city and district suffixes. For
								// example, province A, city B, district C and street D become
								// "A省B市C区D".
								mAddress.setText(address.getProvince_name()+"省"+address.getCity_name()+"市"+address.getDistrict_name()+"区"+address.getAddress());
								mAddAddressLinear.setVisibility(View.GONE);
								mAddressLinear.setVisibility(View.VISIBLE);
								// Taking the id from the reply lets the user submit without
								// opening the address screen.
								addressid=address.getAddress_id();
							}else{
								// With no address in the reply, only the add-address row is shown.
								// addressid keeps its earlier value, which is 0 on first load.
								mAddAddressLinear.setVisibility(View.VISIBLE);
								mAddressLinear.setVisibility(View.GONE);
							}
							
						}else{
							mAllLinear.setVisibility(View.GONE);
						}
					}else{
						mAllLinear.setVisibility(View.GONE);
					}
				}
			}
		});
		
	}
	//提交订单
	public void makeSure(String uid,String goodsid,String remark,String adressid){
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("userId", uid);
		params.addQueryStringParameter("goods_id", goodsid);
		params.addQueryStringParameter("remark", remark);
		params.addQueryStringParameter("address_id", adressid);
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, "http://www.shop.example/shopAPI/interface.php?m=Trial&a=orderCheck",params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mTijiao.setText("提交订单");
				Toast.makeText(UseApplicationMakeSureOrderActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UseApplication useapplication=GetSingleCase.getGsonInstance().fromJson(responseInfo.result, UseApplication.class);
				if (useapplication!=null) {
					// Any nonzero result is treated as success, and the server message goes along
					// as the reason. Zero opens the fail screen with no reason.
					if (useapplication.getResult()!=0) {
						mTijiao.setText("提交订单");
						Intent intent=new Intent(UseApplicationMakeSureOrderActivity.this,UseApplicationResultActivity.class);
						intent.putExtra("result", "success");
						intent.putExtra("reason", useapplication.getMessage());
						startActivity(intent);
						
					}else{
						mTijiao.setText("提交订单");
						Intent intent=new Intent(UseApplicationMakeSureOrderActivity.this,UseApplicationResultActivity.class);
						intent.putExtra("result", "fail");
						startActivity(intent);
					}
				}
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		// Handles only the two address rows. The submit button has its own listener, set in
		// initview.
		switch (v.getId()) {
		case R.id.usemakesure_address1:
		  Intent changeintent=new Intent(this,MyAddressActivity.class);
		  changeintent.putExtra("choice", true);
		  startActivityForResult(changeintent, changerequestcode);
		  break;
		case R.id.usemakesure_add_address:
			 Intent addintent=new Intent(this,MyAddressActivity.class);
			  addintent.putExtra("choice", true);
			  startActivityForResult(addintent, addrequestcode);
		  break;

		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// resultCode is not checked; a branch acts whenever data is non-null. A missing
		// "addressid" extra sets addressid to 0, which blocks submitting again.
		switch (requestCode) {
		case changerequestcode:
			if (data!=null) {
				String name=data.getStringExtra("name");
				String phone=data.getStringExtra("phone");
				String address=data.getStringExtra("address");
				addressid=data.getIntExtra("addressid",0);
				mName.setText(name+"");
				mPhone.setText(phone+"");
				mAddress.setText(address+"");
				
			}
			break;

		case addrequestcode:
			if (data!=null) {
				// The add branch also swaps which row is visible, since the address row was hidden
				// when no address existed.
				mAddAddressLinear.setVisibility(View.GONE);
				mAddressLinear.setVisibility(View.VISIBLE);
				String addname=data.getStringExtra("name");
				String addphone=data.getStringExtra("phone");
				String addaddress=data.getStringExtra("address");
				addressid=data.getIntExtra("addressid",0);
				mName.setText(addname+"");
				mPhone.setText(addphone+"");
				mAddress.setText(addaddress+"");
			}
			break;
		default:
			break;
		}
	}

	

}
