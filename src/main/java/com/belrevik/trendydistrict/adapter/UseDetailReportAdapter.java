/*
 * Builds one list row per trial report: getView inflates the row layout only when no recycled view
 * is given, keeps its looked-up views in a Holder set as the view's tag, then rebinds every field
 * from the report at that position.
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
import com.belrevik.trendydistrict.bean.UseDetailReportContentBean;
import com.belrevik.trendydistrict.util.CircleImageView;

import java.util.List;

/**
 * Trial reports of one item: the first report image, the report text, and the writer's avatar
 * and name. height is the image's height in pixels (a share of the screen width, set by the caller).
 */
public class UseDetailReportAdapter extends BaseAdapter {

	private Context context;

	private List<UseDetailReportContentBean> list;

	private int height;

	public UseDetailReportAdapter(Context context,
			List<UseDetailReportContentBean> list, int height) {
		this.context = context;
		this.list = list;
		this.height = height;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing, so getItem and getView are then never
		// asked for a row.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			h = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.usedetailreportitem, null);
			h.reportImage = (ImageView) convertView
					.findViewById(R.id.usedetail_item_report);
			h.reportMessage = (TextView) convertView
					.findViewById(R.id.usedetail_item_message);
			h.reportPerson = (CircleImageView) convertView
					.findViewById(R.id.usedetail_item_person);
			h.reportName = (TextView) convertView
					.findViewById(R.id.usedetail_item_name);
			// The image height is set only when a row is first inflated; recycled rows keep it,
			// which holds because height is set once in the constructor.
			h.reportImage.getLayoutParams().height = height;
			convertView.setTag(h);
		} else {
			// A recycled row still shows an earlier report, so every view below must be rebound.
			h = (Holder) convertView.getTag();
		}
		UseDetailReportContentBean report = list.get(position);
		// Only the first image is shown; a report without images hides the image view.
		String[] imgs = report.getImgs();
		if (imgs == null || imgs.length == 0) {
			h.reportImage.setVisibility(View.GONE);
		} else {
			// Visibility is set in both branches because a recycled row may have been hidden for a
			// report without images.
			h.reportImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgs[0], h.reportImage);
		}
		h.reportMessage.setText(report.getContent());
		h.reportName.setText(report.getUsername());
		// Universal Image Loader fills the reused avatar view asynchronously.
		ImageLoader.getInstance().displayImage(report.getAvatar(), h.reportPerson);
		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs once per inflated row rather than on every bind.
	 */
	class Holder {
		ImageView reportImage;
		TextView reportMessage, reportName;
		CircleImageView reportPerson;
	}

}
