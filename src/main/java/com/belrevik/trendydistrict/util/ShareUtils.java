/*
 * Shows a bottom popup of four share buttons. sharePopupwindow stores the text, link and image URL
 * and opens the popup. This class is every button's click listener; onClick maps the button to a
 * Umeng platform, closes the popup and sends a ShareAction with the stored values. The result
 * comes back to shareListener, which shows a toast on success. sharePopupwindow must run before
 * any click, since onClick reads the fields it sets.
 */
package com.belrevik.trendydistrict.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.belrevik.trendydistrict.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * The share popup: WeChat, WeChat moments, QQ and Sina buttons at the bottom of the screen. A
 * button shares the text, link and image through Umeng and shows the result.
 */
public class ShareUtils implements View.OnClickListener {

	private Context context;
	private Activity activity;
	private PopupWindow popupWindow;
	private String imageUrl;
	private String shareUrl;
	private String text;

	public ShareUtils(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * Each call builds a new popup and replaces the stored values, so the next click shares the
	 * latest ones.
	 */
	public void sharePopupwindow(String imageUrl, String shareUrl, View view, String text) {
		this.imageUrl = imageUrl;
		this.shareUrl = shareUrl;
		this.text = text;
		View contentView = LayoutInflater.from(activity).inflate(R.layout.sharepopwindow, null);
		contentView.findViewById(R.id.wx_share).setOnClickListener(this);
		contentView.findViewById(R.id.wxcircle_share).setOnClickListener(this);
		contentView.findViewById(R.id.tencent_share).setOnClickListener(this);
		contentView.findViewById(R.id.sina_share).setOnClickListener(this);
		// The last argument makes the popup focusable so it takes touches; with the background set
		// below, a touch outside closes it.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置背景，点击外部时关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.MyAnimation);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		SHARE_MEDIA platform;
		switch (v.getId()) {
		case R.id.wx_share:
			platform = SHARE_MEDIA.WEIXIN;
			break;
		case R.id.wxcircle_share:
			platform = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		case R.id.tencent_share:
			platform = SHARE_MEDIA.QQ;
			break;
		// Covers sina_share and any other id that reaches this listener.
		default:
			platform = SHARE_MEDIA.SINA;
			break;
		}
		// Closes the popup before sharing so it is gone when the platform's screen opens.
		popupWindow.dismiss();
		new ShareAction(activity).setPlatform(platform).withText(text).withTargetUrl(shareUrl)
				.withMedia(new UMImage(activity, imageUrl)).setCallback(shareListener).share();
	}

	/**
	 * Only the success callback is handled here; it shows the toast through the context given to
	 * the constructor.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
		}
	};
}
