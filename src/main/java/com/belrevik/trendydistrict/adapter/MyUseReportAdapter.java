/*
 * Shows use-report records as rows: avatar, user name, a status label coloured by status code,
 * check time, goods name, expandable content text and a grid of report images. getView keeps a
 * Holder in the row tag and gives the row's GridView a new inner ImageAdapter over that record's
 * image URL array on each bind. ImageAdapter makes one cell per URL and loads it with Glide,
 * showing a placeholder drawable until the image arrives.
 */
package com.belrevik.trendydistrict.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.bean.MyUseReportContentBean;
import com.belrevik.trendydistrict.util.CircleImageView;
import com.belrevik.trendydistrict.util.MoreTextView;
import com.belrevik.trendydistrict.util.Utils;

import java.util.List;

public class MyUseReportAdapter extends BaseAdapter {

	private Context context;

	private List<MyUseReportContentBean> list;

	public MyUseReportAdapter(Context context, List<MyUseReportContentBean> list) {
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
		Holder holder;

		// Views are looked up only when a row is first inflated; recycled rows reuse the Holder
		// from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myreportitem, null);
			holder.mHeadImage = (CircleImageView) convertView
					.findViewById(R.id.myusereport_headimg);
			holder.mName = (TextView) convertView
					.findViewById(R.id.myusereport_name);
			holder.mState = (TextView) convertView
					.findViewById(R.id.myusereport_state);
			holder.mTime = (TextView) convertView
					.findViewById(R.id.myusereport_time);
			holder.mGoodsName = (TextView) convertView
					.findViewById(R.id.myusereport_goodsname);
			holder.mMessage = (MoreTextView) convertView
					.findViewById(R.id.myusereport_moretext);

			holder.mImageLinear1 = (GridView) convertView
					.findViewById(R.id.report_image_linear1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The avatar is loaded only when the URL is non-empty; otherwise a recycled row's is cleared.
		if (!TextUtils.isEmpty(list.get(position).getAvatar())) {
			ImageLoader.getInstance().displayImage(
					list.get(position).getAvatar(), holder.mHeadImage);
		} else {
			holder.mHeadImage.setImageDrawable(null);
		}

		holder.mName.setText(list.get(position).getUsername() + "");
		holder.mState.setText(list.get(position).getStatus_string());
		// Status 2 gets the myusestateback colour and every other status myordertag; both branches
		// set a colour because rows are recycled.
		if (list.get(position).getStatus() == 2) {
			holder.mState.setBackgroundColor(context.getResources().getColor(
					R.color.myusestateback));
		} else {
			holder.mState.setBackgroundColor(context.getResources().getColor(
					R.color.myordertag));
		}

		if (!TextUtils.isEmpty(list.get(position).getChecktime() + "")) {
			holder.mTime.setText(Utils.getTimeByMillis(1,
					list.get(position).getChecktime()) + "");
		}

		holder.mGoodsName.setText(list.get(position).getGoods_name());
		// String concatenation shows null content as the text "null".
		holder.mMessage.setText(list.get(position).getContent() + "");

		// Each bind gives the grid a new ImageAdapter over this row's image URLs, or none.
		if (list.get(position).getImgs() != null) {
			holder.mImageLinear1.setAdapter(new ImageAdapter(context, list
					.get(position).getImgs()));
		} else {
			// Clearing the adapter keeps a recycled row from showing the previous record's images.
			holder.mImageLinear1.setAdapter(null);
		}
		return convertView;
	}

	class Holder {

		private CircleImageView mHeadImage;

		private TextView mName;

		private TextView mState;

		private TextView mTime;

		private TextView mGoodsName;

		private MoreTextView mMessage;

		private GridView mImageLinear1;

	}

	/**
	 * One grid cell per image URL. It is a non-static inner class, so it inflates and loads with
	 * the enclosing adapter's context. getCount reads imgs.length, so the array must not be null;
	 * the outer getView only builds it for non-null arrays.
	 */
	class ImageAdapter extends BaseAdapter {

		private String[] imgs;

		public ImageAdapter(Context context, String[] imgs) {
			this.imgs = imgs;
		}

		@Override
		public int getCount() {
			return imgs.length;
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
			// Only the layout is reused; the ImageView is looked up again on every bind because no
			// holder is kept.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.reportimg, null);
			}
			ImageView image = (ImageView) convertView
					.findViewById(R.id.report_item_img);
	        // The placeholder shows until the URL loads, then the image cross-fades in.
	        Glide.with(context).load(Uri.parse(imgs[position]))
					.placeholder(R.drawable.dde)
					.crossFade().into(image);
			return convertView;
		}

	}

}
