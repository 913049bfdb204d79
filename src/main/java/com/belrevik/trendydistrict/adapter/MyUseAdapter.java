/*
 * Fills rows for point-redemption records: order number, a status label whose background colour
 * depends on the record's flag, add time, and the goods image, name and required score from the
 * nested goods info. Rows whose mark is 2 show an action label that opens
 * UseReportPublishActivity; all other rows hide it. Views are recycled through a Holder stored in
 * the row tag.
 */
package com.belrevik.trendydistrict.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.UseReportPublishActivity;
import com.belrevik.trendydistrict.bean.MyUseContentBean;
import com.belrevik.trendydistrict.util.Utils;

import java.util.List;

/**
 * 作用：我使用的子页面Adapter
 * 
 */
public class MyUseAdapter extends BaseAdapter {

	private Context context;

	private List<MyUseContentBean> list;

	public MyUseAdapter(Context context, List<MyUseContentBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder h;
		// Inflation and view lookups happen only for a new row.
		if (convertView == null) {
			h = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myuseitem, null);
			h.itemNumber = (TextView) convertView
					.findViewById(R.id.myuse_item_number);
			h.itemState = (TextView) convertView
					.findViewById(R.id.myuse_item_state);
			h.itemTime = (TextView) convertView
					.findViewById(R.id.myuse_item_time);
			h.itemImage = (ImageView) convertView
					.findViewById(R.id.myuse_item_image);
			h.itemMessage = (TextView) convertView
					.findViewById(R.id.myuse_item_message);
			h.itemMoney = (TextView) convertView
					.findViewById(R.id.myuse_item_money);
			h.itemNum = (TextView) convertView
					.findViewById(R.id.myuse_item_num);
			h.itemPay = (TextView) convertView
					.findViewById(R.id.myuse_item_pay);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}

		// String concatenation shows a null order number as the text "null".
		h.itemNumber.setText(list.get(position).getOrder_sn() + "");
		// Flags 4 and 5 get the myusestateback colour, every other flag myordertag; both branches
		// set a colour so a recycled row does not keep a stale one.
		if (list.get(position).getFlag() == 4
				|| list.get(position).getFlag() == 5) {
			h.itemState.setBackgroundColor(context.getResources().getColor(
					R.color.myusestateback));
		} else {
			h.itemState.setBackgroundColor(context.getResources().getColor(
					R.color.myordertag));
		}
		h.itemState.setText(list.get(position).getStatus_string());
		h.itemTime.setText(Utils.getTimeByMillis(1, list.get(position)
				.getAdd_time()) + "");

		// Every goods field is read through getGoodsinfo(), so a record without goods info throws
		// here.
		ImageLoader.getInstance().displayImage(
				list.get(position).getGoodsinfo().getImg(), h.itemImage);

		h.itemMessage.setText(list.get(position).getGoodsinfo().getName() + "");
		// The label text is fixed; the score itself goes into itemNum on the next line.
		h.itemMoney.setText("所需积分:");
		h.itemNum.setText(list.get(position).getGoodsinfo().getScore() + "");
		// Visibility is set in both branches because rows are recycled; the listener is attached
		// only when the label is visible.
		if (list.get(position).getMark() == 2) {
			h.itemPay.setVisibility(View.VISIBLE);
			h.itemPay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The intent carries no extras, so the opened activity is not told which
					// record was tapped.
					Intent in = new Intent(context,
							UseReportPublishActivity.class);
					context.startActivity(in);
				}
			});
		} else {
			h.itemPay.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row.
	 */
	class Holder {
		TextView itemNumber, itemState, itemTime, itemMessage, itemMoney,
				itemNum, itemPay;
		ImageView itemImage;
	}
}
