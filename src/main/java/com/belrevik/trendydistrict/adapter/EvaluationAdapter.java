/*
 * Binds EvaluationFirstInfoDao entries to evaluationlistitem rows. Each row shows a head image,
 * the pass time split into day, month and year fields, a title and a merchant name. A height given
 * at construction is forced onto every row's head image before its picture is loaded. Row views
 * are recycled through a Holder kept in each view's tag.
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
import com.belrevik.trendydistrict.dao.EvaluationFirstInfoDao;
import com.belrevik.trendydistrict.util.Utils;

import java.util.List;

public class EvaluationAdapter extends BaseAdapter{
	private Context context;
	private List<EvaluationFirstInfoDao> list;
	/**
	 * Pixel height applied to the head image of every row alike.
	 */
	private int height;
	
	
	public EvaluationAdapter(Context context,List<EvaluationFirstInfoDao> list,int height) {
		this.context = context;
		this.list = list;
		this.height = height;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since size is called on it directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.evaluationlistitem, null);
			holder = new Holder();
			holder.evalueitemheadimg = (ImageView) convertView.findViewById(R.id.evaluation_item_headimg);
			holder.evalueitemday = (TextView) convertView.findViewById(R.id.evalution_item_time_day);
			holder.evalueitemmonth = (TextView) convertView.findViewById(R.id.evalution_item_time_month);
			holder.evalueitemyear = (TextView) convertView.findViewById(R.id.evalution_item_time_year);
			holder.evalueitemtitle = (TextView) convertView.findViewById(R.id.evalution_item_title);
			holder.evalueitemname = (TextView) convertView.findViewById(R.id.evalution_item_name);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// The cast requires the head image's parent to be a RelativeLayout. The height is set
		// again on every bind, recycled rows included, so each image keeps the given height.
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.evalueitemheadimg.getLayoutParams();
		param.height = height;
		holder.evalueitemheadimg.setLayoutParams(param);
		
		ImageLoader.getInstance().displayImage(list.get(position).getImg(), holder.evalueitemheadimg);
		// The same passtime goes to Utils.getTimeByStyle three times, with style 2 for the day, 1
		// for the month and 0 for the year field.
		holder.evalueitemday.setText(Utils.getTimeByStyle(list.get(position).getPasstime(), 2));
		holder.evalueitemmonth.setText(Utils.getTimeByStyle(list.get(position).getPasstime(), 1));
		holder.evalueitemyear.setText(Utils.getTimeByStyle(list.get(position).getPasstime(), 0));
		holder.evalueitemtitle.setText(list.get(position).getTitle());
		holder.evalueitemname.setText(list.get(position).getMerchantname());
		return convertView;
	}
	
	/**
	 * Child views of one row, stored as the row's tag and fetched back when the row is recycled.
	 */
	private class Holder{
		ImageView evalueitemheadimg;
		TextView evalueitemday;
		TextView evalueitemmonth;
		TextView evalueitemyear;
		TextView evalueitemtitle;
		TextView evalueitemname;
	}

}
