/*
 * Builds a shopping home screen as a five-page ViewPager: page 0 is a recommended feed with a
 * banner, tag strip, hot-goods list and showcase in its header, and pages 1 to 4 are
 * keyword-search lists. onCreateView inflates every page and reads the saved station from
 * preferences. It then starts the location client and, 30 ms later, calls loadAllData, whose
 * success fills the recommend page, sets the four tab keywords and starts the banner auto-scroll.
 * Five boolean flags mark the active page, and onRefresh, onLoadMore and refreshDataByLocation
 * branch on them. Per-tab page counters, where 0 means not yet loaded, drive lazy loading, and one
 * mHasRequestedMore guard is shared by all five lists.
 */
package com.belrevik.trendydistrict.fragement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrevik.trendydistrict.ExplosiveActivity;
import com.belrevik.trendydistrict.GrapCheapActivity;
import com.belrevik.trendydistrict.GrapRedPacketActivity;
import com.belrevik.trendydistrict.ProductDetailActivity;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.SearchActivity;
import com.belrevik.trendydistrict.SerchResultActivity;
import com.belrevik.trendydistrict.UseApplicationActivity;
import com.belrevik.trendydistrict.adapter.LifeSelectBannerViewPagerAdapter;
import com.belrevik.trendydistrict.adapter.LifeSelectListAdapter;
import com.belrevik.trendydistrict.adapter.LifeSelectTagAdapter;
import com.belrevik.trendydistrict.adapter.LifeSelectViewPagerAdapter;
import com.belrevik.trendydistrict.application.MyApplication;
import com.belrevik.trendydistrict.dao.LifeSelectAllInfoDao;
import com.belrevik.trendydistrict.dao.LifeSelectChoiceInfoDao;
import com.belrevik.trendydistrict.dao.LifeSelectChoiceMoreDao;
import com.belrevik.trendydistrict.dao.LifeSelectSlideDao;
import com.belrevik.trendydistrict.dao.LifeSelectTagSerchBean;
import com.belrevik.trendydistrict.dao.LifeSelectTagSerchListBean;
import com.belrevik.trendydistrict.dao.LifeSelectTagsDao;
import com.belrevik.trendydistrict.dao.explosicegoodsDao;
import com.belrevik.trendydistrict.pull.XListView;
import com.belrevik.trendydistrict.pull.XListView.IXListViewListener;
import com.belrevik.trendydistrict.util.CustomDialog;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.RoundImageView;
import com.belrevik.trendydistrict.util.Utils;
import com.belrevik.trendydistrict.waterfall.ScaleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 生活精选界面
 */
public class LifeSelcetFragment extends Fragment implements OnClickListener, IXListViewListener {

	// 顶部标签
	private RelativeLayout mTagsTopRecommetLinear, mTagsTopSnackLinear, mTagsTopdayliLinear, mTagsTopFreshLinear, mTagsTopCabbageLinear;
	/**
	 * The last four titles are overwritten by initTopTag with server tag names, in the order
	 * snack, daily, fresh, cabbage; mRecommentRadio keeps the text from the layout.
	 */
	private TextView mRecommentRadio, mSnackRadio, mDayliRadio, mFreshRadio, mCabbageRadio; // 推荐标签
	/**
	 * Underlines under the five tabs, line1 for page 0 through line5 for page 4. onClick and
	 * MainViewPagerPageChangeListener each leave exactly one of them visible.
	 */
	private View line1,line2,line3,line4,line5;
	
	
	// 头部搜索
	private ImageView mSearch;
	// 当前城市
	private TextView mCity;

	// vp加载图片
	private ViewPager mMainViewPager;
	/**
	 * Wraps tagviewList; the pages are added to that list before setAdapter is called, so the
	 * adapter sees all five.
	 */
	private LifeSelectViewPagerAdapter mMainPagerAdpter;
	/**
	 * Page order is fixed: 0 recommend, 1 snack, 2 daily, 3 fresh, 4 cabbage. The setCurrentItem
	 * indexes, onPageSelected positions and the loadDataByTag type codes all use the same numbers.
	 */
	private List<View> tagviewList;// 标签页面数据

	// 推荐爆款内容
	private List<LifeSelectSlideDao> slideBannerList;
	/**
	 * Replaced by the response list on each successful loadAllData. Entries 0 to 3 name the four
	 * tag tabs, and every entry becomes an item in the horizontal strip.
	 */
	private List<LifeSelectTagsDao> tagsList;
	/**
	 * Hot goods for the header, replaced on loadAllData success and rendered by initExplosive.
	 */
	private List<explosicegoodsDao> explosiveList;
	/**
	 * Feed rows for the recommend list. loadAllData swaps in a new list object, so it also builds
	 * a new mWaterAdapter. loadMoreData and onRefresh change this list in place and then notify
	 * that adapter.
	 */
	private List<LifeSelectChoiceInfoDao> choiceList;
	/**
	 * Banner page index. ScrollTask writes it on the executor thread, MyPageChangeListener writes
	 * it on a swipe, and handler reads it to move the banner.
	 */
	private int currentItem = 0;
	// 精选列表
	private XListView mRecommentListView = null;

	/**
	 * Stays null until the first loadAllData response, success or failure, creates it. onRefresh
	 * and loadMoreData notify this adapter.
	 */
	private LifeSelectListAdapter mWaterAdapter = null;

	// 精选页面头部布局
	private LinearLayout mBannerRelative;// 标题栏目布局

	/**
	 * Show the name and introduction of the selected banner slide; MyPageChangeListener sets them.
	 */
	private TextView tv_title, tv_topic_from; // 标题栏目

	/**
	 * The banner pager inside the recommend header. It also serves as the lock object in
	 * ScrollTask.
	 */
	private ViewPager adViewPager;

	/**
	 * One ImageView per slide, rebuilt by initAdData. Its size is the modulus ScrollTask uses to
	 * wrap the index.
	 */
	private List<ImageView> imageViews;
	/**
	 * Dot indicators, one per slide, in the same order as imageViews. MyPageChangeListener indexes
	 * into them by page position.
	 */
	private List<View> dots;
	private ImageView dot0, dot1, dot2, dot3, dot4;

	// 自定义刷新②load事件View
	private LinearLayout mLoadMoreLinear;
	private ProgressBar mProgress;
	private TextView mMoreText;
	/**
	 * One guard shared by all five lists. onLoadMore sets it, and every loadMoreData or
	 * loadDataByTag response, success or failure, clears it. While it is set, a load-more gesture
	 * on any list is ignored.
	 */
	private boolean mHasRequestedMore;
	/**
	 * Last feed page requested. onLoadMore raises it before the request, a failure lowers it
	 * again, and a refresh or station change sets it back to 1.
	 */
	private int currentPage = 1;

	// 热门爆款
	private LinearLayout mexplosivelinear;
	private TextView mExplosiveMore; // 热门更多
	/**
	 * Taken from the loadAllData response and handed to ExplosiveActivity as the "posivelink"
	 * extra.
	 */
	private String mExplosiveMoreUrl;

	// 限时
	private LinearLayout mRedPacketLinear, mCheapLinear, mApplicationLinear; // 抢红包样式

	/**
	 * Shows the days, hours and minutes left, built in loadAllData from zero-padded numbers.
	 */
	private TextView mExplosiveTimeLive; // 限时多少
	private TextView mTime; // 倒计时 精选
	// 达人秀
	private LinearLayout mshlinearlayout;
	/**
	 * Title and image of the first themeinfo entry. Clicking the image opens that entry's topic
	 * through themId.
	 */
	private TextView mThemeTitle; // 达人秀
	private ImageView mThemeImage; // 达人秀图片

	// 达人秀
	private HorizontalScrollView mhorizontalScrollview;

	// 城市定位后弹出
	private TextView mlocationagain, mchengdu, mchongqin, mOther, mpopCity;
	private ImageView mclose;
	/**
	 * Null until the first createLocationPopWindow call builds it around popview. It is reused
	 * after that.
	 */
	private PopupWindow locationWindow;
	/**
	 * Inflated once in onCreateView, which also looks up its city buttons, so the buttons exist
	 * before the window does.
	 */
	private View popview;
	/**
	 * False until a location result with a city has been handled. After that it is true, and later
	 * callbacks do nothing. The location_again button sets it back to false.
	 */
	private boolean isFirstLoc; // 是否首次定位
	private LocationClient mLocationClient;
	/**
	 * Countdown parts as strings. loadAllData pads each one to at least two digits.
	 */
	private String day, hour, minute;
	/**
	 * Search keywords for tabs 1 to 4, taken from tag names by initTopTag. They stay null until
	 * loadAllData succeeds with at least that many tags, and loadDataByTag sends them as the
	 * keyword parameter.
	 */
	private String freshKeyword,snackKeyword,dayliKeyword,cabbageKeyword;
	/**
	 * Station code sent with every request. The code maps 1 to 成都, 2 to 重庆 and 0 to 全国; it is read
	 * from preferences with 1 as the default and saved again on each change.
	 */
	private int substation = 1;
	private int currenttag;// 达人秀
	/**
	 * Topic id of the first themeinfo entry, sent to ProductDetailActivity when the theme image is
	 * clicked.
	 */
	private int themId; // 达人秀的跳转Id
	private CustomDialog dialog;
	/**
	 * A pull-to-refresh throttle shared by all tabs. Every tab switch resets both values to 0, so
	 * the first pull on a newly chosen tab always reloads. Later pulls reload only once more than
	 * 60 s have passed.
	 */
	private long firsttime = 0;
	private long currenttime = 0;
	/**
	 * Exactly one of these five flags is true after each tab change. recomentflag starts true
	 * because page 0 is shown first, and it picks the list that refresh, load-more and station
	 * changes act on.
	 */
	private boolean recomentflag;// 标记刷新加载更多
	private boolean snackflag;
	private boolean freshflag;
	private boolean dayliflag;
	private boolean cabbageflag;
	/**
	 * The "login" preferences file. Its int key "location" stores the chosen station.
	 */
	private SharedPreferences sp = null;
	/**
	 * Last page requested for each tag tab, where 0 means not loaded yet. Showing a tab with 0
	 * pre-increments the counter and requests page 1. A failed first request puts the counter back
	 * to 0, so the tab retries the next time it is shown.
	 */
	private int snackpage,daylipage,freshpage,cabbagepage; // //加载更多页数

	/**
	 * Holds only the page from the latest loadDataByTag response; the per-tab lists below collect
	 * the pages.
	 */
	private List<LifeSelectTagSerchListBean>taginfolist;
	/**
	 * These lists accumulate pages for tabs 1 to 4 and back the matching adapters. They are
	 * cleared in place and never reassigned, so the adapters keep seeing them.
	 */
	private List<LifeSelectTagSerchListBean>snacktaglist;
	private List<LifeSelectTagSerchListBean>dalitaglist;
	private List<LifeSelectTagSerchListBean>freashtaglist;
	private List<LifeSelectTagSerchListBean>cabbagetaglist;
	private LifeSelectTagAdapter tagAdapter,snackAdapter,dayliAdapter,freshaAdapter,cabbageAdapter;

	/**
	 * City name and station code from the latest handled location result. The confirm dialog
	 * applies them when the user accepts.
	 */
	private String locationresultcity;
	private int resultsubstation = 0;
	
	/**
	 * Runs ScrollTask. startAd shuts down the previous executor, and so does onStop.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Bound to the looper of the thread that constructs the fragment. ScrollTask therefore only
	 * changes currentItem and posts here, and the banner is moved on this handler's thread instead
	 * of the executor thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			adViewPager.setCurrentItem(currentItem);
		}
	};
	
	/**
	 * The four tag lists, one per inflated tagview page, in the order snack, daily, fresh,
	 * cabbage.
	 */
	private XListView mSnackListView,mDayliListView,mFreshListView,mCabbageListView;

	/**
	 * Inflates all five pages and their headers and wires every click and pull listener. It
	 * restores the saved station and starts location updates, then posts the first loadAllData
	 * call 30 ms later so the view is returned first.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.lifeselectmain, null);
		
		mTagsTopRecommetLinear = (RelativeLayout) view.findViewById(R.id.lifeselect_main_recomment);
		mTagsTopSnackLinear = (RelativeLayout) view.findViewById(R.id.lifeselect_main_snack);
		mTagsTopdayliLinear = (RelativeLayout) view.findViewById(R.id.lifeselect_main_daily);
		mTagsTopFreshLinear = (RelativeLayout) view.findViewById(R.id.lifeselect_main_fresh);
		mTagsTopCabbageLinear = (RelativeLayout) view.findViewById(R.id.lifeselect_main_cabbage);
		
		mRecommentRadio = (TextView) view.findViewById(R.id.lifeselect_main_toptag_recommend);
		mSnackRadio = (TextView) view.findViewById(R.id.lifeselect_main_toptag_snack);
		mDayliRadio = (TextView) view.findViewById(R.id.lifeselect_main_toptag_daily);
		mFreshRadio = (TextView) view.findViewById(R.id.lifeselect_main_toptag_fresh);
		mCabbageRadio = (TextView) view.findViewById(R.id.lifeselect_main_toptag_cabbage);
		// 初始化slide
		slideBannerList = new ArrayList<LifeSelectSlideDao>();

		// 初始化tags
		tagsList = new ArrayList<LifeSelectTagsDao>();

		// 初始化choice
		choiceList = new ArrayList<LifeSelectChoiceInfoDao>();
		explosiveList = new ArrayList<explosicegoodsDao>();
		
		line1=view.findViewById(R.id.line1);
		line2=view.findViewById(R.id.line2);
		line3=view.findViewById(R.id.line3);
		line4=view.findViewById(R.id.line4);
		line5=view.findViewById(R.id.line5);
		
		mTagsTopRecommetLinear.setOnClickListener(this);
		mTagsTopSnackLinear.setOnClickListener(this);
		mTagsTopdayliLinear.setOnClickListener(this);
		mTagsTopFreshLinear.setOnClickListener(this);
		mTagsTopCabbageLinear.setOnClickListener(this);
		
		
		

		// 头部搜索
		mSearch = (ImageView) view.findViewById(R.id.lifeselect_main_serch);
		mCity = (TextView) view.findViewById(R.id.lifeselect_main_city);
		mMainViewPager = (ViewPager) view.findViewById(R.id.lifeselect_main_viewpager);

		// 城市定位
		mLocationLinear = (LinearLayout) view.findViewById(R.id.lifeselect_location);

		// 各标签列表的头部
		View tagheaderview1=LayoutInflater.from(getActivity()).inflate(R.layout.tagheaderview, null);
		// Each tag list gets its own header instance, because one View can have only one parent.
		// Its tagheader_image later shows the tab banner.
		View tagheaderview2=LayoutInflater.from(getActivity()).inflate(R.layout.tagheaderview, null);
		View tagheaderview3=LayoutInflater.from(getActivity()).inflate(R.layout.tagheaderview, null);
		View tagheaderview4=LayoutInflater.from(getActivity()).inflate(R.layout.tagheaderview, null);
		headerimage1 =(ImageView) tagheaderview1.findViewById(R.id.tagheader_image);
		headerimage2 =(ImageView) tagheaderview2.findViewById(R.id.tagheader_image);
		headerimage3 =(ImageView) tagheaderview3.findViewById(R.id.tagheader_image);
		headerimage4 =(ImageView) tagheaderview4.findViewById(R.id.tagheader_image);

		// ViewPager加载
		tagviewList = new ArrayList<View>();

		// The adapter holds the list itself, so pages added below, before setAdapter, are
		// included.
		mMainPagerAdpter = new LifeSelectViewPagerAdapter(tagviewList);
		//简单粗暴的添加ViewPager
		View recomentView=inflater.inflate(R.layout.lifefragement, null);
		
		View tagView1=inflater.inflate(R.layout.tagview, null);
		View tagView2=inflater.inflate(R.layout.tagview, null);
		View tagView3=inflater.inflate(R.layout.tagview, null);
		View tagView4=inflater.inflate(R.layout.tagview, null);
		mSnackListView=(XListView)tagView1.findViewById(R.id.lifeselect_main_tag_list);
		mDayliListView=(XListView)tagView2.findViewById(R.id.lifeselect_main_tag_list);
		mFreshListView=(XListView)tagView3.findViewById(R.id.lifeselect_main_tag_list);
		mCabbageListView=(XListView)tagView4.findViewById(R.id.lifeselect_main_tag_list);
		
		// The headers are added before the adapters are set, which ListView on older Android
		// versions requires.
		mSnackListView.addHeaderView(tagheaderview1);
		mDayliListView.addHeaderView(tagheaderview2);
		mFreshListView.addHeaderView(tagheaderview3);
		mCabbageListView.addHeaderView(tagheaderview4);
		
		// The order of these adds fixes the page indexes used everywhere else: 0 recommend, 1 to 4
		// the tags.
		tagviewList.add(recomentView);
		tagviewList.add(tagView1);
		tagviewList.add(tagView2);
		tagviewList.add(tagView3);
		tagviewList.add(tagView4);
		
		mMainViewPager.setAdapter(mMainPagerAdpter);

		// tag标签使用一个
		choiceList = new ArrayList<LifeSelectChoiceInfoDao>();
		snacktaglist = new ArrayList<LifeSelectTagSerchListBean>();
		dalitaglist = new ArrayList<LifeSelectTagSerchListBean>();
		freashtaglist = new ArrayList<LifeSelectTagSerchListBean>();
		cabbagetaglist = new ArrayList<LifeSelectTagSerchListBean>();
		
		
		tagAdapter=new LifeSelectTagAdapter(getActivity(), taginfolist);
		snackAdapter=new LifeSelectTagAdapter(getActivity(), snacktaglist);
		dayliAdapter=new LifeSelectTagAdapter(getActivity(), dalitaglist);
		freshaAdapter=new LifeSelectTagAdapter(getActivity(), freashtaglist);
		cabbageAdapter=new LifeSelectTagAdapter(getActivity(), cabbagetaglist);
		
		// Each tag list is bound to its own accumulating list. loadDataByTag appends to that list
		// and calls notifyDataSetChanged on the matching adapter.
		mSnackListView.setAdapter(snackAdapter);
		mDayliListView.setAdapter(dayliAdapter);
		mFreshListView.setAdapter(freshaAdapter);
		mCabbageListView.setAdapter(cabbageAdapter);
		
		
		mRecommentListView = (XListView) recomentView.findViewById(R.id.lifeselect_main_waterfall_list);

		// 加载数据动画
		mMainLoadLinear = (LinearLayout) recomentView.findViewById(R.id.loading);
		// 精选頭部
		View headerView = inflater.inflate(R.layout.lifeselectfragmenthead, null);
		// 底部加载更多view
		View footerView = inflater.inflate(R.layout.lifeselectfooter, null);

		// 精选页面
		mBannerRelative = (LinearLayout) headerView.findViewById(R.id.banner_relative);

		tv_title = (TextView) headerView.findViewById(R.id.tv_title);
		tv_topic_from = (TextView) headerView.findViewById(R.id.tv_topic_from);

		mhorizontalScrollview = (HorizontalScrollView) headerView.findViewById(R.id.lifeselect_hscrollview);
		mshlinearlayout = (LinearLayout) headerView.findViewById(R.id.lifeselect_hs_linearlayout);
		
		adViewPager = (ViewPager) headerView.findViewById(R.id.vp);

		mTime = (TextView) headerView.findViewById(R.id.lifeselect_main_time);

		mThemeTitle = (TextView) headerView.findViewById(R.id.lifeselect_main_theme_title);
		mThemeImage = (ImageView) headerView.findViewById(R.id.lifeselect_main_theme_img);

		// 热门爆款
		mexplosivelinear = (LinearLayout) headerView.findViewById(R.id.lifeselect_explosive_goods);
		mExplosiveMore = (TextView) headerView.findViewById(R.id.lifeselect_explosive_more);

		// 限时立抢
		mExplosiveTimeLive = (TextView) headerView.findViewById(R.id.lifeselect_live_time);

		// 省钱大法
		mRedPacketLinear = (LinearLayout) headerView.findViewById(R.id.lifeselect_red_packet); // 抢红包
		mCheapLinear = (LinearLayout) headerView.findViewById(R.id.lifeselect_cheap); // 抢便宜好货
		mApplicationLinear = (LinearLayout) headerView.findViewById(R.id.lifeselect_application); // app

		// 定位弹出窗口
		popview = inflater.inflate(R.layout.location, null);
		mlocationagain = (TextView) popview.findViewById(R.id.location_again);
		mclose = (ImageView) popview.findViewById(R.id.location_close);
		mchengdu = (TextView) popview.findViewById(R.id.location_chengdu);
		mchongqin = (TextView) popview.findViewById(R.id.location_chongqin);
		mpopCity = (TextView) popview.findViewById(R.id.location_pop);
		mOther = (TextView) popview.findViewById(R.id.location_other);

		// 点击
		mRedPacketLinear.setOnClickListener(this);
		mCheapLinear.setOnClickListener(this);
		mApplicationLinear.setOnClickListener(this);

		// 底部加载更多
		mLoadMoreLinear = (LinearLayout) footerView.findViewById(R.id.lifeselect_load_more);
		mProgress = (ProgressBar) footerView.findViewById(R.id.lifeselect_load_pro_more);
		mMoreText = (TextView) footerView.findViewById(R.id.lifeselect_load_text_more);

		// 爆款更多跳转
		mExplosiveMore.setOnClickListener(this);
		mThemeImage.setOnClickListener(this);
		// 底部加载更多
		mLoadMoreLinear.setOnClickListener(this);
		// 搜索
		mSearch.setOnClickListener(this);

		// 瀑布流头部
		mRecommentListView.setPullLoadEnable(true);
		// The recommend header holds the banner, tag strip, countdown, hot goods and theme. Its
		// views are looked up above from headerView before it is attached here.
		mRecommentListView.addHeaderView(headerView);
		// 自定义事件 下拉或者上拉
		mRecommentListView.setXListViewListener(this);

		//添加下拉view
		mSnackListView.setPullLoadEnable(true);
		mFreshListView.setPullLoadEnable(true);
		mDayliListView.setPullLoadEnable(true);
		mCabbageListView.setPullLoadEnable(true);
		mSnackListView.setXListViewListener(this);
		mFreshListView.setXListViewListener(this);
		mDayliListView.setXListViewListener(this);
		mCabbageListView.setXListViewListener(this);
		
		// 定位接口
		mLocationLinear.setOnClickListener(this);
		// 显示首次定位城市
		sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
		// Without a saved value this is 1. The city label below covers exactly the three codes 1,
		// 2 and 0.
		substation = sp.getInt("location", 1);
		// Also stored in MyApplication, next to the fragment's own copy.
		MyApplication.getInstance().setSustation(substation);
		if (substation == 1) {
			mCity.setText("成都");
		} else if (substation == 2) {
			mCity.setText("重庆");
		} else if (substation == 0) {
			mCity.setText("全国");
		}
		// 定位SDK初始化部分
		mLocationClient = new LocationClient(getActivity()); // 声明定位Client类
		mLocationClient.registerLocationListener(new MyLocationListenner()); // 注册监听函数

		// 设置定位相关参数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		// The address is needed for BDLocation.getCity, which MyLocationListenner matches against
		// the city names.
		option.setIsNeedAddress(true);
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A scan span of 1000 ms keeps the callbacks coming every second until MyLocationListenner
		// stops the client after it has a city.
		option.setScanSpan(1000); // 设置扫描间隔 单位 单位是毫秒
		mLocationClient.setLocOption(option); // 设置参数（设置的参数是LocationClientOption类的对象）

		// 启动定位
		mLocationClient.start();
		
		mRecommentListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
					// Two list rows come before the first data row, so position 2 maps to index 0.
					// Clicks on the header rows or the footer give an index outside the list, and
					// the catch swallows the exception.
					intent.putExtra("topicid", choiceList.get(position -2).getTopic_id()); //瀑布流位置从2开始
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mSnackListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
					// The tag lists use the same offset of 2. A tap on a header row ends in the
					// catch block and opens nothing.
					intent.putExtra("topicid", snacktaglist.get(position -2).getTopic_id());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mFreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
					intent.putExtra("topicid", freashtaglist.get(position -2).getTopic_id());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mDayliListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
					intent.putExtra("topicid", dalitaglist.get(position -2).getTopic_id());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mCabbageListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
					intent.putExtra("topicid", cabbagetaglist.get(position -2).getTopic_id());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// Swipes and setCurrentItem calls both go through this listener, which syncs the flags and
		// underlines and lazy-loads the tag tabs.
		mMainViewPager.setOnPageChangeListener(new MainViewPagerPageChangeListener());
			//获取数据
			new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					loadAllData(substation);
					mMainLoadLinear.setVisibility(View.VISIBLE);
					mRecommentListView.setVisibility(View.GONE);
					return true;
				}
			}).sendEmptyMessageDelayed(1, 30);
		// Page 0 is the starting page, so refresh and load-more first act on the recommend feed.
		recomentflag = true;
		
	
		return view;

	}

	/**
	 * Rebuilds the banner for a new slide list. It makes one CENTER_CROP image and one dot per
	 * slide, removes the old dots first, and installs a new adapter and a new page listener, whose
	 * oldPosition starts at 0. Every dot starts with the round background; MyPageChangeListener
	 * highlights one on a page change.
	 */
	private void initAdData(List<LifeSelectSlideDao> slideBannerList) {

		// adposttion
		imageViews = new ArrayList<ImageView>();
		// 圆点指示Indicator
		dots = new ArrayList<View>();

		mBannerRelative.removeAllViews();

		for (int i = 0; i < slideBannerList.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageViews.add(imageView);
			ImageLoader.getInstance().displayImage(slideBannerList.get(i).getImg(), imageView);

			ImageView zhishiImage = new ImageView(getActivity());
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The 5 px side margins space the dots, which mBannerRelative lays out one after
			// another.
			params.setMargins(5, 0, 5, 0);
			zhishiImage.setLayoutParams(params);
			zhishiImage.setBackgroundResource(R.drawable.round);
			mBannerRelative.addView(zhishiImage); // indicator

			dots.add(zhishiImage);
		}
		// The adapter gets the slide list and the ImageViews built above. ScrollTask wraps around
		// imageViews.size(), the same count as the slides.
		adViewPager.setAdapter(new LifeSelectBannerViewPagerAdapter(getActivity(), slideBannerList, imageViews));
		// 监听事件
		adViewPager.setOnPageChangeListener(new MyPageChangeListener());

	}

	/**
	 * Tag顶部内容
	 * 
	 * @param taglist
	 */
	public void initTopTag(List<LifeSelectTagsDao> taglist) {
		// Reads entries 0 to 3 in order. With fewer than four tags, or a null list, the exception
		// is caught, and only the titles and keywords set before the failing index change. For
		// example, three tags leave the cabbage title and cabbageKeyword as they were.
		try{
			
			mSnackRadio.setText(taglist.get(0).getName());
			// loadDataByTag sends the tag name as the search keyword.
			snackKeyword=taglist.get(0).getName();
			mDayliRadio.setText(taglist.get(1).getName());
			dayliKeyword=taglist.get(1).getName();
			mFreshRadio.setText(taglist.get(2).getName());
			freshKeyword=taglist.get(2).getName();
			mCabbageRadio.setText(taglist.get(3).getName());
			cabbageKeyword=taglist.get(3).getName();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 达人秀
	 * 
	 * @param taglist
	 */
	public void initHsLinearData(List<LifeSelectTagsDao> taglist) {
		// Earlier items are removed first. Each item's view tag holds the tag name, searched for as
		// the keyword, as the tag tabs do.
		mshlinearlayout.removeAllViews();
		// One inflated item per tag, added in list order, so the strip's order follows tagsList.
		for (int i = 0; i < taglist.size(); i++) {

			View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.lifeselectshitem, null, true);

			RoundImageView imageView = (RoundImageView) itemView.findViewById(R.id.lifeselect_item_img);
			currenttag = i;
			ImageLoader.getInstance().displayImage(taglist.get(i).getImg(), imageView);

			TextView textView = (TextView) itemView.findViewById(R.id.lifeselect_item_text);
			textView.setText(taglist.get(i).getName());

			// currenttag equals i here, so the tag name comes from the same entry as the image.
			itemView.setTag(taglist.get(currenttag).getName());
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), SerchResultActivity.class);
					// The tag name goes out both as the "serch" extra and under
					// PromoteConfig.SEACHTAG, with PromoteConfig.texttype as the type.
					intent.putExtra("serch", v.getTag().toString());
					intent.putExtra("type", PromoteConfig.texttype);
					intent.putExtra(PromoteConfig.SEACHTAG, v.getTag().toString());
					startActivity(intent);

				}
			});
			mshlinearlayout.addView(itemView);

		}
	}

	/**
	 * 轮播
	 */
	private void startAd() {
		// shutdown lets a running task finish but schedules no further runs, so two executors
		// never keep advancing the banner together after this call.
		if (scheduledExecutorService != null)
			scheduledExecutorService.shutdown();
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first switch comes after 1 second, then one every 5 seconds. Each call replaces
		// scheduledExecutorService with a new executor, the earlier one shut down.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
	}

	/**
	 * 热门爆款
	 */
	public void initExplosive() {

		// 将之前的View删除
		mexplosivelinear.removeAllViews();

		// Rebuilds every hot-goods row from explosiveList, after the old rows are removed, so a
		// new response never duplicates rows.
		for (int i = 0; i < explosiveList.size(); i++) {

			View explosiveview = LayoutInflater.from(getActivity()).inflate(R.layout.mexplosivelinearitem, null);

			ScaleImageView explosiveImageView = (ScaleImageView) explosiveview.findViewById(R.id.lifeselect_explosive_item_image);
			// 商品详情
			TextView explosiveMessage = (TextView) explosiveview.findViewById(R.id.lifeselect_explosive_item_message);
			// 商品价格
			TextView explosiveMoney = (TextView) explosiveview.findViewById(R.id.lifeselect_explosive_item_money);
			// 商品原价
			TextView explosiceOldMoney = (TextView) explosiveview.findViewById(R.id.lifeselect_explosive_item_oldmoney);
			// 商家名称
			TextView explosiveMerName = (TextView) explosiveview.findViewById(R.id.lifeselect_explosive_item_mechantname);
			// 商品限量
			TextView explosiveLimit = (TextView) explosiveview.findViewById(R.id.lifeselect_explosive_item_limit);
			// 评论
			TextView explosiveDiscuss = (TextView) explosiveview.findViewById(R.id.lifeselect_explosive_item_discuss);
			// 值
			TextView explosiveValue = (TextView) explosiveview.findViewById(R.id.lifeselect_explosive_item_value);
			ImageView explosivecountry = (ImageView) explosiveview.findViewById(R.id.lifeselect_explosive_item_country);

			// 鉴定
			ImageView midentification = (ImageView) explosiveview.findViewById(R.id.identification_image);

			ImageLoader.getInstance().displayImage(explosiveList.get(i).getHeadimg(), explosiveImageView);
			explosiveMessage.setText(explosiveList.get(i).getTitle());
			// Both prices are shown with a ¥ prefix, the original one as 原价¥ plus the value.
			explosiveMoney.setText("¥" + explosiveList.get(i).getPrice());
			explosiveMerName.setText(explosiveList.get(i).getMerchantname());
			explosiveDiscuss.setText(explosiveList.get(i).getReplynum() + "");
			explosiveValue.setText(explosiveList.get(i).getWorthyscore());
			explosiceOldMoney.setText("原价¥" + explosiveList.get(i).getOriginalprice());
			// Paint.setFlags replaces the paint's whole flag set with the strike-through flag
			// alone.
			explosiceOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			// Copies of 0 means unlimited. Any other value becomes a per-day limit, for example 5
			// gives 限量5份/天.
			if (explosiveList.get(i).getCopies() == 0) {
				explosiveLimit.setText("不限量");
			} else {
				explosiveLimit.setText("限量" + explosiveList.get(i).getCopies() + "份/天");
			}
			// The country field holds an image URL. The icon is hidden when the field is empty or
			// null and loaded otherwise.
			if (TextUtils.isEmpty(explosiveList.get(i).getCountry())) {
				explosivecountry.setVisibility(View.GONE);
			} else {
				explosivecountry.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(explosiveList.get(i).getCountry(), explosivecountry);

			}

			// These checks run in order, so when both markup and selloutflag are 1 the sold-out
			// image wins. When neither is 1, the layout's own image stays.
			if (explosiveList.get(i).getMarkup() == 1) {
				midentification.setImageResource(R.drawable.upprice);
			}
			if (explosiveList.get(i).getSelloutflag() == 1) {
				midentification.setImageResource(R.drawable.sellout);
			}

			// The topic id is stored as the view tag and read back in onClick through toString and
			// Integer.parseInt, so the tag must print as a decimal integer.
			explosiveview.setTag(explosiveList.get(i).getTopic_id());

			explosiveview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String topicid = v.getTag().toString();

					Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
					intent.putExtra("topicid", Integer.parseInt(topicid));
					startActivity(intent);

				}
			});

			mexplosivelinear.addView(explosiveview);

		}

	}
	
	/**
	 * Stops the banner auto-scroll. Nothing restarts it here; startAd runs again only after the
	 * next successful loadAllData.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (scheduledExecutorService != null)
			scheduledExecutorService.shutdown();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops location updates, including a restart from the location_again button.
		mLocationClient.stop();
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// One handler for the tabs, header shortcuts, search, the city label and the popup's
		// buttons; createLocationPopWindow registers the popup's buttons with this fragment.
		switch (v.getId()) {
		case R.id.lifeselect_red_packet:// 抢红包
			Intent grapredpacketintent = new Intent(getActivity(), GrapRedPacketActivity.class);
			startActivity(grapredpacketintent);

			break;
		case R.id.lifeselect_cheap:// 抢便宜好货
			Intent grapcheapintent = new Intent(getActivity(), GrapCheapActivity.class);
			startActivity(grapcheapintent);
			break;
		case R.id.lifeselect_application:// 使用App

			Intent applicationintent = new Intent(getActivity(), UseApplicationActivity.class);
			startActivity(applicationintent);

			break;
		case R.id.lifeselect_explosive_more:// 热门秒杀跳转

			Intent expointent = new Intent(getActivity(), ExplosiveActivity.class);
			expointent.putExtra("posivelink", mExplosiveMoreUrl);
			startActivity(expointent);
			break;
		case R.id.lifeselect_main_theme_img:
			Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
			intent.putExtra("topicid", themId);
			startActivity(intent);
			break;
		// The popup is built on first use, with popview's colours matching the station at that
		// moment, and reused after that. createLocationPopWindow dismisses a showing copy first.
		case R.id.lifeselect_location:// 点击城市定位
			// 生成窗口
			createLocationPopWindow();
			// 显示窗口
			locationWindow.showAtLocation(mLocationLinear, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置
			break;
		case R.id.lifeselect_main_serch: // 搜索
			Intent serchintent = new Intent(getActivity(), SearchActivity.class);
			getActivity().startActivity(serchintent);
			break;
		case R.id.lifeselect_main_recomment: //推荐
			// Selecting a tab clears the refresh throttle and flips the flags, so refresh and
			// load-more act on the newly selected list.
			recomentflag = true;
			snackflag=false;
			freshflag=false;
			dayliflag=false;
			cabbageflag=false;
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
			line5.setVisibility(View.GONE);
			firsttime = 0;
			currenttime = 0;
			mMainViewPager.setCurrentItem(0);
			break;
		case R.id.lifeselect_main_snack: //吃货
			recomentflag = false;
			snackflag=true;
			freshflag=false;
			dayliflag=false;
			cabbageflag=false;
			firsttime = 0;
			currenttime = 0;
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
			line5.setVisibility(View.GONE);
			// When the page actually changes, setCurrentItem calls MainViewPagerPageChangeListener
			// at once. That listener already makes the first load and raises snackpage to 1, so
			// this check sends a request only if the listener did not. The same holds for the
			// other three tabs.
			mMainViewPager.setCurrentItem(1);

			if(snackpage==0){
				loadDataByTag(substation, ++snackpage, snackKeyword, 1);
			}
			
			break;
		case R.id.lifeselect_main_daily://日货
			recomentflag = false;
			snackflag=false;
			freshflag=false;
			dayliflag=true;
			cabbageflag=false;
			firsttime = 0;
			currenttime = 0;
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.VISIBLE);
			line4.setVisibility(View.GONE);
			line5.setVisibility(View.GONE);
			mMainViewPager.setCurrentItem(2);
			if(daylipage==0){
				loadDataByTag(substation, ++daylipage, dayliKeyword, 2);
			}
			
			break;
		case R.id.lifeselect_main_fresh://生鲜
			recomentflag = false;
			snackflag=false;
			freshflag=true;
			dayliflag=false;
			cabbageflag=false;
			firsttime = 0;
			currenttime = 0;
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.VISIBLE);
			line5.setVisibility(View.GONE);
			mMainViewPager.setCurrentItem(3);
			if(freshpage==0){
				loadDataByTag(substation, ++freshpage, freshKeyword, 3);
			}
			
			break;
		case R.id.lifeselect_main_cabbage://菜头
			recomentflag = false;
			snackflag=false;
			freshflag=false;
			dayliflag=false;
			cabbageflag=true;
			firsttime = 0;
			currenttime = 0;
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
			line5.setVisibility(View.VISIBLE);
			
			mMainViewPager.setCurrentItem(4);
			if(cabbagepage==0){
				loadDataByTag(substation, ++cabbagepage, cabbageKeyword, 4);
			}
			break;
		case R.id.location_again: // 重新定位
			locationWindow.isShowing();
			// Restarts location updates and clears isFirstLoc, so the next result with a city is
			// handled again and may prompt a city change.
			mLocationClient.start();
			isFirstLoc = false;
			break;
		case R.id.location_close: // 关闭窗口
			if (locationWindow.isShowing()) {
				locationWindow.dismiss();
			}
			break;
		case R.id.location_chengdu: // 选择成都
			// Choosing a city updates both station copies and the popup highlight, saves the code
			// synchronously with commit, and reloads through refreshDataByLocation. The two other
			// city branches do the same with codes 2 and 0.
			substation = 1;
			MyApplication.getInstance().setSustation(substation);
			mchengdu.setTextColor(getActivity().getResources().getColor(R.color.whitetext));
			mchongqin.setTextColor(getActivity().getResources().getColor(R.color.blacktext));
			mOther.setTextColor(getActivity().getResources().getColor(R.color.blacktext));
			mchengdu.setBackgroundResource(R.drawable.circle3);
			mchongqin.setBackgroundResource(R.drawable.circle2);
			mOther.setBackgroundResource(R.drawable.circle2);
			if (locationWindow.isShowing()) {
				locationWindow.dismiss();
			}
			mCity.setText("成都");
			mpopCity.setText("成都");
			Editor editor = sp.edit();
			editor.putInt("location", substation);
			editor.commit();
			// 重新选择城市之后，刷新数据
			refreshDataByLocation(substation);
			break;
		case R.id.location_chongqin: // 选择重庆
			substation = 2;
			MyApplication.getInstance().setSustation(substation);
			mchongqin.setTextColor(getActivity().getResources().getColor(R.color.whitetext));
			mchengdu.setTextColor(getActivity().getResources().getColor(R.color.blacktext));
			mOther.setTextColor(getActivity().getResources().getColor(R.color.blacktext));
			mchengdu.setBackgroundResource(R.drawable.circle2);
			mchongqin.setBackgroundResource(R.drawable.circle3);
			mOther.setBackgroundResource(R.drawable.circle2);
			if (locationWindow.isShowing()) {
				locationWindow.dismiss();
			}
			mCity.setText("重庆");
			mpopCity.setText("重庆");
			Editor editor1 = sp.edit();
			editor1.putInt("location", substation);
			editor1.commit();
			// 重新选择城市之后，刷新数据
			refreshDataByLocation(substation);
			break;
		case R.id.location_other: // 全国
			substation = 0;
			MyApplication.getInstance().setSustation(substation);
			mchengdu.setTextColor(getActivity().getResources().getColor(R.color.blacktext));
			mchongqin.setTextColor(getActivity().getResources().getColor(R.color.blacktext));
			mOther.setTextColor(getActivity().getResources().getColor(R.color.whitetext));
			mchengdu.setBackgroundResource(R.drawable.circle2);
			mchongqin.setBackgroundResource(R.drawable.circle2);
			mOther.setBackgroundResource(R.drawable.circle3);
			if (locationWindow.isShowing()) {
				locationWindow.dismiss();
			}
			mCity.setText("全国");
			mpopCity.setText("全国");
			Editor editor2 = sp.edit();
			editor2.putInt("location", substation);
			editor2.commit();
			// 重新选择城市之后，刷新数据
			refreshDataByLocation(substation);
			break;
		}

	}

	/**
	 * 
	 * @Title: loadAllData
	 * @Description: 精选获取数据
	 */
	public void loadAllData(final int station) {
		// Fetches the whole recommend page for a station. Each call makes its own HttpUtils and
		// POSTs with substation as a query-string parameter.
		HttpUtils httputils = new HttpUtils();
		RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addQueryStringParameter("substation", Integer.toString(station));
		httputils.send(HttpRequest.HttpMethod.POST, "http://www.shopapi.example/shopAPI/interface.php?m=Index&a=getallinfo", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String response) {
						// 网络失败：与成功时一样显示列表（列表为空或仍是原来的数据），并提示
						mMainLoadLinear.setVisibility(View.GONE);
						mRecommentListView.setVisibility(View.VISIBLE);
						// A new adapter over the current choiceList, which may have been emptied
						// by refreshDataByLocation, so the list view always has an adapter after
						// the first response.
						mWaterAdapter = new LifeSelectListAdapter(getActivity(), choiceList);
						mRecommentListView.setAdapter(mWaterAdapter);
						Toast.makeText(getActivity(), "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();

						LifeSelectAllInfoDao lifeselectallinfo = gson.fromJson(responseInfo.result, LifeSelectAllInfoDao.class);
						// Any other result code leaves everything as it was, including a loading
						// view that is still shown.
						if (lifeselectallinfo.getResult() == 1) {

							mMainLoadLinear.setVisibility(View.GONE);
							mRecommentListView.setVisibility(View.VISIBLE);

							// 刷新数据    避免出现重复数据
							slideBannerList.clear();
							tagsList.clear();
							choiceList.clear();
							explosiveList.clear();
							
							//slide 轮播

							slideBannerList = lifeselectallinfo.getContent().getSlide();
							tagsList = lifeselectallinfo.getContent().getTags();
							choiceList = lifeselectallinfo.getContent().getChoiceinfo();
							explosiveList = lifeselectallinfo.getContent().getHottopics();
							mExplosiveMoreUrl = lifeselectallinfo.getContent().getUrl();

							// 获取时间
							day = Integer.toString(lifeselectallinfo.getContent().getTime().getDay());
							hour = Integer.toString(lifeselectallinfo.getContent().getTime().getHour());
							minute = Integer.toString(lifeselectallinfo.getContent().getTime().getMin());
							// 重新赋值
							if (day.length() < 2) {
								day = "0" + day;
							}
							if (hour.length() < 2) {
								hour = "0" + hour;
							}
							if (minute.length() < 2) {
								minute = "0" + minute;
							}
							// 限时立抢
							mExplosiveTimeLive.setText("还剩" + day + "天" + hour + "小时" + minute + "分结束");
							// 达人秀
							if(lifeselectallinfo.getContent().getThemeinfo()!=null){
								mThemeTitle.setText(lifeselectallinfo.getContent().getThemeinfo().get(0).getTitle() + "");
								themId = lifeselectallinfo.getContent().getThemeinfo().get(0).getTopic_id();
								ImageLoader.getInstance().displayImage(lifeselectallinfo.getContent().getThemeinfo().get(0).getImg(), mThemeImage);
								
							}
							// 瀑布流绑定数据
							if (choiceList != null) {
								// A new adapter is required because choiceList now refers to the
								// response's list. loadMoreData later appends to that same list
								// and notifies this adapter.
								mWaterAdapter = new LifeSelectListAdapter(getActivity(), choiceList);
								mRecommentListView.setAdapter(mWaterAdapter);
								// 恢复底部加载更多布局
								mRecommentListView.stopLoadMore();
								mRecommentListView.getLoadMoreText().setText("上滑查看更多");
							}

							// tag标签
							initTopTag(tagsList);
							initHsLinearData(tagsList);
							if(slideBannerList!=null){
								// 频道广告滚动
								initAdData(slideBannerList);
							}
							// 爆款
							initExplosive();

							// 轮播
							startAd();

						}
					}

				});

	}

	/**
	 * 按标签加载数据
	 * @param station
	 * @param page
	 * @param keyword
	 * @param type
	 */
	public void loadDataByTag(final int station, final int page, String keyword,final int type) {
		
		// Loads one page of a tag tab's search results. The type code, 1 to 4, equals the tab's
		// pager index and picks which list, adapter, header image and page counter the response
		// updates.
		RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addQueryStringParameter("substation", Integer.toString(station));
		params.addQueryStringParameter("page", Integer.toString(page));
		// topic_type is always 100 for these searches.
		params.addQueryStringParameter("topic_type", Integer.toString(100));
		params.addQueryStringParameter("keyword", keyword);

		// Unlike loadAllData and loadMoreData, this call uses the shared HttpUtils and Gson
		// instances from GetSingleCase.
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, "http://www.shopapi.example/shopAPI/interface.php?m=Search&a=serachresult", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String response) {
						// 网络失败：放开加载更多，停止该标签列表的刷新和加载，页数退回到请求前
						// (首次加载失败时为0，再次显示该标签时会重新加载)
						mHasRequestedMore = false;
						// The snack list is the default, which covers type 1 and any code outside
						// 1 to 4.
						XListView failedList = mSnackListView;
						if (type == 1) {
							// For example, a failed request for page 3 sets the counter to 2, so
							// the next load-more asks for page 3 again.
							snackpage = page - 1;
						} else if (type == 2) {
							daylipage = page - 1;
							failedList = mDayliListView;
						} else if (type == 3) {
							freshpage = page - 1;
							failedList = mFreshListView;
						} else if (type == 4) {
							cabbagepage = page - 1;
							failedList = mCabbageListView;
						}
						failedList.stopLoadMore();
						failedList.stopRefresh();
						failedList.getLoadMoreText().setText("上滑查看更多");
						Toast.makeText(getActivity(), "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Gson gson = GetSingleCase.getGsonInstance();

						LifeSelectTagSerchBean tagserch = gson.fromJson(responseInfo.result, LifeSelectTagSerchBean.class);
						// Only the newest page is kept here. It is appended to the tab's list
						// below when it is non-empty, and an empty page changes no rows but still
						// stops the indicators.
						taginfolist = tagserch.getContent().getChoicelist();
						mHasRequestedMore = false;
						if(type==1){
							
							if (taginfolist != null && taginfolist.size() > 0) {
								snacktaglist.addAll(taginfolist);
							}
							snackAdapter.notifyDataSetChanged();
							mSnackListView.stopLoadMore();
							mSnackListView.stopRefresh();
							// The footer text is reset on every response, so a finished load-more
							// no longer shows 正在加载.
							mSnackListView.getLoadMoreText().setText("上滑查看更多");
							
							// 有横幅图时按比例设置高度后加载
							String imgstr=tagserch.getContent().getBannerurl();
							if(!TextUtils.isEmpty(imgstr)){
								// The banner is applied on every page whose response has a
								// bannerurl, not just page 1. Utils.setImageWhileHeight receives
								// the header's layout params and the ratio 2.1f before the image
								// loads.
								LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)headerimage1.getLayoutParams();
								Utils.setImageWhileHeight(getActivity(), params, 0, 0, headerimage1, 2.1f);
								ImageLoader.getInstance().displayImage(tagserch.getContent().getBannerurl(), headerimage1);
							}
						}else if(type==2){
							if (taginfolist != null && taginfolist.size() > 0) {
								dalitaglist.addAll(taginfolist);
							}
							dayliAdapter.notifyDataSetChanged();
							mDayliListView.stopLoadMore();
							mDayliListView.stopRefresh();
							mDayliListView.getLoadMoreText().setText("上滑查看更多");
							
							String imgstr=tagserch.getContent().getBannerurl();
							if(!TextUtils.isEmpty(imgstr)){
								
								LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)headerimage2.getLayoutParams();
								Utils.setImageWhileHeight(getActivity(), params, 0, 0, headerimage2, 2.1f);
								ImageLoader.getInstance().displayImage(tagserch.getContent().getBannerurl(), headerimage2);
							}
						}else if(type==3){
							if (taginfolist != null && taginfolist.size() > 0) {
								freashtaglist.addAll(taginfolist);
							}
							freshaAdapter.notifyDataSetChanged();
							mFreshListView.stopLoadMore();
							mFreshListView.stopRefresh();
							mFreshListView.getLoadMoreText().setText("上滑查看更多");
							
							String imgstr=tagserch.getContent().getBannerurl();
							if(!TextUtils.isEmpty(imgstr)){
								LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)headerimage3.getLayoutParams();
								Utils.setImageWhileHeight(getActivity(), params, 0, 0, headerimage3, 2.1f);
								ImageLoader.getInstance().displayImage(tagserch.getContent().getBannerurl(), headerimage3);
							}
						}else if(type==4){
							if (taginfolist != null && taginfolist.size() > 0) {
								cabbagetaglist.addAll(taginfolist);
							}
							cabbageAdapter.notifyDataSetChanged();
							mCabbageListView.stopLoadMore();
							mCabbageListView.stopRefresh();
							mCabbageListView.getLoadMoreText().setText("上滑查看更多");
							String imgstr=tagserch.getContent().getBannerurl();
							if(!TextUtils.isEmpty(imgstr)){
								LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)headerimage4.getLayoutParams();
								Utils.setImageWhileHeight(getActivity(), params, 0, 0, headerimage4, 2.1f);
								ImageLoader.getInstance().displayImage(tagserch.getContent().getBannerurl(), headerimage4);
							}
						}
					}

				});

		
	}
	
	
	
	/**
	 * 加载更多精选
	 * 
	 * @param page
	 * @param station
	 */
	public void loadMoreData(final int page, int station) {

		// Fetches one page of extra feed rows. Each call makes its own HttpUtils, and the page
		// parameter is the value onLoadMore or onRefresh has already set in currentPage.
		HttpUtils httputils = new HttpUtils();
		RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addQueryStringParameter("substation", Integer.toString(station));
		params.addQueryStringParameter("page", Integer.toString(page));
		httputils.send(HttpRequest.HttpMethod.POST, "http://www.shopapi.example/shopAPI/interface.php?m=Index&a=morechoicelist", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String response) {
						// 网络失败：放开加载更多，停止刷新和加载，页数退回到请求前，下次重新请求这一页
						mHasRequestedMore = false;
						currentPage = page - 1;
						mRecommentListView.stopLoadMore();
						mRecommentListView.stopRefresh();
						mRecommentListView.getLoadMoreText().setText("上滑查看更多");
						Toast.makeText(getActivity(), "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Gson gson = new Gson();
						LifeSelectChoiceMoreDao mlifeSelectMore = gson.fromJson(responseInfo.result, LifeSelectChoiceMoreDao.class);
						// Every answer clears the load-more guard that all lists share, an empty page too.
						mHasRequestedMore = false;
						// 恢复底部加载更多布局，空页也一样
						mRecommentListView.stopLoadMore();
						mRecommentListView.stopRefresh();
						mRecommentListView.getLoadMoreText().setText("上滑查看更多");
						// 保存数据
						if (mlifeSelectMore.getContent().getChoiceinfo() != null && mlifeSelectMore.getContent().getChoiceinfo().size() > 0) {

							choiceList.addAll(mlifeSelectMore.getContent().getChoiceinfo());
							mWaterAdapter.notifyDataSetChanged();
						}

					}
				});

	}

	/**
	 * Keeps the tab state in step with the pager. Each selected position sets its underline and
	 * flag, clears the refresh throttle, and loads page 1 of a tag tab whose counter is still 0.
	 */
	private class MainViewPagerPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			// Page 0 triggers no load, because loadAllData fills the recommend feed.
			if (position == 0) {
				// 精选
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.GONE);
				line3.setVisibility(View.GONE);
				line4.setVisibility(View.GONE);
				line5.setVisibility(View.GONE);
				firsttime = 0;
				currenttime = 0;
				recomentflag = true;
				snackflag=false;
				freshflag=false;
				dayliflag=false;
				cabbageflag=false;
				
			} else if (position == 1) {
				// 吃货
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.VISIBLE);
				line3.setVisibility(View.GONE);
				line4.setVisibility(View.GONE);
				line5.setVisibility(View.GONE);
				recomentflag = false;
				snackflag=true;
				freshflag=false;
				dayliflag=false;
				cabbageflag=false;
				firsttime = 0;
				currenttime = 0;
				
				if(snackpage==0){
					loadDataByTag(substation, ++snackpage, snackKeyword, 1);
				}
			} else if (position == 2) {
				// 日货
				recomentflag = false;
				snackflag=false;
				freshflag=false;
				dayliflag=true;
				cabbageflag=false;
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				line3.setVisibility(View.VISIBLE);
				line4.setVisibility(View.GONE);
				line5.setVisibility(View.GONE);
				firsttime = 0;
				currenttime = 0;
				if(daylipage==0){
					loadDataByTag(substation, ++daylipage, dayliKeyword, 2);
				}
				
			} else if (position == 3) {
				// 生鲜
				recomentflag = false;
				snackflag=false;
				freshflag=true;
				dayliflag=false;
				cabbageflag=false;
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				line3.setVisibility(View.GONE);
				line4.setVisibility(View.VISIBLE);
				line5.setVisibility(View.GONE);
				firsttime = 0;
				currenttime = 0;
				
				if(freshpage==0){
					loadDataByTag(substation, ++freshpage, freshKeyword, 3);
				}
			
			} else if (position == 4) {
				// 菜头
				recomentflag = false;
				snackflag=false;
				freshflag=false;
				dayliflag=false;
				cabbageflag=true;
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				line3.setVisibility(View.GONE);
				line4.setVisibility(View.GONE);
				line5.setVisibility(View.VISIBLE);
				firsttime = 0;
				currenttime = 0;
			
				if(cabbagepage==0){
					loadDataByTag(substation, ++cabbagepage, cabbageKeyword, 4);
				}
			}

		}

	}

	/**
	 * 轮播图 换成viewpager的
	 * 
	 */
	private class MyPageChangeListener implements OnPageChangeListener {

		/**
		 * A new instance comes with each initAdData call, so the previous dot is counted from 0
		 * again for a new slide list.
		 */
		private int oldPosition = 0;// 记录上一次点的位置

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Writing the position back lets the auto-scroll continue from a page the user swiped
			// to, instead of jumping back.
			currentItem = position;
			LifeSelectSlideDao adDomain = slideBannerList.get(position);
			tv_title.setText(adDomain.getName());
			tv_topic_from.setText(adDomain.getIntroduce());

			// For example, moving from page 0 to 2 resets dot 0 to round, sets dot 2 to roundl,
			// and remembers 2.
			dots.get(oldPosition).setBackgroundResource(R.drawable.round);
			dots.get(position).setBackgroundResource(R.drawable.roundl);
			oldPosition = position;
		}
	}

	/**
	 * 换行切换任务
	 * 
	 */
	private class ScrollTask implements Runnable {

		/**
		 * Runs on the scheduled executor every 5 seconds. It only advances the index and posts to
		 * handler, which moves adViewPager on the handler's thread.
		 */
		public void run() {
			synchronized (adViewPager) {
				// Wraps around the image count. With 3 images, index 2 becomes 0.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	/**
	 * 实现BDLocationListener接口,BDLocationListener为结果监听接口，异步获取定位结果
	 * 
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Called every 1000 ms while the client runs. Null results are ignored.
			if (location == null)
				return;

			// Taken now and used later by the dialog's OK click, which is why the variable is
			// final.
			final Editor editor = sp.edit();
			if (!isFirstLoc) {
				// A result without a city changes nothing, so the client keeps scanning until a
				// result has one.
				if (location.getCity() != null) {

					// A substring match on the city name. Any city other than the two named ones
					// maps to station 0 and 全国.
					if (location.getCity().contains("成都市")) {
						resultsubstation = 1;
						locationresultcity = "成都";
						// 刷新显示选择成都
						mchongqin.setTextColor(getActivity().getResources().getColor(R.color.blacktext));
						mchengdu.setTextColor(getActivity().getResources().getColor(R.color.whitetext));
						mOther.setTextColor(getActivity().getResources().getColor(R.color.blacktext));
						mchengdu.setBackgroundResource(R.drawable.circle3);
						mchongqin.setBackgroundResource(R.drawable.circle2);
						mOther.setBackgroundResource(R.drawable.circle2);
					} else if (location.getCity().contains("重庆市")) {
						resultsubstation = 2;
						locationresultcity = "重庆";
						// 刷新显示选择重庆
						mchongqin.setTextColor(getActivity().getResources().getColor(R.color.whitetext));
						mchengdu.setTextColor(getActivity().getResources().getColor(R.color.blacktext));
						mOther.setTextColor(getActivity().getResources().getColor(R.color.blacktext));
						mchengdu.setBackgroundResource(R.drawable.circle2);
						mOther.setBackgroundResource(R.drawable.circle2);
						mchongqin.setBackgroundResource(R.drawable.circle3);
					} else {
						resultsubstation = 0;
						locationresultcity = "全国";
						// 刷新显示选择全国
						mchongqin.setTextColor(getActivity().getResources().getColor(R.color.blacktext));
						mchengdu.setTextColor(getActivity().getResources().getColor(R.color.blacktext));
						mOther.setTextColor(getActivity().getResources().getColor(R.color.whitetext));
						mchengdu.setBackgroundResource(R.drawable.circle2);
						mOther.setBackgroundResource(R.drawable.circle3);
						mchongqin.setBackgroundResource(R.drawable.circle2);
					}

					// 定位到的城市与原本城市不同的话，提示是否更换城市
					if (substation != resultsubstation) {
						// 跟换城市提示框
						View changeview = LayoutInflater.from(getActivity()).inflate(R.layout.dialogchangecity, null);
						CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
						dialog = customBuilder.create(changeview);
						dialog.show();
						TextView mOk = (TextView) changeview.findViewById(R.id.ok_chang);
						TextView mCancle = (TextView) changeview.findViewById(R.id.cancle_change);
						TextView mchagecity = (TextView) changeview.findViewById(R.id.chang_city);
						mchagecity.setText("是否切换到当前城市：" + locationresultcity);
						// 切换到定位城市
						mOk.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 刷新数据
								substation = resultsubstation;
								mCity.setText(locationresultcity + "");
								mpopCity.setText(locationresultcity + "");
								dialog.dismiss();
								// 保存定位的城市sp
								editor.putInt("location", substation);
								editor.commit();
								// 重新选择城市之后，刷新数据（各标签同选择城市时一样）
								refreshDataByLocation(substation);
								MyApplication.getInstance().setSustation(resultsubstation);
							}
						});
						// 取消
						mCancle.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();// 取消时将dailg 关闭
							}
						});
					}
					// Location stops after the first result with a city, whatever the user
					// answers.
					mLocationClient.stop();
					isFirstLoc = true;
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	// 生成PopupWindow
	public void createLocationPopWindow() {
		// 获取屏幕高度
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// The popup takes half the screen height; for example, a 1920 px tall display gives 960
		// px.
		int height = wm.getDefaultDisplay().getHeight();
		// The window, its highlight and its click listeners are set up once. Later station changes
		// recolour the buttons in onClick and MyLocationListenner instead.
		if (locationWindow == null) {
			locationWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, height / 2);
			locationWindow.setOutsideTouchable(true);
			locationWindow.setFocusable(true);
			locationWindow.setBackgroundDrawable(new BitmapDrawable()); // 要为popWindow设置一个背景才有效，所以要设置为透明背景。

			mchengdu = (TextView) popview.findViewById(R.id.location_chengdu);
			mchongqin = (TextView) popview.findViewById(R.id.location_chongqin);
			// 判断选中哪个城市
			if (substation == 1) {
				mpopCity.setText("成都");
				mchengdu.setTextColor(getActivity().getResources().getColor(R.color.whitetext));
				mchongqin.setTextColor(getActivity().getResources().getColor(R.color.blacktext));
				mOther.setTextColor(getActivity().getResources().getColor(R.color.blacktext));
				mchengdu.setBackgroundResource(R.drawable.circle3);
				mchongqin.setBackgroundResource(R.drawable.circle2);
				mOther.setBackgroundResource(R.drawable.circle2);
			} else if (substation == 2) {
				mpopCity.setText("重庆");
				mchengdu.setTextColor(getActivity().getResources().getColor(R.color.blacktext));
				mchongqin.setTextColor(getActivity().getResources().getColor(R.color.whitetext));
				mOther.setTextColor(getActivity().getResources().getColor(R.color.blacktext));
				mchengdu.setBackgroundResource(R.drawable.circle2);
				mchongqin.setBackgroundResource(R.drawable.circle3);
				mOther.setBackgroundResource(R.drawable.circle2);
			} else if (substation == 0) {
				mpopCity.setText("全国");
				mchengdu.setTextColor(getActivity().getResources().getColor(R.color.blacktext));
				mchongqin.setTextColor(getActivity().getResources().getColor(R.color.blacktext));
				mOther.setTextColor(getActivity().getResources().getColor(R.color.whitetext));
				mchengdu.setBackgroundResource(R.drawable.circle2);
				mchongqin.setBackgroundResource(R.drawable.circle2);
				mOther.setBackgroundResource(R.drawable.circle3);
			}
			// All popup buttons go to this fragment's onClick, which handles their ids next to the
			// main screen's ids.
			mlocationagain.setOnClickListener(this);
			mclose.setOnClickListener(this);
			mchengdu.setOnClickListener(this);
			mchongqin.setOnClickListener(this);
			mOther.setOnClickListener(this);
		}
		// 先隐藏已显示的窗口
		if (locationWindow.isShowing()) {
			locationWindow.dismiss();
		}

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Refreshes the active list, subject to the shared 60 s throttle. The first pull after a
		// tab switch always reloads. Later pulls reload only if more than 60000 ms have passed,
		// and otherwise just stop the indicator.
		if(recomentflag){
			
			mRecommentListView.getRefreshText().setText(R.string.circle_onrefresh);
			
			// 如果最顶的滑动请求为60秒刷新一次
			if (mRecommentListView.getRefreshHeight() == 100) {
				if (firsttime == 0) {
					firsttime = System.currentTimeMillis();
					// 清空数据，下滑重新生成数据
					choiceList.clear();
					mWaterAdapter.notifyDataSetChanged();
					// 重置数据索引
					currentPage = 1;
					// A refresh of the recommend feed reloads page 1 of the more-choices list into
					// the emptied choiceList; it does not call loadAllData.
					loadMoreData(currentPage, substation);
	
				} else {
					currenttime = System.currentTimeMillis();
					// 该请求大于60秒允许刷新
					if (currenttime - firsttime > 1000 * 60) {
						firsttime = currenttime;
						// 清空数据，下滑重新生成数据
						choiceList.clear();
						mWaterAdapter.notifyDataSetChanged();
						// 重置数据索引
						currentPage = 1;
	
						loadMoreData(currentPage, substation);
	
					} else {
	
						// 否则停止刷新；
						mRecommentListView.stopRefresh();
	
					}
	
				}
			}
		}else if(snackflag){
			mSnackListView.getRefreshText().setText(R.string.circle_onrefresh);
			// 如果最顶的滑动请求为60秒刷新一次
			if (mSnackListView.getRefreshHeight() == 100) {
				if (firsttime == 0) {
					firsttime = System.currentTimeMillis();
					// 清空数据，下滑重新生成数据
					snackpage=1;
					snacktaglist.clear();
					snackAdapter.notifyDataSetChanged();
					// 重置数据索引
				
					loadDataByTag(substation, 1, snackKeyword, 1);
				} else {
					currenttime = System.currentTimeMillis();
					// 该请求大于60秒允许刷新
					if (currenttime - firsttime > 1000 * 60) {
						firsttime = currenttime;
						// 清空数据，下滑重新生成数据
						
						snacktaglist.clear();
						snackAdapter.notifyDataSetChanged();
						snackpage=1;
						// 重置数据索引
					
						loadDataByTag(substation, 1, snackKeyword, 1);
					} else {
	
						// 否则停止刷新；
						mSnackListView.stopRefresh();
					}
				}
			}
		}else if(freshflag){
			mFreshListView.getRefreshText().setText(R.string.circle_onrefresh);
			if (mFreshListView.getRefreshHeight() == 100) {
				if (firsttime == 0) {
					freshpage=1;
					firsttime = System.currentTimeMillis();
					// 清空数据，下滑重新生成数据
					freashtaglist.clear();
					freshaAdapter.notifyDataSetChanged();
					// 重置数据索引
				
					loadDataByTag(substation, 1, freshKeyword, 3);
				} else {
					currenttime = System.currentTimeMillis();
					// 该请求大于60秒允许刷新
					if (currenttime - firsttime > 1000 * 60) {
						firsttime = currenttime;
						// 清空数据，下滑重新生成数据
						freashtaglist.clear();
						freshaAdapter.notifyDataSetChanged();
						freshpage=1;
						// 重置数据索引
						loadDataByTag(substation, 1, freshKeyword, 3);
			
					} else {
	
						// 否则停止刷新；
						mFreshListView.stopRefresh();
					}
				}
			}
			
		}else if(dayliflag){
			mDayliListView.getRefreshText().setText(R.string.circle_onrefresh);
			if (mDayliListView.getRefreshHeight() == 100) {
				if (firsttime == 0) {
					firsttime = System.currentTimeMillis();
					// 清空数据，下滑重新生成数据
					dalitaglist.clear();
					dayliAdapter.notifyDataSetChanged();
					// 重置数据索引
				
					daylipage=1;
					loadDataByTag(substation, 1, dayliKeyword, 2);
				} else {
					currenttime = System.currentTimeMillis();
					// 该请求大于60秒允许刷新
					if (currenttime - firsttime > 1000 * 60) {
						firsttime = currenttime;
						// 清空数据，下滑重新生成数据
						dalitaglist.clear();
						dayliAdapter.notifyDataSetChanged();
						// 重置数据索引
						
						daylipage=1;
						loadDataByTag(substation, 1, dayliKeyword, 2);
					} else {
	
						// 否则停止刷新；
						mDayliListView.stopRefresh();
					}
				}
			}
			
		}else if(cabbageflag){
			mCabbageListView.getRefreshText().setText(R.string.circle_onrefresh);
			// 如果最顶的滑动请求为60秒刷新一次
			if (mCabbageListView.getRefreshHeight() == 100) {
				if (firsttime == 0) {
					firsttime = System.currentTimeMillis();
					// 清空数据，下滑重新生成数据
					cabbagetaglist.clear();
					cabbageAdapter.notifyDataSetChanged();
					// 重置数据索引
					cabbagepage=1;
					
					loadDataByTag(substation, 1, cabbageKeyword, 4);
				} else {
					currenttime = System.currentTimeMillis();
					// 该请求大于60秒允许刷新
					if (currenttime - firsttime > 1000 * 60) {
						firsttime = currenttime;
						// 清空数据，下滑重新生成数据
						cabbagetaglist.clear();
						cabbageAdapter.notifyDataSetChanged();
	
						// 重置数据索引
						cabbagepage=1;
					
						loadDataByTag(substation, 1, cabbageKeyword, 4);
					} else {
	
						// 否则停止刷新；
						mCabbageListView.stopRefresh();
	
					}
	
				}
			}
			
		}
		
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// 防止上拉刷新的时候，快速触发 网络请求
		if (!mHasRequestedMore) {
			
			// Set before the request and cleared in its callbacks, so repeated pulls send no
			// second request until the first one answers.
			mHasRequestedMore = true;
			if(recomentflag){
				mRecommentListView.getLoadMoreText().setText("正在加载");
				// 防止快速的上下拉动的时候，发送多次同样的请求
				loadMoreData(++currentPage, substation);
			}else if(snackflag){
				mSnackListView.getLoadMoreText().setText("正在加载");
				loadDataByTag(substation, ++snackpage, snackKeyword, 1);
			}else if(freshflag){
				mFreshListView.getLoadMoreText().setText("正在加载");
				loadDataByTag(substation, ++freshpage, freshKeyword, 3);
			}else if(dayliflag){
				mDayliListView.getLoadMoreText().setText("正在加载");
				loadDataByTag(substation, ++daylipage, dayliKeyword, 2);
			}else if(cabbageflag){
				mCabbageListView.getLoadMoreText().setText("正在加载");
				loadDataByTag(substation, ++cabbagepage, cabbageKeyword, 4);
			}
		}
	}

	/**
	 * 根据定位的结果刷新当前的数据
	 * 
	 * @param subation
	 */
	public void refreshDataByLocation(int subation) {
		// The visible tab reloads for the new station. The tag tabs not shown drop the old
		// station's goods and load page 1 when next shown.
		snackpage = daylipage = freshpage = cabbagepage = 0;
		snacktaglist.clear();
		dalitaglist.clear();
		freashtaglist.clear();
		cabbagetaglist.clear();
		snackAdapter.notifyDataSetChanged();
		dayliAdapter.notifyDataSetChanged();
		freshaAdapter.notifyDataSetChanged();
		cabbageAdapter.notifyDataSetChanged();
		// The visible list reloads now with the new station. For the recommend tab, choiceList is
		// emptied first and loadAllData replaces it.
		if (recomentflag) {
			// 清空数据，下滑重新生成数据
			choiceList.clear();
			// 重置数据索引
			currentPage = 1;
			loadAllData(subation);
		} else if (snackflag) {
			snacktaglist.clear();
			snackpage = 1;
			loadDataByTag(subation, 1, snackKeyword, 1);
		} else if (freshflag) {
			freashtaglist.clear();
			freshpage = 1;
			loadDataByTag(subation, 1, freshKeyword, 3);
		} else if (dayliflag) {
			dalitaglist.clear();
			daylipage = 1;
			loadDataByTag(subation, 1, dayliKeyword, 2);
		} else if (cabbageflag) {
			cabbagetaglist.clear();
			cabbagepage = 1;
			loadDataByTag(subation, 1, cabbageKeyword, 4);
		}
		// 推荐 not shown reloads now, so it shows the new station when chosen again
		if (!recomentflag) {
			currentPage = 1;
			loadAllData(subation);
		}
	}
	/**
	 * The loading view on the recommend page. It is shown while the first load waits and hidden by
	 * either loadAllData callback.
	 */
	private LinearLayout mMainLoadLinear;
	/**
	 * The city area at the top; clicking it opens the popup, which is also shown positioned
	 * against this view.
	 */
	private LinearLayout mLocationLinear;
	/**
	 * Banner images in the headers of tabs 1 to 4, filled by loadDataByTag when a response carries
	 * a bannerurl.
	 */
	private ImageView headerimage1,headerimage2,headerimage3,headerimage4;
}
