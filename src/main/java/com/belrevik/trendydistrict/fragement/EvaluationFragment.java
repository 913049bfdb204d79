/*
 * Shows a pull-to-refresh list of evaluation entries loaded page by page from a remote endpoint,
 * and opens a product detail screen when a row is tapped. onCreateView works out a row height from
 * the screen width, builds the views and attaches listeners. If the network check passes, a
 * delayed message starts the first refresh. Each refresh calls loadData, which shares the list and
 * page counter with the HTTP callbacks. Pulling from the top resets to page 1 and replaces the
 * list, while pulling from the bottom asks for the next page and appends it.
 */
package com.belrevik.trendydistrict.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belrevik.trendydistrict.ProductDetailActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.SearchActivity;
import com.belrevik.trendydistrict.adapter.EvaluationAdapter;
import com.belrevik.trendydistrict.dao.EvaluationFirstInfoDao;
import com.belrevik.trendydistrict.dao.EvaluationFisrtDao;
import com.belrevik.trendydistrict.util.Helper;
import com.belrevik.trendydistrict.util.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class EvaluationFragment extends Fragment {
	private PullToRefreshListView mpulllistview = null; /* 下拉刷新 */
	private EvaluationAdapter mevaluationAdapter = null; /* evaluation适配器 */
	private List<EvaluationFirstInfoDao> list = null;
	private TitleBar topTitle; /* 标题栏 */
	/**
	 * Page last requested: 0 at first, 1 after a top refresh, one higher for each load-more, and
	 * stepped back when a load-more request fails.
	 */
	private int page;
	private int width; /* 宽度 */
	private int height; /* 高度 */
	private int count;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.evalutionfragement, null);
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				getActivity().WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		// Row height keeps a 1.6 width-to-height ratio, e.g. a 1080 px wide screen gives 675 px
		// rows, and is handed to the adapter.
		height = (int) (width / 1.6);
		initview(view);
		setOnClick();
		return view;
	}

	public void initview(View view) {
		topTitle = (TitleBar) view.findViewById(R.id.evaluation_titlebar);
		mpulllistview = (PullToRefreshListView) view.findViewById(R.id.evaluation_pull_listview);
		list = new ArrayList<EvaluationFirstInfoDao>();
		mevaluationAdapter = new EvaluationAdapter(getActivity(), list, height);
		mpulllistview.setAdapter(mevaluationAdapter);
		mpulllistview.setMode(PullToRefreshBase.Mode.BOTH);
		mpulllistview.setScrollingWhileRefreshingEnabled(true);
		// With no connection only a toast is shown and no automatic refresh starts, though the
		// user can still pull by hand.
		if (!Helper.checkConnection(getActivity())) {
			Toast.makeText(getActivity(), "亲~您的网络出问题啦，请检查您的网络设置",
					Toast.LENGTH_SHORT).show();
		} else
			new Handler(new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					// setRefreshing puts the list into its refreshing state, which reaches the
					// OnRefreshListener set in setOnClick. The 300 ms delay means setOnClick has
					// already run by then.
					mpulllistview.setRefreshing();
					return true;
				}
			}).sendEmptyMessageDelayed(0, 300);
	}

	public void setOnClick() {
		topTitle.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {
			public void rightclick() {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);
			}

			public void leftclick() {
			}

		});
		mpulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A negative scrollY means the header was pulled down, so the list reloads from
				// page 1; otherwise the footer was pulled and the next page is appended.
				loadData(mpulllistview.getScrollY() < 0 ? true : false);
			}
		});
		/* listview 点击事件 */
		mpulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ProductDetailActivity.class);
				// Positions are one ahead of list indexes because the list view counts a header
				// row before the data, so row 1 maps to list entry 0.
				intent.putExtra("topicid", list.get(position - 1).getTopic_id());
				startActivity(intent);

			}

		});
	}

	/**
	 * 加载数据
	 * */
	public void loadData(final boolean reflush) {
		// For example, after page 3 a load-more asks for page 4, while any top refresh asks for
		// page 1.
		if (reflush)
			page = 1;
		else {
			++page;
		}
		HttpUtils httputils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("page", Integer.toString(page));
		String url = "http://www.shop.example/api/interface.php?m=Index&a=moreevaluationlist";
		httputils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						// The refreshing indicator is stopped first, whatever the outcome.
						mpulllistview.onRefreshComplete();
						// 加载更多失败，退回页码，下次再取这一页
						if (!reflush)
							page--;
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mpulllistview.onRefreshComplete();
						Gson gson = new Gson();
						EvaluationFisrtDao evaluationdao = new EvaluationFisrtDao();
						try {
							evaluationdao = gson.fromJson(responseInfo.result,
									EvaluationFisrtDao.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						// A result of 0, an empty body or an answer that is not JSON leaves the list
						// unchanged.
						if (evaluationdao != null && evaluationdao.getResult() != 0) {
							if (reflush) {
								// A top refresh replaces all entries. Restoring BOTH turns
								// load-more back on after an earlier end of data.
								list.clear();
								if (evaluationdao.getContent().getEvaluationinfo() != null)
									list.addAll(evaluationdao.getContent()
											.getEvaluationinfo());
								mevaluationAdapter.notifyDataSetChanged();
								mpulllistview.setMode(PullToRefreshBase.Mode.BOTH);
							} else {
								if (evaluationdao.getContent()
										.getEvaluationinfo() != null)
									list.addAll(evaluationdao.getContent()
											.getEvaluationinfo());
								mevaluationAdapter.notifyDataSetChanged();
							}
							// An empty or missing page counts as the end of data: a toast is shown
							// and pulling from the end is turned off. On a top refresh this also
							// follows the clear, leaving the list empty.
							if (evaluationdao.getContent().getEvaluationinfo() == null
									|| evaluationdao.getContent().getEvaluationinfo().isEmpty()) {
								Toast.makeText(getActivity(), "没有更多数据",
										Toast.LENGTH_SHORT).show();
								mpulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						}
					}
				});
	}
}
