/*
 * Lists evaluation search results, one row per item, reusing row views through a Holder stored in
 * the view tag. Each row shows a head image resized to the height given to the constructor, the
 * item's pass time split over three text views, the title and the merchant name. The same pass
 * time is formatted three times with different styles to fill the day, month and year views.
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
import com.belrevik.trendydistrict.dao.JingXuanPingCeListDao;
import com.belrevik.trendydistrict.util.Utils;

import java.util.List;

public class SerchResultEvaluationAdapter extends BaseAdapter {
	private List<JingXuanPingCeListDao> list;
	private Context context;
	/**
	 * Applied as the head image height on every row. LayoutParams.height is in pixels, so this
	 * value is too.
	 */
	private int height;
	public SerchResultEvaluationAdapter(List<JingXuanPingCeListDao> list,Context context,int height) {
		this.list=list;
		this.context=context;
		this.height=height;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return list==null? 0 : list.size();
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
		// Views are looked up only when a row is first inflated. Afterwards the Holder comes from
		// the tag.
		if(convertView==null)
		{
			holder=new Holder();
			convertView=LayoutInflater.from(context).inflate(R.layout.resultevaluationlistitem, null);
			holder.serchevalueitemheadimg=(ImageView) convertView.findViewById(R.id.serchresult_evalu_item_headimg);
			holder.serchevalueitemday=(TextView) convertView.findViewById(R.id.serchresult_evalu_item_time_day);
			holder.serchevalueitemmonth=(TextView) convertView.findViewById(R.id.serchresult_evalu_item_time_month);
			holder.serchevalueitemyear=(TextView) convertView.findViewById(R.id.serchresult_evalu_item_time_year);
			holder.serchevalueitemtitle=(TextView) convertView.findViewById(R.id.serchresult_evalu_item_title);
			holder.serchevalueitemname=(TextView) convertView.findViewById(R.id.serchresult_evalu_item_name);
			
			convertView.setTag(holder);
		}else
		{
			holder=(Holder) convertView.getTag();
		}
		// The cast requires the head image's parent to be a RelativeLayout. The height is set
		// again on each bind, so every recycled row gets the same size.
		android.widget.RelativeLayout.LayoutParams iamgeheadimgparams=(android.widget.RelativeLayout.LayoutParams) holder.serchevalueitemheadimg.getLayoutParams();
		iamgeheadimgparams.height=height;
		holder.serchevalueitemheadimg.setLayoutParams(iamgeheadimgparams);
		
		ImageLoader.getInstance().displayImage(list.get(position).getHeadimg(), holder.serchevalueitemheadimg);
		// Style 2 fills the day view, style 1 the month view and style 0 the year view. All three
		// come from the same passtime value.
		holder.serchevalueitemday.setText(Utils.getTimeByStyle(list.get(position).getPasstime(), 2));
		holder.serchevalueitemmonth.setText(Utils.getTimeByStyle(list.get(position).getPasstime(), 1));
		holder.serchevalueitemyear.setText(Utils.getTimeByStyle(list.get(position).getPasstime(), 0));
		holder.serchevalueitemtitle.setText(list.get(position).getTitle());
		holder.serchevalueitemname.setText(list.get(position).getMerchantname());
		
		return convertView;
	}
	/**
	 * Per-row view cache. Each row view holds its own Holder as its tag.
	 */
	private class Holder
	{
		ImageView serchevalueitemheadimg;   //头像图片
		TextView  serchevalueitemday;       //日
		TextView  serchevalueitemmonth;     //月
		TextView  serchevalueitemyear;      //年
		TextView  serchevalueitemtitle;     //评测标题
		TextView  serchevalueitemname;      //商家名称
		
	}

}
