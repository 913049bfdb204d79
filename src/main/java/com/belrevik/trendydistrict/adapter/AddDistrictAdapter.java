package com.belrevik.trendydistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.bean.DistrictBean;

import java.util.List;

/**
 * Rows of the district picker of the new-address screen (and, through its subclasses, of the
 * province and city pickers): each row shows the area name.
 */
public class AddDistrictAdapter extends BaseAdapter {

	private Context context;

	private List<? extends DistrictBean> list;

	public AddDistrictAdapter(Context context, List<? extends DistrictBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list: the screen opens this picker with
		// a null list before a city is chosen or when the city has no districts.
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
					R.layout.dialogviewitem, null);
			h.dialogViewItemText = (TextView) convertView
					.findViewById(R.id.dialog_view_item_text);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		h.dialogViewItemText.setText(list.get(position).getArea_name() + "");
		return convertView;
	}

	class Holder {
		TextView dialogViewItemText;
	}

}
