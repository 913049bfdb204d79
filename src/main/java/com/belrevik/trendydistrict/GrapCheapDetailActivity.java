/*
 * Shows the detail screen for one discounted product. It reads the product id from the launching
 * Intent and posts it to the shop's goods-item endpoint. A reply whose result is 1 fills the
 * image, name, price, sold and stock counts, shipping text and an embedded HTML description. The
 * same reply stores the image url, name and share url that both share triggers pass to ShareUtils;
 * until then those fields stay null. The buy button opens the confirmation screen or the login
 * screen, depending on a global login flag.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.belrevik.trendydistrict.bean.GrapCheapDetailBean;
import com.belrevik.trendydistrict.bean.GrapCheapDetailContentBean;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.ShareUtils;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

public class GrapCheapDetailActivity extends Activity implements
		View.OnClickListener, TitleBar.TitleBarOnClickListenr {
	private TitleBar mTitlrBar;
	private ImageView mBack;
	private ImageView mShare;
	/**
	 * Set from the "id" extra in initView and stays 0 before that; the buy button forwards it
	 * under "goodsid".
	 */
	private int id;
	private ImageView mProductImage;
	private TextView mProductMessage;
	private TextView mProductMoney;
	private TextView mSold;
	private TextView mStock;
	private TextView mExpress;
	private WebView mWebView;
	private TextView mPurchurs;
	private LinearLayout mMain;
	// 加载动画
	private LinearLayout mLoad;
	// 分享
	private ShareUtils mShareUtils;
	// 用于分享的数据
	private String imgurl;
	private String messageinfo;
	private String shareurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grapcheapdeail);
		initView();
		// initView must run first, because it is the only place that assigns id.
		loadData(id);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session statistics expect onResume and onPause to be reported in pairs for each
		// activity.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		// getExtras() is used directly, so the launching Intent is expected to carry an extras
		// bundle holding "id".
		id = getIntent().getExtras().getInt("id");
		// 初始化数据
		mTitlrBar = (TitleBar) findViewById(R.id.grapcheapdetail_titlebar);
		mProductImage = (ImageView) findViewById(R.id.grapcheapdetail_product_image);
		mProductMessage = (TextView) findViewById(R.id.grapcheapdetail_product_message);
		mProductMoney = (TextView) findViewById(R.id.grapcheapdetail_product_money);
		mSold = (TextView) findViewById(R.id.grapcheapdetail_product_sold);
		mStock = (TextView) findViewById(R.id.grapcheapdetail_product_stock);
		mExpress = (TextView) findViewById(R.id.grapcheapdetail_product_express);
		mWebView = (WebView) findViewById(R.id.grapcheap_detail_webview);
		mPurchurs = (TextView) findViewById(R.id.grapdetail_purchurs_now);
		mMain = (LinearLayout) findViewById(R.id.grapcheapdetail_main);
		mLoad = (LinearLayout) findViewById(R.id.loading);
		// 分享需要用到的图标和三个按钮没有放在titlebar里面
		mBack = (ImageView) findViewById(R.id.alldetail_back);
		mShare = (ImageView) findViewById(R.id.alldetail_share);
		// 调用分享类
		mShareUtils = new ShareUtils(this, this);
		// 设置监听器
		mPurchurs.setOnClickListener(this);
		mTitlrBar.setTietleBarOnClickListener(this);
		mBack.setOnClickListener(this);
		mShare.setOnClickListener(this);
		// The back and share icons sit over other views; raising them keeps them drawn on top and
		// able to receive taps.
		mShare.bringToFront();
		mBack.bringToFront();
		// 按比例设置图片的大小
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mProductImage.getLayoutParams();
		Utils.setImageWhileHeight(this, params, 0, 0, mProductImage, 1.6f);
		// 链接在本WebView内打开
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}

	/**
	 * 通过id加载数据
	 * 
	 * @param goodsid
	 */
	public void loadData(int goodsid) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("goods_id", Integer.toString(goodsid));
		// This runs after goods_id is added, so Utils works on the complete parameter set.
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(
				HttpRequest.HttpMethod.POST,
				"http://www.shop.example/api/interface.php?m=Mall&a=goodsItem",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						// On failure the main layout is still shown, with its views left unfilled,
						// and a toast reports the network problem.
						mLoad.setVisibility(View.GONE);
						mMain.setVisibility(View.VISIBLE);
						Toast.makeText(GrapCheapDetailActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Gson maps the response body onto the bean. The views are filled only
						// when it parses to a non-null bean whose result equals 1; otherwise the
						// layout appears empty and the share fields stay null.
						GrapCheapDetailBean detail = GetSingleCase.getGsonInstance().fromJson(responseInfo.result,
								GrapCheapDetailBean.class);
						mLoad.setVisibility(View.GONE);
						mMain.setVisibility(View.VISIBLE);
						if (detail != null && detail.getResult() == 1) {
							GrapCheapDetailContentBean object = detail
									.getContent();
							ImageLoader.getInstance().displayImage(
									object.getGoods_ad_pic(), mProductImage);
							imgurl = object.getGoods_ad_pic();
							messageinfo = object.getGoods_name();
							shareurl = object.getShareurl();
							// Appending to a StringBuilder turns the value into text, so a number
							// such as a price of 9.9 shows as "9.9".
							mProductMessage.setText(new StringBuilder().append(object
									.getGoods_name()).toString());
							mProductMoney.setText(new StringBuilder().append(object
									.getSell_price()).toString());
							// A sale_nums of 12, for example, displays as "已售 12".
							mSold.setText("已售 " + object.getSale_nums());
							mStock.setText("库存 " + object.getGoods_number());
							mExpress.setText(object.getShipping());
							mWebView.loadUrl(object.getHtmlurl());
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alldetail_back:
			finish();
			break;
		case R.id.alldetail_share:
			// Shares whatever the last successful load stored and passes the title bar as the view
			// argument.
			mShareUtils.sharePopupwindow(imgurl, shareurl,
					mTitlrBar, messageinfo);
			break;
		case R.id.grapdetail_purchurs_now:
			// 如果已经登录的话
			if (PromoteConfig.isLogin) {
				Intent intent = new Intent(GrapCheapDetailActivity.this,
						GrapCheapMakeSureActivity.class);
				// The confirmation screen receives the product id under the key "goodsid", not the
				// "id" key this screen reads.
				intent.putExtra("goodsid", id);
				startActivity(intent);
			} else if (!PromoteConfig.isLogin) {
				Intent intent = new Intent(GrapCheapDetailActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	// 回退点击事件
	@Override
	public void leftclick() {
		finish();
	}

	// 分享点击事件
	@Override
	public void rightclick() {
		// Does the same as the share icon in onClick, so both entry points send identical data.
		mShareUtils.sharePopupwindow(imgurl, shareurl,
				mTitlrBar, messageinfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 将结果交给分享SDK处理
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
