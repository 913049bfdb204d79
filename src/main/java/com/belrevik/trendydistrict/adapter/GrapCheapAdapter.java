/*
 * Binds GrapCheapContentBean items to grapcheapeitem rows showing a product picture, a hot marker
 * and a sold count. The picture's layout params go through Utils.setImageWhileHeight before the
 * image loads, and the marker is shown or hidden from is_hot. Row views are recycled through a
 * Holder in each view's tag.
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
import com.belrevik.trendydistrict.bean.GrapCheapContentBean;
import com.belrevik.trendydistrict.util.Utils;

import java.util.List;

public class GrapCheapAdapter extends BaseAdapter{
	private Context context;
	private List<GrapCheapContentBean> list;
	
	public GrapCheapAdapter(Context context , List<GrapCheapContentBean> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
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
		Holder mHolder  = null;
		if(convertView == null){
			mHolder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.grapcheapeitem, null);
			mHolder.mItemHeadImage = (ImageView) convertView.findViewById(R.id.grapcheap_item_headimg);
			mHolder.mItemHotImage = (ImageView) convertView.findViewById(R.id.grapcheap_item_hot);
			mHolder.mItemText = (TextView) convertView.findViewById(R.id.grapcheap_item_nums);
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder)convertView.getTag();
		}
		// The cast requires the picture's parent to be a RelativeLayout. Utils.setImageWhileHeight
		// gets these params with 12, 12, the view and ratio 1.6f on every bind, before the picture
		// is requested.
		RelativeLayout.LayoutParams mImageParam = (RelativeLayout.LayoutParams) mHolder.mItemHeadImage.getLayoutParams();
		Utils.setImageWhileHeight(context, mImageParam, 12, 12, mHolder.mItemHeadImage, 1.6f);
		ImageLoader.getInstance().displayImage(list.get(position).getGoods_sku_pic(), mHolder.mItemHeadImage);
		// is_hot 0 hides the marker and any other value shows it; both branches set visibility, so
		// a recycled row never keeps the old state.
		if(list.get(position).getIs_hot() == 0){
			mHolder.mItemHotImage.setVisibility(View.GONE);
		}else {
			mHolder.mItemHotImage.setVisibility(View.VISIBLE);
		}
		// A sale_nums of 35 shows as "已售:35".
		mHolder.mItemText.setText("已售:" + list.get(position).getSale_nums());
		return convertView;
	}
	
	class Holder{
		private ImageView mItemHeadImage;
		private ImageView mItemHotImage;
		private TextView mItemText;
	}

}
