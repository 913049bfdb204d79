/*
 * Shows one topic's detail screen. Each resume posts the topic id and user id to the detail
 * endpoint, parses the JSON, and fills the banner, author, price, HTML body, rating counts,
 * collection state and the first comments. Clicks reuse that stored state. Rating sends a score of
 * 1 or -1, collecting picks one of two endpoints by collectionflag, and the see-more link pages
 * comments by bumping currentpage and appending to the shared list. WebView links back to the API
 * host are parsed for a tid and reload this screen for that topic. Login-gated actions open
 * LoginActivity while PromoteConfig.isLogin is false.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.belrevik.trendydistrict.bean.ReplayCommentBean;
import com.belrevik.trendydistrict.bean.SeeMoreReplayBean;
import com.belrevik.trendydistrict.dao.ProductDeatailInfoDao;
import com.belrevik.trendydistrict.dao.TopicCollectionDao;
import com.belrevik.trendydistrict.pull.XListView;
import com.belrevik.trendydistrict.util.CircleImageView;
import com.belrevik.trendydistrict.util.CircleRoundImageView;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.Helper;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.ShareUtils;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the click listener for every tappable view, and onClick dispatches on the
 * view id.
 */
public class ProductDetailActivity extends Activity implements
		View.OnClickListener, XListView.IXListViewListener {

	private WebView webview = null;
	private TitleBar mTitlebar = null;
	private ImageView mBannerImage;
	private CircleRoundImageView mPersonImage;
	private TextView mPersonName, mTimeOrMoney, mPurchars, mWorthScore,
			mMoney, myuan;
	private LinearLayout mLinearValue;
	private TextView mBottomValue;
	private TextView mBottomNoValue;
	private ScrollView mScrollView;
	/**
	 * Banner size in pixels, set once in onCreate from the display width.
	 */
	private int height, width;
	private ImageView mBack;
	private ImageView mShare, mBackToTop, mCollection;
	/**
	 * Filled only by a successful detail response; share and purchase read them, so before that
	 * they hold null.
	 */
	private String imgurl, linkurl, messageinfo;
	private TextView mCollectionText, mSeeMoreReplay, mCommentsNumbers;
	private ShareUtils mShareUtils;
	/**
	 * Server collection state: 0 not collected, 1 collected. The initial 2 matches neither onClick
	 * branch, so tapping before data arrives does nothing.
	 */
	private int collectionflag = 2;
	/**
	 * Id of the topic whose detail last loaded with result 1; rating and collection requests send
	 * this rather than topicid.
	 */
	private int newid;
	/**
	 * worthflag is 1 once the user has rated and 0 when rating is still allowed; its initial 2
	 * makes both rating buttons inert. topicid comes from the intent and is replaced by tapped
	 * WebView links.
	 */
	private int unworthy, worthy, worthflag = 2, topicid;
	private String worthscore;
	private String shareurl;
	private LinearLayout mCommentLiear, mCommentContainLinear;
	private boolean collecflag = false;
	/**
	 * worflag records whether the value toggle has shown the two rating buttons; any scroll move
	 * or button tap resets it to false.
	 */
	private boolean worflag = false, isPonit = false;
	private int indext = 0;
	/**
	 * Type 400 hides price and rating; type 200 hides only rating.
	 */
	private int topic_type;
	/**
	 * The loading panel and the main content are swapped: a WebView topic link shows loading, and
	 * a successful response shows main.
	 */
	private LinearLayout mMainLoad, mMain;
	/**
	 * Comments shown so far; a detail load replaces them and loadMoreReplay appends to them.
	 */
	private List<ReplayCommentBean> list;
	/**
	 * Highest comment page requested; a detail load with comments resets it to 1.
	 */
	private int currentpage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productdetail);

		// Missing extra yields 0, and onResume then requests topic 0.
		topicid = getIntent().getIntExtra("topicid", 0);
		mTitlebar = (TitleBar) findViewById(R.id.product_titlebar);
		mBannerImage = (ImageView) findViewById(R.id.product_main_image);
		mPersonImage = (CircleRoundImageView) findViewById(R.id.product_main_person_img);
		mPersonName = (TextView) findViewById(R.id.product_main_person_name);
		mMoney = (TextView) findViewById(R.id.product_main_money);
		myuan = (TextView) findViewById(R.id.money_money);
		mTimeOrMoney = (TextView) findViewById(R.id.product_main_time_money);
		mLinearValue = (LinearLayout) findViewById(R.id.product_main_value);
		mBottomValue = (TextView) findViewById(R.id.product_main_bottomvalue);
		mBottomNoValue = (TextView) findViewById(R.id.product_main_bottomunvalue);
		mScrollView = (ScrollView) findViewById(R.id.product_main_scrollview);
		mBackToTop = (ImageView) findViewById(R.id.product_main_back_top);
		mBack = (ImageView) findViewById(R.id.product_main_back);
		mShare = (ImageView) findViewById(R.id.product_main_share);
		mPurchars = (TextView) findViewById(R.id.product_main_purchars);
		mWorthScore = (TextView) findViewById(R.id.product_main_worthcore);
		mCollection = (ImageView) findViewById(R.id.product_detail_collection);
		mCollectionText = (TextView) findViewById(R.id.product_detail_collection_text);
		mSeeMoreReplay = (TextView) findViewById(R.id.productdetail_more_replay);
		mCommentContainLinear = (LinearLayout) findViewById(R.id.productdetail_comment_contain);
		mCommentsNumbers = (TextView) findViewById(R.id.productdetail_comments_numbers);
		mCommentLiear = (LinearLayout) findViewById(R.id.product_detail_replay);
		list = new ArrayList<ReplayCommentBean>();
		mMainLoad = (LinearLayout) findViewById(R.id.loading);
		mMain = (LinearLayout) findViewById(R.id.productdetail_main);
		mShareUtils = new ShareUtils(this, this);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Banner keeps a 1.6:1 ratio, e.g. a 1080 px wide display gives 1080 / 1.6 = 675 px tall.
		width = wm.getDefaultDisplay().getWidth();
		height = (int) (width / 1.6);

		// The cast requires the banner's parent to be a RelativeLayout; any other parent throws
		// ClassCastException here.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBannerImage
				.getLayoutParams();
		params.height = height;
		params.width = width;
		mBannerImage.setLayoutParams(params);

		mLinearValue.setOnClickListener(this);
		mBottomValue.setOnClickListener(this);
		mBottomNoValue.setOnClickListener(this);
		mBackToTop.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mPurchars.setOnClickListener(this);
		mCollection.setOnClickListener(this);
		mSeeMoreReplay.setOnClickListener(this);
		mCommentLiear.setOnClickListener(this);
		mShare.setOnClickListener(this);
		// Returning false leaves scrolling to the ScrollView; this listener only reacts to the
		// gesture.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 触屏开始
					// Any touch on the content hides the rating buttons.
					mBottomValue.setVisibility(View.GONE);
					mBottomNoValue.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_MOVE:
					mBottomValue.setVisibility(View.GONE);
					mBottomNoValue.setVisibility(View.GONE);
					// Resetting worflag makes the next tap on the value area show the buttons
					// instead of hiding already hidden ones.
					worflag = false;
					// Past 60 px the title bar fades in over 200 ms and the back arrow appears;
					// the fade restarts on every move event above that offset.
					if (mScrollView.getScrollY() > 60) {
						AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
						aa.setDuration(200);
						mTitlebar.startAnimation(aa);
						mBack.setVisibility(View.VISIBLE);

					}
					// Back-to-top appears above 300 px and hides below it; exactly 300 leaves it
					// unchanged.
					if (mScrollView.getScrollY() > 300) {
						mBackToTop.setVisibility(View.VISIBLE);
					} else if (mScrollView.getScrollY() < 300) {
						mBackToTop.setVisibility(View.GONE);
					}
					break;

				case MotionEvent.ACTION_UP: // 离开屏幕
					int[] location = new int[2];
					mTitlebar.getLocationOnScreen(location);
					break;
				}
				return false;
			}
		});
		// Left action closes the screen; right action has no effect.
		mTitlebar.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {

			@Override
			public void rightclick() {
			}

			@Override
			public void leftclick() {
				finish();
			}
		});
		webview = (WebView) findViewById(R.id.webView);
		webview.requestFocus();
		// JavaScript is on for the topic HTML, while content-provider URLs are blocked.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowContentAccess(false);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("api-host.example")) {
					// The id is the text after "tid=", cut at the first "&", e.g.
					// "...tid=42&from=app" gives "42&from=app" and then 42.
					String id = url.substring(url.indexOf("tid=") + 4,
							url.length());
					if (id.contains("&")) {
						// This branch reloads without showing the loading panel, while the no-"&"
						// branch below shows it.
						String oldid = id.substring(0, id.indexOf("&"));
						try {
							int newid = Integer.parseInt(oldid);
							topicid = newid;
							getProductInfoByid(newid, PromoteConfig.userid);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						try {
							topicid = Integer.parseInt(id);
							getProductInfoByid(Integer.parseInt(id), PromoteConfig.userid);
							mMainLoad.setVisibility(View.VISIBLE);
							mMain.setVisibility(View.GONE);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, including return from login or the comments screen, so flags,
		// counts and comments reflect the server again.
		getProductInfoByid(topicid, PromoteConfig.userid);
		// Analytics session tracking needs this call paired with the one in onPause.
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.productdetail_more_replay:
			// The page advances before the request; loadMoreReplay rolls it back on failure, error
			// or empty content.
			currentpage++;
			loadMoreReplay(Integer.toString(topicid),
					Integer.toString(currentpage));
			break;
		case R.id.product_main_bottomvalue:

			worflag = false;
			// An already rated user only hides the buttons; an unrated user submits +1. worthflag
			// 2, before data, does nothing.
			if (worthflag == 1) {
				mBottomValue.setVisibility(View.GONE);
				mBottomNoValue.setVisibility(View.GONE);
			} else if (worthflag == 0) {
				worthyOrUnWorthy(newid, 1);
			}

			break;
		case R.id.product_main_bottomunvalue:
			worflag = false;
			// 对于已经值过的用户，点这两个取消
			if (worthflag == 1) {
				mBottomValue.setVisibility(View.GONE);
				mBottomNoValue.setVisibility(View.GONE);
			} else if (worthflag == 0) {
				// Same rules as the value button, but submits -1.
				worthyOrUnWorthy(newid, -1);
			}
			break;
		case R.id.product_main_back_top:
			mBackToTop.setVisibility(View.GONE);
			// Scrolls to offset (10, 10) and hides the button at once, without waiting for the
			// move handler.
			mScrollView.scrollTo(10, 10);
			break;

		case R.id.product_main_back:
			finish();
			break;

		case R.id.product_main_share:
			// Shares the image, share URL and title from the last successful detail load, anchored
			// on the title bar.
			mShareUtils.sharePopupwindow(imgurl, shareurl, mTitlebar,
					messageinfo);
			break;
		case R.id.product_main_value:
			// Logged-out users go to login. Otherwise worflag toggles the rating buttons: a first
			// tap shows them, a second tap hides them.
			if (!PromoteConfig.isLogin) {
				Intent loginintent = new Intent(this, LoginActivity.class);
				startActivity(loginintent);
			} else {
				if (!worflag) {

					// Labels are rebuilt from the current counts, e.g. worthy 12 while unrated
					// shows "值\n12", and "已打分\n12" once rated.
					if (worthflag == 1) {
						mBottomValue.setText("已打分\n" + worthy);
						mBottomNoValue.setText("已打分\n" + unworthy);
					} else if (worthflag == 0) {
						mBottomValue.setText("值\n" + worthy);
						mBottomNoValue.setText("不值\n" + unworthy);

					}
					mBottomValue.setVisibility(View.VISIBLE);
					mBottomNoValue.setVisibility(View.VISIBLE);
					AnimationSet valueanimation = new AnimationSet(true);
					AnimationSet novalueanimation = new AnimationSet(true);
					// Absolute pixel deltas: the value button slides from y 100 to 0.8, the other
					// from (-50, 100) to (0, 0.1), each over 200 ms.
					TranslateAnimation valuetransanimation = new TranslateAnimation(
							0, 0, 100, 0.8f);
					TranslateAnimation novaluetransanimation = new TranslateAnimation(
							-50, 0, 100, 0.1f);
					valuetransanimation.setDuration(200);
					novaluetransanimation.setDuration(200);
					valueanimation.addAnimation(valuetransanimation);
					novalueanimation.addAnimation(novaluetransanimation);
					mBottomValue.startAnimation(valuetransanimation);
					mBottomNoValue.startAnimation(novaluetransanimation);
					// Marks the buttons as shown, so the next tap takes the hide branch.
					worflag = true;
				} else if (worflag) {
					worflag = false;
					mBottomValue.setVisibility(View.GONE);
					mBottomNoValue.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.product_detail_replay:
			// Logged-in users open the full comment list for the current topicid.
			if (!PromoteConfig.isLogin) {
				Intent loginintent = new Intent(this, LoginActivity.class);
				startActivity(loginintent);
			} else {
				Intent commentintent = new Intent(this,
						AllReplayCommentActivity.class);
				commentintent.putExtra("topicid", topicid);
				startActivity(commentintent);
			}
			break;
		case R.id.product_detail_collection:
			if (!PromoteConfig.isLogin) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {

				// collectionflag picks the endpoint, 0 to collect and 1 to uncollect; 2 sends
				// nothing.
				if (collectionflag == 0) {

					collectionOrUncollection(
							newid,
							"http://www.api-host.example/api/interface.php?m=Index&a=collection");

				} else if (collectionflag == 1) {
					collectionOrUncollection(
							newid,
							"http://www.api-host.example/api/interface.php?m=Index&a=uncollection");

				}

			}
			break;

		case R.id.product_main_purchars:
			Intent intent = new Intent(this, PurchursActivity.class);
			intent.putExtra("linkurl", linkurl);
			// The intent is built either way but only started when linkurl is non-empty, the same
			// test that colours the button.
			if (linkurl != null && !linkurl.equals("")) {
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	public void getProductInfoByid(final int id, int uid) {
		// Without a connection only a toast appears, and the screen keeps whatever it showed.
		if (!Helper.checkConnection(this)) {
			Toast.makeText(this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Uses a fresh HttpUtils, unlike the other requests, which share the GetSingleCase
			// instance.
			HttpUtils httputils = new HttpUtils();
			RequestParams params = new RequestParams();
			// Both values go into the query string even though the method is POST.
			params.addQueryStringParameter("topic_id", Integer.toString(id));
			params.addQueryStringParameter("userid", Integer.toString(uid));

			httputils
					.send(HttpRequest.HttpMethod.POST,
							"http://www.api-host.example/api/interface.php?m=Index&a=topicdetail",
							params, new RequestCallBack<String>() {

								// Failure has no handler body, so the loading panel and all fields
								// keep their previous state.
								@Override
								public void onFailure(HttpException error,
										String msg) {
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									Log.e("tag", responseInfo.result);
									Gson gson = new Gson();
									ProductDeatailInfoDao productdeatailinfo = gson
											.fromJson(responseInfo.result,
													ProductDeatailInfoDao.class);
									// Only result 1 updates anything; any other result leaves the
									// screen unchanged.
									if (productdeatailinfo.getResult() == 1) {
										// newid is set only here, so later rating and collection
										// requests target the topic actually displayed.
										newid = id;
										mMainLoad.setVisibility(View.GONE);
										mMain.setVisibility(View.VISIBLE);
										imgurl = productdeatailinfo
												.getContent().getImg();
										messageinfo = productdeatailinfo
												.getContent().getTitle();
										// An empty image URL skips loading, so the banner keeps
										// its previous image.
										if (!TextUtils.isEmpty(imgurl))
											ImageLoader.getInstance()
													.displayImage(imgurl,
															mBannerImage);
										if (!TextUtils
												.isEmpty(productdeatailinfo
														.getContent()
														.getUserinfo()
														.getAvatar())) {
											ImageLoader
													.getInstance()
													.displayImage(
															productdeatailinfo
																	.getContent()
																	.getUserinfo()
																	.getAvatar(),
															mPersonImage);
										}

										mPersonName.setText(productdeatailinfo
												.getContent().getUserinfo()
												.getNickname());
										webview.loadUrl(productdeatailinfo
												.getContent().getHtmlurl());
										// Header reads "merchant  |  time", with the add time
										// formatted by Utils.getTimeByMillis mode 1.
										mTimeOrMoney.setText(productdeatailinfo
												.getContent()
												.getMerchantname()
												+ "  |  "
												+ Utils.getTimeByMillis(1,
														productdeatailinfo
																.getContent()
																.getAddtime()));
										linkurl = productdeatailinfo
												.getContent().getLink();
										// These flags drive the branches in onClick and in the
										// rating and collection callbacks.
										worthflag = productdeatailinfo
												.getContent().getWorthyflag();
										collectionflag = productdeatailinfo
												.getContent()
												.getCollectionflag();

										worthy = productdeatailinfo
												.getContent().getWorthy();
										unworthy = productdeatailinfo
												.getContent().getUnworthy();
										worthscore = productdeatailinfo
												.getContent().getWorthyscore();
										topic_type = productdeatailinfo
												.getContent().getTopic_type();
										shareurl = productdeatailinfo
												.getContent().getShareurl();
										mWorthScore.setText(worthscore + "");
										// Type 400 hides the price and its unit label; other types
										// show the price as text.
										if (topic_type == 400) {
											mMoney.setVisibility(View.GONE);
											myuan.setVisibility(View.GONE);
										} else {
											mMoney.setText(productdeatailinfo
													.getContent().getPrice()
													+ "");
										}
										// Labels use the same wording onClick rebuilds, so both
										// paths stay consistent.
										if (worthflag == 1) {
											mBottomValue.setText("已打分\n" + worthy);
											mBottomNoValue.setText("已打分\n"
													+ unworthy);
										} else if (worthflag == 0) {
											mBottomValue.setText("值\n" + worthy);
											mBottomNoValue.setText("不值\n"
													+ unworthy);
										}
										// Icon and text mirror the server state; a flag outside 0
										// and 1 leaves them as they were.
										if (collectionflag == 0) {
											mCollection
													.setImageResource(R.drawable.pd_uncollection);
											mCollectionText.setText("收藏");
										} else if (collectionflag == 1) {
											mCollection
													.setImageResource(R.drawable.pd_collection);
											mCollectionText.setText("已收藏");

										}
										// Button colour signals whether a purchase link exists,
										// matching the gate in onClick.
										if (linkurl != null
												&& !linkurl.equals(""))
											mPurchars
													.setBackgroundColor(getResources()
															.getColor(
																	R.color.purchurseenable));
										else
											mPurchars
													.setBackgroundColor(getResources()
															.getColor(
																	R.color.purchursedisable));
										// The rating area is hidden for types 400 and 200 and
										// shown for every other type.
										if (topic_type == 400
												|| topic_type == 200)
											mLinearValue.setVisibility(View.GONE);
										else
											mLinearValue
													.setVisibility(View.VISIBLE);
										mCommentsNumbers
												.setText(productdeatailinfo
														.getContent()
														.getCountComment()
														+ "");
										if (productdeatailinfo.getContent()
												.getComments() != null) {
											// The list is replaced, not appended, and the page
											// resets, so the next see-more tap asks for page 2.
											list.clear();
											currentpage = 1;
											list.addAll(productdeatailinfo
													.getContent().getComments());
											initCommentData(list);

										}
										// More than five comments reveals the see-more link; with
										// five or fewer its visibility stays as it was.
										if (productdeatailinfo.getContent()
												.getCountComment() > 5) {
											mSeeMoreReplay
													.setVisibility(View.VISIBLE);
										}
									}
								}
							});
		}

	}

	// 收藏或取消收藏，url 决定具体操作
	public void collectionOrUncollection(int id, String url) {
		RequestParams params = new RequestParams();
		// Sends the newid field, not the id argument; both onClick call sites pass newid, so they
		// agree.
		params.addQueryStringParameter("topic_id", Integer.toString(newid));
		params.addQueryStringParameter("userid", Integer.toString(PromoteConfig.userid));

		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					// On failure nothing changes and no message appears; collectionflag keeps its
					// value.
					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						TopicCollectionDao topiccollectiondao = GetSingleCase.getGsonInstance()
								.fromJson(responseInfo.result,
										TopicCollectionDao.class);
						// On success the local flag flips rather than being re-read from the
						// server, e.g. 0 becomes 1 with the filled icon and a toast. Any other
						// result shows the failure toast.
						if (topiccollectiondao.getResult() == 1) {

							if (collectionflag == 0) {
								collectionflag = 1;

								mCollection
										.setImageResource(R.drawable.pd_collection);

								mCollectionText.setText("已收藏");
								Toast.makeText(ProductDetailActivity.this,
										"收藏成功", Toast.LENGTH_SHORT).show();
							} else if (collectionflag == 1) {
								collectionflag = 0;

								mCollection
										.setImageResource(R.drawable.pd_uncollection);
								mCollectionText.setText("收藏");
								Toast.makeText(ProductDetailActivity.this,
										"取消收藏", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(ProductDetailActivity.this, "交互不成功",
									Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	// 提交值或不值的打分，socre 为 1 或 -1
	public void worthyOrUnWorthy(int id, int socre) {
		RequestParams params = new RequestParams();
		// As with collection, the topic id comes from newid rather than the id parameter.
		params.addQueryStringParameter("topic_id", Integer.toString(newid));
		params.addQueryStringParameter("userid", Integer.toString(PromoteConfig.userid));
		params.addQueryStringParameter("score", Integer.toString(socre));

		GetSingleCase
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST,
						"http://www.api-host.example/api/interface.php?m=Index&a=makegrade",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {

							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								WorthDao worthdao = GetSingleCase.getGsonInstance()
										.fromJson(responseInfo.result, WorthDao.class);

								// Counts are always replaced from the response. Flag 1 (recorded)
								// rewrites both labels, updates the score and sets worthflag 1, so
								// later taps only hide the buttons. Flag 0 keeps rating allowed,
								// and the labels pick up the new counts on the next value toggle.
								// E.g. 12/3 with a +1 and flag 1 shows "已打分\n13".
								if (worthdao.getResult() == 1) {

									worthy = worthdao.getContent().getWorthy();
									unworthy = worthdao.getContent()
											.getUnworthy();
									int flag = worthdao.getContent().getFlag();
									if (flag == 1) {
										mBottomValue.setText("已打分\n" + worthy);
										mBottomNoValue.setText("已打分\n"
												+ unworthy);
										mWorthScore
												.setText(worthdao.getContent()
														.getWorthyscore() + "");
										worthflag = 1;
									} else if (flag == 0) {
										worthflag = 0;
									}

								}
							}

						});
	}

	// 分页加载更多评论，失败时回退页码
	public void loadMoreReplay(String topid, String page) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("topic_id", topid);
		params.addQueryStringParameter("page", page);
		// The flag parameter is always sent as 1.
		params.addQueryStringParameter("flag", Integer.toString(1));

		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				"http://www.api-host.example/api/interface.php?m=Index&a=commentDatas",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failure rolls the page back, clamped at 1, e.g. a failed request for
						// page 3 leaves currentpage 2, so the next tap retries page 3.
						currentpage--;
						if (currentpage <= 1) {
							currentpage = 1;
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						SeeMoreReplayBean replay = GetSingleCase.getGsonInstance().fromJson(
								responseInfo.result, SeeMoreReplayBean.class);
						// Only a non-null parsed response changes state.
						if (replay != null) {
							if (replay.getResult() == 1) {
								if (replay.getContent() != null) {
									// New comments are appended, then the whole container is
									// rebuilt from the full list.
									list.addAll(replay.getContent());
									initCommentData(list);
									mSeeMoreReplay.setText("查看更多回复");
								} else {
									// Null content means no further page: the counter steps back
									// so a later tap asks for the same page again, and the label
									// says there are no more replies.
									currentpage--;
									if (currentpage <= 1) {
										currentpage = 1;
									}
									mSeeMoreReplay.setText("没有更多回复");
								}
							} else {
								// A non-1 result also steps back and restores the normal label, so
								// the user can retry.
								currentpage--;
								if (currentpage <= 1) {
									currentpage = 1;
								}
								mSeeMoreReplay.setText("查看更多回复");
							}
						}
					}

				});
	}

	// 根据评论列表重建评论视图
	public void initCommentData(List<ReplayCommentBean> list) {
		// Clears the container and inflates one row per entry, so each call redraws the full list
		// and its cost grows with the list.
		mCommentContainLinear.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			// Inflated without a parent, so the item's root layout attributes are not applied
			// until addView.
			View commentView = LayoutInflater.from(this).inflate(
					R.layout.productdetail_comment_item, null);// 获取自定义布局文件item的布局
			CircleImageView mHeadImage = (CircleImageView) commentView
					.findViewById(R.id.productdetail_comment_headimg);
			TextView mName = (TextView) commentView
					.findViewById(R.id.productdetail_comment_name);
			TextView mClient = (TextView) commentView
					.findViewById(R.id.productdetail_comment_client);
			TextView mMessage = (TextView) commentView
					.findViewById(R.id.productdetail_comment_message);
			TextView mTime = (TextView) commentView
					.findViewById(R.id.productdetail_comment_time);
			TextView mSecondName = (TextView) commentView
					.findViewById(R.id.productdetail_comment_second_name);
			TextView mSecondMessage = (TextView) commentView
					.findViewById(R.id.productdetail_comment_second_message);
			LinearLayout mSecondLinear = (LinearLayout) commentView
					.findViewById(R.id.producedetail_second_replay);
			String uavator = list.get(i).getUserinfo().getAvatar();
			String uname = list.get(i).getUserinfo().getNickname();
			String ucontent = list.get(i).getContent();
			int time = list.get(i).getReplytime();
			// Empty avatar, name or text skips the setter, leaving the item layout's defaults.
			if (!TextUtils.isEmpty(uavator)) {
				ImageLoader.getInstance().displayImage(uavator, mHeadImage);
			}
			if (!TextUtils.isEmpty(uname)) {
				mName.setText(uname);
			}
			if (!TextUtils.isEmpty(ucontent)) {
				mMessage.setText(ucontent);
			}

			// Reply time is formatted with Utils.getTimeByMillis mode 5.
			mTime.setText(Utils.getTimeByMillis(5, time));
			// Source 0 gets the first client label; any other value gets the app label.
			if (list.get(i).getSource() == 0) {
				mClient.setText("来自微信");
			} else {
				mClient.setText("来自APP");
			}

			// The nested reply block is shown only when reply_info is present, with name and text
			// filled when non-empty.
			if (list.get(i).getReply_info() == null) {
				mSecondLinear.setVisibility(View.GONE);
			} else {
				mSecondLinear.setVisibility(View.VISIBLE);
				String rname = list.get(i).getReply_info().getUserinfo()
						.getNickname();
				String rcontent = list.get(i).getReply_info().getContent();
				if (!TextUtils.isEmpty(rname)) {
					mSecondName.setText(rname);
				}
				if (!TextUtils.isEmpty(rcontent)) {
					mSecondMessage.setText(rcontent);

				}
			}
			// Every row opens the full comment list, or login when logged out, like the reply area
			// in onClick.
			commentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (PromoteConfig.isLogin) {
						Intent commentintent = new Intent(
								ProductDetailActivity.this,
								AllReplayCommentActivity.class);
						commentintent.putExtra("topicid", topicid);
						startActivity(commentintent);
					} else {
						Intent loginintent = new Intent(
								ProductDetailActivity.this, LoginActivity.class);

						startActivity(loginintent);
					}
				}
			});

			mCommentContainLinear.addView(commentView);
		}
	}

	/**
	 * 获取主页喜欢与不喜欢的百分比值
	 * 
	 * @param num1
	 * @param num2
	 * @return
	 */
	public String getWorthScore(int num1, int num2) {
		// 创建一个数值格式化对象
		NumberFormat numberFormat = NumberFormat.getInstance();
		// 设置精确到小数点后2位
		numberFormat.setMaximumFractionDigits(2);
		// Computes num1 / num2 * 100 in float and formats it with up to two decimals in the
		// default locale, e.g. 2 and 3 give 66.666… and then "66.67%".
		String result = numberFormat.format((float) num1 / num2 * 100.0f);
		return result + "%";
	}

	/**
	 * Both XListView callbacks have empty bodies; comments are paged through the see-more link
	 * instead.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Gson target for the rating response's content object; Gson maps JSON keys to these field
	 * names, so renaming a field breaks parsing. total is not read in this activity.
	 */
	private class WorthScore {
		private int worthy;
		private int unworthy;
		private int total;
		private String worthyscore;
		private int flag;

		public int getWorthy() {
			return worthy;
		}

		public void setWorthy(int worthy) {
			this.worthy = worthy;
		}

		public int getUnworthy() {
			return unworthy;
		}

		public void setUnworthy(int unworthy) {
			this.unworthy = unworthy;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public String getWorthyscore() {
			return worthyscore;
		}

		public void setWorthyscore(String worthyscore) {
			this.worthyscore = worthyscore;
		}

		public int getFlag() {
			return flag;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}

	}

	/**
	 * Envelope of the rating response: result 1 means success, and content carries the new counts
	 * and flag.
	 */
	private class WorthDao {
		private int result;
		private int uid;

		public int getResult() {
			return result;
		}

		public void setResult(int result) {
			this.result = result;
		}

		public int getUid() {
			return uid;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		public WorthScore getContent() {
			return content;
		}

		public void setContent(WorthScore content) {
			this.content = content;
		}

		private WorthScore content;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed on to the share SDK, which needs it to finish share
		// flows started from the share popup.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
