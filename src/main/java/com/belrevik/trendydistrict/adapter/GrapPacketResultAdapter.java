/*
 * Lists who received a red packet: each grappacketresultitem row shows an avatar, a rank, the
 * nickname followed by "抢到红包" and the amount. Row views are recycled but no holder is kept, so the
 * four child views are looked up again on every bind.
 */
package com.belrevik.trendydistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.bean.GrapDetailContentListBean;
import com.belrevik.trendydistrict.util.CircleRoundImageView;

import java.util.List;

public class GrapPacketResultAdapter extends BaseAdapter{
	private Context context;
	private List<GrapDetailContentListBean> list;
	
	public GrapPacketResultAdapter (Context context , List<GrapDetailContentListBean> list) {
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

		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.grappacketresultitem, null);
		}
		
		// Because there is no cached holder, these lookups run on every call, for new and recycled
		// rows alike.
		CircleRoundImageView mCircleImage = (CircleRoundImageView) convertView.findViewById(R.id.grappack_result_item_image);
		TextView mRank = (TextView) convertView.findViewById(R.id.grappack_result_item_rank);
		TextView mName = (TextView) convertView.findViewById(R.id.grappack_result_item_name);
		TextView mMoney = (TextView) convertView.findViewById(R.id.grappack_result_item_money);
		
		ImageLoader.getInstance().displayImage(list.get(position).getAvatar(), mCircleImage);
		// Appending "" turns the value into a String, so setText takes it as text in the
		// CharSequence overload.
		mRank.setText(list.get(position).getRank() + "" );
		mName.setText(list.get(position).getNickname() + "抢到红包");
		mMoney.setText(list.get(position).getMoney() + "");
		
		
		
		return convertView;
	}

}
