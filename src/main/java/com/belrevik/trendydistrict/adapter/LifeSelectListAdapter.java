/*
 * Binds LifeSelectChoiceInfoDao entries to waterfallitem cells. Each cell shows a main image,
 * title, reply count, price and worthy score, a country image, a markup or sellout badge and a
 * merchant-and-time line. Cells are recycled through a ViewHolder tag, so every bind sets
 * visibility for each view it can hide. Topic type 400 hides the price and score views, and the
 * time format depends on whether passtime, formatted with style 5, equals Utils.getNowTime().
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
import com.belrevik.trendydistrict.dao.LifeSelectChoiceInfoDao;
import com.belrevik.trendydistrict.util.Utils;
import com.belrevik.trendydistrict.waterfall.ScaleImageView;

import java.util.List;

public class LifeSelectListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Must be non-null, since getCount and getView read it directly.
	 */
	private List<LifeSelectChoiceInfoDao> mInfos;

	public LifeSelectListAdapter(Context context,
			List<LifeSelectChoiceInfoDao> minfos) {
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
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Read once and reused for every field below; it is final but only read inside this
		// method.
		final LifeSelectChoiceInfoDao choiceInfo = mInfos.get(position);
		if (convertView == null) {
			vh = new ViewHolder();
			// Inflates with the parent's context rather than mContext.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.waterfallitem, null);
			vh.mWaterItemImg = (ScaleImageView) convertView.findViewById(R.id.lifeselect_waterfall_item_image);
			vh.mWaterItemMoney = (TextView) convertView.findViewById(R.id.lifeselect_waterfall_item_money);
			vh.mWaterItemMessage = (TextView) convertView.findViewById(R.id.lifeselect_waterfall_item_message);
			vh.mWaterItemDIscuss = (TextView) convertView.findViewById(R.id.lifeselect_waterfall_item_discuss);
			vh.mWaterItemValue = (TextView) convertView.findViewById(R.id.lifeselect_waterfall_item_value);
			vh.mWaterItemValue1 = (ImageView) convertView.findViewById(R.id.lifeselect_waterfall_item_value1);
			vh.mWaterItemMecName = (TextView) convertView.findViewById(R.id.lifeselect_waterfall_item_mechantname);
			vh.mWaterItemTime = (TextView) convertView.findViewById(R.id.lifeselect_waterfall_item_time);
			vh.mCountryImage = (ImageView) convertView.findViewById(R.id.country_img);
			vh.mIdentificationImage = (ImageView) convertView.findViewById(R.id.identification_image);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(choiceInfo.getHeadimg(),	vh.mWaterItemImg);
		vh.mWaterItemMessage.setText(choiceInfo.getTitle());
		// Appending "" makes the reply count a String, so setText treats it as text.
		vh.mWaterItemDIscuss.setText(choiceInfo.getReplynum() + "");
		// topic_type 400 hides price, score text and score icon; any other type shows all three,
		// with the price prefixed by ¥ so that 99 shows as "¥99".
		if (choiceInfo.getTopic_type() == 400) {
			vh.mWaterItemValue.setVisibility(View.GONE);
			vh.mWaterItemValue1.setVisibility(View.GONE);
			vh.mWaterItemMoney.setVisibility(View.GONE);
		} else {
			vh.mWaterItemValue.setVisibility(View.VISIBLE);
			vh.mWaterItemValue1.setVisibility(View.VISIBLE);
			vh.mWaterItemMoney.setVisibility(View.VISIBLE);
			vh.mWaterItemMoney.setText("¥"
					+ choiceInfo.getPrice());
			vh.mWaterItemValue.setText(choiceInfo.getWorthyscore());
		}
		// TextUtils.isEmpty covers both null and "", and either hides the country view; otherwise
		// the country value is passed to displayImage as the image URI.
		if(TextUtils.isEmpty(choiceInfo.getCountry())){
			vh.mCountryImage.setVisibility(View.GONE);
		}else{
			vh.mCountryImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(choiceInfo.getCountry(),vh.mCountryImage);
		}
		// Both checks write the same image view. When markup and selloutflag are both 1, sellout
		// wins because it is checked second. When neither is 1, a recycled row's badge is cleared.
		vh.mIdentificationImage.setImageDrawable(null);
		if(	choiceInfo.getMarkup() == 1){
			vh.mIdentificationImage.setImageResource(R.drawable.upprice);
		}
		if(	choiceInfo.getSelloutflag() == 1){
			vh.mIdentificationImage.setImageResource(R.drawable.sellout);
		}
		// When passtime formatted with style 5 equals Utils.getNowTime() the line uses style 7,
		// otherwise style 6. A non-empty merchant name comes first, separated from the time by "
		// |  "; with no name the time stands alone.
		if(Utils.getTimeByMillis(5,choiceInfo.getPasstime()).equals(Utils.getNowTime())){
			if(!TextUtils.isEmpty(choiceInfo.getMerchantname())){
				vh.mWaterItemMecName.setText(choiceInfo.getMerchantname()+"  |  " + Utils.getTimeByMillis(7, choiceInfo.getPasstime()));
			}else{
				vh.mWaterItemMecName.setText(Utils.getTimeByMillis(7, choiceInfo.getPasstime()) + "");
			}
		}else{
			if(!TextUtils.isEmpty(choiceInfo.getMerchantname())){
				vh.mWaterItemMecName.setText(choiceInfo.getMerchantname()+"  |  " + Utils.getTimeByMillis(6, choiceInfo.getPasstime()));
			}else{
				vh.mWaterItemMecName.setText(Utils.getTimeByMillis(6, choiceInfo.getPasstime()) + "");
			}
		}
		
		return convertView;
	}

	/**
	 * Child views of one cell, kept in its tag so they are looked up only when the cell is
	 * inflated.
	 */
	class ViewHolder {
		ScaleImageView mWaterItemImg;
		TextView mWaterItemMoney;
		TextView mWaterItemMessage;
		TextView mWaterItemDIscuss;
		TextView mWaterItemValue;
		ImageView mWaterItemValue1;
		TextView mWaterItemMecName;
		TextView mWaterItemTime;
		ImageView mCountryImage;
		ImageView mIdentificationImage;
	}
}
