/*
 * Supplies wallet rows to a list view. getCount and getItem read the caller's list directly.
 * getView inflates a row only when no recycled view is given, keeps its three text views in a
 * Holder stored as the view's tag, and refills them from the bean at that position on every call.
 */
package com.belrevik.trendydistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.dao.MyWalletContentListBean;
import com.belrevik.trendydistrict.util.Utils;

import java.util.List;

/**
 * Records of the wallet. Each row shows what the money was for, when, and the signed amount.
 * The caller fills the list it passed here and then calls notifyDataSetChanged.
 */
public class MyWalletAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Held by reference and never copied, so it must not be null, and each count and lookup sees
	 * the caller's current contents.
	 */
	private List<MyWalletContentListBean> list;

	public MyWalletAdapter(Context context, List<MyWalletContentListBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so a row's id changes when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			h = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mywalletitem, null);
			h.mywalletItemName = (TextView) convertView
					.findViewById(R.id.mywallet_item_name);
			h.mywalletItemTime = (TextView) convertView
					.findViewById(R.id.mywallet_item_time);
			h.mywalletItemAmount = (TextView) convertView
					.findViewById(R.id.mywallet_item_amount);
			convertView.setTag(h);
		} else {
			// A recycled view is assumed to carry the Holder set in the branch above, so every
			// convertView must come from this method.
			h = (Holder) convertView.getTag();
		}
		MyWalletContentListBean item = list.get(position);
		h.mywalletItemName.setText(item.getName());
		h.mywalletItemTime.setText(Utils.getTimeByMillis(1, item.getTime()));
		h.mywalletItemAmount.setText(item.getAmount());
		return convertView;
	}

	class Holder {
		TextView mywalletItemName, mywalletItemTime, mywalletItemAmount;
	}

}
