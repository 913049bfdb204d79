/*
 * Binds a list of LifeSelectTagSerchListBean entries to rows of the waterfallitem layout, one bean
 * per position. getView reuses a recycled row through the ViewHolder stored in its tag. It then
 * fills the image, title, reply count, price, worth score, country flag and a merchant-and-time
 * line from the bean. Each visibility one branch hides, the other branch shows again, so a
 * recycled row never keeps the previous bean's state.
 */
package com.belrevik.trendydistrict.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.dao.LifeSelectTagSerchListBean;
import com.belrevik.trendydistrict.util.Utils;
import com.belrevik.trendydistrict.waterfall.ScaleImageView;

import java.util.List;

public class LifeSelectTagAdapter extends BaseAdapter {
	private Context mContext;
	private List<LifeSelectTagSerchListBean> mInfos;
	public LifeSelectTagAdapter(Context context, List<LifeSelectTagSerchListBean> minfos) {
		super();
		mContext = context;
		mInfos = minfos;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart; the position is the only key.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LifeSelectTagSerchListBean tagInfo = mInfos.get(position);
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// lookups are cached in a ViewHolder kept as the view's tag, which the else branch reads
		// back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.waterfallitem,null);
			holder.mWaterItemImg = (ScaleImageView) convertView.findViewById(R.id.lifeselect_waterfall_item_image);
			holder.mWaterItemMoney = (TextView) convertView.findViewById(R.id.lifeselect_waterfall_item_money);
			holder.mWaterItemMessage = (TextView) convertView.findViewById(R.id.lifeselect_waterfall_item_message);
			holder.mWaterItemDIscuss = (TextView) convertView.findViewById(R.id.lifeselect_waterfall_item_discuss);
			holder.mWaterItemValue = (TextView) convertView.findViewById(R.id.lifeselect_waterfall_item_value);
			holder.mWaterItemValue1 = (ImageView) convertView.findViewById(R.id.lifeselect_waterfall_item_value1);
			holder.mWaterItemMecName = (TextView) convertView.findViewById(R.id.lifeselect_waterfall_item_mechantname);
			holder.mWaterItemTime = (TextView) convertView.findViewById(R.id.lifeselect_waterfall_item_time);
			holder.mCountryImage = (ImageView) convertView.findViewById(R.id.country_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(tagInfo.getHeadimg(),holder.mWaterItemImg);
		holder.mWaterItemMessage.setText(tagInfo.getTitle());
		// Appending "" makes a String; passing the int count directly would pick the setText(int)
		// overload, which treats the number as a string resource id.
		holder.mWaterItemDIscuss.setText(tagInfo.getReplynum()+"");
		// Topic type 400 shows no price and no worth score
		if (tagInfo.getTopic_type()==400) {
			holder.mWaterItemValue.setVisibility(View.GONE);
			holder.mWaterItemValue1.setVisibility(View.GONE);
			holder.mWaterItemMoney.setVisibility(View.GONE);
		}else {
			holder.mWaterItemMoney.setVisibility(View.VISIBLE);
			// The price gets a ¥ prefix, so a price of 99 reads ¥99.
			holder.mWaterItemMoney.setText("¥"+tagInfo.getPrice());
			holder.mWaterItemValue.setVisibility(View.VISIBLE);
			holder.mWaterItemValue1.setVisibility(View.VISIBLE);
			holder.mWaterItemValue.setText(tagInfo.getWorthyscore());
		}
		// Country holds an image URI for ImageLoader; an empty or null value hides the flag,
		// otherwise the flag is shown again and loaded.
		if (TextUtils.isEmpty(tagInfo.getCountry())) {
			holder.mCountryImage.setVisibility(View.GONE);
		}else {
			holder.mCountryImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(tagInfo.getCountry(), holder.mCountryImage);
		}
		// When the pass time formatted with style 5 equals Utils.getNowTime(), the time is shown
		// in style 7, otherwise in style 6; a non-empty merchant name goes first with a "  |  "
		// separator, giving "name  |  time".
		if (Utils.getTimeByMillis(5, tagInfo.getPasstime()).equals(Utils.getNowTime())) {
			if (!TextUtils.isEmpty(tagInfo.getMerchantname())) {
				holder.mWaterItemMecName.setText(tagInfo.getMerchantname()+"  |  "+Utils.getTimeByMillis(7, tagInfo.getPasstime()));																  
			}else {
				holder.mWaterItemMecName.setText(Utils.getTimeByMillis(7, tagInfo.getPasstime())+"");												  
			}
		}else {
			if (!TextUtils.isEmpty(tagInfo.getMerchantname())) {
				holder.mWaterItemMecName.setText(tagInfo.getMerchantname()+"  |  "+Utils.getTimeByMillis(6, tagInfo.getPasstime()));																  
			}else {
				holder.mWaterItemMecName.setText(Utils.getTimeByMillis(6, tagInfo.getPasstime())+"");												  
			}
		}
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views so each one is looked up only once per inflated row.
	 */
	class ViewHolder{
		TextView mWaterItemMoney;
		ScaleImageView mWaterItemImg;
		TextView mWaterItemMessage;
		TextView mWaterItemDIscuss;
		TextView mWaterItemValue;
		ImageView mWaterItemValue1;
		TextView mWaterItemMecName;
		TextView mWaterItemTime;
		ImageView mCountryImage;
	}

}
