/*
 * Binds MyCollectionListDao entries to rows of the mycollectionevaluationitem layout, one per
 * position. Each row gets the head image at the height given to the constructor, the pass time
 * split over three views by Utils.getTimeByStyle, the title and the merchant name.
 */
package com.belrevik.trendydistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.dao.MyCollectionListDao;
import com.belrevik.trendydistrict.util.Utils;

import java.util.List;

public class MyCollectionListAdapter extends BaseAdapter {
	private Context context;
	private List<MyCollectionListDao> list;
	/**
	 * Assigned to each row's head image LayoutParams.height, so it is in pixels or is a
	 * LayoutParams constant.
	 */
	private int height;
	public MyCollectionListAdapter(Context context,List<MyCollectionListDao> list,int height) {
		this.list = list;
		this.context = context;
		this.height = height;
	}
	@Override
	public int getCount() {
		return list == null ? 0:list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry itself, so callers can cast it to MyCollectionListDao.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// With no recycled row, one is inflated and its child views are kept in a Holder tag that
		// the else branch reads back.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mycollectionevaluationitem, null);
			holder.mycolleevalueitemheadimg = (ImageView) convertView.findViewById(R.id.mycollection_evalu_item_headimg);
			holder.mycolleevalueitemday = (TextView) convertView.findViewById(R.id.mycollection_evalu_item_time_day);
			holder.mycolleevalueitemmonth = (TextView) convertView.findViewById(R.id.mycollection_evalu_item_time_month);
			holder.mycolleevalueitemyear = (TextView) convertView.findViewById(R.id.mycollection_evalu_item_time_year);
			holder.mycolleevalueitemtitle = (TextView) convertView.findViewById(R.id.mycollection_evalu_item_title);
			holder.mycolleevalueitemname = (TextView) convertView.findViewById(R.id.mycollection_evalu_item_name);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		// The cast requires the head image's parent in the layout to be a RelativeLayout;
		// setLayoutParams makes the new height take effect on the next layout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mycolleevalueitemheadimg.getLayoutParams();
		params.height = height;
		holder.mycolleevalueitemheadimg.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(list.get(position).getHeadimg(), holder.mycolleevalueitemheadimg);
		// One pass time is formatted with styles 2, 1 and 0 into the views whose ids name day,
		// month and year.
		holder.mycolleevalueitemday.setText(Utils.getTimeByStyle(list.get(position).getPasstime() , 2));
		holder.mycolleevalueitemmonth.setText(Utils.getTimeByStyle(list.get(position).getPasstime(), 1));
		holder.mycolleevalueitemyear.setText(Utils.getTimeByStyle(list.get(position).getPasstime(), 0));
		holder.mycolleevalueitemtitle.setText(list.get(position).getTitle());
		holder.mycolleevalueitemname.setText(list.get(position).getMerchantname());
		return convertView;
	}
	private class Holder{
		ImageView mycolleevalueitemheadimg;
		TextView mycolleevalueitemday;
		TextView mycolleevalueitemmonth;
		TextView mycolleevalueitemyear;
		TextView mycolleevalueitemtitle;
		TextView mycolleevalueitemname;
	}
}
