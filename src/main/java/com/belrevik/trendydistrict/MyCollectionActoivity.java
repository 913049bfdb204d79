/*
 * Shows the signed-in user's saved items in two tabs, a staggered grid of picks and a staggered
 * list of reviews, which share one header holding the tab buttons and item counts. Each onResume
 * empties both lists and calls loadData, which posts the user id to the collection endpoint and,
 * on a result of 1, builds a fresh adapter for each list from the response content and writes the
 * counts. onClick then switches the visible tab and indicator, falling back to a separate empty
 * page when the chosen list is null or empty. Tapping an item opens ProductDetailActivity with
 * that entry's topic id.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.belrevik.trendydistrict.adapter.MyCollectionAdapter;
import com.belrevik.trendydistrict.adapter.MyCollectionListAdapter;
import com.belrevik.trendydistrict.dao.MyCollectionContentDao;
import com.belrevik.trendydistrict.dao.MyCollectionDao;
import com.belrevik.trendydistrict.dao.MyCollectionListDao;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.Helper;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.Utils;
import com.belrevik.trendydistrict.xx.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActoivity extends Activity implements View.OnClickListener{

	private RelativeLayout mCollectionLifeSelect;//我的收藏-精选
	private RelativeLayout mCollectionEvaluation;//我的收藏-点评
	private StaggeredGridView mCollectionList;
	private StaggeredGridView mCollectionGrid;
	private MyCollectionListAdapter mListAdapter;
	private MyCollectionAdapter mGridAdapter;

	private View mCollectionLeftView; //精选-下标view
	private View mCollectionRightView;//点评-下标view

	private View lefelineview;//收藏为空页面-左下标view
	private View rightlineview;//收藏为空页面-右下标view
	private TextView mLeftNum;//收藏为空页面-"精选"条目
	private TextView mRightNum;//收藏为空页面-"我的点评"条目

	private TextView mNum1;//"精选"的集合条目
	private TextView mNum2;//"我的点评"的集合条目

	private RelativeLayout mNoSourceLeft;	//收藏为空页面-精选
	private RelativeLayout mNoSourceRight;//收藏为空页面-点评

	private LinearLayout mBackLinearLayout;//标题栏返回按钮

	/**
	 * Computed from the screen width in onCreate and passed to the review list adapter; for
	 * example, a width of 1080 gives 1080/1.3 = 830.77, truncated to 830.
	 */
	private int height;//点评条目高度，按屏幕宽度计算
	private int width;//屏幕宽度

	private LinearLayout mLoad;
	private LinearLayout mLoadNoSouce;//为空显示页面

	/**
	 * These start as empty lists in onCreate but are replaced by whatever the response holds,
	 * which may be null, so every reader checks for null before calling size().
	 */
	private List<MyCollectionListDao> mChoiceList;//收藏精选集合
	private List<MyCollectionListDao> mEvaluationList;//收藏点评集合
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollection);
		mBackLinearLayout=(LinearLayout) findViewById(R.id.collection_main_back);

		mLoad=(LinearLayout) findViewById(R.id.loading);
		mLoadNoSouce=(LinearLayout) findViewById(R.id.mycollection_load_nosource);
		mNoSourceLeft=(RelativeLayout) findViewById(R.id.nosource_lifeselect);
		mNoSourceRight=(RelativeLayout) findViewById(R.id.nosource_evaluation);
		mLeftNum = (TextView) findViewById(R.id.nosource_left_view);
		mRightNum = (TextView) findViewById(R.id.nosource_right_view);
		lefelineview=findViewById(R.id.nosource_left_line_view);
		rightlineview=findViewById(R.id.nosource_right_line_view);

		//添加headview
		View	collectionHeader=LayoutInflater.from(MyCollectionActoivity.this).inflate(R.layout.serchresultheader, null);

		mCollectionGrid=(StaggeredGridView) findViewById(R.id.collection_grid_view);
		mCollectionList=(StaggeredGridView) findViewById(R.id.collection_listview);

		mCollectionLifeSelect=(RelativeLayout) collectionHeader.findViewById(R.id.serchresult_header_lifeselect);
		mCollectionEvaluation=(RelativeLayout) collectionHeader.findViewById(R.id.serchresult_header_evaluation);
		mCollectionLeftView=collectionHeader.findViewById(R.id.serchresult_header_left_view);
		mCollectionRightView=collectionHeader.findViewById(R.id.serchresult_header_right_view);


		mNum1=(TextView) collectionHeader.findViewById(R.id.num1);
		mNum2=(TextView) collectionHeader.findViewById(R.id.num2);

		WindowManager wm=(WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width=wm.getDefaultDisplay().getWidth();
		height = (int)(width/1.3);
		// The same inflated header is added to both grids, so in either one the header takes
		// position 0 and the data items start at position 1.
		mCollectionGrid.addHeaderView(collectionHeader);
		mCollectionList.addHeaderView(collectionHeader);
		mCollectionLifeSelect.setOnClickListener(this);
		mCollectionEvaluation.setOnClickListener(this);
		mBackLinearLayout.setOnClickListener(this);
		mNoSourceLeft.setOnClickListener(this);
		mNoSourceRight.setOnClickListener(this);//收藏为空页面

		//item点击事件
		mCollectionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(MyCollectionActoivity.this,ProductDetailActivity.class);
				// Subtracts one because the header view holds position 0; for example, position 1
				// maps to mChoiceList index 0.
				intent.putExtra("topicid", mChoiceList.get(position-1).getTopic_id());
				startActivity(intent);
			}
		});
		mCollectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(MyCollectionActoivity.this,ProductDetailActivity.class);
				intent.putExtra("topicid", mEvaluationList.get(position-1).getTopic_id());
				startActivity(intent);
			}
		});
		// Created before the first response arrives, so onResume and the click handlers see empty
		// lists rather than null ones until loadData replaces them.
		mChoiceList = new ArrayList<MyCollectionListDao>();
		mEvaluationList = new ArrayList<MyCollectionListDao>();

	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause( this );
	}
	@Override
	protected void onResume() {
		super.onResume();    
		MobclickAgent.onResume( this );

		// Empties both lists and refreshes any adapter that already exists before reloading, so
		// stale items are not shown while the request runs; the adapters stay null until the first
		// successful response.
		try {
			if(mChoiceList != null)
				mChoiceList.clear();
			if(mEvaluationList != null)
				mEvaluationList.clear();
			//清空后通知列表
			if(mGridAdapter != null)
				mGridAdapter.notifyDataSetChanged();
			if(mListAdapter != null)
				mListAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs on every resume, including the first one right after onCreate, so the collection is
		// fetched again each time the screen returns to the foreground.
		loadData();
	}

	public void loadData(){
		//判断是否联网
		if (!Helper.checkConnection(this)) {
			Toast.makeText(MyCollectionActoivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
		}else{
			//加载收藏数据

			RequestParams params=new RequestParams();
			params.addQueryStringParameter("userid",Integer.toString(PromoteConfig.userid));
			Utils.getMd5ResultParams(params);

			GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,"http://www.shop-api.example/shopAPI/interface.php?m=UserCenter&a=mycollection",params,new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					// Parses the body with the shared Gson instance; the UI changes only when the
					// parse yields an object with result 1, so any other result leaves the loading
					// view showing.
					MyCollectionDao mycollection=GetSingleCase.getGsonInstance().fromJson(responseInfo.result, MyCollectionDao.class);
					if(mycollection!=null){
						if(mycollection.getResult()==1){
							mLoad.setVisibility(View.GONE);
							mCollectionGrid.setVisibility(View.VISIBLE);//为请求成功的时候设置显示
							MyCollectionContentDao content=mycollection.getContent();
							if(content!=null)
							{
								// Replaces the list object instead of refilling it, so the new
								// adapter and the grid's click listener both read the response's
								// list.
								mChoiceList=content.getChoicelist();

								mGridAdapter=new MyCollectionAdapter(MyCollectionActoivity.this, mChoiceList);
								mCollectionGrid.setAdapter(mGridAdapter);

								//显示集合条目的数量
								if(mChoiceList!=null){
									// Writes the same count to the header and to the empty page
									// label; for example, three picks show "(3)".
									mNum1.setText("("+mChoiceList.size()+")");
									mLeftNum.setText("("+mChoiceList.size()+")");
								}else{
									mNum1.setText("");
									mLeftNum.setText(" ");
								}

							}
							// Reads the same content object again to fill the review tab.
							MyCollectionContentDao evaluationContent=mycollection.getContent();

							if(evaluationContent!=null){

								mEvaluationList=evaluationContent.getEvaluationlist();
								mListAdapter=new MyCollectionListAdapter(MyCollectionActoivity.this, mEvaluationList, height);
								mCollectionList.setAdapter(mListAdapter);
								//显示集合条目的数量
								if(mEvaluationList!=null){
									mNum2.setText("("+mEvaluationList.size()+")");
									mRightNum.setText("("+mEvaluationList.size()+")");
								}else{
									mNum2.setText("");
									mRightNum.setText("");
								}
							}
							// Only the picks list decides whether the empty page replaces both
							// lists after loading, because the picks grid is the tab made visible
							// on success; with no picks but some reviews, the empty page shows
							// until the reviews tab is chosen.
							if(mChoiceList==null||mChoiceList.size()==0){
								mCollectionGrid.setVisibility(View.GONE);
								mCollectionList.setVisibility(View.GONE);
								mLoadNoSouce.setVisibility(View.VISIBLE);
							}
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// On failure both lists are hidden and the empty page is shown, with the
					// counts left as they were.
					mLoad.setVisibility(View.GONE);
					mCollectionGrid.setVisibility(View.GONE);
					mCollectionList.setVisibility(View.GONE);
					mLoadNoSouce.setVisibility(View.VISIBLE);
					Toast.makeText(MyCollectionActoivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		// The empty page's tabs and the header's tabs act in pairs; each case shows the chosen
		// list only when it has items and always hides the other list.
		switch (v.getId())
		{
		case R.id.collection_main_back:
			finish();
			break;
		// With no picks it stays on the empty page and moves that page's indicator to the left;
		// otherwise it also moves the header indicator to picks and shows the grid.
		case R.id.nosource_lifeselect://为空页面的精选
			if (mChoiceList==null||mChoiceList.size()==0) {
				mCollectionGrid.setVisibility(View.GONE);
				mLoadNoSouce.setVisibility(View.VISIBLE);
				lefelineview.setVisibility(View.VISIBLE);
				rightlineview.setVisibility(View.GONE);
			}else{
				mCollectionLeftView.setVisibility(View.VISIBLE);
				mCollectionRightView.setVisibility(View.GONE);
				mCollectionGrid.setVisibility(View.VISIBLE);
				mLoadNoSouce.setVisibility(View.GONE);

			}
			mCollectionList.setVisibility(View.GONE);
			break;
		case R.id.nosource_evaluation://为空页面的点评

			if (mEvaluationList==null||mEvaluationList.size()==0) {
				mCollectionList.setVisibility(View.GONE);
				mLoadNoSouce.setVisibility(View.VISIBLE);
				lefelineview.setVisibility(View.GONE);
				rightlineview.setVisibility(View.VISIBLE);
			}else{
				mCollectionLeftView.setVisibility(View.GONE);
				mCollectionRightView.setVisibility(View.VISIBLE);
				mCollectionList.setVisibility(View.VISIBLE);
				mLoadNoSouce.setVisibility(View.GONE);
			}
			mCollectionGrid.setVisibility(View.GONE);

			break;
			//切换到精选，出现精选下标，隐藏点评下标
		case R.id.serchresult_header_lifeselect:
			// The header indicators move before the emptiness check, unlike the empty-page case,
			// so they always mark the chosen tab.
			mCollectionLeftView.setVisibility(View.VISIBLE);
			mCollectionRightView.setVisibility(View.GONE);
			if (mChoiceList==null||mChoiceList.size()==0) {
				mCollectionGrid.setVisibility(View.GONE);
				mLoadNoSouce.setVisibility(View.VISIBLE);
				lefelineview.setVisibility(View.VISIBLE);
				rightlineview.setVisibility(View.GONE);
			}else{
				mCollectionGrid.setVisibility(View.VISIBLE);
				mLoadNoSouce.setVisibility(View.GONE);

			}
			mCollectionList.setVisibility(View.GONE);
			break;
			//切换到点评，出现点评下标，隐藏精选下标
		case R.id.serchresult_header_evaluation:

			// Mirrors the picks case for reviews: the header indicator moves to the right, and the
			// list shows only if reviews exist, otherwise the empty page with its right indicator.
			mCollectionLeftView.setVisibility(View.GONE);
			mCollectionRightView.setVisibility(View.VISIBLE);
			if (mEvaluationList==null||mEvaluationList.size()==0) {
				mCollectionList.setVisibility(View.GONE);
				mLoadNoSouce.setVisibility(View.VISIBLE);
				lefelineview.setVisibility(View.GONE);
				rightlineview.setVisibility(View.VISIBLE);
			}else{
				mCollectionList.setVisibility(View.VISIBLE);
				mLoadNoSouce.setVisibility(View.GONE);
			}
			mCollectionGrid.setVisibility(View.GONE);

			break;

		}
	}

}
