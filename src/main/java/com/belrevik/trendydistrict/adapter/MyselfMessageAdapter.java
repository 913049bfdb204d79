/*
 * Binds message records to rows showing content, sender name and publish time, with the same fixed
 * drawable as every row's image. Views are recycled through a Holder stored in the row tag.
 * getCount reads the list directly, so the list given to the constructor must not be null.
 */
package com.belrevik.trendydistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.dao.MessageContentDao;
import com.belrevik.trendydistrict.util.Utils;

import java.util.List;

public class MyselfMessageAdapter extends BaseAdapter {

	private Context context;
	private List<MessageContentDao> list;

	public MyselfMessageAdapter(Context context, List<MessageContentDao> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {

		// A null list throws a NullPointerException here.
		return list.size();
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
		Holder holder;
		// Inflation and view lookups happen only for a new row; recycled rows reuse the Holder
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myselfmessageitem, null);
			holder = new Holder();
			holder.mMessageInfo = (TextView) convertView
					.findViewById(R.id.message_info);
			holder.mMessageTime = (TextView) convertView
					.findViewById(R.id.message_time);
			holder.mMessageImage = (ImageView) convertView
					.findViewById(R.id.message_main_person_img);
			holder.mMessageName = (TextView) convertView
					.findViewById(R.id.message_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.mMessageInfo.setText(list.get(position).getContent());
		// The formatted time goes straight to setText without string concatenation.
		holder.mMessageTime.setText(Utils.getTimeByMillis(1, list.get(position)
				.getPublishtime()));
		holder.mMessageName.setText(list.get(position).getName());
		// Set on every bind, so a recycled row always shows the fixed drawable.
		holder.mMessageImage.setImageResource(R.drawable.blackcircle);

		return convertView;
	}

	/**
	 * Holds the child views of one inflated row.
	 */
	private class Holder {
		private TextView mMessageInfo;
		private TextView mMessageTime;
		private TextView mMessageName;
		private ImageView mMessageImage;
	}
}
