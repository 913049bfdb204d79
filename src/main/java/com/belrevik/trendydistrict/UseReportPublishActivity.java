/*
 * Publishes a trial report. On create it fetches the user's trials and keeps those with mark 2 in
 * goodslist, selecting one by itself when exactly one qualifies; otherwise the user picks from a
 * dialog. The user writes text, toggles recommend between 1 and 0, and adds gallery images through
 * a bottom popup, shown in a grid where each can be removed. Publishing needs a chosen goods item
 * and non-blank text, and sends the order number, text, recommend flag and images as one POST.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.bean.MyUseBean;
import com.belrevik.trendydistrict.bean.MyUseContentBean;
import com.belrevik.trendydistrict.bean.PublishReportBean;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布试用报告：从待发布报告的试用（mark==2）中选择一个，写内容，选推荐与否，加图片，发布
 */
public class UseReportPublishActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code for the gallery pick, checked in onActivityResult.
	 */
	private static final int PHOTO_REQUEST = 1;
	private TitleBar mTitleBar;
	private LinearLayout mChoseGoods;
	private TextView mGoods;
	private EditText mInputText;
	private TextView mChosePicture;
	private GridView mPictureGrid;
	private LinearLayout mRecomment, mUnRecomment;
	private ImageView mRecommentImage, mUnRecommentImage;
	private TextView mPublish;
	private PopupWindow popupWindow;
	// 待发布报告的试用，和选中的那个
	private List<MyUseContentBean> goodslist = new ArrayList<MyUseContentBean>();
	private MyUseContentBean goods;
	/**
	 * Images to publish, in pick order; that order gives their img1..imgN field names, and
	 * ImageAdapter removes from it directly.
	 */
	private List<File> images = new ArrayList<File>();
	private ImageAdapter adapter;
	// 1 推荐，0 不推荐
	private int recommend = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usereportpublish);
		mTitleBar = (TitleBar) findViewById(R.id.usereport_publish_titlebar);
		mChoseGoods = (LinearLayout) findViewById(R.id.usepublish_chose_goods);
		mGoods = (TextView) findViewById(R.id.usepublish_goods);
		mInputText = (EditText) findViewById(R.id.usepublsh_input_text);
		mChosePicture = (TextView) findViewById(R.id.usepublish_chose_picture);
		mPictureGrid = (GridView) findViewById(R.id.usepublish_picture_grid);
		mRecomment = (LinearLayout) findViewById(R.id.usepublish_recomment);
		mRecommentImage = (ImageView) findViewById(R.id.usepublish_recomment_image);
		mUnRecomment = (LinearLayout) findViewById(R.id.usepublish_unrecomment);
		mUnRecommentImage = (ImageView) findViewById(R.id.usepublish_unrecomment_image);
		mPublish = (TextView) findViewById(R.id.usepublish_publish);
		adapter = new ImageAdapter();
		mPictureGrid.setAdapter(adapter);
		mTitleBar.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {

			@Override
			public void rightclick() {
			}

			@Override
			public void leftclick() {
				finish();
			}
		});
		mChoseGoods.setOnClickListener(this);
		mChosePicture.setOnClickListener(this);
		mRecomment.setOnClickListener(this);
		mUnRecomment.setOnClickListener(this);
		mPublish.setOnClickListener(this);
		// Sets both check icons to match the field's starting value of 1 before any tap.
		setRecommend(1);
		// PromoteConfig.userid must already hold the signed-in user, as it is sent as userId.
		loadGoods(PromoteConfig.userid);
	}

	@Override
	public void onResume() {
		// Umeng analytics is told of each resume, paired with onPause.
		super.onResume();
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
		case R.id.usepublish_chose_goods:
			choseGoods();
			break;
		case R.id.usepublish_chose_picture:
			showPicturePop();
			break;
		case R.id.usepublish_recomment:
			setRecommend(1);
			break;
		case R.id.usepublish_unrecomment:
			setRecommend(0);
			break;
		case R.id.usepublish_publish:
			// Text is trimmed, so input of only spaces counts as empty.
			String content = mInputText.getText().toString().trim();
			// The goods check comes first because publish reads goods.getOrder_sn and would fail
			// on null.
			if (goods == null) {
				Toast.makeText(this, "请选择要发布报告的试用商品", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "请填写试用报告内容", Toast.LENGTH_SHORT).show();
			} else {
				publish(content);
			}
			break;
		// The two popup buttons share this listener because showPicturePop registers the activity
		// on them.
		case R.id.getphoto_location:
			popupWindow.dismiss();
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTO_REQUEST);
			break;
		case R.id.exit_cancel:
			popupWindow.dismiss();
			break;
		}
	}

	/**
	 * Any flag other than 1 selects not-recommended; for example setRecommend(0) stores 0, shows
	 * the first icon unchecked and the second checked.
	 */
	public void setRecommend(int flag) {
		recommend = flag;
		mRecommentImage.setImageResource(flag == 1 ? R.drawable.usepublishcheck : R.drawable.usepublishuncheck);
		mUnRecommentImage.setImageResource(flag == 1 ? R.drawable.usepublishuncheck : R.drawable.usepublishcheck);
	}

	public void setGoods(MyUseContentBean bean) {
		goods = bean;
		// Appending "" turns the name into a String; a null name shows as the text null.
		mGoods.setText(bean.getGoodsinfo().getName() + "");
	}

	/**
	 * 几个试用待发布报告时，让用户选择一个
	 */
	public void choseGoods() {
		// goodslist is empty until loadGoods' reply arrives, and stays empty if no trial has mark
		// 2.
		if (goodslist.size() == 0) {
			Toast.makeText(this, "没有待发布报告的试用", Toast.LENGTH_SHORT).show();
			return;
		}
		String[] names = new String[goodslist.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = goodslist.get(i).getGoodsinfo().getName() + "";
		}
		// The dialog's item index matches goodslist's index, since names was built in the same
		// order; with three items, tapping the second calls setGoods(goodslist.get(1)).
		new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				setGoods(goodslist.get(which));
			}
		}).show();
	}

	/**
	 * 从相册选择图片的弹出窗口
	 */
	public void showPicturePop() {
		// The popup is built once and reused; later calls only show it again.
		if (popupWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.popwindow_select_pic, null);
			view.findViewById(R.id.getphoto_location).setOnClickListener(this);
			view.findViewById(R.id.exit_cancel).setOnClickListener(this);
			// The last argument makes the popup focusable, so it takes touch and key input while
			// shown.
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setAnimationStyle(R.style.MyAnimation);
		}
		popupWindow.showAtLocation(mPublish, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks or results without a URI are ignored.
		if (requestCode == PHOTO_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
			File file = Utils.saveImage(this, data.getData());
			if (file == null) {
				Toast.makeText(this, "无法读取这张图片", Toast.LENGTH_SHORT).show();
			} else {
				// Each pick appends one file, so repeated picks grow the list; the grid is
				// refreshed to show it.
				images.add(file);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 我的试用里待发布报告（mark==2）的那些；只有一个时直接选中
	 */
	public void loadGoods(int uid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", Integer.toString(uid));
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				"http://www.trendyshop.example/appAPI/interface.php?m=UserCenter&a=getMytryorders", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MyUseBean usebean = GetSingleCase.getGsonInstance().fromJson(responseInfo.result,
								MyUseBean.class);
						if (usebean != null && usebean.getResult() == 1 && usebean.getContent() != null) {
							// Trials with any other mark are skipped.
							for (MyUseContentBean bean : usebean.getContent()) {
								if (bean.getMark() == 2) {
									goodslist.add(bean);
								}
							}
							// With two or more the user must pick through choseGoods; with none,
							// goods stays null and publishing is refused.
							if (goodslist.size() == 1) {
								setGoods(goodslist.get(0));
							}
						}
					}
				});
	}

	/**
	 * 发布：userId，order_sn，content，recommend（1/0），图片img1..imgN
	 */
	public void publish(String content) {
		// Disabled until either callback runs, so a second tap cannot send the report twice.
		mPublish.setEnabled(false);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", Integer.toString(PromoteConfig.userid));
		params.addBodyParameter("order_sn", goods.getOrder_sn());
		params.addBodyParameter("content", content);
		params.addBodyParameter("recommend", Integer.toString(recommend));
		// Field names count from 1: three images are sent as img1, img2 and img3.
		for (int i = 0; i < images.size(); i++) {
			params.addBodyParameter("img" + (i + 1), images.get(i));
		}
		// Called last, after every body field and image is in the params.
		Utils.getMd5ResultParams(params);
		GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				"http://www.trendyshop.example/appAPI/interface.php?m=UserCenter&a=publishReport", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						mPublish.setEnabled(true);
						Toast.makeText(UseReportPublishActivity.this, "对不起，发布失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mPublish.setEnabled(true);
						PublishReportBean report = GetSingleCase.getGsonInstance().fromJson(responseInfo.result,
								PublishReportBean.class);
						// A null parse ends here with the button already enabled and no message.
						if (report == null) {
							return;
						}
						if (report.getResult() == 1) {
							Toast.makeText(UseReportPublishActivity.this, "试用报告发布成功", Toast.LENGTH_SHORT).show();
							// On success the screen closes; on other results the server's message
							// is shown and the form is kept for another try.
							finish();
						} else {
							Toast.makeText(UseReportPublishActivity.this, report.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 选中图片的格子，每张可删除
	 */
	class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Cells are recycled without a holder, so both views are looked up on each call.
			if (convertView == null) {
				convertView = LayoutInflater.from(UseReportPublishActivity.this).inflate(R.layout.usereportgriditem,
						null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.usepublish_image1);
			TextView delete = (TextView) convertView.findViewById(R.id.usepublish_delete1);
			ImageLoader.getInstance().displayImage("file://" + images.get(position).getPath(), image);
			// The listener is set again on every bind so a recycled cell removes its current
			// position, not the one it was first made for.
			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removing by index shifts later images down, and notifyDataSetChanged rebinds
					// the cells with their new positions.
					images.remove(position);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
}
