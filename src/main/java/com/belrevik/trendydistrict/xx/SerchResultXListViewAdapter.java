/*
 * Turns a list of JingXuanPingCeListDao records into rows of a search result list, one row per
 * record. getView inflates the serchwaterfallitem layout once per recycled row, caches its child
 * views in a ViewHolder kept in the view's tag, then binds the record at that position: image,
 * title, reply count, score, price block, badge, merchant name with a time and a country flag. The
 * list is held by reference, so getCount follows its current size.
 */
package com.belrevik.trendydistrict.xx;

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
import com.belrevik.trendydistrict.dao.JingXuanPingCeListDao;
import com.belrevik.trendydistrict.util.Utils;
import com.belrevik.trendydistrict.waterfall.ScaleImageView;

import java.util.List;

/**
 * 搜索结果列表的适配器类
 */
public class SerchResultXListViewAdapter extends BaseAdapter {
	/**
	 * Shared with the caller; a change to this list shows up only after the list view asks the
	 * adapter again.
	 */
	private List<JingXuanPingCeListDao> data;
	private final LayoutInflater mLayoutInflater;
	private Context context;

	public SerchResultXListViewAdapter(Context context,
			List<JingXuanPingCeListDao> data) {
		mLayoutInflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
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
		// A null convertView means no row is free to reuse, so a new one is inflated and its
		// children are looked up once; attachToRoot is false because the list view adds the row
		// itself.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.serchwaterfallitem, parent, false);
			holder.mResutItemImage = (ScaleImageView) convertView
					.findViewById(R.id.serchresult_waterfall_item_image);
                holder.mResutItemMoney = (TextView) convertView
					.findViewById(R.id.serchresult_waterfall_item_money);
			holder.mResutItemMessage = (TextView) convertView
					.findViewById(R.id.serchresult_waterfall_item_message);
			holder.mResutItemDIscuss = (TextView) convertView
					.findViewById(R.id.serchresult_waterfall_item_discuss);
			
			holder.mResutItemValue = (TextView) convertView
					.findViewById(R.id.serchresult_waterfall_item_value);
			holder.mResutItemMecName = (TextView) convertView
					.findViewById(R.id.serchresult_waterfall_item_mechantname);
			holder.mResultItemTime = (TextView) convertView
					.findViewById(R.id.serchresult_waterfall_item_time);
			holder.mCountry = (ImageView) convertView
					.findViewById(R.id.serchresult_waterfall_item_country);
			holder.mIdentificationImage=(ImageView) convertView
					.findViewById(R.id.identification_image);
			holder.mSerchValueLinear=(LinearLayout) convertView
					.findViewById(R.id.serch_value_linear);
		
			convertView.setTag(holder);
		} else {
			// A recycled row keeps the holder set when it was first built, so no findViewById
			// calls are repeated.
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(
				data.get(position).getHeadimg(), holder.mResutItemImage);
        holder.mResutItemMessage.setText(data.get(position).getTitle());
		holder.mResutItemDIscuss.setText(data.get(position).getReplynum()+"");
		// This text is replaced below by the name joined with a time.
		holder.mResutItemMecName.setText(data.get(position).getMerchantname());
		holder.mResutItemValue.setText(data.get(position).getWorthyscore());
		// Type 400 hides the price and the value block; every other type shows them again, which a
		// recycled row needs if it last held a type 400 record.
		if(data.get(position).getTopic_type() == 400){
			holder.mResutItemMoney.setVisibility(View.GONE);
			holder.mSerchValueLinear.setVisibility(View.GONE);
		}else{
			// The price gets a yuan sign in front, for example 12.5 shows as ¥12.5.
			holder.mResutItemMoney.setText("¥"+data.get(position).getPrice());
			holder.mResutItemMoney.setVisibility(View.VISIBLE);
			holder.mSerchValueLinear.setVisibility(View.VISIBLE);

		}
		//加价图片显示 (a recycled row's badge is cleared first)
		holder.mIdentificationImage.setImageDrawable(null);
		// Markup and sellout both write to the same badge, and sellout is checked last, so a
		// record with both flags set to 1 shows the sellout image.
		if(data.get(position).getMarkup()==1){
			holder.mIdentificationImage.setImageResource(R.drawable.upprice);
		}
		//标签显示
		if(data.get(position).getSelloutflag()==1){
			holder.mIdentificationImage.setImageResource(R.drawable.sellout);
		}
		// If the passtime, formatted with mode 5, equals Utils.getNowTime(), mode 7 is used for
		// the shown time; otherwise mode 6.
		if (Utils.getTimeByMillis(5,
				data.get(position).getPasstime())
				.equals(Utils.getNowTime())) {
			if (!TextUtils.isEmpty(data.get(position).getMerchantname())) {
				// With a name the text reads as the name, two spaces, a bar, two spaces, then the
				// time.
				holder.mResutItemMecName.setText(data.get(position)
						.getMerchantname()
						+ "  |  "
						+ Utils.getTimeByMillis(
								7,
								data.get(position).getPasstime()));
			} else {
				// With an empty name only the time is shown.
				holder.mResutItemMecName.setText(""
						+ Utils.getTimeByMillis(
								7,
								data.get(position).getPasstime()));
			}
		} else {
			if (!TextUtils.isEmpty(data.get(position).getMerchantname())) {
				holder.mResutItemMecName.setText(data.get(position)
						.getMerchantname()
						+ "  |  "
						+ Utils.getTimeByMillis(
								6,
								data.get(position).getPasstime()));
			} else {
				holder.mResutItemMecName.setText(Utils.getTimeByMillis(
						6, data.get(position).getPasstime())
						+ "");
			}

		}
		// An empty country hides the flag; otherwise the country string is loaded into it as an
		// image.
		if (TextUtils.isEmpty(data.get(position)
				.getCountry())) {
			holder.mCountry.setVisibility(View.GONE);
		} else {
			holder.mCountry.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					data.get(position)
							.getCountry(),
					holder.mCountry);
		}
		return convertView;
	}

	/**
	 * holder的静态类用来把控将要填充的属性
	 */
	static class ViewHolder {

		private ImageView mResutItemMecLogo;
		private TextView mResutItemMecName, mResutItemMoney,
				mResutItemMessage, mResutItemDIscuss, mResutItemValue,
				mResultItemTime;
		private ScaleImageView mResutItemImage;
		private ImageView mCountry;
		private ImageView mIdentificationImage;
		private LinearLayout mSerchValueLinear;

	}

}
