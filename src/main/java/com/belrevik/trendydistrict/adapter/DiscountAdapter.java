/*
 * Binds a list of DiscountInterface coupons to list rows, one row per element. getView inflates
 * discountitem only when no recycled view is given, caches its child views in a Holder stored as
 * the view's tag, and on every call rewrites the image, price, name, validity range and status
 * badge from the element at that position. The adapter keeps the caller's list reference, so a row
 * shows whatever the list holds when it is drawn.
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
import com.belrevik.trendydistrict.interfacedao.DiscountInterface;
import com.belrevik.trendydistrict.util.CircleRoundImageView;
import com.belrevik.trendydistrict.util.Utils;

import java.util.List;

public class DiscountAdapter extends BaseAdapter{
	private Context context;
	/**
	 * May be null; getCount treats null as empty, while getView assumes every position it gets is
	 * inside the list.
	 */
	private List<DiscountInterface> list;
	
	public DiscountAdapter(Context context , List<DiscountInterface> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view has no position to ask getView for.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position yields null here and id 0 below, so asking the list view for a clicked
		// item or id returns no coupon data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// Children are looked up only for a newly inflated row; a recycled row brings back its
		// Holder through the tag set below.
		if(convertView == null){
			mHolder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.discountitem, null);
			mHolder.mDiscountRe = (RelativeLayout) convertView.findViewById(R.id.discount_main_item_relative);
			mHolder.mMerchantImg = (CircleRoundImageView) convertView.findViewById(R.id.discount_main_item_merchant_img);
			mHolder.mPrice = (TextView) convertView.findViewById(R.id.discount_main_item_money);
			mHolder.mName = (TextView) convertView.findViewById(R.id.discount_main_item_name);
			mHolder.mTime = (TextView) convertView.findViewById(R.id.discount_main_item_time);
			mHolder.mIsUse = (ImageView) convertView.findViewById(R.id.discount_main_item_usrorno);
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder)convertView.getTag();
		}
		
		// The image is loaded only when the URL is neither null nor a single space. Otherwise a
		// recycled row's image (and its load) is cleared.
		if(list.get(position).getCouponimage() != null && 
				!list.get(position).getCouponimage().equals(" ")){
			ImageLoader.getInstance().displayImage(list.get(position).getCouponimage(), mHolder.mMerchantImg);
		}else{
			ImageLoader.getInstance().cancelDisplayTask(mHolder.mMerchantImg);
			mHolder.mMerchantImg.setImageDrawable(null);
		}
		// The price gets a ¥ prefix, so a price of 20 shows as "¥20".
		mHolder.mPrice.setText("¥" + list.get(position).getCouponprice());
		mHolder.mName.setText((list.get(position).getCouponcardname()));
		// Start and end times are both formatted with style 5 of Utils.getTimeByMillis and joined
		// as "start至end".
		mHolder.mTime.setText(Utils.getTimeByMillis(5,list.get(position).getCouponstarttime()) + "至" + Utils.getTimeByMillis(5,list.get(position).getCouponendtime()));
		// Flags 1 and 3 share the discountuse background and differ only in badge (use vs notime),
		// and flag 2 uses discountnouse with nouse. Any other flag sets nothing, so a recycled row
		// keeps its previous background and badge.
		if(list.get(position).getFlag() == 1){
			mHolder.mDiscountRe.setBackgroundResource(R.drawable.discountuse);
			mHolder.mIsUse.setImageResource(R.drawable.use);
		}else if(list.get(position).getFlag() == 2){
			mHolder.mDiscountRe.setBackgroundResource(R.drawable.discountnouse);
			mHolder.mIsUse.setImageResource(R.drawable.nouse);
		}else if(list.get(position).getFlag() == 3){
			mHolder.mDiscountRe.setBackgroundResource(R.drawable.discountuse);
			mHolder.mIsUse.setImageResource(R.drawable.notime);
		}
		return convertView;
	}
	
	/**
	 * Child views of one inflated row, kept in that row's tag so findViewById runs once per row
	 * rather than once per bind.
	 */
	class Holder{
		private RelativeLayout mDiscountRe;
		private CircleRoundImageView mMerchantImg;
		private TextView mPrice;
		private TextView mName;
		private TextView mTime;
		private ImageView mIsUse;
	}

}
