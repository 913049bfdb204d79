/*
 * Shows a product's comments, one per row, reusing row views through a Holder kept in the view
 * tag. Each row shows the commenter's avatar and nickname, the comment text, a formatted reply
 * time and a source label taken from the source code. A row may also hold one nested reply, shown
 * in its own block only when reply_info is present. The main avatar, name and text are reset when
 * they are empty, so recycled rows never show stale values for them.
 */
package com.belrevik.trendydistrict.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.bean.ReplayCommentBean;
import com.belrevik.trendydistrict.util.CircleRoundImageView;
import com.belrevik.trendydistrict.util.Utils;

import java.util.List;

public class ProductDetailCommentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null. getCount then returns 0 and getView is not called.
	 */
	private List<ReplayCommentBean> list;

	public ProductDetailCommentAdapter(Context contex,
			List<ReplayCommentBean> list) {
		this.context = contex;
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
		// A row is inflated and its views looked up only once. Reused rows recover the Holder from
		// the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.productdetail_comment_item, null);
			holder.mHeadImage = (CircleRoundImageView) convertView
					.findViewById(R.id.productdetail_comment_headimg);
			holder.mName = (TextView) convertView
					.findViewById(R.id.productdetail_comment_name);
			holder.mClient = (TextView) convertView
					.findViewById(R.id.productdetail_comment_client);
			holder.mMessage = (TextView) convertView
					.findViewById(R.id.productdetail_comment_message);
			holder.mTime = (TextView) convertView
					.findViewById(R.id.productdetail_comment_time);
			holder.mSecondName = (TextView) convertView
					.findViewById(R.id.productdetail_comment_second_name);
			holder.mSecondMessage = (TextView) convertView
					.findViewById(R.id.productdetail_comment_second_message);
			holder.mSecondLinear = (LinearLayout) convertView
					.findViewById(R.id.producedetail_second_replay);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Each comment must carry a userinfo object. Its avatar and nickname are read through it
		// without a check.
		String uavator = list.get(position).getUserinfo().getAvatar();
		String uname = list.get(position).getUserinfo().getNickname();
		String ucontent = list.get(position).getContent();
		int time = list.get(position).getReplytime();
		// A null or empty avatar, name or content is cleared, so a recycled row does not keep the
		// previous comment's.
		if (!TextUtils.isEmpty(uavator)) {
			ImageLoader.getInstance().displayImage(uavator, holder.mHeadImage);
		} else {
			holder.mHeadImage.setImageDrawable(null);
		}
		if (!TextUtils.isEmpty(uname)) {
			holder.mName.setText(uname);
		} else {
			holder.mName.setText("");
		}
		if (!TextUtils.isEmpty(ucontent)) {
			holder.mMessage.setText(ucontent);
		} else {
			holder.mMessage.setText("");
		}
		// The int reply time is formatted by Utils using style 5.
		holder.mTime.setText(Utils.getTimeByMillis(5, time));
		// 显示来源渠道
		if (list.get(position).getSource() == 0) {
			// Source 0 gets the WeChat label. Every other value, including unknown codes, gets the
			// app label.
			holder.mClient.setText("来自微信");
		} else {
			holder.mClient.setText("来自APP");
		}
		if (list.get(position).getReply_info() == null) {
			// With no reply_info, the whole nested block is hidden, and its text views are left as
			// they were.
			holder.mSecondLinear.setVisibility(View.GONE);
		} else {
			holder.mSecondLinear.setVisibility(View.VISIBLE);
			// The nested reply must also carry a userinfo object for its nickname.
			String rname = list.get(position).getReply_info().getUserinfo()
					.getNickname();
			String rcontent = list.get(position).getReply_info().getContent();
			if (!TextUtils.isEmpty(rname)) {
				holder.mSecondName.setText(rname);
			}
			if (!TextUtils.isEmpty(rcontent)) {
				holder.mSecondMessage.setText(rcontent);
			}

		}
		return convertView;
	}

	/**
	 * View references for one row. mSecondLinear wraps the nested reply's name and message.
	 */
	class Holder {
		private CircleRoundImageView mHeadImage;
		private TextView mName;
		private TextView mClient;
		private TextView mMessage;
		private TextView mTime;
		private LinearLayout mSecondLinear;// 两层评论的情况
		private TextView mSecondName;
		private TextView mSecondMessage;
	}

}
