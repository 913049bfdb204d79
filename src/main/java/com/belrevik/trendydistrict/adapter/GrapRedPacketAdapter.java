/*
 * Binds RedPacketContentBean entries to grapredpacketitem rows with a picture, a name, a status
 * area and a buy button. For flags 1 and 2 the status area is driven by a CutDownTimer that counts
 * toward start_time or end_time and is stored as the row's tag, so a later getView given that view
 * can cancel it. Flags 3 and 4 write a fixed result string into the bean and show it. The buy
 * button opens PurchursActivity or ProductDetailActivity depending on tid.
 */
package com.belrevik.trendydistrict.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrevik.trendydistrict.ProductDetailActivity;
import com.belrevik.trendydistrict.PurchursActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.bean.RedPacketContentBean;
import com.belrevik.trendydistrict.util.CutDownTimer;
import com.belrevik.trendydistrict.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GrapRedPacketAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Also passed, with a position, to each CutDownTimer.
	 */
	private List<RedPacketContentBean> list;
	
	public GrapRedPacketAdapter(Context context , List<RedPacketContentBean> list){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, but for its countdown:
		// the recycled row's timer (its tag) is cancelled. Each countdown is tied to a freshly
		// created TextView.
		if(convertView != null && convertView.getTag() != null){
			((CutDownTimer) convertView.getTag()).cancel();
		}
		Holder mHolder = new Holder();
		convertView = LayoutInflater.from(context).inflate(R.layout.grapredpacketitem, null);
		mHolder.grapRedPacketImage = (ImageView) convertView.findViewById(R.id.grapredpackey_item_image);
		mHolder.grapRedPacketMessage = (TextView) convertView.findViewById(R.id.grapredpacket_item_message);
		mHolder.grapRedPacketBuy = (TextView) convertView.findViewById(R.id.grapredpacket_item_buy);
		mHolder.grapRedPacketDistance = (TextView) convertView.findViewById(R.id.grapredpacket_item_distance);
		// The cast requires the picture's parent to be a LinearLayout.
		LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) mHolder.grapRedPacketImage.getLayoutParams();
		
		// The picture is sized and loaded only when red_image is non-null; since the row is
		// freshly inflated, a null image leaves the layout's default.
		if(list.get(position).getRed_image() != null){
			Utils.setImageWhileHeight(context, imageParams, 12, 12, mHolder.grapRedPacketImage, 2.0f);
			ImageLoader.getInstance().displayImage(list.get(position).getRed_image(), mHolder.grapRedPacketImage);
		}
		mHolder.grapRedPacketMessage.setText(list.get(position).getRed_name() + "");
		//开抢
		if(list.get(position).getFlag() == 1){
			// start_time is in seconds, so it is multiplied by the long 1000L to match
			// currentTimeMillis without int overflow. If start_time is 60 seconds after now,
			// mMillis is 60000; a time already past gives a negative value, passed on unchanged.
			long mMillis = list.get(position).getStart_time() * 1000L - System.currentTimeMillis();
			// The timer ticks every 1000 ms and receives the list, position, status TextView, the
			// label "距离开抢\n" and the flag.
			CutDownTimer mTimer = new CutDownTimer(list, position, mMillis, 1000, mHolder.grapRedPacketDistance,
					"距离开抢\n",list.get(position).getFlag());
			mTimer.start();
			// Stored so that cancel can be called on it when this view returns as convertView.
			convertView.setTag(mTimer);
			mHolder.grapRedPacketDistance.setBackgroundResource(R.drawable.distancegrap);
		}
		//距离结束时间
		else if(list.get(position).getFlag() == 2){
			// Same as flag 1 but counting toward end_time with the label "距离结束\n".
			long mMillis = list.get(position).getEnd_time() * 1000L - System.currentTimeMillis();
			CutDownTimer mTimer = new CutDownTimer(list, position, mMillis, 1000, mHolder.grapRedPacketDistance,
					"距离结束\n",list.get(position).getFlag());
			mTimer.start();
			convertView.setTag(mTimer);
			mHolder.grapRedPacketDistance.setBackgroundResource(R.drawable.distancegrap);
		}else if(list.get(position).getFlag() == 3){
			// Flags 3 and 4 start no timer and set no tag; the result text is written into the
			// bean and then read back for display.
			list.get(position).setResult("已抢光");
			mHolder.grapRedPacketDistance.setBackgroundResource(R.drawable.grapredpacketend);
			mHolder.grapRedPacketDistance.setText(list.get(position).getResult());
		}else if(list.get(position).getFlag() == 4){
			mHolder.grapRedPacketDistance.setBackgroundResource(R.drawable.grapredpacketend);;
			list.get(position).setResult("已结束");
			mHolder.grapRedPacketDistance.setText(list.get(position).getResult());
		}
		// The listener captures the final position and reads the list at click time, so it acts on
		// whatever element is at that index then.
		mHolder.grapRedPacketBuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tid of 0 opens PurchursActivity with the item's link as extra "linkurl"; any
				// other tid opens ProductDetailActivity with the tid as extra "topicid".
				if(list.get(position).getTid() == 0){
					Intent intent = new Intent(context, PurchursActivity.class);
					intent.putExtra("linkurl", list.get(position).getLink());
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context, ProductDetailActivity.class);
					intent.putExtra("topicid", list.get(position).getTid());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Returns epoch milliseconds. An unparseable string leaves d null,
	 * and d.getTime() then throws NullPointerException.
	 */
	public long getMillis(String timestrap){
		// Strings are parsed with this pattern in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = format.parse(timestrap);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d.getTime();
	}
	
	/**
	 * Built anew on every getView and never stored as a tag, because the tag holds the row's
	 * CutDownTimer instead.
	 */
	class Holder{
		private ImageView grapRedPacketImage;
		private TextView grapRedPacketMessage;
		private TextView grapRedPacketBuy;
		private TextView grapRedPacketDistance;
	}
	
	
	

}
