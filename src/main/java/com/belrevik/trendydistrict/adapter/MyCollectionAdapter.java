/*
 * Binds MyCollectionListDao entries to rows of the mycollectionitem layout, one entry per
 * position. Recycled rows are reused through a ViewHolder kept in the view's tag. Each bind sets
 * the image, price, title, reply count, worth score, a markup or sold-out badge, a country flag
 * and a merchant-and-time line from the entry.
 */
package com.belrevik.trendydistrict.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.dao.MyCollectionListDao;
import com.belrevik.trendydistrict.util.Utils;
import com.belrevik.trendydistrict.waterfall.ScaleImageView;

import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {
	private Context context;
	private List<MyCollectionListDao> list = null;
	public MyCollectionAdapter(Context context,List<MyCollectionListDao> list) {
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with attachToRoot false lets the inflater apply the row root's layout
			// parameters, while the AdapterView attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.mycollectionitem, parent, false);
			holder.mResutItemImage = (ScaleImageView) convertView.findViewById(R.id.mycollection_item_image);
			holder.mResutItemMoney = (TextView) convertView.findViewById(R.id.mycollection_item_money);
			holder.mResutItemMessage = (TextView) convertView.findViewById(R.id.mycollection_item_message);
			holder.mResutItemDIscuss = (TextView) convertView.findViewById(R.id.mycollection_item_discuss);
			holder.mResutItemValue = (TextView) convertView.findViewById(R.id.mycollection_item_value);
			holder.mResutItemMecName = (TextView) convertView.findViewById(R.id.mycollection_item_mechantname);
			holder.mResutItemCountry = (ImageView) convertView.findViewById(R.id.mycollection_item_country);
			holder.mIdentificationImage = (ImageView) convertView.findViewById(R.id.identification_image);
			holder.mValueLinear = (LinearLayout) convertView.findViewById(R.id.value_linear);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(list.get(position).getHeadimg(), holder.mResutItemImage);
		holder.mResutItemMoney.setText("¥"+list.get(position).getPrice());
		holder.mResutItemMessage.setText(list.get(position).getTitle());
		holder.mResutItemDIscuss.setText(list.get(position).getReplynum()+"");
		holder.mResutItemMecName.setText(list.get(position).getMerchantname());
		// Topic type 400 shows no price and no worth score
		if (list.get(position).getTopic_type()==400) {
			holder.mResutItemMoney.setVisibility(View.GONE);
			holder.mValueLinear.setVisibility(View.GONE);
		}else {
			// Both views are made visible again, so a row recycled from a type-400 item shows
			// them.
			holder.mValueLinear.setVisibility(View.VISIBLE);
			holder.mResutItemMoney.setVisibility(View.VISIBLE);
			holder.mResutItemMoney.setText("¥"+list.get(position).getPrice());
		}
		// a recycled row's badge is cleared first
		holder.mIdentificationImage.setImageDrawable(null);
		if (list.get(position).getMarkup()==1) {
			holder.mIdentificationImage.setImageResource(R.drawable.upprice);
		}
		// This is tested after markup, so when both flags are 1 the sold-out image replaces the
		// markup image.
		if (list.get(position).getSelloutflag()==1) { 
			holder.mIdentificationImage.setImageResource(R.drawable.sellout);
		}
		// When style 5 of the pass time equals Utils.getNowTime(), the time is shown in style 7,
		// otherwise in style 6. A non-empty merchant name goes first with "  |  ", and the result
		// replaces the plain name set above.
		if (Utils.getTimeByMillis(5, list.get(position).getPasstime()).equals(Utils.getNowTime())) {
			if (!TextUtils.isEmpty(list.get(position).getMerchantname())) {
				holder.mResutItemMecName.setText(list.get(position).getMerchantname()+"  |  "+Utils.getTimeByMillis(7, list.get(position).getPasstime()));																  
			}else {
				holder.mResutItemMecName.setText(""+Utils.getTimeByMillis(7, list.get(position).getPasstime()));												  
			}
		}else {
			if (!TextUtils.isEmpty(list.get(position).getMerchantname())) {
				holder.mResutItemMecName.setText(list.get(position).getMerchantname()+"  |  "+Utils.getTimeByMillis(6, list.get(position).getPasstime()));																  
			}else {
				holder.mResutItemMecName.setText(Utils.getTimeByMillis(6, list.get(position).getPasstime())+"");												  
			}
		}
		if (list.get(position)!= null) {
			if (list.get(position).getMerchantlogo() != null) {
				if (!list.get(position).getMerchantlogo().equals("")) {
					
				}
			}
		}
		// The worth score text is set even for type 400, where its container is hidden.
		holder.mResutItemValue.setText(list.get(position).getWorthyscore());
		// Country holds an image URI; an empty or null value hides the flag, and the else branch
		// shows it again for recycled rows.
		if (TextUtils.isEmpty(list.get(position).getCountry())) {
			holder.mResutItemCountry.setVisibility(View.GONE);
		}else {
			holder.mResutItemCountry.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(list.get(position).getCountry(), holder.mResutItemCountry);
		}
		return convertView;
	}
	
	/**
	 * Caches the row's child views; through the tag, getView gets them back from a recycled row.
	 */
	class ViewHolder{
		private TextView mResutItemMoney;
		private ScaleImageView mResutItemImage;
		private TextView mResutItemMessage;
		private TextView mResutItemDIscuss;
		private TextView mResutItemMecName;
		private TextView mResutItemValue;
		private ImageView mResutItemMecLogo;
		private ImageView mResutItemCountry;
		private ImageView mIdentificationImage;
		private LinearLayout mValueLinear;
	}
}
