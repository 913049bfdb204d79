/*
 * Shows a list of orders and lets the user pay for one through WeChat. getView fills each row from
 * the order at that position and reuses row views through a Holder kept as the view's tag. Tapping
 * a row's pay button posts that order's id to the payApply endpoint through the shared HttpUtils
 * instance and parses the reply with the shared Gson instance. If the reply's result is 1, the
 * callback builds a PayReq and sends it through the IWXAPI given to the constructor. The prepay
 * fields are shared by all rows, and each successful reply overwrites them.
 */
package com.belrevik.trendydistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.bean.HandInBean;
import com.belrevik.trendydistrict.bean.HandInContentBean;
import com.belrevik.trendydistrict.dao.MyUnPaidOrderBean;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.Utils;

import java.util.List;

//代表订单列表页面的适配器
public class OrderAdapter extends BaseAdapter {
	/**
	 * May be null. getCount then reports zero rows, so getView never indexes into it.
	 */
	private List<MyUnPaidOrderBean> list;
	private Context context;
	/**
	 * Used only to send the PayReq built in a successful payApply callback.
	 */
	private IWXAPI wxapi;
	
	/**
	 * Copied unchanged into every PayReq.
	 */
	private String partnerid="YOUR_PARTNER_ID";
	/**
	 * These four fields are filled from each successful payApply reply and read back at once into
	 * the PayReq. They are adapter-wide, so they always hold the most recent reply's values.
	 */
	private String prepayid;
	private String noncestr;
	private String packege="Sign=WXPay";
	private String sign;
	private String timestamp;
	
	/**
	 * Applies to every row alike. When it is false, no row shows a pay button.
	 */
	private boolean showPay;
	public OrderAdapter(Context context,List<MyUnPaidOrderBean> list, IWXAPI wxapi,boolean showPay) {
		this.list = list;
		this.context = context;
		this.wxapi=wxapi;
		this.showPay=showPay;
	}

	@Override
	public int getCount() {
		return list==null ? 0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are inflated and looked up only for a new row. A recycled row gets its Holder back
		// from the tag, so every field below must be set again on each bind.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myoderlistviewitem, null);
			holder.itemNumber=(TextView) convertView.findViewById(R.id.myorder_item_number);
			holder.itemState=(TextView) convertView.findViewById(R.id.myorder_item_state);
			holder.itemTime=(TextView) convertView.findViewById(R.id.myorder_item_time);
			holder.itemImage=(ImageView) convertView.findViewById(R.id.myorder_item_image);
			holder.itemMessage=(TextView) convertView.findViewById(R.id.myorder_item_message);
			holder.itemMoney=(TextView) convertView.findViewById(R.id.myorder_item_money);
			holder.itemNum=(TextView) convertView.findViewById(R.id.myorder_item_num);
			  
			holder.itemPay=(TextView) convertView.findViewById(R.id.myorder_item_pay);// 控制付款显示问题
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		//控制付款显示问题
		if(!showPay)
		{
			// Both branches set visibility, so the pay button's state does not depend on which row
			// view is being reused.
			holder.itemPay.setVisibility(View.GONE);
		}
		else
		{
			holder.itemPay.setVisibility(View.VISIBLE);
		}
		// A new listener replaces the old one on each bind. A recycled button therefore captures
		// the position it is bound to now, not the one it was first inflated for.
		holder.itemPay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The tapped row's order id. list is read at click time, so
				 // it must still hold this position when tapped.
				 int orderid=list.get(position).getOrder_id();
				 RequestParams params=new RequestParams();
				 // Utils adds its own parameters to the same params object before order_id is
				 // appended. The request then carries both.
				 Utils.getMd5ResultParams(params);
				 params.addQueryStringParameter("order_id",Integer.toString(orderid));
				 // The send is asynchronous. Its callbacks run later and write into this adapter's
				 // shared prepay fields.
				 GetSingleCase.getHttpUtilsInstance().send(HttpMethod.POST,"https://shop.example/api/interface.php?m=Mall&a=payApply", params,
							new RequestCallBack<String>() {
				
				//失败
				         @Override
						public void onFailure(HttpException arg0, String arg1) {
							// Any HTTP failure only shows a short network-error toast. No field or
							// view changes.
							Toast.makeText(context, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
						}
				//成功
				         @Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
				        	 // A null bean or a result other than 1 ends the callback silently. No
				        	 // toast is shown and no payment starts.
				        	 HandInBean handInBean= GetSingleCase.getGsonInstance().fromJson(responseInfo.result, HandInBean.class);
				        	if (handInBean!=null&&handInBean.getResult()==1) {
				        		HandInContentBean object=handInBean.getContent();
				        		prepayid=object.getPrepayid();
				        		noncestr=object.getNoncestr();
				        		sign=object.getSign();
				        		// PayReq.timeStamp is a String, so the numeric timestamp from the
				        		// reply is converted here.
				        		timestamp=String.valueOf(object.getTimestamp());
				        		
				        		PayReq payReq=new PayReq();
				        		payReq.appId=PromoteConfig.WXAPPID;
				        		payReq.prepayId=prepayid;
				        		payReq.nonceStr=noncestr;
				        		payReq.sign=sign;
				        		payReq.timeStamp=timestamp;
				        		payReq.partnerId=partnerid;
				        		payReq.packageValue=packege;
				        		// sendReq only hands the request to WeChat. This adapter does not
				        		// receive or handle the payment outcome.
				        		wxapi.sendReq(payReq);
								}
						}
						});
				 
			}
		});
		
		//显示订单编号
		if (list.get(position).getOrder_sn()!=null) {
			// Without an order_sn, the number text is cleared (a recycled row kept the last one).
			holder.itemNumber.setText("订单"+list.get(position).getOrder_sn());
		}else {
			// An empty string replaces the previous row's order number.
			holder.itemNumber.setText("");
		}
		//显示订单状态
		holder.itemState.setText(list.get(position).getOrder_status_str());
		//显示下单时间
		holder.itemTime.setText(Utils.getTimeByMillis(1, list.get(position).getAdd_time())+"");
		// The image URL is passed through unchanged, and ImageLoader fills the ImageView
		// asynchronously.
		ImageLoader.getInstance().displayImage(list.get(position).getGoods_sku_img(), holder.itemImage);
		//显示留言
		holder.itemMessage.setText(list.get(position).getOrder_extent_info());
		//订单金额
		holder.itemMoney.setText("￥"+list.get(position).getOrder_amount());
		//购买数量
		holder.itemNum.setText("x"+list.get(position).getGoods_number());

		return convertView;
	}

	/**
	 * Cached view references for one inflated row, stored as that row's tag.
	 */
	class Holder {
		TextView itemNumber;   //订单号
		TextView itemState;	   //订单状态
		TextView itemTime;    //下单时间
		ImageView itemImage; //产品图片
		TextView itemMessage;//留言
		TextView itemMoney;//订单金额
		TextView itemNum;//购买数量
		TextView itemPay;// 控制付款显示问题
	}

}
