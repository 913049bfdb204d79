/*
 * Lists replies for a user id. initview attaches the adapter to an empty list before any data
 * exists. loadData then posts one request, and its success callback either appends the returned
 * items and notifies the adapter, or swaps to the empty-state panel when the content is null.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.adapter.MyReplayAdapter;
import com.belrevik.trendydistrict.bean.MyReplayBean;
import com.belrevik.trendydistrict.bean.MyReplayContentBean;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyReplayActivity extends Activity implements View.OnClickListener {

	private ImageView mBack;
	private ListView mReplayListView;
	private LinearLayout mNoSourceLinear;
	/**
	 * Created once in initview and passed to the adapter; loadData appends to it rather than
	 * replacing it, then calls notifyDataSetChanged.
	 */
	private List<MyReplayContentBean> list;
	private MyReplayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myreplay);
		initview();
		setOnclick();
		// PromoteConfig.userid becomes the user_id query parameter.
		loadData(PromoteConfig.userid);
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	public void initview() {
		mBack = (ImageView) findViewById(R.id.myreplay_back);
		mReplayListView = (ListView) findViewById(R.id.myreplay_listview);
		mNoSourceLinear = (LinearLayout) findViewById(R.id.load_nosource);
		mReplayListView.setDivider(new ColorDrawable(getResources().getColor(R.color.diver)));
		// setDividerHeight takes pixels, so the 22 does not scale with screen density.
		mReplayListView.setDividerHeight(22);
		list = new ArrayList<MyReplayContentBean>();
		adapter = new MyReplayAdapter(MyReplayActivity.this, list);
		mReplayListView.setAdapter(adapter);

	}

	public void setOnclick() {
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		// Only the back image has this listener, so no other id reaches here.
		switch (view.getId()) {
		case R.id.myreplay_back:
			finish();
			break;
		}
	}

	public void loadData(int id) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", Integer.toString(id));
		Utils.getMd5ResultParams(params);
		GetSingleCase
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST,
						"http://www.shop-service.example/serviceAPI/interface.php?m=Users&a=getReply",
						params, new RequestCallBack<String>() {

							// On failure nothing changes: the list stays empty and the empty panel
							// stays hidden.
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {

							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								MyReplayBean replay = GetSingleCase
										.getGsonInstance().fromJson(
												responseInfo.result, MyReplayBean.class);
								if (replay != null) {
									// Only result 1 is handled. A non-null but empty content array
									// adds nothing and keeps the list shown instead of the panel.
									if (replay.getResult() == 1) {
										if (replay.getContent() != null) {
											list.addAll(replay.getContent());
											adapter.notifyDataSetChanged();

										} else {
											mNoSourceLinear
													.setVisibility(View.VISIBLE);
											mReplayListView
													.setVisibility(View.GONE);

										}



									}

								}
							}
						});

	}
}
