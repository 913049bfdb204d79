/*
 * Shows reply records as list rows: title, content and reply time come from each record, while
 * every row's image is loaded from the same PromoteConfig.avator URL. Rows are recycled through a
 * Holder stored in the view tag, so each bind overwrites all three texts and the image.
 */
package com.belrevik.trendydistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.bean.MyReplayContentBean;
import com.belrevik.trendydistrict.util.PromoteConfig;

import java.util.List;

public class MyReplayAdapter extends BaseAdapter {

	private Context context;

	private List<MyReplayContentBean> list;

	public MyReplayAdapter(Context context, List<MyReplayContentBean> list) {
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
		// Views are looked up only when a row is first inflated; recycled rows reuse the Holder
		// from the tag.
		if (convertView == null) {
			h = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myreplayitem, null);
			h.myreplayItemMerchant = (TextView) convertView
					.findViewById(R.id.myreplay_item_merchant);
			h.myreplayItemMessage = (TextView) convertView
					.findViewById(R.id.myreplay_item_message);
			h.myreplayItemTime = (TextView) convertView
					.findViewById(R.id.myreplay_item_time);
			h.myreplayItemImage = (ImageView) convertView
					.findViewById(R.id.myreplay_item_img);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		h.myreplayItemTime.setText(list.get(position).getReplytime());
		h.myreplayItemMessage.setText(list.get(position).getContent());
		h.myreplayItemMerchant.setText(list.get(position).getTitle());
		// The image ignores the record, so every row shows the same picture.
		ImageLoader.getInstance().displayImage(PromoteConfig.avator, h.myreplayItemImage);
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row.
	 */
	class Holder {
		TextView myreplayItemMerchant, myreplayItemMessage, myreplayItemTime,
				myreplayItemName;
		ImageView myreplayItemImage;
	}

}
