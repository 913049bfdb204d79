/*
 * Lists trial-application items, one row per item, with view reuse through a Holder in the view
 * tag. Each row shows the item image and its name, with any "&amp" removed. It also shows the
 * score with a points suffix, the stock count after a quantity label, and a state icon chosen from
 * the item's flag.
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
import com.belrevik.trendydistrict.bean.UseTryContentBean;

import java.util.List;

public class UseApplicationAdapter extends BaseAdapter {
	private Context context;
	/**
	 * May be null. getCount then returns 0.
	 */
	private List<UseTryContentBean> list;

	public UseApplicationAdapter(Context context, List<UseTryContentBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
		Holder holder;
		// Inflate and look up views only for new rows. Recycled rows reuse the Holder from the
		// tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.useapplicationitem, null);
			holder.mUseappState = (ImageView) convertView
					.findViewById(R.id.useapplication_item_state);
			holder.mUseappMessage = (TextView) convertView
					.findViewById(R.id.useapplication_item_message);
			holder.mUseappIntegral = (TextView) convertView
					.findViewById(R.id.useapplication_item_integral);
			holder.mUseappNumber = (TextView) convertView
					.findViewById(R.id.useapplication_item_amount);
			holder.mUseappImage = (ImageView) convertView
					.findViewById(R.id.useapplication_item_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
	ImageLoader.getInstance().displayImage(list.get(position).getImg(),holder.mUseappImage);
	// getName must not be null, because contains is called on it directly.
	if(list.get(position).getName().contains("amp"))
	{
		// Only the literal "&amp" is removed, so "A&amp;B" shows as "A;B". A name containing "amp"
		// without "&" is shown unchanged.
		holder.mUseappMessage.setText(list.get(position).getName().replace("&amp", ""));
	}else
	{
		holder.mUseappMessage.setText(list.get(position).getName()+"");
	}
	// Score and stock are appended to fixed labels. For example, score 50 shows as "50积分" and
	// store 3 as "数量3".
	holder.mUseappIntegral.setText(list.get(position).getScore()+"积分");
	holder.mUseappNumber.setText("数量"+list.get(position).getStore());
	//申请状态图标
	if(list.get(position).getFlag()==1)
	{
		// Flags 1, 2 and 3 each pick a state icon. Any other flag clears the icon.
		holder.mUseappState.setImageResource(R.drawable.applicationing);
	}else if(list.get(position).getFlag()==2)
	{
		holder.mUseappState.setImageResource(R.drawable.experenceing);
	}else if(list.get(position).getFlag()==3)
	{
		holder.mUseappState.setImageResource(R.drawable.applicationover);
	}else
	{
		holder.mUseappState.setImageDrawable(null);
	}
		return convertView;
	}

	/**
	 * View references cached for one inflated row.
	 */
	class Holder {
		ImageView mUseappState;
		ImageView mUseappImage;
		TextView mUseappMessage;
		TextView mUseappIntegral;
		TextView mUseappNumber;

	}
}
