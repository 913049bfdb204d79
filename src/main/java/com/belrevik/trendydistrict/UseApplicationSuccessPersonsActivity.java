/*
 * Lists the users whose trial application for a goods item succeeded, in a grid of avatar and
 * nickname cells. onCreate reads the int goodsid extra and calls loadData once; the reply's
 * content is appended to list, the same list PersonsAdapter reads, and the grid is refreshed. A
 * failed request or a result other than 1 leaves the grid empty with no message; a result of 1
 * with no names shows a toast.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.bean.PersonInfoBean;
import com.belrevik.trendydistrict.bean.SuccessPersonsBean;
import com.belrevik.trendydistrict.util.CircleImageView;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 试用申请成功名单（extra "goodsid"）
 */
public class UseApplicationSuccessPersonsActivity extends Activity {

	private TitleBar mTitleBar;
	private GridView mGridView;
	/**
	 * Starts empty and is only appended to by loadData; PersonsAdapter reads it directly, so the
	 * grid shows nothing until the reply arrives.
	 */
	private List<PersonInfoBean> list;
	private PersonsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useapplicationsuccesspersons);
		mTitleBar = (TitleBar) findViewById(R.id.success_persons_titlebar);
		mGridView = (GridView) findViewById(R.id.success_mgridview);
		list = new ArrayList<PersonInfoBean>();
		adapter = new PersonsAdapter();
		mGridView.setAdapter(adapter);
		mTitleBar.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {

			@Override
			public void rightclick() {
			}

			@Override
			public void leftclick() {
				finish();
			}
		});
		// getInt returns 0 when goodsid is absent, and the request is still sent with goods_id 0.
		loadData(getIntent().getExtras().getInt("goodsid"));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void loadData(int goodsid) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("goods_id", Integer.toString(goodsid));
		// Runs after goods_id is added, so the params it receives already hold it.
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				"http://www.api-server.example/shopAPI/interface.php?m=Trial&a=successPersons", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						SuccessPersonsBean persons = GetSingleCase.getGsonInstance().fromJson(
								responseInfo.result, SuccessPersonsBean.class);
						if (persons != null && persons.getResult() == 1) {
							if (persons.getContent() != null && persons.getContent().size() > 0) {
								// Appends to whatever list already holds; notifyDataSetChanged
								// makes the grid re-read getCount and redraw.
								list.addAll(persons.getContent());
								adapter.notifyDataSetChanged();
							} else {
								Toast.makeText(UseApplicationSuccessPersonsActivity.this, "暂无申请成功名单",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}

	/**
	 * 名单的格子：头像和昵称
	 */
	class PersonsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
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
			// A new cell is inflated only when the grid has none to recycle; its Holder is stored
			// as the tag so recycled cells skip findViewById.
			if (convertView == null) {
				h = new Holder();
				convertView = LayoutInflater.from(UseApplicationSuccessPersonsActivity.this).inflate(
						R.layout.successpersongriditem, null);
				h.img = (CircleImageView) convertView.findViewById(R.id.usesuccess_result_img);
				h.name = (TextView) convertView.findViewById(R.id.usesuccess_result_name);
				convertView.setTag(h);
			} else {
				h = (Holder) convertView.getTag();
			}
			// The avatar field is passed to ImageLoader as is, so it must be a full image URI.
			ImageLoader.getInstance().displayImage(list.get(position).getAvatar(), h.img);
			h.name.setText(list.get(position).getNickname());
			return convertView;
		}
	}

	/**
	 * Cached child views of one grid cell.
	 */
	class Holder {
		CircleImageView img;
		TextView name;
	}
}
