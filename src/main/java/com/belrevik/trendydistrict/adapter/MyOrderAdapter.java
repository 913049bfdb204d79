/*
 * Binds a list of order records to list rows and, when a row's pay label is tapped, asks the
 * payApply endpoint for payment parameters for that order and passes them to the WeChat SDK as a
 * PayReq. getView reuses a Holder kept in the row's tag, rebinds the pay click listener for the
 * current position on every call, then fills the texts and the goods image. The network callback
 * writes the prepay fields of the adapter itself and reads them straight back, so those fields
 * hold whatever the last successful response carried, shared by all rows.
 */
package com.belrevik.trendydistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.bean.HandInBean;
import com.belrevik.trendydistrict.bean.HandInContentBean;
import com.belrevik.trendydistrict.dao.MyAllOrderBean;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.Utils;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	private Context context;

	private List<MyAllOrderBean> list;

	private IWXAPI wxapi;

	/**
	 * Set from the content of a successful payApply response and copied into the PayReq in the
	 * same callback.
	 */
	private String noncestr, sign, timestamp, prepayid;
	/**
	 * This and the package value are fixed and copied unchanged into every PayReq.
	 */
	private String partnerid = "YOUR_PARTNER_ID";
	private String packege = "Sign=WXPay";

	public MyOrderAdapter(Context context, List<MyAllOrderBean> list,
			IWXAPI wxapi) {
		this.context = context;
		this.list = list;
		this.wxapi = wxapi;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of a NullPointerException.
		return list == null ? 0 : list.size();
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

		Holder h;
		// Inflation and view lookups happen only for a new row; a recycled row brings its Holder
		// in the tag set at the end of this branch.
		if (convertView == null) {
			h = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myoderlistviewitem, null);
			h.itemNumber = (TextView) convertView
					.findViewById(R.id.myorder_item_number);
			h.itemState = (TextView) convertView
					.findViewById(R.id.myorder_item_state);
			h.itemTime = (TextView) convertView
					.findViewById(R.id.myorder_item_time);
			h.itemImage = (ImageView) convertView
					.findViewById(R.id.myorder_item_image);
			h.itemMessage = (TextView) convertView
					.findViewById(R.id.myorder_item_message);
			h.itemMoney = (TextView) convertView
					.findViewById(R.id.myorder_item_money);
			h.itemNum = (TextView) convertView
					.findViewById(R.id.myorder_item_num);
			h.itemPay = (TextView) convertView
					.findViewById(R.id.myorder_item_pay);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		// Set on every bind, not only on inflation, so a recycled row's pay label acts on the
		// order at its current position rather than the one it was first built for.
		h.itemPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int orderid = list.get(position).getOrder_id();
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("order_id", orderid + "");
				// Called after order_id is added, so params already holds it when handed to this
				// helper.
				Utils.getMd5ResultParams(params);
				GetSingleCase
						.getHttpUtilsInstance()
						.send(HttpRequest.HttpMethod.POST,
								"https://api.shop.example/api/interface.php?m=Mall&a=payApply",
								params, new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										// A network failure only shows a toast; there is no retry
										// and no payment request.
										Toast.makeText(context, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										HandInBean hand = GetSingleCase
												.getGsonInstance().fromJson(
														responseInfo.result,
														HandInBean.class);
										// Only a parsed response whose result is 1 leads to a
										// payment request; a null parse or any other result ends
										// here without feedback.
										if (hand != null) {
											if (hand.getResult() == 1) {
												HandInContentBean object = hand
														.getContent();
												prepayid = object.getPrepayid();
												noncestr = object.getNoncestr();
												sign = object.getSign();
												// Appending "" turns the timestamp into the String
												// form the request field takes.
												timestamp = object
														.getTimestamp() + "";
												PayReq req = new PayReq();
												req.appId = PromoteConfig.WXAPPID;
												req.prepayId = prepayid;
												req.nonceStr = noncestr;
												req.sign = sign;
												req.timeStamp = timestamp;
												req.partnerId = partnerid;
												req.packageValue = packege;
												wxapi.sendReq(req);
											}

										}

									}
								});
			}
		});

		// A null order number clears the text so a recycled row does not keep the previous row's
		// number.
		if (list.get(position).getOrder_sn() != null) {
			h.itemNumber.setText("订单" + list.get(position).getOrder_sn());
		} else {
			h.itemNumber.setText("");
		}
		// The pay label shows only while the status text equals the pending-payment string; both
		// branches set visibility because rows are recycled. A null status string would throw
		// here.
		if (!list.get(position).getOrder_status_str().equals("待付款")) {
			h.itemPay.setVisibility(View.GONE);
		} else {
			h.itemPay.setVisibility(View.VISIBLE);
		}
		h.itemState.setText(list.get(position).getOrder_status_str());
		// Appending "" passes the formatted time to setText as a String.
		h.itemTime
				.setText(Utils.getTimeByMillis(1, list.get(position)
						.getAdd_time()) + "");
		ImageLoader.getInstance().displayImage(
				list.get(position).getGoods_sku_img(), h.itemImage);
		h.itemMessage.setText(list.get(position).getOrder_extent_info());
		h.itemMoney.setText("￥" + list.get(position).getOrder_amount());
		h.itemNum.setText("x" + list.get(position).getGoods_number());
		return convertView;
	}

	/**
	 * Caches the child views found once per inflated row so later binds skip findViewById.
	 */
	class Holder {
		TextView itemNumber, itemState, itemTime, itemMessage, itemMoney,
				itemNum, itemPay;
		ImageView itemImage;
	}
}
