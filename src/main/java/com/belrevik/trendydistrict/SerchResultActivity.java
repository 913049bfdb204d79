/*
 * Shows search results as two paged lists, the choice list (topic_type 100) and the evaluation
 * list (topic_type 300), and the header tabs switch which of the two is visible. One first request
 * asks for page 1 with topic_type 100 and fills both lists from the one response. After that, each
 * list refreshes and loads more by itself through loadMoreDataByKeyWord. Each list keeps its own
 * page counter, which is rolled back when a load-more fails or returns no list. The two lists
 * share the mHasRequestedMore flag, so only one load-more can be pending at a time.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.adapter.SerchResultEvaluationAdapter;
import com.belrevik.trendydistrict.application.MyApplication;
import com.belrevik.trendydistrict.dao.JingXuanPingCeListDao;
import com.belrevik.trendydistrict.dao.SerchResultContentDao;
import com.belrevik.trendydistrict.dao.SerchResultDao;
import com.belrevik.trendydistrict.pull.XListView;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.xx.SerchResultXListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SerchResultActivity extends Activity implements AbsListView.OnScrollListener,
		View.OnClickListener, XListView.IXListViewListener {
	private XListView mLifeSelectListView;
	private XListView mEvaluationListView;
	private ImageView mBackToTop;
	private LinearLayout mLoadMainMore;
	private RelativeLayout mResultLifeSelect;
	private RelativeLayout mResultEvaluation;
	private View mResultLeftView;
	private View mResultRightView;
	/**
	 * Holds 100 or 300, the same codes as topic_type, to record which list is showing; the
	 * back-to-top button reads it to know which list to reset.
	 */
	private int currenttype=100;
	private SerchResultXListViewAdapter mResultLifeAdapter;
	private SerchResultEvaluationAdapter mResultEvaluationAdapter;
	private LinearLayout mSerchResultBack;
	private LinearLayout mMain;
	private TextView mTitle;
	private TextView mNum1;
	private TextView mNum2;
	private View mEvaluationHeader;
	private int width;
	private int height;
	/**
	 * Both counters start at 1 because the first load and every refresh ask for page 1; load-more
	 * raises them before the request is sent.
	 */
	private int lifePage = 1;
	private int evaluationPage = 1;
	private List<JingXuanPingCeListDao> lifeList;
	private List<JingXuanPingCeListDao> evaluationList;
	private String tagname;
	private String dataid;
	private int type;
	private boolean isFirstLoad = true;// 标记用来：区别是第一次加载数据还是后面的加载
	/**
	 * Shared by both lists: it is set when a load-more starts and cleared by any response, success
	 * or failure, so a second load-more from either list is ignored until then.
	 */
	private boolean mHasRequestedMore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serchresult);
		// 实例化
		mLifeSelectListView = (XListView) findViewById(R.id.serchresult_main_lifeselect);
		mEvaluationListView = (XListView) findViewById(R.id.serchresult_listview);
		mLoadMainMore = (LinearLayout) findViewById(R.id.loading);
		mMain = (LinearLayout) findViewById(R.id.serchresult_main);
		mTitle = (TextView) findViewById(R.id.serchresult_title);
		View header = LayoutInflater.from(this).inflate(
				R.layout.serchresultheader, null);
		mResultLifeSelect = (RelativeLayout) header
				.findViewById(R.id.serchresult_header_lifeselect);
		mResultEvaluation = (RelativeLayout) header
				.findViewById(R.id.serchresult_header_evaluation);
		mSerchResultBack = (LinearLayout) findViewById(R.id.serchresult_main_back);
		mResultLeftView = header.findViewById(R.id.serchresult_header_left_view);
		mResultRightView = header
				.findViewById(R.id.serchresult_header_right_view);
		mBackToTop=(ImageView) findViewById(R.id.top);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		// Derives a height from the screen width for the evaluation adapter's rows; for example a
		// width of 1080 gives 1080 / 1.3 = 830.77, truncated to 830.
		height = (int) (width / 1.3);
		mBackToTop.bringToFront();
		// 数量
		mNum1 = (TextView) header.findViewById(R.id.num1);
		mNum2 = (TextView) header.findViewById(R.id.num2);
		// 初始化集合
		lifeList = new ArrayList<JingXuanPingCeListDao>();
		evaluationList = new ArrayList<JingXuanPingCeListDao>();
		// 设置点击事件，listView脚标
		mResultLifeSelect.setOnClickListener(this);
		mResultEvaluation.setOnClickListener(this);
		mSerchResultBack.setOnClickListener(this);
		mBackToTop.setOnClickListener(this);
		mLifeSelectListView.addHeaderView(header);
		// 一个视图只能在一个列表里：评测列表用自己的一份表头，标着评测
		mEvaluationHeader = LayoutInflater.from(this).inflate(R.layout.serchresultheader, null);
		// This copy's tab has the same id as the first header's life-select tab, so onClick
		// handles it in the same case and switches back to the choice list.
		mEvaluationHeader.findViewById(R.id.serchresult_header_lifeselect).setOnClickListener(this);
		// The indicators on this copy are fixed to show the evaluation tab, because this header is
		// only seen while the evaluation list is visible.
		mEvaluationHeader.findViewById(R.id.serchresult_header_left_view).setVisibility(View.GONE);
		mEvaluationHeader.findViewById(R.id.serchresult_header_right_view).setVisibility(View.VISIBLE);
		mEvaluationListView.addHeaderView(mEvaluationHeader);
				
		mResultLifeAdapter = new SerchResultXListViewAdapter(this, lifeList);
		mLifeSelectListView.setAdapter(mResultLifeAdapter);

		mResultEvaluationAdapter = new SerchResultEvaluationAdapter(
				evaluationList, this, height);
		mEvaluationListView.setAdapter(mResultEvaluationAdapter);
		//接收传递来的搜索内容
		dataid=getIntent().getExtras().getString("serch");
		type=getIntent().getExtras().getInt("type");
		tagname=getIntent().getExtras().getString(PromoteConfig.SEACHTAG);
		mTitle.setText(tagname+"");
		// 滑动到底部后自动加载
		mLifeSelectListView.setPullLoadEnable(true);
		mLifeSelectListView.setXListViewListener(this);
		mEvaluationListView.setPullLoadEnable(true);
		// 滚动监听
		mLifeSelectListView.setOnScrollListener(this);
		mEvaluationListView.setOnScrollListener(this);
		// The evaluation list has its own listener, which requests topic_type 300 and advances
		// evaluationPage; the activity itself listens only for the choice list.
		mEvaluationListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
					// Passing first=false and refreshOrMore=false makes the success path clear
					// evaluationList and reset evaluationPage to 1 before it adds the new rows.
					loadMoreDataByKeyWord(dataid, type, 1, 300, false, false);
			}

			@Override
			public void onLoadMore() {
				if (!mHasRequestedMore) {
					mHasRequestedMore = true;
					mEvaluationListView.getLoadMoreText().setText("正在加载");
					// The pre-increment asks for the next page, for example 1 becomes 2; the
					// failure path or an empty result lowers it again.
					loadMoreDataByKeyWord(dataid, type, ++evaluationPage, 300, false, true);
				}
			}
		});
		// 设置监听事件，打开详情界面
		mLifeSelectListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent detailIntent = new Intent(
								SerchResultActivity.this,
								ProductDetailActivity.class);
						detailIntent.putExtra("topicid",
								lifeList.get(position - 2).getTopic_id());
						startActivity(detailIntent);
					}
				});
		mEvaluationListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent detailIntent = new Intent(
								SerchResultActivity.this,
								ProductDetailActivity.class);
						detailIntent.putExtra("topicid",
								evaluationList.get(position - 2).getTopic_id());
						startActivity(detailIntent);
					}
				});
		// The initial load passes first=true, so the success path fills both lists from one
		// response, and a failure does not touch either page counter.
		loadMoreDataByKeyWord(dataid, type, 1, 100, true, true);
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

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	
	}

	// ListView的列表滑动的时候回调函数
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The back-to-top button appears once the sixth row (index 6) reaches the top, and it
		// hides again above that.
		if(firstVisibleItem<6){
			mBackToTop.setVisibility(View.GONE);
		}else{
			mBackToTop.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.serchresult_main_back:
			finish();
			break;
		case R.id.top:
			mBackToTop.setVisibility(View.GONE);
			// Setting the list's adapter again redraws it from its first row, which takes the
			// visible list back to the top.
			if(currenttype==100){
				mLifeSelectListView.setAdapter(mResultLifeAdapter);
			}else if(currenttype==300){
				mEvaluationListView.setAdapter(mResultEvaluationAdapter);
			}
			
			break;
		case R.id.serchresult_header_lifeselect:
			// Only the first header's indicators are switched; the evaluation header's copy keeps
			// its fixed state.
			mResultLeftView.setVisibility(View.VISIBLE);
			mResultRightView.setVisibility(View.GONE);
			currenttype=100;
			mLifeSelectListView.setVisibility(View.VISIBLE);
			mEvaluationListView.setVisibility(View.GONE);
			mLoadMainMore.setVisibility(View.GONE);
			break;
		case R.id.serchresult_header_evaluation:
			mResultLeftView.setVisibility(View.GONE);
			mResultRightView.setVisibility(View.VISIBLE);
			currenttype=300;
			mLifeSelectListView.setVisibility(View.GONE);
			mEvaluationListView.setVisibility(View.VISIBLE);
			
			break;
		default:
			break;
		}

	}

	/**
	 * Builds one search request and routes the response by its flags: first fills both lists,
	 * otherwise topictype 100 or 300 picks one list. refreshOrMore true appends a further page;
	 * false clears the list and restarts at page 1. A type that matches none of the three
	 * constants sends no search field, only topic_type, page and substation.
	 */
	public void loadMoreDataByKeyWord(String data,int type,final int page,final int topictype,
			final boolean first, final boolean refreshOrMore) {

		RequestParams params = new RequestParams();
		// 搜索类型
		if (type == PromoteConfig.texttype) {
			params.addQueryStringParameter("keyword", data);
		} else if (type == PromoteConfig.classtype) {
			params.addQueryStringParameter("classify", data);
		}else if(type == PromoteConfig.shoptype){
			params.addQueryStringParameter("eshop", data);
		}
		// 优选或者评测
		params.addQueryStringParameter("topic_type", Integer.toString(topictype));
		// 页码
		params.addQueryStringParameter("page", Integer.toString(page));
		// 分站
		params.addQueryStringParameter("substation", Integer.toString(MyApplication.getInstance().getSustation()));
		
		// The parameters go in the query string even though the method is POST.
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
					"http://www.shop.example/api/interface.php?m=Search&a=serachresult", params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							mHasRequestedMore = false;
							mLoadMainMore.setVisibility(View.GONE);
							mMain.setVisibility(View.VISIBLE);
							mLifeSelectListView.stopLoadMore();
							mEvaluationListView.stopLoadMore();
							mLifeSelectListView.stopRefresh();
							mEvaluationListView.stopRefresh();
							// 加载更多失败，退回这次加的页码
							if (!first && refreshOrMore) {
								if (topictype == 100) {
									lifePage--;
								} else {
									evaluationPage--;
								}
							}
							Toast.makeText(SerchResultActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							// Gson maps the response body onto SerchResultDao; the loading state
							// is cleared below, before the result code is checked.
							SerchResultDao serchdao = GetSingleCase
									.getGsonInstance().fromJson(
											responseInfo.result,
											SerchResultDao.class);
							// 每个回答都结束加载，结果为0时只到这里
							mHasRequestedMore = false;
							mLoadMainMore.setVisibility(View.GONE);
							mMain.setVisibility(View.VISIBLE);
							mLifeSelectListView.stopLoadMore();
							mEvaluationListView.stopLoadMore();
							mLifeSelectListView.stopRefresh();
							mEvaluationListView.stopRefresh();
							if (serchdao.getResult() != 0) {
								// The choice count goes into num1 and the evaluation count into
								// num2, and both are copied into the evaluation header so the two
								// headers show the same counts.
								mNum1.setText("(" + serchdao.getContent()
										.getCount().getJingxuan() + ")");
								mNum2.setText("(" + serchdao.getContent()
										.getCount().getPingce() + ")");
								((TextView) mEvaluationHeader.findViewById(R.id.num1)).setText(mNum1.getText());
								((TextView) mEvaluationHeader.findViewById(R.id.num2)).setText(mNum2.getText());
								// Both lists are appended from the same response here, so each
								// list starts filled without a request of its own.
								if(first){
									isFirstLoad = false;
									SerchResultContentDao object = serchdao.getContent();
									if(object!=null&&object.getChoicelist()!=null){
										lifeList.addAll(object.getChoicelist());
										mResultLifeAdapter.notifyDataSetChanged();
									}
									if(object!=null&&object.getPingcelist()!=null){
										evaluationList.addAll(object.getPingcelist());
										mResultEvaluationAdapter.notifyDataSetChanged();
									}
								}else{
									if(topictype==100){
										SerchResultContentDao object = serchdao.getContent();
										// On a refresh the list is emptied and its counter set
										// back to 1 before the new page is added, so old rows
										// never mix with page 1.
										if (!refreshOrMore) {
											lifePage = 1;
											lifeList.clear();
										}
										if(object!=null&&object.getChoicelist()!=null){
											lifeList.addAll(object.getChoicelist());
											mResultLifeAdapter.notifyDataSetChanged();
										}else{
											// A response with no choice list undoes the increment,
											// so the same page is asked for again; for example, a
											// request for page 3 that comes back empty leaves
											// lifePage at 2.
											lifePage--;
										}
									}else if(topictype==300){
										if (!refreshOrMore) {
											evaluationPage = 1;
											evaluationList.clear();
										}
										SerchResultContentDao object = serchdao.getContent();
										if(object!=null&&object.getPingcelist()!=null){
											evaluationList.addAll(object.getPingcelist());
											mResultEvaluationAdapter.notifyDataSetChanged();
										}else{
											// Works like the choice list: an empty evaluation page
											// lowers evaluationPage so the next load-more asks for
											// that page again.
											evaluationPage--;
										}
									}
								}
							}
						}

					});
}
	@Override
	public void onRefresh() {
		// Pull-to-refresh on the choice list reloads page 1 of topic_type 100 and replaces its
		// rows.
		loadMoreDataByKeyWord(dataid, type, 1, 100, false, false);
	}

	@Override
	public void onLoadMore() {
		// Ignores the call while any load-more from either list is still pending, so lifePage
		// cannot move ahead more than once per response.
		if (!mHasRequestedMore) {
			mHasRequestedMore = true;
			mLifeSelectListView.getLoadMoreText().setText("正在加载");
			loadMoreDataByKeyWord(dataid, type, ++lifePage, 100, false, true);
		}
	}
	
}
